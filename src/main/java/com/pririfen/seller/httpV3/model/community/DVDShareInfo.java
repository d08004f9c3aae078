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
}
