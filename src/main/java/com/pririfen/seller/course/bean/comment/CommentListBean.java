package com.pririfen.seller.course.bean.comment;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 课程评论列表
 */

public class CommentListBean extends ApiResponse<CommentListData> {

}
