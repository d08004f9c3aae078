/*
 * Builds and runs a feed page: a pull-to-refresh and pull-to-load container that holds a
 * RecyclerView feed, an embedded web view, and loading and error overlays. Feed data is read from
 * a shared FeedDataManager. The host is asked for work through Listener (refresh, pull-up load,
 * scroll-ratio preload) and answers by calling completeRefresh, refreshFeedViews,
 * completeLoadMore, onReceivedLoadMoreError or onReceivedErrorMsg. completeRefresh chooses whether
 * the web view or the list is shown, based on whether the data manager has a web URL. The nested
 * adapter keeps its own snapshot of the feed list and wraps it with a header row and a footer row.
 * All instances share one weakly held RecycledViewPool.
 */
package com.pririfen.seller.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.ptr.Pt2FrameLayout;
import com.pririfen.ptr.PtrDefaultFooter;
import com.pririfen.ptr.PullHandler;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.index.Fragment.ScrollWebView;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.template.FeedCommandExecutor;
import com.pririfen.seller.template.FeedFactory;
import com.pririfen.seller.template.item.BaseFeedItem;
import com.pririfen.seller.template.model.FeedItemBodyChildDataPOJO;
import com.pririfen.seller.template.model.FeedItemCommandDataPOJO;
import com.pririfen.seller.template.model.FeedItemContentPOJO;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.util.IH5MethodDispatcher;
import com.pririfen.seller.web.util.Method;
import com.pririfen.seller.web.util.UrlUtil;
import com.pririfen.seller.web.util.WebViewHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns every view of one feed page. Construction inflates layouts and wires listeners at once, so
 * the instance is usable as soon as the constructor returns.
 */
public class RecyclerFeedManager {

    private static final String LOG_TAG = RecyclerFeedManager.class.getSimpleName();
    private Context mContext;
    private View mContentView;
    private Pt2FrameLayout mPt2FrameLayout;
    private RecyclerView mRecyclerView;
    /**
     * Shared with the adapter. Both the page and the adapter read getFeedList, and the adapter
     * also reads getSecondFeedList.
     */
    public FeedDataManager mDataManager;
    private RecyclerAdapter mAdapter;
    private Listener mListener;
    /**
     * When true, both the pull-up load in checkCanDoLoadMore and the scroll-ratio preload in
     * onScrolled are blocked.
     */
    private boolean mDisableLoadMore = false;
    /**
     * Set when the scroll-ratio preload fires, so later scroll events do not call onRatioLoadMore
     * again. Only disableLoadMore clears it.
     */
    private boolean postLock = false;
    private View mFlError;
    private View mFlLoading;
    private TextView mTvErrorMsg;
    private TextView mTvErrorTitle;
    private ScrollWebView mWebView;
    private LinearLayout ll_web_father;
    private FeedCommandExecutor mCommandExecutor;
    public CustomLinearLayoutManager customLinearLayoutManager;
    /**
     * Static, so one pool is shared by every instance in the process. It is held weakly, so the
     * pool can be collected once no RecyclerView uses it.
     */
    private static WeakReference<RecyclerView.RecycledViewPool> mViewPoolReference;
    private RecycleViewOnScrollListener recycleViewOnScrollListener;
    /**
     * Set through changeSlide. While it is true, checkCanDoRefresh refuses every pull-to-refresh.
     */
    private boolean isOnRefresh = false;
    private AppBarLayoutScroll appBarLayoutScroll;
    private ModeChildClickInterface modeChildClickInterface;


    /**
     * mDataManager must be assigned before initContentView, because the adapter created there
     * stores the reference it is given at that moment.
     */
    public RecyclerFeedManager(Context context, FeedDataManager dataManager) {
        mContext = context;
        mCommandExecutor = new FeedCommandExecutor(mContext);
        mCommandExecutor.setTouchedListener(new OnCommandTouchedListener());
        mCommandExecutor.setBdTs0FeedItemClicKInterface(new OnBdTs0FeedItemClicKListener());
        mDataManager = dataManager;
        initContentView();
    }

