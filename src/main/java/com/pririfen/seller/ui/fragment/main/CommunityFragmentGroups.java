/*
 * Builds the community tab. Its title bar has three tab buttons that switch among three child
 * fragments, a message icon that shows a dot when unread notifications exist, and a publish action
 * that opens a bottom dialog offering the camera or the gallery. Tab selection flows through
 * changeTo, which keeps curIndex and the selected state of the title buttons in step.
 * FreshNotifyPart asks the server for notification counts on resume, at most once per ten minutes.
 * Image picks come back through onActivityResult, which hands a camera file to the publish screen
 * as a sticky EventBus event. The group registers with the event bus in its constructor and
 * unregisters in onDestory, which also nulls mActivity so that later launches do nothing.
 */
package com.pririfen.seller.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.pririfen.seller.ui.fragment.FragmentWater;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.lanvovio.templibrary.Common.b.EventBusUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.lanvovio.templibrary.c.a.b_2;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.community.NewNotifyBean;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.mvp.UtilityMVP.Community.FreshDataUpdate;
import com.pririfen.seller.mvp.UtilityMVP.Data.FilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.SimpleDataContainer;
import com.pririfen.seller.mvp.UtilityMVP.DataDispatcherImp;
import com.pririfen.seller.mvp.UtilityMVP.Publish.ImagesGetter;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.ui.activity.FeedReceiveAcctivity;
import com.pririfen.seller.ui.activity.PublishFeedV2Activity;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.fragment.CommExcellentFragment;
import com.pririfen.seller.ui.fragment.CommMineFragment;
import com.pririfen.seller.ui.fragment.CommNewsFragment;
import com.pririfen.seller.ui.fragment.SimpleTitleFragmentGroups;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;

public class CommunityFragmentGroups extends SimpleTitleFragmentGroups implements View.OnClickListener, IActivityLauncher {

    /**
     * Created lazily on the first publish request and reused afterwards, so its listener keeps the
     * activity captured at that first call.
     */
    private BnDialog publishDialog;
    /**
     * Title bar view, inflated once by getCommentTitle and cached here.
     */
    View titleView;
    /**
     * Index of the selected tab; it stays -1 until the first changeTo, and code reading it treats
     * -1 as tab 0.
     */
    int curIndex = -1;
    @NonNull
    SparseArray<View> titleButtons = new SparseArray<>();
    @Nullable
    Activity mActivity;
    UserContent userContent;

    public CommunityFragmentGroups(@NonNull CubeFragmentActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
        userContent = UserContent.getUserContent(mActivity.getApplicationContext());
        // Registration lets crashPublish receive FreshDataUpdate events; it is undone in
        // onDestory.
        EventBusUtil.register(this);
    }


    /**
     * A visitor status of zero or below counts as not logged in; the mine tab, the message icon
     * and the notification check all gate on this.
     */
    boolean needLogin() {
        return userContent.getVisitor_status() <= 0;
    }

    @NonNull
    @Override
    protected Class[] getFragmentClazzs() {
        // The order must match tab indices 0, 1 and 2 as used by titleButtons and by the
        // FragmentWater values built in onClick.
        return new Class[]{
                CommExcellentFragment.class,
                CommNewsFragment.class,
                CommMineFragment.class
        };
    }

    @Override
    public View getCommentTitle() {
        View view = null;
        // Returning the cached view keeps repeat calls from inflating again or creating a second
        // FreshNotifyPart.
        if (this.titleView != null) {
            view = titleView;
        } else {
            view = View.inflate(mActivity, R.layout.frag_community, null);
            View v0 = ViewUtil.findChildView(view, R.id.tv_community_lively);
            View v1 = ViewUtil.findChildView(view, R.id.tv_community_newest);
            View v2 = ViewUtil.findChildView(view, R.id.tv_community_mine);
            titleButtons.put(0, v0);
            titleButtons.put(1, v1);
            titleButtons.put(2, v2);
            // Tab 0 starts selected, matching the fallback in changeTo while curIndex is still -1.
            v0.setSelected(true);

            UserContent.getUserContent(mActivity);
            // Built here because it needs the inflated title view to find the message icon and its
            // dot.
            freshNotifyPart = new FreshNotifyPart(view);

            v2.setOnClickListener(this);
            v1.setOnClickListener(this);
            v0.setOnClickListener(this);
            this.titleView = view;
        }
        return view;
    }

