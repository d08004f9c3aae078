package com.pririfen.seller.httpV3.model.order;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * The order /order/pay opened: its id and amount (e.g. "99.00").
 */
public class AliPayData extends ApiResponseMsgData {
    private String orderId;
    private String orderAmount;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }
}
