/*
 * Runs one Alipay payment. requestPay asks the server for the order's pay details and formats them
 * with PayInfoFactory. It hands the result to the Alipay SDK's PayTask inside an AsyncTask,
 * because that call blocks. onPostExecute turns the SDK result status into a PayCallback call on
 * the main thread and then clears the task. The activity and callback fields are stored by
 * requestPay and read later by the task, so a running task reports to the callback stored last.
 */
package com.pririfen.seller.pay.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.constants.url.PayUrls;
import com.pririfen.seller.dvdservice.payservice.bean.AliPayDetailInfo;
import com.pririfen.seller.dvdservice.payservice.bean.AliPayDetailInfoData;
import com.pririfen.seller.dvdservice.payservice.bean.PayInfoFactory;
import com.pririfen.seller.dvdservice.payservice.bean.PayResult;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.order.PayOrderSend;
import com.pririfen.seller.pay.PayConstants;
import com.pririfen.seller.pay.callback.PayCallback;
import com.pririfen.seller.pay.url.PayUrlBuilder;

/**
 * 支付宝操作
 */
public class AliPayRequester {

    private PayCallback callback;
    private Activity activity;
    /**
     * Non-null only from a successful server response until the pay task ends or is cancelled.
     */
    private AliPayAsyncTask payTask;

    /**
     * aliPay异步任务
     */
    private class AliPayAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // The task is built on the activity stored by requestPay.
            PayTask payTask = new PayTask(activity);
            // The call blocks until the SDK returns its result string, which is why it runs in
            // doInBackground.
            String result = payTask.pay(params[0], true);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // PayResult parses the SDK result string, and only its status is used below.
            PayResult payResult = new PayResult(result);

            String resultStatus = payResult.getResultStatus();
            // Only "9000" reports success, and every other status goes to onPayFailure. A
            // cancelled or unknown status passes the cancel message with code "6001", and "4000"
            // passes the failed message with code "4000". onPayCancel is not called from this
            // class.
            if (TextUtils.equals(resultStatus, PayConstants.resultSuccess)) {
                //支付成功
                callback.onPaySuccess(PayConstants.channelAliPay,
                        ResourceUtils.getString(R.string.pay_success),
                        PayConstants.resultSuccess);
            } else if (TextUtils.equals(resultStatus, PayConstants.resultCancelled)) {
                //取消支付
                callback.onPayFailure(PayConstants.channelAliPay,
                        ResourceUtils.getString(R.string.pay_cancel),
                        PayConstants.resultCancelled);
            } else if (TextUtils.equals(resultStatus, PayConstants.resultFailed)) {
                //支付失败
                callback.onPayFailure(PayConstants.channelAliPay,
                        ResourceUtils.getString(R.string.pay_failed),
                        PayConstants.resultFailed);
            } else {
                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                callback.onPayFailure(PayConstants.channelAliPay,
                        ResourceUtils.getString(R.string.pay_cancel),
                        PayConstants.resultCancelled);

            }
            // When the callback reaches PayManager, its release has already cancelled this
            // requester and nulled payTask, so this call finds nothing to do. It still clears
            // payTask when the callback goes elsewhere.
            AliPayRequester.this.cancel();
        }
    }

    /**
     * 取消支付
     */
    public void cancel() {
        if (payTask != null) {
            // cancel(true) interrupts the background thread, and a cancelled AsyncTask runs
            // onCancelled instead of onPostExecute, so no result is reported.
            payTask.cancel(true);
            payTask = null;
        }
    }

    /**
     * 进行支付请求
     *
     * @param activity
     * @param payId
     * @param isPcreditPay
     * @param payCallback
     */
    public void requestPay(final Activity activity, final String payId, boolean isPcreditPay,
                           PayCallback payCallback) {
        this.activity = activity;
        //设置回调
        callback = payCallback;
        // For pay ID 42 this gives the base built by PayUrlBuilder, then PayUrls.alipayPayPath,
        // then "?pay_id=42".
        final String url = PayUrlBuilder.buildPayUrl(payId, PayUrls.alipayPayPath);

        PayOrderSend send = new PayOrderSend(url);
        send.setPay_id(payId);
        // Credit payment is flagged to the server by setting the extend field to "pcredit".
        // Otherwise extend is left unset.
        if (isPcreditPay) {
            send.setExtend("pcredit");
        }
        ApiHttpManager.sendAsync(send, AliPayDetailInfo.class, new ApiHttpManager.ApiCallback<AliPayDetailInfo>() {
            @Override
            public void onSuccess(AliPayDetailInfo result) {
                // Code 0 means the server supplied pay details, but a null data block then ends
                // the flow with no callback. A non-zero code reports failure with the server's
                // error text and code "4000".
                if (result.getCode() == 0) {
                    AliPayDetailInfoData aliPayDetailInfoData = result.getData();
                    if (aliPayDetailInfoData != null) {
                        String payInfoString = PayInfoFactory.formatPayInfo(aliPayDetailInfoData.createAlipayDetail());
                        //由于是异步操作，不能简单return
                        payTask = new AliPayAsyncTask();
                        payTask.execute(payInfoString);
                    }
                } else {
                    callback.onPayFailure(PayConstants.channelAliPay,
                            ApiErrorHelper.getErrorMessage(result),
                            PayConstants.resultFailed);
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                // A failed request reports failure only when the response carries data. Otherwise
                // no callback is made.
                if (response.getData() != null) {
                    callback.onPayFailure(PayConstants.channelAliPay,
                            ApiErrorHelper.getErrorMessage(response),
                            PayConstants.resultFailed);
                }
            }
        });

    }
}
