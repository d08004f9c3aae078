/*
 * Receives broadcasts from the JPush SDK and hands them to PushMessageController. A registration
 * broadcast forwards the registration id. A notification-received broadcast becomes a
 * NotificationBean plus its notification id, passed to directIntoPage. A notification-opened
 * broadcast first cancels the shown notification, then passes the same pair to
 * openNotificationEven. Any other action is ignored. In debug builds getNotificationBean can swap
 * the pushed extras for a canned payload chosen by the alert text, so a push with a known alert
 * can trigger each landing path.
 */
package com.pririfen.seller.push.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.pririfen.seller.bean.notification.NotificationBean;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.push.PushMessageController;
import com.pririfen.seller.util.json.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JPushReceiver extends BroadcastReceiver {

    public static final String PREFIX_CMD_OLD = "dvd://";
    public static final String PREFIX_CMD = "pririfen://";

    public static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        Log.d(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
        // The registration check comes first because every other action falls into the else block,
        // where only the two notification actions do anything.
        final String action = intent.getAction();
        // 注册广播
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            Log.d(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            // The registration id extra may be absent; whatever is read, null included, is passed
            // on unchanged with "0" as the second argument.
            String regId = intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID);
            if (DVDDebugToggle.DEBUGD) {
                Log.d(TAG, "regId is " + regId);
            }
            PushMessageController.registerApp(regId, "0");
        } else {
            final String appAction = intent.getAction();
            if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(appAction)){
                // Both helpers re-read this intent, so the bean and the id come from the same
                // broadcast; a missing notification id arrives as 0.
                PushMessageController.directIntoPage(context, getNotificationBean(intent), getNotifyId(intent));
            } else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(appAction)){
                // Cancelling before dispatch removes the tapped notification from the shade;
                // getNotifyId runs twice here, logging each time and returning the same value.
                closeNotification(context, getNotifyId(intent));
                PushMessageController.openNotificationEven(context, getNotificationBean(intent), getNotifyId(intent));
            }
        }
    }

    private void closeNotification(@NonNull Context context, int notifyId) {
        // Looks the manager up through the application context; cancelling an id that is not
        // showing has no effect, which covers the default 0.
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }

    private NotificationBean getNotificationBean(@NonNull Intent intent){
        // The JPush custom-extras string is expected to be NotificationBean JSON; it is what gets
        // parsed at the end unless a debug override below replaces it.
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        // The alert text matters only when the debug toggle is on; otherwise the result is the
        // plain parse of the extras.
        if (DVDDebugToggle.DEBUGD) {
            String alert = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
            // An alert of exactly "test" swaps in a fixed payload that has no format placeholders.
            if (TextUtils.equals(alert, "test")) {
                extras = "{\"content\":{\"land\":3,\"cid\":2,\"url\":\"\\/27804.html\",\"data\":{\"end\":\"...\",\"img\":\"http:\\/\\/cdn.example\\/activity\\/2016\\/04\\/22\\/640_289_262d28f9bb3df7c884ae88db6007bca1.png\",\"title\":\"【促销】周日品牌惠，韩后、卡姿兰……众多大牌护肤美妆，跨品牌满减，最高减100→\"},\"direct\":\"\",\"cname\":\"消息通知\",\"fid\":2,\"time\":1462788133,\"intro\":\"【促销】周日品牌惠，韩后、卡姿兰……众多大牌护肤美妆，跨品牌满减，最高减100→\",\"store\":1,\"icon\":\"http:\\/\\/cdn.example\\/uedit_upload\\/2015\\/12\\/09\\/640_200_d00041feb6017023fb184b84124851b6.png\"}}";
            } else if (alert != null) {
                // Alerts are grouped by prefix, then matched exactly; an alert with a known prefix
                // but no exact match, such as "course3", leaves the pushed extras in place.
                if (alert.startsWith("course")) {
                    if (TextUtils.equals(alert, "course1")) {
                        try {
                            extras = String.format("{\"content\":{\"land\":3,\"cid\":1,\"url\":\"\",\"data\":{\"detail\":\"直播马上开始~\",\"title\":\"直播马上开始~\"},\"direct\":\"pririfen://call.%1$s.com?action=%2$s&params=%3$s&callback=result&minv=2.4.0\",\"cname\":\"消息通知\",\"fid\":3,\"time\":1459264298,\"intro\":\"直播马上开始~\",\"store\":0,\"icon\":\"http://cdn.example/uedit_upload/2015/12/09/640_200_d00041feb6017023fb184b84124851b6.png\"}}",
                                    "VoiceLive", "openVoiceIntro", URLEncoder.encode("{\"courseId\":\"1\",\"fromPush\":\"1\"}", "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            // If encoding throws, extras keeps the pushed value, so the parse
                            // below still runs on the original payload.
                            BLog.error(e.getMessage());
                        }
                    } else if (TextUtils.equals(alert, "course2")) {
                        try {
                            // Same as course1, except the encoded params carry an extra
                            // messageType field.
                            extras = String.format("{\"content\":{\"land\":3,\"cid\":1,\"url\":\"\",\"data\":{\"detail\":\"直播马上开始~\",\"title\":\"直播马上开始~\"},\"direct\":\"pririfen://call.%1$s.com?action=%2$s&params=%3$s&callback=result&minv=2.4.0\",\"cname\":\"消息通知\",\"fid\":3,\"time\":1459264298,\"intro\":\"直播马上开始~\",\"store\":0,\"icon\":\"http://cdn.example/uedit_upload/2015/12/09/640_200_d00041feb6017023fb184b84124851b6.png\"}}",
                                    "VoiceLive", "openVoiceIntro", URLEncoder.encode("{\"courseId\":\"1\",\"fromPush\":\"1\",\"messageType\":\"2\"}", "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            BLog.error(e.getMessage());
                        }
                    }
                } else if (alert.startsWith("vlive")) {
                    // The four vlive alerts share one template and differ in the action name;
                    // vlive1 to vlive3 send the same encoded live params, while vlive4 sends a
                    // result field instead.
                    if (TextUtils.equals(alert, "vlive1")) {
                        try {
                            extras = String.format("{\"content\":{\"land\":3,\"cid\":1,\"url\":\"\",\"data\":{\"detail\":\"直播马上开始~\",\"title\":\"直播马上开始~\"},\"direct\":\"pririfen://call.%1$s.com?action=%2$s&params=%3$s&callback=result&minv=2.4.0\",\"cname\":\"消息通知\",\"fid\":3,\"time\":1459264298,\"intro\":\"直播马上开始~\",\"store\":0,\"icon\":\"http://cdn.example/uedit_upload/2015/12/09/640_200_d00041feb6017023fb184b84124851b6.png\"}}",
                                    "LiveVideo", "enterRoom", URLEncoder.encode("{\"liveId\":\"12111\",\"isPlaying\":\"1\",\"fromPush\":\"1\"}", "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            BLog.error(e.getMessage());
                        }
                    } else if (TextUtils.equals(alert, "vlive2")) {
                        try {
                            extras = String.format("{\"content\":{\"land\":3,\"cid\":1,\"url\":\"\",\"data\":{\"detail\":\"直播马上开始~\",\"title\":\"直播马上开始~\"},\"direct\":\"pririfen://call.%1$s.com?action=%2$s&params=%3$s&callback=result&minv=2.4.0\",\"cname\":\"消息通知\",\"fid\":3,\"time\":1459264298,\"intro\":\"直播马上开始~\",\"store\":0,\"icon\":\"http://cdn.example/uedit_upload/2015/12/09/640_200_d00041feb6017023fb184b84124851b6.png\"}}",
                                    "LiveVideo", "goTab", URLEncoder.encode("{\"liveId\":\"12111\",\"isPlaying\":\"1\",\"fromPush\":\"1\"}", "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            BLog.error(e.getMessage());
                        }
                    } else if (TextUtils.equals(alert, "vlive3")) {
                        try {
                            extras = String.format("{\"content\":{\"land\":3,\"cid\":1,\"url\":\"\",\"data\":{\"detail\":\"直播马上开始~\",\"title\":\"直播马上开始~\"},\"direct\":\"pririfen://call.%1$s.com?action=%2$s&params=%3$s&callback=result&minv=2.4.0\",\"cname\":\"消息通知\",\"fid\":3,\"time\":1459264298,\"intro\":\"直播马上开始~\",\"store\":0,\"icon\":\"http://cdn.example/uedit_upload/2015/12/09/640_200_d00041feb6017023fb184b84124851b6.png\"}}",
                                    "LiveVideo", "applyVideoLive", URLEncoder.encode("{\"liveId\":\"12111\",\"isPlaying\":\"1\",\"fromPush\":\"1\"}", "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            BLog.error(e.getMessage());
                        }
                    } else if (TextUtils.equals(alert, "vlive4")) {
                        try {
                            extras = String.format("{\"content\":{\"land\":3,\"cid\":1,\"url\":\"\",\"data\":{\"detail\":\"直播马上开始~\",\"title\":\"直播马上开始~\"},\"direct\":\"pririfen://call.%1$s.com?action=%2$s&params=%3$s&callback=result&minv=2.4.0\",\"cname\":\"消息通知\",\"fid\":3,\"time\":1459264298,\"intro\":\"直播马上开始~\",\"store\":0,\"icon\":\"http://cdn.example/uedit_upload/2015/12/09/640_200_d00041feb6017023fb184b84124851b6.png\"}}",
                                    "LiveVideo", "showApplyResult", URLEncoder.encode("{\"result\":\"1\"}", "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            BLog.error(e.getMessage());
                        }
                    }
                } else if (alert.startsWith("community")) {
                    if (TextUtils.equals(alert, "community1")) {
                        // No try is needed because the params slot gets an empty string instead of
                        // an encoded value, which leaves params= empty in the link.
                        extras = String.format("{\"content\":{\"land\":3,\"cid\":1,\"url\":\"\",\"data\":{\"detail\":\"直播马上开始~\",\"title\":\"直播马上开始~\"},\"direct\":\"pririfen://call.%1$s.com?action=%2$s&params=%3$s&callback=result&minv=2.4.0\",\"cname\":\"消息通知\",\"fid\":3,\"time\":1459264298,\"intro\":\"直播马上开始~\",\"store\":0,\"icon\":\"http://cdn.example/uedit_upload/2015/12/09/640_200_d00041feb6017023fb184b84124851b6.png\"}}",
                                "Community", "openCommunity", "");
                    }
                }
            }
        }
        // Every path is parsed by this one call, so a debug override and a real push produce the
        // bean the same way.
        return JsonUtil.fromJson(extras, NotificationBean.class);
    }

    private int getNotifyId(@NonNull Intent intent) {
        // Falls back to 0 when the broadcast carries no notification id extra.
        int notifyId = intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        BLog.log("notifyId:" + notifyId);
        return notifyId;
    }
}
