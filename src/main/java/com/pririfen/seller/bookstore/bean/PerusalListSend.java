/*
 * Request parameters for a perusal list: album and music ids, a sort value and sort number, and an
 * access token with its expiry, all strings, with the url handed to ApiRequest.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class PerusalListSend extends ApiRequest {
    private String albumId;
    private String musicId;
    private String sort;
    private String sortNo;
    /**
     * access_token and expires_in keep underscore names, and their getters and setters use the
     * same spelling.
     */
    private String access_token;
    /**
     * expires_in is a string; this class does not track or check expiry.
     */
    private String expires_in;

    public PerusalListSend(String url) {
        super(url);
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getSort() {
        return sort;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }
}
