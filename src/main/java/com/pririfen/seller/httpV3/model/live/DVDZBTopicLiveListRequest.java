/*
 * Request object with limit, offset and topicId, all strings that stay null until set; the URL
 * suffix passes to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.live;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDZBTopicLiveListRequest extends ApiRequest {
    public DVDZBTopicLiveListRequest(String urlSuffix) {
        super(urlSuffix);
    }

    /**
     * Limit and offset are strings here, unlike the int paging fields of DVDZBTopicListRequest, so
     * values such as "20" are set as text.
     */
    private String limit;
    private String offset;
    private String topicId;

    public String getLimit() {
        return limit;
    }

    public String getOffset() {
        return offset;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
