/*
 * Plain mutable holder for one menu entry: its id, title and page, all strings and all null until
 * set.
 */
package com.pririfen.seller.material.model;

public class MaterialMenu {
    private String menuId;
    private String title;
    private String page;

    public String getMenuId() {
        return menuId;
    }

    public String getPage() {
        return page;
    }

    public String getTitle() {
        return title;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
