/*
 * Read-only invite data made of images, a name, a description, a HotCommand and three flag
 * strings. With getters only, the values come from something that fills fields directly, such as a
 * JSON reader, and stay null when absent.
 */
package com.pririfen.seller.bean;

public class GroupInviteData {
    private String bgImage;
    /**
     * isAdviser, showDialog and showTip are strings rather than booleans, so each caller has to
     * interpret the text itself.
     */
    private String isAdviser;
    private HotCommand command;
    private String imageUrl;
    private String desc;
    private String name;
    private String advIcon;
    private String showDialog;
    private String showTip;

    public String getBgImage() {
        return bgImage;
    }

    public String getIsAdviser() {
        return isAdviser;
    }

    public HotCommand getCommand() {
        return command;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getAdvIcon() {
        return advIcon;
    }

    public String getShowDialog() {
        return showDialog;
    }

    public String getShowTip() {
        return showTip;
    }
}
