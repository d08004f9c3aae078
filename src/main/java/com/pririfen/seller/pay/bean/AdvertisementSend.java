/*
 * Request for an advertisement call: the API method path goes to the ApiRequest constructor, and a
 * data version plus an order id ride along as plain fields.
 */
package com.pririfen.seller.pay.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class AdvertisementSend extends ApiRequest{

    private String data_version;

    private String orderId;

    public AdvertisementSend(String apiMethod) {
        super(apiMethod);
    }

    public String getData_version() {
        return data_version;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
