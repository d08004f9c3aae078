package com.pririfen.seller.httpV3.model.menu;

import com.pririfen.seller.bean.HotCommand;

public class DVDMenuItem {
    private String id;
    private String imgUrl;
    private HotCommand command;
    private String imgurl;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public HotCommand getCommand() {
        return command;
    }

    public String getImgurl() {
        return imgurl;
    }
}
