/*
 * Extends ApiResponseMsgData with a menuData field that carries the MaterialMenuData menu list. It
 * has a plain getter and setter, and the field is null until set.
 */
package com.pririfen.seller.material.model;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class MaterialReceiveData extends ApiResponseMsgData {

    private MaterialMenuData menuData;

    public MaterialMenuData getMenuData() {
        return menuData;
    }

    public void setMenuData(MaterialMenuData menuData) {
        this.menuData = menuData;
    }
}
