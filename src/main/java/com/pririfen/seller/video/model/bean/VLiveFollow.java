/*
 * Extends Bean with a VLiveCommonValueData field, the same payload type that
 * VLiveCommonValueReceive binds through ApiResponse.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.bean.Bean;

public class VLiveFollow extends Bean {
    private VLiveCommonValueData data;


    public VLiveCommonValueData getData() {
        return data;
    }

    public void setData(VLiveCommonValueData data) {
        this.data = data;
    }
}
