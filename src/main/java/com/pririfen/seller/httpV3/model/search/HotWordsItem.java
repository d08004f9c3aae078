/*
 * Mutable hot word entry with a colorType, a name, a url and a HotCommand, each with a getter and
 * a setter that store and return the value as given; colorType is text, so any choice made from it
 * compares strings.
 */
package com.pririfen.seller.httpV3.model.search;

import com.pririfen.seller.bean.HotCommand;

public class HotWordsItem {
    private String colorType;
    private String name;
    private String url;
    private HotCommand command;

    public String getColorType() {
        return colorType;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public HotCommand getCommand() {
        return command;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCommand(HotCommand command) {
        this.command = command;
    }
}
