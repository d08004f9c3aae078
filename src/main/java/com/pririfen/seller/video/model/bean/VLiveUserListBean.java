/*
 * Response envelope: a Bean subclass with one added field, data, holding a VLiveUserListData
 * payload.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.bean.Bean;

public class VLiveUserListBean extends Bean {
    private VLiveUserListData data;

    public VLiveUserListData getData() {
        return data;
    }

    public void setData(VLiveUserListData data) {
        this.data = data;
    }
}
