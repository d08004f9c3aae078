/*
 * Describes one live entry with title, intro, image, share and replay urls and a cmd string; every
 * field is read-only here and keeps its default until set from outside this class.
 */
package com.pririfen.seller.video.model.bean;

public class LiveVoiceInfo {
    private String typeName;
    private String title;
    private String applyNum;
    /**
     * startTime is a String and liveId an int here, while DVDZBTopicVoiceData.ReviewListBean uses
     * a long and a String for them.
     */
    private String startTime;
    private String smallImageUrl;
    private String cmd;
    private String reviewUrl;
    private int liveId;
    private String intro;
    private String shareUrl;

    public String getApplyNum() {
        return applyNum;
    }

    public String getCmd() {
        return cmd;
    }

    public String getIntro() {
        return intro;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getReviewUrl() {
        return reviewUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }
}
