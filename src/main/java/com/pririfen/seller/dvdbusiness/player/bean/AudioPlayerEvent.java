/*
 * Mutable event holding an int playStatus plus musicId, albumId and sortNo strings; playStatus
 * reads 0 and the strings read null until their setters run.
 */
package com.pririfen.seller.dvdbusiness.player.bean;

public class AudioPlayerEvent {
    private int playStatus;
    private String musicId;
    private String albumId;
    private String sortNo;

    public String getMusicId() {
        return musicId;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }
}
