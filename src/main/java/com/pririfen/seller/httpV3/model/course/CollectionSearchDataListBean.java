/*
 * One album search entry: a HotCommand plus the album's title, read times, description, count,
 * cover and id, every field except the command held as a string.
 */
package com.pririfen.seller.httpV3.model.course;

import com.pririfen.seller.bean.HotCommand;

public class CollectionSearchDataListBean {
    private HotCommand command;
    private String albumTitle;
    private String readTimes;
    private String albumDesc;
    /**
     * The count is a string, so code that sums or compares it must parse it and handle null or
     * non-numeric text itself.
     */
    private String albumCount;
    private String albumCover;
    /**
     * albumId is null until setAlbumId runs, and it is the only field here that identifies the
     * album.
     */
    private String albumId;

    public HotCommand getCommand() {
        return command;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getReadTimes() {
        return readTimes;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public String getAlbumCount() {
        return albumCount;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCount(String albumCount) {
        this.albumCount = albumCount;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setCommand(HotCommand command) {
        this.command = command;
    }

    public void setReadTimes(String readTimes) {
        this.readTimes = readTimes;
    }
}
