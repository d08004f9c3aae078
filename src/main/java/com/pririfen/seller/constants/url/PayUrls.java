/*
 * Relative paths for the alipay and wxpay endpoints and for the payment HTML page.
 */
package com.pririfen.seller.constants.url;

public class PayUrls{
    public static String alipayPayPath = "alipay/alipay_app.php";
    public static String wxPayPath = "wxpay/wxpay_app.php";

   //支付接口的HTML网页地址

    public static String htmlPagePath = "t-10440.html";

}
