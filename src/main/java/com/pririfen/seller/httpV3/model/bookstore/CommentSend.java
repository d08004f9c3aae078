/*
 * Request that posts a comment: its text and the album and music ids it belongs to, added to the
 * common ApiRequest parameters.
 */
package com.pririfen.seller.httpV3.model.bookstore;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class CommentSend extends ApiRequest {
    /**
     * Session key and shop URL are read from UserSession at construction, not at send time.
     */
    public CommentSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String content;
    /**
     * Both ids stay null until set.
     */
    private String albumId;
    private String musicId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getContent() {
        return content;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getMusicId() {
        return musicId;
    }
}
