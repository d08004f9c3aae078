/*
 * Declares Retrofit calls for a checkout flow. Each is a form-encoded POST whose fields come from
 * the caller's map, and whose first argument is sent as the HEADER_IGNORE_ACCOUNT_CHECK header.
 * prepay and pay also have copies on a second host. Every path is an absolute URL, so Retrofit
 * sends it there whatever base URL is configured.
 */
package com.pririfen.seller.ui.activity.pay.api;

import com.pririfen.seller.ui.activity.pay.bean.PayOptionsBean;
import com.pririfen.seller.ui.activity.pay.bean.PayPrepareBean;
import com.pririfen.seller.ui.activity.pay.bean.PayStatusCheckBean;

import app.http.call.ResultCall;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import java.util.Map;

public interface CheckoutApi {

    /**
     * 预支付
     */
    @FormUrlEncoded
    @POST("https://pay.shop.example/checkout/prepay")
    ResultCall<PayOptionsBean> prepay(@Header("HEADER_IGNORE_ACCOUNT_CHECK") String header, @FieldMap Map<String, String> params);

    /**
     * 支付
     */
    @FormUrlEncoded
    @POST("https://pay.shop.example/checkout/pay")
    ResultCall<PayPrepareBean> pay(@Header("HEADER_IGNORE_ACCOUNT_CHECK") String header, @FieldMap Map<String, String> params);

    /**
     * 完成支付
     */
    @FormUrlEncoded
    @POST("https://pay.shop.example/checkout/finish")
    ResultCall<PayStatusCheckBean> finishCheckout(@Header("HEADER_IGNORE_ACCOUNT_CHECK") String header, @FieldMap Map<String, String> params);

    /**
     * 支付系统备用域名请求
     */
    @FormUrlEncoded
    @POST("https://pay.mirror.example/checkout/prepay")
    ResultCall<PayOptionsBean> prepayBackup(@Header("HEADER_IGNORE_ACCOUNT_CHECK") String header, @FieldMap Map<String, String> params);

    /**
     * Same request as pay, sent to the second host; finishCheckout has no such copy.
     */
    @FormUrlEncoded
    @POST("https://pay.mirror.example/checkout/pay")
    ResultCall<PayPrepareBean> payBackup(@Header("HEADER_IGNORE_ACCOUNT_CHECK") String header, @FieldMap Map<String, String> params);
}
