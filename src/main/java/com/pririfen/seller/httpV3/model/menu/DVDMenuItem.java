/*
 * Read-only menu entry with an id, a title, a HotCommand, icon URLs and a width; nothing in the
 * class assigns the fields, so a bare instance reads null everywhere.
 */
package com.pririfen.seller.httpV3.model.menu;

import com.pririfen.seller.bean.HotCommand;

public class DVDMenuItem {
    private String id;
    /**
     * imgUrl and imgurl differ only in case, so they are two separate fields read through
     * getImgUrl and getImgurl.
     */
    private String imgUrl;
    private HotCommand command;
    private String imgurl;
    private String title;
    private String selected_icon;
    private String unselected_icon;
    /**
     * width is a string, so any number in it must be parsed by the caller.
     */
    private String width;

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

    public String getTitle() {
        return title;
    }

    public String getSelected_icon() {
        return selected_icon;
    }

    public String getUnselected_icon() {
        return unselected_icon;
    }

    public String getWidth() {
        return width;
    }
}
