/*
 * Request object that passes its URL to the ApiRequest constructor and carries a liveId, which is
 * stored as a string and never parsed.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveControlHeartBeatSend extends ApiRequest {
    private String liveId;

    public VLiveControlHeartBeatSend(String url) {
        super(url);
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
