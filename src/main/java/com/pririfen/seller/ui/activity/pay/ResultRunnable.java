/*
 * Applies a pay-options response to PayOptionsActivityV2 on the UI thread after
 * OptionsCallback.onSuccess posts it. Code 0 shows the formatted amount and binds the channels;
 * any other code reports the server message through resolveStateOnRequest. The loading dialog is
 * dismissed in both cases.
 */
package com.pririfen.seller.ui.activity.pay;

import com.pririfen.seller.ui.activity.pay.bean.PayOptionsBean;

class ResultRunnable implements Runnable {
    final OptionsCallback callback;
    final PayOptionsBean optionsBean;

    ResultRunnable(OptionsCallback callback, PayOptionsBean payOptionsBean) {
        this.callback = callback;
        optionsBean = payOptionsBean;
    }

    @Override
    public void run() {
        if (optionsBean.getCode() == 0) {
            if (optionsBean.getData() != null) {
                // A formatMoney of "12.50" shows as ￥12.50元.
                String money = "￥" + optionsBean.getData().getFormatMoney() + "元";
                callback.payActivity.moneyView.setText(money);
            }
            callback.payActivity.bindChannels(optionsBean);
        } else {
            callback.payActivity.resolveStateOnRequest(callback.url, optionsBean.getMessage(), 150);
        }
        if (callback.payActivity.loadingDialog != null) {
            callback.payActivity.loadingDialog.dismiss();
        }
    }
}
