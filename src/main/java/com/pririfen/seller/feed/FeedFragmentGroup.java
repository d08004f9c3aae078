/*
 * Hosts the three feed tabs (excellent, newest, mine) under a custom title bar and keeps that
 * bar's selected button in step with the visible tab. A broadcast receiver registered in the
 * constructor switches to the newest tab when a publish broadcast arrives. onDestory unregisters
 * it and clears mActivity, after which every launching method returns without acting. The title
 * view is inflated on the first getCommentTitle call, which also builds the FreshNotifyPart that
 * polls "/fresh/notify" on resume to light the message badge. Taking or picking photos runs
 * through the publish dialog and onActivityResult, which then opens FeedPublishActivity with the
 * image paths.
 */
package com.pririfen.seller.feed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.feed.Publish.FeedPublishActivity;
import com.pririfen.seller.feed.Publish.ImagesGetter;
import com.pririfen.seller.feed.message.FeedReceiveActivity;
import com.pririfen.seller.httpV3.ApiResponseUtil;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.feed.FeedDataUpdate;
import com.pririfen.seller.httpV3.model.feed.FeedNotifyReceive;
import com.pririfen.seller.httpV3.model.feed.FeedNotifySend;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.fragment.FragmentWater;
import com.pririfen.seller.ui.fragment.SimpleTitleFragmentGroups;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 粉丝圈Group
 */
public class FeedFragmentGroup extends SimpleTitleFragmentGroups implements View.OnClickListener, IActivityLauncher {
    /**
     * Stays null until getCommentTitle first runs, so onResume checks it before forwarding.
     */
    FreshNotifyPart freshNotifyPart;

    /**
     * Index of the selected title button; -1 means no switch has happened yet, which changeTo
     * reads as button 0.
     */
    int curIndex = -1;
    private BnDialog publishDialog;
    private View titleView;
    /**
     * Maps tab index 0, 1 and 2 to the lively, newest and mine buttons; it is filled in
     * getCommentTitle.
     */
    @NonNull
    private SparseArray<View> titleButtons = new SparseArray<>();

    /**
     * Cleared in onDestory; each method here that needs an Activity checks it first, so calls made
     * after destruction do nothing.
     */
    @Nullable
    private Activity mActivity;

    private final MyReceiver mReceiver;

    public FeedFragmentGroup(@NonNull CubeFragmentActivity activity) {
        super(activity);
        mActivity = activity;
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addCategory(FeedDataUpdate.CATEGORY_FRESH_DATA);
        filter.addAction(FeedDataUpdate.ACTION_PUBLISH);
        // The receiver stays registered until onDestory, the only place in this class that removes
        // it.
        activity.registerReceiver(mReceiver, filter);
    }

