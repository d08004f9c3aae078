/*
 * Extends Bean with a VLiveRoomInfoData field, the same payload type that VLiveRoomInfoBean holds.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.bean.Bean;

public class VLiveCreate extends Bean {
    private VLiveRoomInfoData data;

    public VLiveRoomInfoData getData() {
        return data;
    }

    public void setData(VLiveRoomInfoData data) {
        this.data = data;
    }

}
