/*
 * Menu section of the home data: a list of menus plus an md5 version string.
 * IndexFeedItemDataPOJO.convertFrom builds it from MaterialMenuData, copying each menu's id and
 * title.
 */
package com.pririfen.seller.template.model;

import java.util.List;

public class FeedItemMenuDataPOJO {
    private String md5DataVersion;
    private List<FeedMItemMenuPOJO> menuList;

    public String getMd5DataVersion() {
        return md5DataVersion;
    }

    public void setMd5DataVersion(String md5DataVersion) {
        this.md5DataVersion = md5DataVersion;
    }

    public List<FeedMItemMenuPOJO> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<FeedMItemMenuPOJO> menuList) {
        this.menuList = menuList;
    }
}
