/*
 * Lists the contents of one notification group, identified by the cid and name passed in the
 * intent. initData starts an async query in NotificationManager2 whose result lands in
 * notificationsCallback. That callback either reveals the empty view or installs an adapter with
 * the group intro as default detail. Tapping an item runs its command if it has one; otherwise it
 * opens the item URL, falling back to the shop URL, either by switching MainActivity's page or in
 * IndexDetailActivity.
 */
package com.pririfen.seller.profile.notification.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.ValueCallback2;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.db.bean.NotificationContent;
import com.pririfen.seller.index.Fragment.PageSwitcher;
import com.pririfen.seller.adapter.NotificationContentAdapter;
import com.pririfen.seller.profile.notification.NotificationManager2;
import com.pririfen.seller.ui.activity.AboveContentPageActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.IndexDetailActivity;
import com.pririfen.seller.web.util.WebUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationListActivity extends AboveContentPageActivity {

    private ListView listView;
    private View emptyView;
    /**
     * itemClickListener is read only when onValue runs, after construction, so its later
     * declaration does not leave the adapter with a null listener.
     */
    ValueCallback2<List<NotificationContent>> notificationsCallback =
            new ValueCallback2<List<NotificationContent>>() {
        @Override
        public void onValue(List<NotificationContent> notifications) {
            if (notifications == null) {
                notifications = new ArrayList<>();
            }
            // Empty results only reveal emptyView, which createSuccessView starts as INVISIBLE so
            // nothing shows before the query answers.
            if (notifications.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // The intro extra becomes the adapter's default detail; it is null if the extra is
                // absent.
                String details = getIntent().getStringExtra(getString(R.string.db_notification_intro));
                NotificationContentAdapter adapter =
                        new NotificationContentAdapter(notifications, NotificationListActivity.this);
                adapter.setDefaultDetail(details);
                adapter.setListener(itemClickListener);
                listView.setAdapter(adapter);
            }
        }
    };

    private NotificationContentAdapter.ItemActionListener itemClickListener =
            new NotificationContentAdapter.ItemActionListener() {
        @Override
        public void onItemClick(View view, NotificationContent notification) {
            Context context = getApplicationContext();
            // A command takes precedence over a URL. It runs only when checkAppUpdate(true)
            // returns true, and a null command does nothing.
            if (!TextUtils.isEmpty(notification.getCmd())) {
                DVDCommand dvdCommand = DVDCommandFactory.createCommand(
                        context, notification.getCmd());
                if (dvdCommand != null && dvdCommand.checkAppUpdate(true)) {
                    dvdCommand.executeCommand();
                }
            } else {
                String shopUrl = UserSession.getInstance().getShopUrl();
                String appUrl = notification.getUrl();
                // Items without a URL open the shop URL.
                if (TextUtils.isEmpty(appUrl)) {
                    appUrl = shopUrl;
                }
                // If the URL matches a page MainActivity already hosts, other activities are
                // finished and that page is selected instead of opening IndexDetailActivity.
                if (PageSwitcher.getInstance().isCurrentPage(appUrl)) {
                    ActivityTracker.getInstance().finishOtherActivities(MainActivity.class);
                    PageSwitcher.getInstance().selectPageIfMatch(appUrl);
                } else {
                    // 没有协议头的相对地址拼接到店铺地址上
                    if (TextUtils.isEmpty(WebUrlUtil.getScheme(appUrl))) {
                        // For example, "item/7" has no scheme and is passed with the shop URL to
                        // WebUrlUtil.joinUrl.
                        appUrl = WebUrlUtil.joinUrl(shopUrl, appUrl);
                    }
                    Intent intent = new Intent(context, IndexDetailActivity.class);
                    intent.putExtra("cururl", appUrl);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onItemLongClick(View view, NotificationContentAdapter.ViewHolder notification) {}
    };

    @Override
    public View createSuccessView() {
        View view = View.inflate(this, R.layout.layout_polltorefrushlistview, null);
        // The pull-to-refresh wrapper is used only for its inner ListView; no refresh listener is
        // set here.
        listView = ((PullToRefreshListView) view.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(R.color.page_bg_floor));

        emptyView = View.inflate(this, R.layout.view_empty, null);
        TextView tvTip = (TextView) findView(emptyView, R.id.tv_fresh_nocontent);
        tvTip.setText("没有消息");
        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    protected void initData() {
        String notificiationTitle = getIntent().getStringExtra(
                getString(R.string.db_notification_cname));
        // cid defaults to -1 when the extra is missing and is passed to the query unchanged.
        int cid = getIntent().getIntExtra(getString(R.string.db_notification_cid), -1);
        NotificationManager2 notificationManager = NotificationManager2.getInstance();
        String userId2 = UserSession.getInstance().getUserId();
        // Results arrive on notificationsCallback.
        notificationManager.queryNotificationAsync(userId2, cid, notificationsCallback);
        setTitleText(notificiationTitle);
    }

}
