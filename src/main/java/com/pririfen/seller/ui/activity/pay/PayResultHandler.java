/*
 * Runs a payment started from PayOptionsActivityV2 through PayHelper and turns the outcome into an
 * activity result, a page change or an event. init must run first, because every later call reads
 * the activity, loading dialog and launch values it stores. startWxPay, startAlipay and
 * startPayByChannel show the dialog and hand the payment to PayHelper with a callback. Success
 * callbacks set activity.payResultCode to "1", and failures and cancels set it to "0". A message
 * callback asks the server for the trade state through queryPayStatus. A nonzero payType ends
 * through finishWithPayResult, otherwise finishWithResult is used, while checkVisitorStatus may
 * open OpenShopSuccessActivity instead when openDvd is "1".
 */
package com.pririfen.seller.ui.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdhttp.bean.DVDResult;
import com.pririfen.common.dvdhttp.bean.DVDResultMsgData;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.ui.activity.pay.api.CheckoutApi;
import com.pririfen.seller.ui.activity.pay.bean.PayResultEvent;
import com.pririfen.seller.ui.activity.pay.bean.PayStatusCheckBean;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.UmengUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.OpenShopSuccessActivity;
import com.pririfen.seller.web.OrderDetailBridgeActivity;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;
import com.pririfen.service.dvdpay.PayConstants;
import com.pririfen.service.dvdpay.PayHelper;
import com.pririfen.service.dvdpay.callback.AbstractPayCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create instances with create() and call init before any pay method, since activity,
 * loadingDialog and the launch values stay null until then.
 */
public class PayResultHandler {
    private PayOptionsActivityV2 activity;
    /**
     * Set in init; the pay methods fetch PayHelper again only if it is still null.
     */
    private PayHelper payManager;
    private LoadingDialog loadingDialog;
    private String payId;//自己的orderId
    /**
     * Chooses how a finished payment is reported: nonzero goes through finishWithPayResult with
     * RESULT_OK, and zero goes through finishWithResult with result code 100.
     */
    public int payType;//是否回掉通知订单状态
    public String payCallback;
    public String orderId;//返回给通知的订单id
    public String prepayId; // 交易单号
    /**
     * init replaces this default with the bundle value, which is null when absent;
     * navigateAfterPay treats null like any value other than "0" and opens the success page.
     */
    private String isShowSuccess = "1";//是否显示成功页面
    private String sessionKey;
    /**
     * Read from the bundle with default 0 and copied into finishWithResult's data and the success
     * page intent.
     */
    private int payFromType;

