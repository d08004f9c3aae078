package com.pririfen.seller.course.model.comment;

import com.pririfen.seller.course.bean.comment.CommentListData;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class CommentListBean extends ApiResponse<CommentListData> {
}
