/*
 * Notification request that adds a lastTime string to the URL given to ApiRequest; lastTime stays
 * null until setLastTime is called.
 */
package com.pririfen.seller.httpV3.model.notification;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * 通知的请求对象
 */

public class NotificationSend extends ApiRequest {
    private String lastTime;

    public NotificationSend(String api_param_url) {
        super(api_param_url);
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }


}
