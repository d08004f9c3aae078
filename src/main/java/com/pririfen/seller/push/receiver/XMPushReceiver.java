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
import com.xiaomi.mipush.sdk.c_2;
import com.xiaomi.mipush.sdk.d_2;
import com.xiaomi.mipush.sdk.e;

import java.util.List;

/**
 * Xiaomi push receiver. It parses the message into a NotificationBean and passes it to
 * PushMessageController on the main thread.
 */
public class XMPushReceiver extends PushMessageReceiver {

    private String mRegId;
    private static String TAG = "XMPushReceiver";
    private Handler handler;

    public XMPushReceiver(){
        // Because the handler is bound to the main looper, controller calls run on the main thread
        // whichever thread the SDK calls back on.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onNotificationMessageClicked(Context context, e message) {
        Log.i("receive", "小米clicked ");
        final int notifyId = message.f();
        final String content = message.c();
        final NotificationBean notificationBean = JsonUtil.fromJson(content, NotificationBean.class);
        // Parsing happens on the calling thread. Only the controller call is posted, so c_2.a
        // below can run before it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                PushMessageController.openNotificationEven(context, notificationBean, notifyId);
            }
        });

        c_2.a(context, notifyId);
    }

    @Override
    public void onNotificationMessageArrived(Context context, e message) {
        final int notifyId = message.f();
        Log.i(TAG, "Clicked  notifyId = ：" + notifyId);
        final String content = message.c();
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
    public void onCommandResult(Context context, d_2 command) {
        String commandName = command.a();
        List<String> arguments = command.b();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        // The current user id is passed and the id reported only for "register" when command.c()
        // returns 0.
        if ("register".equals(commandName) && command.c() == 0) {
            mRegId = cmdArg1;
            Log.i(TAG, "onCommandResult mRegId  : " + mRegId);

            // The user id is read at the moment the command result arrives.
            c_2.c(DVDApplicationContext.getInstance().getApplicationContext(), UserLocalData.getInstance().getCurrentUserId(), null);
            c_2.b(DVDApplicationContext.getInstance().getApplicationContext(), UserLocalData.getInstance().getCurrentUserId(), null);

            /**
             * 上传注册信息给后台
             */
            PushMessageController.registerApp(mRegId, "3");
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, d_2 command) {
        // This only stores mRegId. Reporting to the server happens in onCommandResult.
        String commandName = command.a();
        List<String> arguments = command.b();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        if ("register".equals(commandName)) {
            if (command.c() == 0) {
                mRegId = cmdArg1;
                Log.i(TAG, "onReceiveRegisterResult mRegId  : " + mRegId);
            }
        }
    }
}
