/*
 * Read-only series info: id, title, description, image and url, plus isShareCard and isSupervisor.
 * The two flags are Strings, not booleans, so callers compare them as text; all seven fields stay
 * null unless filled reflectively.
 */
package com.pririfen.seller.course.bean.live;

public class DVDSeriesInfoBean {
    private String seriesId;
    private String isShareCard;
    private String seriesTitle;
    private String desc;
    private String seriesImg;
    private String seriesUrl;
    private String isSupervisor;

    public String getDesc() {
        return desc;
    }

    public String getIsShareCard() {
        return isShareCard;
    }

    public String getIsSupervisor() {
        return isSupervisor;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesImg() {
        return seriesImg;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public String getSeriesUrl() {
        return seriesUrl;
    }
}
