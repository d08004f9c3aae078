/*
 * Request object carrying a single orderId string, null until setOrderId runs; the URL suffix goes
 * to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.order;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VerifyOrderSend extends ApiRequest {
    public VerifyOrderSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
