/*
 * Payload class that holds banner, live and topic lists next to the ApiResponseMsgData base. Each
 * list has its own element type, and each has a getter that returns the stored reference.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class VLiveIndexData extends ApiResponseMsgData {
    /**
     * None of these fields has an initializer, so a field whose setter never ran stays null rather
     * than becoming an empty list.
     */
    private List<VLiveIndexBannerInfo> bannerList;
    private List<VLiveLiveInfo> liveList;
    private List<VLiveIndexTopicInfo> topicList;

    public List<VLiveIndexBannerInfo> getBannerList() {
        return this.bannerList;
    }

    public List<VLiveLiveInfo> getLiveList() {
        return this.liveList;
    }

    public List<VLiveIndexTopicInfo> getTopicList() {
        return this.topicList;
    }

    public void setBannerList(List<VLiveIndexBannerInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public void setLiveList(List<VLiveLiveInfo> liveList) {
        this.liveList = liveList;
    }

    public void setTopicList(List<VLiveIndexTopicInfo> topicList) {
        this.topicList = topicList;
    }
}
