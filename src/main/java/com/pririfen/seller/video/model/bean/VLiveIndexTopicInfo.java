/*
 * Plain holder for one topic entry made of four strings, with getters and setters and no other
 * logic.
 */
package com.pririfen.seller.video.model.bean;

public class VLiveIndexTopicInfo {
    private String type;
    private String title;
    private String cmd;
    /**
     * The topic id is kept as a string, unlike the int ids in VLiveRoomInfoData.
     */
    private String topicId;

    public String getCmd() {
        return cmd;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
