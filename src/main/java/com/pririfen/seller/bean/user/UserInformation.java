package com.pririfen.seller.bean.user;

public class UserInformation implements java.io.Serializable {
    public String userId;
    public String userName;
    public String nickname;

    public String getNickname() {
        return nickname;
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