    FreshNotifyPart freshNotifyPart;


    @Override
    public void onDestory() {
        super.onDestory();
        mActivity = null;
        EventBusUtil.unregister(this);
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
    public void changeTo(@NonNull FragmentWater water) {
        super.changeTo(water);
        int to = water.to;
        // A negative target keeps the current tab, and with no tab chosen yet it falls back to 0.
        // Example: to = -1 with curIndex = 2 gives 2; to = -1 with curIndex = -1 gives 0.
        if (to < 0) {
            to = curIndex;
        }

        if (to < 0) {
            to = 0;
        }

        final View next = titleButtons.get(to);
        // The old button is cleared before the new one is set, so when both are the same view it
        // ends up selected.
        final View cur = titleButtons.get(curIndex == -1 ? 0 : curIndex);
        if (cur != null)
            cur.setSelected(false);
        if (next != null)
            next.setSelected(true);

        // Stored only after the buttons are updated, because the lookup above needs the previous
        // index.
        curIndex = to;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_community_lively:

                changeTo(FragmentWater.newWater(0));
                break;
            case R.id.tv_community_newest:

                changeTo(FragmentWater.newWater(1));
                break;
            case R.id.tv_community_mine:
                // Visitors are shown the login view instead, and the tab and curIndex stay
                // unchanged.
                if (needLogin()) {
                    LoginView.showView(null, "才能查看");
                    break;
                } else {
                    changeTo(FragmentWater.newWater(2));
                }
                break;
            case R.id.ic_titlebar_add:
                showPublishPopup();
                break;
            default:
                break;
        }
    }

    private void showPublishPopup() {
        final Activity activity = mActivity;
        if (activity != null) {
            if (publishDialog == null) {
                publishDialog = BnDialogGenerator.createBottomDialog(activity, R.layout.pop_publish_view, new OnBnDialogViewClickListener() {
                    @Override
                    public boolean onClick(@NonNull View v) {
                        // The camera uses request code 20101 and the gallery uses 20102 with up to
                        // 9 images; onActivityResult tells the two apart by these codes. Cancel
                        // does nothing here.
                        int what = v.getId();
                        switch (what) {
                            case R.id.id_take_photo_now:
                                ImagesGetter.takePoto(activity.getApplicationContext(), CommunityFragmentGroups.this, 20101);
                                break;
                            case R.id.id_share_photo_collection:

                                ImagesGetter.fromPhotos(activity.getApplicationContext(), CommunityFragmentGroups.this, 20102, 9);

                                break;

                            case R.id.id_cancle:
                            default:
                                break;
                        }
                        return true;
                    }

                }, new int[]{R.id.id_take_photo_now, R.id.id_share_photo_collection, R.id.id_cancle});

            }
            // Prevents showing the same dialog again while it is already on screen.
            if (!publishDialog.isShowing()) {
                publishDialog.show();
            }
        }
    }

