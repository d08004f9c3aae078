/*
 * Shows the notification contents of one group, chosen by the cid extra, in a list with
 * pull-to-refresh turned off. createSuccessView builds the list and a hidden empty view. initData
 * then asks NotificationHelper for the group's contents and hands the result to
 * mNotificationReceiver, which either shows the empty view or sets a fresh adapter. The receiver
 * uses fields that only createSuccessView assigns, so that method must have run first. A row's
 * detail click runs the row's command when it has one; otherwise it opens a web page or jumps to
 * the home tab.
 */
package com.pririfen.seller.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.db.bean.NotificationContent;
import com.pririfen.seller.index.Fragment.SingleIndexMenu;
import com.pririfen.seller.interfaces.IReceiver;
import com.pririfen.seller.mvp.UtilityMVP.Notification.NotificationHelper;
import com.pririfen.seller.ui.adapter.NotificationListAdapter;
import com.pririfen.seller.ui.reciver.DVDIntent;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.web.IndexDetailActivity;
import com.pririfen.seller.web.util.UrlUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面列表List<NotificationContent>
 */
public class NotificationListActivity extends AboveContentPageActivity {

    private ListView mListView;

    @Override public View createSuccessView() {
        View view = View.inflate(this, R.layout.layout_polltorefrushlistview, null);
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findView(view, R.id.pull_refresh_list);
        //不允许刷新
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = pullToRefreshListView.getRefreshableView();
        // A ColorDrawable with color 0 is fully transparent, so tapped rows show no selector
        // highlight.
        mListView.setSelector(new ColorDrawable(0));
        mListView.setBackgroundColor(getResources().getColor(R.color.page_bg_floor));
        // Held in a field so the receiver can show it once an empty result arrives.
        mViewEmpty = View.inflate(this, R.layout.view_empty, null);
        TextView textView = (TextView) findView(mViewEmpty, R.id.tv_fresh_nocontent);
        textView.setText("没有消息");
        mListView.setEmptyView(mViewEmpty);
        // Kept invisible until onReceive reports no content.
        mViewEmpty.setVisibility(View.INVISIBLE);
        return view;
    }

    private View mViewEmpty;

    /**
     * 请求参数cid
     */
    @Override protected void initData() {
        String cname = getIntent().getStringExtra(getString(R.string.db_notification_cname));
        // The cid defaults to -1 when the extra is missing, and the query still runs with that
        // value.
        int cid = getIntent().getIntExtra(getString(R.string.db_notification_cid), -1);
        String currentUserId = UserLocalData.getInstance().getCurrentUserId();
        // The result comes back through mNotificationReceiver rather than as a return value.
        NotificationHelper.getNotificationHelper().query(currentUserId, cid, mNotificationReceiver);
        // The title is the store name passed by MineNotificationActivity, already replaced with a
        // default there when it was empty.
        setTitle(cname);
    }

    @NonNull private NotificationListAdapter.IOnChildClickedListener onChildClickedListener = new NotificationListAdapter.IOnChildClickedListener() {
        @Override
        public void onDetailMenuClicked(View v, @NonNull NotificationContent notificationContent) {
            Context applicationContext = getApplicationContext();
            //根据消息类型，设置跳转的cmd指令
            String cmd = notificationContent.getCmd();
            // A non-empty cmd takes priority over the URL, and it runs only when the factory
            // returns a command that reports itself executable.
            if (!TextUtils.isEmpty(cmd)) {
                DVDCommand command = DVDCommandFactory.createCommand(applicationContext, cmd);
                if (command != null && command.isExecutable(true))
                    command.executeCommand();
            } else {
                //跳转H5页面
                String currentShopUrl = UserLocalData.getInstance().getCurrentShopUrl();
                String url = notificationContent.getUrl();
                // A missing URL falls back to the current shop URL.
                if (TextUtils.isEmpty(url))
                    url = currentShopUrl;
                // URLs that match a home menu item jump to the home tab instead of opening a page.
                if (SingleIndexMenu.getInstance().isMenuItemLink(url)){
                    applicationContext.sendBroadcast(new Intent(DVDIntent.Main.ACTION_JUMP_INDEXT.getAction()));
                    //关闭到首页以上的界面
                    DVDActivityManager.getInstance().finishMainTopActivities();
                } else {
                    // A URL without a head part is treated as relative and joined to the shop URL,
                    // e.g. installUrl(shopUrl, url).
                    if (TextUtils.isEmpty(UrlUtil.getHead(url)))
                        url = UrlUtil.installUrl(currentShopUrl, url);
                    Intent intent = new Intent(applicationContext, IndexDetailActivity.class);
                    intent.putExtra("cururl", url);
                    // The intent is built with the application context but started from this
                    // activity, so no new-task flag is needed.
                    NotificationListActivity.this.startActivity(intent);
                }
            }
        }

        //暂不支持长按事件
        @Override public void onItemLongClicked(View v, @NonNull NotificationListAdapter.ViewHolder convertView) {
        }

    };

    IReceiver<List<NotificationContent>> mNotificationReceiver = new IReceiver<List<NotificationContent>>() {
        @Override public void onReceive(@Nullable List<NotificationContent> value) {
            // Null is treated as an empty list.
            if (value == null)
                value = new ArrayList<>();
            if (value.size() == 0) {
                //进入页面会显示一闪而过
                mViewEmpty.setVisibility(View.VISIBLE);
            } else {
                String intro = getIntent().getStringExtra(getString(R.string.db_notification_intro));
                // Each delivery creates a new adapter, with the intro read from the launching
                // intent.
                NotificationListAdapter adapter = new NotificationListAdapter(value, NotificationListActivity.this);
                adapter.setIntro(intro);
                adapter.setListener(onChildClickedListener);
                mListView.setAdapter(adapter);
            }
        }
    };

}
