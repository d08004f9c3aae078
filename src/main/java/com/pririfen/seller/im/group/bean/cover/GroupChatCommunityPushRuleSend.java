/*
 * Request for a community's push rule, carrying the community id and a data version. The URL goes
 * to the ApiRequest constructor.
 */
package com.pririfen.seller.im.group.bean.cover;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class GroupChatCommunityPushRuleSend extends ApiRequest {

    public GroupChatCommunityPushRuleSend(String url) {
        super(url);
    }

    private String communityId;
    /**
     * Starts as "0"; the overridden getter and setter use this field instead of the base class's
     * version.
     */
    private String data_version = String.valueOf(0);

    public String getCommunityId() {
        return communityId;
    }

    @Override
    public String getData_version() {
        return data_version;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    @Override
    public void setData_version(String dataVersion) {
        this.data_version = dataVersion;
    }
}
