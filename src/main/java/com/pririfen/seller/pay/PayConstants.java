/*
 * Result status strings matched against Alipay results, and channel names reported to pay
 * callbacks.
 */
package com.pririfen.seller.pay;

/**
 * 支付请求常量
 */
public class PayConstants {
    public static String resultSuccess = "9000";
    public static String resultFailed = "4000";
    public static String resultCancelled = "6001";

    public static String channelAliPay = "AliPay";
    public static String channelWXPay = "WXPay";
}
