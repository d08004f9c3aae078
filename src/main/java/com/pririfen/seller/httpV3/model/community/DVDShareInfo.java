/*
 * Plain holder of two strings, a share image and a share URL, each read and written through its
 * own getter and setter.
 */
package com.pririfen.seller.httpV3.model.community;

public class DVDShareInfo {
    private String shareImage;
    private String shareUrl;

    public String getShareImage() {
        return shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
