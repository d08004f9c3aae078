/*
 * Extends ApiResponseMsgData with one CommentData field, so a comment response's payload can carry
 * a single comment object.
 */
package com.pririfen.seller.httpV3.model.bookstore;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class CommentSuccessData extends ApiResponseMsgData {
    private CommentData comment;

    public CommentData getComment() {
        return comment;
    }

    public void setComment(CommentData comment) {
        this.comment = comment;
    }
}
