/*
 * Mutable holder for four share strings: title, description, image URL and link. Each setter
 * stores its argument as given with no check, so null or empty values pass straight through and
 * each getter returns what was last set.
 */
package com.pririfen.seller.httpV3.model.home;

public class SearchShareInfo {
    private String title;
    private String desc;
    private String imgUrl;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
