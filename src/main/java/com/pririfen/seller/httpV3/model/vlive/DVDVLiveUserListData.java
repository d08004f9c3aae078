/*
 * Live-user list payload that extends ApiResponseMsgData and holds a count and a list of
 * VLiveUserInfo entries.
 */
package com.pririfen.seller.httpV3.model.vlive;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;

import java.util.List;

public class DVDVLiveUserListData extends ApiResponseMsgData {

    /**
     * Stored apart from liveList, so nothing here makes it equal the list's size; it is 0 until
     * set.
     */
    private int count;
    private List<VLiveUserInfo> liveList;

    public int getCount() {
        return count;
    }

    public List<VLiveUserInfo> getLiveList() {
        return liveList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLiveList(List<VLiveUserInfo> liveList) {
        this.liveList = liveList;
    }
}
