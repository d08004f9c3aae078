/*
 * Detail payload extending ApiResponseMsgData with ids, nicknames, links, counts, flags, a status
 * and a list of LiveDetailApplyList entries. Every field has a plain getter and setter, and
 * nothing is validated, converted or derived from other fields.
 */
package com.pririfen.seller.httpV3.model.live;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class LiveDetailData extends ApiResponseMsgData {
    /**
     * Ids are primitive ints, so an unset or absent value reads as 0 rather than null. A real id
     * of zero therefore cannot be told apart from a missing one.
     */
    private int liveId;
    private int assistantUserId;
    private String assistantNickName;
    private String liveInfoUrl;
    private int teacherUserId;
    private String teacherNickName;
    private String teacherUrl;
    /**
     * A bare 32-bit int with no unit or conversion here. Callers decide how to read it, and no
     * value beyond Integer.MAX_VALUE can be held.
     */
    private int datetime;
    /**
     * scripNum is a String while applyNum is an int. As a result, scripNum defaults to null and
     * must be parsed before any arithmetic, while applyNum defaults to 0.
     */
    private String scripNum;
    private int applyNum;
    private String teacherHeadImage;
    private String teacherIntro;
    /**
     * applyNum and applyList are set separately, and nothing keeps the count equal to the list
     * size.
     */
    private List<LiveDetailApplyList> applyList;
    private String assistantUrl;
    private int userRole;
    /**
     * Both flags default to false. Their accessors are named getIsCollect/setIsCollect and
     * getIsApply/setIsApply rather than the usual isX form.
     */
    private boolean isCollect;
    private boolean isApply;
    /**
     * status and userRole are plain ints with no constants defined here, and both read 0 when
     * unset.
     */
    private int status;

    public List<LiveDetailApplyList> getApplyList() {
        return applyList;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public String getAssistantNickName() {
        return assistantNickName;
    }

    public String getAssistantUrl() {
        return assistantUrl;
    }

    public int getAssistantUserId() {
        return assistantUserId;
    }

    public int getDatetime() {
        return datetime;
    }

    public boolean getIsApply() {
        return isApply;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getLiveInfoUrl() {
        return liveInfoUrl;
    }

    public String getScripNum() {
        return scripNum;
    }

    public int getStatus() {
        return status;
    }

    public String getTeacherHeadImage() {
        return teacherHeadImage;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public String getTeacherNickName() {
        return teacherNickName;
    }

    public String getTeacherUrl() {
        return teacherUrl;
    }

    public int getTeacherUserId() {
        return teacherUserId;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setApplyList(List<LiveDetailApplyList> applyList) {
        this.applyList = applyList;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public void setAssistantNickName(String assistantNickName) {
        this.assistantNickName = assistantNickName;
    }

    public void setAssistantUrl(String assistantUrl) {
        this.assistantUrl = assistantUrl;
    }

    public void setAssistantUserId(int assistantUserId) {
        this.assistantUserId = assistantUserId;
    }

    public void setDatetime(int datetime) {
        this.datetime = datetime;
    }

    public void setIsApply(boolean isApply) {
        this.isApply = isApply;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setLiveInfoUrl(String liveInfoUrl) {
        this.liveInfoUrl = liveInfoUrl;
    }

    public void setScripNum(String scripNum) {
        this.scripNum = scripNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeacherHeadImage(String teacherHeadImage) {
        this.teacherHeadImage = teacherHeadImage;
    }

    public void setTeacherIntro(String teacherIntro) {
        this.teacherIntro = teacherIntro;
    }

    public void setTeacherNickName(String teacherNickName) {
        this.teacherNickName = teacherNickName;
    }

    public void setTeacherUrl(String teacherUrl) {
        this.teacherUrl = teacherUrl;
    }

    public void setTeacherUserId(int teacherUserId) {
        this.teacherUserId = teacherUserId;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
