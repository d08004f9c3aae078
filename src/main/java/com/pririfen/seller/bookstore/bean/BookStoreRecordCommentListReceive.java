/*
 * Response model for a comment list: Data pairs a count with a list of CommentData, and each
 * CommentData holds the commenter's id, nickname and avatar plus the comment's id, text and time.
 * BookStoreRecordDetailReceive reuses Data for the comments embedded in a record.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.List;

/**
 * 打卡记录的评论列表
 */
public class BookStoreRecordCommentListReceive extends ApiResponse<BookStoreRecordCommentListReceive.Data> {

    public static class Data {
        /**
         * count is a string kept apart from the list; nothing here ties it to list.size().
         */
        private String count;
        private List<CommentData> list;

        public String getCount() {
            return count;
        }

        public List<CommentData> getList() {
            return list;
        }
    }

    /**
     * Unlike Data, CommentData has a setter for every field, so an entry can be built or edited in
     * code as well as parsed.
     */
    public static class CommentData {
        private String userId;
        private String content;
        /**
         * createTime is kept as a raw string; no parsing or format check happens here.
         */
        private String createTime;
        private String id;
        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserId() {
            return userId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
