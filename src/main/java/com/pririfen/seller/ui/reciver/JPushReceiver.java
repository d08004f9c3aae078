/*
 * Receives JPush broadcasts plus two app actions and turns them into app behaviour. A registration
 * id is passed to AppUtils.registApp. A received notification is rebroadcast internally for
 * logged-in users and then checked for chat-room handling and storage. An opened notification, an
 * enter-room callback or an apply result is either broadcast to the live activity or, when no main
 * or room screen is open, the welcome screen is started and the intent is parked on
 * DVDToActivityReceiver for postStick to replay. Opened notifications are also dispatched by their
 * direct URL and then cancelled.
 */
package com.pririfen.seller.ui.reciver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.lanvovio.templibrary.a.a.c_2;
import com.pririfen.seller.bean.live.LiveRoomKey;
import com.pririfen.seller.bean.notification.NotificationBean;
import com.pririfen.seller.manager.AppManager.ActivityLauncher;
import com.pririfen.seller.mvp.UtilityMVP.Notification.NotificationHelper;
import com.pririfen.seller.mvp.temp.presenter.chatroom.ChatRoomJPushEnter;
import com.pririfen.seller.ui.activity.WelComeActivity;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.AppUtils;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.util.LocalUtil;
import com.pririfen.seller.util.WebUtil.UrlUtil;

/**
 * 类描述:激光推送广播
 */
