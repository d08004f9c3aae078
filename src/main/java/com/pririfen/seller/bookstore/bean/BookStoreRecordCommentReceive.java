/*
 * Response carrying a comment id and the commenter's nickname and avatar as strings, readable only
 * through getters.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 发表（或删除）打卡评论的结果：新评论的 id 与评论者
 */
public class BookStoreRecordCommentReceive extends ApiResponse<BookStoreRecordCommentReceive.Data> {

    /**
     * Data has no setters; its fields are null until filled.
     */
    public static class Data {
        private String commentId;
        private String nickname;
        private String avatar;

        public String getCommentId() {
            return commentId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
