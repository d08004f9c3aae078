/*
 * One chat message entry: its id, the full message as text, an answer flag, and the parsed content
 * and speaker objects.
 */
package com.pririfen.seller.course.model.live;

import com.pririfen.seller.course.bean.live.IMMessageSpeaker;
import com.pririfen.seller.course.bean.live.IMMessageContent;

/**
 * 描述:  消息内容
 */
public class IMMessageContentList {

    /**
     * Nothing here keeps allMsg and msg in step; setting one leaves the other unchanged.
     */
    private String allMsg;// 序列化后的消息内容
    private String uuid;//消息id
    /**
     * A string flag, not a boolean, so checks must compare text.
     */
    private String is_answer;//是否是回答问题
    private IMMessageContent msg;
    private IMMessageSpeaker speaker;

    public String getAllMsg() {
        return allMsg;
    }

    public void setAllMsg(String allMsg) {
        this.allMsg = allMsg;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIs_answer() {
        return is_answer;
    }

    public void setIs_answer(String is_answer) {
        this.is_answer = is_answer;
    }

    public IMMessageContent getMsg() {
        return msg;
    }

    public void setMsg(IMMessageContent msg) {
        this.msg = msg;
    }

    public IMMessageSpeaker getSpeaker() {
        return speaker;
    }

    public void setSpeaker(IMMessageSpeaker speaker) {
        this.speaker = speaker;
    }
}
