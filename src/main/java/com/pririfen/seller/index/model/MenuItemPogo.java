/*
 * Copies a DVDMenuItem's id, title, both icons and width into a plain holder. The caller can add
 * the item's screen position afterwards through setUiIndex.
 */
package com.pririfen.seller.index.model;

import com.pririfen.seller.httpV3.model.menu.DVDMenuItem;

/**
 * 首页顶部的一个菜单（标签）：id、标题、选中与未选中的图标、宽度，以及在界面上的位置
 */
public class MenuItemPogo {
    private String id;
    private String title;
    private String selected_icon;
    private String unselected_icon;
    private String width;
    /**
     * fromMenuItem never sets this, so it stays 0 until setUiIndex is called; no getter reads it
     * here.
     */
    private int uiIndex;

    /**
     * A null menu item gives null.
     */
    public static MenuItemPogo fromMenuItem(DVDMenuItem item) {
        if (item == null) {
            return null;
        }
        MenuItemPogo pogo = new MenuItemPogo();
        pogo.id = item.getId();
        pogo.title = item.getTitle();
        pogo.selected_icon = item.getSelected_icon();
        pogo.unselected_icon = item.getUnselected_icon();
        // The width is copied as the item's string, with no parsing or unit conversion.
        pogo.width = item.getWidth();
        return pogo;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSelected_icon() {
        return selected_icon;
    }

    public String getUnselected_icon() {
        return unselected_icon;
    }

    public String getWidth() {
        return width;
    }

    public void setUiIndex(int uiIndex) {
        this.uiIndex = uiIndex;
    }
}
