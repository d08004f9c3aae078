package com.pririfen.common.dvduikit.tablayout.bean;

/**
 * One tab of a SlidingTabLayout: its title, the icon URLs for the selected and unselected state,
 * and the icon width.
 */
public class SlidingTabData {
    private String title;
    private String selected_icon;
    private String unselected_icon;
    private String width;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelected_icon() {
        return selected_icon;
    }

    public void setSelected_icon(String selected_icon) {
        this.selected_icon = selected_icon;
    }

    public String getUnselected_icon() {
        return unselected_icon;
    }

    public void setUnselected_icon(String unselected_icon) {
        this.unselected_icon = unselected_icon;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
