/*
 * Describes a bottom navigation icon set for a limited period. The times and colour stay as the
 * raw strings they were stored as. Each IconPart pairs a slot with its normal and selected icon
 * URLs.
 */
package com.pririfen.seller.advertisement.appicon;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * 活动期间替换的底部导航图标：有效期（秒，十进制文本）、背景色、每个位置的普通与选中图标；
 * 以 JSON 保存，加载图片后得到每个位置的 Drawable（不保存）。
 */
public class AppIcon {
    /**
     * The time is kept as unparsed text, so nothing here checks that it is a number or that start
     * comes before end.
     */
    private String startTime;
    private String endTime;
    /**
     * The colour is stored as given, with no format check.
     */
    private String backgroundColor;
    private List<IconPart> iconPartList;
    /**
     * This is transient, so Gson neither writes nor reads it; after loading from JSON it is null
     * until setDrawableList is called.
     */
    private transient List<Drawable> drawableList;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public List<IconPart> getIconPartList() {
        return iconPartList;
    }

    public void setIconPartList(List<IconPart> iconPartList) {
        this.iconPartList = iconPartList;
    }

    /**
     * The list is stored as passed, with no copy and no check that its size matches iconPartList.
     */
    public void setDrawableList(List<Drawable> drawableList) {
        this.drawableList = drawableList;
    }

    /**
     * One slot of the bar, with its default and selected icon URLs kept as text.
     */
    public static class IconPart {
        private String defaultIconUrl;
        private String selectIconUrl;
        /**
         * The slot is kept as a string, not an index, so nothing here checks its range.
         */
        private String position;

        public String getDefaultIconUrl() {
            return defaultIconUrl;
        }

        public void setDefaultIconUrl(String defaultIconUrl) {
            this.defaultIconUrl = defaultIconUrl;
        }

        public String getSelectIconUrl() {
            return selectIconUrl;
        }

        public void setSelectIconUrl(String selectIconUrl) {
            this.selectIconUrl = selectIconUrl;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
}
