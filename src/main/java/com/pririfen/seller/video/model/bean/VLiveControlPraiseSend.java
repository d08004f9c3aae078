/*
 * Request object that hands its URL to ApiRequest and holds a liveId string, in the same shape as
 * VLiveControlHeartBeatSend.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveControlPraiseSend extends ApiRequest {
    private String liveId;

    public VLiveControlPraiseSend(String url) {
        super(url);
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
