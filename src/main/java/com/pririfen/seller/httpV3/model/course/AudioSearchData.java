/*
 * One page of an audio search result: a list of AudioSearchDataListBean entries, with the page
 * number, search type, total and a web URL beside it, all settable and readable.
 */
package com.pririfen.seller.httpV3.model.course;

import java.util.List;

public class AudioSearchData {
    private List<AudioSearchDataListBean> dataList;
    /**
     * nowPage and total are strings here, so any paging math on them needs parsing first, and an
     * unset value is null rather than 0.
     */
    private String nowPage;
    private String searchType;
    private String total;
    private String webUrl;

    public List<AudioSearchDataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<AudioSearchDataListBean> dataList) {
        this.dataList = dataList;
    }

    public String getNowPage() {
        return nowPage;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
