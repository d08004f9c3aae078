/*
 * Payload class that holds three lists next to the ApiResponseMsgData base. Two of them,
 * hotLiveList and liveList, hold VLiveLiveInfo entries, and myFollowUserList holds VLiveUserInfo
 * entries.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class VLiveFollowListData extends ApiResponseMsgData {
    /**
     * Each list stays null until its setter runs, so callers must check for null before iterating.
     */
    private List<VLiveLiveInfo> hotLiveList;
    private List<VLiveLiveInfo> liveList;
    private List<VLiveUserInfo> myFollowUserList;

    /**
     * The getters return the stored lists themselves, so any edit a caller makes changes this
     * object as well.
     */
    public List<VLiveLiveInfo> getHotLiveList() {
        return this.hotLiveList;
    }

    public List<VLiveLiveInfo> getLiveList() {
        return this.liveList;
    }

    public List<VLiveUserInfo> getMyFollowUserList() {
        return this.myFollowUserList;
    }

    public void setHotLiveList(List<VLiveLiveInfo> hotLiveList) {
        this.hotLiveList = hotLiveList;
    }

    public void setLiveList(List<VLiveLiveInfo> liveList) {
        this.liveList = liveList;
    }

    public void setMyFollowUserList(List<VLiveUserInfo> myFollowUserList) {
        this.myFollowUserList = myFollowUserList;
    }
}
