/*
 * Handles the result of the pay-options request that PayOptionsActivityV2.loadPayOptions enqueues.
 * A failure is reported through the activity's resolveStateOnRequest along with the request URL,
 * and the loading dialog is dismissed. A success is wrapped in a ResultRunnable and posted to the
 * activity's money view.
 */
package com.pririfen.seller.ui.activity.pay;

import android.text.TextUtils;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.seller.ui.activity.pay.bean.PayOptionsBean;

class OptionsCallback implements ResultCallback<PayOptionsBean> {

    final PayOptionsActivityV2 payActivity;
    final String url;

    OptionsCallback(PayOptionsActivityV2 activity, String requestUrl) {
        payActivity = activity;
        url = requestUrl;
    }
    @Override
    public void onFailure(ResultCall<PayOptionsBean> call, DVDFailureResult<PayOptionsBean> result) {
        String msg = !TextUtils.isEmpty(result.getErrorMsg()) ? result.getErrorMsg() : "";
        // The server error text is passed on only when the failure result also carries data;
        // otherwise an empty message is reported.
        payActivity.resolveStateOnRequest(url, result.getData() != null ? msg : "", 150);
        if (payActivity.loadingDialog != null) {
            payActivity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(ResultCall<PayOptionsBean> call, PayOptionsBean bean) {
        // View.post runs the runnable on the UI thread, and moneyView must already exist, so
        // createSuccessView has to have run before a response arrives.
        payActivity.moneyView.post(new ResultRunnable(this, bean));
    }

}
