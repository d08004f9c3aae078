/*
 * Supplies content, avatar URL, user name and time text from a comment bean.
 */
package com.pririfen.seller.im.base.adapter;

public interface CommentDataAdapter<T> {
    String getContent(T bean);

    String getHeaderImageUrl(T bean);
    String getUserName(T bean);
    String getTimeStr(T bean);
}
