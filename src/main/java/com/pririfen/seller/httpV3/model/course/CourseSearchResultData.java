/*
 * One page of course search results: a list of CourseSearchResultList entries with page number,
 * search type, total count and a web URL.
 */
package com.pririfen.seller.httpV3.model.course;

import java.util.List;

public class CourseSearchResultData {
    private List<CourseSearchResultList> dataList;
    /**
     * Unlike the other search page classes here, nowPage and total are ints. An unset value reads
     * as 0 rather than null, so a fresh object reports page 0 of 0.
     */
    private int nowPage;
    private String searchType;
    private int total;
    private String webUrl;

    public List<CourseSearchResultList> getDataList() {
        return dataList;
    }

    public void setDataList(List<CourseSearchResultList> dataList) {
        this.dataList = dataList;
    }

    public int getNowPage() {
        return nowPage;
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
