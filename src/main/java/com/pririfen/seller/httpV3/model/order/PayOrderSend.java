/*
 * Payment request carrying pay_id and an extend parameter, both as Strings, next to the URL handed
 * to ApiRequest's constructor.
 */
package com.pririfen.seller.httpV3.model.order;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * 支付对象
 */

public class PayOrderSend extends ApiRequest {
    public PayOrderSend(String api_param_url) {
        super(api_param_url);
    }

    /**
     * Held as a String here, unlike the int pay_id in AliPaySend, so callers convert as needed; it
     * stays null until set.
     */
    private String pay_id;
    private String extend; //扩展参数

    public String getExtend() {
        return extend;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }
}
