/*
 * Payload of a live room's permission response. It extends ApiResponseMsgData with the room's
 * topics, its intro text, the room id and a permission value. The accessors do no checks, so
 * topicList is null and both ints are 0 until their setters run.
 */
package com.pririfen.seller.httpV3.model.vlive.permission;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.io.Serializable;
import java.util.List;

public class DVDVLivePermissionData extends ApiResponseMsgData implements Serializable {
    /**
     * The fixed id keeps serialized instances readable across edits, as long as the field types
     * stay compatible.
     */
    private static final long serialVersionUID = 7583095267510470401L;
    /**
     * 直播间对应的话题
     */
    private List<DVDVLivePermissionTopicList> topicList;
    /**
     * 直播介绍说明
     */
    private String intro;
    /**
     * 直播间ID
     */
    private int liveId;
    /**
     * 身份权限
     */
    private int permission;

    public String getIntro() {
        return intro;
    }

    public int getLiveId() {
        return liveId;
    }

    public int getPermission() {
        return permission;
    }

    public List<DVDVLivePermissionTopicList> getTopicList() {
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

    public void setTopicList(List<DVDVLivePermissionTopicList> topicList) {
        this.topicList = topicList;
    }
}
