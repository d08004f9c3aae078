/*
 * Combined search page holder: a list of CourseSearchTotalListBean entries with page number,
 * search type, total and web URL, all strings, each read and written by a plain getter and setter.
 */
package com.pririfen.seller.httpV3.model.course;

import java.util.List;

/**
 * The combined course search answer: one page of mixed entries (courses, albums, audios) and its paging.
 */
public class CourseSearchTotalData {
    private List<CourseSearchTotalListBean> dataList;
    /**
     * nowPage and total are strings here, unlike the ints in CourseSearchResultData, so code that
     * moves values between the two must convert them. An unset value is null, not 0.
     */
    private String nowPage;
    private String searchType;
    private String total;
    private String webUrl;

    public List<CourseSearchTotalListBean> getDataList() {
        return dataList;
    }

    public String getNowPage() {
        return nowPage;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getTotal() {
        return total;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setDataList(List<CourseSearchTotalListBean> dataList) {
        this.dataList = dataList;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
