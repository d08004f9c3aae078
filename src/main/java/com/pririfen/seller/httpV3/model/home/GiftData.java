/*
 * Read-only gift entry with a status, an image URL, a link and a HotCommand; status is a String
 * rather than a number or flag, so checks on it compare text.
 */
package com.pririfen.seller.httpV3.model.home;

import com.pririfen.seller.bean.HotCommand;

public class GiftData {
    private String status;
    private String imgUrl;
    private HotCommand command;
    private String link;

    public String getStatus() {
        return status;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public HotCommand getCommand() {
        return command;
    }

    public String getLink() {
        return link;
    }
}
