/*
 * Menu payload extending ApiResponseMsgData: two DVDMenuItem lists, list and menuList, plus a
 * single menuMore item and a menuShow string, each behind a plain getter and setter.
 */
package com.pririfen.seller.httpV3.model.menu;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

/**
 * 菜单的响应对象
 *
 */

public class MenuData extends ApiResponseMsgData{
    private List<DVDMenuItem> list;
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

    /**
     * Stores the caller's list instance without copying, so later changes to that list show
     * through getList.
     */
    public void setList(List<DVDMenuItem> list) {
        this.list = list;
    }

    public void setMenuList(List<DVDMenuItem> menuList) {
        this.menuList = menuList;
    }

    public void setMenuMore(DVDMenuItem menuMore) {
        this.menuMore = menuMore;
    }

    public void setMenuShow(String menuShow) {
        this.menuShow = menuShow;
    }
}
