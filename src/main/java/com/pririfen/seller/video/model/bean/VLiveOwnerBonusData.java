/*
 * Payload class that adds one list of VLiveOwnerBonusInfo entries to what ApiResponseMsgData
 * already carries.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class VLiveOwnerBonusData extends ApiResponseMsgData {
    private List<VLiveOwnerBonusInfo> list;

    public List<VLiveOwnerBonusInfo> getList() {
        return list;
    }

    public void setList(List<VLiveOwnerBonusInfo> list) {
        this.list = list;
    }

}
