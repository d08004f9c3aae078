/*
 * Hosts the first page of a home tab and shows it either as a web page or as a native feed list,
 * depending on whether FirstPageModel reports a web url. onViewCreated creates the model once,
 * sets modelListener as its callback, and asks it for the cached page and then the requested page.
 * Each model callback rebuilds the adapter's item list from the model and sets the feed state.
 * ptrListener sends pull-to-refresh and load-more gestures to the model. A local "alarm_action"
 * receiver refreshes the page and deletes stored alarms, and onDestroy unregisters it, stops the
 * group tip pulse loop and releases the model.
 */
package com.pririfen.seller.index.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.ptr.PullHandler;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.advertisement.UserFlagCache;
import com.pririfen.seller.cache.GreenDaoHelper;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.db.dao.AlarmTimeLimitDbDao;
import com.pririfen.seller.db.dao.DaoSession;
import com.pririfen.seller.index.Fragment.listener.TabFeedView;
import com.pririfen.seller.index.Fragment.model.FirstPageModel;
import com.pririfen.seller.index.Fragment.model.PageCallback;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.receiver.AlarmBroadCastReceiver;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplate;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;
import com.pririfen.service.dvdfeedlist.callback.FeedItemBindListener;
import com.pririfen.service.dvdfeedlist.callback.FeedItemDispatcher;

