/*
 * Holds a list of replay entries under reviewList, each a ReviewListBean of strings plus one long;
 * as a subclass of ApiResponseMsgData it also carries whatever that base class defines.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class DVDZBTopicVoiceData extends ApiResponseMsgData {
    /**
     * Nothing in this class assigns the list, so the getter returns null unless it was filled from
     * outside this code.
     */
    private List<ReviewListBean> reviewList;

    public List<ReviewListBean> getReviewList() {
        return reviewList;
    }

    public static class ReviewListBean {
        private String reviewUrl;
        private String liveId;
        private String title;
        private String intro;
        private String smallImageUrl;
        private String shareUrl;
        private String applyNum;
        private String typeName;
        /**
         * Kept as a long here, unlike the String startTime of LiveVoiceInfo.
         */
        private long startTime;

        public String getApplyNum() {
            return applyNum;
        }

        public String getIntro() {
            return intro;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getReviewUrl() {
            return reviewUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getSmallImageUrl() {
            return smallImageUrl;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
