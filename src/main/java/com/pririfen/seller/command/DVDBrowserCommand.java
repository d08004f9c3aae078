/*
 * Runs native actions that a web page asks for: opening screens, paying, location, reminder
 * alarms, header and status bar setup, per-user storage and image upload. Most public methods
 * parse the JSON text in the inherited params field, act through singletons such as
 * ActivityTracker, EventBus and PayHelper, and then answer through callH5WithCode,
 * callH5WithResult or a script built from the callback name and run in webView. Payment and upload
 * finish later: pay() and uploadImage() register this instance on EventBus, and payResult or
 * uploadResult answer the page and unregister it on the first matching event. startPayment is the
 * shared path for single-channel payments, from server prepare call to payment SDK callback.
 */
package com.pririfen.seller.command;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.webkit.URLUtil;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import com.pririfen.audioplayerservice.event.PlayerEvent;
import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.GoodsBookBean;
import com.pririfen.seller.bean.h5.H5InitHeadBean;
import com.pririfen.seller.bean.h5.H5SetHeadBean;
import com.pririfen.seller.bookstore.record.BookStoreImageScanActivity;
import com.pririfen.seller.pay.PayManager;
import com.pririfen.seller.skin.SkinManager;
import com.pririfen.seller.cache.GreenDaoHelper;
import com.pririfen.seller.command.params.DVDBrowserOpenParams;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.db.dao.AlarmTimeLimitDbDao;
import com.pririfen.seller.dvdbusiness.szy.SzyMainActivity;
import com.pririfen.seller.dvdbusiness.szy.text.TextHelper;
import com.pririfen.seller.dvdbusiness.szy.tb.auth.TaobaoAuth;
import com.pririfen.seller.dvdservice.VideoService.videolist.VideoPlayActivity;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.dns.PreResolveHosts;
import com.pririfen.seller.httpV3.upload.UploadEvent;
import com.pririfen.seller.index.Fragment.PageSwitcher;
import com.pririfen.seller.location.AddressBean;
import com.pririfen.seller.location.LocationHelper;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.player.state.AudioHeightEvent;
import com.pririfen.seller.template.view.SaleRemindDialog;
import com.pririfen.seller.ui.activity.CertificateInfoActivity;
import com.pririfen.seller.ui.activity.CommentImageBrowserActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.activity.UploadImageActivity;
import com.pririfen.seller.ui.activity.pay.PayResultHandler;
import com.pririfen.seller.ui.activity.pay.PayOptionsActivityV2;
import com.pririfen.seller.ui.activity.pay.api.CheckoutApi;
import com.pririfen.seller.ui.activity.pay.bean.PayPrepareBean;
import com.pririfen.seller.ui.activity.pay.bean.PayResultEvent;
import com.pririfen.seller.ui.activity.pay.bean.PayStatusCheckBean;
import com.pririfen.seller.ui.bean.ActivityEvent;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.AlarmScheduler;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.util.bridge.BridgeManager;
import com.pririfen.seller.util.deviceid.DeviceIdProvider;
import com.pririfen.seller.util.json.GsonUtil;
import com.pririfen.seller.web.BrowserActivity;
import com.pririfen.seller.web.CloseBroadcastReceiver;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.SearchClassifyActivity;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdpay.PayHelper;
import com.pririfen.service.dvdpay.callback.AbstractPayCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on params, context, callback, webView and extras inherited from DVDCommand. EventBus
 * keeps a reference to this instance while it is registered, so a pending payment or upload
 * command stays reachable until its event arrives.
 */
public class DVDBrowserCommand extends DVDCommand {

    /**
     * Routes to a browser screen by headtype: "0" opens BrowserActivity or switches to a matching
     * main tab, and "1" opens SearchClassifyActivity. Any other headtype opens nothing but still
     * reports code 1. Only malformed params JSON reports 0; exceptions thrown while launching are
     * not caught here.
     */
    public void open() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String cururl = jsonObject.optString("url");
            String need_refresh = jsonObject.optString("needRefresh");
            // Posted before any navigation, so pages subscribed to ActivityEvent learn that a
            // refresh is needed even when the url matches the current tab.
            if(TextUtils.equals(need_refresh, "1")) {
                // 通知刷新
                ActivityEvent activityEvent = new ActivityEvent();
                activityEvent.setNeedRefresh(true);

                EventBus.getDefault().post(activityEvent);
            }

            // A value that is neither http nor https, for example a relative path, goes through
            // WebUrlUtil.buildFullUrl. Full http and https URLs are kept as given.
            if (!URLUtil.isHttpsUrl(cururl) && !URLUtil.isHttpUrl(cururl)) {
                cururl = WebUrlUtil.buildFullUrl(cururl);
            }

            // Defaults to "0" when missing, so params holding only a url take the BrowserActivity
            // path.
            String headtype = jsonObject.optString("headtype", "0");
            String pushNoAnimation = jsonObject.optString("pushNoAnimation");

