/*
 * Mutable pair of title and description strings with plain getters and setters; both stay null
 * until set.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

public class ShareComponentData {
    private String title;
    private String desc;

    public void setDesc(String desc) {
        this.desc = desc;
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
}
