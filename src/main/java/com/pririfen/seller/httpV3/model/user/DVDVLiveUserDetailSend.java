/*
 * Request carrying one userId string alongside the URL suffix passed to ApiRequest; the id stays
 * null until setUserId is called.
 */
package com.pririfen.seller.httpV3.model.user;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDVLiveUserDetailSend extends ApiRequest {
    public DVDVLiveUserDetailSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
