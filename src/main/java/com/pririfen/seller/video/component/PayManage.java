/*
 * Starts Alipay and WeChat payments from one lazily created instance. Both paths first fetch order
 * details through PayRequest. A failed request is reported as an error with the channel code, 256
 * for Alipay and 512 for WeChat, and onPayFinish always follows. Alipay then runs the SDK's pay
 * call on a new thread and posts its result string back to a Handler, which reports success only
 * for status 9000. WeChat sends a PayReq built from the returned fields and learns the outcome
 * from a broadcast, so its receiver stays registered until unRegistBroadCastReceiver is called.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdservice.payservice.bean.PayResult;
import com.pririfen.seller.bean.AlipayDetail;
import com.pririfen.seller.bean.WxpayDetail;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.ui.factory.PayInfoFactor;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.LocalUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayManage {
    public static PayManage alipaySendManage;
    /**
     * Non-null from the first vWXPay until unRegistBroadCastReceiver, so only one receiver is
     * registered at a time.
     */
    @Nullable
    private MyBroadcastReceiver receiver;
    /**
     * Replaced by every vWXPay call and read when a broadcast arrives, so the result goes to the
     * most recent caller.
     */
    private PayCallBack wxPayCallBack;

    private PayManage(){

    }
    public static PayManage getInstance(){
        if(alipaySendManage==null)
            alipaySendManage=new PayManage();
        return alipaySendManage;
    }

    public void alipay(final Activity mActivity,String payId,@NonNull final PayCallBack payCallBack){
        BLog.log("mineRequest", "-------aplay");
        // Built without a Looper, so it binds to the calling thread's looper; alipay must run on a
        // looper thread, and the callbacks arrive on it.
        final Handler mHandler=new Handler() {
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 256:
                        PayResult payResult = new PayResult((String) msg.obj);
                        BLog.log("mineRequest", "-------"+payResult.toString());
                        String resultStatus = payResult.getResultStatus();
                        // Only status 9000 counts as success; every other status, 8000 included,
                        // reports an error.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            payCallBack.onPaySuccess(256);
                        } else {
                            payCallBack.onPayError(256);
                            if (TextUtils.equals(resultStatus, "8000")) {
                            }
                        }
                        break;
                }
            }
        };
        IOnResultView alipayView= new IOnResultView<AlipayDetail>() {
            @Override
            public void onStart() {

            }
            @Override
            public void onFinish(boolean successed) {
                // A failed detail request reports onPayError and then onPayFinish. A successful
                // one reports only onPayFinish, and the payment outcome follows later from the
                // handler.
                if (!successed)
                    payCallBack.onPayError(256);
                payCallBack.onPayFinish(256,successed);
            }

            @Override
            public void onResult(AlipayDetail result) {
                final String payInfo = PayInfoFactor.getPayInfo(result);
                BLog.log("mineRequest", "-------"+payInfo);
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // PayTask.pay is a blocking call, so it runs off the calling thread and
                        // hands its result over by Message.
                        PayTask alipay = new PayTask(mActivity);
                        alipay.checkAccountIfExist();
                        String result = alipay.pay(payInfo);

                        Message msg = new Message();
                        msg.what = 256;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        };
        PayRequest.getInstantce().vAlipayDetail(mActivity,payId,alipayView);
    }

    public void vWXPay(@NonNull Activity activity, String payId,@NonNull final PayCallBack payCallBack){
        // Registered with a fixed id here, and again with the app id the server returns before the
        // request is sent.
        final IWXAPI msgApi= WXAPIFactory.createWXAPI(activity, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        final PayReq req = new PayReq();
        wxPayCallBack = payCallBack;
        // Registered once; later calls only swap wxPayCallBack.
        if(receiver==null){
            receiver=new MyBroadcastReceiver() {
                @Override
                void onPayResrult(Context context, @NonNull Intent intent) {
                    int resultcode= LocalUtil.getIntPostFromIntent(intent,"resultcode");
                    // A code of 0 is folded into 102 and reports an error; 100 reports success,
                    // and any other code is ignored.
                    if(resultcode==0){
                        resultcode=102;
                    }
                    switch (resultcode) {
                        case 102:
                            wxPayCallBack.onPayError(512);
                            break;
                        case 100:
                            wxPayCallBack.onPaySuccess(512);
                            break;
                    }
                }
            };
            IntentFilter intentFilter=new IntentFilter();
            // The payment result must be broadcast with this resource action to reach the
            // receiver.
            intentFilter.addAction(activity.getString(R.string.action_broadcast_payoptions));
            activity.registerReceiver(receiver,intentFilter);
        }
        IOnResultView wxpayView = new IOnResultView<WxpayDetail>() {
            @Override
            public void onStart() {

            }
            @Override
            public void onFinish(boolean successed) {
                if (!successed)
                    payCallBack.onPayError(512);
                payCallBack.onPayFinish(512,successed);
            }

            @Override
            public void onResult(@NonNull WxpayDetail returnLV) {
                // With no data nothing is sent and this path reports nothing further.
                if (returnLV.data != null) {
                    req.appId = returnLV.data.appid;
                    req.partnerId = returnLV.data.partnerid;
                    req.prepayId = returnLV.data.prepayid;
                    req.packageValue = returnLV.data._package;
                    req.nonceStr = returnLV.data.noncestr;
                    req.timeStamp = returnLV.data.timestamp;
                    req.sign = returnLV.data.sign;
                    msgApi.registerApp(returnLV.data.appid);
                    msgApi.sendReq(req);
                    String reqStr=req.appId+"&"+req.partnerId+"&"+req.prepayId+"&"+req.packageValue+"&"+req.nonceStr+"&"+req.timeStamp+"&"+req.sign;
                    BLog.log("mineRequest", "-reqStr-" + reqStr);
                }
            }
        };
        PayRequest.getInstantce().vWXPayDetail(activity,payId,wxpayView);
    }
    /**
     * Inner class that forwards every broadcast to onPayResrult.
     */
    public abstract  class MyBroadcastReceiver extends BroadcastReceiver{
        abstract void onPayResrult(Context context,Intent intent);
        @Override
        public void onReceive(Context context, Intent intent) {
            onPayResrult(context, intent);
        }
    }

    /**
     * Pass the same activity used by vWXPay; clearing the field lets the next vWXPay register
     * afresh.
     */
    public void unRegistBroadCastReceiver(@NonNull Activity activity) {
        if(receiver!=null){
            activity.unregisterReceiver(receiver);
            receiver=null;
        }
    }
}
