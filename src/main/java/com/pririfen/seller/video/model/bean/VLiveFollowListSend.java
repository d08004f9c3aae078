/*
 * A request on a URL passed to the ApiRequest base. It carries a getFollowUserList value, a type,
 * an offset and a limit, all strings that stay null until set.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveFollowListSend extends ApiRequest {
    /**
     * The getter is named getGetFollowUserList because the field name already starts with get.
     */
    private String getFollowUserList;
    private String type;
    private String offset;
    private String limit;

    public VLiveFollowListSend(String url) {
        super(url);
    }

    public String getGetFollowUserList() {
        return getFollowUserList;
    }

    public String getLimit() {
        return limit;
    }

    public String getOffset() {
        return offset;
    }

    public String getType() {
        return type;
    }

    public void setGetFollowUserList(String getFollowUserList) {
        this.getFollowUserList = getFollowUserList;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setType(String type) {
        this.type = type;
    }
}
