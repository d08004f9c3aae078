/*
 * One audio search entry: a HotCommand plus cover, title, description, times and id strings for
 * the music item, each with its own getter and setter.
 */
package com.pririfen.seller.httpV3.model.course;

import com.pririfen.seller.bean.HotCommand;

public class AudioSearchDataListBean {
    /**
     * The HotCommand reference is stored as given, so a null one stays null and getCommand hands
     * back the same object that was set.
     */
    private HotCommand command;
    private String musicCover;
    private String musicTitle;
    private String musicDesc;
    private String musicTimes;
    private String musicId;

    public HotCommand getCommand() {
        return command;
    }

    public String getMusicCover() {
        return musicCover;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public String getMusicDesc() {
        return musicDesc;
    }

    public String getMusicTimes() {
        return musicTimes;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public void setMusicDesc(String musicDesc) {
        this.musicDesc = musicDesc;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicTimes(String musicTimes) {
        this.musicTimes = musicTimes;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public void setCommand(HotCommand command) {
        this.command = command;
    }
}
