/*
 * Immutable share payload whose fields are set once by the constructor and read through getters.
 */
package com.pririfen.seller.model;

/**
 * 分享的内容实体
 */
public class ShareContent {
    private String title;

    private String subtitle;

    private String link;

    private String image;

    private String tag;

    private String description;

    /**
     * The arguments arrive in the order title, link, image, tag, description, which differs from
     * the field order, so callers must match this order.
     */
    public ShareContent(String title, String link, String image, String tag, String description) {
        this.title = title;
        this.link = link;
        this.image = image;
        this.tag = tag;
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }
}
