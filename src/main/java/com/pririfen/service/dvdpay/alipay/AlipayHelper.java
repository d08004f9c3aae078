/*
 * Turns a JSON object of payment fields into a sorted key=value query string and passes it to the
 * Alipay SDK on a background AsyncTask. pay builds the string, keeps the running AlipayTask in
 * asyncTask, and that task's onPostExecute maps the SDK result status to one PayCallback method on
 * the main thread. cancel stops the stored task. A cancelled AsyncTask skips onPostExecute, so the
 * callback is then not called.
 */
package com.pririfen.service.dvdpay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.pririfen.service.dvdpay.PayConstants;
import com.pririfen.service.dvdpay.R;
import com.pririfen.service.dvdpay.bean.PayResult;
import com.pririfen.service.dvdpay.callback.PayCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class AlipayHelper {

    private AlipayTask asyncTask;

    public void cancel() {
        if (asyncTask != null) {
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }

    public void pay(Activity activity, String payInfo, PayCallback callback, String payChannel){
        Gson gson = new Gson();
        Map<String, String> map = gson.fromJson(payInfo, new TypeToken<Map<String, String>>() {}.getType());
        final StringBuffer sb = new StringBuffer();
        try {
            // sorted by key, empty values skipped
            TreeMap<String, String> treeMap = new TreeMap<>(map);
            // Example: {"b":"x y","a":"1","c":""} on the Alipay channel gives a=1&b=x+y& here. The
            // key "c" is dropped for its empty value, and URLEncoder turns the space into '+'.
            for (Map.Entry<String, String> entry : treeMap.entrySet()) {
                if (TextUtils.isEmpty(entry.getValue())) {
                    continue;
                } else {
                    sb.append(entry.getKey()).append("=");
                    // Values are URL-encoded only for the channelAliPay channel; any other channel
                    // appends them as they are.
                    if (payChannel.equals(PayConstants.channelAliPay)) {
                        sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    } else {
                        sb.append(entry.getValue());
                    }
                    sb.append("&");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Drops the trailing '&'; the length check keeps an empty map from failing on an empty
        // buffer.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.toString().length() - 1);
        }
        asyncTask = new AlipayTask(activity, callback, payChannel);
        asyncTask.execute(sb.toString());
    }

    private static class AlipayTask extends AsyncTask<String, String, Map<String, String>> {
        /**
         * Held only weakly, so a pending task does not keep a finished Activity alive; the
         * application context is kept for reading strings after the Activity is gone.
         */
        private WeakReference<Activity> activityRef;
        private PayCallback callback;
        private Context appContext;

        AlipayTask(Activity activity, PayCallback callback, String payChannel) {
            this.activityRef = new WeakReference<>(activity);
            this.appContext = activity.getApplicationContext();
            this.callback = callback;
        }

        private void cancelTask(){
            if (!isCancelled()){
                cancel(true);
            }
        }

        @Override
        protected Map<String, String> doInBackground(String... params) {
            // Returns null when the Activity has already been collected, and the SDK call is
            // skipped.
            Activity activity = activityRef.get();
            if (activity != null) {
                PayTask alipay = new PayTask(activity);
                return alipay.payV2(params[0], true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, String> map) {
            PayResult payResult = new PayResult(map);
            String resultCode = payResult.getResultStatus();
            // Every branch reports channelAliPay, whatever payChannel was passed in; any status
            // other than the three known codes is reported as a cancel.
            if (TextUtils.equals(resultCode, PayConstants.codeSuccess)) {
                callback.onSuccess(PayConstants.channelAliPay,appContext.getString(R.string.tip_pay_success), PayConstants.codeSuccess);
            } else if (TextUtils.equals(resultCode, PayConstants.codeCancel)) {
                callback.onCancel(PayConstants.channelAliPay,appContext.getString(R.string.tip_pay_cancel), PayConstants.codeCancel);
            } else if (TextUtils.equals(resultCode, PayConstants.codeFailed)) {
                callback.onFailure(PayConstants.channelAliPay,appContext.getString(R.string.tip_pay_failed), PayConstants.codeFailed);
            } else {
                callback.onCancel(PayConstants.channelAliPay,appContext.getString(R.string.tip_pay_cancel), PayConstants.codeCancel);
            }
            // Marks the finished task as cancelled; the isCancelled check prevents a second cancel
            // call.
            cancelTask();
        }
    }
}
