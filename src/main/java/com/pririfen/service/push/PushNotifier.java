/*
 * Chooses a push channel for the device's ROM and raises in-app broadcasts about notifications.
 * registerByRom takes the ROM type from PushUtils.getRomType and writes the matching code into the
 * static PushRegistrar.pushType. uploadPushToken compares every incoming token's type against that
 * value, so registerByRom must run before tokens are reported for them to be accepted.
 * sendLocalNotification packs its arguments into a Bundle broadcast on pushAction, and
 * cancelNotification removes a posted notification by id.
 */
package com.pririfen.service.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.service.push.hmspush.HMSPushManager;
import com.pririfen.service.push.jpush.JPushManager;
import com.pririfen.service.push.mipush.MiPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * <p>Description: 通知管理 </p>
 */
public class PushNotifier {

    public static String TAG = "DVDPushService";
    //广播的ACTION
    public static String pushAction = "pririfen.android.action.push";

    public static PushNotifier newInstance() {
        return new PushNotifier();
    }

    /**
     * 关闭通知
     */
    public void cancelNotification(Context context, Integer notifyId) {
        // A null id is logged and ignored rather than passed on, because
        // NotificationManager.cancel takes a primitive int and unboxing null would throw.
        if (notifyId == null) {
            Log.i(TAG, "-------> close notification failed because notifyId is null");
            return;
        }
        // The NotificationManager is looked up from the application context; if the lookup returns
        // null, the call does nothing.
        Context appContext = context.getApplicationContext();
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }

    /**
     * Broadcasts a request instead of posting a notification. The receiver gets a Bundle under
     * "data" with type "localNotification", the title, the String notifyId, liveId under "content"
     * and mIntent as a Parcelable under "intent".
     */
    public void sendLocalNotification(String notifyId, Intent mIntent, String title, String liveId) {

        Intent intent = new Intent();  //------------------------ new Intent
        Bundle data = new Bundle();  //------------------------ Intent Bundle
        data.putString("notifyTitle", title);  //------------------------ Title
        data.putString("notifyId", notifyId);  //------------------------ 设置notifyId
        data.putString("content", liveId);
        data.putString("type", "localNotification");
        data.putParcelable("intent", mIntent);
        intent.setAction(pushAction);
        // Setting the package limits the broadcast to this app's own receivers for pushAction.
        intent.setPackage(CommonApplication.getAppContext().getPackageName());
        intent.putExtra("data", data);
        CommonApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * 注册推送
     */
    public void registerByRom() {
        String romType = PushUtils.getRomType();
        HMSPushManager hmsManager = HMSPushManager.getInstance();
        // MIUI maps to "3" and EMUI to "2". Every other ROM, including SYS_FLYME, takes the
        // default branch and gets "0" with JPush.
        switch (romType) {
            case PushUtils.SYS_MIUI:
                // pushType is set before registration starts, so a token reported from the Xiaomi
                // callback is already compared against "3".
                PushRegistrar.pushType = "3";
                boolean isRegistered = MiPushManager.registerXiaomiPush(CommonApplication.getAppContext());
                // When the Xiaomi registration returns false, JPush is registered instead, and
                // pushType becomes "0".
                if (!isRegistered) {
                    PushRegistrar.pushType = "0";
                    JPushManager.register();
                }
                break;
            case PushUtils.SYS_EMUI:
                PushRegistrar.pushType = "2";
                // Xiaomi push is unregistered before HMS connects, so it is not left registered
                // alongside HMS.
                MiPushClient.unregisterPush(CommonApplication.getAppContext());
                hmsManager.connect();
                break;
            default:
                PushRegistrar.pushType = "0";
                // The fallback detaches both vendor channels before registering JPush.
                hmsManager.disconnect();
                MiPushClient.unregisterPush(CommonApplication.getAppContext());
                JPushManager.register();
                break;
        }
    }
}
