/*
 * Holds one entry of a group chat message list: the message bean, its speaker, a uuid and the
 * allMsg and is_answer strings, with plain getters and setters that do no checks.
 */
package com.pririfen.seller.im.group.bean.chat.message;

public class GroupChatDataListBean {
    private String allMsg;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text.
     */
    private String is_answer;
    private GroupMessageBean msg;
    private GroupChatSpeakerBean speaker;
    private String uuid;

    public String getAllMsg() {
        return allMsg;
    }

    public String getIs_answer() {
        return is_answer;
    }

    public GroupMessageBean getMsg() {
        return msg;
    }

    public GroupChatSpeakerBean getSpeaker() {
        return speaker;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAllMsg(String allMsg) {
        this.allMsg = allMsg;
    }

    public void setIs_answer(String is_answer) {
        this.is_answer = is_answer;
    }

    public void setMsg(GroupMessageBean msg) {
        this.msg = msg;
    }

    public void setSpeaker(GroupChatSpeakerBean speaker) {
        this.speaker = speaker;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
