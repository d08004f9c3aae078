/*
 * Starts Alipay or WeChat payments and relays their outcome to one PayListener. Each pay method
 * creates its channel object on first use and passes itself as the PayCallback. On success,
 * failure or cancel it first calls release, which tears down both channels, and then forwards to
 * the listener. The listener is replaced on each pay call, so only the latest caller hears a
 * result, and onPayReturn does nothing here.
 */
package com.pririfen.seller.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.pay.alipay.AliPayRequester;
import com.pririfen.seller.pay.callback.PayCallback;
import com.pririfen.seller.pay.callback.PayListener;
import com.pririfen.seller.pay.wxpay.WXPayManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 支付管理类
 */

public class PayManager implements PayCallback {

    private AliPayRequester aliPayManager;
    private WXPayManager wxPayManager;
    private PayListener listener;
    /**
     * This is copied from WXPayManager after startPay, so release can unregister and detach the
     * WeChat API directly.
     */
    private IWXAPI wxApi;

    /**
     * 创建支付管理类实例
     *
     * @return 支付管理类实例
     */
    public static PayManager create() {
        return new PayManager();
    }

    /**
     * 支付回调--支付成功
     *
     * @param channel
     * @param msg
     * @param resultCode
     */
    @Override
    public void onPaySuccess(String channel, String msg, String resultCode) {
        // Release runs before the listener is told, so a listener that starts another payment from
        // this callback gets freshly created channel objects.
        release();
        if (listener != null) {
            listener.onPaySuccess(channel, msg, resultCode);
        }
    }

    /**
     * 支付回调---支付失败
     *
     * @param channel
     * @param msg
     * @param resultCode
     */
    @Override
    public void onPayFailure(String channel, String msg, String resultCode) {
        release();
        if (listener != null) {
            listener.onPayFailure(channel, msg, resultCode);
        }
    }

    @Override
    public void onPayReturn(String channel) {

    }

    /**
     * 支付回调--取消支付
     *
     * @param channel
     * @param msg
     * @param resultCode
     */
    @Override
    public void onPayCancel(String channel, String msg, String resultCode) {
        release();
        if (listener != null) {
            listener.onPayCancel(channel, msg, resultCode);
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Each channel is released and nulled only if present, so a repeat call skips channels
        // already released.
        if (wxPayManager != null) {
            wxPayManager.release();
            wxPayManager = null;
        }
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi.detach();
            wxApi = null;
        }
        if (aliPayManager != null) {
            aliPayManager.cancel();
            aliPayManager = null;
        }
    }

    /**
     * 进行支付宝支付
     *
     * @param activity
     * @param payId
     * @param isPcreditPay
     * @param payListener
     */
    public void payWithAliPay(Activity activity, String payId, boolean isPcreditPay, PayListener payListener) {
        // An empty or null pay ID only shows a toast. The listener is not stored and is never
        // called.
        if (TextUtils.isEmpty(payId)) {
            ToastUtils.showLong(ResourceUtils.getString(R.string.no_pay_id));
            return;
        }

        // The listener is set before the request so that the results arriving later reach it.
        listener = payListener;
        if (aliPayManager == null) {
            aliPayManager = new AliPayRequester();
        }
        aliPayManager.requestPay(activity, payId, isPcreditPay, this);
    }

    /**
     * 进行微信支付
     *
     * @param context
     * @param payId
     * @param payListener
     */
    public void payWithWeChat(Context context, String payId, PayListener payListener) {
        if (TextUtils.isEmpty(payId)) {
            ToastUtils.showLong(ResourceUtils.getString(R.string.no_pay_id));
            return;
        }
        listener = payListener;
        if (wxPayManager == null) {
            wxPayManager = new WXPayManager();
        }
        wxPayManager.startPay(context, payId, this);
        // This is read after startPay, which creates the API object before its WeChat-installed
        // check, so the field is set even when that check fails.
        wxApi = wxPayManager.wxApi;
    }
}
