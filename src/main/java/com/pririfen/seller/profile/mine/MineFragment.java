/*
 * Fragment behind the seller's profile page: it owns a MineDataStore and a MinePageView and
 * implements MineFragmentHost so the view and guide dialog can call back into it. The first
 * onCreateView builds the store, the view and a login-guarded feed listener, and later calls reuse
 * them. Each visit binds header fields from cached account data, fetches user info when logged in
 * and reloads the feed. When loading succeeds, the header and list are refreshed and the guide
 * dialog may be shown. Between onCreateView and onDestroyView it is registered on EventBus and
 * rebinds or fully reloads on account changes.
 */
package com.pririfen.seller.profile.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.ProfileGoTopEvent;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.feed.command.FeedCommandHandler;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.profile.mine.data.MineDataFactory;
import com.pririfen.seller.profile.mine.data.MineDataStore;
import com.pririfen.seller.profile.notification.activity.MineNotificationActivity;
import com.pririfen.seller.ui.activity.SettingActivity;
import com.pririfen.seller.ui.fragment.CubeFragment;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UmengUtil;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.MineSubActivity;
import com.pririfen.seller.web.OpenShopActivity;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.callback.FeedItemCommandListener;
import com.pririfen.service.dvdfeedlist.callback.FeedItemDispatcher;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends CubeFragment implements MineFragmentHost {

    /**
     * Stored through setTopOffset; MineGuideDialog adds it to its top spacer so the guide lines up
     * below the page header.
     */
    private int topOffset;
    /**
     * Created only in the first onCreateView; methods that read it, such as getFeedItemCount, must
     * not run before then.
     */
    private MineDataStore dataSource;
    private MinePageView pageView;
    /**
     * Cache for getStatusBarHeight; 0 means not yet computed.
     */
    private int statusBarHeight;
    /**
     * LoginGuardFeedListener around the dispatcher built in onCreateView, so feed buttons send
     * logged-out users to login.
     */
    private FeedItemListener feedItemListener;

    @Override
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    @Override
    public int getTopOffset() {
        return topOffset;
    }

    @Override
    public boolean isActive() {
        // True only while attached and not hidden; showGuideDialog uses it so the guide never
        // opens over a hidden tab.
        return isAdded() && !isHidden();
    }

    @Override
    public FeedItemListener getFeedItemListener() {
        return feedItemListener;
    }

    /**
     * 榜单页，榜单申请入口
     */
    @Override
    public void openRankPage() {
        LogUtil.logWithActionType("18", "5");
        Activity activity = getActivity();
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // Visitors go to the open-shop flow with argument 0 instead of the rank page.
        if (AccountManager.getInstance().isVisitor()) {
            OpenShopActivity.openShop(activity, 0);
            return;
        }
        String rankUrl = AccountManager.getInstance().getUserModel().getRankUrl();
        if (TextUtils.isEmpty(rankUrl)) {
            //没有配置，则不跳
            return;
        }
        Intent intent = new Intent(activity, MineSubActivity.class);
        // The rank URL is expanded by buildShopUrl and passed under "cururl" for MineSubActivity
        // to load.
        intent.putExtra("cururl", WebUrlUtil.buildShopUrl(rankUrl));
        activity.startActivity(intent);
    }

    @Override
    public int getFeedItemCount() {
        List<FeedItemContent> items = dataSource.getFeedItems();
        // A null list counts as empty, so callers get 0 instead of a crash.
        return items == null ? 0 : items.size();
    }

    @Override
    public FeedItemContent getFeedItem(int i) {
        List<FeedItemContent> items = dataSource.getFeedItems();
        // Out-of-range indexes give null; with 3 items, i = 3 returns null while i = 2 returns the
        // last item.
        if (items == null || items.size() <= i) {
            return null;
        }
        return items.get(i);
    }

    /**
     * 这里必须判断一下登录状态，登录可查看消息，否则跳转登录页
     */
    @Override
    public void openMessages() {
        LogUtil.logWithActionType("18", "6");
        // The tab index is reset to 0 before the login check, so even a logged-out tap resets it.
        dataSource.setTabIndex(0);
        if (AccountManager.getInstance().isLoggedIn()) {
            Activity activity = getActivity();
            UmengUtil.onEventByResId(activity, R.string.um_my_message);
            if (null != activity) {
                Intent intent = new Intent(activity, MineNotificationActivity.class);
                activity.startActivity(intent);
            }
        } else {
            openLogin();
        }
    }

    /***
     * 游客态无法设置，提示登录
     */
    @Override
    public void openSettings() {
        LogUtil.logWithActionType("18", "2");
        if (AccountManager.getInstance().isLoggedIn()) {
            Activity activity = getActivity();
            if (null != activity) {
                Intent intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent);
            }
        } else {
            // Logged-out users get the login page instead of settings.
            openLogin();
        }
    }

    @Override
    public void openLogin() {
        Activity activity = getActivity();
        // A missing or finishing activity means nothing is started.
        if (null != activity && !activity.isFinishing()) {
            Intent intent = new Intent(activity, DVDLoginActivity.class);
            intent.putExtra("extra_fragment", "login");
            activity.startActivity(intent);
        }
    }

    @Override
    public String getStationRank() {
        // MineGuideDialog parses this string into the level of its rank image.
        return AccountManager.getInstance().getUserModel().getStationRank();
    }

    /**
     * 加载同步过来的用户信息
     */
    private void bindUserInfo() {
        // Each header field prefers the value from the data store's user info when it is present
        // and non-empty, and falls back to the account's UserModel otherwise.
        final UserModel userModel = AccountManager.getInstance().getUserModel();
        pageView.setShopBackground(userModel.getShopBackground());
        // The WeChat nickname and head image from getUserInfo win when non-empty; otherwise the
        // account model's values are used.
        if (dataSource.getUserInfo() != null && dataSource.getUserInfo().getWechatInfo() != null
                && !TextUtils.isEmpty(dataSource.getUserInfo().getWechatInfo().getNickName())) {
            pageView.setNickname(dataSource.getUserInfo().getWechatInfo().getNickName());
        } else {
            pageView.setNickname(userModel.getNickName());
        }
        if (dataSource.getUserInfo() == null
                || dataSource.getUserInfo().getWechatInfo() == null
                || TextUtils.isEmpty(dataSource.getUserInfo().getWechatInfo().getHeadImage())) {
            pageView.setHeadImage(userModel.getHeadImage());
        } else {
            pageView.setHeadImage(dataSource.getUserInfo().getWechatInfo().getHeadImage());
        }
        if (dataSource.getUserInfo() != null && !TextUtils.isEmpty(dataSource.getUserInfo().getMobile())) {
            pageView.setMobile(dataSource.getUserInfo().getMobile());
        } else {
            // With no mobile from user info, the mobile slot shows the membership text, or null
            // when there is no membership.
            pageView.setMobile(userModel.getMembership() == null ? null : userModel.getMembership().getText());
        }
        if (dataSource.getUserInfo() == null || TextUtils.isEmpty(dataSource.getUserInfo().getMobileInvalid())) {
            pageView.setMobileInvalid(false);
        } else {
            // Only the exact string "1" marks the mobile invalid; "0" or any other non-empty value
            // gives false, as does a missing or empty value.
            pageView.setMobileInvalid(TextUtils.equals(dataSource.getUserInfo().getMobileInvalid(), "1"));
        }
        pageView.setStationRank(userModel.getStationRank());
        pageView.setUserType(userModel.getDvdUserType());
        if (AccountManager.getInstance().isLoggedIn()) {
            pageView.showLoggedIn();
        } else {
            pageView.showLoggedOut();
        }
    }

    private void refreshAll() {
        // Header fields are bound before the list refreshes, so both show the same account state.
        bindUserInfo();
        pageView.refresh();
    }

    private void loadProfileData() {
        // The spinner only shows on an empty list; reloads over existing items keep them on
        // screen.
        if (dataSource.isItemListEmpty()) {
            pageView.showLoading();
        }
        dataSource.loadData(new MineDataStore.LoadCallback() {
            @Override
            public void onLoaded(MineDataStore dataSource) {
                // On success the header is rebound as well as the list, because the load may have
                // replaced user info.
                refreshAll();
                pageView.hideLoading();
                showGuideDialog();
            }

            @Override
            public void onError() {
                Log.i("MineFragment", "noValidData() called");
                // On error only the spinner is cleared; previously loaded items stay displayed.
                pageView.hideLoading();
            }
        });
        // Runs right after loadData returns, not from the callback, so it uses the tab index as it
        // stood when the request started.
        pageView.setFeedCount(dataSource.getTabIndex());
    }


    /**
     * 数据加载完成后，Fragment 可见时显示引导
     */
    private void showGuideDialog() {
        // Shown once: setShowBadge(false) stores the flag that isShowMineGuide reads.
        if (!dataSource.isLoading() && isActive() && LocalSettingsUtil.getInstance().isShowMineGuide()) {
            // The flag is cleared before the activity check, so a finishing activity still uses up
            // the one-time guide.
            dataSource.setShowBadge(false);
            Activity activity = getActivity();
            if (null != activity && !activity.isFinishing()) {
                // Passes this fragment as host so the dialog can read the top offset and station
                // rank.
                MineGuideDialog mineGuideDialog = new MineGuideDialog(activity, this);
                mineGuideDialog.show();
            }
        }
    }

    @Override
    public void openSwitchUrl() {
        // Does nothing unless user info exists with a non-empty switch URL.
        if (dataSource.getUserInfo() != null && !TextUtils.isEmpty(dataSource.getUserInfo().getSwitchUrl())) {
            Intent intent = new Intent(getContext(), H5BrowserActivity.class);
            intent.putExtra("cururl", WebUrlUtil.buildFullUrl(dataSource.getUserInfo().getSwitchUrl()));
            startActivity(intent);
        }
    }

    @Override
    public int getStatusBarHeight() {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        // Below Lollipop the result is 0 and is not cached, so each call repeats this check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 0;
        }
        // Computed from the application context, so it works even when the fragment is detached.
        statusBarHeight = StatusBarUtil.getStatusBarHeight(EssentialManager.getInstance().getAppContext());
        return statusBarHeight;
    }

    @Override
    public void updateFeedCount(int feedType) {
        pageView.setFeedCount(feedType);
    }

    /**
     * 已登录时先拉取用户信息，再加载页面数据
     */
    public void reloadData() {
        if (AccountManager.getInstance().isLoggedIn()) {
            // The null callback means loadProfileData below does not wait for this fetch.
            AccountManager.getInstance().fetchUserInfo(null);
        }
        loadProfileData();
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onVisible() {
        // Binds cached account values at once so the header is filled before reloadData finishes.
        super.onVisible();
        bindUserInfo();
        reloadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only once; later view recreations reuse the same store, view and listener, so
        // loaded data survives.
        if (pageView == null) {
            dataSource = MineDataFactory.create(getContext());
            pageView = new MineFragmentView(inflater, container, this);
            FeedCommandHandler commandHandler = new FeedCommandHandler();
            FeedItemDispatcher dispatcher = new FeedItemDispatcher(commandHandler);
            // Every feed command is logged with page code "18" as the dispatcher handles it.
            dispatcher.setCommandListener(new FeedItemCommandListener() {
                @Override
                public void onCommand(FeedItemCommand command) {
                    // 所有按钮都上报 18
                    LogUtil.logFeedItem(command, "18");
                }
            });
            feedItemListener = new LoginGuardFeedListener(dispatcher);
            // Fills the header and list from whatever is cached before any load starts.
            refreshAll();
        }
        View pageContainer = pageView.getView();
        // A reused view can still be attached to the previous container, and Android rejects
        // adding a view that already has a parent.
        ViewUtilsKt.removeFromParent(pageContainer);
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice without unregistering.
        EventBus.getDefault().register(this);
        return pageContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 用户信息变化时刷新显示；登录或者退出时，重新拉取信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent event) {
        // Any change to a displayed account field rebinds the header.
        if (event.hasChangedKey("key_visitor_status", "key_mobile", "key_shopBackground", "key_headImage",
                "key_nickName", "key_stationRank")) {
            bindUserInfo();
        }
        // A visitor-status change, unless it was reported for the profile index request, wipes the
        // store, redraws empty and reloads, so no data from the previous account stays visible.
        if (event.hasChangedKey("key_visitor_status") &&
                !event.matchesRequestUrl("/mg/user/center/newIndex")) {
            dataSource.clear();
            refreshAll();
            loadProfileData();
        }
    }


    /**
     * 双击 Tab 滚动到顶部
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickTab(ProfileGoTopEvent event) {
        // Only MineFragmentView supports scrolling to the top; any other view ignores the event.
        if (pageView != null && pageView instanceof MineFragmentView) {
            ((MineFragmentView) pageView).scrollToTop();
        }
    }
}
