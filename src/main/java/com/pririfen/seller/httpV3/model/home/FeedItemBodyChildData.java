/*
 * No constructor or setter assigns these fields, so code outside the class can fill them only by
 * reflection, and a plain new instance returns null from every getter.
 */
package com.pririfen.seller.httpV3.model.home;

/**
 * One entry of a home feed item body: title, prices, image, times and its command.
 */
public class FeedItemBodyChildData {
    private String title;
    private String position;
    /**
     * Both prices are strings, so any comparison or arithmetic on them means parsing by the
     * caller; the getters return them exactly as stored.
     */
    private String nowPrice;
    private String prePrice;
    private String imageUrl;
    private String startTime;
    private String timeshopActId;
    private String limitTag;
    private String timeshopIncome;
    /**
     * The nested command is a FeedItemCommandData whose content and log are also read-only
     * strings; like every field here it is null when nothing filled it.
     */
    private FeedItemCommandData command;

    public String getTitle() {
        return title;
    }

    public String getPosition() {
        return position;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public String getPrePrice() {
        return prePrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTimeshopActId() {
        return timeshopActId;
    }

    public String getLimitTag() {
        return limitTag;
    }

    public String getTimeshopIncome() {
        return timeshopIncome;
    }

    public FeedItemCommandData getCommand() {
        return command;
    }
}
