/*
 * Payload with two VLive lists, liveList and hotLiveList, kept apart though of the same element
 * type; unset lists stay null and getters return the stored references.
 */
package com.pririfen.seller.video.model.bean;

import java.util.List;

public class VLiveFollowUserData {
    private List<VLive> liveList;
    private List<VLive> hotLiveList;

    public List<VLive> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<VLive> liveList) {
        this.liveList = liveList;
    }

    public List<VLive> getHotLiveList() {
        return hotLiveList;
    }

    public void setHotLiveList(List<VLive> hotLiveList) {
        this.hotLiveList = hotLiveList;
    }
}
