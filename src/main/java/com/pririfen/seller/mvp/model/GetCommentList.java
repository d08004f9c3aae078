/*
 * Comment-list model: a DefaultCallHttp whose bean class, CommentDetailBean, is read from the
 * generic argument.
 */
package com.pririfen.seller.mvp.model;

import android.content.Context;

import com.pririfen.seller.bean.community.CommentDetailBean;

/**
 * 评论数据模型
 */

public class GetCommentList extends DefaultCallHttp<CommentDetailBean> {

    public GetCommentList(Context context) {
        super(context);
    }
}
