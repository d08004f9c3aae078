package com.pririfen.seller.httpV3.model.profile;

/**
 * One entry of the seller profile's function list: its title, icon, the command it runs and its position code.
 */
public class EntryListItem {
    private String title;
    private String icon;
    private String cmd;
    private String positionCode;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getCmd() {
        return cmd;
    }

    public String getPositionCode() {
        return positionCode;
    }
}
