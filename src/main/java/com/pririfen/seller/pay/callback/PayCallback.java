package com.pririfen.seller.pay.callback;

/**
 * 支付回调接口
 */
public interface PayCallback {
    /**
     * 支付成功
     *
     * @param channel
     * @param msg       ：支付成功提示
     * @param resultNum ：resultNum
     */
    void onPaySuccess(String channel, String msg, String resultNum);

    /**
     * 支付失败
     *
     * @param channel
     * @param msg       ：支付失败提示
     * @param resultNum ：resultNum
     */
    void onPayFailure(String channel, String msg, String resultNum);

    /**
     * 取消支付
     *
     * @param channel
     * @param msg       ：支付取消提示
     * @param resultNum ：resultNum
     */
    void onPayCancel(String channel, String msg, String resultNum);

    /**
     * 支付从后台返回
     *
     * @param channel 支付渠道
     */
    void onPayReturn(String channel);
}