    // 刷新粉丝圈页面
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the publish action acts; index 1 is FeedNewsFragment in the order returned by
            // getFragmentClazzs.
            if (TextUtils.equals(intent.getAction(), FeedDataUpdate.ACTION_PUBLISH)) {
                changeTo(FragmentWater.newWater(1));
            }
        }
    }

    private boolean needLogin() {
        // A visitor status of zero or below counts as not logged in; the mine tab, the message
        // button and the notify check all gate on it.
        return UserLocalData.getInstance().getCurrentVisitorStatus() <= 0;
    }

    @Override
    @NonNull
    protected Class[] getFragmentClazzs() {
        // The array position is the tab index used by FragmentWater.newWater and by titleButtons,
        // so the order must match those indexes.
        return new Class[]{
                FeedExcellentFragment.class,
                FeedNewsFragment.class,
                FeedMineFragment.class};
    }

    @Override
    public View getCommentTitle() {
        // Cached so the buttons, their listeners and FreshNotifyPart are built only once.
        if (titleView != null) return titleView;
        titleView = View.inflate(mActivity, R.layout.frag_community, null);

        View lively = ViewUtil.findChildView(titleView, R.id.tv_community_lively);
        View newest = ViewUtil.findChildView(titleView, R.id.tv_community_newest);
        View mine = ViewUtil.findChildView(titleView, R.id.tv_community_mine);

        titleButtons.put(0, lively);
        titleButtons.put(1, newest);
        titleButtons.put(2, mine);

        // Tab 0 starts selected, which agrees with changeTo reading curIndex -1 as 0.
        lively.setSelected(true);
        freshNotifyPart = new FreshNotifyPart(titleView);

        mine.setOnClickListener(this);
        newest.setOnClickListener(this);
        lively.setOnClickListener(this);
        return titleView;
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Returning on a second call keeps the receiver from being unregistered twice, which
        // Android rejects with an IllegalArgumentException.
        if (mActivity == null) return;
        mActivity.unregisterReceiver(mReceiver);
        mActivity = null;
    }

    @Override
    public int getTabIcoId() {
        return R.drawable.selector_tabhost_index;
    }

    @NonNull
    @Override
    public String getTabStr() {
        return "未知";
    }

    @Override
    public void changeTo(FragmentWater water) {
        super.changeTo(water);
        int to = water.to;

        // A negative target keeps the current tab and falls back to 0 if there is none: to = -1
        // with curIndex 2 gives 2, and with curIndex -1 gives 0.
        to = to >= 0 ? to : curIndex;
        to = to >= 0 ? to : 0;
        View cur = titleButtons.get(to);
        // The old button is read before curIndex is updated; when old and cur are the same view,
        // the select on the next line restores what the deselect cleared.
        View old = titleButtons.get(curIndex == -1 ? 0 : curIndex);
        if (old != null) old.setSelected(false);
        if (cur != null) cur.setSelected(true);
        curIndex = to;
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_community_lively:
                changeTo(FragmentWater.newWater(0));
                break;
            case R.id.tv_community_newest:
                changeTo(FragmentWater.newWater(1));
                break;
            case R.id.tv_community_mine:
                // Guests get the login view instead, and the current tab is left as it was.
                if (needLogin()) {
                    LoginView.showView(null,"才能查看");
                    return;
                }
                changeTo(FragmentWater.newWater(2));
                break;
            case R.id.ic_titlebar_add:
                showPublishPopup();
                break;

        }
    }

    private void showPublishPopup() {
        final Activity activity = mActivity;
        if (activity == null) return;
        // The dialog is built once and reused, so its click handler keeps the activity captured at
        // first creation.
        if (publishDialog == null) {
            publishDialog = BnDialogGenerator.createBottomDialog(activity, R.layout.pop_publish_view,
                    new OnBnDialogViewClickListener() {
                        @Override
                        public boolean onClick(@NonNull View view) {
                            int id = view.getId();
                            switch (id) {
                                case R.id.id_take_photo_now:
                                    // Both picks start their activity through this group's
                                    // startActivityForResult, so the results come back to
                                    // onActivityResult under CODE_TAKEPHOTO or CODE_PHOTOSELECT.
                                    ImagesGetter.takePoto(activity.getApplicationContext(), FeedFragmentGroup.this, CODE_TAKEPHOTO);
                                    break;
                                case R.id.id_share_photo_collection:
                                    ImagesGetter.fromPhotos(activity.getApplicationContext(), FeedFragmentGroup.this, CODE_PHOTOSELECT, 9);
                                    break;
                            }
                            return true;
                        }
                    }, new int[]{
                            R.id.id_take_photo_now,
                            R.id.id_share_photo_collection,
                            R.id.id_cancle});
        }
        if (!publishDialog.isShowing()) {
            publishDialog.show();
        }
    }

    /**
     * Drives the title's message button and its notification dot from the counts returned by
     * "/fresh/notify".
     */
    private class FreshNotifyPart implements View.OnClickListener {
        // 太频繁查询服务器
        long oldPostDate = 0L;
        // 默认600s
        long queryInterval = 600000L;
        View ic_titlebar_message;
        View mNotification;

        FreshNotifyPart(View rootView) {
            if (mActivity == null) return;
            ic_titlebar_message = ViewUtil.findChildView(rootView, R.id.ic_titlebar_message);
            ic_titlebar_message.setOnClickListener(this);
            mNotification = ViewUtil.findChildView(rootView, R.id.iv_v5_find_notification);
        }

        @Override
        public void onClick(@NonNull View v) {
            int id = v.getId();
            switch (id) {
                case R.id.ic_titlebar_message:
                    if (needLogin()) {
                        LoginView.showView(null,"才能查看消息");
                        return;
                    }
                    // Opening the message list clears the unread indicator locally, ahead of the
                    // next server check.
                    ic_titlebar_message.setSelected(false);
                    mNotification.setVisibility(View.GONE);
                    startActivity(FeedReceiveActivity.class);
                    break;
            }
        }

        /**
         * The server is checked at most once per queryInterval (600000 ms). A starting oldPostDate of 0
         * makes the first resume check. The timestamp moves on even when onCheck returns early for
         * a guest.
         */
        private void onResume() {
            long nowDate = System.currentTimeMillis();
            if (nowDate - oldPostDate <= queryInterval) return;
            onCheck();
            oldPostDate = nowDate;
        }

        private void onCheck() {
            if (needLogin()) {
                return;
            }
            HttpApiManager.sendPostRequest(new FeedNotifySend("/fresh/notify"), FeedNotifyReceive.class, new HttpApiManager.HttpApiListener<FeedNotifyReceive>() {
                @Override
                public void onApiRequestSuccess(FeedNotifyReceive result) {
                    if (!result.isResultOk()) {
                        onApiRequestFailed(result);
                        return;
                    }
                    FeedNotifyReceive.Data data = result.getData();
                    // The badge shows when any of the praise, comment or message counts is
                    // positive: counts 0, 2, 0 show it, while null data or all zeros hide it.
                    if (data != null && (data.getPraiseNotifyCount() > 0 || data.getCommentNotifyCount() > 0 || data.getMessageNotifyCount() > 0)) {
                        ic_titlebar_message.setSelected(true);
                        mNotification.setVisibility(View.VISIBLE);
                    } else {
                        ic_titlebar_message.setSelected(false);
                        mNotification.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onApiRequestFailed(ApiResponse response) {
                    // A failed check only toasts; the badge keeps its previous state.
                    DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(response));
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (freshNotifyPart != null) {
            freshNotifyPart.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mActivity == null) return;
        // Gallery results are accepted only with result code 100, and the chosen paths are read as
        // a string list under that extra key.
        if (requestCode == CODE_PHOTOSELECT && resultCode == 100) {
            ArrayList<String> images = data.getStringArrayListExtra("com.pririfen.seller.OUTPUT_IMAGES");
            toPublish(images);
        } else if (requestCode == CODE_TAKEPHOTO) {
            Context context = mActivity.getApplicationContext();
            // The camera result is read back from the cache file that ImagesGetter provides,
            // located again through the same helper.
            File file = ImagesGetter.getCacheFile(context);
            if (resultCode == Activity.RESULT_OK) {
                if (file == null || !file.exists()) {
                    BLog.nLoge(getClass(), "file is not exist");
                    return;
                }
                ArrayList<String> images = new ArrayList<>();
                images.add(file.getAbsolutePath());
                toPublish(images);
            } else {
                // On any non-OK camera result, a capture file left in the cache is deleted.
                if (file != null && file.exists()) file.delete();
            }
        }
    }

    private void toPublish(ArrayList<String> images) {
        // Null or empty image lists are logged and dropped, so FeedPublishActivity receives at
        // least one path whenever it is started from here.
        if (mActivity == null || images == null || images.size() <= 0) {
            BLog.nLoge(getClass(), "toPublish on error!!");
            return;
        }

        Context context = mActivity.getApplicationContext();
        Intent intent = new Intent(context, FeedPublishActivity.class);
        intent.putExtra(FeedPublishActivity.EXTRA_IMAGES, images);
        startActivity(intent);
    }

    private static final int CODE_TAKEPHOTO = 20101;
    /**
     * The two request codes are consecutive: 20101 for the camera and 20102 for the gallery.
     */
    private static final int CODE_PHOTOSELECT = CODE_TAKEPHOTO + 1;

    @Override
    public void startActivityForResult(Intent intent, int code) {
        if (mActivity == null) return;
        mActivity.startActivityForResult(intent, code);
    }

    @Override
    public void startActivity(Intent intent) {
        if (mActivity == null) return;
        mActivity.startActivity(intent);
    }

    /**
     * Builds an explicit intent from the application context and launches it through the guarded
     * startActivity above.
     */
    private void startActivity(Class<?> clz) {
        if (mActivity == null) return;
        Intent intent = new Intent(mActivity.getApplicationContext(), clz);
        startActivity(intent);
    }

}
