/*
 * Typed wrapper for the comment list response; getData overrides the ApiResponse accessor to
 * return CommentListData.
 */
package com.pririfen.seller.course.model.comment;

import com.pririfen.seller.course.bean.comment.CommentListData;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class CommentListBean extends ApiResponse {
    private CommentListData data;

    @Override
    public CommentListData getData() {
        return data;
    }

    public void setData(CommentListData data) {
        this.data = data;
    }
}
