/*
 * Request parameters for deleting one feed comment, identified by the comment id string set before
 * the request is sent.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class FeedDeleteCommentSend extends ApiRequest {
    public FeedDeleteCommentSend(String call) {
        super(call);
    }
    private String comment_id;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
