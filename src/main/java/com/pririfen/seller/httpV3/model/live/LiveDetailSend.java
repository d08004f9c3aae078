/*
 * Request holding a single int liveId, which stays 0 until setLiveId is called. The path goes
 * straight to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.live;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class LiveDetailSend extends ApiRequest {
    /**
     * 直播id
     */
    private int liveId;

    public LiveDetailSend(String path) {
        super(path);
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }
}
