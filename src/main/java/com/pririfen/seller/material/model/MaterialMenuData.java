/*
 * Holds the menu list that MaterialModel copies into its menus. A null or empty list makes refresh
 * fail and makes a root cache load be dropped. It also carries an md5DataVersion string.
 */
package com.pririfen.seller.material.model;

import java.util.List;

/**
 *
 * 素材城
 */
public class MaterialMenuData {

    private String md5DataVersion;
    private List<MaterialMenu> menuList;

    public String getMd5DataVersion() {
        return md5DataVersion;
    }

    public List<MaterialMenu> getMenuList() {
        return menuList;
    }

    public void setMd5DataVersion(String md5DataVersion) {
        this.md5DataVersion = md5DataVersion;
    }

    public void setMenuList(List<MaterialMenu> menuList) {
        this.menuList = menuList;
    }
}
