/*
 * Holds a feed button's name and its command for use inside the app, and is built from the HTTP
 * button model by the static convertFrom.
 */
package com.pririfen.seller.template.model;

import android.support.annotation.Nullable;

import com.pririfen.seller.httpV3.model.home.FeedItemButtonData;

/**
 * 类描述：FeedItem的按钮部分POJO(对内http的POJO)
 *
 */

public class FeedItemButtonDataPOJO {
    private String name;

    private FeedItemCommandDataPOJO command;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FeedItemCommandDataPOJO getCommand() {
        return command;
    }

    public void setCommand(FeedItemCommandDataPOJO command) {
        this.command = command;
    }

    /**
     * Returns null for a null button. The command is converted without a log record and is null
     * when the raw button has none.
     */
    @Nullable
    public static FeedItemButtonDataPOJO convertFrom(FeedItemButtonData data) {
        if (data == null) {
            return null;
        }
        FeedItemButtonDataPOJO pojo = new FeedItemButtonDataPOJO();

        pojo.setName(data.getName());
        pojo.setCommand(FeedItemCommandDataPOJO.convertFrom(data.getCommand()));

        return pojo;
    }

}
