/*
 * Payload with two separate lists, bannerList of VLiveBanner and liveList of VLive; either stays
 * null until set, and getters return the stored lists themselves.
 */
package com.pririfen.seller.video.model.bean;

import java.util.List;

public class VLiveData {
    private List<VLiveBanner> bannerList;
    private List<VLive> liveList;

    public List<VLiveBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<VLiveBanner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<VLive> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<VLive> liveList) {
        this.liveList = liveList;
    }
}
