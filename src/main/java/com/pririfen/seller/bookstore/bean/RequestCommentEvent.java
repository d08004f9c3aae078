/*
 * Event carrying the MediaPlayerListChild item a comment request refers to; playInfo stays null
 * until setPlayInfo is called.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;

public class RequestCommentEvent {
    public RequestCommentEvent() {
        //请求评论
    }

    private MediaPlayerListChild playInfo;

    public MediaPlayerListChild getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(MediaPlayerListChild playInfo) {
        this.playInfo = playInfo;
    }
}
