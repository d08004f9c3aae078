/*
 * Hosts one home tab page that can show a native feed list, a web page or an error panel, each
 * inflated lazily from its own ViewStub the first time it is shown. Pull-to-refresh and load-more
 * from whichever layout is inflated pass through one RefreshDelegate to a PullHandler supplied
 * from outside. Link taps in the web page are tracked by the userTouched flag, which is set on
 * touch release and read and cleared when the page starts navigating. Subclasses supply reload and
 * visitor-change behaviour and may override the scroll hooks. The fragment also registers for
 * EventBus events while its view exists.
 */
package com.pririfen.seller.index.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.audioplayerservice.event.NetworkChangeEvent;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ImageLoader;
import com.pririfen.ptr.PullHandler;
import com.pririfen.ptr.Pt2FrameLayout;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.feed.command.RecycledPoolHolder;
import com.pririfen.seller.home.FeedAdapter;
import com.pririfen.seller.index.Fragment.listener.TabFeedView;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.seller.web.util.WebViewHelper;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页子页面的抽象类, 子类负责实现具体的功能
 */
public abstract class AbstractHomeChildPageFragment extends Fragment {
    /**
     * 当显示HTML类型时
     */
    private ViewStub webStub;
    /**
     * Pull-to-refresh wrapper around the web page; null until showWebContent inflates the web
     * stub.
     */
    private Pt2FrameLayout webRefreshLayout;
    /**
     * web页面
     */
    protected ScrollWebView webView;
    private WebViewHelper webViewHelper;

    /**
     * 当显示NATIVE类型时
     */
    private ViewStub nativeStub;
    private Pt2FrameLayout nativeRefreshLayout;
    /**
     * native下的recyclerView
     */
    protected RecyclerView recyclerView;

    protected LinearLayoutManager layoutManager;

    /**
     * Created with the fragment, so both refresh layouts share one handler even before
     * setPtrListener supplies the real PullHandler.
     */
    private RefreshDelegate refreshHandler = new RefreshDelegate();

    /**
     * 错误提示
     */
    private ViewStub errorStub;
    private View errorLayout;
    private View reloadButton;
    private TextView errorMessage;

    /**
     * NATIVE适配器初始化时传入
     */
    private FeedItemListener feedData;
    protected FeedAdapter adapter;

    /**
     * HEADER标识判定
     */
    public String headerFlag = "-1";

    /**
     * Set when a touch on the web page is released and reset after each navigation check, so only
     * navigations that follow a real tap can open a new screen.
     */
    private boolean userTouched = false;

    protected View rootView;
    /**
     * An empty value means native mode, a non-empty one means web mode; onNetWorkChanged uses it
     * to pick which layout to refresh.
     */
    private String currentUrl;

    public void setFeedData(FeedItemListener feedData) {
        this.feedData = feedData;
    }

    public void setMenuItem(TabFeedView menuItem) {
        this.menuItem = menuItem;
    }

    public void setPtrListener(PullHandler listener) {
        refreshHandler.delegate = listener;
    }

    /**
     * Zero until onAttach fills it with the system touch slop.
     */
    protected int touchSlop;

