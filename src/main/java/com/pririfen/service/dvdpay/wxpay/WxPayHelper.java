/*
 * Starts a WeChat payment and turns the result event into a PayCallback call. pay stores the
 * context and callback, checks that the WeChat app is installed, registers this helper on the
 * default EventBus and sends a PayReq built from the info JSON. onPayCallBack later receives a
 * WXPayResultEvent on the main thread, maps its code and unregisters. The fields are overwritten
 * on each pay call, so only the latest callback hears the next result.
 */
package com.pririfen.service.dvdpay.wxpay;

import android.content.Context;

import com.pririfen.service.dvdpay.PayConstants;
import com.pririfen.service.dvdpay.R;
import com.pririfen.service.dvdpay.bean.WXPayDetailInfoData;
import com.pririfen.service.dvdpay.bean.WXPayResultEvent;
import com.pririfen.service.dvdpay.callback.PayCallback;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WxPayHelper {

    private Context context;
    private PayCallback callback;
    public IWXAPI api;

    public void pay(Context context, String appId, String info, PayCallback callback) {
        this.callback = callback;
        this.context = context;

        api = WXAPIFactory.createWXAPI(context,null);
        // Without the WeChat app, the failure is reported with code "102" and nothing is
        // registered or sent.
        if (!api.isWXAppInstalled()){
            if (this.callback != null) {
                this.callback.onFailure(PayConstants.channelWxPay, context.getString(R.string.tip_wx_uninstall), String.valueOf(102));
            }
            return;
        }
        api.registerApp(appId);
        // EventBus throws if the same subscriber registers twice, so repeated pay calls check
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Gson gson = new Gson();
        WXPayDetailInfoData wxPayDetailInfo = gson.fromJson(info, WXPayDetailInfoData.class);
        PayReq payReq = wxPayDetailInfo.toPayReq();
        api.sendReq(payReq);
    }

    public void unregister(){
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCallBack(WXPayResultEvent payResultEvent) {
        // With no callback, the method returns before unregistering, so the helper stays
        // subscribed.
        if (callback == null) {
            return;
        }
        switch (payResultEvent.getResultCode()) {
            case 100:
                callback.onSuccess(PayConstants.channelWxPay, context.getString(R.string.tip_pay_success), String.valueOf(100));
                break;
            case 101:
                callback.onCancel(PayConstants.channelWxPay, context.getString(R.string.tip_pay_cancel), String.valueOf(101));
                break;
            case 102:
                callback.onFailure(PayConstants.channelWxPay, context.getString(R.string.tip_pay_failed), String.valueOf(102));
                break;
            // Unknown codes go to onCancel but carry code "102", unlike case 101.
            default:
                callback.onCancel(PayConstants.channelWxPay, context.getString(R.string.tip_pay_cancel), String.valueOf(102));
                break;
        }
        EventBus.getDefault().unregister(this);
    }
}
