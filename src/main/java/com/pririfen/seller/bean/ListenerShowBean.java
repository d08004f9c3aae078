/*
 * Holds the details of one trial class under data: the live session id, time and status, the
 * viewer's role, the teacher's and assistant's profiles and links, the number of applications with
 * the list of applicants, and two flags for whether the viewer has applied and followed. Every
 * member is a plain field with a getter and setter, and nothing is computed or checked.
 */
package com.pririfen.seller.bean;

import java.util.List;

/**
 * 试听班信息详情 JavaBean
 */
public class ListenerShowBean extends Bean {

    /**
     * Stays null until setData is called.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Fields keep Java defaults until set: ints are 0, booleans false, and strings and applyList
     * null.
     */
    public static class DataEntity {

        private int liveId;
        /**
         * Stored as an int; this class does not fix its unit.
         */
        private int datetime;
        // 观看者角色
        private int userRole;
        private int status;
        private int teacherUserId;
        private String teacherHeadImage;
        private String teacherNickName;
        private String teacherIntro;
        private int assistantUserId;
        private String assistantNickName;
        /**
         * applyNum is set independently and is not derived from applyList, so the two can differ.
         */
        private int applyNum;
        /**
         * scripNum is held as a String and passed through without parsing.
         */
        private String scripNum;
        private String liveInfoUrl;
        private String teacherUrl;
        private String assistantUrl;

        /**
         * setApplyList stores the caller's list and getApplyList returns that same reference, so a
         * change made through either side shows in both.
         */
        private List<ApplyListEntity> applyList;
        /**
         * 是否接单
         */
        private boolean isApply;
        /**
         * 是否关注
         */
        private boolean isCollect;

        /**
         * The getter is named isCollect and the setter setIsCollect, both after the field
         * isCollect.
         */
        public boolean isCollect() {
            return isCollect;
        }

        public void setIsCollect(boolean isCollect) {
            this.isCollect = isCollect;
        }

        /**
         * Uses the same naming as the collect pair: isApply reads and setIsApply writes.
         */
        public boolean isApply() {
            return isApply;
        }

        public void setIsApply(boolean isApply) {
            this.isApply = isApply;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public void setDatetime(int datetime) {
            this.datetime = datetime;
        }

        public void setUserRole(int userRole) {
            this.userRole = userRole;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public void setTeacherIntro(String teacherIntro) {
            this.teacherIntro = teacherIntro;
        }

        public void setAssistantUserId(int assistantUserId) {
            this.assistantUserId = assistantUserId;
        }

        public void setAssistantNickName(String assistantNickName) {
            this.assistantNickName = assistantNickName;
        }

        public void setApplyNum(int applyNum) {
            this.applyNum = applyNum;
        }

        public void setScripNum(String scripNum) {
            this.scripNum = scripNum;
        }

        public void setLiveInfoUrl(String liveInfoUrl) {
            this.liveInfoUrl = liveInfoUrl;
        }

        public void setTeacherUrl(String teacherUrl) {
            this.teacherUrl = teacherUrl;
        }

        public void setAssistantUrl(String assistantUrl) {
            this.assistantUrl = assistantUrl;
        }

        public void setApplyList(List<ApplyListEntity> applyList) {
            this.applyList = applyList;
        }

        public int getLiveId() {
            return liveId;
        }

        public int getDatetime() {
            return datetime;
        }

        public int getUserRole() {
            return userRole;
        }

        public int getStatus() {
            return status;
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

        public String getTeacherIntro() {
            return teacherIntro;
        }

        public int getAssistantUserId() {
            return assistantUserId;
        }

        public String getAssistantNickName() {
            return assistantNickName;
        }

        public int getApplyNum() {
            return applyNum;
        }

        public String getScripNum() {
            return scripNum;
        }

        public String getLiveInfoUrl() {
            return liveInfoUrl;
        }

        public String getTeacherUrl() {
            return teacherUrl;
        }

        public String getAssistantUrl() {
            return assistantUrl;
        }

        public List<ApplyListEntity> getApplyList() {
            return applyList;
        }

        /**
         * One applicant: user id, head image and user name, with the same Java defaults until set.
         */
        public static class ApplyListEntity {
            private int userId;
            private String headImage;

            /**
             * 用户名
             */
            private String userName;

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public int getUserId() {
                return userId;
            }

            public String getHeadImage() {
                return headImage;
            }

            /**
             * The userName accessors follow the head image accessors rather than sitting next to
             * the field.
             */
            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
