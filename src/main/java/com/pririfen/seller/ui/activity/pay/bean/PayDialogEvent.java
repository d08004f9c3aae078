/*
 * Plain holder of the content for a pay dialog: a title, a description, a link and three image
 * strings, each read and written through its own getter and setter with no checks or conversion,
 * so any field that was never set reads back as null.
 */
package com.pririfen.seller.ui.activity.pay.bean;

public class PayDialogEvent {
    private String title;
    private String desc;
    private String link;
    private String imgUrl;
    private String smallImg;
    private String bigImg;

    public String getBigImg() {
        return bigImg;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public String getTitle() {
        return title;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
