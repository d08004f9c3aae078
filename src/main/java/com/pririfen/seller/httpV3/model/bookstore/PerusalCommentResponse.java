package com.pririfen.seller.httpV3.model.bookstore;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 获取知识详情的评论
 */
public class PerusalCommentResponse extends ApiResponse<PerusalCommentData> {
}
