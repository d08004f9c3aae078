/*
 * Behaves like MyPayListener: on success it refreshes the account if payType is "1" and reports 1.
 * Cancel refreshes the same way but reports 0, and failure only reports 0. Both fields must be set
 * before use.
 */
package com.pririfen.seller.command;

import com.pririfen.seller.pay.callback.PayListener;

class MyPayResultListener implements PayListener{
    String payType;
    DVDBrowserCommand owner;

    @Override
    public void onPaySuccess(String platform_id, String code, String msg) {
        owner.refreshAccountIfNeeded(payType);
        owner.callH5WithCode(1);

    }

    @Override
    public void onPayFailure(String platform_id, String code, String msg) {
        owner.callH5WithCode(0);

    }

    @Override
    public void onPayCancel(String platform_id, String code, String msg) {
        owner.refreshAccountIfNeeded(payType);
        owner.callH5WithCode(0);

    }
}
