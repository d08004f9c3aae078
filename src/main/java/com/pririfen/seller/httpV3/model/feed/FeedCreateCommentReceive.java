package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * The reply to a new comment: value is the new comment's id.
 */
public class FeedCreateCommentReceive extends ApiResponse<FeedCreateCommentReceive.Data> {

    public static class Data {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
