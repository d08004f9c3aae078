/*
 * Response for the notification-count request, whose nested Data type holds the comment, message
 * and praise counts alongside the ApiResponseMsgData fields.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class FeedNotifyReceive extends ApiResponse<FeedNotifyReceive.Data> {
    /**
     * Static nested, so it can be created without an outer instance; each count is an int that
     * stays 0 when it is not set.
     */
    public static class Data extends ApiResponseMsgData {
        private int commentNotifyCount;
        private int messageNotifyCount;
        private int praiseNotifyCount;

        public int getCommentNotifyCount() { return commentNotifyCount; }
        public void setCommentNotifyCount(int count) {
            this.commentNotifyCount = count;
        }
        public int getPraiseNotifyCount() { return praiseNotifyCount; }
        public void setPraiseNotifyCount(int praiseNotifyCount) {
            this.praiseNotifyCount = praiseNotifyCount;
        }
        public int getMessageNotifyCount() { return messageNotifyCount; }
        public void setMessageNotifyCount(int messageNotifyCount) {
            this.messageNotifyCount = messageNotifyCount;
        }
    }
}
