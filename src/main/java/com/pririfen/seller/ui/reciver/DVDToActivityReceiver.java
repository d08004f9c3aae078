/*
 * Routes app-internal broadcasts to whichever activity is currently attached, through one shared
 * receiver instance. An activity attaches it in onResume and detaches it in onPause. While
 * attached, push opened/received broadcasts are run through DVDCommandManage by their direct URL,
 * and enter-room callbacks open the live push screen. Apply-result broadcasts cancel a system
 * notification. Each handled push stores its direct URL against its notification id, so a later
 * broadcast carrying the same URL can cancel that notification. An intent parked with
 * setStickIntent is replayed once by postStick and then discarded.
 */
package com.pririfen.seller.ui.reciver;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pririfen.seller.bean.notification.NotificationBean;
import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.ui.activity.ManageableFragmentActivity;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.video.activity.DVDZBVLivePushActivity;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;

import java.util.HashMap;

/**
 * 类描述:奠定与JPush广播之间的通信，并进行销毁
 */

/**
 * 类描述:极光广播的另一个广播
 */

public class DVDToActivityReceiver extends BroadcastReceiver {

    /**
     * Created eagerly; the constructor is private, so getReceiver is the only way to reach it.
     */
    private static final DVDToActivityReceiver receiver = new DVDToActivityReceiver();
    private Activity activity;
    /**
     * Filled by dispatPushMSG and drained by closeNotification(Bundle); a second push with the
     * same direct URL overwrites the earlier id.
     */
    private HashMap<String, Integer> directToNotifyId;
    /**
     * Tracks registration so register and unRegister each act only once; unregistering a receiver
     * that is not registered makes Android throw.
     */
    private boolean isRegister;
    private final IntentFilter intentFilter;
    /**
     * The intent set here is replayed by postStick, which then clears it.
     */
    private Intent stickIntent;

    public static DVDToActivityReceiver getReceiver() {
        return receiver;
    }

    private DVDToActivityReceiver() {
        directToNotifyId = new HashMap<>();
        intentFilter = new IntentFilter();
        intentFilter.addCategory("com.pririfen.seller.activity");
        intentFilter.addAction("com.pririfen.seller.intent.NOTIFICATION_OPENED");
        intentFilter.addAction("com.pririfen.seller.intent.NOTIFICATION_RECEIVED");
        intentFilter.addAction("com.pririfen.seller.intent.ENTER_ROOM_VIDEO_COMPLETE");
        intentFilter.addAction("com.pririfen.seller.intent.ENTER_ROOM_VIDEO_LIVING");
        intentFilter.addAction("com.pririfen.seller.intent.ENTER_ROOM_COMMAND_CALLBACK");
        intentFilter.addAction("com.pririfen.seller.intent.SHOW_APPLY_RESULT");
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setStickIntent(Intent stickIntent) {
        this.stickIntent = stickIntent;
    }

    private void setActivity(Activity activity) {
        // Locks on the shared instance, since every caller goes through the same object.
        synchronized (receiver) {
            this.activity = activity;
        }
    }

    private void register() {
        // With no activity attached this is a no-op and isRegister stays false, so a later call
        // can still register.
        if (!isRegister && activity != null) {
            isRegister = true;
            activity.registerReceiver(this, intentFilter);
        }
    }

    private void unRegister() {
        if (isRegister && activity != null) {
            isRegister = false;
            activity.unregisterReceiver(this);
        }
    }

    /**
     * First tries the intent as a push message. Only when that fails (no bean or no content) is it
     * handled by action: an enter-room callback opens the room, and an apply result is
     * rebroadcast.
     */
    public void postStick() {
        if (stickIntent != null) {
            if (!dispatPushMSG(stickIntent)) {
                if (TextUtils.equals("com.pririfen.seller.intent.ENTER_ROOM_COMMAND_CALLBACK", stickIntent.getAction())) {
                    commandCallback(stickIntent);
                }else if (TextUtils.equals("com.pririfen.seller.intent.SHOW_APPLY_RESULT",stickIntent.getAction())) {
                    if (activity != null) {
                        // The rebroadcast is picked up by this receiver if it is registered, which
                        // then cancels the matching notification.
                        activity.sendBroadcast(stickIntent);
                    }
                }
            }
        }
        // Cleared in every case, so an intent is replayed at most once.
        stickIntent = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The filter also lists two ENTER_ROOM_VIDEO actions; this method does nothing with them.
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.pririfen.seller.intent.NOTIFICATION_OPENED")
                || TextUtils.equals(action, "com.pririfen.seller.intent.NOTIFICATION_RECEIVED")) {//推送通知相关
            dispatPushMSG(intent);
        } else if (TextUtils.equals(action, "com.pririfen.seller.intent.ENTER_ROOM_COMMAND_CALLBACK")) {//进入直播间
            commandCallback(intent);
        } else if (TextUtils.equals(action, "com.pririfen.seller.intent.SHOW_APPLY_RESULT")) {//销毁h5界面通知
            closeNotification(intent.getExtras());
        }
    }

