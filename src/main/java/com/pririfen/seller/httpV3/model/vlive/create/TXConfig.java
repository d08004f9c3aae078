/*
 * Serializable holder for live-video capture settings. It adds a bitrate range, resolution, screen
 * size and two face-filter depths to the inherited token configuration. All values are Strings
 * that callers must parse. Setters store whatever they receive, and unset fields stay null.
 */
package com.pririfen.seller.httpV3.model.vlive.create;

import java.io.Serializable;

public class TXConfig extends com.pririfen.service.videoliveservice.config.TokenConfig implements Serializable{
    /**
     * Fixed stream version for Java serialization. Altering it breaks reading of instances
     * serialized before.
     */
    private static final long serialVersionUID = -6522473563424525496L;
    /**
     * Minimum and maximum are independent strings. Nothing here checks that the minimum does not
     * exceed the maximum.
     */
    private String videoBitRateMin; // 最小码率
    private String videoBitRateMax; // 最大码率
    private String videoResolution; // 分辨率
    /**
     * Width and height are stored separately, with no check that both are present.
     */
    private String screenWidth; // 屏幕宽度
    private String screenHeight; // 屏幕高度
    private String beautyDepth; // 美颜
    private String whitenDepth; // 美白

    public String getVideoBitRateMin() {
        return videoBitRateMin;
    }

    public void setVideoBitRateMin(String videoBitRateMin) {
        this.videoBitRateMin = videoBitRateMin;
    }

    public String getVideoBitRateMax() {
        return videoBitRateMax;
    }

    public void setVideoBitRateMax(String videoBitRateMax) {
        this.videoBitRateMax = videoBitRateMax;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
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
}
