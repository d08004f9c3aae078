package com.pririfen.seller.bean;

/**
 * One recent search: the key, its label (type) and the command to run, both optional.
 */
public class SearchHistoryBean {
    private String key;
    private HotCommand command;
    private String type;

    public SearchHistoryBean(String key, String type, HotCommand command) {
        this.key = key;
        this.type = type;
        this.command = command;
    }

    public String getKey() {
        return key;
    }

    public HotCommand getCommand() {
        return command;
    }

    public String getType() {
        return type;
    }
}
