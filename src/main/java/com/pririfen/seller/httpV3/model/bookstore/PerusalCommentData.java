/*
 * Read-only model of a comment page: a list of CommentDataListBean entries, share details, and a
 * flag and several counters held as strings. It exposes getters only.
 */
package com.pririfen.seller.httpV3.model.bookstore;

import com.pririfen.seller.bookstore.bean.ShareInfoBean;

import java.util.List;

public class PerusalCommentData {
    /**
     * Kept as a string, so any test of whether more pages exist must compare or parse its text.
     */
    private String hasMore;
    private String isFavored;
    private ShareInfoBean shareInfo;
    private String commentNum;
    private String shareNum;
    private String favorNum;
    /**
     * Null until something fills it, since the field has no initializer; check it before
     * iterating.
     */
    private List<CommentDataListBean> commentList;

    public String getHasMore() {
        return hasMore;
    }

    public String getIsFavored() {
        return isFavored;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public String getFavorNum() {
        return favorNum;
    }

    public List<CommentDataListBean> getCommentList() {
        return commentList;
    }
}
