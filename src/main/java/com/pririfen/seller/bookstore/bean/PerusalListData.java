/*
 * Payload of a paged browse list: the entries, a more-available flag, the smallest sort number,
 * share info and an XMLYToken. PerusalListDataBean wraps it as an API response.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

/**
 * 浏览列表
 */
public class PerusalListData extends ApiResponseMsgData {

    /**
     * hasMore and minSortNo are kept as received strings; turning them into a flag or a number is
     * up to the caller.
     */
    private String hasMore;
    private String minSortNo;
    private List<PerusalListDataListBean> dataList;

    private ShareInfoBean shareInfo;
    /**
     * A nested object that holds its own token string and expiry text.
     */
    private XMLYToken xmlyToken;

    public String getHasMore() {
        return hasMore;
    }

    public void setHasMore(String hasMore) {
        this.hasMore = hasMore;
    }

    public String getMinSortNo() {
        return minSortNo;
    }

    public void setMinSortNo(String minSortNo) {
        this.minSortNo = minSortNo;
    }

    public List<PerusalListDataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<PerusalListDataListBean> dataList) {
        this.dataList = dataList;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public XMLYToken getXmlyToken() {
        return xmlyToken;
    }

    public void setXmlyToken(XMLYToken xmlyToken) {
        this.xmlyToken = xmlyToken;
    }
}
