/*
 * Carries a shop's display details as private fields, each with a plain getter and setter. No
 * setter checks its input, so null or empty values are stored as given, and no field depends on
 * another.
 */
package com.pririfen.seller.httpV3.model.shop;

import com.pririfen.seller.bean.user.UserRank;

public class ShopDetailData {
    private String headImage;
    private String shopName;
    private String mobile;
    /**
     * The getter returns this same UserRank reference rather than a copy, so changes made through
     * it also show up in this bean.
     */
    private UserRank rank;
    /**
     * Kept as a String, so an id like 1001 arrives as the text "1001" and needs parsing before any
     * numeric comparison.
     */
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

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRank(UserRank rank) {
        this.rank = rank;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