    /**
     * Returns true once the bean and its content parse, even when DVDCommandManage cannot handle
     * the URL; postStick uses false to fall back to action-based handling.
     */
    private boolean dispatPushMSG(Intent intent) {
        boolean result = false;
        NotificationBean bean = getNotificationBean(intent.getExtras());
        if (bean != null) {
            if (bean.content != null) {
                // Falls back to 0 when the id extra is absent.
                int notifyId = intent.getIntExtra("com.pririfen.seller.NOTIFICATION_ID", 0);
                directToNotifyId.put(bean.content.direct, notifyId);//direct和notifyId相互对应
                BLog.nLog(getClass(), "onReceive...direct:" + bean.content.direct);
                //进行跳转
                DVDCommandManage manage = new DVDCommandManage(activity);
                if (manage.canHandleUrl(bean.content.direct)) {
                    manage.handleUrlWithBundle(bean.content.direct, null);
                }
                result = true;
            }
        }
        return result;
    }

    private void commandCallback(Intent intent) {
        // Acts only when the attached activity is a ManageableFragmentActivity in front; otherwise
        // the callback is dropped and its notification stays.
        if (activity != null && activity instanceof ManageableFragmentActivity) {
            ManageableFragmentActivity frontActivity = (ManageableFragmentActivity) activity;
            if (frontActivity.isFront()) {
                closeNotification(intent.getExtras());
                DVDVLiveCreateData bean = (DVDVLiveCreateData) intent.getSerializableExtra("com.pririfen.seller.ENTER_ROOM_DATA");
                if (bean != null) {
                    DVDZBVLivePushActivity.showAcitivity(activity, bean);
                }
            }
        }
    }

    /**
     * Example: a push with direct "X" and id 7 was stored; a later extra URL "X" cancels
     * notification 7 and removes the entry, so a repeat call with "X" does nothing.
     */
    public void closeNotification(Bundle extras) {
        String direct = extras.getString("com.pririfen.seller.URL");
        BLog.nLog(getClass(), "closeNotification...direct:" + direct);
        Integer notiftId = directToNotifyId.get(direct);
        if (notiftId != null) {
            directToNotifyId.remove(direct);
            closeNotification(notiftId);
        }
    }

    public NotificationBean getNotificationBean(@NonNull Bundle bundle) {
        String notification = bundle.getString("com.pririfen.seller.EXTRA");
        return JsonUtil.fromJson(notification, NotificationBean.class);
    }

    private void closeNotification(Integer notifyId) {
        BLog.nLogd(getClass(), "closeNotification..notifyId:" + notifyId);
        if (notifyId != null) {
            Context context = activity;
            // With no activity attached, the application context is used so the notification can
            // still be cancelled.
            if (context == null) {
                context = DVDApplicationContext.getInstance().getApplicationContext();
            }
            NotificationManager manager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notifyId);
        }
    }

    public void onResume(Activity activity) {
        this.setActivity(activity);
        this.register();
    }

    /**
     * Unregister must run before the activity is cleared, because unRegister needs the activity to
     * unregister.
     */
    public void onPause() {
        this.unRegister();
        this.setActivity(null);
    }
}
