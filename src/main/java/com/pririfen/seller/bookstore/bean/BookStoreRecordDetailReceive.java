/*
 * Response model for one record's detail: text, small and large image url lists, author nickname
 * and avatar, act id and title, counts for sign-in days, comments, shares and likes, a praised
 * flag, status values and an embedded comment block. Every field is read-only through getters.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.List;

public class BookStoreRecordDetailReceive extends ApiResponse<BookStoreRecordDetailReceive.Data> {

    public static class Data {
        /**
         * bigImageUrlList and imageUrlList are separate lists; nothing here requires them to match
         * in length or order.
         */
        private List<String> bigImageUrlList;
        private List<String> imageUrlList;
        private String content;
        /**
         * delStatus, praised and status are strings, so callers compare text values rather than
         * booleans or ints.
         */
        private String delStatus;
        private String signInDaySum;
        /**
         * The counts are strings as well; showing one needs no conversion, but arithmetic on it
         * needs parsing first.
         */
        private String commentNum;
        private String shareNum;
        private String thumbsUpNum;
        private String praised;
        private String status;
        /**
         * comment reuses the comment list's Data, giving a count and a list of CommentData; it is
         * null when the response has no comment block.
         */
        private BookStoreRecordCommentListReceive.Data comment;
        private String actTitle;
        private String nickName;
        private String actId;
        private String createTime;
        private String avatar;

        public String getActId() {
            return actId;
        }

        public String getActTitle() {
            return actTitle;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<String> getBigImageUrlList() {
            return bigImageUrlList;
        }

        public BookStoreRecordCommentListReceive.Data getComment() {
            return comment;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDelStatus() {
            return delStatus;
        }

        public List<String> getImageUrlList() {
            return imageUrlList;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPraised() {
            return praised;
        }

        public String getShareNum() {
            return shareNum;
        }

        public String getSignInDaySum() {
            return signInDaySum;
        }

        public String getStatus() {
            return status;
        }

        public String getThumbsUpNum() {
            return thumbsUpNum;
        }
    }
}
