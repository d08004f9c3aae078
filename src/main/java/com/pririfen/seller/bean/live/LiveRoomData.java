/*
 * Live room details built on LiveEntity: it inherits that class's fields and adds room-specific
 * ones, each with a plain getter and setter and no logic. A teacher and an assistant are described
 * by matching id, head image and nickname fields, and two lists carry prompt strings and integer
 * permissions.
 */
package com.pririfen.seller.bean.live;

import java.util.List;

public class LiveRoomData extends LiveEntity {
    private int scripCount;
    private String chatroomId;
    /**
     * Unset user ids read as 0, so 0 cannot be told apart from a missing id here.
     */
    private int teacherUserId;
    private String teacherHeadImage;
    private String teacherNickName;
    private int assistantUserId;
    private String assistantHeadImage;
    private String assistantNickName;
    /**
     * prompts and permissions are kept by reference: the setters store the passed list and the
     * getters hand back that same list, so edits through either side are shared; unset, both are
     * null.
     */
    private List<String> prompts;
    private List<Integer> permissions;

    /**
     * praiseNum is a plain count; nothing here bounds it or keeps it in step with any inherited
     * field.
     */
    private int praiseNum;

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setScripCount(int scripCount) {
        this.scripCount = scripCount;
    }
    public void setChatroomId(String chatroomId) {
        this.chatroomId = chatroomId;
    }
    public void setTeacherUserId(int teacherUserId) {
        this.teacherUserId = teacherUserId;
    }
    public void setTeacherHeadImage(String teacherHeadImage) {
        this.teacherHeadImage = teacherHeadImage;
    }
    public void setTeacherNickName(String teacherNickName) {
        this.teacherNickName = teacherNickName;
    }
    public void setAssistantUserId(int assistantUserId) {
        this.assistantUserId = assistantUserId;
    }
    public void setAssistantHeadImage(String assistantHeadImage) {
        this.assistantHeadImage = assistantHeadImage;
    }
    public void setAssistantNickName(String assistantNickName) {
        this.assistantNickName = assistantNickName;
    }
    public void setPrompts(List<String> prompts) {
        this.prompts = prompts;
    }
    public void setPermissions(List<Integer> permissions) {
        this.permissions = permissions;
    }

    public int getScripCount() {
        return scripCount;
    }

    public String getChatroomId() {
        return chatroomId;
    }

    public int getTeacherUserId() {
        return teacherUserId;
    }

    public String getTeacherHeadImage() {
        return teacherHeadImage;
    }

    public String getTeacherNickName() {
        return teacherNickName;
    }

    public int getAssistantUserId() {
        return assistantUserId;
    }

    public String getAssistantHeadImage() {
        return assistantHeadImage;
    }

    public String getAssistantNickName() {
        return assistantNickName;
    }

    public List<String> getPrompts() {
        return prompts;
    }

    public List<Integer> getPermissions() {
        return permissions;
    }
}
