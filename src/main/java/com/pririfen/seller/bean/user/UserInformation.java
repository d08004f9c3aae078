/*
 * Serializable user profile: identity, contact details, invite and sign-in data, flags, points,
 * registration times, status and a nested UserRank, all held in public fields that the setters
 * also write. Only the nickname has a getter; every other field is read directly.
 */
package com.pririfen.seller.bean.user;

public class UserInformation implements java.io.Serializable {
    public String userId;
    public String userName;
    public String nickname;

    public String getNickname() {
        return nickname;
    }

    /* Setters: the response parser (JSONHandler) fills a bean through them. */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String headImage;
    public String mobile;
    public String email;
    public String address;
    public String inviteUserId;
    public String signInUrl;
    /**
     * The three booleans stay false when their setters never run.
     */
    public boolean publish;
    public boolean official;
    public boolean signIn;
    /**
     * payPoints and rankPoints are floats, so whole-number totals above 16777216 can no longer all
     * be held exactly.
     */
    public float payPoints;
    public float rankPoints;
    /**
     * regTime and sellerRegTime are longs that stay zero until set.
     */
    public long regTime;
    public long sellerRegTime;
    /**
     * status is a bare int code; nothing here limits its range.
     */
    public int status;
    /**
     * rank is null until setRank runs, so reading rank.major or any other rank field needs a null
     * check first.
     */
    public UserRank rank;

    public void setUserId(String userId) {
        this.userId = userId;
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

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public void setSignInUrl(String signInUrl) {
        this.signInUrl = signInUrl;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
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

    public void setRank(UserRank rank) {
        this.rank = rank;
    }
}
