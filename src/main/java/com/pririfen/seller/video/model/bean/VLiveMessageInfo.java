package com.pririfen.seller.video.model.bean;

public class VLiveMessageInfo {
    private int objectName;
    private String content;
    private String cmdName;
    private int userId;
    private String userName;
    private String headImage;
    private long timestamp;

    public String getCmdName() {
        return cmdName;
    }

    public String getContent() {
        return content;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getObjectName() {
        return objectName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
