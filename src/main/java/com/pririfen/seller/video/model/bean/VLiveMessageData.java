/*
 * Payload class that adds one list of VLiveMessageInfo entries to what ApiResponseMsgData already
 * carries.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class VLiveMessageData extends ApiResponseMsgData {
    private List<VLiveMessageInfo> list;

    public List<VLiveMessageInfo> getList() {
        return this.list;
    }

    public void setList(List<VLiveMessageInfo> list) {
        this.list = list;
    }
}
