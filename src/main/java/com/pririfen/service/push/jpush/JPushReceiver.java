/*
 * Dispatches JPush broadcasts by action. A registration broadcast uploads the registration id with
 * channel code "0". A received notification is parsed from the EXTRA JSON and passed to
 * sendDirectIntoPage. An opened notification is first cancelled from the status bar and then
 * passed to sendOpenNotificationEvent. Any other action is ignored.
 */
package com.pririfen.service.push.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pririfen.service.push.PushRegistrar;
import com.pririfen.service.push.bean.NotificationBean;
import com.google.gson.Gson;

/**
 * JPush 消息服务
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("JPushReceiver", "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = intent.getStringExtra("cn.jpush.android.REGISTRATION_ID");
            // The value from getStringExtra is passed on unchecked, so it is null if the extra is
            // missing.
            PushRegistrar.uploadPushToken(regId, "0");
        } else {
            final String action = intent.getAction();
            if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
                PushRegistrar.sendDirectIntoPage(context, parseNotification(intent), getNotificationId(intent));
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
                // Cancelling comes before the event is sent, and both use the same id read from
                // the intent.
                cancelNotification(context, getNotificationId(intent));
                PushRegistrar.sendOpenNotificationEvent(context, parseNotification(intent), getNotificationId(intent));
            }
        }
    }


    /**
     * 取消显示在状态栏的Notification
     */
    private void cancelNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    /**
     * 解析推送过来的数据
     */
    private NotificationBean parseNotification(Intent intent) {
        String extraStr = intent.getStringExtra("cn.jpush.android.EXTRA");
        // Gson returns null for a null or empty string, so the PushRegistrar calls can get a null
        // bean; malformed JSON throws JsonSyntaxException out of onReceive.
        return new Gson().fromJson(extraStr, NotificationBean.class);
    }

    /**
     * 获取消息ID
     */
    private int getNotificationId(Intent intent) {
        // Defaults to 0 when the extra is absent; cancelNotification then cancels id 0.
        return intent.getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0);
    }
}
