/*
 * A request on a URL passed to the ApiRequest base. It carries a user id and a live id as strings,
 * and each stays null until set.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveControlReportSend extends ApiRequest {
    private String userId;
    private String liveId;

    public VLiveControlReportSend(String url) {
        super(url);
    }

    public String getLiveId() {
        return liveId;
    }

    public String getUserId() {
        return userId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
