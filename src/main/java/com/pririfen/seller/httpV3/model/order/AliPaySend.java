/*
 * Alipay request that holds an int pay_id next to the URL passed to ApiRequest; pay_id reads 0
 * until setPay_id runs.
 */
package com.pririfen.seller.httpV3.model.order;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * 支付宝支付的对应的请求参数
 */

public class AliPaySend extends ApiRequest {
    public AliPaySend(String api_param_url) {
        super(api_param_url);
    }

    private int pay_id;

    public int getPay_id() {
        return pay_id;
    }

    public void setPay_id(int pay_id) {
        this.pay_id = pay_id;
    }

}
