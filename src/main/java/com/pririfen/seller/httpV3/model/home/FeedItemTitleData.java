/*
 * Read-only title data; nothing in the class assigns its eight fields, so every getter returns
 * null on a plain new instance.
 */
package com.pririfen.seller.httpV3.model.home;

/**
 * The title of a home feed item: template, colours, names, image, button and command.
 */
public class FeedItemTitleData {
    private String tplId;
    /**
     * bgColor is kept as a string, so turning it into a colour happens outside this class.
     */
    private String bgColor;
    private String name;
    private String imageUrl;
    /**
     * The title reaches a command in two ways: through btn, whose FeedItemButtonData holds its own
     * command, and through this class's own command field, which is a separate field.
     */
    private FeedItemButtonData btn;
    private String leftTitle;
    private String rightTitle;
    private FeedItemCommandData command;

    public String getTplId() {
        return tplId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public FeedItemButtonData getBtn() {
        return btn;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public FeedItemCommandData getCommand() {
        return command;
    }
}
