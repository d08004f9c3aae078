/*
 * Plain holder for a banner item: an image URL and a cmd string. It has no base class and no
 * behaviour beyond getters and setters.
 */
package com.pririfen.seller.video.model.bean;

public class VLiveIndexBannerInfo {
    private String imageUrl;
    private String cmd;

    public String getCmd() {
        return cmd;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
