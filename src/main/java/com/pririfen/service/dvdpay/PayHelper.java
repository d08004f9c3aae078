package com.pririfen.service.dvdpay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.pririfen.service.dvdpay.alipay.AlipayHelper;
import com.pririfen.service.dvdpay.callback.PayCallback;
import com.pririfen.service.dvdpay.callback.PayResultListener;
import com.pririfen.service.dvdpay.wxpay.WxPayHelper;

/**
 * The app's way into the pay channels: Alipay (and the other channels through the Alipay SDK),
 * WeChat Pay, and the bank's one-network pay (YWT / netpay), which needs the bank's app.
 */
public class PayHelper {
    private static final String BANK_APP = "cmb.pb";
    private static PayHelper instance;

    public static synchronized PayHelper getInstance() {
        if (instance == null) {
            instance = new PayHelper();
        }
        return instance;
    }

    /** Whether the bank's app that takes a one-network payment is installed. */
    public boolean isPayAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(BANK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean canPayByNetpay(Context context) {
        return isPayAppInstalled(context);
    }

    public void payWithAli(Activity activity, String payInfo, PayResultListener listener) {
        new AlipayHelper().pay(activity, payInfo, wrap(listener), PayConstants.channelAliPay);
    }

    public void payByAlipay(Activity activity, String payInfo, PayResultListener listener) {
        payWithAli(activity, payInfo, listener);
    }

    /** Channels other than Alipay that also go through the Alipay SDK, with their values unencoded. */
    public void payWithOtherChannel(Activity activity, String payInfo, PayResultListener listener) {
        new AlipayHelper().pay(activity, payInfo, wrap(listener), PayConstants.channelCross);
    }

    public void payWithWx(Activity activity, String appId, String payInfo, PayResultListener listener) {
        new WxPayHelper().pay(activity, appId, payInfo, wrap(listener));
    }

    public void payByWechat(Activity activity, String appId, String payInfo, PayResultListener listener) {
        payWithWx(activity, appId, payInfo, listener);
    }

    /**
     * One-network pay needs the bank's SDK and app, which this build has not: the payment is
     * reported as failed (unpaid).
     */
    public void payWithYwt(Activity activity, String payInfo, String orderId, PayResultListener listener) {
        listener.onFailure(PayConstants.channelYwtPay, activity.getString(R.string.tip_pay_failed), PayConstants.codeFailed);
    }

    public void payByNetpay(Activity activity, String payUrl, String jsonRequestData, PayResultListener listener) {
        payWithYwt(activity, jsonRequestData, null, listener);
    }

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
