/*
 * Extends ApiResponseMsgData with the card image, a ticket flag string and two nested objects,
 * Course and ListenCodeInfo. Only imgUrl can be changed through a setter; every other field has a
 * getter only, so callers read these values and do not build them.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * 课程分享卡片：卡片图片，课程的类型、收益与听课码，是否可送听课券（ticket 为 "1"）及听课券信息
 */
public class CourseShareCardData extends ApiResponseMsgData {
    private String imgUrl;
    /**
     * ticket is a string flag, so test it with "1".equals(ticket), which also treats null as not
     * set.
     */
    private String ticket;
    private Course course;
    private ListenCodeInfo listenCodeInfo;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTicket() {
        return ticket;
    }

    public Course getCourse() {
        return course;
    }

    public ListenCodeInfo getListenCodeInfo() {
        return listenCodeInfo;
    }

    /**
     * Course keeps type, income and code as strings with getters only, so income must be parsed
     * before any arithmetic.
     */
    public static class Course {
        private String type;
        private String income;
        private String code;

        public String getType() {
            return type;
        }

        public String getIncome() {
            return income;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * 听课券：isSet 为 "1" 时显示券页，分享时用其标题、描述、图片与链接
     */
    public static class ListenCodeInfo {
        /**
         * isSet is a string; "1".equals(isSet) treats a null value as not set.
         */
        private String isSet;
        private String imageUrl;
        private String listenCodeImg;
        private String title;
        private String desc;
        private String link;

        public String getIsSet() {
            return isSet;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getListenCodeImg() {
            return listenCodeImg;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getLink() {
            return link;
        }
    }
}
