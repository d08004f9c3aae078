/*
 * Payment-method screen for one pay id: it loads the order amount and id from the server, lets the
 * user pick WeChat, Alipay or Huabei, pays through PayManager and returns the outcome.
 * finishWithCode sends codes 100 or 101 with the starting intent's extras and may open a follow-up
 * page via handleFromPage; finishWithResult sends RESULT_OK with a fresh intent whenever payType
 * is not 0. openDvd set to "1" marks an open-shop payment, where checkVisitorStatus picks the next
 * page. The chosen channel is saved in onDestroy and restored in onCreate.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdhttp.bean.DVDResult;
import com.pririfen.common.dvdhttp.bean.DVDResultMsgData;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.constants.url.ServerHost;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.order.AliPayReceive;
import com.pririfen.seller.httpV3.model.order.AliPaySend;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.pay.PayManager;
import com.pririfen.seller.pay.callback.PayListener;
import com.pririfen.seller.ui.activity.pay.PaySuccessActivity;
import com.pririfen.seller.ui.activity.pay.bean.PayResultEvent;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UmengUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.OpenShopSuccessActivity;
import com.pririfen.seller.web.OrderDetailBridgeActivity;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOptionsActivity extends BranchWithTitleActivity {
    /**
     * Preference key under which onDestroy saves the last chosen channel; the three values below
     * are what restorePayChannel compares against.
     */
    public static final String PAY_CANAL = "pay_option_pay_canal";
    public static final String PAY_CANAL_ALI = "2";
    public static final String PAY_CANAL_HUABEI = "3";
    public static final String PAY_CANAL_WX = "1";
    public static final String PAY_FROM_OPEN_SHOP = "1";
    private TextView moneyText;
    private View wxPayLayout;
    private View aliPayLayout;
    private View aliHuabeiLayout;
    private TextView payButton;
    private CheckBox aliCheck;
    /**
     * pay_callback extra, passed back unchanged in both result intents.
     */
    public String payCallback;
    /**
     * pay_type extra, 0 when absent; any non-zero value routes the pay and back-key exits through
     * finishWithResult instead of finishWithCode.
     */
    public int payType;
    private CheckBox wxCheck;
    private CheckBox huabeiCheck;
    private String sessionKey;
    /**
     * Read from the payid extra; requestPayOrder parses it as an int, and finishWithCode uses it
     * as the order id until the server reply has set orderId.
     */
    private String payId;
    private int payFromType;
    /**
     * Set asynchronously by requestPayOrder's success reply, so it stays null if the user pays or
     * leaves before that reply arrives.
     */
    private String orderId;
    private String pageUrl;
    private PayManager payManager;
    /**
     * openDVD extra; "1" marks an open-shop payment, and any non-empty value keeps the normal
     * success handling in the pay callbacks from running.
     */
    private String openDvd;
    /**
     * is_show_success extra; only the exact value "0" makes handleFromPage post the result event
     * instead of opening PaySuccessActivity.
     */
    private String isShowSuccess;
    /**
     * -1 until a pay callback sets it; handleFromPage acts only on 100 (success) or 101 (cancel).
     */
    private int payResultStatus = -1;
    /**
     * Becomes "1" on a success callback and "0" on failure or cancel; it is the code field of the
     * callback JSON.
     */
    public String payResultCode = "0";

    @Override
    public void getExtraValues() {
        // The session key is kept only for the order detail page that handleFromPage may open.
        sessionKey = LocalSettings.getInstance().getSessionKeyFromIntent(getIntent());
        payId = LocalSettings.getInstance().getIntentString(getIntent(), "payid");
        DVDLog.logInfo("payId:" + payId);
        LocalSettings.getInstance().getIntentString(getIntent(), "shop_domain");
    }

    @Override
    protected int resolveStateOnResult(String url, String payResult, int requestCode) {
        return super.resolveStateOnResult(url, payResult, requestCode);
    }

    @Override
    protected void setListener() {
        titleBar.setChildOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        aliHuabeiLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The back icon gets its own listener here, which returns RESULT_OK with pay_result false.
        titleBar.ic_titlebar_backup.setVisibility(View.VISIBLE);
        titleBar.tv_titlebar_title.setVisibility(View.VISIBLE);
        titleBar.tv_titlebar_title.setText(getString(R.string.label_pay_title));
        titleBar.ic_titlebar_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_titlebar_backup:
                // This path finishes with code 101 whatever payType is.
                finishWithCode(101);
                break;
            case R.id.ll_pay_ali:
                selectAliPay();
                break;
            case R.id.ll_pay_ali_huabei:
                selectAliHuabei();
                break;
            case R.id.ll_pay_wx:
                selectWxPay();
                break;
            case R.id.v7_bnl_pay:
                // Boxes are tested in the order Alipay, Huabei, WeChat; the select methods keep
                // only one checked, and with none checked a toast asks the user to choose.
                if (aliCheck.isChecked()) {
                    payWithAli(false);
                } else if (huabeiCheck.isChecked()) {
                    payWithAli(true);
                }else if (wxCheck.isChecked()) {
                    // The loading dialog stays up until a callback dismisses it, or onResume does
                    // when openDvd is empty.
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    if (payManager == null) {
                        payManager = PayManager.create();
                    }
                    payManager.payWithWeChat(this, payId, new PayListener() {
                        @Override
                        public void onPaySuccess(String data, String msg, String state) {
                            payResultCode = "1";
                            // This does work only when openDvd is "1"; when openDvd is empty the
                            // block below reports the result and finishes instead.
                            checkVisitorStatus();
                            // 确保是非开店支付、检测下该次订单是否是开店订单
                            if (TextUtils.isEmpty(openDvd)) {
                                ToastUtils.showLong(msg);
                                resolveStateOnResult(pageUrl, msg, 2000);
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                // state is parsed as a decimal int, so a non-numeric state throws
                                // NumberFormatException; the parsed value is what handleFromPage
                                // later checks for 100 or 101.
                                payResultStatus = Integer.parseInt(state);
                                UmengUtil.onEventByResId(context, R.string.um_wx_success);
                                UmengUtil.onEventByResId(context, R.string.um_pay_succ);
                                // Non-zero payType returns RESULT_OK with pay_result true; payType
                                // 0 finishes with code 100, which lets handleFromPage open the
                                // follow-up page.
                                if (payType != 0) {
                                    finishWithResult(true);
                                } else {
                                    finishWithCode(100);
                                }
                            }
                        }

                        @Override
                        public void onPayFailure(String data, String msg, String state) {
                            payResultCode = "0";
                            resolveStateOnRequest(pageUrl, msg, 150);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            payResultStatus = Integer.parseInt(state);
                            UmengUtil.onEventByResId(context, R.string.um_wx_pay_fail);
                            // With payType 0 the page stays open after a failure so the user can
                            // choose again; only the toast is shown.
                            if (payType != 0) {
                                finishWithResult(false);
                            }
                            ToastUtils.showLong(msg);
                        }

                        @Override
                        public void onPayCancel(String data, String msg, String state) {
                            payResultCode = "0";
                            checkVisitorStatus();
                            if (TextUtils.isEmpty(openDvd)) {
                                ToastUtils.showLong(msg);
                            }
                        }
                    });
                } else {
                    ToastUtils.showLong("请选择支付方式");
                }

                break;
        }
    }

    /**
     * Shared by Alipay and Huabei, which differ only in the huabei flag passed to PayManager; the
     * listener mirrors the WeChat one except where noted.
     */
    private void payWithAli(boolean huabei) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        if (payManager == null) {
            payManager = PayManager.create();
        }
        payManager.payWithAliPay(this, payId, huabei, new PayListener() {
            @Override
            public void onPaySuccess(String data, String msg, String state) {
                payResultCode = "1";
                checkVisitorStatus();
                // 确保是非开店支付、检测下该次订单是否是开店订单
                if (TextUtils.isEmpty(openDvd)) {
                    ToastUtils.showLong(msg);
                    resolveStateOnResult(pageUrl, msg, 1000);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (DVDDebugToggle.DEBUGD) {
                        Log.d("PayOptionsActivity", "payType:" + payType + " payId:" + payId);
                    }
                    // Success here still depends on state: non-zero payType returns pay_result
                    // true only when state is "9000", and payType 0 records status 100 and
                    // finishes with code 100 only for that state, otherwise the page stays open.
                    if (payType != 0) {
                        finishWithResult(TextUtils.equals(state, "9000"));
                    } else {
                        if (TextUtils.equals(state, "9000")) {
                            payResultStatus = 100;
                            UmengUtil.onEventByResId(context, R.string.um_al_success);
                            UmengUtil.onEventByResId(context, R.string.um_pay_succ);
                            finishWithCode(100);
                        }
                    }
                }
            }

            @Override
            public void onPayFailure(String data, String msg, String state) {
                payResultCode = "0";
                ToastUtils.showLong(msg);
                resolveStateOnRequest(pageUrl, msg, 150);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Failure never finishes the page; status 102 matches neither branch of
                // handleFromPage, and the failure event is logged only when state is "8000".
                payResultStatus = 102;
                if (TextUtils.equals(state, "8000")) {
                    UmengUtil.onEventByResId(context, R.string.um_al_fali);
                }
            }

            @Override
            public void onPayCancel(String data, String msg, String state) {
                payResultCode = "0";
                checkVisitorStatus();
                if (TextUtils.isEmpty(openDvd)) {
                    ToastUtils.showLong(msg);
                }
            }
        });
    }

    /**
     * Each select method unchecks the other two boxes before checking its own, so exactly one box
     * ends up checked.
     */
    private void selectAliHuabei() {
        aliCheck.setChecked(false);
        wxCheck.setChecked(false);
        huabeiCheck.setChecked(true);
    }

    private void selectWxPay() {
        aliCheck.setChecked(false);
        huabeiCheck.setChecked(false);
        wxCheck.setChecked(true);
    }

    private void selectAliPay() {
        wxCheck.setChecked(false);
        huabeiCheck.setChecked(false);
        aliCheck.setChecked(true);
    }

    /**
     * 设置结果码并结束页面
     */
    protected void finishWithCode(int code) {
        // handleFromPage runs once the result is set and may open another page. The result reuses
        // getIntent(), so the caller also gets back the extras it sent.
        Intent intent = getIntent();
        intent.putExtra("dvd_pay_from_type", payFromType);
        intent.putExtra("payid", payId);
        intent.putExtra("is_show_success", isShowSuccess);
        intent.putExtra("h5_call_back", buildCallbackJson());
        // While orderId is still null, payId is used as the order id in both cururl and order_id,
        // and pay_type, pay_callback and pay_result are left out. For example shop URL S with
        // orderId 88 gives cururl S/o-88.html.
        if (orderId == null) {
            intent.putExtra("cururl", UserSession.getInstance().getShopUrl() + "/o-" + payId + ".html");
            intent.putExtra("order_id", payId);
        } else {
            intent.putExtra("cururl", UserSession.getInstance().getShopUrl() + "/o-" + orderId + ".html");
            intent.putExtra("order_id", orderId);
            intent.putExtra("pay_type", payType);
            intent.putExtra("pay_callback", payCallback);
            intent.putExtra("pay_result", false);
        }
        // code is 100 after a successful payment with payType 0, and 101 when the user backs out.
        setResult(code, intent);
        handleFromPage();
        finish();
    }

    /**
     * Unlike finishWithCode this builds a new intent, so the caller gets only these extras, with
     * dvd_pay_from_type fixed at 28673 rather than the received value, and handleFromPage is not
     * run.
     */
    private void finishWithResult(boolean isSuccess) {
        Intent i = new Intent();
        i.putExtra("pay_callback", payCallback);
        i.putExtra("pay_type", payType);
        i.putExtra("pay_result", isSuccess);
        i.putExtra("order_id", orderId);
        i.putExtra("is_show_success", isShowSuccess);
        i.putExtra("h5_call_back", buildCallbackJson());
        i.putExtra("dvd_pay_from_type", 28673);
        // -1 is Activity.RESULT_OK; success or failure travels in pay_result, not in the result
        // code.
        setResult(-1, i);
        finish();
    }

    /**
     * Builds {"code":payResultCode,"order_id":orderId}, e.g. {"code":"1","order_id":"88"} after a
     * success; org.json drops a key put with a null value, so before the order reply arrives it is
     * just {"code":"0"}. The JSONException branch only logs and still returns what was built.
     */
    private String buildCallbackJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", payResultCode);
            jsonObject.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 恢复上次选择的支付方式
     */
    private void restorePayChannel() {
        // The default "0" matches none of the three channel values, so on first use no box is
        // checked and pressing pay shows the choose-a-method toast.
        String local = PreferenceUtil.getUserString(context, PAY_CANAL, "0");
        if (TextUtils.equals(local, PAY_CANAL_WX)) {
            wxCheck.setChecked(true);
            aliCheck.setChecked(false);
            huabeiCheck.setChecked(false);
        }
        if (TextUtils.equals(local, PAY_CANAL_ALI)) {
            aliCheck.setChecked(true);
            wxCheck.setChecked(false);
            huabeiCheck.setChecked(false);
        }
        if (TextUtils.equals(local, PAY_CANAL_HUABEI)) {
            aliCheck.setChecked(false);
            wxCheck.setChecked(false);
            huabeiCheck.setChecked(true);
        }
    }


    /**
     * 支付结果传给js
     */
    private void postPayResult() {
        // Posts on the default EventBus so any registered subscriber can pass the callback JSON
        // on; used instead of opening PaySuccessActivity when is_show_success is "0".
        PayResultEvent event = new PayResultEvent();
        event.setCallback(buildCallbackJson());
        EventBus.getDefault().post(event);
    }

    private void handleFromPage() {
        // Does nothing unless the starting intent has a "from" extra of "voa" or "voaagent" and
        // payResultStatus is 101 or 100; in every other case finishWithCode's own finish closes
        // the page.
        if (getIntent().getStringExtra("from") != null) {
            if (getIntent().getStringExtra("from").equals("voa")) {
                if (payResultStatus == 101) {
                    // 支付取消
                    Intent intent = new Intent(this, OrderDetailBridgeActivity.class);
                    intent.putExtra("sesskey", sessionKey);
                    if (orderId != null) {
                        intent.putExtra("cururl", UserSession.getInstance().getShopUrl() + "/o-" + orderId + ".html");
                    }
                    finish();
                    startActivity(intent);
                } else if (payResultStatus == 100) {
                    //支付成功
                    if (!TextUtils.equals(isShowSuccess, "0")) {
                        Intent intent = new Intent(this, PaySuccessActivity.class);
                        if (orderId != null) {
                            intent.putExtra("order_id", orderId);
                            intent.putExtra("cururl", UserSession.getInstance().getShopUrl() + "/o-" + orderId + ".html");
                        }
                        intent.putExtra("dvd_pay_from_type", payFromType);
                        finish();
                        startActivity(intent);
                    }else {
                        postPayResult();
                    }
                }
            } else if (getIntent().getStringExtra("from").equals("voaagent")) {
                // For "voaagent" a cancel only closes this page.
                if (payResultStatus == 101) {
                    // 支付取消
                    finish();
                } else if (payResultStatus == 100) {
                    //支付成功
                    if (!TextUtils.equals(isShowSuccess, "0")) {
                        Intent intent = new Intent(this, PaySuccessActivity.class);
                        if (orderId != null) {
                            intent.putExtra("order_id", orderId);
                            intent.putExtra("cururl", UserSession.getInstance().getShopUrl() + "/o-" + orderId + ".html");
                        }
                        intent.putExtra("dvd_pay_from_type", payFromType);
                        finish();
                        startActivity(intent);
                    }else {
                        postPayResult();
                    }
                }
            }
        }
    }

    private void checkVisitorStatus() {
        // Runs only for open-shop payments, with openDvd exactly "1"; it is called from onResume
        // and from the success and cancel callbacks, and fetches the user account again each time.
        if (TextUtils.isEmpty(openDvd) || !"1".equals(openDvd)) {
            return;
        }
        AccountManager.getInstance().fetchUserInfo(new AccountManager.UserModelCallback() {
            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> result, UserModel data) {
                // The page may have closed while the request was in flight; then nothing is shown
                // or started.
                if (PayOptionsActivity.this.isFinishing()) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Visitor status "3" sends the user to the open-shop success page with the order
                // id; any other status leaves this page open with the loading dialog closed.
                if ("3".equals(data.getVisitorStatus())) {
                    Intent intent = new Intent(PayOptionsActivity.this, OpenShopSuccessActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure2(DVDResult<DVDResultMsgData> result) {
                // Failure closes the dialog before the finishing check, then shows a one-button
                // notice whose buttons only dismiss it, so the user stays on this page.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (PayOptionsActivity.this.isFinishing()) {
                    return;
                }
                ContentDialogParams contentDialogParams = new ContentDialogParams();
                contentDialogParams.setContent(ResourceUtils.getString(R.string.pay_abnormal_tip));
                contentDialogParams.setRightText(ResourceUtils.getString(R.string.default_confirm));
                new ConfirmDialog(context, contentDialogParams) {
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

    @Override
    protected View createSuccessView() {
        // Inflates the payment layout and caches its views; setListener, restorePayChannel,
        // onDestroy and the pay flow all read these fields, so they must be set before any of
        // those runs.
        View v = View.inflate(getBaseContext(), R.layout.layout_payoptions, null);
        wxPayLayout = v.findViewById(R.id.ll_pay_wx);
        aliPayLayout = v.findViewById(R.id.ll_pay_ali);
        aliHuabeiLayout = v.findViewById(R.id.ll_pay_ali_huabei);
        moneyText = v.findViewById(R.id.tv_money);
        payButton = v.findViewById(R.id.v7_bnl_pay);
        aliCheck = v.findViewById(R.id.v7_cb_pay_ali);
        wxCheck = v.findViewById(R.id.v7_cb_pay_wx);
        huabeiCheck = v.findViewById(R.id.v7_cb_pay_ali_huabei);
        return v;
    }

    @Override
    protected boolean attachContentPage(ViewGroup parent, View child) {
        // With zero height and weight 1 the content fills whatever height a vertical LinearLayout
        // parent has left after its other children.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        child.setLayoutParams(params);
        parent.addView(child);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(getWindow(), -1778384897, true);
        // Needs payId already read by getExtraValues; the request starts before the extras below
        // are read, and its reply arrives asynchronously, which is why orderId can still be null
        // during payment.
        requestPayOrder();
        payFromType = getIntent().getIntExtra("dvd_pay_from_type", 0);
        payType = getIntent().getIntExtra("pay_type", 0);
        openDvd = getIntent().getStringExtra("openDVD");
        payCallback = getIntent().getStringExtra("pay_callback");
        // 支付结果是否显示
        isShowSuccess = getIntent().getStringExtra("is_show_success");
        // Created here if still null; onKeyDown calls isShowing on it without a null check.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Preselects the channel that onDestroy saved last time.
        restorePayChannel();
    }

    @Override
    protected void onDestroy() {
        // Releases PayManager, then saves whichever box is checked; with one box checked one value
        // is written, and with none checked the earlier saved value is kept.
        if (payManager != null) {
            payManager.release();
        }
        // 1 微信:
        if (wxCheck.isChecked()) {
            PreferenceUtil.putUserString(context, PAY_CANAL, PAY_CANAL_WX);
        }
        // 2 支付宝:
        if (aliCheck.isChecked()) {
            PreferenceUtil.putUserString(context, PAY_CANAL, PAY_CANAL_ALI);
        }
        // 3 花呗:
        if (huabeiCheck.isChecked()) {
            PreferenceUtil.putUserString(context, PAY_CANAL, PAY_CANAL_HUABEI);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During an open-shop payment, back is swallowed while the loading dialog shows, so the
        // user cannot leave while the payment or the account check it leads to is pending.
        if (loadingDialog.isShowing() && keyCode == KeyEvent.KEYCODE_BACK && "1".equals(openDvd)) {
            return true;
        }

        // Back returns RESULT_OK with pay_result false when payType is non-zero, otherwise
        // finishes with code 101.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (payType != 0) {
                finishWithResult(false);
            } else {
                finishWithCode(101);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls in finishWithCode and handleFromPage
        // see the newest extras; fields read in onCreate keep their old values.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Outside the open-shop flow the loading dialog is closed on every resume, while in that
        // flow it stays until the account check answers.
        checkVisitorStatus();
        if (loadingDialog != null && TextUtils.isEmpty(openDvd)) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 发送网络请求
     */
    protected void requestPayOrder() {
        // payUrl is only the address reported to resolveStateOnRequest on errors; the request
        // itself goes through AliPaySend with the /order/pay path.
        final String payUrl = ServerHost.host + "/order/pay?format=json";
        AliPaySend aliPaySend = new AliPaySend("/order/pay");
        // Integer.parseInt throws NumberFormatException when payId is null or not a decimal
        // integer.
        aliPaySend.setPay_id(Integer.parseInt(payId));
        ApiHttpManager.sendAsync(aliPaySend, AliPayReceive.class, new ApiHttpManager.ApiCallback<AliPayReceive>() {
            @Override
            public void onSuccess(AliPayReceive data) {
                // Code 0 fills orderId and the amount text, e.g. amount 12.5 shows ￥12.5元; any
                // other code reports the server message through resolveStateOnRequest.
                if (data.getCode() == 0) {
                    orderId = data.getData().getOrderId();
                    String money = "￥" + data.getData().getOrderAmount() + "元";
                    moneyText.setText(money);
                } else {
                    resolveStateOnRequest(payUrl, data.getData().getMsg(), 150);
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                // The message is taken only when the response data is an ApiResponseMsgData,
                // otherwise an empty string is reported; the dialog is closed either way.
                String msg = "";
                if (apiResponse.getData() instanceof ApiResponseMsgData) {
                    msg = ((ApiResponseMsgData) apiResponse.getData()).getMsg();
                }
                resolveStateOnRequest(payUrl, apiResponse.getData() != null ? msg : "", 150);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