import org.greenrobot.greendao.query.QueryBuilder;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class FirstPageFragment extends AbstractHomeChildPageFragment implements TabFeedView.FeedItemView {

    private AlarmBroadCastReceiver alarmReceiver;

    private FirstPageModel model;

    /**
     * Model callbacks that rebuild the adapter contents. Each one clears the adapter's list and
     * refills it with model.appendItems, so the list always reflects the model's current state
     * rather than being patched in place.
     */
    private PageCallback modelListener = new PageCallback() {
        @Override
        public void onPageUpdated() {
            if (menuItem!=null){
                menuItem.reset();
            }
            // The menu is rebound only when the page switches into web mode while the fragment is
            // added, not hidden and has a menu. In every other case the views are swapped and the
            // url is loaded without rebinding.
            if (model.hasWebUrl()) {
                if (!isWebViewShowing() && isAdded() && !isHidden() && menuItem != null) {
                    showWebContent();
                    hideNativeView();
                    loadUrl(model.getWebUrl());
                    menuItem.bindItem(fragmentId, FirstPageFragment.this);
                } else {
                    showWebContent();
                    hideNativeView();
                    loadUrl(model.getWebUrl());
                }

                // In web mode the native list is emptied, so the adapter keeps at most its header,
                // which is shown only when headerFlag equals "1".
                if (adapter != null) {
                    adapter.getItems().clear();
                    adapter.setFeedState(0);
                    adapter.setHasHeader(TextUtils.equals(headerFlag,"1"));
                    adapter.notifyDataSetChanged();
                }
            } else {
                // This mirrors the web branch: the menu is rebound only on a switch into native
                // mode while the fragment is added and visible.
                if (!isNativeViewShowing() && isAdded() && !isHidden() && menuItem != null) {
                    showNativeContent();
                    hideWebView();
                    menuItem.bindItem(fragmentId, FirstPageFragment.this);
                } else {
                    showNativeContent();
                    hideWebView();
                }

                if (adapter != null) {
                    adapter.getItems().clear();
                    model.appendItems(adapter.getItems());
                    adapter.setFeedState(0);
                    adapter.setHasHeader(TextUtils.equals(headerFlag,"1"));
                    adapter.notifyDataSetChanged();
                }
            }

            stopRefreshing();
            hideErrorView();
            // Read by refreshIfStale to decide whether the page is loaded and old enough to refresh again.
            lastRefreshTime = System.currentTimeMillis();
            // needRefresh starts false and is set only here, so refreshIfStale does nothing until
            // at least one page update has succeeded.
            needRefresh = true;
        }

        @Override
        public void onTimeshopError(String error) {
            ToastUtils.showShort(error);
        }

        @Override
        public void onPageError(String error) {
            if (menuItem!=null){
                menuItem.reset();
            }
            stopRefreshing();
            // A toast is enough when there is still something on screen, either a web page or a
            // non-empty list, or when there is no adapter. The full error view is used only for an
            // empty native list.
            if (model.hasWebUrl() || adapter == null || adapter.getDataSize() != 0) {
                ToastUtils.showShort(error);
            } else {
                showErrorMessage(error);
            }
        }

        @Override
        public void onItemsLoaded(List<FeedItemContent> contents) {
            stopRefreshing();
            if (adapter != null) {
                adapter.getItems().clear();
                model.appendItems(adapter.getItems());
                // Feed state 1 is set only once the model reports isLoaded. checkCanDoLoadMore
                // stops offering load-more at the same point.
                if (model.isLoaded()) {
                    adapter.setFeedState(1);
                }
                adapter.notifyDataSetChanged();
            } else {
                Log.w("FirstPageFragment", "onLoadGuessListSuccess: check you code,it is waring");
            }
        }

        @Override
        public void onGuessError(String error) {
            stopRefreshing();
            // Feed state 2 marks a failed guess-list load, while 0 is set on each page update.
            adapter.setFeedState(2);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onTimeshopLoaded(String contentId) {
            if (adapter != null) {
                adapter.getItems().clear();
                // The selected timeshop id is stored before the list is rebuilt, so appendItems
                // already sees the new selection.
                model.setSelectedTimeshopId(contentId);
                model.appendItems(adapter.getItems());
                adapter.notifyDataSetChanged();
            } else {
                Log.w("FirstPageFragment", "onLoadTimeShopFailure: check you code,it is waring");
            }
        }
    };
    /**
     * Time in milliseconds of the last successful page update, compared against the refresh
     * interval.
     */
    private long lastRefreshTime;
    private boolean needRefresh = false;

    /**
     * Refreshes the native first page when the configured interval (default one hour) has passed.
     */
    private void refreshIfStale() {
        // Web pages are never refreshed automatically.
        if (model.hasWebUrl()) {
            return;
        }
        String loadTime = LocalSettings.getInstance().getHomepageLoadTime();
        long interval;
        if (!TextUtils.isEmpty(loadTime)) {
            // The stored setting is read as seconds and multiplied by 1000, so "1800" gives
            // 1,800,000 ms. The second argument, 60 * 60 seconds, is the same one hour as the
            // default below.
            interval = StringUtilsKt.toLong(loadTime, 60 * 60) * 1000L;
        } else {
            interval = 1000 * 60 * 60;
        }
        long currentTime = System.currentTimeMillis();
        // The comparison is strict. With the default of 3,600,000 ms, a page updated 3,600,001 ms
        // ago is refreshed and one updated exactly an hour ago is not.
        if (currentTime - lastRefreshTime > interval && needRefresh) {
            model.refreshFirstPage();
        }
    }

    public static FirstPageFragment newInstance(TabFeedView tabMenuView, int index, String menuId, String pageTitle) {
        FirstPageFragment fragment = new FirstPageFragment();
        // The menu is bound before the fragment is attached, so menuItem, fragmentId and menuId
        // are available once views are created.
        fragment.bindMenu(tabMenuView, index, menuId, pageTitle);
        return fragment;
    }

    private PullHandler ptrListener = new PullHandler() {

        @Override
        public void onLoadMoreBegin(PtlFrameLayout frame) {
            model.loadGuessList();
        }

        @Override
        public boolean checkCanDoLoadMore(PtlFrameLayout frame, View content, View footer) {
            if (menuItem != null && menuItem.isEmpty()) {
                return false;
            } else if (isNativeViewShowing() && !recyclerView.canScrollVertically(1)) {
                if (!model.isLoaded()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The web view is reloaded and the model is refreshed as well, because the model's
            // answer decides whether the page stays web or switches to native.
            if (isWebViewShowing()) {
                webView.reload();
            }
            model.refreshFirstPage();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Refresh is blocked while menuItem.canLoadMore() is true or the error view is
            // showing. Otherwise it is allowed only when the showing view cannot scroll any
            // further up.
            if (menuItem != null && menuItem.canLoadMore()) {
                return false;
            } else if (isErrorViewShowing()) {
                return false;
            } else if (isNativeViewShowing()) {
                return !recyclerView.canScrollVertically(-1);
            } else if (isWebViewShowing()) {
                return !webView.canScrollVertically(-1);
            }
            return false;
        }
    };

    @Override
    public View getContentView() {
        // Returns null when neither the web view nor the native list is showing.
        if (isWebViewShowing()) {
            return webView;
        } else if (isNativeViewShowing()) {
            return recyclerView;
        }
        return null;
    }

    /**
     * Stays null until onCreateView finds it in the root view. hideGroupTip and showGroupTip
     * dereference it without a check.
     */
    private ILImageView wxGroupTipView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pull listener and the feed dispatcher are set before super.onCreateView builds the
        // root view.
        setPtrListener(ptrListener);
        FeedItemDispatcher feedAdapter=new LoginGuardAdapter();
        feedAdapter.setBindListener(new FeedItemBindListener() {
            @Override
            public void onBind(FeedItemContent content, FeedItemTemplate template, FeedItemTemplateChild childData) {
                // Each time an item with template "bd_ts_0" and body child data is bound, the
                // model is asked to load the timeshop for that item's activity id. This can happen
                // again whenever the item is rebound.
                if(model!=null && template!=null&& TextUtils.equals("bd_ts_0",template.getTplId()) && childData instanceof FeedItemBodyChildData){
                    model.loadTimeshop(((FeedItemBodyChildData) childData).getTimeshopActId());
                }
            }
        });
        setFeedData(feedAdapter);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            wxGroupTipView = rootView.findViewById(R.id.iv_wx_group_tip);
        }
        return rootView;
    }

    public void hideGroupTip() {
        wxGroupTipView.setVisibility(View.GONE);
    }

    /**
     * Shows the group tip icon with a pop-in animation and opens the link on click.
     *
     * @param link link opened when the tip is clicked
     * @param url  icon image url, a default icon is used when empty
     */
    public void showGroupTip(String link, String url) {
        // The pop-in runs only when the icon is not already visible, so repeated calls do not
        // restart it. The click listener below is replaced on every call, so the most recent link
        // is the one that opens.
        if (wxGroupTipView.getVisibility() != View.VISIBLE) {
            wxGroupTipView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(url)) {
                wxGroupTipView.loadUrl(url);
            } else {
                wxGroupTipView.loadUrl(ServerSetting.url("http://images.example/free/2018/11/26/red_icon.png"));
            }
            // The icon scales from 0 to full size on both axes over 1000 ms. When that finishes,
            // message 1 is sent to animHandler, which starts the pulse loop.
            ObjectAnimator y = ObjectAnimator.ofFloat(wxGroupTipView, "scaleY", 0.0f, 1.0f).setDuration(1000);
            ObjectAnimator x = ObjectAnimator.ofFloat(wxGroupTipView, "scaleX", 0.0f, 1.0f).setDuration(1000);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(y, x);
            set.start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (animHandler != null) {
                        animHandler.sendEmptyMessage(1);
                    }
                }
            });
        }
        // A click opens the link, marks the splash as shown and logs a production click.
        wxGroupTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUrlUtil.openLink(getActivity(), link);
                UserFlagCache.markSplashShown();
                LogUtil.logProductionClick("1","5");
            }
        });
    }

    // Repeats the pulse animation of the group tip icon
    @SuppressLint("HandlerLeak")
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each pulse scales the icon 1 → 1.2 → 1 over 1000 ms and then posts message 1 again,
            // so the loop runs until onDestroy clears the queued messages and sets the handler to
            // null. The null check then stops any further rescheduling.
            if (msg.what == 1) {
                ObjectAnimator y = ObjectAnimator.ofFloat(wxGroupTipView, "scaleY", 1.0f, 1.2f, 1.0f).setDuration(1000);
                ObjectAnimator x = ObjectAnimator.ofFloat(wxGroupTipView, "scaleX", 1.0f, 1.2f, 1.0f).setDuration(1000);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(y, x);
                set.start();
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (animHandler != null) {
                            animHandler.sendEmptyMessage(1);
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onPageVisible() {
        refreshIfStale();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Web pages, or a negative item count, reset pageState and go no further.
        if (model != null && (model.hasWebUrl() || model.getItemCount() < 0)) {
            if (pageState != null) {
                pageState.reset();
            }
            return;
        }
        if (refreshing) {
            if (pageState != null) {
                pageState.reportLeave();
            }
            return;
        }
        if (pageState == null || model == null || layoutManager == null) return;
        // Both visible positions are shifted down by one before being compared with the model's
        // item count.
        final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() - 1;
        final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition() - 1;
        // With 10 items, a last visible position of 8 becomes 7, and since 7 ≤ 10 reportLeave is
        // called. A first visible position of 12 becomes 11, and since 11 > 10 markScroll is
        // called. Anything between these two cases changes nothing.
        if (lastVisibleItemPosition <= model.getItemCount()) {
            pageState.reportLeave();
            return;
        }
        if (firstVisibleItemPosition > model.getItemCount()) {
            pageState.markScroll();
            return;
        }
    }

    @Override
    protected void onWebScrolled(View view, int l, int t, int oldl, int oldt) {
        super.onWebScrolled(view, l, t, oldl, oldt);
        if (menuItem != null) {
            // Scrolling the page back toward the top (dy < 0) pauses the menu item, and scrolling
            // down refreshes it. A zero delta does neither.
            int dy = t - oldt;
            if (dy < 0) {
                menuItem.pause();
            } else if (dy > 0) {
                menuItem.refresh();
            }
        }
    }

    @Override
    protected void onVisitorStatusChanged() {
        if (isWebViewShowing()) {
            webView.reload();
        }
        model.refreshFirstPage();
    }

    @Override
    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        // pageState is re-evaluated on every scroll of the native list.
        setRefreshing(false);
        // Movements no larger than touchSlop are ignored, so small jitters do not toggle the menu
        // item.
        if (Math.abs(dy) > touchSlop && menuItem != null) {
            if (dy > 0) {
                menuItem.refresh();
            } else {
                menuItem.pause();
            }
        }
    }

    @Override
    protected void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onRecyclerScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
            // When scrolling stops with item 0 fully visible, the menu item is paused.
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (first == 0 && menuItem != null) {
                menuItem.pause();
            }
        }
    }

    @Override
    protected void onReloadRequested() {
        // The web view is reloaded only in web mode, but the model is always refreshed because it
        // may switch the page type.
        if (model.hasWebUrl()) {
            reloadWebView();
        }
        model.refreshFirstPage();
    }

    @Override
    public boolean isWebPage() {
        return model != null && model.hasWebUrl();
    }

    @Override
    public void reloadPage() {
        // Same as onReloadRequested, but it does nothing when the model has not been created yet.
        if (model != null) {
            if (model.hasWebUrl()) {
                reloadWebView();
            }
            model.refreshFirstPage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The model is created only once per fragment instance and survives view recreation. The
        // cached page is requested first, followed by the live request.
        if (model == null) {
            model = new FirstPageModel(view.getContext(), menuId);
            model.setPageCallback(modelListener);
            model.loadCachedFirstPage();
            model.requestFirstPage();
        }
        // The receiver is registered once per instance and unregistered in onDestroy.
        if(alarmReceiver==null){
            alarmReceiver=new AlarmBroadCastReceiver();
            LocalBroadcastManager.getInstance(getContext()).
                    registerReceiver(alarmReceiver, new IntentFilter("alarm_action"));
            alarmReceiver.setRefreshAlarmListener(new AlarmBroadCastReceiver.RefreshAlarmListener() {
                @Override
                public void onAlarm(AlarmTimeLimitDb data) {
                    // Only "robbuy_refresh" is handled, and other alarm types are ignored. The
                    // native page is refreshed, then every stored alarm row with the same goods id
                    // is deleted in one transaction before the database helper is closed.
                    switch (data.getAlarm_type()) {
                        case "robbuy_refresh":
                            if (model != null && !model.hasWebUrl()) {
                                model.refreshFirstPage();
                            }
                            GreenDaoHelper greenDaoHelper = GreenDaoHelper.open();
                            DaoSession session = greenDaoHelper.getDao();
                            QueryBuilder<AlarmTimeLimitDb> queryBuilder = session.getAlarmTimeLimitDbDao().queryBuilder();
                            queryBuilder.where(AlarmTimeLimitDbDao.Properties.GoodsId.eq(data.getGoodsId()));
                            List<AlarmTimeLimitDb> list = queryBuilder.list();
                            if (!CollectionUtils.isEmpty(list)) {
                                session.getAlarmTimeLimitDbDao().deleteInTx(list);
                            }
                            greenDaoHelper.close();
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only while a context is still available. Otherwise it stays
        // registered and the field is kept.
        if (menuItem != null) {
            menuItem.selectTab(fragmentId);
        }
        if(alarmReceiver!=null){
            if(getContext()!=null){
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(alarmReceiver);
                alarmReceiver=null;
            }
        }
        if(animHandler!=null){
            // Clearing queued messages and setting the handler to null ends the pulse loop,
            // because the animation end listeners check for null before posting again.
            animHandler.removeCallbacksAndMessages(null);
            animHandler=null;
        }
        if (model != null) {
            model.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("FirstPageFragment", "onResume: ");
        // The menu item is rebound to this fragment each time it resumes.
        if (menuItem != null) {
            menuItem.bindItem(fragmentId, FirstPageFragment.this);
        }
    }

    @Override
    public void onRelease() {
        // Scrolls the native list to the first item after the headers: it jumps there at once,
        // then makes a smooth correction 200 ms later.
        if (recyclerView == null) return;
        if (isNativeViewShowing()) {
            int position = model.getHeaderCount();
            if (position < 0 || position >= adapter.getItemCount()) return;
            recyclerView.scrollToPosition(position);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView == null) return;
                    // The bounds are checked again because the view or adapter may have changed
                    // during the delay.
                    if (position < 0 || position >= adapter.getItemCount()) return;

                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = lm.findFirstVisibleItemPosition();
                    int last = lm.findLastVisibleItemPosition();
                    if (first == position) return;

                    // If headerCount is 2 and items 0 to 5 are visible, position 2 lies between
                    // first and last, so the list scrolls by the top offset of child 2 - 0. A
                    // position at or before first, or after last, uses smoothScrollToPosition
                    // instead.
                    if (position <= first) {
                        recyclerView.smoothScrollToPosition(position);
                    } else if (position <= last) {
                        int top = recyclerView.getChildAt(position - first).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    } else {
                        recyclerView.smoothScrollToPosition(position);
                    }

                }
            }, 200);
        }
    }
}
