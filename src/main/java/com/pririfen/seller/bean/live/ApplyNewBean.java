/*
 * Response bean whose payload is a nested DataEntity carrying one live session's details. The
 * outer bean only stores and returns that payload; the nested class is a flat holder with one
 * setter and one getter per field and no logic. Its field set matches ApplyData, but the time
 * fields datetime, startTime and expectedEndTime are int here rather than long.
 */
package com.pririfen.seller.bean.live;

import com.pririfen.seller.bean.Bean;

public class ApplyNewBean extends Bean {
    /**
     * This DataEntity is the nested ApplyNewBean.DataEntity, not the top-level DataEntity class in
     * the same package, because the member class shadows it inside this file.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without an ApplyNewBean instance; code outside must name
     * it ApplyNewBean.DataEntity to avoid picking the package-level DataEntity.
     */
    public static class DataEntity {
        private int datetime;
        private int liveId;
        private String title;
        private String imageUrl;
        private String smallImageUrl;
        private String typeName;
        /**
         * As ints, startTime and expectedEndTime hold at most 2147483647; a larger value cannot be
         * stored through these setters.
         */
        private int startTime;
        private int expectedEndTime;
        private int applyNum;
        private boolean isApply;
        private int userRole;
        private int status;
        private String teacherIntro;
        private String intro;
        /**
         * Reference fields left unset read as null, numbers as 0 and isApply as false.
         */
        private String reserveUrl;

        public void setDatetime(int datetime) {
            this.datetime = datetime;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSmallImageUrl(String smallImageUrl) {
            this.smallImageUrl = smallImageUrl;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public void setExpectedEndTime(int expectedEndTime) {
            this.expectedEndTime = expectedEndTime;
        }

        public void setApplyNum(int applyNum) {
            this.applyNum = applyNum;
        }

        /**
         * setIsApply and isIsApply form the bean pair for a property named isApply.
         */
        public void setIsApply(boolean isApply) {
            this.isApply = isApply;
        }

        public void setUserRole(int userRole) {
            this.userRole = userRole;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTeacherIntro(String teacherIntro) {
            this.teacherIntro = teacherIntro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setReserveUrl(String reserveUrl) {
            this.reserveUrl = reserveUrl;
        }

        public int getDatetime() {
            return datetime;
        }

        public int getLiveId() {
            return liveId;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSmallImageUrl() {
            return smallImageUrl;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getExpectedEndTime() {
            return expectedEndTime;
        }

        public int getApplyNum() {
            return applyNum;
        }

        public boolean isIsApply() {
            return isApply;
        }

        public int getUserRole() {
            return userRole;
        }

        public int getStatus() {
            return status;
        }

        public String getTeacherIntro() {
            return teacherIntro;
        }

        public String getIntro() {
            return intro;
        }

        public String getReserveUrl() {
            return reserveUrl;
        }
    }
}
