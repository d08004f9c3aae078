/*
 * Serializable bean of goods share fields: poster image, links, share title and description, a
 * userName and miniPath pair with miniprogramType, an HD image and goods, topic and poster ids.
 * All are strings with getters and setters and are null until set. Because every field is a
 * String, Java serialization of an instance, for example into an Intent or Bundle, needs nothing
 * further from the field types.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields; changing them makes
 * earlier serialized instances unreadable.
 */
public class GoodsMaterialShareV2Data implements Serializable {
    private String posterImg;
    /**
     * link and url are separate fields; setting one leaves the other unchanged, so each reader
     * must rely on the one that was set.
     */
    private String link;
    private String url;
    private String imgUrl;
    private String shareDesc;
    private String shareTitle;
    private String userName;
    private String miniPath;
    private String hdImage;
    /**
     * miniprogramType is a string, so an int value must be converted first, for example with
     * String.valueOf, before calling setMiniprogramType.
     */
    private String miniprogramType;
    private String goodsId;
    private String topicId;
    private String posterId;

    public String getGoodsId() {
        return goodsId;
    }

    public String getHdImage() {
        return hdImage;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public String getMiniprogramType() {
        return miniprogramType;
    }

    public String getPosterId() {
        return posterId;
    }

    public String getPosterImg() {
        return posterImg;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUserName() {
        return userName;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setHdImage(String hdImage) {
        this.hdImage = hdImage;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public void setMiniprogramType(String miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public void setPosterId(String posterId) {
        this.posterId = posterId;
    }

    public void setPosterImg(String posterImg) {
        this.posterImg = posterImg;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
