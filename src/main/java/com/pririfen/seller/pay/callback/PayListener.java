package com.pririfen.seller.pay.callback;

/**
 * 支付监听
 */
public interface PayListener {
    /**
     * 支付成功
     *
     * @param channel   支付渠道
     * @param msg       ：支付成功提示
     * @param resultNum ：resultCode
     */
    void onPaySuccess(String channel, String msg, String resultNum);

    /**
     * 支付失败
     *
     * @param channel
     * @param msg       ：支付失败原因说明
     * @param resultNum ：resultCode
     */
    void onPayFailure(String channel, String msg, String resultNum);

    /**
     * 取消支付
     *
     * @param channel
     * @param msg       ：支付取消原因说明
     * @param resultNum ：resultCode
     */
    void onPayCancel(String channel, String msg, String resultNum);

}
