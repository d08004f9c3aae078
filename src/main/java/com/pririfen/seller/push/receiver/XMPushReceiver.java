/*
 * Receives Xiaomi push callbacks and routes them to the same PushMessageController calls that the
 * JPush receiver uses. Notification arrival and click each parse the message content into a
 * NotificationBean and post the controller call to the main thread through a Handler built in the
 * constructor; a click also clears the notification. A successful register command stores the
 * registration id, binds the alias and user account to the current user id, and reports the id
 * with "3" as the second argument.
 */
package com.pririfen.seller.push.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pririfen.seller.bean.notification.NotificationBean;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.push.PushMessageController;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.json.JsonUtil;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class XMPushReceiver extends PushMessageReceiver {

    /**
     * Holds the latest successful registration id for this receiver instance; both register
     * callbacks write it, but only onCommandResult reports it.
     */
    private String mRegId;
    private static String TAG = "XMPushReceiver";
    /**
     * Bound to the main looper, so runnables posted from SDK callbacks run on the UI thread
     * whichever thread delivers them.
     */
    private Handler handler;

    public XMPushReceiver(){
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.i("receive", "小米clicked ");
        final int notifyId = message.getNotifyId();
        final String content = message.getContent();
        final NotificationBean notificationBean = JsonUtil.fromJson(content, NotificationBean.class);
        handler.post(new Runnable() {
            @Override
            public void run() {
                PushMessageController.openNotificationEven(context, notificationBean, notifyId);
            }
        });

        // The clear runs here rather than inside the posted runnable, so it does not wait for
        // openNotificationEven.
        MiPushClient.clearNotification(context, notifyId);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        final int notifyId = message.getNotifyId();
        Log.i(TAG, "Clicked  notifyId = ：" + notifyId);
        final String content = message.getContent();
        Log.i(TAG, "content "+ content);
        final NotificationBean notificationBean = JsonUtil.fromJson(content, NotificationBean.class);
        handler.post(new Runnable() {
            @Override
            public void run() {
                PushMessageController.directIntoPage(context, notificationBean, notifyId);
            }
        });
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage command) {
        String commandName = command.getCommand();
        List<String> arguments = command.getCommandArguments();
        // First command argument, or null when the list is missing or empty; for a register
        // command it is the registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        // The current user id is passed and the id reported only for "register" when command.getResultCode()
        // returns 0.
        if ("register".equals(commandName) && command.getResultCode() == 0) {
            mRegId = cmdArg1;
            Log.i(TAG, "onCommandResult mRegId  : " + mRegId);

            // Both bindings use the application context and the current user id; a failed register
            // result with a non-zero code skips them and the report.
            MiPushClient.setAlias(DVDApplicationContext.getInstance().getApplicationContext(), UserLocalData.getInstance().getCurrentUserId(), null);
            MiPushClient.setUserAccount(DVDApplicationContext.getInstance().getApplicationContext(), UserLocalData.getInstance().getCurrentUserId(), null);

            /**
             * 上传注册信息给后台
             */
            PushMessageController.registerApp(mRegId, "3");
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage command) {
        String commandName = command.getCommand();
        List<String> arguments = command.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        if ("register".equals(commandName)) {
            if (command.getResultCode() == 0) {
                // Only stores the id; reporting to the back end happens in onCommandResult.
                mRegId = cmdArg1;
                Log.i(TAG, "onReceiveRegisterResult mRegId  : " + mRegId);
            }
        }
    }
}
