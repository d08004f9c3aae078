/*
 * Request object with limit, offset and userId strings that stay null until set; the URL suffix is
 * handed to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.live;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDZBMyFansRequest extends ApiRequest {
    public DVDZBMyFansRequest(String urlSuffix) {
        super(urlSuffix);
    }

    /**
     * Paging values are stored as text, so a caller passes "10" rather than 10.
     */
    private String limit;
    private String offset;
    private String userId;

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getLimit() {
        return limit;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getOffset() {
        return offset;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
