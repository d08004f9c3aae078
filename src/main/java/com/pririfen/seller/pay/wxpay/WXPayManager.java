/*
 * Drives one WeChat payment at a time. startPay creates the WeChat API and shows a dialog if the
 * app is missing. Otherwise it registers the app ID, subscribes this object to EventBus and asks
 * the server for pay parameters, which become a PayReq sent to WeChat. The outcome arrives later
 * as a WXPayResultEvent on the main thread and is mapped onto the PayCallback. A lifecycle watcher
 * on the top activity reports onPayReturn when that activity resumes before any result event. The
 * payReturned flag links the event handler and the watcher, and release drops the EventBus
 * subscription.
 */
package com.pririfen.seller.pay.wxpay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.constants.url.PayUrls;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.order.PayOrderSend;
import com.pririfen.seller.httpV3.model.order.WXPayDetailInfo;
import com.pririfen.seller.httpV3.model.order.WXPayDetailInfoData;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.pay.PayConstants;
import com.pririfen.seller.pay.callback.PayCallback;
import com.pririfen.seller.pay.url.PayUrlBuilder;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.service.dvdpay.bean.WXPayResultEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信支付管理类
 */
public class WXPayManager {
    /**
     * Set on each startPay, and read later by the HTTP callbacks, the watcher and the event
     * handler.
     */
    private PayCallback callback;
    /**
     * At most one watcher is held. It is cleared only by its own activity's destroy callback,
     * after which the next startPay binds a new one.
     */
    private ActivityLifecycleWatcher lifecycleWatcher;
    /**
     * Public so PayManager can take it after startPay and unregister and detach it in its own
     * release.
     */
    public IWXAPI wxApi;
    /**
     * False from the start of each payment until a result event arrives, and while false the
     * watcher reports onPayReturn on resume.
     */
    private boolean payReturned = false;

    public void startPay(final Context context, String payId, PayCallback payCallback) {
        // Created when no watcher is active and bound to whichever Activity is on top at that
        // startPay.
        if (lifecycleWatcher == null) {
            lifecycleWatcher = new ActivityLifecycleWatcher(ActivityTracker.getInstance().getTopActivity());
        }

        callback = payCallback;
        // Reset so that the resume check applies to this new attempt rather than an earlier
        // result.
        payReturned = false;
        // Created before the installed check, so wxApi is non-null even on the early return below.
        wxApi = WXAPIFactory.createWXAPI(context, null);
        // When WeChat is missing, a one-button dialog appears and the method returns. Neither the
        // EventBus subscription nor the server request happens.
        if (!wxApi.isWXAppInstalled()) {
            ContentDialogParams params = new ContentDialogParams();
            params.setContent(ResourceUtils.getString(R.string.wx_not_installed));
            params.setRightText(ResourceUtils.getString(R.string.default_confirm));
            ConfirmDialog confirmDialog = new ConfirmDialog(context, params) {
                @Override
                public void okClickCallBack() {
                    dismiss();
                }

                @Override
                public void cancelClickCallBack() {

                }
            };
            confirmDialog.show();
            return;
        }

        wxApi.registerApp(ResourceUtils.getString(R.string.wx_app_id));
        // Guarded because EventBus refuses to register the same subscriber twice, and a previous
        // attempt may still be subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        final String url = PayUrlBuilder.buildPayUrl(payId, PayUrls.wxPayPath);

        PayOrderSend send = new PayOrderSend(url);
        send.setPay_id(payId);
        ApiHttpManager.sendAsync(send, WXPayDetailInfo.class, new ApiHttpManager.ApiCallback<WXPayDetailInfo>() {
            @Override
            public void onFailure(ApiResponse response) {
                // Falls back to the generic failed message when the helper returns no text. The
                // code "102" matches the failure code used by the event handler.
                if (!TextUtils.isEmpty(ApiErrorHelper.getErrorMessage(response))) {
                    callback.onPayFailure(PayConstants.channelWXPay,
                            ApiErrorHelper.getErrorMessage(response),
                            String.valueOf(102));
                } else {
                    callback.onPayFailure(PayConstants.channelWXPay,
                            ResourceUtils.getString(R.string.pay_failed),
                            String.valueOf(102));
                }
                // No WeChat result will follow a failed request, so the subscription is dropped
                // here.
                EventBus.getDefault().unregister(WXPayManager.this);
            }

            @Override
            public void onSuccess(WXPayDetailInfo result) {
                Log.i("WX", "reqStr :" + result.getCode());
                if (result.getCode() == 0) {
                    WXPayDetailInfoData wxPayDetailInfoData = result.getData();
                    if (wxPayDetailInfoData != null) {
                        Log.i("WX", "reqStr :" + result.getCode() + result.getData().getMsg());
                        PayReq req = wxPayDetailInfoData.createPayReq();
                        // Registers again with the app ID returned by the server before the
                        // request is sent.
                        wxApi.registerApp(req.appId);
                        // sendReq only hands the request to WeChat, and the outcome comes back
                        // later through onPayCallBack.
                        wxApi.sendReq(req);
                        // 日志中不输出签名
                        String reqStr = req.appId + "&" + req.partnerId + "&" + req.prepayId + "&" + req.packageValue + "&" + req.nonceStr + "&" + req.timeStamp;
                        DVDLog.logInfo("reqStr:" + reqStr);
                        Log.i("WX", "reqStr :" + reqStr);
                    }
                } else {
                    // A non-zero code reuses the failure path, which reports and unsubscribes. A
                    // code of 0 with no data sends nothing and reports nothing.
                    onFailure(result);
                }
            }
        });
    }


