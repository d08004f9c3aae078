/*
 * Shows the user's notification groups. A background task first displays what the local store
 * already holds, then asks the server for messages newer than the stored request time, saves them
 * and shows the re-queried list. showNotifications is the single place the list is drawn and is
 * reached twice per load: once from progress with local data and once from the result. Tapping a
 * row opens NotificationListActivity with the group's id, name and intro, marks the group read in
 * the store and recomputes the log flag through updateUnreadBadge. Back sends a tab-jump broadcast
 * and finishes other activities before closing.
 */
package com.pririfen.seller.profile.notification.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.db.bean.Notification;
import com.pririfen.seller.db.bean.NotificationContent;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.notification.NotificationReceive;
import com.pririfen.seller.httpV3.model.notification.NotificationSend;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;
import com.pririfen.seller.adapter.NotificationAdapter;
import com.pririfen.seller.profile.notification.NotificationManager2;
import com.pririfen.seller.profile.notification.bean.NotificationData;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.service.push.bean.NotificationBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MineNotificationActivity extends Activity implements ClickableItemAdapter.ItemListener {

    private LoadingDialog loadingDialog;
    private NotificationAdapter adapter;
    private View emptyTipView;
    private ListView listView;
    /**
     * Shared NotificationManager2 instance, set in onCreate; both the load task and the click
     * handler read and write through it.
     */
    private NotificationManager2 notificationStore;

    // 根据是否有未读消息更新全局未读标记
    private void updateUnreadBadge(List<Notification> notifications) {
        // Sets NotificationManager2's log flag to true as soon as one item has an unread count
        // above zero, and to false otherwise, including for an empty list; a null count is treated
        // as zero.
        boolean show = false;
        for (Notification notification : notifications) {
            if (notification.getUnReadNum() != null && notification.getUnReadNum() > 0) {
                // 有未读
                NotificationManager2.getInstance().setLogEnabled(true);
                show = true;
                break;
            }
        }
        if (!show) {
            NotificationManager2.getInstance().setLogEnabled(false);
        }
    }

    protected void loadNotifications() {
        new AsyncTask<String, Notification, List<Notification>>() {
            // Returns true only when the server replied with code 0 and a non-empty message list,
            // which is then saved under the current user; any other outcome returns false and
            // leaves the store as it was.
            private boolean fetchNewNotifications(long minTime) {
                NotificationSend sendData = new NotificationSend("/message/pushMessageList");
                // minTime is sent as its decimal string, e.g. 1500 becomes "1500"; 0 is sent when
                // no local item carries a request time.
                sendData.setLastTime(String.valueOf(minTime));
                ApiResponse apiResponse = ApiHttpManager
                        .executeSync(sendData, NotificationReceive.class);
                if (apiResponse.getCode() == 0) {
                    NotificationReceive notificationReceive = (NotificationReceive) apiResponse;
                    NotificationData data = notificationReceive.getData();
                    if (data != null) {
                        List<NotificationBean> pushMessageList = data.getPushMessageList();
                        if (pushMessageList != null && pushMessageList.size() != 0) {
                            // The request time is saved in whole seconds, e.g. 1,500,000 ms
                            // becomes 1500.
                            long currentRequestTime = System.currentTimeMillis() / 1000;
                            notificationStore.saveMessages(
                                    UserSession.getInstance().getUserId(),
                                    currentRequestTime, pushMessageList.toArray(
                                    new NotificationBean[pushMessageList.size()]));
                            return true;
                        }
                    }
                }
                return false;
            }

            // Copies each item's last content title onto the item for display; items without
            // content keep their current title.
            private void fillTitles(List<Notification> notifications) {
                for (Notification notification : notifications) {
                    NotificationContent content = notification.getLastContent();
                    if (content != null) {
                        notification.setTitle(content.getTitle());
                    }
                }
            }

            @Override
            protected List<Notification> doInBackground(String... strings) {
                String userId2 = UserSession.getInstance().getUserId();
                List<Notification> notifications = notificationStore.queryNotifications(userId2);
                long minTime = 0;
                // Local data, when present, is shown at once and supplies minTime from the first
                // returned item; with none, minTime stays 0 and only the server result can fill
                // the list.
                if (notifications != null && notifications.size() > 0) {
                    fillTitles(notifications);
                    Notification[] notificationArr = notifications
                            .toArray(new Notification[notifications.size()]);
                    // 先用本地数据刷新界面
                    publishProgress(notificationArr);
                    notifications = CollectionUtils.asList(notificationArr);
                    Notification notification = notifications.get(0);
                    if (notification.getLastRequestTime() != null) {
                        minTime = notification.getLastRequestTime();
                    }
                } else {
                    notifications = null;
                }
                // After a successful fetch the list is re-queried so the newly saved messages are
                // included; if nothing new arrived, the earlier local list is returned unchanged.
                if (fetchNewNotifications(minTime)) {
                    notifications = notificationStore.queryNotifications(
                            UserSession.getInstance().getUserId());
                    if (notifications != null) {
                        fillTitles(notifications);
                    }
                }
                return notifications;
            }

            @Override
            protected void onPostExecute(List<Notification> notifications) {
                super.onPostExecute(notifications);
                // A null result (no local data and nothing fetched) still reaches
                // showNotifications as an empty list, so the empty tip appears and the dialog is
                // dismissed.
                if (notifications == null) {
                    notifications = new ArrayList<>();
                }
                showNotifications(notifications);
            }

            @Override
            protected void onProgressUpdate(Notification... values) {
                super.onProgressUpdate(values);
                // Progress values arrive as a varargs array and are copied into a new list for
                // showNotifications.
                ArrayList<Notification> progressNotifications = new ArrayList<>();
                Collections.addAll(progressNotifications, values);
                showNotifications(progressNotifications);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown only for a first or empty load. Because && binds tighter
                // than ||, the test reads: adapter == null, or (count is 0 and listView is set).
                if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
                    if (adapter == null ||
                            adapter.getCount() == 0 && listView != null) {
                        loadingDialog.show();
                    }
                }
            }
        }.execute();

    }

    protected void showNotifications(List<Notification> notifications) {
        // Dismissal happens on whichever of the two calls comes first; the later call finds the
        // dialog no longer showing.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        updateUnreadBadge(notifications);
        // The adapter is created once and registered with this activity as listener; later calls
        // swap its list and refresh the same adapter.
        if (adapter == null) {
            adapter = new NotificationAdapter(notifications, this);
            listView.setAdapter(adapter);
            adapter.setListener(this);
        } else {
            adapter.setNotifications(notifications);
            adapter.notifyDataSetChanged();
        }
        if (emptyTipView != null) {
            // The empty tip follows the adapter's count after the update.
            emptyTipView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_notification);
        loadingDialog = new LoadingDialog(MineNotificationActivity.this);
        emptyTipView = findViewById(R.id.tv_notification_empty_tip);
        findViewById(R.id.iv_mine_message_backup).setOnClickListener( new View.OnClickListener() {
                  @Override public void onClick( View v ) {
                       finish();
                  }
             });
         listView = findViewById( R.id.lv_ptr );
         // The store must be set before loadNotifications, whose background task reads it.
         notificationStore = NotificationManager2.getInstance();
         loadNotifications();
        StatusBarUtil.setStatusBarColor(getWindow(), -1778384897, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On leaving, the store is asked to trim contents for the current user.
        notificationStore.trimContents(UserSession.getInstance().getUserId());
    }

    @Override
    public void onItemChildClicked(View view, ClickableItemAdapter adapter, int position) {

    }

    @Override
    public void onItemClicked(ClickableItemAdapter adapter, ItemViewHolder holder, int position) {
        // The parameter named adapter shadows the field, so this.adapter is needed to reach the
        // notification list.
        Notification notification = this.adapter.getNotifications().get(position);
        // An empty name or intro falls back to fixed placeholder texts before being passed on.
        String title = StringUtils.defaultIfEmpty(notification.getCname(), "示例商铺");
        String intro = StringUtils.defaultIfEmpty(notification.getIntro(), "简介还没有生成");
        Intent intent = new Intent(this, NotificationListActivity.class);
        // Extras are keyed by string resources, the same keys NotificationListActivity reads back
        // for id, intro and name.
        intent.putExtra(getString(R.string.db_notification_cid), notification.getCid());
        intent.putExtra(getString(R.string.db_notification_intro), intro);
        intent.putExtra(getString(R.string.db_notification_cname), title);
        startActivity(intent);
        // Both unread fields are zeroed and persisted, so the next load and updateUnreadBadge see
        // the group as read.
        notification.setUnRead(0);
        notification.setUnReadNum(0);
        notificationStore.updateNotifications(notification);
        adapter.notifyDataSetChanged();
        updateUnreadBadge(this.adapter.getNotifications());
    }

    @Override
    public boolean onItemAppear(ClickableItemAdapter adapter, ItemViewHolder holder, int position) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back broadcasts a main-tab jump with index 3 and asks ActivityTracker to finish
        // activities other than MainActivity; super then handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendBroadcast( new Intent().addCategory(
                    "main.pririfen.seller" ).setAction(
                    "com.pririfen.seller.intent.MAIN_TAB_JUMP" ).putExtra(
                    "com.pririfen.seller.JUMP_MAIN_TAB_INDEX", 3 ) );
            ActivityTracker.getInstance().finishOtherActivities(MainActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }
}
