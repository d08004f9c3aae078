/*
 * Request object with int limit, offset and type plus a topicId string; the URL suffix is handed
 * to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.live;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDZBTopicVoiceRequest extends ApiRequest {
    public DVDZBTopicVoiceRequest(String urlSuffix) {
        super(urlSuffix);
    }

    /**
     * The three ints default to 0 when never set, so an unset type or limit reads 0 and cannot be
     * told apart from an explicit 0; only topicId can be null.
     */
    private int limit;
    private int offset;
    private int type;
    private String topicId;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getType() {
        return type;
    }

    public String getTopicId() {
        return topicId;
    }
}
