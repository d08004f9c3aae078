/*
 * Holds a seller's profile and shop details as nineteen nullable strings and lets Android pass
 * them between components as a Parcelable. writeToParcel flattens the fields in one fixed order,
 * the protected Parcel constructor reads them back in that same order, and CREATOR is the hook
 * Android calls to rebuild instances or arrays. Every field has a plain getter and setter, and the
 * public no-arg constructor leaves them all null.
 */
package com.pririfen.seller.httpV3.model.profile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个人店铺信息模型
 *
 */
public class MineUserInfo implements Parcelable {
    /**
     * The ids are the first two strings written to and read from the parcel, so their positions
     * anchor the order of everything after them.
     */
    private String sellerId;
    private String userId;
    /**
     * 移动电话
     */
    private String mobile;
    /**
     * 昵称
     */
    private String userName;
    /**
     * 店铺名称
     */
    private String shopName;
    /**
     * 背景图
     */
    private String shopBackground;
    /**
     * 店铺简介
     */
    private String shopIntro;
    /**
     * No checks guard any field; any string, including null, is stored and parcelled as given.
     */
    private String rankTitle;
    private String stationRank;
    /**
     * 个人签名
     */
    private String personalSign;
    private String shopDomain;
    /**
     * 地址
     */
    private String address;
    /**
     * 用户昵称
     */
    private String nickName;
    /**
     * 用户头像
     */
    private String headImage;
    /**
     * 是否传作品限制
     */
    private String publish;
    /**
     * 是否校验
     */
    private String verify;
    /**
     * 微信号
     */
    private String attentionWeixin;
    /**
     *购物车中数量
     */
    private String cartNum;
    /**
     * 级别详情跳转URL
     */
    private String rankUrl;

    public String getAddress() {
        return address;
    }

    public String getAttentionWeixin() {
        return attentionWeixin;
    }

    /**
     * The cart count is returned as text, so callers that need a number must parse it and cope
     * with null or non-numeric values.
     */
    public String getCartNum() {
        return cartNum;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPersonalSign() {
        return personalSign;
    }

    public String getPublish() {
        return publish;
    }

    public String getRankTitle() {
        return rankTitle;
    }

    public String getRankUrl() {
        return rankUrl;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getShopBackground() {
        return shopBackground;
    }

    public String getShopDomain() {
        return shopDomain;
    }

    public String getShopIntro() {
        return shopIntro;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStationRank() {
        return stationRank;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVerify() {
        return verify;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAttentionWeixin(String attentionWeixin) {
        this.attentionWeixin = attentionWeixin;
    }

    public void setCartNum(String cartNum) {
        this.cartNum = cartNum;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPersonalSign(String personalSign) {
        this.personalSign = personalSign;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public void setRankTitle(String rankTitle) {
        this.rankTitle = rankTitle;
    }

    public void setRankUrl(String rankUrl) {
        this.rankUrl = rankUrl;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setShopBackground(String shopBackground) {
        this.shopBackground = shopBackground;
    }

    public void setShopDomain(String shopDomain) {
        this.shopDomain = shopDomain;
    }

    public void setShopIntro(String shopIntro) {
        this.shopIntro = shopIntro;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setStationRank(String stationRank) {
        this.stationRank = stationRank;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    /**
     * An instance built here has every field null until the setters fill it.
     */
    public MineUserInfo(){};


    /**
     * Returns 0 because the parcel holds only strings and no file descriptors, so no special
     * content flags apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Writes the nineteen fields as strings in a fixed order that the Parcel constructor must
     * mirror exactly; flags is ignored. Parcel.writeString accepts null, so unset fields come back
     * as null after the round trip. A new field must be written here and read at the same position
     * in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sellerId);
        dest.writeString(this.userId);
        dest.writeString(this.mobile);
        dest.writeString(this.userName);
        dest.writeString(this.shopName);
        dest.writeString(this.shopBackground);
        dest.writeString(this.shopIntro);
        dest.writeString(this.rankTitle);
        dest.writeString(this.stationRank);
        dest.writeString(this.personalSign);
        dest.writeString(this.shopDomain);
        dest.writeString(this.address);
        dest.writeString(this.nickName);
        dest.writeString(this.headImage);
        dest.writeString(this.publish);
        dest.writeString(this.verify);
        dest.writeString(this.attentionWeixin);
        dest.writeString(this.cartNum);
        dest.writeString(this.rankUrl);
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them, since a parcel carries
     * no field names. For example, if a new value were written after mobile but not read here,
     * userName would receive that value, shopName would get the old userName, and every later
     * field would shift by one.
     */
    protected MineUserInfo(Parcel in) {
        this.sellerId = in.readString();
        this.userId = in.readString();
        this.mobile = in.readString();
        this.userName = in.readString();
        this.shopName = in.readString();
        this.shopBackground = in.readString();
        this.shopIntro = in.readString();
        this.rankTitle = in.readString();
        this.stationRank = in.readString();
        this.personalSign = in.readString();
        this.shopDomain = in.readString();
        this.address = in.readString();
        this.nickName = in.readString();
        this.headImage = in.readString();
        this.publish = in.readString();
        this.verify = in.readString();
        this.attentionWeixin = in.readString();
        this.cartNum = in.readString();
        this.rankUrl = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds instances, so it must
     * stay public, static and named this way.
     */
    public static final Creator<MineUserInfo> CREATOR = new Creator<MineUserInfo>() {
        // Delegates to the protected Parcel constructor, which reads the nineteen strings in write
        // order.
        @Override
        public MineUserInfo createFromParcel(Parcel source) {
            return new MineUserInfo(source);
        }

        // Returns an array of the requested length with every slot null.
        @Override
        public MineUserInfo[] newArray(int size) {
            return new MineUserInfo[size];
        }
    };
}
