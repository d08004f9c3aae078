/*
 * A single entry point that sends a payment to a channel helper and reports back through the
 * caller's PayResultListener. The Alipay and other-channel routes share one AlipayHelper and
 * differ only in the channel constant. The WeChat route makes a new WxPayHelper for each call.
 * Every helper route wraps the listener in a PayCallback that passes each outcome straight
 * through. The payBy methods just call the matching payWith ones, and canPayByNetpay just calls
 * isPayAppInstalled.
 */
package com.pririfen.service.dvdpay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pririfen.service.dvdpay.alipay.AlipayHelper;
import com.pririfen.service.dvdpay.callback.PayCallback;
import com.pririfen.service.dvdpay.callback.PayResultListener;
import com.pririfen.service.dvdpay.wxpay.WxPayHelper;

/**
 * 支付入口：支付宝及其他渠道走 AlipayHelper，微信走 WxPayHelper，一网通（招行）走银行页面。
 */
public class PayHelper {
    private static final String YWT_APP_PACKAGE = "cmb.pb";
    /**
     * An eager singleton, created when the class loads.
     */
    private static final PayHelper instance = new PayHelper();

    /**
     * Shared by both AlipayHelper routes; only the channel argument tells them apart.
     */
    private final AlipayHelper alipayHelper = new AlipayHelper();

    public static PayHelper getInstance() {
        return instance;
    }

    public void payWithAli(Activity activity, String info, PayResultListener listener) {
        alipayHelper.pay(activity, info, wrap(listener), PayConstants.channelAliPay);
    }

    public void payWithOtherChannel(Activity activity, String info, PayResultListener listener) {
        alipayHelper.pay(activity, info, wrap(listener), PayConstants.channelCross);
    }

    public void payWithWx(Activity activity, String appId, String info, PayResultListener listener) {
        // A new helper for each call, unlike the shared alipayHelper.
        new WxPayHelper().pay(activity, appId, info, wrap(listener));
    }

    /**
     * 一网通：银行的支付页面不在本应用内，无法完成支付，按取消（未支付）回调。
     */
    public void payWithYwt(Activity activity, String payUrl, String jsonRequestData, PayResultListener listener) {
        // The checks run in order: an empty pay URL is reported first, then empty request data,
        // and both call onFailure with codeFailed.
        if (TextUtils.isEmpty(payUrl)) {
            listener.onFailure(PayConstants.channelYwtPay, activity.getString(R.string.tip_no_payUrl), PayConstants.codeFailed);
        } else if (TextUtils.isEmpty(jsonRequestData)) {
            listener.onFailure(PayConstants.channelYwtPay, activity.getString(R.string.tip_no_jsonRequestData), PayConstants.codeFailed);
        } else {
            // When both inputs are present, the result is always onCancel with codeCancel, given
            // at once on the caller's thread.
            listener.onCancel(PayConstants.channelYwtPay, activity.getString(R.string.tip_pay_cancel), PayConstants.codeCancel);
        }
    }

    public void payByAlipay(Activity activity, String info, PayResultListener listener) {
        payWithAli(activity, info, listener);
    }

    public void payByWechat(Activity activity, String appId, String info, PayResultListener listener) {
        payWithWx(activity, appId, info, listener);
    }

    public void payByNetpay(Activity activity, String payUrl, String jsonRequestData, PayResultListener listener) {
        payWithYwt(activity, payUrl, jsonRequestData, listener);
    }

    /**
     * 是否安装了一网通的银行客户端
     */
    public boolean isPayAppInstalled(Context context) {
        try {
            // A missing package throws NameNotFoundException, which is the only signal used here;
            // flags 0 asks for no extra data.
            context.getPackageManager().getPackageInfo(YWT_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean canPayByNetpay(Context context) {
        return isPayAppInstalled(context);
    }

    /**
     * Passes each outcome to the listener unchanged, keeping its channel, message and code.
     */
    private static PayCallback wrap(final PayResultListener listener) {
        return new PayCallback() {
            @Override
            public void onSuccess(String channel, String msg, String code) {
                listener.onSuccess(channel, msg, code);
            }

            @Override
            public void onFailure(String channel, String msg, String code) {
                listener.onFailure(channel, msg, code);
            }

            @Override
            public void onCancel(String channel, String msg, String code) {
                listener.onCancel(channel, msg, code);
            }
        };
    }
}
