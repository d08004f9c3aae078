/*
 * Response envelope: a Bean subclass whose data field carries a VLiveFollowUserData with its two
 * live lists.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.bean.Bean;

public class VLiveFollowUserLiveList extends Bean{
    private VLiveFollowUserData data;

    public VLiveFollowUserData getData() {
        return data;
    }

    public void setData(VLiveFollowUserData data) {
        this.data = data;
    }
}
