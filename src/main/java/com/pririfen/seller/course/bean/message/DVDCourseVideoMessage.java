/*
 * Video message of a course live room. It holds a video address, a duration, a cover as both a url
 * string and an in-memory Uri, dimensions and an extra string.
 */
package com.pririfen.seller.course.bean.message;

import android.net.Uri;

import com.pririfen.seller.video.model.message.DVDZBMessage;

/**
 * 课程直播：视频消息
 */
public class DVDCourseVideoMessage extends DVDZBMessage {

    private String videoURL;
    private int duration;
    private String coverUrl;
    /**
     * coverUri is transient, so only coverUrl survives serialization, and a rebuilt copy has
     * coverUri null until it is set.
     */
    private transient Uri coverUri;
    /**
     * Width and height are strings that have setters but no getters in this class.
     */
    private String width;
    private String height;
    /**
     * extra is passed through untouched; nothing here reads its contents.
     */
    private String extra;

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(Uri coverUri) {
        this.coverUri = coverUri;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
