/*
 * Base model for live-room messages: the sender's userInfo plus delivery and display fields such
 * as send state, times, room, target, role and course. Identity rests on the uuid alone, since
 * equals and hashCode use only it. toJson writes just userInfo; subclasses call it first and then
 * add their own keys. The other fields are set and read through accessors.
 */
package com.pririfen.seller.video.model.message;

import android.text.TextUtils;

import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoCourse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播中的消息
 */

public class DVDZBMessage implements Serializable {
    /**
     * Java serialization of a message also serializes this course and userInfo when they are
     * non-null, so their classes must be Serializable or writing throws NotSerializableException.
     */
    private DVDCourseLiveBaseInfoCourse mCourse;

    private int sendState = 4;
    private String sendTime;
    protected DVDZBUserInfo userInfo;
    private String targetId;
    private String sendRoomId;
    private String role;
    private String commission;
    private String courseId;
    /**
     * Numeric, unlike sendTime, which is kept as a string.
     */
    private long timestamp;
    private boolean isAnswer;
    private boolean isTips;
    private boolean showSendTime;
    private String uuid;

    public boolean isAnswer() {
        return isAnswer;
    }

    public boolean isShowSendTime() {
        return showSendTime;
    }

    public DVDZBMessage() {
    }

    public DVDZBMessage(DVDZBUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 将此实例填充到json
     */
    public JSONObject toJson() throws JSONException {

        // userInfo is written under "userInfo" only when both it and its JSON are non-null, so a
        // message without a sender yields an empty object.
        JSONObject json = new JSONObject();
        if (userInfo != null) {
            JSONObject userInfoJson = userInfo.toJson();
            if (userInfoJson != null) {
                json.put("userInfo", userInfoJson);
            }
        }

        return json;
    }

    @Override
    public boolean equals(Object obj) {
        // Messages are equal only when both uuids are non-empty and match. Two messages without a
        // uuid never compare equal, whatever their other fields.
        if (obj != null && obj instanceof DVDZBMessage) {
            DVDZBMessage other = (DVDZBMessage) obj;
            return !TextUtils.isEmpty(this.getUuid())
                    && !TextUtils.isEmpty(other.getUuid())
                    && TextUtils.equals(this.getUuid(), other.getUuid());
        }

        return false;
    }

    /**
     * Matches equals: null and empty uuids both hash to 0, and equal uuids give equal hashes.
     */
    @Override
    public int hashCode() {
        String id = getUuid();
        return id == null ? 0 : id.hashCode();
    }

    public String getCommission() {
        return commission;
    }

    public DVDCourseLiveBaseInfoCourse getCourse() {
        return mCourse;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getRole() {
        return role;
    }

    public String getSendRoomId() {
        return sendRoomId;
    }

    public int getSendState() {
        return sendState;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public DVDZBUserInfo getUserInfo() {
        return userInfo;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Sets the same field as setIsAnswer; either setter changes isAnswer.
     */
    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setCourse(DVDCourseLiveBaseInfoCourse course) {
        mCourse = course;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setIsTips(boolean isTips) {
        this.isTips = isTips;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSendRoomId(String sendRoomId) {
        this.sendRoomId = sendRoomId;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setShowSendTime(boolean showSendTime) {
        this.showSendTime = showSendTime;
    }

    public void setTargetId(String toUserId) {
        this.targetId = toUserId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserInfo(DVDZBUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
