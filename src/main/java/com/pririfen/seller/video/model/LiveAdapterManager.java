/*
 * Holds one room-info object that callers set and read, and leaves subclasses to map a device code
 * to an ICycleAdapter.
 */
package com.pririfen.seller.video.model;

import com.pririfen.seller.video.adapter.base.ICycleAdapter;

/**
 * LiveAdapter 调用的平台，需要提供相应的直播间信息，
 * 并提供以设备code为标准的adapter。
 */

public abstract class LiveAdapterManager {

    /** 直播间信息接口 **/
    private ILiveInfo mLiveInfo;

    public abstract ICycleAdapter getAdapter(String code);

    public ILiveInfo getLiveInfo() {
        return mLiveInfo;
    }

    public void setLiveInfo(ILiveInfo li) {
        this.mLiveInfo = li;
    }

}
