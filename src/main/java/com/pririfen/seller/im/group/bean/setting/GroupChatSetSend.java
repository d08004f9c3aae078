/*
 * Request object built from a URL that carries a community id, title, intro and data version as
 * plain strings. The URL goes straight to ApiRequest, and the four fields start null until their
 * setters run.
 */
package com.pririfen.seller.im.group.bean.setting;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class GroupChatSetSend extends ApiRequest {
    private String communityId;
    private String communityTitle;
    private String communityIntro;
    /**
     * The snake-case name is used as it stands, and its getter and setter keep the same spelling.
     */
    private String data_version;

    public GroupChatSetSend(String url) {
        super(url);
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityIntro() {
        return communityIntro;
    }

    public String getCommunityTitle() {
        return communityTitle;
    }

    public String getData_version() {
        return data_version;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCommunityIntro(String communityIntro) {
        this.communityIntro = communityIntro;
    }

    public void setCommunityTitle(String communityTitle) {
        this.communityTitle = communityTitle;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }
}
