/*
 * Event carrying a share state and a share platform as strings, plus a destroy flag that starts
 * false; all three are plain fields read and written through accessors.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

public class H5CallBackEvent {
    //分享状态
    private String shareState;
    //分享平台
    private String sharePlatformType;
    private boolean destroy = false;

    public boolean isDestroy() {
        return destroy;
    }

    public String getSharePlatformType() {
        return sharePlatformType;
    }

    public String getShareState() {
        return shareState;
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    public void setSharePlatformType(String sharePlatformType) {
        this.sharePlatformType = sharePlatformType;
    }

    public void setShareState(String shareState) {
        this.shareState = shareState;
    }
}
