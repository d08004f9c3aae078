/*
 * Request carrying one userId string beside the URL given to ApiRequest; it is null until
 * setUserId is called.
 */
package com.pririfen.seller.im.group.bean.enter;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class GroupChatEnterSend extends ApiRequest {
    private String userId;

    public GroupChatEnterSend(String url) {
        super(url);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
