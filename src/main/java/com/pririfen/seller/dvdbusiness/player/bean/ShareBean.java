/*
 * Mutable set of four share strings, desc, imgUrl, link and title, each with a getter and setter
 * and null until set; it is the type of MediaPlayerListChild's shareInfo.
 */
package com.pririfen.seller.dvdbusiness.player.bean;

public class ShareBean {
    private String desc;
    private String imgUrl;
    private String link;
    private String title;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