            if (headtype.equals("0")) {
                //定义变量,当前tab页面则直接进入该页面
                boolean isCurrentTabPage;
                //是否主tab页面
                if (!(isCurrentTabPage = PageSwitcher.getInstance().isCurrentPage(cururl))) {
                    // The whole params text is also mapped onto DVDBrowserOpenParams and attached,
                    // so BrowserActivity receives every parsed field and not only cururl.
                    DVDBrowserOpenParams dvdBrowserOpenParams = GsonUtil.fromJson(params, DVDBrowserOpenParams.class);
                    Intent intent = new Intent();
                    intent.putExtra("cururl", cururl);
                    intent.putExtra("DVDBrowserOpenParams", dvdBrowserOpenParams);
                    //返回activiy栈最上部的activity
                    Activity activity = ActivityTracker.getInstance().getTopActivity();
                    // The top activity is preferred as the launch context, so the new screen opens
                    // in its task without extra flags.
                    if (activity != null) {
                        //定义BrowserActivity为目标activity
                        intent.setComponent(new ComponentName(activity, BrowserActivity.class));
                        //直接跳转
                        activity.startActivity(intent);
                        // The fade transition applies only when pushNoAnimation is exactly "0".
                        // Absent or any other value keeps the default animation.
                        if ("0".equals(pushNoAnimation))
                            activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                    } else if (context != null) {
                        // Fallback used only when no activity is tracked. NEW_TASK is set together
                        // with CLEAR_TOP, which removes activities above an existing
                        // BrowserActivity in that task.
                        intent.setComponent(new ComponentName(context, BrowserActivity.class));
                        //非Activity上下文需新建任务栈启动
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        // overridePendingTransition exists only on Activity, so a non-activity
                        // context gets no custom transition.
                        if ("0".equals(pushNoAnimation) && context instanceof Activity)
                            ((Activity) context).overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                    }
                } else {
                    // Lets PageSwitcher select the tab whose page matches this url, instead of
                    // stacking a duplicate screen.
                    PageSwitcher.getInstance().selectPageIfMatch(cururl);
                }
            }else if (headtype.equals("1")) {
                // Same launch rules as the BrowserActivity branch, but only cururl is passed;
                // DVDBrowserOpenParams is not attached.
                Intent intent = new Intent();
                intent.putExtra("cururl", cururl);
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                if (activity != null) {
                    intent.setComponent(new ComponentName(activity, SearchClassifyActivity.class));
                    activity.startActivity(intent);
                    if ("0".equals(pushNoAnimation)){
                        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                    }
                } else if(context!=null){
                    intent.setComponent(new ComponentName(context, SearchClassifyActivity.class));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    if ("0".equals(pushNoAnimation) && context instanceof Activity){
                        ((Activity) context).overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                    }
                }
            }
            // Sent even when neither a top activity nor a context was there to launch from.
            callH5WithCode(1);
        } catch (JSONException e) {
            // Reached only for JSONException, that is, when params is not a JSON object.
            callH5WithCode(0);
            Log.e("DVDBrowserCommand", "", e);
        }
    }

    /**
     * Sends a broadcast with CloseBroadcastReceiver's actionThirdPartBrowser action to whatever
     * receivers registered for it. Any exception, including a null context, reports 0 instead of
     * 1.
     */
    public void close() {
        try {
            Intent intent = new Intent();
            intent.setAction(CloseBroadcastReceiver.actionThirdPartBrowser);
            context.sendBroadcast(intent);
            callH5WithCode(1);
        } catch (Exception e) {
            callH5WithCode(0);
            Log.e("DVDBrowserCommand", "", e);
        }
    }

    public void addHttpDnsHosts() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONArray hostArray = jsonObject.optJSONArray("hostArray");
            if (hostArray != null && hostArray.length() > 0) {
                int length = hostArray.length();
                for (int i = 0; i < length; i++) {
                    // optString turns non-string entries into text, so a numeric entry is added as
                    // its decimal form.
                    String host = hostArray.optString(i);
                    if (!TextUtils.isEmpty(host)) {
                        // 完整url只取其域名
                        if (URLUtil.isHttpUrl(host) || URLUtil.isHttpsUrl(host)) {
                            host = Uri.parse(host).getHost();
                        }
                        PreResolveHosts.getInstance().addHost(host);
                    }
                }
            }
            callH5WithCode(1);
        } catch (JSONException e) {
            Logger.error("DVDBrowserCommand", "setHttpDnsHost", e);
            callH5WithCode(0);
        }
    }

    /**
     * Lifecycle callback that, once the stored activity is destroyed, releases its PayManager and
     * removes itself from the application's callbacks. It compares by identity, so other
     * activities' events do nothing.
     */
    private class MyCallBack implements Application.ActivityLifecycleCallbacks {
        private PayManager lifecycleHelper;
        private Activity activity;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity act) {
            if (activity == act) {
                lifecycleHelper.release();
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    }

    /**
     * Shared by startPayment's callbacks and the PayListener classes. Only the exact string "1"
     * triggers AccountManager.fetchUserInfo with a null callback; null, empty or any other value
     * does nothing.
     */
    final void refreshAccountIfNeeded(String openDVdParam) {
        if(TextUtils.equals(openDVdParam, "1")) {
            AccountManager.getInstance().fetchUserInfo(null);
        }
    }
    /**
     * Shows a loading dialog, posts prepayId and data to CheckoutApi.pay, then passes the returned
     * payData to the PayHelper method chosen by payType. Callers pass only "alipay", "wechat" or
     * "netpay".
     */
    private void startPayment(String payType, final Activity activity, final String openDVD, final String prepay_id, String content) {
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        final LoadingDialog finalLoadingDialog = loadingDialog;
        HashMap<String, String> params = new HashMap<>();
        params.put("prepayId", prepay_id);
        // For "netpay", and only when PayHelper.canPayByNetpay allows it, the data gets the
        // literal "APP" and an app callback scheme appended, so content "abc" is sent as "abcAPP"
        // followed by that scheme. Otherwise content is sent unchanged.
        if(TextUtils.equals(payType, "netpay") && PayHelper.getInstance().canPayByNetpay(activity)) {
            params.put("data", content + "APP" + "$sellerapp://callback");
        } else {
            params.put("data", content);
        }
        // The call is asynchronous: enqueue returns at once, and the anonymous callbacks keep
        // activity, openDVD and prepay_id until the response arrives.
        ResultCall<PayPrepareBean> resultCall = ServiceCreatorKt.createService(EssentialManager.getContext(), CheckoutApi.class).pay("ignore", params);
        resultCall.enqueue(new ResultCallback<PayPrepareBean>() {

            @Override
            public void onFailure(ResultCall<PayPrepareBean> call, DVDFailureResult<PayPrepareBean> dvdFailureResult) {
                // A non-empty server error message is shown as a short toast before the dialog is
                // handled.
                if(!TextUtils.isEmpty(dvdFailureResult.getErrorMsg())) {
                    ToastUtils.showShort(dvdFailureResult.getErrorMsg());
                }
                // The dialog is dismissed only while its activity is still alive, so the callback
                // does not touch a window that is being torn down.
                if (!activity.isFinishing()) {
                    if (finalLoadingDialog != null){
                        finalLoadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(ResultCall<PayPrepareBean> call, PayPrepareBean response) {
                // The dialog is dismissed before the response is validated, so it closes on every
                // success-path outcome.
                if (!activity.isFinishing()) {
                    finalLoadingDialog.dismiss();
                }

                // Each check in turn (null response, non-zero code, null data, null payData)
                // reports 0 and stops. The switch below runs only when data.payData exists.
                if (response == null) {
                    callH5WithCode(0);
                    return;
                }
                if (response.getCode() != 0) {
                    callH5WithCode(0);
                    return;
                }

                if (response.getData() == null) {
                    callH5WithCode(0);
                    return;
                }
                if (response.getData().getPayData() == null) {
                    callH5WithCode(0);
                    return;
                }

                String payInfo;
                try {
                    // payData is read again from the raw response JSON with getString, which
                    // converts a nested object into its JSON text. The SDK therefore receives the
                    // payData value as it was sent, whatever its JSON type.
                    JSONObject obj = new JSONObject(response.getJson());
                    payInfo = obj.getJSONObject("data").getString("payData");
                } catch (JSONException e) {
                    // On a parse failure only the toast is shown; execution returns before any SDK
                    // call.
                    e.printStackTrace();
                    ToastUtils.showShort("支付异常，请联系客服");
                    return;
                }

                // Chooses the SDK entry point. Every branch reports 1 on success and 0 on failure
                // or cancel, and refreshes the account on success and cancel.
                switch (payType) {
                    case "alipay":
                        // Receives the payInfo string unchanged; the activity is the host the SDK
                        // starts from.
                        PayHelper.getInstance().payByAlipay(activity, payInfo, new AbstractPayCallback() {
                            @Override
                            public void onSuccess(String prefix, String code, String msg) {
                                refreshAccountIfNeeded(openDVD);
                                callH5WithCode(1);
                            }

                            @Override
                            public void onFailure(String prefix, String code, String msg) {
                                callH5WithCode(0);
                            }

                            @Override
                            public void onCancel(String prefix, String code, String msg) {
                                // A cancelled payment also refreshes the account when openDVD is
                                // "1", but the page is told 0.
                                refreshAccountIfNeeded(openDVD);
                                callH5WithCode(0);
                            }
                        });
                        break;
                    case "wechat":
                        // The app id comes from the wx_app_id string resource.
                        PayHelper.getInstance().payByWechat(activity, ResourceUtils.getString(R.string.wx_app_id), payInfo, new AbstractPayCallback() {
                            @Override
                            public void onSuccess(String prefix, String code, String msg) {
                                refreshAccountIfNeeded(openDVD);
                                callH5WithCode(1);
                            }

                            @Override
                            public void onFailure(String prefix, String code, String msg) {
                                callH5WithCode(0);
                            }

                            @Override
                            public void onCancel(String prefix, String code, String msg) {
                                refreshAccountIfNeeded(openDVD);
                                callH5WithCode(0);
                            }

                            @Override
                            public void onMessage(String msg) {
                                super.onMessage(msg);
                                // On a message callback the outcome comes from
                                // PayResultHandler.queryPayStatus for this prepay_id: 1 if the
                                // query succeeds, 0 if it fails.
                                PayResultHandler.queryPayStatus(prepay_id, new PayResultHandler.PayStatusCallback() {
                                    @Override
                                    public void onSuccess(PayStatusCheckBean bean) {
                                        refreshAccountIfNeeded(openDVD);
                                        callH5WithCode(1);
                                    }

                                    @Override
                                    public void onFailure(DVDFailureResult<PayStatusCheckBean> dvdFailureResult) {
                                        callH5WithCode(0);
                                    }
                                });
                            }
                        });
                        break;
                    case "netpay":
                        // Unlike the other channels, this uses payUrl and the jsonRequestData
                        // inside payData, not the payInfo string.
                        PayHelper.getInstance().payByNetpay(activity, response.getData().getPayUrl(), response.getData().getPayData().getJsonRequestData(), new AbstractPayCallback() {
                            @Override
                            public void onSuccess(String prefix, String code, String msg) {
                                refreshAccountIfNeeded(openDVD);
                                callH5WithCode(1);
                            }

                            @Override
                            public void onFailure(String prefix, String code, String msg) {
                                callH5WithCode(0);
                            }

                            @Override
                            public void onCancel(String prefix, String code, String msg) {
                                refreshAccountIfNeeded(openDVD);
                                callH5WithCode(0);
                            }

                            @Override
                            public void onMessage(String msg) {
                                super.onMessage(msg);
                                PayResultHandler.queryPayStatus(prepay_id, new PayResultHandler.PayStatusCallback() {
                                    @Override
                                    public void onSuccess(PayStatusCheckBean bean) {
                                        refreshAccountIfNeeded(openDVD);
                                        callH5WithCode(1);
                                    }

                                    @Override
                                    public void onFailure(DVDFailureResult<PayStatusCheckBean> dvdFailureResult) {
                                        callH5WithCode(0);
                                    }
                                });
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Checks prepayId and platform, registers for PayResultEvent, then opens PayOptionsActivityV2
     * with the order details. The final answer comes from payResult when the event arrives, not
     * from this method.
     */
    public void pay() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (DVDDebugToggle.DEBUGD) Log.d("DVDBrowserCommand", "pay json is " + jsonObject.toString());

            String sign = jsonObject.optString("sign");

            // optInt yields 0 when pay_id or pay_type is missing or not numeric, so the payid
            // extra becomes "0" in that case.
            int payId = jsonObject.optInt("pay_id");
            int payType = jsonObject.optInt("pay_type");
            if (DVDDebugToggle.DEBUGD) Log.d("DVDBrowserCommand", "pay id " + payId);
            //platformId用于区分是微信还是支付宝
            String platformId = jsonObject.optString("platform");
            String openDVD = jsonObject.optString("openDVD");
            String orderId = jsonObject.optString("order_id");
            String prepay_id = jsonObject.optString("prepayId");
            String isShowSuccess = jsonObject.optString("isShowSuccess");

            // An empty prepayId ends the flow with a toast and code 0 before anything is
            // registered or launched.
            if(TextUtils.isEmpty(prepay_id)) {
                ToastUtils.showShort("交易系统繁忙，请稍后重试");
                callH5WithCode(0);
                return;
            }

            // Platform values "0" and "1" are refused with a long toast and code 0. Any other
            // value, including a missing one, continues.
            if (TextUtils.equals(platformId, "0")) {
                ToastUtils.showLong("Command调取错误PLATFORM_WX，请联系客服");
                callH5WithCode(0);
                return;
            }

            if (TextUtils.equals(platformId, "1")) {
                ToastUtils.showLong("Command调取错误PLATFORM_ALI，请联系客服");
                callH5WithCode(0);
                return;
            }

            // Guarded because EventBus throws when the same subscriber is registered twice; a
            // second pay() before a result would otherwise fail.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
            if (TextUtils.isEmpty(prepay_id)) {
                ToastUtils.showLong("缺少prepay_id，请联系客服");
                return;
            } else {
                // The order fields are copied one by one into string or int extras; payId is
                // converted to a string first.
                Intent intent = new Intent(topActivity, PayOptionsActivityV2.class);
                intent.putExtra("payid", String.valueOf(payId));
                intent.putExtra("pay_order_id", orderId);
                intent.putExtra("pay_prepay_id", prepay_id);
                intent.putExtra("sign", sign);
                intent.putExtra("openDVD", openDVD);
                // The current session key and shop url from UserSession travel with the intent.
                intent.putExtra("SESSKEY", UserSession.getInstance().getSessionKey());
                intent.putExtra("shop_domain", UserSession.getInstance().getShopUrl());
                intent.putExtra("pay_type", payType);
                intent.putExtra("is_show_success", isShowSuccess);
                // The page's callback name is forwarded as pay_callback.
                intent.putExtra("pay_callback", callback);
                if (extras != null) {
                    int fromType = extras.getInt("dvd_pay_from_type", 0);
                    // Uses dvd_pay_from_type from extras (default 0), replaced by 24577 only when
                    // openDVD is "1". For example, openDVD "1" gives 24577 and openDVD "" keeps
                    // the extras value. When extras is null the extra is not set at all.
                    intent.putExtra("dvd_pay_from_type", TextUtils.isEmpty(openDVD) ? fromType : ("1".equals(openDVD)? 24577 : fromType));
                }
                // When the command's context is an H5BrowserActivity, the payment screen is
                // started for result with request code 10600 so that activity receives its result.
                // Otherwise the top activity starts it plainly.
                if (context instanceof H5BrowserActivity) {
                    ((H5BrowserActivity) context).startActivityForResult(intent, 10600);
                } else {
                    topActivity.startActivity(intent);
                }
            }
        } catch (JSONException e) {
            Log.e("DVDBrowserCommand", "", e);
            callH5WithCode(0);
        }
    }

    /**
     * Runs on the main thread. It unregisters before answering, so only the first PayResultEvent
     * after pay() is handled; the event's callback string is passed as is to callH5WithResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayResultEvent event) {
        EventBus.getDefault().unregister(this);
        callH5WithResult(event.getCallback());
    }

    /**
     * Code placed in AddressBean when location cannot be obtained, both when the fix fails and
     * when permission is denied.
     */
    private static String BAIDU_MAP_CODE_FAILED = "0";

    /**
     * Asks for coarse and fine location together. When granted, a non-empty stored string from
     * LocalSettings.getBaiduLocationH5 is returned at once; otherwise LocationHelper is started
     * and the page is answered from its callback.
     */
    public void getLocation() {
        // Declared final so the anonymous PermissionCallback and LocationCallback can capture it;
        // the one instance serializes both failure replies.
        final Gson gson = new Gson();
        PermissionManager permissionManager  = PermissionManager.with(context);
        PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
        builder.permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        permissionManager.request(builder.build(), new PermissionCallback() {
            @Override
            public void onGranted() {
                String baiduMapString;
                baiduMapString = LocalSettings.getInstance().getBaiduLocationH5();
                // An empty stored value is the only case that starts a new location request.
                if (TextUtils.isEmpty(baiduMapString)) {
                    LocationHelper locationProviderProxy = new LocationHelper(context);
                    locationProviderProxy.setCallback(new LocationHelper.LocationCallback() {
                        @Override
                        public void onLocationReceived(double latitude, double longitude) {
                            // The received coordinates are not sent themselves; the reply is
                            // whatever LocalSettings holds when this callback runs.
                            String json = LocalSettings.getInstance().getBaiduLocationH5();
                            callH5WithResult(json);
                        }

                        @Override
                        public void onFailure() {
                            // The reply is an AddressBean serialized by Gson with code "0" and no
                            // other field set here.
                            AddressBean msg = new AddressBean();
                            msg.setCode(BAIDU_MAP_CODE_FAILED);
                            String json = gson.toJson(msg);
                            callH5WithResult(json);
                        }
                    });
                    locationProviderProxy.start();
                } else {
                    callH5WithResult(baiduMapString);
                }
            }

            @Override
            public void onDenied(List<String> list) {
                // Denial gives the same "0" reply as a failed location fix, so the page cannot
                // tell the two apart.
                AddressBean msg = new AddressBean();
                msg.setCode(BAIDU_MAP_CODE_FAILED);
                String json = gson.toJson(msg);
                callH5WithResult(json);
            }
        });
    }

    /**
     * Only type "1" is acted on: it finds stored "goods_order_v2" alarms whose time matches
     * startTime, shows them in a SaleRemindDialog and deletes them. Other types skip the switch
     * and just report 1.
     */
    public void localPushAction() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.optString("type");
            String startTime = jsonObject.optString("startTime");
            String imageUrl = jsonObject.optString("imageUrl");
            String command = jsonObject.optString("command");

            switch (type) {
                case "1":
                    // A startTime that does not parse as a long reports 0 before any database
                    // access.
                    Long startSeconds = StringUtilsKt.parseLongOrNull(startTime);
                    if (startSeconds == null) {
                        callH5WithCode(0);
                        return;
                    }
                    // startTime is in seconds; the stored key is milliseconds three minutes
                    // earlier. For example "600" gives 600 * 1000 - 180 * 1000 = 420000.
                    long goodsStartTime = startSeconds * 1000 - 180 * 1000;
                    GreenDaoHelper goodHelper = GreenDaoHelper.open();
                    QueryBuilder<AlarmTimeLimitDb> alarmTimeLimitDbQueryBuilder = goodHelper.getDao().getAlarmTimeLimitDbDao().queryBuilder();
                    // Both the time and the alarm type must match exactly; a record stored a
                    // second off is not found.
                    alarmTimeLimitDbQueryBuilder.where(AlarmTimeLimitDbDao.Properties.Time.eq(goodsStartTime), AlarmTimeLimitDbDao.Properties.Alarm_type.eq("goods_order_v2"));
                    List<AlarmTimeLimitDb> dbList = alarmTimeLimitDbQueryBuilder.list();

                    if (!CollectionUtils.isEmpty(dbList)) {
                        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                        SaleRemindDialog remindDialog = new SaleRemindDialog(topActivity, "goods_order_v2");
                        remindDialog.bindGoodsList(dbList);
                        remindDialog.show();
                        // Shown records are removed in one transaction, so the same reminder does
                        // not appear twice for that time.
                        goodHelper.getDao().getAlarmTimeLimitDbDao().deleteInTx(dbList);
                    }
                    // The helper is closed after both the query and the delete, so the DAO stays
                    // open for deleteInTx.
                    goodHelper.close();
                    break;
            }
            callH5WithCode(1);
        } catch (JSONException e) {
            Logger.error("DVDBrowserCommand", "localPushAction", e);
            callH5WithCode(0);
        }
    }

    /**
     * Reports only failure: an exception while starting SzyMainActivity gives 0, and a successful
     * launch sends nothing.
     */
    public void openSZY() {
        try {
            Intent intent = new Intent(context, SzyMainActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            callH5WithCode(0);
        }
    }

    /**
     * Same pattern as openSZY: only an exception from TaobaoAuth.login is reported, as 0.
     */
    public void taobaoAuth() {
        try {
            TaobaoAuth.login();
        } catch (Exception e) {
            callH5WithCode(0);
        }
    }

    /**
     * needRefresh is read with optInt, so a missing key gives 0 and the numeric string "1" gives
     * 1.
     */
    public void goBack() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            notifyGoBack(jsonObject.optInt("needRefresh"));
            callH5WithCode(1);
        } catch (Exception e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

    /**
     * With needRefresh 1 an ActivityEvent asking for a refresh is posted first. notifyResult then
     * receives the raw int in every case, for example 0 when the key was missing.
     */
    private void notifyGoBack(int needRefresh) {
        if (needRefresh == 1) {
            ActivityEvent activityEvent = new ActivityEvent();
            activityEvent.setNeedRefresh(true);
            EventBus.getDefault().post(activityEvent);
        }
        notifyResult(needRefresh);
    }

    /**
     * Maps a tab name in "index" onto MainActivity.moveToTarget after finishing every other
     * activity. Unknown names, unparsable params or a missing or finishing MainActivity report 0
     * with a warning.
     */
    public void goMainTab() {
        String tabId = null;
        try {
            // optString never returns null; a missing index gives "", which reaches the default
            // branch. tabId stays null only when params fails to parse.
            tabId = new JSONObject(params).optString("index");
        } catch (Exception e) {
            // 参数无法解析时按tabId为空处理
        }
        if (tabId == null) {
            Logger.warn("DVDBrowserCommand", "goMainTab failure: tabId is null\nparams:" + params);
            callH5WithCode(0);
            return;
        }
        // MainActivity is looked up among the tracked activities, not only at the top, and must
        // not be finishing.
        MainActivity mainActivity = ActivityTracker.getInstance().findActivity(MainActivity.class);
        if (mainActivity != null && !mainActivity.isFinishing()) {
            // Runs before the name is checked, so an unknown tab name still closes the other
            // screens before reporting 0.
            ActivityTracker.getInstance().finishOtherActivities(MainActivity.class);
            // Name to target: DVDHomePage 0, DVDCollege 1, DVDMaterial 2, DVDPersonal 3,
            // DVDActivity 4, DVDTeam 6.
            switch (tabId) {
                case "DVDActivity":
                    mainActivity.moveToTarget(4);
                    callH5WithCode(1);
                    return;
                case "DVDTeam":
                    mainActivity.moveToTarget(6);
                    callH5WithCode(1);
                    return;
                case "DVDCollege":
                    mainActivity.moveToTarget(1);
                    callH5WithCode(1);
                    return;
                case "DVDHomePage":
                    mainActivity.moveToTarget(0);
                    callH5WithCode(1);
                    return;
                case "DVDMaterial":
                    mainActivity.moveToTarget(2);
                    callH5WithCode(1);
                    return;
                case "DVDPersonal":
                    mainActivity.moveToTarget(3);
                    callH5WithCode(1);
                    return;
                default:
                    Logger.warn("DVDBrowserCommand", "goMainTab failure: tabId is " + tabId + "\nparams:" + params);
                    callH5WithCode(0);
                    return;
            }
        }
        Logger.warn("DVDBrowserCommand", "goMainTab failure: mainActivity is not alive");
        callH5WithCode(0);
    }

    /**
     * Switches MainActivity tabs by a one-based number. When the top activity is not a
     * MainActivity nothing is switched and code 1 is still reported. A non-numeric index reports 0
     * only when parsing is reached.
     */
    public void goTab() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String tabIndex = jsonObject.optString("index");
            // Other activities are finished first; the top activity is read afterwards, and tabs
            // switch only if it is a MainActivity.
            ActivityTracker.getInstance().finishOtherActivities(MainActivity.class);
            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
            if (topActivity instanceof MainActivity) {
                // Index 1 to 4 maps to target 0 to 3, so "3" selects target 2. Values outside 1 to
                // 5 change nothing.
                switch (Integer.parseInt(tabIndex)) {
                    case 1:
                        ((MainActivity) topActivity).moveToTarget(0);
                        break;
                    case 2:
                        ((MainActivity) topActivity).moveToTarget(1);
                        break;
                    case 3:
                        ((MainActivity) topActivity).moveToTarget(2);
                        break;
                    case 4:
                        ((MainActivity) topActivity).moveToTarget(3);
                        break;
                    case 5:
                        // Index 5 selects target 4 only while SkinManager has a skin bean for
                        // "10".
                        if (SkinManager.getInstance().getSkinBean("10") != null ) {
                            ((MainActivity) topActivity).moveToTarget(4);
                        } else {
                            // Without that skin bean the same params are handed to open(), so
                            // their url and headtype fields decide what opens.
                            open();
                        }
                        break;
                }
            }
            callH5WithCode(1);
        } catch (JSONException | NumberFormatException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

    /**
     * Forwards currentPageIndex, id, currentImgUrl and jsonString unchanged as string extras. Any
     * exception, such as no tracked top activity, reports 0.
     */
    public void openImageBrowser() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String currentPageIndex = jsonObject.optString("currentPageIndex");
            String id = jsonObject.optString("id");
            String currentImgUrl = jsonObject.optString("currentImgUrl");
            String jsonString = jsonObject.optString("jsonString");
            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
            Intent intent = new Intent(topActivity, CommentImageBrowserActivity.class);
            intent.putExtra("currentPageIndex", currentPageIndex);
            intent.putExtra("id", id);
            intent.putExtra("currentImgUrl", currentImgUrl);
            intent.putExtra("jsonString", jsonString);
            topActivity.startActivity(intent);
            callH5WithCode(1);
        } catch (Exception e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

    public void showBigImage() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // getJSONArray makes bigImages mandatory; a missing or non-array value throws
            // JSONException and reports 0.
            JSONArray bigImages = jsonObject.getJSONArray("bigImages");
            String showIndex = jsonObject.optString("showIndex");
            // showIndex must parse as an int, for example "2"; an empty or non-numeric value
            // reports 0 before anything opens.
            Integer parsedIndex = StringUtilsKt.parseIntOrNull(showIndex);
            if (parsedIndex == null) {
                callH5WithCode(0);
                return;
            }
            int showIndx = parsedIndex;
            ArrayList<String> urlPics = new ArrayList<>();
            // Each entry is cast to String in order, so the list keeps the page's order and
            // showIndx indexes into it.
            for (int i = 0; i < bigImages.length(); i++) {
                urlPics.add((String) bigImages.get(i));
            }
            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
            BookStoreImageScanActivity.openActivity(topActivity, urlPics, showIndx);
            callH5WithCode(1);

        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

    /**
     * A non-empty JDUrl is handed to TextHelper.accept; an empty one does nothing. Only an
     * exception is reported, as 0.
     */
    public void openJDApp() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String url = jsonObject.optString("JDUrl");
            if (!TextUtils.isEmpty(url)) {
                TextHelper.accept(url);
            }
        } catch (Exception e) {
            callH5WithCode(0);
        }
    }

    public void openTaoBaoApp() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String url = jsonObject.optString("taobaoUrl");
            // A non-empty taobaoUrl opens that product through TaobaoAuth; an empty or missing one
            // starts TaobaoAuth.login instead.
            if (!TextUtils.isEmpty(url)) {
                TaobaoAuth.openProductUrl(url);
            }else {
                TaobaoAuth.login();
            }
        } catch (Exception e) {
            callH5WithCode(0);
        }
    }

    /**
     * Answers by loading a script into webView directly, not through callH5WithResult. With
     * callback "onId" the script is javascript:onId({"code":"1","data":"..."}). The code is the
     * string "1", not a number.
     */
    public void getDeviceId() {
        //jsonObj={code=1,data=45621}
        String desvID = DeviceIdProvider.getImei(context);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code","1");
            // JSONObject.put with a null value removes the key, so a null id gives a reply with
            // code only.
            jsonObject.put("data",desvID);
            String script = "javascript:" + callback + "(" + jsonObject.toString() + ")";
            webView.loadUrl(script);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Hands off to StatusBarUtil.backToMainActivity and sends nothing back to the page.
     */
    public void goNativeHomePage() {// 切换至主tab
        StatusBarUtil.backToMainActivity();
    }

    /**
     * webHeight is required as an int; a missing or non-numeric value reports 0.
     */
    public void showWebHeight() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            int height = jsonObject.getInt("webHeight");
            // Only positive heights post a PlayerEvent with Gravity.START; 0 or negative posts
            // nothing but still reports 1.
            if (height > 0) {
                PlayerEvent event = new PlayerEvent();
                event.setGravity(Gravity.START);
                event.setHeight(height);
                EventBus.getDefault().post(event);
            }
            callH5WithCode(1);
        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

    /**
     * Reads the "content" object into H5InitHeadBean and passes it to notifyResult, then posts an
     * AudioHeightEvent from the same object. Empty params gives notifyResult(null) with no code
     * sent to the page.
     */
    public void initHead() {
        if (StringUtils.isEmpty(params)) {
            notifyResult(null);
            return;
        }
        try {
            JSONObject headObject = new JSONObject(params);
            // getJSONObject makes content mandatory; without it the catch reports 0 and
            // notifyResult gets null.
            JSONObject object = headObject.getJSONObject("content");
            H5InitHeadBean h5TitleBean = new Gson().fromJson(object.toString(), H5InitHeadBean.class);
            // The bean is delivered before the audio fields are read, so a later failure results
            // in a second notifyResult call, with null.
            notifyResult(h5TitleBean);
            int isAudioAbsorb = 0;
            int isShowAudio = 0;
            // Both flags default to 0 and are read only when the object's text mentions the key;
            // optInt also gives 0 for a non-numeric value.
            if (object.toString().contains("isAudioAbsorb")) {
                isAudioAbsorb = object.optInt("isAudioAbsorb");
            }
            if (object.toString().contains("isShowAudio")) {
                isShowAudio = object.optInt("isShowAudio");
            }

            // Posted whenever content parsed, even when both flags stay 0.
            AudioHeightEvent event = new AudioHeightEvent();
            event.setAudioAbsorb(isAudioAbsorb);
            event.setShowAudio(isShowAudio);
            EventBus.getDefault().post(event);
            callH5WithCode(1);
        } catch (Exception e) {
            callH5WithCode(0);
            Log.e("DVDBrowserCommand", "initHead: ", e);
            notifyResult(null);
        }
    }

    /**
     * Unlike initHead, reads the header fields from the top level of params. notifyResult gets the
     * bean after the try, so the caller receives it whether parsing succeeded or not.
     */
    public void setHead() {
        // Empty params report both notifyResult(null) and code 0, so both listeners get an answer.
        if (StringUtils.isEmpty(params)) {
            notifyResult(null);
            callH5WithCode(0);
            return;
        }
        H5SetHeadBean h5SetHeadBean = null;
        try {
            // Created before parsing, so non-JSON params still pass an empty H5SetHeadBean to
            // notifyResult, together with code 0.
            h5SetHeadBean = new H5SetHeadBean();
            JSONObject object = new JSONObject(params);
            // A null fallback keeps missing fields null rather than "", so each field set here can
            // be checked for null.
            h5SetHeadBean.setTitle(object.optString("title", null));
            h5SetHeadBean.setBackBtn(object.optString("backBtn", null));
            h5SetHeadBean.setHomeBtn(object.optString("homeBtn", null));
            h5SetHeadBean.setShareBtn(object.optString("shareBtn", null));
            h5SetHeadBean.setShareMoney(object.optString("shareMoney", null));
            h5SetHeadBean.setShareMoneyStr(object.optString("shareMoneyStr", null));
            // The hideHead key is stored through setHideHeard.
            h5SetHeadBean.setHideHeard(object.optString("hideHead", null));
            int isAudioAbsorb = 0;
            int isShowAudio = 0;

            // Same defaults as initHead: 0 unless the key appears and holds a number.
            if (object.toString().contains("isAudioAbsorb")) {
                isAudioAbsorb = object.optInt("isAudioAbsorb");
            }
            if (object.toString().contains("isShowAudio")) {
                isShowAudio = object.optInt("isShowAudio");
            }

            AudioHeightEvent event = new AudioHeightEvent();
            event.setAudioAbsorb(isAudioAbsorb);
            event.setShowAudio(isShowAudio);
            EventBus.getDefault().post(event);
            // A separate try keeps a malformed rightBtn from failing the whole header; the header
            // is still applied and code 1 is reported.
            try {
                // optJSONObject returns null when rightBtn is missing or not an object, so the
                // right button stays unset.
                JSONObject buttonObject = object.optJSONObject("rightBtn");
                if (buttonObject != null) {
                    H5SetHeadBean.RightBtnBean btnBean = new H5SetHeadBean.RightBtnBean();
                    btnBean.setText(buttonObject.optString("text", null));
                    btnBean.setAction(buttonObject.optString("action", null));
                    h5SetHeadBean.setRightBtn(btnBean);
                }
            } catch (Exception e) {
                if (DVDDebugToggle.DEBUGD) Log.e("DVDBrowserCommand", "parseJson: ", e);
            }
            callH5WithCode(1);
        } catch (Exception e) {
            callH5WithCode(0);
            if (DVDDebugToggle.DEBUGD) Log.e("DVDBrowserCommand", "parseJson: ", e);
        }
        // Runs after both the success and failure paths, so setHead always hands the bean it has
        // to notifyResult.
        notifyResult(h5SetHeadBean);
    }

    /**
     * Colors or images the status bar of the top activity. Only a successful change answers
     * {"code":"1"}. A null window, an unknown type, or an image for a non-H5BrowserActivity
     * returns without any answer.
     */
    public void setStatusBar() {
        try {
            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
            Window window = topActivity.getWindow();
            if (window == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.optString("type");
            if (type.equals("color")) {
                // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000"; an invalid
                // value throws and the catch reports 0.
                int color = Color.parseColor(jsonObject.optString("color"));
                // An H5BrowserActivity sets the color itself; other screens use StatusBarUtil on
                // their window with the true flag.
                if (topActivity instanceof H5BrowserActivity) {
                    ((H5BrowserActivity) topActivity).setStatus(color);
                } else {
                    StatusBarUtil.setStatusBarColor(window, color, true);
                }
                JSONObject result = new JSONObject();
                result.put("code", "1");
                callH5WithResult(result.toString());
            } else if (type.equals("image")) {
                String image = jsonObject.optString("image");
                // Image backgrounds are applied only by H5BrowserActivity; other activities get
                // neither a change nor an answer.
                if (topActivity instanceof H5BrowserActivity) {
                    ((H5BrowserActivity) topActivity).setStatus(image);
                    JSONObject result = new JSONObject();
                    result.put("code", "1");
                    callH5WithResult(result.toString());
                }
            }
        } catch (Exception e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

    //按单一渠道发起支付
    public void paySingleChannel() {
        // Starts one payment channel directly through startPayment, skipping the payment options
        // screen. Unknown payChannel values, no top activity or bad JSON return without an answer
        // to the page.
        try {
            JSONObject jsonObject = new JSONObject(params);

            String openDVD = jsonObject.optString("openDVD");

            String prepayId = jsonObject.optString("prepayId");
            String payItem = jsonObject.optString("payItem");
            String payType = jsonObject.optString("payType");
            String payChannel = jsonObject.optString("payChannel");
            String payData = jsonObject.optString("payData");
            final Activity activity = ActivityTracker.getInstance().getTopActivity();
            if(activity==null) {
                return;
            }
            // Each known channel name is passed through as startPayment's payType, with payData as
            // the content it posts.
            switch (payChannel) {
                case "alipay":
                    startPayment("alipay", activity, openDVD, prepayId, payData);
                    break;
                case "wechat":
                    startPayment("wechat", activity, openDVD, prepayId, payData);
                    break;
                case "netpay":
                    startPayment("netpay", activity, openDVD, prepayId, payData);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Books a reminder for a timed sale: it checks the start time, skips goods that already have
     * an alarm, and schedules one three minutes before start. Early returns for unparsable, past
     * or near start times send nothing to the page.
     */
    public void goodsBook() {
        if (TextUtils.isEmpty(params)) {
            callH5WithCode(0);
            return;
        }

        // Field names in params must match GoodsBookBean as Gson maps them.
        GoodsBookBean bookBean = GsonUtil.getGson().fromJson(params, GoodsBookBean.class);
        // Current time in whole seconds, the same unit as goodsStartTime.
        long currentTime = System.currentTimeMillis() / 1000;
        Long goodsStartTime = StringUtilsKt.parseLongOrNull(bookBean.getGoodsStartTime());
        if (goodsStartTime == null) {
            return;
        }
        // Example: now 1000 and start 900 gives 1000 > 900, so it returns because the sale has
        // already begun.
        if (currentTime > goodsStartTime) {
            //说明已经开抢了，秒杀不能预约
            return;
        }
        // Example: now 1000 and start 1150 gives 150 <= 180 and returns. Start 1300 gives 300 and
        // continues, since the alarm would fall three minutes before start.
        if (goodsStartTime - currentTime <= 180) {
            //说明秒杀时间在三分钟内，不作操作
            return;
        }
        /**
         * 记录数据到本地 本地看有无，,没有则提示，有则不处理
         */
        GreenDaoHelper goodHelper = GreenDaoHelper.open();
        QueryBuilder<AlarmTimeLimitDb> alarmTimeLimitDbQueryBuilder = goodHelper.getDao().getAlarmTimeLimitDbDao().queryBuilder();

        //已订阅
        alarmTimeLimitDbQueryBuilder.where(AlarmTimeLimitDbDao.Properties.GoodsId.eq(bookBean.getGoodsId()));
        // The match is on goodsId alone, so an existing alarm of any type counts as booked.
        List<AlarmTimeLimitDb> alarmTimeLimitDbs = alarmTimeLimitDbQueryBuilder.list();
        // Closed right after listing; the scheduling below does not use this helper.
        goodHelper.close();
        // An existing booking counts as success and reports 1 without scheduling again.
        if (!CollectionUtils.isEmpty(alarmTimeLimitDbs)) {
            //说明已经订阅，处理成功
            callH5WithCode(1);
            return;
        }
        //未订阅，开启订阅
        AlarmScheduler alarmScheduler = new AlarmScheduler(context);
        AlarmTimeLimitDb alarmTimeLimitDb = new AlarmTimeLimitDb();
        alarmTimeLimitDb.setIsOpen(true);
        alarmTimeLimitDb.setTitle(bookBean.getGoodsTitle());
        alarmTimeLimitDb.setImageUrl(bookBean.getGoodsImage());
        alarmTimeLimitDb.setGoodsId(bookBean.getGoodsId());
        // setIsOnce receives 0, and setIsOpen above receives true.
        alarmTimeLimitDb.setIsOnce(0);
        // Same conversion as localPushAction: start "2000" gives 2000 * 1000 - 180 * 1000 =
        // 1820000 ms. The parse already succeeded above, so unboxing cannot hit null here.
        long alarmTime = StringUtilsKt.parseLongOrNull(bookBean.getGoodsStartTime()) * 1000 - 180 * 1000;
        alarmTimeLimitDb.setTime(alarmTime);
        alarmTimeLimitDb.setAlarm_type("goods_order");
        String goodsUrl = bookBean.getGoodsUrl();
        String goodsListUrl = bookBean.getGoodsListUrl();
        // Both URLs are joined with a comma, for example "g" and "l" give "g,l".
        alarmTimeLimitDb.setContentAction(goodsUrl + "," + goodsListUrl);

        alarmScheduler.setAlarm(alarmTimeLimitDb);
        callH5WithCode(1);
    }

    /**
     * Only the 1018dialogStorage key with value "1" is stored, under a preference key prefixed by
     * the current user id. Any other value, or a missing key, sends no answer.
     */
    public void setAppLocalStorage() {
        try {
            JSONObject jsonObject = new JSONObject(params);

            String businesslist = jsonObject.optString("1018dialogStorage");
            if(!TextUtils.isEmpty(businesslist)) {

                if(TextUtils.equals(businesslist, "1")) {
                    // Keyed per user: userId "u1" gives key "u11018dialogStorage", so another
                    // account reads its own value.
                    String account = AccountManager.getInstance().getUserInfo().getUserId();
                    PreferenceUtil.putUserString(context, account + "1018dialogStorage", "1");
                    callH5WithCode(1);
                }

            }
        } catch (JSONException e) {
            Logger.error("DVDBrowserCommand", "setAppLocalStorage", e);
            callH5WithCode(0);
        }
    }

    /**
     * businessList lists key names. For each entry equal to 1018dialogStorage, the current user's
     * stored value, default "0", is sent with code "1". A list without that name sends nothing.
     */
    public void getAppLocalStorage() {
        try {
            JSONObject jsonObject = new JSONObject(params);

            // optString returns a JSON array's text, so both a real array and a string holding
            // array JSON can be parsed by Gson below.
            String businesslist = jsonObject.optString("businessList");
            if(!TextUtils.isEmpty(businesslist)) {
                Gson gson = new Gson();
                List<String> list = gson.fromJson(businesslist, new TypeToken<List<String>>(){}.getType());

                JSONObject result = new JSONObject();
                if(!CollectionUtils.isEmpty(list)) {
                    for(int i = 0; i < list.size(); i++) {
                        if(TextUtils.equals(list.get(i), "1018dialogStorage")) {
                            String account = AccountManager.getInstance().getUserInfo().getUserId();
                            String getinfo = PreferenceUtil.getUserString(context, account + "1018dialogStorage", "0");
                            result.put("code", "1");
                            result.put("1018dialogStorage", getinfo);

                            // Sent inside the loop, once for each matching entry in the list.
                            callH5WithResult(result.toString());
                        }
                    }
                }



            }
        } catch (JSONException e) {
            Logger.error("DVDBrowserCommand", "getAppLocalStorage", e);
            callH5WithCode(0);
        }
    }
    
    /**
     * Converts the top activity's status bar height from pixels to dp. The ratio is the screen's
     * dp height over its pixel height, and the result is truncated to an int.
     */
    public void getStatusBarHeight() {
        try {
            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
            // Example: 72 px with a screen of 800 dp over 2400 px gives ratio 1/3 and height 24.
            float statusHeight = StatusBarUtil.getStatusBarHeight(topActivity);
            // 屏幕dp高度与像素高度的比例
            float ratio = ((float) ScreenUtils.getDpHeight()) / ScreenUtils.getHeightPixels();
            // 得到以dp为单位的高度 px -- 状态栏px， dp -- 状态栏dp,最后根据web页面设备高度算得
            int dpStatusHeight = (int)(statusHeight * ratio);

            JSONObject result = new JSONObject();
            result.put("code", "1");
            result.put("height", dpStatusHeight);
            callH5WithResult(result.toString());
        } catch (Exception e) {
            Logger.error("DVDBrowserCommand", "getStatusBarHeight", e);
            callH5WithCode(0);
        }
    }

    /**
     * Registers for UploadEvent, then opens UploadImageActivity with the five string options. The
     * answer comes later from uploadResult; with no tracked top activity nothing opens and nothing
     * is sent.
     */
    public void uploadImage() {
        try {
            // Guarded like pay(), because a second register call for this instance would throw.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
            JSONObject jsonObject = new JSONObject(params);
            String sourceType = jsonObject.optString("sourceType");
            String maxImageNumber = jsonObject.optString("maxImageNumber");
            String compress = jsonObject.optString("compress");
            String tailor = jsonObject.optString("tailor");
            String biz = jsonObject.optString("biz");

            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
            if (topActivity != null) {
                Intent intent = new Intent(topActivity, UploadImageActivity.class);
                intent.putExtra("dvd_source_type", sourceType);
                intent.putExtra("maxImageNumber", maxImageNumber);
                intent.putExtra("compress", compress);
                intent.putExtra("tailor", tailor);
                intent.putExtra("biz", biz);
                topActivity.startActivity(intent);
            }
        } catch (Exception e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

    /**
     * Handles the first UploadEvent after uploadImage and unregisters. A non-empty image list
     * answers code "1", a failure answers "0", and an empty list without failure answers nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadResult(UploadEvent event) {
        try {
            EventBus.getDefault().unregister(this);
            if (!CollectionUtils.isEmpty(event.getImgList())) {
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "1");
                // The list is stored as Gson's JSON text, so dataList reaches the page as a string
                // that must be parsed again.
                jsonObject.put("dataList", gson.toJson(event.getImgList()));
                callH5WithResult(jsonObject.toString());
            } else if (event.isFailed()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "0");
                callH5WithResult(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a single video in VideoPlayActivity's simple mode with its url and cover. An empty
     * videoUrl does nothing; success sends no answer and exceptions report 0.
     */
    public void openVideo() {
        try {
            JSONObject object = new JSONObject(params);
            String videoUrl = object.optString("videoUrl");
            String coverUrl = object.optString("videoCover");

            if (!TextUtils.isEmpty(videoUrl)) {
                Intent intent = new Intent(ActivityTracker.getInstance().getTopActivity(), VideoPlayActivity.class);
                intent.putExtra(VideoPlayActivity.VIDEO_CONTENT_IS_SIMPLY, true);
                intent.putExtra(VideoPlayActivity.VIDEO_SIMPLY_VIDEO_URL, videoUrl);
                intent.putExtra(VideoPlayActivity.VIDEO_SIMPLY_VIDEO_COVER, coverUrl);
                ActivityTracker.getInstance().getTopActivity().startActivity(intent);
            }
        } catch (Exception e) {
            callH5WithCode(0);
        }
    }

    /**
     * Opens CertificateInfoActivity through BridgeManager and returns the selected id to the page.
     * The intent is built before parsing, so it is launched even when params lack cardName.
     */
    public void selectIdentity() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        Intent intent = new Intent(activity, CertificateInfoActivity.class);
        try {
            JSONObject jsonObject = new JSONObject(params);
            // getString throws when cardName is missing; fromPage is then never read, and neither
            // extra is set.
            String name = jsonObject.getString("cardName");
            String fromPage = jsonObject.optString("fromPage");
            intent.putExtra("cardName", name);
            intent.putExtra("from", fromPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Added outside the try, so this marker extra is present in every launch.
        intent.putExtra("selectIdentity", "selectIdentity");

        // BridgeManager runs the activity and calls back with its result; resultCode is not
        // examined.
        BridgeManager.getInstance().start(context, intent, new BridgeManager.BridgeCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // Non-null data answers code "1" with the id, where a missing id becomes the text
                // "null" through String.valueOf. Null data answers code "0".
                JSONObject jsonObject = new JSONObject();
                if (data != null) {
                    String id = data.getStringExtra("id");
                    try {
                        jsonObject.put("code", String.valueOf(1));
                        jsonObject.put("id", String.valueOf(id));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("DVDBrowserCommand", "getH5CallBackString: ", e);
                    }
                } else {
                    try {
                        jsonObject.put("code", String.valueOf(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("DVDBrowserCommand", "getH5CallBackString: ", e);
                    }
                }

                // Runs the script only when a webView and a non-empty callback name exist, in the
                // same format getDeviceId uses.
                if (webView != null && !TextUtils.isEmpty(callback)) {
                    try {
                        String format = "javascript:" + callback + "(" + jsonObject.toString() + ")";
                        webView.loadUrl(format);
                    } catch (Exception e) {
                        Log.e("DVDBrowserCommand", "tryToLoadH5CallBack: ", e);
                    }
                }
            }

            // Cancellation sends nothing back to the page.
            @Override
            public void onUserCanceled() {

            }
        });
    }

}
