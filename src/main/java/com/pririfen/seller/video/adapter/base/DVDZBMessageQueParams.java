package com.pririfen.seller.video.adapter.base;

/**
 * What a message queue adapter needs to join a room: the chat room id, and for history the live
 * id with the time span to replay.
 */
public class DVDZBMessageQueParams {
    private String roomId;
    private String liveId;
    private long startTime;
    private long length;

    public DVDZBMessageQueParams(String roomId) {
        this.roomId = roomId;
    }

    public DVDZBMessageQueParams(String roomId, String liveId, long startTime, long length) {
        this.roomId = roomId;
        this.liveId = liveId;
        this.startTime = startTime;
        this.length = length;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getLiveId() {
        return liveId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLength() {
        return length;
    }
}