    /**
     * Activity生命周期监听类
     */
    private class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {
        private Activity activity;

        ActivityLifecycleWatcher(Activity activity) {
            this.activity = activity;
            // Lifecycle callbacks are registered only while the activity is not finishing.
            if (!this.activity.isFinishing()) {
                this.activity.getApplication().registerActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The callbacks are application-wide, so only events for the watched activity are
            // acted on.
            if (this.activity == activity) {
                this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                // The field is cleared only if it still points at this watcher, so a newer watcher
                // is left in place.
                if (lifecycleWatcher == this) {
                    lifecycleWatcher = null;
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (this.activity == activity) {
                // If the watched activity resumes before any result event, the caller gets
                // onPayReturn, which PayManager ignores.
                if (!payReturned) {
                    callback.onPayReturn(PayConstants.channelWXPay);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    }

    /**
     * PayManager calls this from its own release after a result or when tearing down.
     */
    public void release() {
        // Un-Register EventBus
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCallBack(final WXPayResultEvent event) {
        // Set before the null check, so later resumes stop reporting a return even when no
        // callback is stored.
        payReturned = true;
        if (callback == null) {
            return;
        }
        // 100 maps to success and 102 to failure; 101 and any other value map to cancel. A cancel
        // passes "101" as resultNum, an unknown value "102".
        switch (event.getResultCode()) {
            case 100:
                this.callback.onPaySuccess(PayConstants.channelWXPay,
                        ResourceUtils.getString(R.string.pay_success),
                        String.valueOf(100));
                break;

            case 102:
                this.callback.onPayFailure(PayConstants.channelWXPay,
                        ResourceUtils.getString(R.string.pay_failed),
                        String.valueOf(102));
                break;

            case 101:
                this.callback.onPayCancel(PayConstants.channelWXPay,
                        ResourceUtils.getString(R.string.pay_cancel),
                        String.valueOf(101));
                break;

            default:
                this.callback.onPayCancel(PayConstants.channelWXPay,
                        ResourceUtils.getString(R.string.pay_cancel),
                        String.valueOf(102));
                break;
        }
        // Each subscription handles a single result, and the next startPay registers again.
        EventBus.getDefault().unregister(this);
    }
}
