/*
 * Request that carries a message text for one community, with the URL passed to the ApiRequest
 * constructor.
 */
package com.pririfen.seller.im.group.bean.cover;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class GroupChatCommunityPushSend extends ApiRequest {

    public GroupChatCommunityPushSend(String url) {
        super(url);
    }

    private String communityId;
    private String msg;
    private String data_version = String.valueOf(0);

    public String getCommunityId() {
        return communityId;
    }

    public String getMsg() {
        return msg;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    /**
     * The message is stored as given, with no trimming or length check.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
