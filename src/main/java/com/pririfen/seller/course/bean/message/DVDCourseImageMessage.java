/*
 * Image message of a course live room. Its thumbnail, source and remote Uris live only in memory.
 * The width, height and extra strings are ordinary fields and go along with the message when it is
 * serialized.
 */
package com.pririfen.seller.course.bean.message;

import android.net.Uri;
import android.widget.RelativeLayout;

import com.pririfen.seller.video.model.message.DVDZBMessage;

/**
 * 课程直播：图片消息
 */
public class DVDCourseImageMessage extends DVDZBMessage {

    /**
     * All three Uri fields are transient, so default serialization leaves them out and a rebuilt
     * copy has them null until they are set again.
     */
    private transient Uri thumUri;
    private transient Uri sourceUri;
    private transient Uri remoteUri;
    /**
     * Width and height are kept as strings and have setters but no getters in this class.
     */
    private String width;
    private String height;
    /**
     * extra is held as a raw string; this class never parses it.
     */
    private String extra;
    /** 显示这条消息的视图 **/
    private transient RelativeLayout currentView;

    public Uri getThumUri() {
        return thumUri;
    }

    public void setThumUri(Uri thumUri) {
        this.thumUri = thumUri;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public void setSourceUri(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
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

    public RelativeLayout getCurrentView() {
        return currentView;
    }

    /**
     * The view is stored by reference only and, being transient, is never serialized with the
     * message.
     */
    public void setCurrentView(RelativeLayout currentView) {
        this.currentView = currentView;
    }
}
