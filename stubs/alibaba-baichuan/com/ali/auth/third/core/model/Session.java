// Stand-in for AliAuth's Session: the signed-in Taobao user; empty while no one is signed in.
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
    public String topAccessToken;
    public String topAuthCode;
}
