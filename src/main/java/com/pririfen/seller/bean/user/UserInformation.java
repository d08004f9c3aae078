package com.pririfen.seller.bean.user;

public class UserInformation implements java.io.Serializable {
    public String userId;
    public String userName;
    public String nickname;

    public String getNickname() {
        return nickname;
    }

    /* Setters for what the feed rows show: the response parser (JSONHandler) fills a bean through them. */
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
    public boolean publish;
    public boolean official;
    public boolean signIn;
    public float payPoints;
    public float rankPoints;
    public long regTime;
    public long sellerRegTime;
    public int status;
    public UserRank rank;
}
