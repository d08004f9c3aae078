/*
 * Shows the payment channels for one prepay id and starts payment with the chosen channel.
 * onCreate either exits at once, when the activity is launched from a URI scheme, or initialises
 * PayResultHandler from the intent extras and calls loadPayOptions. That response comes back
 * through OptionsCallback and ResultRunnable into bindChannels, which fills the list and restores
 * the last chosen channel. The pay button goes through onClick to startPay, which hands the
 * returned payData to PayResultHandler. selectedChannel is the shared state: bindChannels and item
 * clicks set it, onClick and startPay read it, and onDestroy saves it as JSON.
 */
package com.pririfen.seller.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.constants.url.ServerHost;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.adapter.delegate.MultiTypeAdapter;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.ui.activity.BranchWithTitleActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.activity.pay.api.CheckoutApi;
import com.pririfen.seller.ui.activity.pay.bean.PayOptionsBean;
import com.pririfen.seller.ui.activity.pay.bean.PayPrepareBean;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.json.GsonUtil;
import com.pririfen.service.dvdpay.PayConstants;
import com.pririfen.service.dvdpay.PayHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式并发起支付
 */
public class PayOptionsActivityV2 extends BranchWithTitleActivity {
    public static final String PAY_FROM_OPEN_SHOP = "1";
    public static final String PAY_ORDER_ID = "pay_order_id";
    public static final String PAY_PREPAY_ID = "pay_prepay_id";

    public static final String aliPayChannel = "alipay";
    public static final String weChatChannel = "wechat";
    /**
     * Holds the same string as aliPayChannel, and onClick and startPay switch only on the other
     * four constants, so any channel equal to this value takes the Alipay path.
     */
    public static final String huabeiChannel = "alipay";
    /**
     * A netpay payment gets a callback suffix in startPay and is then launched from payUrl and
     * jsonRequestData rather than from the raw payData string.
     */
    public static final String ywtChannel = "netpay";
    public static final String aliPayCrossChannel = "cross";

    /**
     * Package-private so OptionsCallback and ResultRunnable can reach it; it is assigned in
     * createSuccessView.
     */
    TextView moneyView;
    private TextView payButton;
    private RecyclerView payRecyclerView;
    /**
     * Null means nothing is checked, and the pay button then only shows a toast.
     */
    private PayOptionsBean.DataBean.ChannelsBean selectedChannel;
    public String payResultCode = "0";
    /**
     * Backs the adapter; bindChannels only appends to it and never clears it.
     */
    private ArrayList<PayOptionsBean.DataBean.ChannelsBean> channelList = new ArrayList<>();
    /**
     * Preference key under which onDestroy stores the selected channel as JSON and bindChannels
     * reads it back.
     */
    public static final String PAY_CANAL = "pay_option_pay_canal";
    private PayResultHandler payManager = PayResultHandler.create();

