/*
 * A request on a URL passed to the ApiRequest base. It carries live, user and anchor ids as
 * strings that stay null until set, the same ids VLiveControlDisableSend carries minus type.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveUserDetailSend extends ApiRequest {
    private String liveId;
    private String userId;
    private String anchorId;

    public VLiveUserDetailSend(String url) {
        super(url);
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
