package com.pririfen.seller.template.bean;

/**
 * 数据项附带的评论信息
 */
public class CommentsData {
}
