/*
 * Flash-sale request. The constructor passes the unique URL to ApiRequest, and the activity id is
 * set afterwards through its setter.
 */
package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * 发送秒杀要传的参数
 */

public class RobBuySend extends ApiRequest {
    /**
     * 秒杀活动id
     */
    private String timeshopActId;

    public RobBuySend(String uniqueUrl) {
        super(uniqueUrl);
    }

    public String getTimeshopActId() {
        return timeshopActId;
    }

    public void setTimeshopActId(String timeshopActId) {
        this.timeshopActId = timeshopActId;
    }
}
