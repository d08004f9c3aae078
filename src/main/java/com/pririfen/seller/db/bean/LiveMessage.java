package com.pririfen.seller.db.bean;

/**
 * A voice message of a live room that was played (table LIVE_MESSAGE), kept so it shows as read
 * next time; liveId is the md5 of the room id and the user id.
 */
public class LiveMessage {
    private Long id;
    private String liveId;
    private String uuid;
    private String url;
    private String type;
    private String sendTime;
    private Boolean isUnRead;

    public LiveMessage() {
    }

    public LiveMessage(Long id, String liveId, String uuid, String url, String type, String sendTime, Boolean isUnRead) {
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

    public Boolean getIsUnRead() {
        return isUnRead;
    }

    public void setIsUnRead(Boolean isUnRead) {
        this.isUnRead = isUnRead;
    }
}
