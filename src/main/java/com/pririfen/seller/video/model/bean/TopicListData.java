/*
 * Holds a list of TopicListBean entries, each with icon, title, liveCount and cmd strings, on top
 * of ApiResponseMsgData.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class TopicListData extends ApiResponseMsgData {
    private List<TopicListBean> topicList;

    public List<TopicListBean> getTopicList() {
        return topicList;
    }

    public static class TopicListBean {
        private String icon;
        private String title;
        /**
         * The count is kept as text, so it has to be parsed before any arithmetic.
         */
        private String liveCount;
        private String cmd;

        public String getCmd() {
            return cmd;
        }

        public String getIcon() {
            return icon;
        }

        public String getLiveCount() {
            return liveCount;
        }

        public String getTitle() {
            return title;
        }
    }
}
