/*
 * Fragment screen for material content that shows one of three lazily inflated views: a tabbed
 * native pager, a pull-to-refresh web page, or an error view with a reload button. A MaterialModel
 * created once in onViewCreated drives it, and its results arrive through loaderCallback.
 * updateUIBy turns a result into either the web page or the tab menus, while a failure shows the
 * error view only when nothing else is on screen. Each tab after the first gets its own
 * MaterialModel sharing the same callback, and all loaders are detached and released in onDestroy.
 */
package com.pririfen.seller.material;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvduikit.tablayout.SlidingTabLayout;
import com.pririfen.ptr.Pt2FrameLayout;
import com.pririfen.ptr.PullHandler;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.CollegeGoTopEvent;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.material.model.MaterialMenu;
import com.pririfen.seller.ui.activity.VSearchActivity;
import com.pririfen.seller.ui.fragment.CubeFragment;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UmengUtil;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.seller.web.util.WebViewHelper;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.tencent.smtt.sdk.WebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialFragmentV3 extends CubeFragment {

    private View rootView;
    private ViewStub errorStub;
    private View errorView;
    private ViewStub webStub;
    private Pt2FrameLayout webRefresh;
    private WebView webView;
    private WebViewHelper webViewHelper;
    private ViewStub nativeStub;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private MaterialPagerAdapter pagerAdapter;

    private MaterialModel materialLoader;
    private MaterialChildFragment currentChildFragment;
    /**
     * Shared by the main loader and every tab loader the pager creates, so each handler checks
     * which loader reported before changing the screen.
     */
    MaterialModel.Listener loaderCallback = new MaterialModel.Listener() {

        @Override
        public void onComplete(MaterialModel loader) {
            updateUIBy(loader);
            if (webRefresh != null) {
                // The pull-to-refresh header is closed on both success and failure, since pulling
                // it starts materialLoader.refresh.
                webRefresh.refreshComplete();
            }
        }

        @Override
        public void onError(MaterialModel loader, Throwable throwable) {
            updateErrorUI(loader);
            if (webRefresh != null) {
                webRefresh.refreshComplete();
            }
        }

        @Override
        public void onMoreLoaded(MaterialModel loader, List<FeedItemContent> items) {
            // do nothing
        }

        @Override
        public void onMoreError(MaterialModel loader, Throwable throwable) {
            // do nothing
        }

    };

    /**
     * 初始化状态栏
     */
    private void initStatusBar(){
        RelativeLayout layout = rootView.findViewById(R.id.rl_state_bar);
        StatusBarUtil.setStatusBarBackground(layout, 0x95FFFFFF);

        // Below API 20 (KITKAT_WATCH) the status bar strip is hidden. Otherwise its height is set
        // to the measured status bar height, or left as laid out when that height is not positive.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            layout.setVisibility(View.GONE);
        } else {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            if (statusBarHeight > 0){
                // The cast requires the strip's parent in the layout to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.height = statusBarHeight;
                layout.setLayoutParams(layoutParams);
            }
            layout.setVisibility(View.VISIBLE);
        }
    }

    private void updateErrorUI(MaterialModel loader) {
        // Errors from tab loaders are ignored; only the main loader's failure can switch screens.
        if (loader != materialLoader) {
            return;
        }
        // The error view replaces the content only when there are no tab menus and the web page is
        // not showing, so a failed refresh keeps content that is already visible.
        if ((pagerAdapter == null || pagerAdapter.menus.isEmpty())
                && (webRefresh == null || webRefresh.getVisibility() != View.VISIBLE)) {
            hideNativeView();
            hideWebView();
            hideErrorView();
            showErrorView();
        }
    }

    private void updateUIBy(MaterialModel loader) {
        // A result with a web URL from the main loader switches to the web page and clears the tab
        // menus. The same result from a tab loader triggers a main refresh, so the switch happens
        // when the main loader reports it.
        if (loader.hasWebUrl()) {
            if (loader == materialLoader) {
                hideNativeView();
                hideErrorView();
                setMenus(null);
                showWebView();
                loadWebPage(loader.getWebUrl());
            } else {
                materialLoader.refresh();
            }
        } else {
            // Native menus are taken only from the main loader; a tab loader's result without a
            // URL changes nothing here.
            if (loader == materialLoader) {
                hideWebView();
                hideErrorView();
                showNativeView();
                setMenus(loader.getMenuList());
            }
        }
    }

    public void loadWebPage(String weburl) {
        if (webView != null) {
            // The URL is expanded to a full URL, passed to the helper, and loaded with the headers
            // WebViewHelper builds for it. Nothing happens while the web view has not been
            // inflated.
            String urlStr = WebUrlUtil.buildFullUrl(weburl);
            if (webViewHelper != null){
                webViewHelper.setWebUrl(urlStr);
            }
            Map<String, String> headers = WebViewHelper.getHeadersWithReferer(urlStr);
            webView.loadUrl(urlStr, headers);
        }
    }

    public void showErrorView() {
        // A ViewStub can be inflated only once, so the stub's tag records that inflation and later
        // calls reuse the views it produced.
        if (errorStub.getTag() == null) {
            errorStub.setTag(Boolean.TRUE);
            errorStub.inflate();
            errorView = rootView.findViewById(R.id.ll_material_status_error);
            // set listeners
            View errorBtn = rootView.findViewById(R.id.tv_material_status_error_reload);
            errorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reload restarts the main loader, whose result then picks the view to show.
                    if (materialLoader != null) {
                        materialLoader.refresh();
                    }
                }
            });
        }
        ViewUtilsKt.show(errorView);
    }

    public void showNativeView() {
        // Same one-time inflation guard as the error view. The tab layout, pager and adapter exist
        // only after this first call, and setMenus returns early until then.
        if (nativeStub.getTag() == null) {
            nativeStub.setTag(Boolean.TRUE);
            // inflate
            nativeStub.inflate();
            // init views
            tabLayout = rootView.findViewById(R.id.stl_index_material);
            tabLayout.setBackgroundColor(ResourceUtils.getColor(R.color.white));
            tabLayout.setTabColors("0xFF5A3C", "0xFF5A3C", "0x333333"); // text tabs are white unless coloured
            tabLayout.setTabClickIndexInterface(new SlidingTabLayout.OnTabClickListener() {
                @Override
                public void onTabClick(int index) {
                    ArrayList<MaterialMenu> menus = pagerAdapter == null ? null : pagerAdapter.menus;
                    // Logs the tapped tab's menu id only once menus are loaded.
                    if (!CollectionUtils.isEmpty(menus)) {
                        LogUtil.logMaterialClick(menus.get(index).getMenuId());
                    }
                }
            });
            viewPager = rootView.findViewById(R.id.vp_material_content);
            pagerAdapter = new MaterialPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            tabLayout.setViewPager(viewPager);
            pagerAdapter.notifyDataSetChanged();
        }
        ViewUtilsKt.show(tabLayout);
        ViewUtilsKt.show(viewPager);
    }

    public void showWebView() {

        Object webTag = webStub.getTag();
        FragmentActivity activity = getActivity();
        // The web view helper needs the hosting activity, so inflation waits until one is
        // available; webRefresh and webView are assigned together here.
        if (webTag == null && activity != null) {
            webStub.setTag(Boolean.TRUE);
            webStub.inflate();

            webRefresh = rootView.findViewById(R.id.ptr_material_web);
            webView = rootView.findViewById(R.id.wv_material_rollback);
            webViewHelper = new WebViewHelper(webView, activity, null);
            webRefresh.setPt2Handler(new PullHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Pulling reloads through the main loader, and loaderCallback closes the
                    // header when it reports.
                    if (materialLoader != null) {
                        materialLoader.refresh();
                    }
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Pull is allowed only when the content cannot scroll further up, that is,
                    // when it is already at the top.
                    return !content.canScrollVertically(-1);
                }

                @Override
                public void onLoadMoreBegin(PtlFrameLayout frame) {
                    // do nothing
                }

                @Override
                public boolean checkCanDoLoadMore(PtlFrameLayout frame, View content, View footer) {
                    // Load more is always off for the web page.
                    return false;
                }
            });
        }
        ViewUtilsKt.show(webRefresh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onDestroyView unregisters, so a recreated view registers again here. The check avoids a
        // second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (rootView != null) {
            // The kept root view may still belong to the previous container. It is detached so it
            // can be returned and attached again with its stubs, inflated views and web page
            // intact.
            ViewUtilsKt.removeFromParent(rootView);
            return rootView;
        }
        rootView = inflater.inflate(R.layout.material_fragment, container, false);
        // init ui
        // 状态栏
        initStatusBar();

        errorStub = rootView.findViewById(R.id.vs_material_error);
        webStub = rootView.findViewById(R.id.vs_material_web);
        nativeStub = rootView.findViewById(R.id.vs_material_native);

        // Search opens from the top tracked activity rather than the fragment's own, and only when
        // one exists.
        rootView.findViewById(R.id.ll_lesson_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtil.onEventByResId(view.getContext(), R.string.um_live_search);
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                if (activity != null){
                    Intent intent = new Intent(activity, VSearchActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        return rootView;
    }

    /**
     * Listeners are removed from every loader so that late results no longer reach this fragment,
     * and each loader's thread is ended.
     * The WebViewHelper is released here, not in onDestroyView, because the web view lives in the
     * kept root view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (materialLoader != null) {
            materialLoader.removeListener(loaderCallback);
            materialLoader.release();
        }

        if (pagerAdapter != null) {
            pagerAdapter.releaseLoaders();
        }

        if (webViewHelper != null){
            webViewHelper.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickTab(CollegeGoTopEvent event) {
        // Double-tap-to-top scrolls the current tab page when the pager is showing, otherwise
        // scrolls the web page to its origin; with neither showing, nothing happens.
        if (viewPager != null && viewPager.getVisibility() == View.VISIBLE) {
            if (this.currentChildFragment != null) {
                this.currentChildFragment.scrollToTop();
            }
        } else if (webRefresh != null && webRefresh.getVisibility() == View.VISIBLE) {
            webView.scrollTo(0, 0);
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // The loader is created only once per fragment instance, and a recreated view reuses it.
        // Cached data is requested before the refresh.
        if (materialLoader == null) {
            materialLoader = new MaterialModel(rootView.getContext());
            materialLoader.addListener(loaderCallback);
            // request data
            materialLoader.loadCache();
            materialLoader.refresh();
        }
    }

    public void hideErrorView() {
        ViewUtilsKt.hide(errorView);
    }

    public void hideNativeView() {
        ViewUtilsKt.hide(tabLayout);
        ViewUtilsKt.hide(viewPager);
    }

    public void hideWebView() {
        ViewUtilsKt.hide(webRefresh);
    }

    /**
     * Replaces the tab menus with the given list, with null or empty leaving no tabs. tabLayout is
     * non-null whenever pagerAdapter is, because showNativeView creates both.
     */
    public void setMenus(List<MaterialMenu> menus) {
        if (pagerAdapter == null) {
            return;
        }
        pagerAdapter.menus.clear();
        if (menus != null && !menus.isEmpty()) {
            pagerAdapter.menus.addAll(menus);
        }
        tabLayout.refresh();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Pager over the current menus, building one MaterialChildFragment per menu. Page 0 reuses the
     * main loader, while every other page builds a loader for its own menu.
     */
    private class MaterialPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<MaterialMenu> menus = new ArrayList<>();
        private ArrayList<MaterialModel> loaders = new ArrayList<>();

        public MaterialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MaterialModel loader;
            // Position 0 uses the fragment's own loader rather than one built for menus.get(0).
            if (position == 0) {
                loader = materialLoader;
            } else {
                // Every created loader is recorded so that releaseLoaders can detach the shared
                // callback and end its thread later.
                loader = new MaterialModel(getContext(), menus.get(position));
                loader.addListener(loaderCallback);
            }
            loaders.add(loader);
            return MaterialChildFragment.newInstance(loader);
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public long getItemId(int position) {
            // The menu id keys the page's fragment when it parses as a long, otherwise the
            // position does. For example, id "12" gives 12, and an unparsable id at position 3
            // gives 3.
            return StringUtilsKt.parseLongOrDefault(menus.get(position).getMenuId(), (long) position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null menu gets an empty title.
            return menus.get(position) == null ? "" : menus.get(position).getTitle();
        }

        void releaseLoaders() {
            ArrayList<MaterialModel> loaders = pagerAdapter.loaders;
            // Clearing after release means a second call does nothing.
            if (loaders != null && loaders.size() > 0) {
                for (MaterialModel loader : loaders) {
                    loader.removeListener(loaderCallback);
                    loader.release();
                }
                loaders.clear();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop every page on notifyDataSetChanged, so a new menu
            // list rebuilds all pages. Pages whose id is unchanged reattach the fragment already
            // kept under that id.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Tracks the page now in front, so onDoubleClickTab scrolls the right child.
            if (object instanceof MaterialChildFragment) {
                currentChildFragment = (MaterialChildFragment) object;
            }
        }
    }
}
