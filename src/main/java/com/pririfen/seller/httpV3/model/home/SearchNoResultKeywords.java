/*
 * Mutable pair of a name and a HotCommand, each with a getter and a setter; setCommand keeps the
 * reference it is given, so later changes to that HotCommand show through here.
 */
package com.pririfen.seller.httpV3.model.home;

import com.pririfen.seller.bean.HotCommand;

public class SearchNoResultKeywords {
    private HotCommand command;
    private String name;

    public HotCommand getCommand() {
        return command;
    }

    public String getName() {
        return name;
    }

    public void setCommand(HotCommand command) {
        this.command = command;
    }

    public void setName(String name) {
        this.name = name;
    }
}
