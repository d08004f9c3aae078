/*
 * Builds and drives the index page's feed screen, which shows a loading view, an error view,
 * either a WebView or a scrollable list of template views, and a pull-to-refresh frame around
 * them. Refresh and load-more gestures go through `onRefresh` and `onLoadMore` to the registered
 * `Listener`. The owner then reports back through `completeRefresh`, `refreshFeedViews`,
 * `onReceivedErrorMsg` and the footer methods. The shared `FeedDataManager` decides the mode: when
 * its web URL is non-empty the WebView is shown and native feed items are skipped. Otherwise the
 * items from its feed lists are rendered, reusing earlier views whose template id matches.
 */
package com.pririfen.seller.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.ptr.c_2;
import com.pririfen.ptr.d_2;
import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.template.FeedCommandExecutor;
import com.pririfen.seller.template.FeedFactory;
import com.pririfen.seller.template.item.BaseFeedItem;
import com.pririfen.seller.template.model.FeedItemCommandDataPOJO;
import com.pririfen.seller.template.model.FeedItemContentPOJO;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.view.ForceScrollView;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.util.IH5MethodDispatcher;
import com.pririfen.seller.web.util.Method;
import com.pririfen.seller.web.util.UrlUtil;
import com.pririfen.seller.web.util.WebViewHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理素材流内容
 */
public class FeedManager {

    private static final String TAG = "FeedManager";
    /**
     * Owned by the caller; only read here, for the web URL and the two feed lists.
     */
    private FeedDataManager mDataManager;
    // 其中总是有一个是可见的，其他都是不可见的, 初始情况下是mFlLoading可见
    private View mContentView;
    /**
     * Holds the visibility of the full-page error view, which `checkCanDoRefresh` also reads to
     * block pull-to-refresh.
     */
    private View mFlError;
    private View mFlLoading;
    /**
     * The scroll view's single child: feed item views in order, with `mDefaultFooter` always added
     * last.
     */
    private LinearLayout mLinearLayout;
    private ForceScrollView mScrollView;
    private WebView mWebView;
    private TextView mTvErrorTitle;
    private TextView mTvErrorMsg;
    /**
     * The load-more footer, created in code and re-added to `mLinearLayout` each time the feed
     * views are rebuilt.
     */
    private c_2 mDefaultFooter;
    private PtrFrameLayout mPtrFrameLayout;

    private Listener mListener;

    private MyPtrIndicator mPtrIndicator = new MyPtrIndicator();
    private Context mContext;
    /**
     * Created in the constructor before `initContentView` and attached to every feed item view in
     * `addViewUseHistory`.
     */
    private final FeedCommandExecutor mCommandExecutor;

    private static class MyPtrIndicator extends PtrIndicator {
        /**
         * Sets the indicator offset to the last two move arguments divided by the resistance, so
         * `checkCanDoRefresh` can compare horizontal and vertical drag.
         */
        @Override
        protected void processOnMove(float currentPos, float lastPos, float oldLeft, float oldTop) {
            setOffset(oldLeft / getResistance(), oldTop / getResistance());
        }
    }

    /**
     * Updated by the scroll-change and touch listeners; `onLoadMore` copies it before handing it
     * out.
     */
    private ScrollStatus mScrollStatus = new ScrollStatus();

    public static class ScrollStatus {

        int mOldScrollY;// 上一次的滚动位置
        int mScrollY;// 当前的滚动位置
        boolean isUnderTouch;// 是否在触摸中

        /**
         * Shifts the current position into the old one. Example: after `onScroll(40)` then
         * `onScroll(100)`, `mOldScrollY` is 40 and `mScrollY` is 100.
         */
        void onScroll(int scrollY) {
            mOldScrollY = mScrollY;
            mScrollY = scrollY;
        }
    }

    /**
     * `context` must be able to start activities, because the H5 dispatcher calls `startActivity`
     * on it.
     */
    public FeedManager(Context context, FeedDataManager dataManager) {
        mContext = context;
        mCommandExecutor = new FeedCommandExecutor(mContext);
        mCommandExecutor.setTouchedListener(new OnCommandTouchedListener());
        mDataManager = dataManager;
        // All views and listeners are wired here, so `getContentView` is usable right after
        // construction.
        initContentView();
    }

    @SuppressLint("InflateParams")
    private void initContentView() {

        // 内容区域
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_index_first_page, null);

        // The inflated root must be a `PtrFrameLayout`, otherwise this cast throws.
        mPtrFrameLayout = (PtrFrameLayout) mContentView;
        // 刷新头部
        mPtrFrameLayout.setPtrIndicator(mPtrIndicator);

