/*
 * A request on a URL passed to the ApiRequest base. It carries limit, offset and live id as
 * strings, and each stays null until its setter runs.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveUsersSend extends ApiRequest {
    private String limit;
    private String offset;
    private String liveId;

    public VLiveUsersSend(String url) {
        super(url);
    }

    public String getLimit() {
        return limit;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getOffset() {
        return offset;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
