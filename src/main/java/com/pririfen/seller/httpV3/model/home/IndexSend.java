/*
 * Request object for the index call with a data version, a menu id and a page index, all strings
 * that stay null until set; the URL suffix passes to ApiRequest unchanged.
 */
package com.pririfen.seller.httpV3.model.home;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class IndexSend extends ApiRequest {
    public IndexSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String data_version;
    private String menuId;
    /**
     * pageIndex is text, so a page number is converted before it is set, for example page 2
     * becomes setPageIndex("2").
     */
    private String pageIndex;

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getData_version() {
        return data_version;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getPageIndex() {
        return pageIndex;
    }
}
