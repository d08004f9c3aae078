/*
 * Holds the Alipay order parameters received as a response payload, which also carries the
 * server's message through ApiResponseMsgData, and turns them into an AliPayDetail. Each of its
 * fourteen fields is copied unchanged into the detail's PayInfo. No value, the sign included, is
 * built or checked here.
 */
package com.pririfen.seller.dvdservice.payservice.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * 支付宝下单参数，交给 PayInfoFactory 拼成支付串
 */
public class AliPayDetailInfoData extends ApiResponseMsgData {
    private String description;
    private String body;
    private String partner;
    private String _input_charset;
    private String seller_id;
    private String total_fee;
    private String payment_type;
    private String sign;
    private String notify_url;
    private String service;
    private String out_trade_no;
    private String subject;
    private String sign_type;
    private String specified_channel;

    /**
     * The same parameters in the AliPayDetail form that PayInfoFactory reads.
     */
    public AliPayDetail createAlipayDetail() {
        AliPayDetail detail = new AliPayDetail();
        // PayInfo is an inner class of AliPayDetail, so it has to be created through the detail it
        // will belong to.
        AliPayDetail.PayInfo info = detail.new PayInfo();
        info.description = description;
        info.body = body;
        info.partner = partner;
        info._input_charset = _input_charset;
        info.seller_id = seller_id;
        info.total_fee = total_fee;
        info.payment_type = payment_type;
        info.sign = sign;
        info.notify_url = notify_url;
        info.service = service;
        info.out_trade_no = out_trade_no;
        info.subject = subject;
        info.sign_type = sign_type;
        info.specified_channel = specified_channel;
        // The filled PayInfo becomes the detail's data, which is what the caller gets back.
        detail.data = info;
        return detail;
    }
}
