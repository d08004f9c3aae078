/*
 * Builds the menu model from one of two sources: a received menu response or the menu block of the
 * index data. Both factories pass each raw item through MenuItemPogo.fromMenuItem and copy the
 * more item and the show flag unchanged. Only the response path also carries a data version. Each
 * kept item records its position in the source list, so the indices skip a number wherever an item
 * was dropped.
 */
package com.pririfen.seller.index.model;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.seller.httpV3.model.menu.DVDMenuItem;
import com.pririfen.seller.httpV3.model.menu.MenuData;
import com.pririfen.seller.httpV3.model.menu.MenuReceive;
import com.pririfen.seller.index.request.bean.MenuInfo;

import java.util.ArrayList;
import java.util.List;

public class MenuItemDataPogo {
    private String dataVersion;
    private List<MenuItemPogo> menuList;
    private DVDMenuItem menuMore;
    private String menuShow;

    /**
     * Returns null when the response or its data block is missing. Otherwise it always returns an
     * object, and its menuList stays null when the source list is null or empty.
     */
    public static MenuItemDataPogo fromReceive(MenuReceive menuReceive) {
        if (menuReceive == null || menuReceive.getData() == null) {
            return null;
        }
        MenuData data = menuReceive.getData();
        MenuItemDataPogo pogo = new MenuItemDataPogo();
        pogo.setDataVersion(menuReceive.getData_version());
        pogo.setMenuMore(data.getMenuMore());
        pogo.setMenuShow(data.getMenuShow());
        List<DVDMenuItem> menuList = data.getMenuList();
        if (!CollectionUtils.isEmpty(menuList)) {
            pogo.menuList = new ArrayList<>();
            int size = menuList.size();
            for (int i = 0; i < size; i++) {
                MenuItemPogo menuItemPogo = MenuItemPogo.fromMenuItem(menuList.get(i));
                if (menuItemPogo == null) {
                    continue;
                }
                // The index comes from the source list, not the output list. For example, if item
                // 1 of three converts to null, the two kept items get indices 0 and 2.
                menuItemPogo.setUiIndex(i);
                pogo.menuList.add(menuItemPogo);
            }
        }
        return pogo;
    }

    /**
     * Runs the same conversion as fromReceive. MenuInfo has no data version, so dataVersion stays
     * null here, and the separate list field of MenuInfo is never read.
     */
    public static MenuItemDataPogo fromMenuInfo(MenuInfo menuInfo) {
        if (menuInfo == null) {
            return null;
        }
        MenuItemDataPogo pogo = new MenuItemDataPogo();
        pogo.setMenuMore(menuInfo.getMenuMore());
        pogo.setMenuShow(menuInfo.getMenuShow());
        List<DVDMenuItem> menuList = menuInfo.getMenuList();
        if (!CollectionUtils.isEmpty(menuList)) {
            pogo.menuList = new ArrayList<>();
            int size = menuList.size();
            for (int i = 0; i < size; i++) {
                MenuItemPogo menuItemPogo = MenuItemPogo.fromMenuItem(menuList.get(i));
                if (menuItemPogo == null) {
                    continue;
                }
                menuItemPogo.setUiIndex(i);
                pogo.menuList.add(menuItemPogo);
            }
        }
        return pogo;
    }

    public String getDataVersion() {
        return this.dataVersion;
    }

    public List<MenuItemPogo> getMenuList() {
        return this.menuList;
    }

    public DVDMenuItem getMenuMore() {
        return this.menuMore;
    }

    public String getMenuShow() {
        return this.menuShow;
    }

    public void setDataVersion(String str) {
        this.dataVersion = str;
    }

    public void setMenuList(List<MenuItemPogo> list) {
        this.menuList = list;
    }

    public void setMenuMore(DVDMenuItem dVDMenuItem) {
        this.menuMore = dVDMenuItem;
    }

    public void setMenuShow(String str) {
        this.menuShow = str;
    }
}
