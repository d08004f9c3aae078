/*
 * Serializable holder for live-video capture settings. It adds average bitrate, resolution, three
 * face-filter depths and screen width and height to the inherited server configuration. Every
 * value is kept as a String, so callers parse numbers themselves. Setters store their argument
 * without checks, and a field never set stays null.
 */
package com.pririfen.seller.httpV3.model.vlive.create;

import java.io.Serializable;

public class QiNiuConfig extends com.pririfen.service.videoliveservice.config.ServerConfig implements Serializable {
    /**
     * Fixed stream version for Java serialization. Changing it makes instances serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 4324568145772058145L;
    /**
     * Stored as text. No unit or range is enforced here, so the reader decides how to interpret
     * it.
     */
    private String averageVideoBitRate; // 平均码率
    private String videoResolution; // 分辨率
    private String beautyDepth; // 美颜
    private String whitenDepth; // 美白
    private String reddenDepth; // 红润
    /**
     * Width and height are separate strings, and nothing here requires both to be set together.
     */
    private String screenWidth; // 屏幕宽度
    private String screenHeight; // 屏幕高度

    public String getAverageVideoBitRate() {
        return averageVideoBitRate;
    }

    public void setAverageVideoBitRate(String averageVideoBitRate) {
        this.averageVideoBitRate = averageVideoBitRate;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

    public String getBeautyDepth() {
        return beautyDepth;
    }

    public void setBeautyDepth(String beautyDepth) {
        this.beautyDepth = beautyDepth;
    }

    public String getWhitenDepth() {
        return whitenDepth;
    }

    public void setWhitenDepth(String whitenDepth) {
        this.whitenDepth = whitenDepth;
    }

    public String getReddenDepth() {
        return reddenDepth;
    }

    public void setReddenDepth(String reddenDepth) {
        this.reddenDepth = reddenDepth;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }
}
