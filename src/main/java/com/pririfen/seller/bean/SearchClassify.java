/*
 * Pairs a name with a HotCommand; both have plain getters and setters without checks, so either
 * may be null.
 */
package com.pririfen.seller.bean;

public class SearchClassify {
    private String name;
    private HotCommand command;

    public String getName() {
        return name;
    }

    public HotCommand getCommand() {
        return command;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCommand(HotCommand command) {
        this.command = command;
    }
}
