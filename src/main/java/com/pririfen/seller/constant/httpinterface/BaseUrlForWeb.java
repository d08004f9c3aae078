/*
 * Holds relative page paths for payment and web jumps. Unlike the other constant classes, these
 * fields are not final, so any code can reassign them at runtime.
 */
package com.pririfen.seller.constant.httpinterface;

/**
 * 接口地址
 */
public class BaseUrlForWeb {

    // 支付宝跳转
    public static String ALIPAY = "alipay/alipay_app.php";
    public static String WXPAY = "wxpay/wxpay_app.php";//微信跳转

    public static String GOODS_REFER = "seller_recommend.html"; // 商品分享跳转

    public static String NEW_GUIDE = "t-10440.html"; // 新手引导跳转
    public static String RED_BUNUS = "user_bonus.html";
}
