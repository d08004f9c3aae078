/*
 * Holds the body of one home feed item: a template id, display values such as height, background
 * color and image urls, timing strings, child data, an optional command, url or html content, and
 * left and right course columns. It is a plain holder with a getter and setter for each field and
 * no logic, so every field is null or 0 until it is set.
 */
package com.pririfen.seller.httpV3.model.home;

import java.util.List;

public class FeedItemBodyData {
    private String tplId;
    /**
     * The only numeric field; every other scalar value, including times and colors, is kept as a
     * string.
     */
    private int height;
    private String bgColor;
    /**
     * showTime and endTime are plain strings; no parsing or comparison happens here.
     */
    private String showTime;
    private String endTime;
    private String imageUrl;
    private String titleImageUrl;
    /**
     * Child entries of this body; null until set.
     */
    private List<FeedItemBodyChildData> dataList;
    private FeedItemCommandData command;
    private String url;
    private String html;
    private String leftTitle;
    private String rightTitle;
    /**
     * Stored as a string, not a boolean.
     */
    private String isTimeshop;
    /**
     * Either list may be null while the other is set.
     */
    private List<FeedItemCourseContent> leftContent;
    private List<FeedItemCourseContent> rightContent;

    public List<FeedItemCourseContent> getLeftContent() {
        return leftContent;
    }

    public String getIsTimeshop() {
        return isTimeshop;
    }

    public void setIsTimeshop(String isTimeshop) {
        this.isTimeshop = isTimeshop;
    }

    public void setLeftContent(List<FeedItemCourseContent> leftContent) {
        this.leftContent = leftContent;
    }

    public List<FeedItemCourseContent> getRightContent() {
        return rightContent;
    }

    public void setRightContent(List<FeedItemCourseContent> rightContent) {
        this.rightContent = rightContent;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    /**
     * Declared after its accessors; field order has no effect on them.
     */
    private String line;

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTplId() {
        return tplId;
    }

    public void setTplId(String tplId) {
        this.tplId = tplId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        this.titleImageUrl = titleImageUrl;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this object.
     */
    public List<FeedItemBodyChildData> getDataList() {
        return dataList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public FeedItemCommandData getCommand() {
        return command;
    }

    public void setCommand(FeedItemCommandData command) {
        this.command = command;
    }

    /**
     * Stores the caller's list reference directly.
     */
    public void setDataList(List<FeedItemBodyChildData> dataList) {
        this.dataList = dataList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
