/*
 * Thin layer over PayManager: each call makes a fresh manager. The caller's three-outcome listener
 * is wrapped in an adapter that drops the channel, message and result code.
 */
package com.pririfen.seller.pay;

import android.app.Activity;

import com.pririfen.seller.pay.callback.PayListener;

/**
 * Starts an Alipay or WeChat payment of a pay id through a new PayManager and reports only the
 * outcome.
 */
public class Pay {

    public static void toAliPay(Activity activity, String payId, PayResultListener listener) {
        // The false flag passed to payWithAliPay is the same for every call from here.
        PayManager.create().payWithAliPay(activity, payId, false, new ListenerAdapter(listener));
    }

    public static void toWxPay(Activity activity, String payId, PayResultListener listener) {
        PayManager.create().payWithWeChat(activity, payId, new ListenerAdapter(listener));
    }

    public interface PayResultListener {
        void onPaySuccess();

        void onPayFailure();

        void onPayCancel();
    }

    /**
     * Adapts PayListener to PayResultListener; a null listener is allowed and turns every outcome
     * into a no-op.
     */
    private static class ListenerAdapter implements PayListener {
        private final PayResultListener listener;

        ListenerAdapter(PayResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPaySuccess(String channel, String msg, String resultNum) {
            // This check lets callers pass null when they don't need the result.
            if (listener != null) {
                listener.onPaySuccess();
            }
        }

        @Override
        public void onPayFailure(String channel, String msg, String resultNum) {
            if (listener != null) {
                listener.onPayFailure();
            }
        }

        @Override
        public void onPayCancel(String channel, String msg, String resultNum) {
            if (listener != null) {
                listener.onPayCancel();
            }
        }
    }
}
