/*
 * Holds the details for one live session: a stream name, a URL and a chat-room id. Building it
 * from a VLiveRoomInfoData fills all three. The two-string constructor logs and sets only the
 * stream and the URL, so the room id stays null until setRoomId is called.
 */
package com.pririfen.seller.video.model;

import android.support.annotation.NonNull;

import com.pririfen.seller.log.BLog;
import com.pririfen.seller.video.model.bean.VLiveRoomInfoData;

public class DVDLiveInfo implements ILiveInfo {
    // 聊天室房间号
    private String mRoomId;
    private String mStream;
    private String mPlayerUrl;

    public DVDLiveInfo() {
    }

    public DVDLiveInfo(@NonNull VLiveRoomInfoData roomInfoData) {
        // The RTMP publish URL is stored as the player URL, so getPlayerUrl returns the publish
        // address for objects built this way.
        this(roomInfoData.getStream(), roomInfoData.getRtmpPublishUrl());
        this.mRoomId = roomInfoData.getChatroomId();
    }

    public DVDLiveInfo(String stream, String playerUrl) {
        BLog.d("stream: %s | playerUrl: %s", stream, playerUrl);
        mStream = stream;
        mPlayerUrl = playerUrl;
    }

    @Override
    public String getStream() {
        return mStream;
    }

    public void setStream(String stream) {
        mStream = stream;
    }

    @Override
    public String getPlayerUrl() {
        return mPlayerUrl;
    }

    public void setPlayerUrl(String playerUrl) {
        mPlayerUrl = playerUrl;
    }

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    public void setRoomId(String mRoomId) {
        this.mRoomId = mRoomId;
    }
}
