/*
 * Receives HMS push callbacks. onToken stores the token in the HuaweiPushManager singleton and
 * registers it with the server as channel "2". Pass-through messages are only logged. When a
 * notification is opened or one of its buttons is clicked, it cancels that notification by id. It
 * then parses the first element of the "pushMsg" JSON array into a NotificationBean and posts
 * opening it to the main thread.
 */
package com.pririfen.seller.push.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pririfen.seller.bean.notification.NotificationBean;
import com.pririfen.seller.push.PushMessageController;
import com.pririfen.seller.push.manager.HuaweiPushManager;
import com.pririfen.seller.util.json.JsonUtil;
import com.huawei.hms.support.api.push.PushReceiver;

import org.json.JSONArray;
import org.json.JSONException;

public class HMSPushReceiver extends PushReceiver {

        private static String TAG_LOG = "HuaweiPushConnect";
        /**
         * Bound to the main looper, so openNotificationEven runs on the UI thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onToken(Context context, String s, Bundle bundle){
            Log.i(TAG_LOG, "获取华为Push token ："+s);
            // 拿到token后保存
            HuaweiPushManager.getHuaweiPushManagerInstanse(context).setRegToken(s);
            // 上传到服务器
            PushMessageController.registerApp(s, "2");
        }

        @Override
        public boolean onPushMsg(Context context, byte[] msg, Bundle bundle){
            try {
                //CP可以自己解析消息内容，然后做相应的处理
                String content = "接受华为透传信息： " + new String(msg, "UTF-8");
                Log.i(TAG_LOG, content);
            }catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onEvent(final Context context, PushReceiver.Event event, Bundle extras) {
            if(PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)){
                // A default of 0 means no id was supplied, so no notification is cancelled.
                final int notifyId = extras.getInt("pushNotifyId", 0);
                if(0 != notifyId){
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(notifyId);
                }
                String content = extras.getString("pushMsg");
                try {
                    // Expects an array such as ["{...}"], and only index 0 is used. A malformed
                    // value raises JSONException, which is printed, and nothing is opened.
                    JSONArray jsonArray = new JSONArray(content);
                    if (!jsonArray.isNull(0)) {
                        final NotificationBean notificationBean = JsonUtil.fromJson(jsonArray.getString(0), NotificationBean.class);
                        //执行华为Kit通知动作
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                PushMessageController.openNotificationEven(context, notificationBean, notifyId);
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The base class is called for every event, whether or not it was handled here.
            super.onEvent(context, event, extras);
        }

        /**
         * This overload passes messages unchanged to the base class.
         */
        @Override
        public void onPushMsg(Context context, byte[] msg, String token) {
            super.onPushMsg(context, msg, token);
        }

 }
