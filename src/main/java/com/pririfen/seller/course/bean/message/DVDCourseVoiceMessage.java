/*
 * Voice message of a course live room. It carries a serializable audio address and an in-memory
 * Uri, plus duration, listened state, a playing flag and a list position, all plain fields with
 * accessors.
 */
package com.pririfen.seller.course.bean.message;

import android.net.Uri;

import com.pririfen.seller.video.model.message.DVDZBMessage;

/**
 * 课程直播：语音消息
 */
public class DVDCourseVoiceMessage extends DVDZBMessage {

    /**
     * audioURL is the address that survives serialization, while uri is transient and null on a
     * deserialized copy until set again.
     */
    private String audioURL;
    /** 本地文件或远程地址；Uri 不能序列化 **/
    private transient Uri uri;
    /** 秒 **/
    private int duration;
    private String extra;
    /** 0 未听，1 已听 **/
    private int readState;
    /**
     * The flag is read through isPlaying() and written through setIsPlay(). It is not transient,
     * so it is serialized with the rest of the message.
     */
    private boolean isPlay;
    /** 在消息列表中的位置 **/
    private int position;

    public String getAudioURL() {
        return audioURL;
    }

    public void setAudioURL(String audioURL) {
        this.audioURL = audioURL;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public boolean isPlaying() {
        return isPlay;
    }

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The position is stored as given; nothing in this class updates it when the list changes.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
