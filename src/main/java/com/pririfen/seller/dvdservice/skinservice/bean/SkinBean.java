/*
 * A skin configuration bean marked @KeepBean. It holds a start and end time as strings, a urlCmd,
 * a list of ViewListData tab entries, and per-view styling strings such as colours, alpha and
 * font. Each field has a plain getter and setter, so values go in and come out unchanged, with no
 * parsing or validation.
 */
package com.pririfen.seller.dvdservice.skinservice.bean;

import com.pririfen.common.dvdhttp.bean.KeepBean;

import java.util.List;

@KeepBean
public class SkinBean {

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    private String urlCmd;

    /**
     * Per-tab entries; null until set.
     */
    private List<ViewListData> listData;

    private String specificTextColor;
    private String viewId;
    private String imageName;
    private String backgroundColor;
    private String bottomLineColor;
    /**
     * Alpha is kept as a string; nothing here converts it to a number.
     */
    private String alpha;
    private String defaultTextColor;
    private String textSelectedColor;

    private String textFont;
    private String textColor;

    public String getAlpha() {
        return alpha;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBottomLineColor() {
        return bottomLineColor;
    }

    public String getDefaultTextColor() {
        return defaultTextColor;
    }

    /**
     * Returned exactly as stored, so any date parsing or window check must happen in the caller.
     */
    public String getEndTime() {
        return endTime;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this bean.
     */
    public List<ViewListData> getListData() {
        return listData;
    }

    public String getSpecificTextColor() {
        return specificTextColor;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTextFont() {
        return textFont;
    }

    public String getTextSelectedColor() {
        return textSelectedColor;
    }

    public String getUrlCmd() {
        return urlCmd;
    }

    public String getViewId() {
        return viewId;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBottomLineColor(String bottomLineColor) {
        this.bottomLineColor = bottomLineColor;
    }

    public void setDefaultTextColor(String defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes by the caller are
     * visible here.
     */
    public void setListData(List<ViewListData> listData) {
        this.listData = listData;
    }

    public void setSpecificTextColor(String specificTextColor) {
        this.specificTextColor = specificTextColor;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextFont(String textFont) {
        this.textFont = textFont;
    }

    public void setTextSelectedColor(String textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
    }

    public void setUrlCmd(String urlCmd) {
        this.urlCmd = urlCmd;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }
}
