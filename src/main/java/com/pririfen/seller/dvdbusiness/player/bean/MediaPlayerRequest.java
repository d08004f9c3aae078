/*
 * Passes its endpoint URL to ApiRequest and carries album and track ids, sort settings, a device
 * id and an access_token and expires_in pair, all strings set after construction.
 */
package com.pririfen.seller.dvdbusiness.player.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class MediaPlayerRequest extends ApiRequest {
    private String albumId;
    /**
     * These snake-case names match XMLYToken's getters, so a received token can be passed through
     * unchanged with getAccess_token and getExpires_in.
     */
    private String access_token;
    private String expires_in;
    /**
     * sort and sortNo are separate strings; setting one leaves the other null unless it is set
     * too.
     */
    private String sort;
    private String sortNo;
    private String musicId;
    private String device_id;

    public MediaPlayerRequest(String url) {
        super(url);
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getMusicId() {
        return musicId;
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

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }
}
