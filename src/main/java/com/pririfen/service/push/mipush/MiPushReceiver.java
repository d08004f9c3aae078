/*
 * Handles Xiaomi push SDK callbacks. Both registration callbacks store the registration id on a
 * successful register command, with result code 0. Only onCommandResult also sets alias and user
 * account to the current user id and uploads the id with channel code "3". Arrived and clicked
 * notifications parse the message content into a NotificationBean and post the PushRegistrar call
 * to the main thread. A click also clears the notification.
 */
package com.pririfen.service.push.mipush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.push.PushRegistrar;
import com.pririfen.service.push.bean.NotificationBean;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {

    private static String TAG = "MiPushReceiver";
    /**
     * Set by both registration callbacks; onCommandResult uploads it right after setting it.
     */
    private String regId;
    private Handler handler;

    public MiPushReceiver() {
        // Bound to the main looper, so the posted PushRegistrar calls run on the main thread
        // whatever thread the SDK calls back on.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage command) {
        // For a register command the first argument is the registration id; this is null when the
        // arguments are missing or empty.
        String cmdArg1 = ((command.getCommandArguments() != null && command.getCommandArguments().size() > 0) ? command
                .getCommandArguments().get(0) : null);
        if ("register".equals(command.getCommand())) {
            if (command.getResultCode() == 0) {
                regId = cmdArg1;
                Log.i(TAG, "onReceiveRegisterResult mRegId  : " + regId);
            }
        }
    }


    @Override
    public void onNotificationMessageArrived(final Context context,
                                             MiPushMessage message) {
        final int notifyId = message.getNotifyId();
        Log.i(TAG, "onNotificationMessageArrived  notifyId: " + notifyId);
        final String content = message.getContent();
        Log.i(TAG, "onNotificationMessageArrived  content: " + content);
        // Parsing happens on the callback thread, and the result is captured in a final local for
        // the posted runnable.
        final NotificationBean notification = new Gson().fromJson(content, NotificationBean.class);
        handler.post(new Runnable() {
            @Override
            public void run() {
                PushRegistrar.sendDirectIntoPage(context, notification, notifyId);
            }
        });
    }

    @Override
    public void onNotificationMessageClicked(final Context context, MiPushMessage message) {
        Log.i(TAG, "onNotificationMessageClicked");
        final int notifyId = message.getNotifyId();
        String content = message.getContent();
        final NotificationBean notification = new Gson().fromJson(content, NotificationBean.class);
        handler.post(new Runnable() {
            @Override
            public void run() {
                PushRegistrar.sendOpenNotificationEvent(context, notification, notifyId);
            }
        });

        // Runs right away rather than inside the runnable, so clearing does not wait for
        // sendOpenNotificationEvent.
        MiPushClient.clearNotification(context, notifyId);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage command) {
        String commandName = command.getCommand();
        List<String> cmdList = command.getCommandArguments();
        String cmdArg1 = ((cmdList != null && cmdList.size() > 0) ? cmdList.get(0) : null);
        if ("register".equals(commandName)) {
            if (command.getResultCode() == 0) {
                regId = cmdArg1;
                Log.i(TAG, "onCommandResult mRegId: " + regId);
                // Relies on AccountManager holding a user model at registration time; the same
                // user id serves as both alias and account.
                MiPushClient.setAlias(CommonApplication.getAppContext(),
                        AccountManager.getInstance().getUserModel().getUserId(), null);
                MiPushClient.setUserAccount(CommonApplication.getAppContext(),
                        AccountManager.getInstance().getUserModel().getUserId(), null);
                // "3" tags the Xiaomi channel in the shared upload call.
                PushRegistrar.uploadPushToken(regId, "3");
            }
        }
    }
}
