/*
 * Supplies the avatar URL, name, time and content shown for one comment.
 */
package com.pririfen.seller.chat.holder;

/**
 * 评论的格式化数据
 */
public interface CommentFormatter<T> {
    String getHeaderUrl(T model);

    String getName(T model);

    String getTime(T model);

    String getContent(T model);
}
