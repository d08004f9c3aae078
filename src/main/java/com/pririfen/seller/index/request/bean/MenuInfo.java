/*
 * Holds the menu block of the index data: two item lists, a more item and a show flag kept as a
 * string.
 */
package com.pririfen.seller.index.request.bean;

import com.pririfen.seller.httpV3.model.menu.DVDMenuItem;

import java.util.List;

public class MenuInfo implements IndexData {

    /**
     * A second item list. MenuItemDataPogo.fromMenuInfo reads menuList and ignores this one.
     */
    private List<DVDMenuItem> list;
    /**
     * Source list for the menu model. Each item is converted in order, and its position becomes
     * the item's UI index.
     */
    private List<DVDMenuItem> menuList;
    private DVDMenuItem menuMore;
    private String menuShow;


    public List<DVDMenuItem> getList() {
        return list;
    }

    public List<DVDMenuItem> getMenuList() {
        return menuList;
    }

    public DVDMenuItem getMenuMore() {
        return menuMore;
    }

    public String getMenuShow() {
        return menuShow;
    }

    public void setList(List<DVDMenuItem> list) {
        this.list = list;
    }

    public void setMenuList(List<DVDMenuItem> menuList) {
        this.menuList = menuList;
    }

    public void setMenuMore(DVDMenuItem menuMore) {
        this.menuMore = menuMore;
    }

    public void setMenuShow(String str) {
        this.menuShow = str;
    }

}
