/*
 * Plain holder for one message with its sender's details and a long timestamp. Every field has a
 * getter and a setter, and there is no other logic.
 */
package com.pririfen.seller.video.model.bean;

public class VLiveMessageInfo {
    /**
     * objectName is an int although it is named like text, and no values for it are defined in
     * this class.
     */
    private int objectName;
    private String content;
    private String cmdName;
    private int userId;
    private String userName;
    private String headImage;
    /**
     * The timestamp is a long, so values beyond the int range fit; this class does not fix its
     * unit.
     */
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

    public void setObjectName(int objectName) {
        this.objectName = objectName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
