/*
 * Shows the bookstore as a web page inside a pull-to-refresh layout, with a list and a sticky
 * header. onCreateView registers with EventBus, builds the views, then creates IndexPresenterImpl
 * and starts it. The presenter updates the screen through the BookStoreView callbacks loadUrl,
 * reloadUrl, showError and showToast. Each EventBus event is forwarded to the presenter on the
 * main thread. Scrolling the list fades in the title and status bars based on the first item's
 * offset. Coming back to the page more than three minutes after the last load triggers a refresh.
 */
package com.pririfen.seller.bookstore.index;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.ptr.PtrHeaderConfigurator;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.bean.EnterMessageListEvent;
import com.pririfen.seller.bookstore.bean.ListenNumChangeEvent;
import com.pririfen.seller.bookstore.record.BookStoreRecordEvent;
import com.pririfen.seller.bookstore.record.BookStoreRecordManager;
import com.pririfen.seller.bookstore.view.MyLinearLayoutManager;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.player.bean.AudioPlayerEvent;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.template.bean.RecordTabSelectEvent;
import com.pririfen.seller.ui.fragment.CubeFragment;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.view.sticky.StaLayout;
import com.pririfen.seller.web.util.WebViewHelper;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.pririfen.service.dvdaccount.AccountManager;
import com.tencent.smtt.sdk.WebView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书城fragment h5
 */
public class BookStoreIndexFragment extends CubeFragment implements BookStoreView {
    //书城web
    private WebView webView;
    private StaLayout staLayout;
    //状态栏
    private RelativeLayout stateBar;
    private RelativeLayout titleBar;
    //刷新时间
    private long lastRefreshTime;
    /**
     * Last known top of the list's first item, in pixels. It is 0 or negative as the list scrolls
     * up, and it keeps its old value while that item is off screen.
     */
    private int titleOffset;

    private BookStorePresenter presenter;
    private RecyclerView recyclerView;
    private MyLinearLayoutManager layoutManager;
    /**
     * Shared by loadingLayout and RefreshHandler so the handler can read the current drag offsets.
     */
    private final PtrIndicator ptrIndicator = new PtrIndicator();
    private PtrFrameLayout loadingLayout;

    private View errorView;
    private TextView errorTitle;
    private TextView errorMsg;
    private PtrFrameLayout webLoadingLayout;

