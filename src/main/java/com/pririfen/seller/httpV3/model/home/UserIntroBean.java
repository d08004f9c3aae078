/*
 * Holds two strings, cmd and icon, declared together on one line, each with a plain getter and
 * setter.
 */
package com.pririfen.seller.httpV3.model.home;

public class UserIntroBean {

    private String cmd, icon;

    public String getCmd() {
        return cmd;
    }

    public String getIcon() {
        return icon;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
