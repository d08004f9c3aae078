/*
 * A request on a URL passed to the ApiRequest base. It carries a user id and a cancel value, both
 * strings that stay null until set.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveControlFollowSend extends ApiRequest {
    private String userId;
    private String cancel;

    public VLiveControlFollowSend(String url) {
        super(url);
    }

    public String getCancel() {
        return cancel;
    }

    public String getUserId() {
        return userId;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
