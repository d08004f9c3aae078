/*
 * A plain holder of two strings, a menu id and a title, filled through its setters.
 */
package com.pririfen.seller.template.model;

/**
 * 首页菜单的一项：菜单id与标题
 */
public class FeedMItemMenuPOJO {
    private String menuId;
    private String title;

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
