/*
 * Shows the current user's notification groups in a list and keeps them in step with the server.
 * On create, a background task reads the local groups through the NotificationHelper singleton and
 * publishes them at once. It then posts to the push-message endpoint, using the last request time
 * of the first local group, saves any new messages, re-queries and shows the fresh list.
 * initNotifyList builds the adapter on its first call and swaps data afterwards, and each refresh
 * recomputes the helper's shared unread flag. Tapping a row opens NotificationListActivity for
 * that group and clears its unread counts in the database.
 */
package com.pririfen.seller.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.notification.NotificationBean;
import com.pririfen.seller.db.bean.Notification;
import com.pririfen.seller.db.bean.NotificationContent;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.notification.NotificationData;
import com.pririfen.seller.httpV3.model.notification.NotificationSend;
import com.pririfen.seller.mvp.UtilityMVP.Notification.NotificationHelper;
import com.pririfen.seller.ui.adapter.BnBaseAdapter;
import com.pririfen.seller.ui.adapter.BnViewHolder;
import com.pririfen.seller.ui.adapter.MineMessageAdapter;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MineNotificationActivity extends Activity implements BnBaseAdapter.IAdapterViewObserver{

	private ListView listView;
	/**
	 * Created lazily by the first initNotifyList call, so it stays null until the first local or
	 * server data reaches the UI thread.
	 */
	private MineMessageAdapter adapter;
	/**
	 * Must be assigned before initData starts the background task, which calls it off the UI
	 * thread.
	 */
	private NotificationHelper notificationHelper;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back broadcasts a jump to main tab index 3 and closes the screens above the main one.
		if (keyCode== KeyEvent.KEYCODE_BACK) {
			//这是页面上面返回响应广播
			sendBroadcast(new Intent().addCategory("main.pririfen.seller")
					.setAction("com.pririfen.seller.intent.MAIN_TAB_JUMP")
					.putExtra("com.pririfen.seller.JUMP_MAIN_TAB_INDEX", 3));
			//关闭到首页以上的界面
			DVDActivityManager.getInstance().finishMainTopActivities();
		}
		// The back key is still passed on, so the default back handling also runs after the
		// broadcast.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载布局页面
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_notification);
		//初始化标题
		findViewById(R.id.iv_mine_message_backup).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		listView = findViewById(R.id.lv_ptr);
		// The empty tip shows while no adapter is set or the adapter reports no rows.
		listView.setEmptyView(findViewById(R.id.tv_notification_empty_tip));
		notificationHelper = NotificationHelper.getNotificationHelper();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, whether the screen was left by the title icon, the back key or
		// the system.
		notificationHelper.limitNotification(UserLocalData.getInstance().getCurrentUserId());
	}

	/**
	 * 初始化view对象数据
	 */
	protected void initData() {

		// The String parameters are unused because execute() passes none; progress delivers local
		// rows early, and the result is the re-queried list or null.
		new AsyncTask<String, Notification, List<Notification>>() {

			@Override protected void onPreExecute() {
				super.onPreExecute();
			}

			/**
			 * 1. 查询本地数据库并返回数据
			 * 2， 去服务器下载是否有节新的push消息数据
			 * 2.1 有新数据的情况， 查询数据库更新数据后返回
			 * @param params
			 * @return
			 */
			@Override protected List<Notification> doInBackground(String... params) {
				// Stays 0 when there are no local groups or the first one has no recorded request
				// time, so the server is asked from time 0.
				long fromTime = 0L;
				String userId = UserLocalData.getInstance().getCurrentUserId();
				List<Notification> localNotification = notificationHelper.queryNotificationSync(userId);
				if (localNotification != null && localNotification.size()>0) {
					//更新title
					updateTitle(localNotification);
					//展示本地数据
					publishProgress(localNotification.toArray(new Notification[localNotification.size()]));
					// Only the first group's last request time is used as the starting point for
					// the whole pull.
					Notification tempNot = localNotification.get(0);
					if (tempNot.getLastRequestTime() != null)
						fromTime = tempNot.getLastRequestTime();
				}
				// A synchronous network call, which is allowed here because doInBackground runs
				// off the UI thread.
				boolean hasNew = pullDownNotifications(fromTime);
				if (hasNew) {
                    List<Notification> notifications = notificationHelper.queryNotificationSync(UserLocalData.getInstance().getCurrentUserId());
                    if (notifications != null) {
                        //更新title
                        updateTitle(notifications);
                    }
                    return notifications;
				}
				// Null means nothing new was saved, and onPostExecute then leaves the list that
				// progress already showed.
				return null;
			}

			// Only the in-memory objects change, and groups without a last content keep their
			// stored title.
			private void updateTitle(List<Notification> localNotification) {
				for(Notification notification : localNotification){
					NotificationContent lastContent = notification.getLastContent();
					if (lastContent == null) continue;
					notification.setTitle(lastContent.getTitle());
				}
			}

			/**
			 * 有新的推送信息返回true
			 * @param fromTime
			 * @return
			 */
			private boolean pullDownNotifications(long fromTime) {
				// Request to the push message list endpoint, filtered by the last time as a
				// decimal string.
				NotificationSend notificationSend = new NotificationSend("/message/pushMessageList");
				notificationSend.setLastTime(String.valueOf(fromTime));
				ApiResponse response = HttpApiManager.sendSyncPostRequest(notificationSend, PushMessageListReceive.class);
				// Only code 0 counts as success. The cast relies on PushMessageListReceive.class
				// being passed to the request.
				if (response.getCode() == 0) {
					PushMessageListReceive notificationReceive = (PushMessageListReceive) response;
					NotificationData data = notificationReceive.getData();
					if (data != null) {
						List<NotificationBean> notificationList = data.getPushMessageList();
						if (notificationList != null && notificationList.size() != 0) {
							// Converted to seconds before saving, e.g. 1700000000123 ms becomes
							// 1700000000.
							long currentTimeMillis = System.currentTimeMillis()/1000;
							notificationHelper.saveMessageSync(UserLocalData.getInstance().getCurrentUserId(),
							currentTimeMillis, notificationList.toArray(new NotificationBean[notificationList.size()]));
							// True only when a non-empty list was saved; a non-zero code, missing
							// data or an empty list all return false.
							return true;
						}
					}
				}
				return false;
			}

			@Override protected void onProgressUpdate(Notification... values) {
				super.onProgressUpdate(values);
				// The varargs array is copied into an ArrayList because initNotifyList takes that
				// type.
				ArrayList<Notification> list = new ArrayList<>();
				Collections.addAll(list, values);
				initNotifyList(list);
			}

			@Override protected void onPostExecute(List<Notification> notifications) {
				super.onPostExecute(notifications);
				if (notifications != null) {
					// Copied so the adapter holds its own ArrayList rather than the list returned
					// by the helper.
					ArrayList<Notification> notifications1 = new ArrayList<>(notifications);
					initNotifyList(notifications1);
				}
			}
		}.execute();
	}

	protected void initNotifyList(ArrayList<Notification> value) {
		// The task can finish after the user leaves, so results are dropped once the activity is
		// finishing.
		if (isFinishing())
			return;
		// The unread flag is recomputed before every display, from local progress and from the
		// server result alike.
		updateUnReadFlag(value);
		if (adapter == null) {
			adapter = new MineMessageAdapter(value,MineNotificationActivity.this);
			listView.setAdapter(adapter);
			adapter.setAdapterViewObserver(this);
		} else {
			// Later deliveries reuse the adapter and replace its list, which keeps the list view
			// from being re-bound.
			adapter.setNotificationList(value);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 每次更新view对象之前，更新user维护的未读状态
	 * @param value
	 */
	private void updateUnReadFlag(List<Notification> value) {
		for(Notification notification : value){
			// The first group with a positive unread count sets the flag and stops the loop; null
			// counts count as zero.
			if (notification.getUnReadNum() != null && notification.getUnReadNum() > 0) {
				NotificationHelper.getNotificationHelper().setOnJPushReceive(true);
				return;
			}
		}
		// Reached only when no group has a positive unread count, including an empty list.
		NotificationHelper.getNotificationHelper().setOnJPushReceive(false);
	}

	@Override public boolean onItemAppear(BnBaseAdapter adapter, BnViewHolder viewHolder, int position) {
		// Returns false, so no per-row appear handling is done here.
		return false;
	}

	/**
	 * 用户点击列表，更新数据库
	 * @param adapter
	 * @param viewHolder
	 * @param position
	 */
	@Override public void onItemClicked(BnBaseAdapter adapter, BnViewHolder viewHolder, int position) {
		// Rows are read from the field adapter, and position indexes its current notification
		// list.
		Notification notification = this.adapter.getNotificationList().get(position);
		String cname = notification.getCname();
		// An empty store name or intro is replaced by a fixed default text before it is sent to
		// the list screen.
		String storeName = DVDTextUtils.replaceEmpty(cname, "大V店");
		String intro = notification.getIntro();
		intro = DVDTextUtils.replaceEmpty(intro, "简介还没有生成");
		Intent listIntent = new Intent(this,NotificationListActivity.class);
		// The extra keys come from string resources, so NotificationListActivity reads them with
		// the same keys.
		listIntent.putExtra(getString(R.string.db_notification_cid),notification.getCid());
		listIntent.putExtra(getString(R.string.db_notification_intro),intro);
		listIntent.putExtra(getString(R.string.db_notification_cname),storeName);
		startActivity(listIntent);
		//更新数据库
		notification.setUnRead(0);
		notification.setUnReadNum(0);
		notificationHelper.update(notification);
		adapter.notifyDataSetChanged();
		// Recomputed after the clear, so opening the last unread group turns the shared flag off.
		this.updateUnReadFlag(this.adapter.getNotificationList());
	}

	@Override public void onItemChildClicked(View childView, BnBaseAdapter adapter, int position) {

	}

	/**
	 * The push message list as NotificationHelper saves it (NotificationReceive carries the push service's beans).
	 */
	public static class PushMessageListReceive extends ApiResponse<NotificationData> {
	}

}
