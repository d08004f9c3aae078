/*
 * Share content with a title, description, image url and link, read-only through getters and null
 * until filled.
 */
package com.pririfen.seller.bookstore.bean;

public class ShareInfoBean {
    private String title;
    private String desc;
    private String imgUrl;
    private String link;

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
