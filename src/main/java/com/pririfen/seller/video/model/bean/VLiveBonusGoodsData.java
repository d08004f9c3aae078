/*
 * Payload class that adds one list of VLiveBonusGoodsInfo entries to what ApiResponseMsgData
 * already carries.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class VLiveBonusGoodsData extends ApiResponseMsgData {
    private List<VLiveBonusGoodsInfo> list;

    public List<VLiveBonusGoodsInfo> getList() {
        return list;
    }

    public void setList(List<VLiveBonusGoodsInfo> list) {
        this.list = list;
    }
}
