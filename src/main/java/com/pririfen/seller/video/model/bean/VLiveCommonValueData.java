/*
 * Response data that adds one int value and a follow flag to ApiResponseMsgData. The flag is read
 * through isIsFollow and written through setIsFollow.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class VLiveCommonValueData extends ApiResponseMsgData {
    private int value;
    private boolean isFollow;

    public int getValue() {
        return value;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }
}
