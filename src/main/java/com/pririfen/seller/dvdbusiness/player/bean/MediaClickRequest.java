/*
 * Passes its endpoint URL to ApiRequest and carries musicId and albumId strings, both null until
 * their setters are called.
 */
package com.pririfen.seller.dvdbusiness.player.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class MediaClickRequest extends ApiRequest {
    private String musicId;
    private String albumId;

    public MediaClickRequest(String url) {
        super(url);
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }
}
