/*
 * A request on a URL passed to the ApiRequest base. It carries type, offset, limit, banner and
 * getTopicList values as strings, and each stays null until set.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveIndexSend extends ApiRequest {
    private String type;
    private String offset;
    private String limit;
    /**
     * VLiveIndexPara holds the same five names in other types: banner and getTopicList are
     * booleans there, and offset, limit and type are ints.
     */
    private String banner;
    private String getTopicList;

    public VLiveIndexSend(String url) {
        super(url);
    }

    public String getBanner() {
        return banner;
    }

    public String getGetTopicList() {
        return getTopicList;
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

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setGetTopicList(String getTopicList) {
        this.getTopicList = getTopicList;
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
