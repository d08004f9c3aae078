/*
 * A request on a URL passed to the ApiRequest base. It carries type, live id, user id and anchor
 * id as strings, and each stays null until its setter runs.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveControlDisableSend extends ApiRequest {
    /**
     * These are held as text here, while VLiveDisabledSendMsgPara keeps the same four names as
     * ints.
     */
    private String type;
    private String liveId;
    private String userId;
    private String anchorId;

    public VLiveControlDisableSend(String url) {
        super(url);
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
