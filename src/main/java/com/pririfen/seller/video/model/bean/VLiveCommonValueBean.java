/*
 * Response envelope whose data field holds a VLiveCommonValueData; the manager's stop-live
 * callback checks that payload for value 1.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.bean.Bean;

/**
 * 数据为1或0的通用获取类
 */
public class VLiveCommonValueBean extends Bean {
    private VLiveCommonValueData data;

    public VLiveCommonValueData getData() {
        return data;
    }

    public void setData(VLiveCommonValueData data) {
        this.data = data;
    }
}
