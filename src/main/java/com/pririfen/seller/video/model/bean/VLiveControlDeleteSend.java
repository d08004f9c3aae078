/*
 * A request on a URL given to the ApiRequest base. It carries a single string of live ids, which
 * is null until set.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveControlDeleteSend extends ApiRequest {
    private String liveIds;

    public VLiveControlDeleteSend(String url) {
        super(url);
    }

    public String getLiveIds() {
        return liveIds;
    }

    public void setLiveIds(String liveIds) {
        this.liveIds = liveIds;
    }
}
