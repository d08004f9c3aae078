/*
 * Mutable snapshot of a user record: identity and contact strings, publish and official flags, two
 * float point balances, registration times, a status code, sign-in state and an inviter id. Every
 * field has a plain getter and setter with no checks, and the boolean getters use the get prefix,
 * so callers use getPublish() and getSignIn() rather than isPublish(). Being Serializable lets a
 * whole instance pass through Java serialization.
 */
package com.pririfen.seller.httpV3.model.user;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.io.Serializable;

/**
 * The logged-in user as the user info API returns it; times are seconds since the epoch.
 */
public class UserInfo extends ApiResponseMsgData implements Serializable {
    private String userId;
    private String userName;
    private String nickname;
    private String headImage;
    private String mobile;
    private String email;
    private String address;
    private boolean publish;
    private boolean official;
    /**
     * Points are floats, so sums can drift: adding 0.1f ten times gives about 1.0000001, not
     * exactly 1.0, so round before showing or comparing them.
     */
    private float payPoints;
    private float rankPoints;
    /**
     * java.util.Date and System.currentTimeMillis() use milliseconds, so a regTime of 1,000,000
     * becomes new Date(1_000_000L * 1000); multiply as a long, because an int times 1000 can
     * overflow.
     */
    private long regTime;
    /**
     * Same unit as regTime; the two are independent fields, so nothing here orders one before the
     * other.
     */
    private long sellerRegTime;
    /**
     * Raw int status with no named constants in this class; an unset value reads as 0.
     */
    private int status;
    /**
     * signIn and signInUrl are separate fields, so a true flag does not guarantee a non-null URL.
     */
    private boolean signIn;
    private String signInUrl;
    private String inviteUserId;
    private String weixinNickName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public boolean getPublish() {
        return publish;
    }

    public boolean getOfficial() {
        return official;
    }

    public float getPayPoints() {
        return payPoints;
    }

    public float getRankPoints() {
        return rankPoints;
    }

    public long getRegTime() {
        return regTime;
    }

    public long getSellerRegTime() {
        return sellerRegTime;
    }

    public int getStatus() {
        return status;
    }

    public boolean getSignIn() {
        return signIn;
    }

    public String getSignInUrl() {
        return signInUrl;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public String getWeixinNickName() {
        return weixinNickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    public void setPayPoints(float payPoints) {
        this.payPoints = payPoints;
    }

    public void setRankPoints(float rankPoints) {
        this.rankPoints = rankPoints;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public void setSellerRegTime(long sellerRegTime) {
        this.sellerRegTime = sellerRegTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    public void setSignInUrl(String signInUrl) {
        this.signInUrl = signInUrl;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public void setWeixinNickName(String weixinNickName) {
        this.weixinNickName = weixinNickName;
    }
}
