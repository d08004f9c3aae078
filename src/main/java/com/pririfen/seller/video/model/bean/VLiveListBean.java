/*
 * Response envelope: a Bean subclass whose data field holds a VLiveData of banners and lives.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.bean.Bean;

public class VLiveListBean extends Bean {
    private VLiveData data;

    public VLiveData getData() {
        return data;
    }

    public void setData(VLiveData data) {
        this.data = data;
    }
}
