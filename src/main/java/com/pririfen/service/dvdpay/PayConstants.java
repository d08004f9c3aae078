/*
 * Payment channel names and the result codes a payment callback can report, kept as string fields
 * read straight from the class.
 */
package com.pririfen.service.dvdpay;

/***
 * 常量
 *
 */

public class PayConstants {
    // 支付方式：支付宝
    public static String channelAliPay = "AliPay";
    // 支付方式：微信
    public static String channelWxPay = "WXPay";
    public static String channelYwtPay = "YWTPay";
    public static String channelCross = "cross";
    //支付宝支付失败，回调的信息
    public static String codeFailed = "4000";
    //支付宝支付取消，回调的信息
    public static String codeCancel = "6001";
    // 任意未识别
    public static String codeUnknown = "0";
    //支付宝支付成功，回调的信息
    public static String codeSuccess = "9000";
}
