/*
 * Wraps a list of VLiveUserInfo entries on top of ApiResponseMsgData; getList returns null until
 * filled.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class FansData extends ApiResponseMsgData {
    private List<VLiveUserInfo> list;

    public List<VLiveUserInfo> getList() {
        return list;
    }
}
