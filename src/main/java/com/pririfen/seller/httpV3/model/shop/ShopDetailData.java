package com.pririfen.seller.httpV3.model.shop;

import com.pririfen.seller.bean.user.UserRank;

public class ShopDetailData {
    private String headImage;
    private String shopName;
    private String mobile;
    private UserRank rank;
    private String sellerId;
    private String userName;
    private String notice;
    private String nickname;
    private String msg;

    public String getHeadImage() {
        return headImage;
    }

    public String getShopName() {
        return shopName;
    }

    public String getMobile() {
        return mobile;
    }

    public UserRank getRank() {
        return rank;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNotice() {
        return notice;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMsg() {
        return msg;
    }
}
