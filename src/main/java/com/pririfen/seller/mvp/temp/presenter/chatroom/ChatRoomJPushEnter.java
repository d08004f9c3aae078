/*
 * Handles push notifications that invite the user into a live chat room. On receipt the payload is
 * parsed for a live id. If the user is already in a room, the notification is cancelled; otherwise
 * the payload, notification id and live id are stored as pending and a broadcast announces it.
 * Opening the notification, or calling enterChatRoom with the stored payload, launches the chat
 * room screen and clears the pending state. showDialog opens ChatRoomEnterDialog and clears both
 * the pending state and its notification.
 */
package com.pririfen.seller.mvp.temp.presenter.chatroom;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pririfen.seller.bean.live.LiveRoomKey;
import com.pririfen.seller.manager.AppManager.ActivityLauncher;
import com.pririfen.seller.ui.activity.ChatRoomEnterDialog;
import com.pririfen.seller.ui.reciver.DVDIntent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.SpUtils.LiveSpUtil;

public class ChatRoomJPushEnter {
    @NonNull
    public static String directFromLauncherKey = "directFromLauncherKey";

    public static void onJPushRecive(@NonNull Context context, String extra, int notifyId) {
        LiveRoomKey liveRoomKey = LiveRoomKey.getLiveRoomKey(extra);
        String liveId = null;
        if (liveRoomKey != null) {
            liveId = liveRoomKey.getLiveId();
        }
        // Already in a room: the notification is dismissed and nothing is stored.
        if (LiveSpUtil.isInRoom(context)) {
            closeNotiticationById(context, notifyId);
        } else {
            hangup(context, extra, notifyId, liveId);
            context.sendBroadcast(new Intent(DVDIntent.Main.Action_LESSON_CHATROOM.getAction()));
        }
    }

    public static void onJPushOpen(Context context, String extra, int notifyId) {
        enterChatRoom(context, extra);
    }

    private static void hangup(Context context, String extra, int notificationId, String liveId) {
        BLog.log("hangup:" + extra);
        LiveSpUtil.hangup(context, notificationId, extra, liveId);
    }

    public static void cancelHangup(Context context) {
        BLog.log("cancelHangup...");
        LiveSpUtil.cancelHangup(context);
    }

    public static void closeNotiticationById(@NonNull Context context) {
        // Uses the notification id saved by the earlier hangup, so this dismisses the pending
        // notification.
        closeNotiticationById(context, LiveSpUtil.getNotifyID(context));
    }

    private static void closeNotiticationById(@NonNull Context context, int notifyId) {
        // 关闭对应的通知
        String serviceName = Context.NOTIFICATION_SERVICE;
        String service = serviceName;

        if (service != null) {

            final NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(service);

            notificationManager.cancel(notifyId);
        }
    }

    public static void enterChatRoom(Context context) {
        enterChatRoom(context, LiveSpUtil.getDirectContent(context));
    }

    public static void enterChatRoom(Context context, String extra) {
        Bundle bundle = new Bundle();
        LiveRoomKey liveRoomKey = LiveRoomKey.getLiveRoomKey(extra);
        // With no parsed live id, no screen is launched, but the pending state is still cancelled
        // below.
        if (liveRoomKey != null && liveRoomKey.getLiveId() != null) {
            bundle.putInt("liveID", liveRoomKey.getIntLiveId());
            ActivityLauncher.dispatch(context, DVDIntent.Main.Action_LESSON_CHATROOM.getAction(), bundle, true);
        }
        cancelHangup(context);
    }

    public static void showDialog(@NonNull Context context, boolean directFromLauncher) {
        Bundle addParams = new Bundle();
        addParams.putBoolean(directFromLauncherKey, directFromLauncher);
        ActivityLauncher.startAcitivity(context, ChatRoomEnterDialog.class, addParams, true);
        // Once the dialog is launched, the pending state and its notification are both cleared
        // through the application context.
        cancelHangup(context.getApplicationContext());
        closeNotiticationById(context.getApplicationContext());
    }
}
