/*
 * Request object with int limit and offset plus a getLiveCount string; the URL suffix goes to
 * ApiRequest.
 */
package com.pririfen.seller.httpV3.model.live;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDZBTopicListRequest extends ApiRequest {
    public DVDZBTopicListRequest(String urlSuffix) {
        super(urlSuffix);
    }

    /**
     * Unlike a string field, an int cannot be null: if never set, limit and offset read 0, while
     * getLiveCount reads null.
     */
    private int limit;
    private int offset;
    private String getLiveCount;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setGetLiveCount(String getLiveCount) {
        this.getLiveCount = getLiveCount;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public String getGetLiveCount() {
        return getLiveCount;
    }
}
