package com.pririfen.seller.httpV3.model.appUpdate;

import java.util.List;

/**
 * A timed campaign entry: id, start and end times as text, background colour, command, image URL
 * and a list of icons. Each icon has a normal image, a focused image and a position. All values
 * are read-only.
 */
public class AppUpdateActionData {
    private List<IconBean> iconList;
    private String startTime;
    private String endTime;
    private String backgroundColor;
    private String id;
    private String cmd;
    private String imgUrl;

    public List<IconBean> getIconList() {
        return iconList;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getId() {
        return id;
    }

    public String getCmd() {
        return cmd;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Static, so an icon can exist without an enclosing AppUpdateActionData instance.
     */
    public static class IconBean {
        private String icon;
        private String focusIcon;
        /**
         * Held as text, so any ordering by position needs parsing by the caller.
         */
        private String position;

        public String getIcon() {
            return icon;
        }

        public String getFocusIcon() {
            return focusIcon;
        }

        public String getPosition() {
            return position;
        }
    }
}