    @Subscribe
    public void crashPublish(@NonNull FreshDataUpdate fresh) {
        // Only the publish state reacts, switching to the newest tab at index 1.
        if (fresh.getState() == FreshDataUpdate.state_pulish) {
            changeTo(FragmentWater.newWater(1));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // freshNotifyPart stays null until getCommentTitle has inflated the title view.
        if (freshNotifyPart != null) {
            freshNotifyPart.onResume();
        }
    }

    private void toPublish() {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity.getApplicationContext(), PublishFeedV2Activity.class);
            startActivity(intent);
        }
    }

    private class FreshNotifyPart implements View.OnClickListener {


        View ic_titlebar_message;
        View mNotification;
        /**
         * Time of the last check in milliseconds; starting at 0 makes the first onResume check
         * straight away.
         */
        long oldPostDate = 0;
        /**
         * Minimum gap between checks: 1000 * 60 * 10 = 600000 ms, ten minutes.
         */
        long def = 1000 * 60 * 10;


        @Nullable
        private com.lanvovio.templibrary.c.a.a.a_2<IFilterCodeCotainer<NewNotifyBean>>
                dataDisptacher;

        public FreshNotifyPart(View view) {
            // Without an activity no views are looked up and dataDisptacher stays null.
            if (mActivity != null) {
                ic_titlebar_message = ViewUtil.findChildView(view, R.id.ic_titlebar_message);
                ic_titlebar_message.setOnClickListener(this);
                mNotification = ViewUtil.findChildView(view, R.id.iv_v5_find_notification);
                dataDisptacher = new DataDispatcherImp<NewNotifyBean, IFilterCodeCotainer<NewNotifyBean>>(mActivity.getApplicationContext(), null) {
                    @NonNull
                    @Override
                    public IFilterCodeCotainer<NewNotifyBean> newObject(String key) {
                        return new FilterCodeCotainer<>(key, NewNotifyBean.class);
                    }

                    @Override
                    public void afterCorrect(@NonNull IFilterCodeCotainer<NewNotifyBean> result) {
                        // Any positive praise, comment or message count selects the icon and shows
                        // the dot; all zero clears both. A null data block leaves the current
                        // state unchanged.
                        NewNotifyBean.NotifyInfo data = result.getParsedBean().data;
                        if (data != null) {
                            if (data.praiseNotifyCount > 0 || data.commentNotifyCount > 0 || data.messageNotifyCount > 0) {
                                ic_titlebar_message.setSelected(true);
                                mNotification.setVisibility(View.VISIBLE);
                            } else {
                                ic_titlebar_message.setSelected(false);
                                mNotification.setVisibility(View.GONE);
                            }
                        }
                    }
                };
            }
        }

        @Override
        public void onClick(@NonNull View v) {
            if (v.getId() == R.id.ic_titlebar_message) {

                if (needLogin()) {
                    LoginView.showView(null, "才能查看消息");
                } else {
                    // The unread indicator is cleared locally before the message screen opens; a
                    // later check can set it again.
                    ic_titlebar_message.setSelected(false);
                    mNotification.setVisibility(View.GONE);
                    startActivity(FeedReceiveAcctivity.class);
                }
            }
        }

        private void onResume() {
            long cur = System.currentTimeMillis();
            // Example: a check at time t, then a resume at t + 5 min does nothing, while one at t
            // + 11 min runs onCheck and moves the timestamp. The timestamp also moves when onCheck
            // skips the request for a visitor.
            if (cur - oldPostDate > def) {
                onCheck();
                oldPostDate = cur;
            }
        }

        private void onCheck() {
            // Visitors send no request; logged-in users send notify_type=3, with the result
            // delivered to dataDisptacher's afterCorrect.
            if (!needLogin()) {
                b_2<String> task = com.lanvovio.templibrary.c.a.f.c()
                        .a("notify_type", "3")
                        .a();
                com.lanvovio.templibrary.c.a_2.a("http://app.shop.example/api/fresh/notify?format=json", dataDisptacher, task, hashCode());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mActivity != null) {
            // A gallery pick opens the publish screen only when the result code is 100. A camera
            // result with RESULT_OK and an existing cache file forwards the file path; any other
            // camera result deletes the cache file.
            if (requestCode == 20102 && resultCode == 100) {
                toPublish();
            } else if (requestCode == 20101) {
                File cacheFile = ImagesGetter.getCacheFile(mActivity.getApplicationContext());
                if (resultCode == Activity.RESULT_OK) {
                    if (cacheFile != null && cacheFile.exists()) {
                        @NonNull
                        IDataContainer sticky = new SimpleDataContainer<>();
                        sticky.add(cacheFile.getAbsolutePath());
                        sticky.setOptionName("skan");
                        // Posted as sticky so the publish screen can still receive it after it
                        // starts, although it is posted before that screen exists.
                        EventBus.getDefault().postSticky(sticky);
                        toPublish();
                    }

                } else {
                    if (cacheFile != null && cacheFile.exists()) {
                        cacheFile.delete();
                    }
                }
            }
        }
    }


    /**
     * Launches go through the host activity and are dropped once mActivity is null.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (mActivity != null) {
            mActivity.startActivity(intent);
        }
    }

    /**
     * Overload used by the message icon to open a screen by class.
     */
    private void startActivity(Class<?> clazz) {
        if (mActivity != null) {
            startActivity(new Intent(mActivity.getApplicationContext(), clazz));
        }
    }
}
