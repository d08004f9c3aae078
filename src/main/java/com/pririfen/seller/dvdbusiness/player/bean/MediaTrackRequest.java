/*
 * Carries a track's musicId and albumId, duration, played_secs, play_type, device_id and an
 * access_token and expires_in pair, all strings set after construction, with the endpoint URL
 * passed to ApiRequest.
 */
package com.pririfen.seller.dvdbusiness.player.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class MediaTrackRequest extends ApiRequest {
    /**
     * Same token pair and snake-case names as MediaPlayerRequest, so values read from XMLYToken
     * fit both requests.
     */
    private String access_token;
    private String expires_in;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    private String musicId;
    private String albumId;
    /**
     * duration and played_secs are strings, so a numeric count has to be converted first; for
     * example, String.valueOf(125) gives "125".
     */
    private String duration;
    private String played_secs;
    /**
     * play_type is free text as well; no constant in this class limits its values.
     */
    private String play_type;
    private String device_id;

    public MediaTrackRequest(String url) {
        super(url);
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDuration() {
        return duration;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getPlay_type() {
        return play_type;
    }

    public String getPlayed_secs() {
        return played_secs;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setPlay_type(String play_type) {
        this.play_type = play_type;
    }

    public void setPlayed_secs(String played_secs) {
        this.played_secs = played_secs;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }
}
