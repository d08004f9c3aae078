package com.pririfen.seller.dvdbusiness.player.bean;

public class AudioPlayerEvent {
    private int playStatus;
    private String musicId;

    public String getMusicId() {
        return musicId;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }
}
