/*
 * Read-only share settings made of an int type, two booleans and two strings; if nothing assigns
 * them, type reads 0, both flags read false and the strings read null.
 */
package com.pririfen.seller.httpV3.model.home;

public class IndexShareInfo {
    private int type;
    private boolean showSpread;
    private String name;
    private boolean show;
    private String cmd;

    public int getType() {
        return type;
    }

    public boolean isShowSpread() {
        return showSpread;
    }

    public String getName() {
        return name;
    }

    public boolean isShow() {
        return show;
    }

    public String getCmd() {
        return cmd;
    }
}
