/*
 * Request model built on ApiRequest that names a comment together with a music id and an album id,
 * each a string set through its own setter.
 */
package com.pririfen.seller.httpV3.model.bookstore;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class ThumbUpSend extends ApiRequest {
    public ThumbUpSend(String urlSuffix) {
        super(urlSuffix);
    }

    /**
     * No field is checked or required here; any field left unset stays null.
     */
    private String commentId;
    private String musicId;
    private String albumId;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getAlbumId() {
        return albumId;
    }
}
