/*
 * Starts an Alipay or WeChat payment for an order and reports the outcome through a PayCallback as
 * success, fail or cancel. Both paths first fetch pay details from the server using the order id.
 * Alipay then runs the SDK pay call on a background AsyncTask and reads the status it returns.
 * WeChat instead sends a request to the WeChat app and waits for a broadcast carrying the result.
 * For WeChat, a watcher is registered before the server request; it tracks whether the activity is
 * paused, owns the broadcast receiver, and unregisters itself after a result, a failure or the
 * activity's destruction.
 */
package com.pririfen.seller.pay2;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdservice.payservice.bean.PayResult;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.order.AlipayDetailInfo;
import com.pririfen.seller.httpV3.model.order.AlipayDetailInfoData;
import com.pririfen.seller.httpV3.model.order.PayOrderSend;
import com.pririfen.seller.httpV3.model.order.WXPayDetailInfo;
import com.pririfen.seller.httpV3.model.order.WXPayDetailInfoData;
import com.pririfen.seller.alipay.AlipayUtil;
import com.pririfen.seller.util.UmengUtil;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayManager {
    /**
     * Cancels without any network call when the id is empty or the context is not a live Activity.
     */
    public static void payByAlipay(final Context context, String orderid, final PayCallback callback) {
        if (orderid == null || TextUtils.isEmpty(orderid) || context instanceof Activity == false || ((Activity) context).isFinishing()) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }

        PayOrderSend aliPaySend = new PayOrderSend(WebUrlUtil.buildFullUrl("alipay/alipay_app.php?pay_id=" + orderid));

        aliPaySend.setPay_id(orderid);

        ApiHttpManager.sendAsync(aliPaySend, AlipayDetailInfo.class, new ApiHttpManager.ApiCallback<AlipayDetailInfo>() {
            @Override
            public void onSuccess(AlipayDetailInfo result) {
                // Only code 0 with a data block goes on to pay. Any other code, missing data or a
                // request failure reports fail.
                if (result.getCode() == 0) {
                    AlipayDetailInfoData data = result.getData();
                    if (data == null) {
                        if (callback != null) {
                            callback.onFail();
                        }
                        return;
                    }
                    // The activity may have finished while the request ran. In that case the
                    // payment is cancelled rather than started on it.
                    if (((Activity) context).isFinishing()) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        return;
                    }
                    String payinfo = AlipayUtil.buildPayInfoString(data.createAlipayDetail());
                    // The SDK pay call blocks, so it runs off the main thread, and its result
                    // comes back in onPostExecute.
                    new AlipayTask((Activity) context, callback).execute(payinfo);
                } else {
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse errorResponse) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    public static void payByWechat(Context context, String orderid, final PayCallback callback) {
        if (orderid == null || TextUtils.isEmpty(orderid) || context instanceof Activity == false || ((Activity) context).isFinishing()) {
            if (callback != null)
                callback.onCancel();
            return;
        }
        // The watcher is built before the request so that a pause during the network call is seen.
        // Its constructor throws if the activity is finishing, and the check above rules that out
        // at this point.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        final PayActivityWatcher watcher = new PayActivityWatcher(context);

        String pageUrl = "wxpay/wxpay_app.php?pay_id=" + orderid;
        String fullUrl = WebUrlUtil.buildFullUrl(pageUrl);
        PayOrderSend wxPaySend = new PayOrderSend(fullUrl);

        wxPaySend.setPay_id(orderid);
        ApiHttpManager.sendAsync(wxPaySend, WXPayDetailInfo.class, new ApiHttpManager.ApiCallback<WXPayDetailInfo>() {
            // Every fail path goes through here so that the lifecycle callbacks and the receiver
            // are released.
            private void notifyFail() {
                watcher.unregister();
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onSuccess(final WXPayDetailInfo result) {
                if (result.getCode() == 0) {
                    final WXPayDetailInfoData data = result.getData();
                    if (data == null) {
                        notifyFail();
                        return;
                    }
                    // If the activity was paused while the request ran, the payment is cancelled
                    // instead of opening WeChat.
                    if (watcher.inBackground) {
                        // activity pause
                        watcher.unregister();
                        if (callback != null) {
                            callback.onCancel();
                        }
                        return;
                    }
                    PayReq request = data.createPayReq();
                    // The callback is given to the watcher only now. The receiver ignores
                    // broadcasts while it is null, and from here on the outcome reaches the caller
                    // only through that receiver.
                    watcher.callback = callback;
                    // The app id comes from the server's pay details and is registered before the
                    // request is sent.
                    api.registerApp(request.appId);
                    api.sendReq(request);
                } else {
                    notifyFail();
                }
            }

            @Override
            public void onFailure(ApiResponse errorResponse) {
                notifyFail();
            }
        });
    }


    /**
     * Runs the Alipay pay call on a background thread and maps its status text to the callback. It
     * holds the activity and callback until the result arrives, then clears them on every path.
     */
    private static class AlipayTask extends AsyncTask<String, String, String> {
        private Activity activity;

        private PayCallback callback;

        AlipayTask(Activity activity, PayCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        private void clear() {
            activity = null;
            callback = null;
        }

        @Override
        protected String doInBackground(String... orderInfo) {
            // The only string passed in is the built pay info.
            String response = new PayTask(activity).pay(orderInfo[0], true);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // An empty SDK response counts as a failure.
            if (TextUtils.isEmpty(response)) {
                if (callback != null) {
                    callback.onFail();
                }
                clear();
            } else {
                PayResult result = new PayResult(response);
                String resultStatus = result.getResultStatus();
                // Only status 9000 is success. Status 8000 adds an analytics event but is still
                // reported as fail, as is every other status.
                boolean payStatus_success = TextUtils.equals(resultStatus, "9000");
                boolean payStatus_cancel = TextUtils.equals(resultStatus, "8000");

                if (payStatus_success) {
                    UmengUtil.onEventByResId(activity, R.string.um_al_success);
                    UmengUtil.onEventByResId(activity, R.string.um_pay_succ);

                    if (callback != null) {
                        callback.onSuccess();
                    }
                    clear();
                } else {
                    if (payStatus_cancel) {
                        UmengUtil.onEventByResId(activity, R.string.um_al_fali);
                    }
                    if (callback != null) {
                        callback.onFail();
                    }
                    clear();
                }
            }
        }
    }

    /**
     * Receives the outcome of a payment. Cancel is used for unusable input or a finishing or
     * paused activity, and fail for server, SDK or payment errors. No method is called if the
     * activity is destroyed before a WeChat result arrives.
     */
    public interface PayCallback {
        void onSuccess();

        void onFail();

        void onCancel();
    }


    /**
     * Watches the paying activity's lifecycle and listens for the payment result broadcast. It
     * stays registered from construction until unregister, which drops its activity and callback.
     */
    private static class PayActivityWatcher implements Application.ActivityLifecycleCallbacks {

        private Activity activity; // 提供反注册方法

        private PayCallback callback; // 外部的回调
        /**
         * True while the paying activity is not the resumed one. It is set from the tracker at
         * construction and then updated by that activity's resume and pause.
         */
        private boolean inBackground;


        PayActivityWatcher(Context activity) {
            this.activity = (Activity) activity;
            // Starts in the background state when another activity, or none, is currently resumed.
            inBackground = ActivityTracker.getInstance().getResumedActivity() != this.activity;


            if (this.activity.isFinishing()) {
                throw new RuntimeException("activity is finishing!!!");
            }
            this.activity.getApplication().registerActivityLifecycleCallbacks(this);


            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(this.activity.getString(R.string.action_broadcast_payoptions));
            // WeChat results arrive as a broadcast with this action. The receiver is registered on
            // the activity, so it has to be unregistered before the activity goes away.
            this.activity.registerReceiver(resultReceiver, intentFilter);
        }

        /**
         * Errors from unregistering are logged, and the references are dropped either way so that
         * later results are ignored. A second call fails inside the try on the null activity and
         * is only logged.
         */
        private void unregister() {
            try {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                activity.unregisterReceiver(resultReceiver);
            } catch (Exception e) {
                Log.e("Pay", "onActivityDestroyed: ", e);
            } finally {
                callback = null;
                activity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == this.activity) {
                inBackground = false;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == this.activity) {
                inBackground = true;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destroying the paying activity releases the watcher even when no result has come, so
            // in that case no callback is called.
            if (this.activity == activity) {
                unregister();
            }
        }

        private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The callback is read once. It is null before the WeChat request is sent and
                // after unregister, and then the result is dropped.
                PayCallback callback = PayActivityWatcher.this.callback;
                if (callback != null) {
                    // 100: success, 101: cancel, 102: fail
                    int statusCode = intent.getIntExtra("resultcode", 102);
                    // A missing extra defaults to 102 and is reported as fail. Codes other than
                    // the three listed also report fail.
                    switch (statusCode) {
                        case 100:
                            UmengUtil.onEventByResId(context, R.string.um_wx_success);
                            UmengUtil.onEventByResId(context, R.string.um_pay_succ);
                            callback.onSuccess();
                            break;
                        case 102:
                            UmengUtil.onEventByResId(context, R.string.um_wx_pay_fail);
                            callback.onFail();
                            break;
                        case 101:
                            callback.onCancel();
                            break;
                        default:
                            callback.onFail();
                            break;
                    }
                }
                // The watcher is released after the first broadcast, whether or not a callback was
                // set.
                unregister();
            }
        };
    }

}
