/*
 * Message data for the advertisement response, adding only an activeUrl string beside the
 * inherited response fields.
 */
package com.pririfen.seller.pay.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class AdvertisementData extends ApiResponseMsgData{

    private String activeUrl;

    public String getActiveUrl() {
        return activeUrl;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }
}
