/*
 * Response data that adds two values to ApiResponseMsgData: a list of VLiveUserInfo entries and an
 * int count. The list is returned as stored and is null until set.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class VLiveUserListData extends ApiResponseMsgData {
    private List<VLiveUserInfo> liveList;
    private int count;

    public int getCount() {
        return count;
    }

    public List<VLiveUserInfo> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<VLiveUserInfo> liveList) {
        this.liveList = liveList;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
