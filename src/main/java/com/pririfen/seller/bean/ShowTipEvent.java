/*
 * Carries a command as plain text and an icon URL string, with plain getters and setters and no
 * checks, so either may be null.
 */
package com.pririfen.seller.bean;

public class ShowTipEvent {
    private String command;
    private String iconUrl;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