        // 错误页面
        mFlError = mContentView.findViewById(R.id.fl_index_page_first_error);
        mFlError.setBackgroundColor(Color.WHITE);
        mTvErrorTitle = (TextView) mContentView.findViewById(R.id.tv_material_status_error_title);
        mTvErrorMsg = (TextView) mContentView.findViewById(R.id.tv_material_status_error_msg);
        mFlLoading = mContentView.findViewById(R.id.fl_index_first_loading);
        // The loading view starts visible, and stays so until a page finishes, an error is shown,
        // or the feed views are rebuilt.
        mFlLoading.setVisibility(View.VISIBLE);
        mContentView.findViewById(R.id.tv_material_status_error_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the error texts before showing the loading view again, then reloads the
                // WebView only if it is the active mode, and asks the listener for new data.
                hideErrorView();
                mFlLoading.setVisibility(View.VISIBLE);
                // 重新刷新H5
                if (mWebView.getVisibility() == View.VISIBLE) {
                    mWebView.reload();
                }
                onRefresh();
            }
        });

        // 滚动视图布局
        mScrollView = (ForceScrollView) mContentView.findViewById(R.id.sv_index_first_page);
        mScrollView.setOnScrollChangeListener(new ForceScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (DVDDebugToggle.DEBUGD) {
                    Log.d(TAG, "onScrollChange: scrollY=" + scrollY);
                }
                // Records every scroll position. When the view can no longer scroll down, the
                // footer's `a()` is called, so reaching the bottom reaches the footer's load-more
                // path.
                mScrollStatus.onScroll(scrollY);
                boolean canScroll = v.canScrollVertically(1);
                if (!canScroll) {
                    mDefaultFooter.a();
                }
            }
        });
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only `ACTION_DOWN` and `ACTION_UP` change the flag. Returning false lets the
                // scroll view still handle the event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mScrollStatus.isUnderTouch = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        mScrollStatus.isUnderTouch = false;
                        break;
                }
                return false;
            }
        });
        // 布局容器
        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Wraps the content height so the scroll view can scroll when the feed is taller than the
        // screen.
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 与滚动视图关联
        mScrollView.addView(mLinearLayout);

        mDefaultFooter = new c_2(mContext);
        mDefaultFooter.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDefaultFooter.setOnLoadMoreListener(new c_2.a_2() {
            @Override
            public void onLoadMore() {

                // Qualified call to reach the outer private method, which snapshots the scroll
                // state for the listener.
                FeedManager.this.onLoadMore();
            }
        });
        mDefaultFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer does the same bottom check as the scroll listener.
                boolean canScroll = mScrollView.canScrollVertically(1);
                if (!canScroll) {
                    mDefaultFooter.a();
                }
            }
        });
        // H5
        mWebView = (WebView) mContentView.findViewById(R.id.wv_index_first_page);
        WebViewHelper helper = new WebViewHelper(mWebView, mContext, null);
        helper.replenishWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors for sub-resources such as images are ignored, so only a main-frame
                // failure replaces the page with the error view.
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                if (error != null) {
                    showErrorMsg(error.getErrorCode(), error.getDescription() != null ? error.getDescription().toString() : null);
                } else {
                    // With no error object, -1 is passed as the code, which the message formatting
                    // then shows.
                    showErrorMsg(-1, null);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older callback; it passes the code and description straight through without a
                // frame check.
                showErrorMsg(errorCode, description);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Any finished page load hides the loading view, including the `about:blank` load
                // in `completeRefresh`.
                mFlLoading.setVisibility(View.GONE);
            }
        });
        helper.setMethodDispatcher(new IH5MethodDispatcher() {
            @Override
            public boolean dispatchH5Method(Method method) {
                // http and https URLs from the page open in `H5BrowserActivity`, and true marks
                // the call as handled. Other method calls go on to the check below and return
                // false.
                if (URLUtil.isHttpsUrl(method.getCurUrl()) || URLUtil.isHttpUrl(method.getCurUrl())) {
                    Intent intent = new Intent(mContext, H5BrowserActivity.class);
                    intent.putExtra("cururl", method.getCurUrl());
                    mContext.startActivity(intent);
                    return true;
                }

                if (method.method == 3) {
                    mFlLoading.setVisibility(View.GONE);
                }

                return false;
            }
        });

        // 刷新控制器
        d_2 ptrHelper = new d_2(mContext);
        ptrHelper.a(mPtrFrameLayout);
        // Connects the refresh frame to a handler that reloads the WebView when visible and asks
        // the listener to refresh.
        ptrHelper.a(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 重新刷新H5
                if (mWebView.getVisibility() == View.VISIBLE) {
                    mWebView.reload();
                }
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // 错误区域可见时不可下拉刷新
                if (mFlError.getVisibility() != View.VISIBLE) {
                    View scrollContent;
                    if (mWebView.getVisibility() == View.VISIBLE) {// H5
                        scrollContent = mWebView;
                    } else if (mScrollView.getVisibility() == View.VISIBLE) {// 本地
                        scrollContent = mScrollView;
                    } else {
                        scrollContent = content;
                    }
                    // Example: offsets X 10 and Y -30 give 30 > 10, so this counts as a vertical
                    // pull; X 40 and Y 20 does not.
                    boolean isToBottom = Math.abs(mPtrIndicator.getOffsetY()) > Math.abs(mPtrIndicator.getOffsetX());
                    if (isToBottom) {
                        // 如果是加载更多中，则禁止刷新
                        if (mDefaultFooter.getStatus() != 1 && super.checkCanDoRefresh(frame, scrollContent, header)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * A full-page error is shown only when no feed data is loaded yet. Otherwise the existing
     * content stays and the message is toasted, for example "Server busy(502)". Either way the
     * loading view is hidden.
     */
    public void onReceivedErrorMsg(int errorCode, String errorMsg) {
        // 显示错误信息
        if (DVDCollections.isEmpty(mDataManager.getFeedList())) {
            showErrorMsg(errorCode, errorMsg);
        } else {// 如果已经有数据了，则用Toast展示
            DVDToastUtil.toastLong(TextUtils.isEmpty(errorMsg) ? ResourcesUtil.getStringFromArgs(R.string.api_error_message_with_code, errorCode) : errorMsg + "(" + errorCode + ")");
        }
        if (mFlLoading.getVisibility() != View.GONE) {
            mFlLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error view and hides loading. Without a network only the title changes. With a
     * network the message is the error text plus the code, for example "timeout(504)", or, when
     * the text is empty, a resource string formatted with the code.
     */
    private void showErrorMsg(int errorCode, String errorMsg) {
        if (mFlError.getVisibility() != View.VISIBLE) {
            mFlError.setVisibility(View.VISIBLE);
        }
        if (mFlLoading.getVisibility() != View.GONE) {
            mFlLoading.setVisibility(View.GONE);
        }
        if (!NetworkUtils.isConnected(mContext)) {
            mTvErrorTitle.setText(R.string.no_network_error);
        } else {
            String msg = TextUtils.isEmpty(errorMsg) ? ResourcesUtil.getStringFromArgs(R.string.api_error_message_with_code, errorCode) : errorMsg + "(" + errorCode + ")";
            mTvErrorMsg.setText(msg);
        }
    }

    private void hideErrorView() {
        // Restores the default title and clears the message, since `showErrorMsg` may have
        // replaced either one.
        mTvErrorTitle.setText(R.string.default_error);
        mTvErrorMsg.setText("");
        if (mFlError.getVisibility() != View.GONE) {
            mFlError.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the pull-to-refresh animation, then switches modes based on the web URL. The WebView
     * loads the shop URL only when it goes from hidden to visible, so repeated refreshes in web
     * mode rely on the `reload()` calls made when a refresh starts.
     */
    public void completeRefresh() {
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
        // 如果存在 H5 页面链接
        if (!TextUtils.isEmpty(mDataManager.getWebUrl())) {
            if (mScrollView.getVisibility() != View.GONE) {
                mScrollView.setVisibility(View.GONE);
            }
            if (mWebView.getVisibility() != View.VISIBLE) {
                mWebView.setVisibility(View.VISIBLE);
                String curUrl = UrlUtil.installShopUrl(mDataManager.getWebUrl());
                mWebView.loadUrl(curUrl, WebViewHelper.getReferer(curUrl));
            }
        } else {
            if (mWebView.getVisibility() != View.GONE) {
                // The page is blanked before hiding the WebView, so stale content is not shown if
                // web mode comes back before the new URL loads.
                mWebView.loadUrl("about:blank");// 清空已加载的网页内容
                mWebView.setVisibility(View.GONE);
            }
            if (mScrollView.getVisibility() != View.VISIBLE) {
                mScrollView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void completeLoadMore() {
        // The footer methods pass fixed status codes or toggles straight to the footer's own API;
        // this class does not keep footer state.
        mDefaultFooter.a((byte) 2);
    }

    public void onReceivedLoadMoreError() {
        mDefaultFooter.a((byte) 3);
    }

    public void disableLoadMore(boolean noMore) {
        // 如果没有更多内容，则禁用footer
        if (noMore) {
            mDefaultFooter.b();
        } else {
            mDefaultFooter.c();
        }
    }

    /**
     * Calls `c()` before setting status 0, the same `c()` that `disableLoadMore(false)` uses.
     */
    public void resetLoadMoreStatus() {
        mDefaultFooter.c();
        mDefaultFooter.a((byte) 0);
    }

    /**
     * 在UI渲染结束后刷新子View，防止卡顿
     */
    public void refreshFeedViewsOnUiComplete() {
        // Posted 300 ms later on the content view. It always rebuilds the first page only, so
        // `getSecondFeedList` items are left out.
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshFeedViews(true);
            }
        }, 300L);
    }

    /**
     * @param reloadFirstPageOnly 重新加载第一页时为true，否则为加载更多
     */
    public void refreshFeedViews(boolean reloadFirstPageOnly) {
        mFlLoading.setVisibility(View.GONE);
        // 先取出子View
        int size = mLinearLayout.getChildCount();
        ArrayList<BaseFeedItem> contentViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            View view = mLinearLayout.getChildAt(i);
            if (view instanceof BaseFeedItem) {
                contentViews.add((BaseFeedItem) view);
            }
        }
        // 清空所有子View
        mLinearLayout.removeAllViews();
        // 用之前的子View填充LayoutView
        if (TextUtils.isEmpty(mDataManager.getWebUrl())) {
            // In web mode no feed items are added, so the linear layout holds only the footer.
            addViewUseHistory(contentViews, mDataManager.getFeedList());
            if (!reloadFirstPageOnly) {
                addViewUseHistory(contentViews, mDataManager.getSecondFeedList());
            }
        }

        // 最后添加 footer
        mLinearLayout.addView(mDefaultFooter);
        contentViews.clear();
    }

    /**
     * 使用复用 View 的方式添加子 View
     *
     * @param historyViews 需要复用的 View
     * @param feedList     原始数据
     */
    private void addViewUseHistory(ArrayList<BaseFeedItem> historyViews, List<FeedItemContentPOJO> feedList) {
        int feedSize = feedList == null ? 0 : feedList.size();
        for (int index = 0; index < feedSize; index++) {
            String tplId;
            FeedItemContentPOJO data = feedList.get(index);
            if (data.getTitle() != null) {
                tplId = data.getTitle().getTplId();
            } else if (data.getBody() != null) {
                tplId = data.getBody().getTplId();
            } else {
                tplId = null;
            }
            if (TextUtils.isEmpty(tplId)) {
                continue;
            }
            BaseFeedItem view = null;
            int size = (historyViews == null) ? 0 : historyViews.size();
            // 从之前的子View集合中去查找可用的
            for (int historyIndex = 0; historyIndex < size; historyIndex++) {
                view = historyViews.get(historyIndex);
                // 两个子视图的模板ID完全相同
                if (TextUtils.equals((CharSequence) view.getTag(), tplId)) {
                    historyViews.remove(historyIndex);
                    break;
                } else {
                    // Reset so that finishing the loop without a match leaves `view` null and
                    // falls through to creation.
                    view = null;
                }
            }

            if (view == null) {
                // 找不到则新建一个
                view = FeedFactory.createBodyItem(mContext, tplId);
            } else {
                Log.d(TAG, "addViewUseHistory: from history and the tplId is " + tplId);
            }
            // Template ids the factory cannot build are skipped without a placeholder.
            if (view == null) {// 创建失败，则跳过本次循环
                continue;
            }
            // 将TPL ID设为Tag，用于快速比较
            view.setTag(tplId);
            // Reference comparison: a reused view bound to the same object keeps its state and its
            // margin. New data, or a newly created view, triggers binding.
            if (view.getItemContentPogo() != data) {// 内容实体类与当前数据不同，需要重新bindData
                Log.d(TAG, "addViewUseHistory: bind data and the tplId is " + tplId);

                view.bindData(data);
                view.setMarginTop(data.getMarginTop());
            }
            // Set on every pass, whether the view is new or reused.
            view.setFeedCommandExecutor(mCommandExecutor);
            mLinearLayout.addView(view);
        }
    }

    private void onRefresh() {
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void onLoadMore() {
        if (mListener != null) {
            // A fresh copy goes to the listener, so later scrolling cannot change the values it
            // received. `isUnderTouch` is not copied and stays false in the copy.
            ScrollStatus scrollStatus = new ScrollStatus();
            scrollStatus.mScrollY = mScrollStatus.mScrollY;
            scrollStatus.mOldScrollY = mScrollStatus.mOldScrollY;
            mListener.onLoadMore(scrollStatus);
        }
    }

    private static class OnCommandTouchedListener implements FeedCommandExecutor.OnCommandTouchedListener {

        @Override
        public void onCommandTouched(FeedItemCommandDataPOJO feedItemCommandDataPOJO) {
            LogUtil.logIndexFeedItemClick(feedItemCommandDataPOJO);
        }
    }

    /**
     * 数据变更的监听接口
     */
    public interface Listener {
        void onRefresh();

        /**
         * Receives the snapshot of scroll positions taken when load-more fired.
         */
        void onLoadMore(ScrollStatus scrollStatus);
    }

}