    @SuppressLint("InflateParams")
    private void initContentView() {
        // Inflated with no parent, which is why the lint warning is suppressed. The layout root is
        // cast straight to Pt2FrameLayout, so the root of that layout must be that type.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_index_recycler_page, null);
        mPt2FrameLayout = (Pt2FrameLayout) mContentView;
        PtlFrameLayout ptlFrameLayout = (PtlFrameLayout) mContentView.findViewById(R.id.ptl_index_recycler_container);
        ptlFrameLayout.setLoadingMinTime(0L);

        mFlError = mContentView.findViewById(R.id.fl_index_recycler_page_error);
        mFlError.setBackgroundColor(Color.WHITE);
        mTvErrorTitle = (TextView) mContentView.findViewById(R.id.tv_material_status_error_title);
        mTvErrorMsg = (TextView) mContentView.findViewById(R.id.tv_material_status_error_msg);
        mFlLoading = mContentView.findViewById(R.id.fl_index_recycler_loading);
        // The loading overlay starts visible. It is hidden when a page finishes, when feed views
        // are refreshed, or when any error is shown.
        mFlLoading.setVisibility(View.VISIBLE);
        View tvErrorReload = mContentView.findViewById(R.id.tv_material_status_error_reload);
        tvErrorReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button resets the error texts and shows loading. It reloads the web
                // view only if the web view is showing, and it always asks the listener to
                // refresh.
                hideErrorView();
                mFlLoading.setVisibility(View.VISIBLE);
                if (ll_web_father.getVisibility() == View.VISIBLE)
                    mWebView.reload();
                onRefresh();
            }
        });

        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_index_recycler_page);
        mAdapter = new RecyclerAdapter(mDataManager, mCommandExecutor);
        mRecyclerView.setAdapter(mAdapter);
        // Turning the header on makes adapter position 0 the header, so every feed item sits one
        // position after its list index.
        mAdapter.setHeardView(true);

        customLinearLayoutManager = new CustomLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(customLinearLayoutManager);
        // Must run after the layout manager is set. It also sets the item view cache to zero,
        // which changes recycling for this list.
        attachViewPool(mRecyclerView);

        mWebView = (ScrollWebView) mContentView.findViewById(R.id.wv_index_recycler_page);

        ll_web_father = (LinearLayout) mContentView.findViewById(R.id.ll_web_father);
        WebViewHelper webViewHelper = new WebViewHelper(mWebView, mContext, null);
        webViewHelper.replenishWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors for subresources are ignored. Only a failure of the main page shows the
                // error overlay.
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                if (error != null) {
                    // getErrorCode and getDescription need API 23, hence the version guard.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showErrorMsg(error.getErrorCode(), error.getDescription() != null ? error.getDescription()
                                .toString() : null);
                    }
                } else {
                    // With no error object, code -1 is used and the message falls back to the
                    // formatted default string.
                    showErrorMsg(-1, null);
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showErrorMsg(errorCode, description);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mFlLoading.setVisibility(View.GONE);
            }
        });
        webViewHelper.setMethodDispatcher(new IH5MethodDispatcher() {
            @Override
            public boolean dispatchH5Method(Method method) {
                boolean isDispatch = false;
                if (URLUtil.isHttpsUrl(method.getCurUrl()) || URLUtil.isHttpUrl(method.getCurUrl())) {
                    Intent intent = new Intent(mContext, H5BrowserActivity.class);
                    intent.putExtra("cururl", method.getCurUrl());
                    mContext.startActivity(intent);
                    isDispatch = true;
                } else if (method.method == 3) {
                    mFlLoading.setVisibility(View.GONE);
                }
                return isDispatch;
            }
        });


        mPt2FrameLayout.setPt2Handler(new PullHandler() {
            @Override
            public boolean checkCanDoLoadMore(PtlFrameLayout container, View content, View footView) {
                // Pull-up loading is allowed only when four things hold: no error overlay, web
                // view hidden, loading not disabled, and the list unable to scroll further down
                // (it is at its bottom).
                return mFlError.getVisibility() != View.VISIBLE && ll_web_father.getVisibility() != View
                        .VISIBLE && !mDisableLoadMore && !mRecyclerView.canScrollVertically(1);
            }

            @Override
            public void onLoadMoreBegin(PtlFrameLayout frame) {
                onLoadMore();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks run in this order: refresh already marked as running, error overlay
                // visible, then the app bar gate below.
                if (isOnRefresh) {
                    return false;
                }
                if (mFlError.getVisibility() == View.VISIBLE) {
                    return false;
                }
                // Picks the view whose top position decides the pull. The web view is used if it
                // is visible, then the list, then the container's content.
                View view;
                if (ll_web_father.getVisibility() == View.VISIBLE) {
                    view = mWebView;
                } else if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    view = mRecyclerView;
                } else {
                    view = content;
                }
                // When an app bar gate is set and reports itself not open, pulling to refresh is
                // refused.
                if (appBarLayoutScroll != null && !appBarLayoutScroll.isOpen()) {
                    return false;
                }
                // Refresh starts only when the chosen view cannot scroll further up, that is, when
                // it is at its top.
                return !view.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A visible web view reloads itself on pull. The listener is asked to refresh in
                // both cases, so feed data is reloaded as well.
                if (ll_web_father.getVisibility() == View.VISIBLE) {
                    mWebView.reload();
                }
                onRefresh();
            }
        });
        // 增加滑动监听

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recycleViewOnScrollListener != null) {
                    recycleViewOnScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible position counts the header at 0, so subtracting 1 gives a list
                // index, which is then clamped to the list. Example: header first gives max(0, -1)
                // = 0. Position 12 with 10 items gives min(11, 9) = 9.
                int firstVisibleItemPosition = customLinearLayoutManager.findFirstVisibleItemPosition();
                // This reads the data manager's primary list, not the adapter's snapshot, so rows
                // taken from the second list are never reported.
                List<FeedItemContentPOJO> list = mDataManager.getFeedList();
                if (!DVDCollections.isEmpty(list) && firstVisibleItemPosition >= 0) {
                    if (recycleViewOnScrollListener != null) {
                        FeedItemContentPOJO itemContentPOJO = list.get(Math.max(0, Math.min(firstVisibleItemPosition - 1,
                                list.size() - 1)));
                        recycleViewOnScrollListener.onScrolled(itemContentPOJO, customLinearLayoutManager,
                                recyclerView, dx, dy);
                    }
                }

                // The early return comes after the scroll listener is called, so that listener
                // still fires while loading is disabled or locked.
                if (mDisableLoadMore || postLock) {
                    return;
                }
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int totalItemCount = manager.getItemCount();
                int last = 0;

                // GridLayoutManager extends LinearLayoutManager, so it must be tested first.
                // Otherwise the grid branch would never be reached.
                if (manager instanceof GridLayoutManager) {

                    GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                    last = gridLayoutManager.findLastCompletelyVisibleItemPosition();

                    // When no item is fully visible (for example, one item taller than the
                    // screen), the last partly visible item is used instead.
                    if (last == RecyclerView.NO_POSITION) {
                        last = gridLayoutManager.findLastVisibleItemPosition();
                    }
                } else if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;

                    last = linearLayoutManager.findLastCompletelyVisibleItemPosition();


                    if (last == RecyclerView.NO_POSITION) {
                        last = linearLayoutManager.findLastVisibleItemPosition();
                    }
                }

                // Preloading fires once the last visible position passes about two thirds of the
                // item count, which includes the header and footer. Example: 30 items gives 30 -
                // 10 = 20, so it fires at 21. 10 items gives 10 - 3 = 7.
                if (last > totalItemCount - totalItemCount / 3) {
                    // The lock is set before calling the listener, so this fires at most once
                    // until disableLoadMore clears it.
                    postLock = true;
                    mListener.onRatioLoadMore();
                }
            }
        });
    }

    /**
     * Reuses the shared pool while another RecyclerView keeps it alive, and creates a new one
     * otherwise. With the item view cache at zero, views that scroll away go straight into the
     * shared pool. The weak reference is replaced only when the old pool has been collected.
     */
    private static void attachViewPool(RecyclerView recyclerView) {
        RecyclerView.RecycledViewPool recycledViewPool = mViewPoolReference == null ? null : mViewPoolReference.get();
        if (recycledViewPool == null) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
        }
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setRecycledViewPool(recycledViewPool);
        if (mViewPoolReference == null || mViewPoolReference.get() == null) {
            mViewPoolReference = new WeakReference<>(recycledViewPool);
        }
    }

    public void setListener(Listener l) {
        this.mListener = l;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * With an empty feed, the full error overlay replaces the page. Once items exist, a long toast
     * is shown instead and the content stays. A text message gets its code appended, as in
     * "timeout" and 504 giving "timeout(504)". An empty message uses the formatted default string.
     */
    public void onReceivedErrorMsg(int errorCode, String s) {
        if (DVDCollections.isEmpty(mDataManager.getFeedList())) {
            showErrorMsg(errorCode, s);
        } else {
            if (TextUtils.isEmpty(s)) {
                DVDToastUtil.toastLong(ResourcesUtil.getStringFromArgs(R.string.api_error_message_with_code,
                        errorCode));
            } else {
                s = s + "(" + errorCode + ")";
                DVDToastUtil.toastLong(s);
            }
        }
        if (mFlLoading.getVisibility() != View.GONE)
            mFlLoading.setVisibility(View.GONE);
    }

    /**
     * Without a network, only the title changes to the no-network text and the message keeps its
     * previous text. With a network, only the message is set and the title keeps whatever
     * hideErrorView last put there.
     */
    private void showErrorMsg(int errorCode, String errorMsg) {
        if (mFlError.getVisibility() != View.VISIBLE)
            mFlError.setVisibility(View.VISIBLE);
        if (mFlLoading.getVisibility() != View.GONE)
            mFlLoading.setVisibility(View.GONE);
        if (!NetworkUtils.isConnected(mContext))
            mTvErrorTitle.setText(R.string.no_network_error);
        else {
            if (TextUtils.isEmpty(errorMsg))
                errorMsg = ResourcesUtil.getStringFromArgs(R.string.api_error_message_with_code, errorCode);
            else {
                errorMsg = errorMsg + "(" + errorCode + ")";
            }
            mTvErrorMsg.setText(errorMsg);
        }
    }

    private void hideErrorView() {
        // Resets both texts, so the next showErrorMsg starts from the default title and an empty
        // message.
        mTvErrorTitle.setText(R.string.default_error);
        mTvErrorMsg.setText("");
        if (mFlError.getVisibility() != View.GONE)
            mFlError.setVisibility(View.GONE);
    }

    /**
     * Ends the pull animation first, then chooses a mode. A non-empty web URL hides the list and
     * shows the web view. Otherwise the web view is hidden and the list is shown.
     */
    public void completeRefresh() {
        if (mPt2FrameLayout != null)
            mPt2FrameLayout.complete();
        if (!TextUtils.isEmpty(mDataManager.getWebUrl())) {
            if (mRecyclerView.getVisibility() != View.GONE)
                mRecyclerView.setVisibility(View.GONE);
            // The URL is loaded only when the web view changes from hidden to visible. A later
            // call while it is visible does not load again, even if the URL has changed.
            if (ll_web_father.getVisibility() != View.VISIBLE) {
                ll_web_father.setVisibility(View.VISIBLE);
                String url = UrlUtil.installShopUrl(mDataManager.getWebUrl());
                mWebView.loadUrl(url, WebViewHelper.getReferer(url));
            }
        } else {
            if (ll_web_father.getVisibility() != View.GONE) {
                // Loading a blank page before hiding the web view drops the previous page's
                // content.
                mWebView.loadUrl("about:blank");
                ll_web_father.setVisibility(View.GONE);
            }
            if (mRecyclerView.getVisibility() != View.VISIBLE)
                mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void scrollByPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    /**
     * Jumps to the item first, then adjusts after 200 ms, once layout has settled. The Handler
     * binds to the calling thread's looper, so call this from the main thread.
     */
    public void scrollByTopPosition(final int position) {
        mRecyclerView.scrollToPosition(position);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int firstItem = customLinearLayoutManager.findFirstVisibleItemPosition();
                int lastItem = customLinearLayoutManager.findLastVisibleItemPosition();
                // If the target is already first, nothing happens. If it is above, or below the
                // visible range, the list smooth-scrolls to it. If it is visible but not first,
                // the list scrolls by that child's top so the child ends up at the top.
                if (firstItem == position) {
                } else if (position <= firstItem) {
                    mRecyclerView.smoothScrollToPosition(position);
                } else if (position <= lastItem) {
                    // Children are indexed from the first visible item. Example: first 5 and
                    // target 8 gives child 3, and the list scrolls by that child's top offset.
                    int top = mRecyclerView.getChildAt(position - firstItem).getTop();
                    mRecyclerView.smoothScrollBy(0, top);
                } else {
                    mRecyclerView.smoothScrollToPosition(position);
                }
            }
        }, 200);
    }

    public boolean isWebViewShow() {
        if (ll_web_father != null) {
            if (ll_web_father.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the footer row's state, then stops the pull container's load indicator.
     */
    public void completeLoadMore() {
        mAdapter.setEndType(RecyclerAdapter.END_TYPE_COMPLETE);
        mPt2FrameLayout.complete();
    }

    public void onReceivedLoadMoreError() {
        mAdapter.setEndType(RecyclerAdapter.END_TYPE_ERROR);
        mPt2FrameLayout.complete();
    }

    public void changeSlide(boolean slide) {
        isOnRefresh = slide;
    }

    /**
     * Also clears postLock, so the scroll-ratio preload can fire again after this call.
     */
    public void disableLoadMore(boolean isDisable) {
        postLock = false;
        mDisableLoadMore = isDisable;
    }

    /**
     * Re-enables loading and hides the footer. It leaves postLock unchanged.
     */
    public void resetLoadMoreStatus() {
        mDisableLoadMore = false;
        mAdapter.setEndType(RecyclerAdapter.END_TYPE_HIDE);
    }

    /**
     * 在UI完成以后，局部更新Feed页面
     */
    public void refreshFeedViewsOnUiComplete() {
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {

                refreshFeedViews(true);
            }
        }, 300);
    }

    /**
     * Hides the loading overlay, then rebuilds the adapter snapshot. Exceptions thrown while
     * notifying are caught and printed, so a failed update does not stop the caller. true drops
     * the second list and hides the footer.
     */
    public void refreshFeedViews(boolean isNeedClear) {
        mFlLoading.setVisibility(View.GONE);
        try {
            mAdapter.notifyContentData(isNeedClear);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRefresh() {
        if (mListener != null)
            mListener.onRefresh();
    }

    private void onLoadMore() {
        if (mListener != null)
            mListener.onLoadMore();
    }

    public void setRecycleViewOnScrollListener(RecycleViewOnScrollListener listener) {
        this.recycleViewOnScrollListener = listener;
    }

    public void setAppBarLayoutScroll(AppBarLayoutScroll appBarLayoutScroll) {
        this.appBarLayoutScroll = appBarLayoutScroll;
    }

    public void setModeChildClickInterface(ModeChildClickInterface modeChildClickInterface) {
        this.modeChildClickInterface = modeChildClickInterface;
    }

    /**
     * Positions run as an optional header, then the snapshot items, then a footer row that is
     * always present. The snapshot changes only in notifyContentData, so each notify call
     * describes one stable list.
     */
    private static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.Holder> {

        private static final int TYPE_EMPTY = -100;
        private static final int TYPE_END = -200;
        private static final int TYPE_HEARD = -300;

        /**
         * Footer state, read each time the footer row is bound.
         */
        private int endType = END_TYPE_HIDE;
        public static final int END_TYPE_HIDE = 0;
        public static final int END_TYPE_COMPLETE = 1;
        public static final int END_TYPE_ERROR = 2;
        private ArrayList<FeedItemContentPOJO> mFeedItemContentList = new ArrayList<FeedItemContentPOJO>();
        private FeedDataManager mDataManager;
        private FeedCommandExecutor mCommandExecutor;
        private boolean isAddHeaderView = false;

        private RecyclerAdapter(FeedDataManager dataManager, FeedCommandExecutor commandExecutor) {
            mDataManager = dataManager;
            mCommandExecutor = commandExecutor;
        }

        public void setEndType(int type) {
            endType = type;
            // getDataCount() + 1 is the footer's position while the header is on, which holds from
            // initContentView onward.
            notifyItemChanged(getDataCount() + 1);
        }

        public void setHeardView(boolean isAddHeaderView) {
            this.isAddHeaderView = isAddHeaderView;
            // Announces the header as a new row at position 0, which shifts every existing row
            // down by one.
            notifyItemInserted(0);
        }


        private void notifyContentData(boolean isNeedClear) {
            // Copy of the previous snapshot, kept only so the new list can be compared with it
            // below.
            ArrayList<FeedItemContentPOJO> oldContentList = new ArrayList<>(mFeedItemContentList);
            mFeedItemContentList.clear();
            List<FeedItemContentPOJO> dataList = mDataManager.getFeedList();

            // With empty data the copy has already been cleared, and a full change is notified.
            if (DVDCollections.isEmpty(dataList)) {
                notifyDataSetChanged();
                return;
            }

            mFeedItemContentList.addAll(dataList);
            // The second list is appended only when not clearing. Otherwise the footer state is
            // reset to hidden without its own notify call, and the next bind of the footer shows
            // the change.
            if (!isNeedClear && !DVDCollections.isEmpty(mDataManager.getSecondFeedList())) {
                mFeedItemContentList.addAll(mDataManager.getSecondFeedList());
            } else {
                endType = END_TYPE_HIDE;
            }
            // If the old copy still holds every new primary item, the change is treated as growth
            // or shrinkage at the tail. Example: old 10, new 15 with the header notifies 5 inserted
            // at 11. Any other change falls back to a full notifyDataSetChanged.
            if (oldContentList.containsAll(dataList)) {
                int oldSize = oldContentList.size();
                int newSize = mFeedItemContentList.size();
                int offset = isAddHeaderView ? 1 : 0;
                if (oldSize > newSize) {
                    notifyItemRangeRemoved(newSize + offset, oldSize - newSize);
                } else if (newSize > oldSize) {
                    notifyItemRangeInserted(oldSize + offset, newSize - oldSize);
                }
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            Holder holder;
            switch (viewType) {
                case TYPE_END:
                    PtrDefaultFooter footView = new PtrDefaultFooter(parent.getContext());
                    footView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.MATCH_PARENT, LinearLayout
                            .LayoutParams.WRAP_CONTENT));
                    holder = new Holder(footView);
                    break;

                case TYPE_HEARD:
                    View view = View.inflate(parent.getContext(), R.layout.heard_view, null);
                    holder = new Holder(view);
                    break;
                case TYPE_EMPTY:
                    View emptyView = new View(parent.getContext());
                    holder = new Holder(emptyView);
                    break;
                default:
                    // A template view type is turned back into a template id. When the factory
                    // returns null, a plain BaseFeedItem is used so a holder is still created.
                    // Every item shares the page's command executor.
                    BaseFeedItem feedItem = FeedFactory.createBodyItem(parent.getContext(), FeedFactory.getTplId
                            (viewType));
                    if (feedItem == null) {
                        feedItem = new BaseFeedItem(parent.getContext());
                    }
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    feedItem.setLayoutParams(layoutParams);
                    feedItem.setFeedCommandExecutor(mCommandExecutor);
                    holder = new Holder(feedItem);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            switch (holder.getItemViewType()) {
                case TYPE_END:
                    PtrDefaultFooter footView = (PtrDefaultFooter) holder.itemView;

                    // END_TYPE_HIDE, and any unknown value, keeps the footer row in the list but
                    // sets it to GONE.
                    switch (endType) {
                        case END_TYPE_COMPLETE:
                            footView.setVisibility(View.VISIBLE);
                            footView.setStatus((byte) 2);
                            break;
                        case END_TYPE_ERROR:
                            footView.setVisibility(View.VISIBLE);
                            footView.setStatus((byte) 3);
                            break;
                        default:
                            footView.setVisibility(View.GONE);
                            break;
                    }
                    break;

                case TYPE_HEARD:
                    break;
                case TYPE_EMPTY:
                    break;
                default:
                    BaseFeedItem feedItem = (BaseFeedItem) holder.itemView;
                    FeedItemContentPOJO feedPOJO;
                    // Undoes the header offset so the position points into the snapshot.
                    if (isAddHeaderView)
                        feedPOJO = mFeedItemContentList.get(position - 1);
                    else
                        feedPOJO = mFeedItemContentList.get(position);

                    feedItem.bindData(feedPOJO);
                    feedItem.setMarginTop(feedPOJO.getMarginTop());
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The footer row always counts, so an empty snapshot still has one or two rows.
            return isAddHeaderView ? getDataCount() + 2 : getDataCount() + 1;
        }

        private int getDataCount() {
            return mFeedItemContentList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions are checked in order: header at 0, footer at the last position, then
            // content. A snapshot item with no usable template becomes a bare empty view.
            if (position == 0 && isAddHeaderView) {
                return TYPE_HEARD;
            } else if (position == getItemCount() - 1) {
                return TYPE_END;
            } else {
                Integer outerViewType = null;
                int pos = position;
                if (isAddHeaderView) pos = position - 1;

                FeedItemContentPOJO feedPOJO = mFeedItemContentList.get(pos);

                if (feedPOJO.getTitle() == null && feedPOJO.getBody() == null) {
                    return TYPE_EMPTY;
                }

                // A "bd_web_0" body with an empty URL is shown as an empty row.
                if (TextUtils.equals(feedPOJO.getBodyTplId(), "bd_web_0") && TextUtils.isEmpty(feedPOJO.getBody()
                        .getUrl())) {
                    return TYPE_EMPTY;
                }

                // When both a title and a body exist, the body's template decides the view type. A
                // template id missing from the map falls back to TYPE_EMPTY.
                if (feedPOJO.getTitle() != null) {
                    outerViewType = FeedFactory.TEMPLATE_2_VIEW_TYPE.get(feedPOJO.getTitle().getTplId());
                }

                if (feedPOJO.getBody() != null) {
                    outerViewType = FeedFactory.TEMPLATE_2_VIEW_TYPE.get(feedPOJO.getBody().getTplId());
                }
                return outerViewType == null ? TYPE_EMPTY : outerViewType.intValue();
            }
        }

        static class Holder extends RecyclerView.ViewHolder {

            Holder(View itemView) {
                super(itemView);
            }
        }
    }


    /*--------------------------------------------------监听类-------------------------------*/
    public interface Listener {
        void onRefresh();

        void onLoadMore();

        void onRatioLoadMore();
    }


    /**
     * Forwards child clicks to the host's ModeChildClickInterface. If none is set, the click is
     * dropped.
     */
    private class OnBdTs0FeedItemClicKListener implements FeedCommandExecutor.BdTs0FeedItemClicKInterface {

        @Override
        public void onChildClickTouched(FeedItemBodyChildDataPOJO feedItemBodyChildDataPOJO) {
            if (modeChildClickInterface != null) {
                modeChildClickInterface.onModeChildClick(feedItemBodyChildDataPOJO);
            }
        }
    }

    /**
     * Logs every touched command through LogUtil and does nothing else.
     */
    private static class OnCommandTouchedListener implements FeedCommandExecutor.OnCommandTouchedListener {

        @Override
        public void onCommandTouched(FeedItemCommandDataPOJO data) {
            LogUtil.logIndexFeedItemClick(data);
        }
    }

    /**
     * onScrolled also receives the feed item at the first visible row, mapped through the header
     * offset and clamped to the primary list.
     */
    public interface RecycleViewOnScrollListener {


        void onScrolled(FeedItemContentPOJO
                                pojo, LinearLayoutManager layoutManager, RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }

    /**
     * 需要在切换状态栏展开收缩时判断handle是否可以滑动
     */
    public interface AppBarLayoutScroll {
        /**
         * Checked on every pull. False blocks pull-to-refresh.
         */
        boolean isOpen();
    }

    public interface ModeChildClickInterface {
        void onModeChildClick(FeedItemBodyChildDataPOJO itemBodyChildDataPOJO);
    }

    /**
     * Returning true from onRequestChildFocus tells RecyclerView that focus was handled, so a
     * child taking focus does not scroll the list. IndexOutOfBoundsException thrown during layout
     * is caught and printed, so that layout pass is skipped rather than thrown to the caller.
     */
    private static class CustomLinearLayoutManager extends LinearLayoutManager {
        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
            return true;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }
    }
}
