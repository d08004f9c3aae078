/*
 * Shows one tab's web page in a web view, under a title bar styled for that tab, and reloads the
 * page on pull-to-refresh. newInstance stores the URL and tab number in the arguments, and
 * onCreate reads them back. onCreateView inflates the layout once, binds the views and runs
 * setupViews, which styles the title and status bar by tabIndex, loads the URL and sets the
 * refresh, search and back handlers. The inflated rootView is kept while the fragment's view is
 * rebuilt and is only bound again. onDestroy tears down the web view.
 */
package com.pririfen.seller.dvdbusiness.szy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.ptr.Pt2FrameLayout;
import com.pririfen.ptr.PullHandler;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.util.WebViewHelper;
import com.pririfen.service.dvdaccount.AccountManager;
import com.tencent.smtt.sdk.WebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SzyWebFragment extends Fragment {

    @Bind(R.id.wv_szy)
    WebView wvSzy;
    @Bind(R.id.pt2_home_activity_fragment)
    Pt2FrameLayout pt2FrameLayout;
    @Bind(R.id.tv_tltle)
    TextView tvTltle;
    @Bind(R.id.index_search_img)
    ImageView indexSearchImg;
    @Bind(R.id.iv_szy_back)
    ImageView ivSzyBack;
    @Bind(R.id.search_edittext)
    TextView searchEdittext;
    @Bind(R.id.rv_search)
    RelativeLayout rvSearch;
    @Bind(R.id.rl_state_bar)
    RelativeLayout rlStateBar;
    @Bind(R.id.fl_szy_title)
    FrameLayout flSzyTitle;
    @Bind(R.id.fl_syz_back)
    FrameLayout fl_syz_back;

    /**
     * The rootView outlives onDestroyView, so the web view keeps its loaded page when the
     * fragment's view is rebuilt. It is cleared only in onDestroy.
     */
    private View rootView;
    private String url;
    /**
     * The activity passes a value from 1 to 5. Any other value leaves the title bar as the layout
     * defines it, but the back icon's layout params are still applied.
     */
    private int tabIndex;

    /**
     * Ends the pull-to-refresh animation after a delay. The null check covers the task running
     * after unbind has cleared pt2FrameLayout.
     */
    private Runnable stopRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (pt2FrameLayout != null) {
                pt2FrameLayout.refreshComplete();
            }
        }
    };

    /**
     * url and tabIndex are also kept in the arguments, so a fragment rebuilt by the system
     * restores them in onCreate.
     */
    public static SzyWebFragment newInstance(int tabIndex,String url) {
        SzyWebFragment szyWebFragment = new SzyWebFragment();
        szyWebFragment.url = url;
        szyWebFragment.tabIndex = tabIndex;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("tabIndex", tabIndex);
        szyWebFragment.setArguments(args);
        return szyWebFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null only when the fragment is created without newInstance. In that
        // case url stays null and setupViews loads no page.
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            tabIndex = args.getInt("tabIndex");
        }
    }

    private void setupViews() {
        //初始化标题栏
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivSzyBack.getLayoutParams();
        // Tabs 1 and 2 get a red title bar and status bar with 0xFFFF484D, a visible search box, a
        // white title and a white back icon. Tabs 3 to 5 get a near-white bar and a dark back
        // icon, and leave the search box as the layout sets it.
        switch (tabIndex){
            case 1:
                tvTltle.setText("省状元");
                setStatusBarColor(0xFFFF484D);
                rvSearch.setVisibility(View.VISIBLE);
                tvTltle.setTextColor(0xffffffff);
                flSzyTitle.setBackgroundColor(0xFFFF484D);
                ivSzyBack.setBackgroundResource(R.drawable.icon_back_white_szy);
                // Sizes are given in dp and converted to pixels. Tab 1's back icon is 15 dp wide,
                // tab 2's is 12 dp, and tabs 3 to 5 are 20 dp square.
                layoutParams.height = ScreenUtils.dpToPx(20.0F);
                layoutParams.width = ScreenUtils.dpToPx(15.0F);
                break;
            case 2:
                tvTltle.setText("京东");
                setStatusBarColor(0xFFFF484D);
                rvSearch.setVisibility(View.VISIBLE);
                tvTltle.setTextColor(0xffffffff);
                flSzyTitle.setBackgroundColor(0xFFFF484D);
                ivSzyBack.setBackgroundResource(R.drawable.icon_back_white_szy);
                layoutParams.height = ScreenUtils.dpToPx(20.0F);
                layoutParams.width = ScreenUtils.dpToPx(12.0F);
                break;
            case 3:
                tvTltle.setText("发现");
                setStatusBarColor(0xFFFFFFFF);
                flSzyTitle.setBackgroundColor(0xFFFCFCFC);
                ivSzyBack.setBackgroundResource(R.drawable.ic_login_back);
                layoutParams.height = ScreenUtils.dpToPx(20.0F);
                layoutParams.width = ScreenUtils.dpToPx(20.0F);
                break;
            case 4:
                tvTltle.setText("攻略");
                setStatusBarColor(0xFFFFFFFF);
                flSzyTitle.setBackgroundColor(0xFFFCFCFC);
                ivSzyBack.setBackgroundResource(R.drawable.ic_login_back);
                layoutParams.height = ScreenUtils.dpToPx(20.0F);
                layoutParams.width = ScreenUtils.dpToPx(20.0F);
                break;
            case 5:
                tvTltle.setText("我的");
                setStatusBarColor(0xFFFFFFFF);
                flSzyTitle.setBackgroundColor(0xFFFCFCFC);
                ivSzyBack.setBackgroundResource(R.drawable.ic_login_back);
                layoutParams.height = ScreenUtils.dpToPx(20.0F);
                layoutParams.width = ScreenUtils.dpToPx(20.0F);
                break;
        }
        ivSzyBack.setLayoutParams(layoutParams);

        //配置webview
        WebViewHelper webViewHelper = new WebViewHelper(wvSzy, getActivity(), null);
        // An empty or null url skips loading, so the web view stays blank.
        if (!TextUtils.isEmpty(url)){
            webViewHelper.setWebUrl(url);
            wvSzy.loadUrl(url);
        }
        //下拉监听
        pt2FrameLayout.setPt2Handler(new PullHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh is marked done after a fixed 1000 ms, whether or not the reload has
                // finished. The task is posted on the refresh frame.
                frame.postDelayed(stopRefreshTask, 1000L);
                wvSzy.loadUrl(url);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the web view is scrolled to the top. Lower on
                // the page, a pull just scrolls the content.
                return !ViewUtilsKt.canScrollUp(wvSzy);
            }

            @Override
            public void onLoadMoreBegin(PtlFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoLoadMore(PtlFrameLayout frame, View content, View footer) {
                // Load-more is turned off by always returning false here.
                return false;
            }
        });
        //搜索监听
        rvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), H5BrowserActivity.class);
                // Search opens a separate H5 browser activity at the shop's search page, passed in
                // the "cururl" extra.
                intent.putExtra("cururl", AccountManager.getInstance().getUserModel().getShopUrl() + "/champion/search.html");
                startActivity(intent);
            }
        });

        //返回监听
        fl_syz_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This finishes whichever activity ActivityTracker reports as on top, which is not
                // necessarily this fragment's own activity.
                ActivityTracker.getInstance().getTopActivity().finish();
            }
        });
    }

    private void setStatusBarColor(int color) {
        StatusBarUtil.setStatusBarBackground(rlStateBar, color);
        // Below API 20 the status bar spacer is hidden. From API 20 on, its height is set to the
        // status bar height, clamped to 0: a reported 63 px stays 63, and -1 becomes 0. The cast
        // assumes the spacer's parent is a LinearLayout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            rlStateBar.setVisibility(View.GONE);
        } else {
            rlStateBar.setVisibility(View.VISIBLE);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStateBar.getLayoutParams();
            layoutParams.height = Math.max(statusBarHeight, 0);
            rlStateBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the layout and sets it up. Later calls detach the kept root from
        // its old parent, so it can be returned and attached to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_szy_web_layout, container, false);
            ButterKnife.bind(this, rootView);
            setupViews();
        } else {
            ViewUtilsKt.removeFromParent(rootView);
        }
        // Binding must run on every call, because onDestroyView's unbind nulled the fields.
        // Binding the same rootView again gives the same views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view references are cleared here. The rootView and its web view stay alive
        // until onDestroy.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        if (rootView != null) {
            // The web view is found through rootView rather than wvSzy, because wvSzy is already
            // null after onDestroyView's unbind.
            WebView webView = rootView.findViewById(R.id.wv_szy);
            if (webView != null) {
                // The web view is detached from its parent and then destroyed. rootView is then
                // set to null, so a later onCreateView would inflate a fresh layout.
                ViewUtilsKt.removeFromParent(webView);
                webView.destroy();
            }
            rootView = null;
        }
        super.onDestroy();
    }
}
