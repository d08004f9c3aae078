/*
 * Payload class that adds one list of VLiveUserInfo entries to whatever ApiResponseMsgData already
 * carries.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class DVDZBLiveListData extends ApiResponseMsgData {
    private List<VLiveUserInfo> liveList;

    /**
     * Returns the stored list itself rather than a copy, and it is null until setLiveList is
     * called.
     */
    public List<VLiveUserInfo>getLiveList() {
        return liveList;
    }

    public void setLiveList(List<VLiveUserInfo> liveList) {
        this.liveList = liveList;
    }
}
