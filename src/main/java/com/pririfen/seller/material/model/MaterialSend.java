/*
 * Request built from a URL that carries paging and menu parameters as strings. These are whether
 * to include the menu, the page index, the page size, the data version and the menu id.
 */
package com.pririfen.seller.material.model;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class MaterialSend extends ApiRequest {
    /**
     * A string rather than a boolean; callers pick its value.
     */
    private String needMenu;
    /**
     * The index and size are strings, so callers format the numbers themselves, for example "1"
     * and "20".
     */
    private String pageIndex;
    private String pageSize;
    private String data_version;
    private String menuId;

    /**
     * The URL goes to ApiRequest, and every field starts null until set.
     */
    public MaterialSend(String url) {
        super(url);
    }

    public String getData_version() {
        return data_version;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getNeedMenu() {
        return needMenu;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setNeedMenu(String needMenu) {
        this.needMenu = needMenu;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