    /**
     * Binds the response's channels to the list and decides which one is checked. A null bean,
     * null data or an empty channel list returns before anything is bound. The adapter is attached
     * first and the selection is settled afterwards, so the final notifyDataSetChanged is what
     * draws the check mark.
     */
    final void bindChannels(final PayOptionsBean optionsBean) {
        if (optionsBean == null) {
            return;
        }
        if (optionsBean.getData() == null || CollectionUtils.isEmpty(optionsBean.getData().getChannels())) {
            return;
        }
        channelList.addAll(optionsBean.getData().getChannels());
        final SingleLayoutAdapter<PayOptionsBean.DataBean.ChannelsBean> adapter = new SingleLayoutAdapter<PayOptionsBean.DataBean.ChannelsBean>(this,
                R.layout.item_pay_select, channelList) {
            @Override
            protected void convertItem(CommonViewHolder holder, PayOptionsBean.DataBean.ChannelsBean item, int position) {
                CheckBox cb = (CheckBox) holder.findView(R.id.cb_pay_select);
                // Rows are matched by icon, not by channel, so two channels with the same icon
                // would both show as checked.
                if (selectedChannel != null && TextUtils.equals(selectedChannel.getIcon(), item.getIcon())) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
                if (item.isRecommend()) {
                    holder.setVisible(R.id.iv_recommend, true);
                } else {
                    holder.setVisible(R.id.iv_recommend, false);
                }
                // A null icon becomes "" because switching on a null String throws
                // NullPointerException. The four known icon names select bundled drawables, and
                // any other icon is loaded as an image only when it contains "http".
                switch (item.getIcon() == null ? "" : item.getIcon()) {
                    case "icon_huabei":
                        if (item.getIcon().contains("http")) {
                            holder.setImageUrl(R.id.iv_pay_select_img, item.getIcon());
                        } else {
                            holder.setBackgroundRes(R.id.iv_pay_select_img, R.drawable.icon_huabei);
                        }

                        break;
                    case "icon_alipay":
                        if (item.getIcon().contains("http")) {
                            holder.setImageUrl(R.id.iv_pay_select_img, item.getIcon());
                        } else {
                            holder.setBackgroundRes(R.id.iv_pay_select_img, R.drawable.img_pay_ali);
                        }

                        break;
                    case "icon_wechat":
                        if (item.getIcon().contains("http")) {
                            holder.setImageUrl(R.id.iv_pay_select_img, item.getIcon());
                        } else {
                            holder.setBackgroundRes(R.id.iv_pay_select_img, R.drawable.img_pay_wx);
                        }

                        break;
                    case "icon_yiwangtong":
                        if (item.getIcon().contains("http")) {
                            holder.setImageUrl(R.id.iv_pay_select_img, item.getIcon());
                        } else {
                            holder.setBackgroundRes(R.id.iv_pay_select_img, R.drawable.icon_ywt);
                        }

                        break;
                    default:
                        if (item.getIcon() != null && item.getIcon().contains("http")) {
                            holder.setImageUrl(R.id.iv_pay_select_img, item.getIcon());
                        }
                        break;
                }
                holder.setText(R.id.tv_pay_select_text, item.getName());
                // The tag is cleared first because view holders are recycled, so a row without a
                // tag must not keep a previous row's text.
                holder.setText(R.id.tv_pay_item_tag, "");
                if (!TextUtils.isEmpty(item.getTag())) {
                    holder.setText(R.id.tv_pay_item_tag, item.getTag());
                }
            }
        };
        adapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A click only moves the selection; redrawing every row clears the old row's
                // checkbox and checks the new one.
                if (!CollectionUtils.isEmpty(channelList) && position >= 0 && position <
                        channelList.size()) {
                    selectedChannel = channelList.get(position);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        payRecyclerView.setAdapter(adapter);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 恢复上次选择的支付方式
        String savedChannelJson = PreferenceUtil.getUserString(context, PAY_CANAL, "");
        if (!TextUtils.isEmpty(savedChannelJson)) {
            selectedChannel = GsonUtil.fromJson(savedChannelJson, PayOptionsBean.DataBean.ChannelsBean.class);
        }
        if (selectedChannel == null) {
            selectedChannel = optionsBean.getData().getChannels().get(0);
        }
        // A restored channel is a separate deserialized object, so it is swapped for the matching
        // response instance, matched by channel string, and the last match wins. For example,
        // saved "wechat" against [alipay, wechat] gives index 1. If the saved channel is no longer
        // offered, the selection becomes null and the first-channel fallback above does not apply.
        if (selectedChannel != null) {
            int index = -1;
            for (int i = 0; i < optionsBean.getData().getChannels().size(); i++) {

                if (TextUtils.equals(selectedChannel.getChannel(), optionsBean.getData().getChannels().get(i).getChannel())) {
                    index = i;
                }
            }
            if (index == -1) {
                selectedChannel = null;
            } else {
                selectedChannel = optionsBean.getData().getChannels().get(index);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty scheme means a URI launch. The activity then shows nothing: it finishes, and
        // starts MainActivity first only when the tracker has none.
        String scheme = getIntent().getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            if (ActivityTracker.getInstance().getActivityOfClass(MainActivity.class) != null) {
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            return;
        }
        // The dialog is created before payManager.init, which receives it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Runs before loadPayOptions, which sends payManager.prepayId.
        payManager.init(this, getIntent().getExtras(), loadingDialog);
        payRecyclerView = findViewById(R.id.rv_pay_select);
        StatusBarUtil.setStatusBarColor(getWindow(), 0x95FFFFFF, true);
        loadPayOptions();
    }

    protected void loadPayOptions() {
        // This URL is never requested; it only travels through OptionsCallback into
        // resolveStateOnRequest.
        String url = ServerHost.host + "/order/pay?format=json";
        HashMap<String, String> formBody = new HashMap<>();
        formBody.put("prepayId", payManager.prepayId);
        // 当前接口地址为该域名时走另一组接口
        ResultCall<PayOptionsBean> auth = TextUtils.equals("https://app.shop.example/api", GlobalConfig.getInstance().getApiBaseUrl()) ?
                ServiceCreatorKt.createService(EssentialManager.getContext(), CheckoutApi.class).prepayBackup("ignore", formBody) :
                ServiceCreatorKt.createService(EssentialManager.getContext(), CheckoutApi.class).prepay("ignore", formBody);

        // The response is handled on the UI thread by OptionsCallback and ResultRunnable, which
        // end in bindChannels.
        auth.enqueue(new OptionsCallback(this, url));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the intent for later getIntent calls; it does not reload the options or
        // re-run the scheme check.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null selection leaves any previously saved channel untouched.
        if (selectedChannel != null) {
            Gson gson = new Gson();
            PreferenceUtil.putUserString(context, PAY_CANAL, gson.toJson(selectedChannel));
        }
    }

    /**
     * alipay holds one of the four channel constants passed by onClick. It picks both the form
     * data sent and the payment branch taken after the response.
     */
    private void startPay(final String alipay) {
        PayOptionsBean.DataBean.ChannelsBean channel = selectedChannel;
        if (channel == null) {
            ToastUtils.showShort("请先选择支付方式");
            return;
        }
        final HashMap hashMap = new HashMap();
        hashMap.put("prepayId", payManager.prepayId);
        // For netpay, a fixed callback suffix is appended to the channel data only when PayHelper
        // reports the payment app as installed. All other channels send their data unchanged.
        if (TextUtils.equals(alipay, ywtChannel)) {
            if (PayHelper.getInstance().isPayAppInstalled(this)) {
                hashMap.put("data", channel.getData() + "APP$shopapp://callback");
            } else {
                hashMap.put("data", channel.getData());
            }
        } else {
            hashMap.put("data", channel.getData());
        }

        // Uses the same base-URL test as loadPayOptions to choose between the backup and normal
        // pay endpoints.
        ResultCall<PayPrepareBean> auth = TextUtils.equals("https://app.shop.example/api", GlobalConfig.getInstance().getApiBaseUrl()) ?
                ServiceCreatorKt.createService(EssentialManager.getContext(), CheckoutApi.class).payBackup("ignore",
                        hashMap) : ServiceCreatorKt.createService(EssentialManager.getContext(), CheckoutApi.class).pay(
                "ignore", hashMap);
        auth.enqueue(new ResultCallback<PayPrepareBean>() {
            @Override
            public void onFailure(ResultCall<PayPrepareBean> call, DVDFailureResult<PayPrepareBean> r) {
                final String toast;
                // The server message is shown and passed on only when the failure carries data
                // with a non-empty message. The loading dialog is dismissed in both cases.
                if (r != null && r.getData() != null && !TextUtils.isEmpty(r.getData().getMessage())) {
                    toast = r.getData().getMessage();
                    ToastUtils.showShort(toast);
                    resolveStateOnRequest("", toast, 150);

                } else {
                    resolveStateOnRequest("", "", 150);
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ResultCall<PayPrepareBean> call, PayPrepareBean optionsBean) {
                // A non-zero code, or missing data or payData, returns silently, with no toast and
                // no dialog dismissal here.
                if (optionsBean == null || optionsBean.getCode() != 0) {
                    return;
                }
                if (optionsBean.getData() == null) {
                    return;
                }
                if (optionsBean.getData().getPayData() == null) {
                    return;
                }
                String data;
                // The payData text is taken from the raw response JSON rather than from the parsed
                // bean. A JSONException shows a toast and stops the payment.
                try {
                    String json = optionsBean.getJson();
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data1 = jsonObject.getJSONObject("data");
                    String payData = data1.getString("payData");
                    data = payData;
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("支付异常，请联系客服");
                    return;
                }
                // alipay and cross both use startPayByChannel with different PayConstants, and
                // wechat uses startWxPay. Any other value does nothing.
                switch (alipay) {
                    case "alipay":
                        payManager.startPayByChannel(data, PayConstants.channelAliPay);
                        break;
                    case "wechat":
                        payManager.startWxPay(data);
                        break;
                    case "cross":
                        payManager.startPayByChannel(data, PayConstants.channelCross);
                        break;
                    case "netpay":
                        String payUrl = optionsBean.getData().getPayUrl();
                        String postData = optionsBean.getData().getPayData().getJsonRequestData();
                        payManager.startAlipay(payUrl, postData);
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The back icon ends with result 101, the same result the back key gives when payType
            // is 0.
            case R.id.ic_titlebar_backup:
                payManager.finishWithResult(101);
                break;
            case R.id.v7_bnl_pay:
                if (selectedChannel != null) {
                    // Each case passes the constant equal to the channel string, so startPay
                    // receives the selected channel's own name. Unknown channels only get a toast.
                    switch (selectedChannel.getChannel()) {
                        case weChatChannel:
                            startPay(weChatChannel);
                            break;
                        case aliPayChannel:
                            startPay(aliPayChannel);
                            break;
                        case ywtChannel:
                            startPay(ywtChannel);
                            break;
                        case aliPayCrossChannel:
                            startPay(aliPayCrossChannel);
                            break;
                        default:
                            ToastUtils.showLong("请选择支付方式");
                            break;
                    }
                } else {
                    ToastUtils.showShort("请先选择支付方式");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the loading dialog shows and openDvd is "1", the back key is swallowed so the
        // running payment is not left.
        if (loadingDialog.isShowing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if ("1".equals(payManager.openDvd)) {
                    return true;
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A non-zero payType finishes with a failed pay result; otherwise the activity
            // finishes with result 101. Either way the default back handling is skipped.
            if (payManager.payType != 0) {
                payManager.finishWithPayResult(false);
            } else {
                payManager.finishWithResult(101);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListener() {
        // Title-bar children and the pay button both route to onClick; createSuccessView also
        // attaches the same listener to the button.
        titleBar.setChildOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected boolean attachContentPage(ViewGroup rootView, View content) {
        // Zero height with weight 1 makes the content fill whatever space is left in the root
        // layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        content.setLayoutParams(layoutParams);
        rootView.addView(content);
        return true;
    }

    @Override
    protected View createSuccessView() {
        View contentView = View.inflate(getBaseContext(), R.layout.layout_payoptionsv2, null);
        // moneyView has to be set here before OptionsCallback posts to it.
        moneyView = contentView.findViewById(R.id.tv_money);
        payButton = contentView.findViewById(R.id.v7_bnl_pay);
        payButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    protected void initData() {
        titleBar.ic_titlebar_backup.setVisibility(View.VISIBLE);
        titleBar.tv_titlebar_title.setVisibility(View.VISIBLE);
        titleBar.tv_titlebar_title.setText(getString(R.string.label_pay_title));
        // This back-icon listener ends with finishWithPayResult(false), not the 101 result used in
        // onClick.
        titleBar.ic_titlebar_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payManager.finishWithPayResult(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a payment app.
        payManager.checkVisitorStatus();
        if (loadingDialog != null) {
            // The dialog is dismissed only when openDvd is empty; otherwise it stays up after
            // returning from the payment app.
            if (TextUtils.isEmpty(payManager.openDvd)) {
                loadingDialog.dismiss();
            }
        }
    }

}
