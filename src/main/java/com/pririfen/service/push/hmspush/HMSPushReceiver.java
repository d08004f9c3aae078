/*
 * HMS push receiver. Pass-through messages are decoded as UTF-8 and only logged. The push token
 * goes to PushRegistrar tagged "2". On notification-opened and button-click events, the
 * notification given by the extras' pushNotifyId is cancelled before the superclass sees the
 * event.
 */
package com.pririfen.service.push.hmspush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pririfen.service.push.PushRegistrar;
import com.huawei.hms.support.api.push.PushReceiver;

/**
 * Push通道 以及 通知 接受回调
 */

public class HMSPushReceiver extends PushReceiver {


    public HMSPushReceiver() {
        new Handler(Looper.getMainLooper());
    }


    /**
     * 接收pushsdk 透传消息
     */
    @Override
    public boolean onPushMsg(final Context context, byte[] msg, Bundle bundle) {
        try {
            String content = new String(msg, "UTF-8");
            Log.i("HMSPushReceiver", "接受华为透传信息： " + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Push token 回调
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.i("HMSPushReceiver", "获取华为Push token ：" + token);
        // "2" marks the HMS channel; JPush uploads with "0" and Xiaomi with "3" through the same
        // call.
        PushRegistrar.uploadPushToken(token, "2");
    }

    @Override
    public void onPushMsg(Context context, byte[] bytes, String s) {
        super.onPushMsg(context, bytes, s);
    }

    /**
     * notification 回调
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Log.i("HMSPushReceiver", "onEvent: ");
        if (Event.NOTIFICATION_OPENED.equals(event)
                || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // 0 is the fallback when the extra is absent, and it means nothing is cancelled.
            int pushNotifyId = extras.getInt("pushNotifyId", 0);
            if (0 != pushNotifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.cancel(pushNotifyId);
                }
            }
        }
        // Called for every event, including those already handled above.
        super.onEvent(context, event, extras);

    }
}
