/*
 * Read-only push settings with no setters, so every instance carries these defaults;
 * LivePusherWrapper copies the bitrate bounds into TXLivePushConfig and passes the three levels to
 * the beauty filter.
 */
package com.pririfen.service.videoliveservice.config;

/**
 * 推流参数配置类
 */

public class PushFlowConfig {
    private int maxVideoBitrate = 800;
    private int minVideoBitrate = 600;
    private float beautyLevel = 0.6f;
    private float whitenessLevel = 0.6f;
    private float ruddinessLevel = 0.4f;

    public float getBeautyLevel() {
        return beautyLevel;
    }

    public int getMaxVideoBitrate() {
        return maxVideoBitrate;
    }

    public int getMinVideoBitrate() {
        return minVideoBitrate;
    }

    public float getRuddinessLevel() {
        return ruddinessLevel;
    }

    public float getWhitenessLevel() {
        return whitenessLevel;
    }
}