    /**
     * Asks the server for the state of prepayId through finishCheckout and forwards the response
     * to callback. A LoadingDialog is shown over the tracked top activity only if one exists. It
     * is dismissed on both outcomes: after the callback runs on failure, before it on success.
     */
    public static void queryPayStatus(String prepayId, final PayStatusCallback callback) {
        LoadingDialog dialog = null;
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity != null) {
            dialog = new LoadingDialog(activity);
            dialog.show();
        }
        // Anonymous classes can capture only effectively final locals, and dialog is assigned
        // twice, so a final copy is handed to the callback.
        final LoadingDialog l = dialog;
        HashMap<String, String> map = new HashMap();
        map.put("prepayId", prepayId);
        ServiceCreatorKt.createService(EssentialManager.getContext(), CheckoutApi.class).finishCheckout("ignore", map).enqueue(new ResultCallback<PayStatusCheckBean>() {
            @Override
            public void onSuccess(ResultCall<PayStatusCheckBean> call, PayStatusCheckBean result) {
                if (l != null) {
                    l.dismiss();
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(ResultCall<PayStatusCheckBean> call, DVDFailureResult<PayStatusCheckBean> result) {
                callback.onFailure(result);
                if (l != null) {
                    l.dismiss();
                }
            }
        });
    }

    /**
     * Any non-empty value makes the success handlers skip their toast and finishing step and
     * leaves the decision to checkVisitorStatus, which acts only on "1".
     */
    public String openDvd;//判断是否开通过妍选  1 是
    /**
     * Stays -1 until a callback writes it; navigateAfterPay switches on it and acts on 100, 101
     * and 102 only.
     */
    private int payResult = -1;
    /**
     * Taken once at construction and used for analytics events and the ConfirmDialog built in
     * checkVisitorStatus.
     */
    private Context context = EssentialManager.getContext();
    /**
     * Shared callback for startPayByChannel; the Wx and Ywt paths build their own anonymous
     * callbacks.
     */
    private AbstractPayCallback payListener = new AbstractPayCallback() {
        @Override
        public void onSuccess(String state, String memo, String result) {
            checkVisitorStatus();
            activity.payResultCode = "1";
            if (TextUtils.isEmpty(openDvd)) {
                ToastUtils.showLong(memo);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (payType != 0) {
                    // A result of "9000" sends true and any other value sends false, so with a
                    // nonzero payType every success callback ends the activity.
                    finishWithPayResult(TextUtils.equals(result, "9000") ? true : false);
                } else {
                    // With payType 0 only "9000" records payResult 100 and finishes; any other
                    // result leaves the activity open and payResult unchanged.
                    if (TextUtils.equals(result, "9000")) {
                        payResult = 100;
                        UmengUtil.onEventByResId(context, R.string.um_al_success);
                        UmengUtil.onEventByResId(context, R.string.um_pay_succ);
                        // 100 becomes the setResult code; navigateAfterPay reads the payResult
                        // field, which was set to 100 just above.
                        finishWithResult(100);
                    }
                }
            }
        }

        @Override
        public void onFailure(String state, String memo, String result) {
            ToastUtils.showLong(memo);
            activity.payResultCode = "0";
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            payResult = 102;
            // Only the "8000" result logs the failure event; other failure results just show the
            // toast and record 102.
            if (TextUtils.equals(result, "8000")) {
                UmengUtil.onEventByResId(context, R.string.um_al_fali);
            }
        }

        @Override
        public void onCancel(String state, String memo, String result) {
            checkVisitorStatus();
            if (TextUtils.isEmpty(openDvd)) {
                ToastUtils.showLong(memo);
            }
            activity.payResultCode = "0";
        }

        @Override
        public void onMessage(String message) {
            super.onMessage(message);
            queryPayStatus(prepayId,  new PayStatusCallback() {
                @Override
                public void onSuccess(PayStatusCheckBean result) {
                    if (result != null && result.getCode() == 0 && result.getData() != null) {
                        if (TextUtils.equals(result.getData().getTradeState(), "SUCCESS")) {
                            checkVisitorStatus();
                            activity.payResultCode = "1";
                            if (TextUtils.isEmpty(openDvd)) {
                                if (payType != 0) {
                                    finishWithPayResult(true);
                                } else {
                                    finishWithResult(100);
                                }
                            }
                        } else {
                            activity.payResultCode = "0";
                        }
                    }
                }

                @Override
                public void onFailure(DVDFailureResult<PayStatusCheckBean> result) {
                    activity.payResultCode = "0";
                }
            });
        }
    };

    /**
     * Builds the JSON handed back as h5_call_back; payResultCode "1" with orderId "A1" gives
     * {"code":"1","order_id":"A1"}. org.json drops a key whose value is null, so a null orderId
     * leaves only "code". The catch exists because put declares the checked JSONException.
     */
    private String buildResultJson() {
        JSONObject _jsonObject = new JSONObject();
        try {
            _jsonObject.put("code", activity.payResultCode);
            _jsonObject.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _jsonObject.toString();
    }

    /**
     * Returns an uninitialised handler; init must follow.
     */
    public static PayResultHandler create() {
        return new PayResultHandler();
    }

    /**
     * Used instead of the success page when isShowSuccess is "0", so subscribers on the default
     * EventBus receive the same JSON as h5_call_back.
     */
    private void sendPayResultEvent() {
        PayResultEvent event = new PayResultEvent();
        event.setCallback(buildResultJson());
        EventBus.getDefault().post(event);
    }

    /**
     * 跳转付款成功页面
     */
    private void navigateAfterPay() {
        // Acts only when the launching intent's "from" extra is "voa" or "voaagent"; any other or
        // missing value does nothing. It runs at the start of finishWithResult, before that method
        // sets the result.
        if (activity.getIntent().getStringExtra("from") != null) {
            if (activity.getIntent().getStringExtra("from").equals("voa")) {
                switch (payResult) {
                    case 100: // pay success
                        // Only the exact string "0" posts the event; null or any other value opens
                        // PaySuccessActivity.
                        if (!TextUtils.equals(isShowSuccess, "0")) {
                            Intent intent = new Intent(activity, PaySuccessActivity.class);
                            if (orderId != null) {
                                intent.putExtra("order_id", orderId);
                                // The detail URL is the shop URL from UserSession followed by
                                // /m/orderDetail.html?orderId= and the id; with a null orderId
                                // neither extra is added.
                                intent.putExtra("cururl", UserSession.getInstance().getShopUrl() + "/m/orderDetail.html?orderId=" + orderId);
                            }
                            intent.putExtra("dvd_pay_from_type", payFromType);
                            activity.finish();
                            activity.startActivity(intent);
                        } else {
                            sendPayResultEvent();
                        }
                        break;
                    case 102: // pay failed
                        break;
                    // Only the Wx and Ywt callbacks can produce 101, by parsing a result string of
                    // "101"; payListener writes only 100 and 102.
                    case 101:
                        Intent intent = new Intent(activity, OrderDetailBridgeActivity.class);
                        // The session key read in init is passed on under "sesskey" for the bridge
                        // page.
                        intent.putExtra("sesskey", sessionKey);
                        if (orderId != null) {
                            intent.putExtra("cururl", (UserSession.getInstance().getShopUrl() + "/m/orderDetail.html?orderId=" + orderId));
                        }
                        activity.finish();
                        activity.startActivity(intent);
                        break;

                }
            } else if (activity.getIntent().getStringExtra("from").equals("voaagent")) {
                switch (payResult) {
                    case 100: // pay success
                        if (!TextUtils.equals(isShowSuccess, "0")) {
                            Intent intent = new Intent(activity, PaySuccessActivity.class);
                            if (orderId != null) {
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("cururl", UserSession.getInstance().getShopUrl() + "/m/orderDetail.html?orderId=" + orderId);
                            }
                            intent.putExtra("dvd_pay_from_type", payFromType);
                            activity.finish();
                            activity.startActivity(intent);
                        } else {
                            sendPayResultEvent();
                        }
                        break;
                    case 102: // pay failed

                        break;
                    case 101:
                        activity.finish();
                        break;

                }
            }
        }
    }

    /**
     * Pays through WeChat with the app id from resources, reporting to a callback built here
     * instead of payListener.
     */
    public void startWxPay(String wxInfo) {
        String channel = PayConstants.channelWxPay;
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        if (payManager == null) {
            payManager = PayHelper.getInstance();
        }
        payManager.payWithWx(activity, ResourceUtils.getString(R.string.wx_app_id), wxInfo, new AbstractPayCallback() {
            @Override
            public void onSuccess(String state, String memo, String result) {
                activity.payResultCode = "1";
                checkVisitorStatus();
                if (TextUtils.isEmpty(openDvd)) {
                    ToastUtils.showLong(memo);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The reported result is parsed as the payResult navigateAfterPay switches on;
                    // Integer.parseInt throws NumberFormatException if result is not a decimal
                    // integer.
                    payResult = Integer.parseInt(result);
                    UmengUtil.onEventByResId(context, R.string.um_wx_success);
                    UmengUtil.onEventByResId(context, R.string.um_pay_succ);
                    // Unlike payListener, this success path finishes for any result value, passing
                    // true whenever payType is nonzero.
                    if (payType != 0) {
                        finishWithPayResult(true);
                    } else {
                        finishWithResult(100);
                    }
                }
            }

            @Override
            public void onFailure(String state, String memo, String result) {
                activity.payResultCode = "0";
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // With payType 0 a failure only records the parsed code and leaves the activity
                // open.
                payResult = Integer.parseInt(result);

                UmengUtil.onEventByResId(context, R.string.um_wx_pay_fail);
                if (payType != 0) {
                    finishWithPayResult(false);
                }
                ToastUtils.showLong(memo);
            }

            @Override
            public void onCancel(String state, String memo, String result) {
                checkVisitorStatus();
                activity.payResultCode = "0";
                if (TextUtils.isEmpty(openDvd)) {
                    ToastUtils.showLong(memo);
                }
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // The code is reset to "0" before the server check, so it stays "0" unless the
                // server reports "SUCCESS".
                activity.payResultCode = "0";
                queryPayStatus(prepayId, new PayStatusCallback() {
                    @Override
                    public void onSuccess(PayStatusCheckBean result) {
                        if (result != null && result.getCode() == 0 && result.getData() != null) {
                            if (TextUtils.equals(result.getData().getTradeState(), "SUCCESS")) {
                                checkVisitorStatus();
                                activity.payResultCode = "1";
                                if (TextUtils.isEmpty(openDvd)) {
                                    if (payType != 0) {
                                        finishWithPayResult(true);
                                    } else {
                                        finishWithResult(100);
                                    }
                                }
                            } else {
                                activity.payResultCode = "0";
                            }
                        }
                    }

                    @Override
                    public void onFailure(DVDFailureResult<PayStatusCheckBean> result) {
                        activity.payResultCode = "0";
                    }
                });
            }
        });
    }

    /**
     * Pays through payWithYwt. The orderId parameter shadows the field, so the value passed here
     * goes only to PayHelper, and the field used in results is unchanged.
     */
    public void startAlipay(String aliInfo, String orderId) {
        String channel = PayConstants.channelYwtPay;
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        if (payManager == null) {
            payManager = PayHelper.getInstance();
        }
        payManager.payWithYwt(activity, aliInfo, orderId, new AbstractPayCallback() {
            @Override
            public void onSuccess(String state, String memo, String result) {
                activity.payResultCode = "1";
                checkVisitorStatus();
                if (TextUtils.isEmpty(openDvd)) {
                    ToastUtils.showLong(memo);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // As in the Wx path, the parsed result selects the navigateAfterPay case and
                    // any success finishes the activity.
                    payResult = Integer.parseInt(result);
                    UmengUtil.onEventByResId(context, R.string.um_pay_succ);
                    if (payType != 0) {
                        finishWithPayResult(true);
                    } else {
                        finishWithResult(100);
                    }
                }
            }

            @Override
            public void onFailure(String state, String memo, String result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                payResult = Integer.parseInt(result);
                UmengUtil.onEventByResId(context, R.string.um_wx_pay_fail);
                if (payType != 0) {
                    finishWithPayResult(false);
                }
                ToastUtils.showLong(memo);
                activity.payResultCode = "0";
            }

            @Override
            public void onCancel(String state, String memo, String result) {
                checkVisitorStatus();
                if (TextUtils.isEmpty(openDvd)) {
                    ToastUtils.showLong(memo);
                }
                activity.payResultCode = "0";
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // Same server check as the other message handlers, based on the prepayId read in
                // init.
                queryPayStatus(prepayId, new PayStatusCallback() {
                    @Override
                    public void onSuccess(PayStatusCheckBean result) {
                        if (result != null && result.getCode() == 0 && result.getData() != null) {
                            if (TextUtils.equals(result.getData().getTradeState(), "SUCCESS")) {
                                checkVisitorStatus();
                                activity.payResultCode = "1";
                                if (TextUtils.isEmpty(openDvd)) {
                                    if (payType != 0) {
                                        finishWithPayResult(true);
                                    } else {
                                        finishWithResult(100);
                                    }
                                }
                            } else {
                                activity.payResultCode = "0";
                            }
                        }
                    }

                    @Override
                    public void onFailure(DVDFailureResult<PayStatusCheckBean> result) {
                        activity.payResultCode = "0";
                    }
                });
            }
        });
    }

    /**
     * Must run before any pay call. bundle must be non-null; the ints default to 0 and the strings
     * become null when absent. payId and the session key come from the launching intent through
     * LocalSettings, not from bundle.
     */
    public void init(PayOptionsActivityV2 activity, Bundle bundle, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        payManager = PayHelper.getInstance();
        sessionKey = LocalSettings.getInstance().getSessionKeyFromIntent(activity.getIntent());
        payFromType = bundle.getInt("dvd_pay_from_type", 0);

        payType = bundle.getInt("pay_type", 0);
        openDvd = bundle.getString("openDVD");//判断是否是开通过妍选
        payCallback = bundle.getString("pay_callback");
        orderId = bundle.getString("pay_order_id");
        prepayId = bundle.getString("pay_prepay_id");

        isShowSuccess = bundle.getString("is_show_success");
        payId = LocalSettings.getInstance().getIntentString(activity.getIntent(), "payid");
    }

    /**
     * The Alipay channel constant routes to payWithAli and any other channel string to
     * payWithOtherChannel, both reporting to payListener. channel must be non-null because equals
     * is called on it.
     */
    public void startPayByChannel(String info, String channel) {
        String chan = PayConstants.channelAliPay;
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        if (payManager == null) {
            payManager = PayHelper.getInstance();
        }
        if (channel.equals(PayConstants.channelAliPay)) {
            payManager.payWithAli(activity, info, payListener);
        } else {
            payManager.payWithOtherChannel(activity, info, payListener);
        }
    }

    /**
     * Reuses the launching intent as result data and passes result as the result code rather than
     * RESULT_OK; callers here always pass 100.
     */
    protected void finishWithResult(int result) {
        navigateAfterPay();
        Intent data = activity.getIntent();
        data.putExtra("dvd_pay_from_type", payFromType);
        data.putExtra("payid", payId);
        data.putExtra("is_show_success", isShowSuccess);
        data.putExtra("h5_call_back", buildResultJson());
        // Without an orderId, payId fills both order_id and a shop URL of the form "/o-" plus
        // payId plus ".html". With one, the order detail URL is used and the pay_type,
        // pay_callback and pay_result extras are added.
        if (orderId == null) {
            data.putExtra("cururl", UserSession.getInstance().getShopUrl() + "/o-" + payId + ".html");
            data.putExtra("order_id", payId);
        } else {
            data.putExtra("cururl", UserSession.getInstance().getShopUrl() + "/m/orderDetail.html?orderId=" + orderId);
            data.putExtra("order_id", orderId);
            data.putExtra("pay_type", payType);
            data.putExtra("pay_callback", payCallback);
            data.putExtra("pay_result", false);
        }
        activity.setResult(result, data);
        activity.finish();
    }

    /**
     * Reports with RESULT_OK in a new intent whose pay_result flag carries the outcome.
     * dvd_pay_from_type is a fixed constant here, not payFromType.
     */
    public void finishWithPayResult(boolean result) {
        Intent intent = new Intent();
        intent.putExtra("pay_callback", payCallback);
        intent.putExtra("pay_type", payType);
        intent.putExtra("pay_result", result);
        intent.putExtra("is_show_success", isShowSuccess);
        intent.putExtra("h5_call_back", buildResultJson());
        intent.putExtra("order_id", orderId);
        intent.putExtra("dvd_pay_from_type", 28673);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    //判断付款成功的时候用户是否开通过妍选
    public void checkVisitorStatus() {
        // Continues only when openDvd is exactly "1"; the isEmpty test is already covered by the
        // equals check.
        if (TextUtils.isEmpty(openDvd) || !"1".equals(openDvd)) {
            return;
        }
        // The user info arrives asynchronously, so the activity may have finished by the time a
        // callback runs.
        AccountManager.getInstance().fetchUserInfo(new AccountManager.UserModelCallback() {
            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> result, UserModel model) {
                // Skips all work if the activity is already finishing, so no page is started from
                // a closed screen.
                if (activity.isFinishing()) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Only visitor status "3" opens OpenShopSuccessActivity with the orderId and
                // closes this activity; other statuses leave it open.
                if ("3".equals(model.getVisitorStatus())) {
                    Intent intent = new Intent(activity, OpenShopSuccessActivity.class);
                    intent.putExtra("orderId", orderId);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }

            @Override
            public void onFailure2(DVDResult<DVDResultMsgData> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ContentDialogParams params = new ContentDialogParams();
                params.setContent(ResourceUtils.getString(R.string.pay_abnormal_tip));
                params.setRightText(ResourceUtils.getString(R.string.default_confirm));
                // On failure a confirm dialog shows the abnormal-payment tip, and both buttons
                // only dismiss it. It is built with the handler's context field rather than the
                // activity.
                new ConfirmDialog(PayResultHandler.this.context, params) {
                    @Override
                    public void cancelClickCallBack() {
                        dismiss();
                    }

                    @Override
                    public void okClickCallBack() {
                        dismiss();
                    }
                }.show();
            }
        });
    }

    /**
     * Receives the outcome of queryPayStatus: the server response goes to onSuccess, which callers
     * must still check for code 0 and non-null data, and request failures go to onFailure.
     */
    public interface PayStatusCallback {

        void onSuccess(PayStatusCheckBean payStatusCheckBean);

        void onFailure(DVDFailureResult<PayStatusCheckBean> dvdFailureResult);

    }

}
