/*
 * Extends Bean with one VLiveRoomInfoData field, the same payload type that VLiveCreate holds.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.bean.Bean;

public class VLiveRoomInfoBean extends Bean {

    private VLiveRoomInfoData data;

    public VLiveRoomInfoData getData() {
        return this.data;
    }

    public void setData(VLiveRoomInfoData data) {
        this.data = data;
    }

}
