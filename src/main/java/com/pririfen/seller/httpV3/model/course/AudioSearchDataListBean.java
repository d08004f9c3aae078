package com.pririfen.seller.httpV3.model.course;

import com.pririfen.seller.bean.HotCommand;

public class AudioSearchDataListBean {
    private HotCommand command;
    private String musicCover;
    private String musicTitle;
    private String musicDesc;
    private String musicTimes;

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
}
