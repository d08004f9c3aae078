/*
 * Request carrying a numeric userId. It is an int here, while UserInfo keeps userId as a String
 * that needs parsing first.
 */
package com.pririfen.seller.httpV3.model.vlive;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDVLiveUserLiveListSend extends ApiRequest {
    public DVDVLiveUserLiveListSend(String urlSuffix) {
        super(urlSuffix);
    }

    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
