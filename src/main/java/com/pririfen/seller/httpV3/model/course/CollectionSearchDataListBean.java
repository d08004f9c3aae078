package com.pririfen.seller.httpV3.model.course;

import com.pririfen.seller.bean.HotCommand;

public class CollectionSearchDataListBean {
    private HotCommand command;
    private String albumTitle;
    private String readTimes;
    private String albumDesc;
    private String albumCount;
    private String albumCover;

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
}
