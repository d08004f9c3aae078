package com.pririfen.audioplayerservice.event;

/**
 * Posted on the default EventBus to the audio player's screens and service. Types: 8388610 stop playback (timed
 * close), 8388611 the audio page reported its content height, 8388612 an album's listening info changed.
 * Posters set the type as setEventType, setCommand or setGravity (8388611 is Gravity.START's value).
 */
public class PlayerEvent {
    private int type;
    private int contentHeight;
    private String albumId;

    public void setEventType(int type) {
        this.type = type;
    }

    public void setCommand(int type) {
        this.type = type;
    }

    public void setGravity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getEventType() {
        return type;
    }

    /** In dp. */
    public void setHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumId() {
        return albumId;
    }
}
