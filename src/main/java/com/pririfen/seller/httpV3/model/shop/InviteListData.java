/*
 * Invite-list response payload that extends ApiResponseMsgData and holds a list of ShopDetailData
 * records behind a plain getter and setter.
 */
package com.pririfen.seller.httpV3.model.shop;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class InviteListData extends ApiResponseMsgData {

    private List<ShopDetailData> list;

    public List<ShopDetailData> getList() {
        return list;
    }

    public void setList(List<ShopDetailData> list) {
        this.list = list;
    }
}
