/*
 * Mutable holder for an intro string, a live id, a permission value and a list of LiveTopicBody
 * entries. Each field has one getter and one setter, and none of them checks or converts anything.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.live.LiveTopicBody;

import java.util.List;

public class PermissionData {

    private String intro;
    /**
     * liveId and permission are primitive ints, so they read 0 rather than null when never set.
     */
    private int liveId;
    private int permission;
    private List<LiveTopicBody> topicList;

    public String getIntro() {
        return intro;
    }

    public int getLiveId() {
        return liveId;
    }

    public int getPermission() {
        return permission;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to it show up in this
     * object.
     */
    public List<LiveTopicBody> getTopicList() {
        return topicList;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setTopicList(List<LiveTopicBody> topicList) {
        this.topicList = topicList;
    }
}
