/*
 * Request carrying one communityId string beside the URL given to ApiRequest; it stays null until
 * setCommunityId is called.
 */
package com.pririfen.seller.im.group.bean.cover;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class GroupChatCommunitySend extends ApiRequest {
    private String communityId;

    public GroupChatCommunitySend(String url) {
        super(url);
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
}
