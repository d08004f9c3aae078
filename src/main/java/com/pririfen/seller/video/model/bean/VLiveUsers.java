/*
 * Response envelope: a Bean subclass with one added field, data, holding a VLiveUserData payload.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.bean.Bean;

public class VLiveUsers extends Bean {
    private VLiveUserData data;

    public VLiveUserData getData() {
        return data;
    }

    public void setData(VLiveUserData data) {
        this.data = data;
    }
}