public class JPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(@NonNull Context context, @NonNull Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// The extras bundle is read without a null check on this path.
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			BLog.log("jpush...." + "regId:" + regId);
			AppUtils.registApp(context, regId);
		} else {
			String action = intent.getAction();
			if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
				// Only the internal broadcast depends on the login state; produceMessage below
				// runs for every received notification.
				if (LocalUtil.getLoginState(context)) {
					Intent receivedIntent = getDVDToActivityIntent(intent);
					receivedIntent.setAction("com.pririfen.seller.intent.NOTIFICATION_RECEIVED");
					context.sendBroadcast(receivedIntent);
				}
				NotificationBean notificationBean = getNotificationBean(bundle);
				produceMessage(context, bundle, notificationBean);
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
				Intent resultIntent = getDVDToActivityIntent(intent);
				resultIntent.setAction("com.pririfen.seller.intent.NOTIFICATION_OPENED");
				// tryToInApp starts the welcome screen when it returns true; the intent is parked
				// because no activity has the internal receiver registered yet.
				if (tryToInApp(context)) {
					DVDToActivityReceiver.getReceiver().setStickIntent(resultIntent);
				} else {
					// The app-to-foreground broadcast is sent before the opened broadcast.
					Intent appToForegroundIntent = new Intent();
					appToForegroundIntent.setAction("com.pririfen.seller.intent.APP_TO_FOREGROUND");
					context.sendBroadcast(appToForegroundIntent);
					context.sendBroadcast(resultIntent);
				}
				//dvd内部跳转
				NotificationBean notificationBean = getNotificationBean(bundle);
				if (LocalUtil.getLoginState(context)) {
					// When dispatchDirect handles nothing, a direct value of exactly "dvd" opens
					// the notification list.
					if (!dispatchDirect(context, bundle, notificationBean)) {
						if (notificationBean != null) {
							if (notificationBean.content != null) {
								if (TextUtils.equals("dvd", notificationBean.content.direct)) {
									//进入消息列表
									ActivityLauncher.dispatch(context, DVDIntent.Main.ACTION_OPEN_NOTIFYLIST.getAction(), true);
								}
							}
						}
					}
				}
				// The system notification is cancelled on every opened event, whether or not the
				// user is logged in.
				closeNotification(context, bundle);//关闭手机通知
			} else if ("com.pririfen.seller.intent.ENTER_ROOM_COMMAND_CALLBACK"
					.equals(action)) {//进入直播间
				Intent resultIntent = getDVDToActivityIntent(intent);
				resultIntent.setAction("com.pririfen.seller.intent.ENTER_ROOM_COMMAND_CALLBACK");
				// All original extras are copied as well, so the room data and URL extras reach
				// DVDToActivityReceiver.
				resultIntent.putExtras(intent.getExtras());
				if (tryToInApp(context)) {
					DVDToActivityReceiver.getReceiver().setStickIntent(resultIntent);
				} else {
					context.sendBroadcast(resultIntent);
				}
			} else if ("com.pririfen.seller.intent.SHOW_APPLY_RESULT".equals(action)) {
				BLog.nLog(getClass(), "ACTION_SHOW_APPLY_RESULT..");
				if (tryToInApp(context)) {
					// The original intent is parked unchanged, since its extras already hold the
					// URL that closeNotification reads.
					DVDToActivityReceiver.getReceiver().setStickIntent(intent);
				} else {
					// With a screen open, the notification is cancelled at once through the shared
					// receiver's URL-to-id map rather than rebroadcast.
					DVDToActivityReceiver.getReceiver().closeNotification(intent.getExtras());
				}
			}
		}
	}

	/**
	 * 检查所有的界面是否都停止了
	 */
	private boolean tryToInApp(Context context) {
		// Returns true, after starting the welcome screen, only when the main activity and the
		// activity from h() are each null or closed; otherwise returns false and starts nothing.
		DVDActivityManager manager = DVDActivityManager.getInstance();
		c_2 mMiniRoomActivity;
		c_2 mRoomActivity;
		mMiniRoomActivity = manager.getMainActivity();
		mRoomActivity = manager.h();
		if ((mMiniRoomActivity == null || mMiniRoomActivity.isClosed()) && (mRoomActivity == null || mRoomActivity.isClosed())) {
			Intent welcome = new Intent(context,WelComeActivity.class);
			// Required when starting an activity from a receiver's context, which is not an
			// activity.
			welcome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(welcome);
			return true;
		}
		return false;
	}

	@NonNull
	private Intent getDVDToActivityIntent(@NonNull Intent intent) {
		// Copies only the raw JSON extra and the notification id, 0 when absent, under the keys
		// DVDToActivityReceiver reads, plus the category its filter declares.
		Intent receiveIntent = new Intent();
		receiveIntent.addCategory("com.pririfen.seller.activity");
		receiveIntent.putExtra("com.pririfen.seller.EXTRA", intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
		receiveIntent.putExtra("com.pririfen.seller.NOTIFICATION_ID", intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
		return receiveIntent;
	}

	private int getNotifyId(@NonNull Bundle bundle) {
		// Bundle.getInt yields 0 when the key is missing.
		int notifyId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		BLog.log("notifyId:" + notifyId);
		return notifyId;
	}

	private void closeNotification(@NonNull Context context, @NonNull Bundle bundle) {
		int notifyId = getNotifyId(bundle);
		closeNotification(context, notifyId);
	}

	private void closeNotification(@NonNull Context context, int notifyId) {
		String service_name = Context.NOTIFICATION_SERVICE;
		NotificationManager manager = (NotificationManager) context.getApplicationContext()
				.getSystemService(service_name);
		if (service_name != null) {
			manager.cancel(notifyId);
		}
	}

	//dvd内部跳转
	private boolean dispatchDirect(Context context, @NonNull Bundle bundle, NotificationBean bean) {
		// Handles only direct URLs whose head is "dvd": the notification is cancelled, then a body
		// of "shake.activity.com" opens the shake screen and a live room key enters the chat room,
		// each returning true. Any other URL returns false.
		String direct = null;
		if (bean != null) {
			if (bean.content != null) {
				direct = bean.content.direct;
			}
		}
		if (!TextUtils.isEmpty(direct)) {
			int notifyId = getNotifyId(bundle);
			String head = UrlUtil.getHead(direct);
			String body = UrlUtil.getBody(direct);
			if ("dvd".equals(head)) {
				closeNotification(context, notifyId);
				if ("shake.activity.com".equals(body)) {  //摇一摇
					ActivityLauncher.dispatch(context, DVDIntent.Main.ACTION_OPEN_SHAKE.getAction(), true);
					return true;
				} else if (LiveRoomKey.isKey(head, body)) {//进入聊天室
					ChatRoomJPushEnter.onJPushOpen(context, direct, notifyId);
					return true;
				}
			}
		}
		return false;
	}

	private void produceMessage(@NonNull Context context, @NonNull Bundle bundle, NotificationBean bean) {
		// The two checks below are independent: a chat-room message can also be stored.
		int notifyId = getNotifyId(bundle);
		if (bean != null) {
			if (bean.content != null) {
				if (LiveRoomKey.isKey(bean.content.direct)) {
					//聊天室的push推送方式以及是通过Jpush来实现的
					ChatRoomJPushEnter.onJPushRecive(context, bean.content.direct, notifyId);
				}
				// Only a store value of exactly 1 saves the message.
				if (bean.content.store == 1) {
					add2db(context,bean);
				}
			}
		}
	}

	public NotificationBean getNotificationBean(@NonNull Bundle bundle) {
		String notification = bundle.getString(JPushInterface.EXTRA_EXTRA);
		return JsonUtil.fromJson(notification, NotificationBean.class);
	}

	private void add2db(@NonNull Context context,NotificationBean bean) {
		// The message is saved under the current user's id.
		UserContent userContent = UserContent.getUserContent(context);
		String id = userContent.getUserId();
		NotificationHelper helper = NotificationHelper.getNotificationHelper();
		helper.save(bean,id);
	}

}
