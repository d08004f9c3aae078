/*
 * Paged course list request: the url goes to ApiRequest through the constructor, then the page
 * index and size, two category ids and two sort values are set as Strings.
 */
package com.pririfen.seller.course.bean.live;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDCourseAllListRequest extends ApiRequest {
    /**
     * Page index and size are Strings; nothing here parses them or checks that they are positive.
     */
    private String pageIndex;
    private String pageSize;
    private String fId;
    private String cId;
    private String pvSort;
    private String timeSort;

    public DVDCourseAllListRequest(String url) {
        super(url);
    }

    public String getCId() {
        return cId;
    }

    public String getFId() {
        return fId;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPvSort() {
        return pvSort;
    }

    public String getTimeSort() {
        return timeSort;
    }

    /**
     * cId and fId each have two setters, setCId and setcId, setFId and setfId, which write the
     * same field, so either spelling gives the same request.
     */
    public void setCId(String cId) {
        this.cId = cId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPvSort(String pvSort) {
        this.pvSort = pvSort;
    }

    public void setTimeSort(String timeSort) {
        this.timeSort = timeSort;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }
}
