/*
 * Holds WeChat Pay order parameters read from JSON and copies each one unchanged into a new PayReq
 * on every toPayReq call.
 */
package com.pririfen.service.dvdpay.bean;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付的下单参数，转成 SDK 的 PayReq
 */
public class WXPayDetailInfoData {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, a Java keyword, so Gson maps it onto packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public PayReq toPayReq() {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        return req;
    }
}
