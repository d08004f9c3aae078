package com.pririfen.seller.httpV3.model.bookstore;

/**
 * The comment just created, as the server answers it.
 */
public class CommentData {
    private String commentId;

    public String getCommentId() {
        return commentId;
    }
}
