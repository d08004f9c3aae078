/*
 * Request object for an authorization callback: it passes the target URL to ApiRequest and carries
 * the account fields nick, avatar URL, open id, open sid, access token and auth code through
 * getters and setters. Nothing in this class sends or encodes these fields.
 */
package com.pririfen.seller.dvdbusiness.szy.tb.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class AuthCallbackBean extends ApiRequest {
    private String nick;
    private String avatarUrl;
    private String openId;
    private String openSid;
    private String topAccessToken;
    private String topAuthCode;

    /**
     * The url goes only to the superclass; every field here starts null until its setter runs.
     */
    public AuthCallbackBean(String url) {
        super(url);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNick() {
        return nick;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenSid() {
        return openSid;
    }

    public String getTopAccessToken() {
        return topAccessToken;
    }

    public String getTopAuthCode() {
        return topAuthCode;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenSid(String openSid) {
        this.openSid = openSid;
    }

    public void setTopAccessToken(String topAccessToken) {
        this.topAccessToken = topAccessToken;
    }

    public void setTopAuthCode(String topAuthCode) {
        this.topAuthCode = topAuthCode;
    }
}