    /**
     * 显示错误信息
     *
     * @param msg 错误消息提示
     */
    public void showErrorMessage(String msg) {
        // The stub's tag marks it as already inflated, because a ViewStub can be inflated only
        // once and the error views must be looked up only on the first call.
        if (errorStub.getTag() == null) {
            errorStub.setTag(true);
            errorStub.inflate();
            // initView
            errorLayout = rootView.findViewById(R.id.ll_material_status_error);
            reloadButton = rootView.findViewById(R.id.tv_material_status_error_reload);
            errorMessage = rootView.findViewById(R.id.tv_material_status_error_msg);

            // 重新加载
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReloadRequested();
                }
            });
        }
        // Later calls only update the text and show the layout that already exists.
        errorMessage.setText(msg);
        ViewUtilsKt.show(errorLayout);
    }

    /**
     * 显示NATIVE页面
     */
    public void showNativeContent() {
        // Clearing the URL switches onNetWorkChanged to refreshing the native layout.
        currentUrl = "";
        // Before the fragment is attached, nothing is inflated and nativeRefreshLayout stays null
        // for the show call below.
        if (nativeStub.getTag() == null && getActivity() != null) {
            // The native list has no web helper, so a refresh begun here has nothing to disable.
            refreshHandler.setWebViewHelper(null);
            nativeStub.setTag(true);
            nativeStub.inflate();

            nativeRefreshLayout = rootView.findViewById(R.id.ptr_index_child_web);
            // 设置监听
            nativeRefreshLayout.setPt2Handler(refreshHandler);
            // 初始化recyclerView
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_index_child);
            RecycledPoolHolder.bindRecycledPool(recyclerView);
            // Returning true from onRequestChildFocus means a child taking focus does not make the
            // list scroll to it.
            layoutManager = new SafeLinearLayoutManager(rootView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(ImageLoader.createScrollListener());
            // 监听滚动状态
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    onRecyclerScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    onRecyclerScrolled(recyclerView, dx, dy);
                    if (adapter.isLoading()) {
                        return;
                    }
                    // A negative dy means the content moved back toward the top, so only forward
                    // scrolling can start load-more.
                    if (dy < 0) {
                        // 只监听向下滑动
                        return;
                    }
                    int itemCount = layoutManager.getItemCount();
                    if (itemCount <= 0) {
                        return;
                    }
                    // 在滑动到数据的一半时, 就加载更多
                    if (layoutManager.findLastVisibleItemPosition() > itemCount / 2) {
                        PtlFrameLayout ptlFrameLayout = nativeRefreshLayout.getPtlFrameLayout();
                        // autoLoadMore runs only while the footer layout reports status 1.
                        if (ptlFrameLayout.getStatus() == 1) {
                            ptlFrameLayout.autoLoadMore(true);
                        }
                    }
                }
            });
            recyclerView.setNestedScrollingEnabled(false);

            adapter = new FeedAdapter(feedData);
            recyclerView.setAdapter(adapter);

            // With headerFlag "1" the refresh header is pushed down 40dp, and the equal negative
            // bottom margin cancels the extra space below it.
            if (nativeRefreshLayout != null && nativeRefreshLayout.getHeaderView() != null && TextUtils.equals(headerFlag, "1")) {
                ViewGroup.LayoutParams layoutParams = nativeRefreshLayout.getHeaderView().getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginLayoutParams.topMargin = ScreenUtils.dpToPx(40f);
                    marginLayoutParams.bottomMargin = -ScreenUtils.dpToPx(40f);
                    nativeRefreshLayout.getHeaderView().setLayoutParams(layoutParams);
                }

            }

        }

        ViewUtilsKt.show(nativeRefreshLayout);
    }

    /**
     * 显示Web页面
     */
    public void showWebContent() {
        // The same one-time inflation guard as the other stubs; if there is no activity yet,
        // webRefreshLayout stays null.
        if (webStub.getTag() == null && getActivity() != null) {
            FragmentActivity activity = getActivity();
            webStub.setTag(true);
            webStub.inflate();

            webRefreshLayout = rootView.findViewById(R.id.ptr_material_web);
            // 设置监听
            webRefreshLayout.setPt2Handler(refreshHandler);
            webView = (ScrollWebView) rootView.findViewById(R.id.wv_material_rollback);
            // 设置web相关
            webViewHelper = new WebViewHelper(webView, activity, null);
            // Handing the helper to the delegate lets a pull-to-refresh disable it before the
            // refresh is forwarded.
            refreshHandler.setWebViewHelper(webViewHelper);
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the release is recorded, and returning false leaves scrolling and
                    // clicks to the web view.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        userTouched = true;
                    }
                    return false;
                }
            });

            // headerFlag为"0"或空时不留顶部间距, 否则顶部留出40dp
            if (TextUtils.equals(headerFlag, "0") || headerFlag == null) {
                // The margin goes on the stub's params, and the cast assumes the stub sits in a
                // RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webStub.getLayoutParams();
                layoutParams.topMargin = 0;
                webStub.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webStub.getLayoutParams();
                layoutParams.topMargin = ScreenUtils.dpToPx(40f);
                webStub.setLayoutParams(layoutParams);
            }

            webViewHelper.setViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    try {
                        // The relative URL is made absolute before comparing it with currentUrl
                        // and before any load.
                        url = WebUrlUtil.buildFullUrl(url);
                        String[] strs = url.split("//");
                        if (strs.length > 2) {
                            userTouched = false;
                            return super.shouldOverrideUrlLoading(webView, url);
                        }
                        // A tapped link to a URL other than the current page opens a separate
                        // browser screen instead of replacing the tab content; returning true
                        // stops the in-place load.
                        if (userTouched && !TextUtils.equals(url, currentUrl)) {
                            // 仅当前台页面为MainActivity时才打开新页面
                            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                            if (topActivity instanceof MainActivity) {
                                Intent intent = new Intent(getContext(), H5BrowserActivity.class);
                                intent.putExtra("cururl", url);
                                startActivity(intent);
                                userTouched = false;
                                return true;
                            }
                        }
                        // Clearing the flag here means redirects that follow without a new tap
                        // load in place.
                        userTouched = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            });

            // All three scroll callbacks pass to the single onWebScrolled hook, so subclasses see
            // top, bottom and ordinary scrolls the same way.
            webView.setOnScrollChangeListener(new ScrollWebView.ScrollListener() {
                @Override
                public void onScrollTop(int left, int top, int oldLeft, int oldTop) {
                    onWebScrolled(webView, left, top, oldLeft, oldTop);
                }

                @Override
                public void onScrollBottom(int left, int top, int oldLeft, int oldTop) {
                    onWebScrolled(webView, left, top, oldLeft, oldTop);
                }

                @Override
                public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                    onWebScrolled(webView, left, top, oldLeft, oldTop);
                }
            });
        }

        ViewUtilsKt.show(webRefreshLayout);
    }

    protected TabFeedView menuItem;
    protected String menuId;
    protected int fragmentId;
    protected GuessStayTimer pageState;

    /**
     * headerFlag is read only when a stub is first inflated, so this must run before
     * showNativeContent or showWebContent to change the header spacing; it also replaces any
     * existing stay timer with a new one.
     */
    final void bindMenu(TabFeedView menuItem, int fragmentId, String menuId, String headerFlag) {
        this.fragmentId = fragmentId;
        this.menuItem = menuItem;
        this.menuId = menuId;
        this.headerFlag = headerFlag;
        this.pageState = GuessStayTimer.create(menuId);
    }

    /**
     * @return 错误界面是否在显示
     */
    public boolean isErrorViewShowing() {
        // These visibility checks pass possibly null views to ViewUtilsKt.isVisible, because each
        // layout exists only after its show method has run.
        return ViewUtilsKt.isVisible(errorLayout);
    }

    /**
     * @return 原生界面是否在显示
     */
    public boolean isNativeViewShowing() {
        return ViewUtilsKt.isVisible(nativeRefreshLayout);
    }

    /**
     * @return Web界面是否在显示
     */
    public boolean isWebViewShowing() {
        return ViewUtilsKt.isVisible(webRefreshLayout);
    }

    /**
     * 停止所有刷新动画
     */
    public void stopRefreshing() {
        // Refresh completion is also a point where pending tap state is dropped.
        userTouched = false;
        if (nativeRefreshLayout != null) {
            nativeRefreshLayout.complete();
        }
        if (webRefreshLayout != null) {
            // Each layout is finished only if it has been inflated.
            webRefreshLayout.refreshComplete();
        }
        if (webViewHelper != null) {
            webViewHelper.setEnabled(false);
        }
    }

    public void hideErrorView() {
        ViewUtilsKt.hide(errorLayout);
    }

    public void hideNativeView() {
        ViewUtilsKt.hide(nativeRefreshLayout);
    }

    public void hideWebView() {
        ViewUtilsKt.hide(webRefreshLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The slop is read once and kept if the fragment is attached again.
        if (this.touchSlop == 0) {
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            Log.d("AbstractHomeChildPageFr", "onAttach() called with: touchSlop = [" + touchSlop + "]");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation; it is detached from its old parent because
        // a view can have only one parent, and the stubs are looked up only the first time.
        if (rootView != null) {
            ViewUtilsKt.removeFromParent(rootView);
        } else {
            rootView = inflater.inflate(R.layout.index_child_fragment, container, false);
            errorStub = rootView.findViewById(R.id.vs_index_error);
            nativeStub = rootView.findViewById(R.id.vs_index_native);
            webStub = rootView.findViewById(R.id.vs_index_web);
        }

        // Saved ids replace the values set by bindMenu, and the current value is kept when a key
        // is absent.
        if (savedInstanceState != null) {
            menuId = savedInstanceState.getString("state_menu_id", menuId);
            fragmentId = savedInstanceState.getInt("state_fragment_id", fragmentId);
        }

        // A timer from bindMenu is kept; otherwise one is restored from the saved bundle or
        // created from menuId.
        if (pageState == null) {
            pageState = savedInstanceState == null ? GuessStayTimer.create(menuId) : GuessStayTimer.restore(savedInstanceState);
        }
        // The check avoids registering twice when the view is recreated; registration is undone in
        // onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Web resources live as long as the fragment because the root view is reused, so they are
        // released here rather than in onDestroyView.
        super.onDestroy();
        if (reloadButton != null) {
            reloadButton.setOnClickListener(null);
        }
        if (webViewHelper != null) {
            webViewHelper.release();
        }
        if (webView != null) {
            // The web view is detached from its parent before it is destroyed.
            ViewUtilsKt.removeFromParent(webView);
            webView.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChanged(NetworkChangeEvent event) {
        if (event == null) {
            return;
        }
        // Network states 1 and 2 start a refresh on the layout that matches the current mode; the
        // delegate ignores it if no PullHandler is set.
        if (event.getState() == 1 || event.getState() == 2) {
            if (TextUtils.isEmpty(currentUrl)) {
                refreshHandler.onRefreshBegin(nativeRefreshLayout);
            } else {
                refreshHandler.onRefreshBegin(webRefreshLayout);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The timer writes into the same bundle that GuessStayTimer.restore reads in onCreateView.
        if (this.pageState != null) {
            this.pageState.saveState(outState);
        }
        outState.putString("state_menu_id", menuId);
        outState.putInt("state_fragment_id", fragmentId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent event) {
        // Only a change to the visitor status key reaches the subclass hook; other account changes
        // are ignored.
        if (event.hasChangedKey("key_visitor_status")) {
            // 游客资料变更
            onVisitorStatusChanged();
        }
    }

    /**
     * Called on the main thread when the visitor status key changes.
     */
    protected abstract void onVisitorStatusChanged();

    /**
     * Empty hooks that subclasses may override; they receive every scroll event from the list or
     * the web view.
     */
    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        // nothing to do
    }

    protected void onRecyclerScrollStateChanged(RecyclerView recyclerView, int state) {
        // nothing to do
    }

    protected void onWebScrolled(View view, int x, int y, int oldx, int oldy) {
        // nothing to do
    }

    /**
     * Run when the error panel's reload button is tapped.
     */
    protected abstract void onReloadRequested();

    /**
     * Does nothing until showWebContent has inflated the web view; storing the full URL in
     * currentUrl keeps a later tap on the same URL loading in place and marks web mode for network
     * refreshes.
     */
    public void loadUrl(String url) {
        if (webView != null) {
            userTouched = false;
            url = WebUrlUtil.buildFullUrl(url);
            currentUrl = url;
            if (webViewHelper != null) {
                webViewHelper.setWebUrl(url);
            }
            // The headers come from WebViewHelper.getHeadersWithReferer for the same full URL.
            webView.loadUrl(url, WebViewHelper.getHeadersWithReferer(url));
        }
    }

    public void reloadWebView() {
        // Reset before reloading so navigations caused by the reload do not count as taps.
        userTouched = false;
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Stands in for the outside PullHandler: without one, both check methods return false so no
     * pull can begin, and each refresh first disables the current web helper.
     */
    private static class RefreshDelegate implements PullHandler {
        private PullHandler delegate;
        private WebViewHelper webHelper;

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (delegate != null) {
                if (webHelper != null) {
                    webHelper.setEnabled(false);
                }
                delegate.onRefreshBegin(frame);
            }
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return delegate != null && delegate.checkCanDoRefresh(frame, content, header);
        }

        @Override
        public void onLoadMoreBegin(PtlFrameLayout frame) {
            if (delegate != null) {
                delegate.onLoadMoreBegin(frame);
            }
        }

        @Override
        public boolean checkCanDoLoadMore(PtlFrameLayout frame, View content, View footView) {
            return delegate != null && delegate.checkCanDoLoadMore(frame, content, footView);
        }

        /**
         * Set to null when native content is shown and to the web helper when web content is
         * inflated.
         */
        public void setWebViewHelper(WebViewHelper webViewHelper) {
            this.webHelper = webViewHelper;
        }
    }

    /**
     * Keeps the list from scrolling toward a child that requests focus, by reporting the focus
     * request as already handled.
     */
    private static class SafeLinearLayoutManager extends LinearLayoutManager {

        SafeLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
        }

        @Override
        public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
            return true;
        }
    }

}
