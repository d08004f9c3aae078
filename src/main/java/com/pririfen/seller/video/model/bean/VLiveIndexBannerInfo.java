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
}