    // 初始化一些布局
    private void initViews(View rootView) {
        //初始化web
        webView = rootView.findViewById(R.id.wv_course_home);
        // The helper instance is not kept; only the web view it was given stays referenced here.
        new WebViewHelper(webView, getActivity(), null);
        // Setting a click listener makes the title clickable, so it takes taps even though the
        // listener does nothing.
        View title = rootView.findViewById(R.id.ll_book_store_title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //回退
        View back = rootView.findViewById(R.id.iv_go_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        //记录
        View record = rootView.findViewById(R.id.iv_record);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user gets a record refresh through the BookStoreRecordManager
                // singleton; anyone else is sent to the login screen. The entry is logged in both
                // cases.
                if (AccountManager.getInstance().isLoggedIn()) {
                    BookStoreRecordManager.getInstance().refresh();
                } else {
                    //未登录时打开登录页
                    Intent intent = new Intent(getActivity(), DVDLoginActivity.class);
                    // The extra key and value are plain strings that the login screen has to
                    // match.
                    intent.putExtra("extra_fragment", "login");
                    getActivity().startActivity(intent);
                }
                LogUtil.logBookStoreEnter();
            }
        });
        titleBar = rootView.findViewById(R.id.rl_book_store_title);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_book_store_list);
        loadingLayout = rootView.findViewById(R.id.pfl_book_store_loading);
        webLoadingLayout = rootView.findViewById(R.id.pfl_book_store_web_loading);
        errorView = rootView.findViewById(R.id.il_no_network_page);
        errorTitle = errorView.findViewById(R.id.tv_material_status_error_title);
        errorMsg = errorView.findViewById(R.id.tv_material_status_error_msg);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is assigned in onCreateView right after initViews returns, so it is
                // set before any tap reaches this listener.
                presenter.refresh();
            }
        });
        // Starts hidden; loadUrl and reloadUrl show it once a non-empty url arrives.
        webLoadingLayout.setVisibility(View.GONE);
        staLayout = rootView.findViewById(R.id.sta_book_store);
        // Must run after staLayout is found, because initStateBar sets staLayout's offset.
        initStateBar(rootView);
        layoutManager = new MyLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        PtrHeaderConfigurator headerConfigurator = new PtrHeaderConfigurator(getActivity());
        headerConfigurator.configure(loadingLayout);
        // Attaching the shared indicator lets RefreshHandler.checkCanDoRefresh compare vertical
        // and horizontal drag.
        loadingLayout.setPtrIndicator(ptrIndicator);
        headerConfigurator.setPtrHandler(new RefreshHandler());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findViewByPosition returns null once item 0 has scrolled out of view, and then
                // titleOffset keeps its last value.
                if (layoutManager.findViewByPosition(0) != null) {
                    titleOffset = layoutManager.findViewByPosition(0).getTop();
                }

                // Alpha is -titleOffset / 50dp. At the top the offset is 0, giving alpha 0
                // (invisible). Scrolled 25dp up, the top is -25dp, giving 0.5. At 50dp up it
                // reaches 1.
                titleBar.setAlpha(-(float) titleOffset / ScreenUtils.dpToPx(50.0F));
                stateBar.setAlpha(-(float) titleOffset / ScreenUtils.dpToPx(50.0F));
            }
        });
        hideErrorState();
    }

    private void initStateBar(View rootView) {
        stateBar = rootView.findViewById(R.id.rl_book_store_state_bar);
        //设置状态栏的颜色
        StatusBarUtil.setStatusBarBackground(stateBar, 0xfffafafa);
        // KITKAT_WATCH (API 20) and above counts as full screen here. The status-bar placeholder
        // takes the real status bar height, and the sticky offset becomes that height plus 45dp.
        // Below API 20 the placeholder is hidden and the offset is just 45dp.
        boolean isFullScreen = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
        if (isFullScreen) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            // When the reported height is 0 or less, the layout params and sticky offset are left
            // unchanged, yet the bar is still made visible.
            if (statusBarHeight > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stateBar.getLayoutParams();
                layoutParams.height = statusBarHeight;
                stateBar.setLayoutParams(layoutParams);
                staLayout.setOffset(statusBarHeight + ScreenUtils.dpToPx(45.0F));
            }
            stateBar.setVisibility(View.VISIBLE);
        } else {
            staLayout.setOffset(ScreenUtils.dpToPx(45.0F));
            stateBar.setVisibility(View.GONE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_store, container, false);
        // onCreateView can run again while this instance stays registered, and registering twice
        // makes EventBus throw, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(rootView);
        // Created after initViews because it needs the recyclerView and staLayout found there.
        presenter = new IndexPresenterImpl(this, recyclerView, staLayout);
        presenter.start();
        // Starts the three-minute window that onVisible checks.
        lastRefreshTime = System.currentTimeMillis();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starting a pull calls presenter.refresh(). The spinner stops when loadUrl, reloadUrl or
     * showError calls refreshComplete.
     */
    private class RefreshHandler extends PtrDefaultHandler {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            presenter.refresh();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // && binds tighter than ||, so this reads canPullToRefresh() || (vertical drag >
            // |horizontal drag| && default check). If the presenter allows it, the pull proceeds
            // whatever the drag. Otherwise a drag of dy 30 and dx 10 passes the first test and
            // then depends on the default check, which is run on recyclerView rather than the
            // content view passed in.
            return presenter.canPullToRefresh() || BookStoreIndexFragment.this.ptrIndicator.getOffsetY() > Math.abs
                    (BookStoreIndexFragment.this.ptrIndicator.getOffsetX()) && super.checkCanDoRefresh(frame, recyclerView, header);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSelected(RecordTabSelectEvent event) {
        // Reapplies the bar alpha from the stored offset after the presenter handles the tab
        // change.
        presenter.onTabSelected(event);
        titleBar.setAlpha(-(float) titleOffset / ScreenUtils.dpToPx(50.0F));
        stateBar.setAlpha(-(float) titleOffset / ScreenUtils.dpToPx(50.0F));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStatusChange(AudioPlayerEvent event) {
        presenter.onPlayStatusChange(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent event) {
        presenter.onUserDataChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRecord(BookStoreRecordEvent event) {
        presenter.onUserRecordChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterMessageList(EnterMessageListEvent event) {
        presenter.onEnterMessageList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListenNumChanged(ListenNumChangeEvent event) {
        presenter.onListenNumChanged(event);
    }

    /**
     * An empty result changes nothing on screen.
     */
    @Override
    public void onEmpty() {
    }

    /**
     * The error page's visibility decides the output. A hidden page means content is still shown,
     * so only a long toast appears; a visible page gets its texts filled. With an empty message
     * the text is the formatted resource string with the code; otherwise message "Timeout" with
     * code 504 becomes "Timeout(504)".
     */
    private void showErrorState(int errorCode, String errorMessage) {
        if (errorView == null || errorView.getVisibility() != View.VISIBLE) {
            ToastUtils.showLong(TextUtils.isEmpty(errorMessage) ? ResourceUtils.getFormattedString(R.string
                    .api_error_message_with_code, errorCode) : errorMessage + "(" + errorCode + ")");
        } else {
            // With no active network the title says no network and the detail is cleared, whatever
            // the code.
            if (!NetworkUtils.isActiveNetworkAvailable(EssentialManager.getInstance().getAppContext())) {
                errorTitle.setText(R.string.no_network_error);
                errorMsg.setText(null);
            } else {
                String msg = TextUtils.isEmpty(errorMessage) ? ResourceUtils.getFormattedString(R.string
                        .api_error_message_with_code, errorCode) : errorMessage + "(" + errorCode + ")";
                errorTitle.setText(R.string.default_error);
                errorMsg.setText(msg);
            }
        }
    }

    /**
     * Hides the error page, restores its default no-network title with an empty detail, and shows
     * the list's refresh layout again.
     */
    private void hideErrorState() {
        errorView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorTitle.setText(R.string.no_network_error);
        errorMsg.setText("");
    }

    @Override
    public void loadUrl(String url) {
        // Both refresh layouts are completed and the error page hidden before checking the url, so
        // a pending spinner stops even when the url is empty.
        loadingLayout.refreshComplete();
        webLoadingLayout.refreshComplete();
        hideErrorState();
        // A null or empty url only hides the web loading layout; the web view keeps whatever it
        // showed before.
        if (url == null || "".equals(url)) {
            webLoadingLayout.setVisibility(View.GONE);
        } else {
            webLoadingLayout.setVisibility(View.VISIBLE);
            String fullUrl = url;
            // Relative paths get the user's shop url and a slash in front, so "book/list" becomes
            // shopUrl + "/book/list". Anything starting with "http", including https, is used as
            // is. The referer headers are built from the original url, not fullUrl.
            if (!url.startsWith("http")) {
                fullUrl = AccountManager.getInstance().getUserModel().getShopUrl() + "/" + url;
            }
            webView.loadUrl(fullUrl, WebViewHelper.getHeadersWithReferer(url));
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showError(boolean displayErrorView, int errorCode, String errorMessage) {
        loadingLayout.refreshComplete();
        webLoadingLayout.refreshComplete();
        //如果没有数据的话就显示Error的界面，否则显示Toast
        if (displayErrorView) {
            errorView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            webLoadingLayout.setVisibility(View.GONE);
        }
        // Runs after the visibility change. With displayErrorView true, showErrorState fills the
        // error page. With false it only toasts, unless the error page was already visible.
        showErrorState(errorCode, errorMessage);
    }

    @Override
    public void reloadUrl(String url) {
        loadingLayout.refreshComplete();
        webLoadingLayout.refreshComplete();
        hideErrorState();
        if (url == null || "".equals(url)) {
            webLoadingLayout.setVisibility(View.GONE);
        } else {
            webLoadingLayout.setVisibility(View.VISIBLE);
            String fullUrl = url;
            if (!url.startsWith("http")) {
                fullUrl = AccountManager.getInstance().getUserModel().getShopUrl() + "/" + url;
            }
            webView.loadUrl(fullUrl, WebViewHelper.getHeadersWithReferer(url));
        }
        // Unlike loadUrl, this also resets the refresh timer, so onVisible waits another three
        // minutes.
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        //如果刷新时间大于一定的时间就重新来一次
        if (System.currentTimeMillis() - lastRefreshTime > 1000 * 60 * 3) {
            // 1000 * 60 * 3 = 180000 ms. Returning after more than that since the last load or
            // reload refreshes the page and resets the timer.
            presenter.refresh();
            lastRefreshTime = System.currentTimeMillis();
        }
    }
}
