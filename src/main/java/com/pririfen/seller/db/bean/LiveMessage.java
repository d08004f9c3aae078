/*
 * A plain record with a no-argument constructor and a constructor that takes every field in order,
 * plus a getter and setter for each field. sendTime is kept as text, and isUnRead as a boolean.
 */
package com.pririfen.seller.db.bean;

/**
 * A live-room voice message kept on the device (table LIVE_MESSAGE): its room key, uuid, address, type and send time.
 */
public class LiveMessage {
    /**
     * A boxed Long, so it can be null, as it is on an object made with new LiveMessage().
     */
    private Long id;
    private String liveId;
    private String uuid;
    private String url;
    private String type;
    private String sendTime;
    /**
     * Defaults to false when the no-argument constructor is used.
     */
    private boolean isUnRead;

    public LiveMessage() {
    }

    /**
     * Arguments go straight into the fields in the order shown, with no checks. Because five of
     * them are strings, passing them in the wrong order still compiles.
     */
    public LiveMessage(Long id, String liveId, String uuid, String url, String type, String sendTime, boolean isUnRead) {
        this.id = id;
        this.liveId = liveId;
        this.uuid = uuid;
        this.url = url;
        this.type = type;
        this.sendTime = sendTime;
        this.isUnRead = isUnRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * The getter is named getIsUnRead rather than isUnRead, to match setIsUnRead.
     */
    public boolean getIsUnRead() {
        return isUnRead;
    }

    public void setIsUnRead(boolean isUnRead) {
        this.isUnRead = isUnRead;
    }
}
