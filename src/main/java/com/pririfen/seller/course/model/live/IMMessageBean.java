/*
 * Session-message response pairing a data_version string with an IMMessageBeanData payload.
 */
package com.pririfen.seller.course.model.live;

import com.pririfen.seller.course.bean.live.IMMessageBeanData;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 描述: 会话信息接口
 */
public class IMMessageBean extends ApiResponse {
    private String data_version;
    private IMMessageBeanData data;

    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    /**
     * Returns the message payload type directly, overriding the inherited getter.
     */
    @Override
    public IMMessageBeanData getData() {
        return data;
    }

    public void setData(IMMessageBeanData data) {
        this.data = data;
    }
}
