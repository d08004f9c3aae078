/*
 * A home sub-tab page that shows either a web page or a native feed list, depending on whether
 * SecondPageModel reports a web URL. The model is created once in onViewCreated, filled from cache
 * and then refreshed, and it reports back through loadListener. ptrListener turns pull-to-refresh
 * and load-more into model calls. Scroll events from either view pause or refresh menuItem, and
 * recycler scrolls also update pageState's stay timing through setRefreshing. Feed item actions go
 * through LoginGuardAdapter.
 */
package com.pririfen.seller.index.Fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.ptr.PullHandler;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.seller.index.Fragment.listener.TabFeedView;
import com.pririfen.seller.index.Fragment.model.PageCallback;
import com.pririfen.seller.index.Fragment.model.SecondPageModel;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class SecondPageFragment extends AbstractHomeChildPageFragment implements TabFeedView.FeedItemView {


    /**
     * Null until onViewCreated; the null check there keeps one model across view recreation, so
     * null-checking methods do nothing before then.
     */
    private SecondPageModel guessModel;


    private PageCallback loadListener = new PageCallback() {
        @Override
        public void onItemsLoaded(List<FeedItemContent> data) {
            // The data argument is not read: the adapter list is cleared and refilled with every
            // item the model holds.
            stopRefreshing();
            if (adapter != null) {
                adapter.getItems().clear();
                guessModel.appendItems(adapter.getItems());
                // Feed state 1 is set only once the model reports all items loaded; otherwise the
                // previous state stays.
                if (guessModel.isLoaded()) {
                    adapter.setFeedState(1);
                }
                adapter.notifyDataSetChanged();
            } else {
                Log.w("SecondPageFragment", "onLoadGuessListSuccess: check you code,it is waring");
            }
        }

        @Override
        public void onPageUpdated() {
            if (menuItem != null) {
                menuItem.reset();
            }
            // Web mode loads the URL and empties the native list. Native mode refills the list
            // from the model. Both modes reset the feed state to 0 and show a header only when
            // headerFlag equals "1".
            if (guessModel.hasWebUrl()) {
                showWebContent();
                hideNativeView();
                loadUrl(guessModel.getWebUrl());
                if (!isWebViewShowing() && isAdded() && !isHidden()) {
                    if (menuItem != null) {
                        menuItem.bindItem(fragmentId, SecondPageFragment.this);
                    }
                }
                if (adapter != null) {
                    adapter.getItems().clear();
                    adapter.setFeedState(0);
                    adapter.setHasHeader(TextUtils.equals(headerFlag, "1"));
                    adapter.notifyDataSetChanged();
                }
            } else {
                showNativeContent();
                hideWebView();
                if (!isNativeViewShowing() && isAdded() && !isHidden()) {
                    if (menuItem != null) {
                        menuItem.bindItem(fragmentId, SecondPageFragment.this);
                    }
                }
                if (adapter != null) {
                    adapter.getItems().clear();
                    guessModel.appendItems(adapter.getItems());
                    adapter.setFeedState(0);
                    adapter.setHasHeader(TextUtils.equals(headerFlag, "1"));
                    adapter.notifyDataSetChanged();
                }
            }
            // Both branches finish by stopping the refresh spinner and hiding any error view.
            stopRefreshing();
            hideErrorView();
        }

        @Override
        public void onPageError(String errorMessage) {
            if (menuItem != null) {
                menuItem.reset();
            }
            stopRefreshing();
            // A full-page error is shown only in native mode with an empty list; otherwise
            // existing content stays and the message becomes a toast.
            if (!guessModel.hasWebUrl() && adapter != null && adapter.getDataSize() == 0) {
                showErrorMessage(errorMessage);
                return;
            }
            ToastUtils.showShort(errorMessage);
        }

        @Override
        public void onGuessError(String errorMessage) {
            stopRefreshing();
            // Feed state 2 marks a failed guess-body load, alongside 0 after a page update and 1
            // when everything is loaded.
            adapter.setFeedState(2);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onTimeshopLoaded(String menuId) {

        }

        @Override
        public void onTimeshopError(String errorMessage) {

        }
    };
    private PullHandler ptrListener = new PullHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // A pull refreshes the web view when it is showing and always asks the model for a
            // fresh first page.
            if (isWebViewShowing()) {
                webView.reload();
            }
            guessModel.refreshFirstPage();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Refresh is refused while menuItem can load more or an error is shown. Otherwise it
            // is allowed only when the visible content cannot scroll further up.
            if (menuItem != null && menuItem.canLoadMore()) {
                return false;
            }
            if (isErrorViewShowing()) {
                return false;
            }
            if (isNativeViewShowing()) {
                return !recyclerView.canScrollVertically(-1);
            } else if (isWebViewShowing()) {
                return !webView.canScrollVertically(-1);
            }
            return false;
        }

        @Override
        public void onLoadMoreBegin(PtlFrameLayout frame) {
            guessModel.loadGuessBody();
        }

        @Override
        public boolean checkCanDoLoadMore(PtlFrameLayout frame, View content, View footer) {
            // Load-more needs native mode, no menu content, the list scrolled to its bottom, and a
            // model that has not loaded everything.
            return (menuItem == null || menuItem.isEmpty())
                    && isNativeViewShowing()
                    && !recyclerView.canScrollVertically(1)
                    &&
                    !guessModel.isLoaded();
        }
    };


    public static SecondPageFragment newInstance(TabFeedView tab, int id, String menuId, String headerFlag) {
        SecondPageFragment tabNoon = new SecondPageFragment();
        tabNoon.bindMenu(tab, id, menuId, headerFlag);
        return tabNoon;
    }

    @Override
    public void setRefreshing(boolean expectCtl) {
        if (guessModel != null &&
                (guessModel.hasWebUrl() || guessModel.getItemCount() < 0)) {
            if (pageState != null) {
                pageState.reset();
            }
        } else if (expectCtl) {
            if (pageState != null) {
                pageState.reportLeave();
            }
        } else if (pageState != null && guessModel != null && layoutManager != null) {
            int lastVisibleItem = layoutManager.findFirstVisibleItemPosition() - 1;
            int lastCompletelyVisibleItem = layoutManager.findLastVisibleItemPosition() - 1;
            if (lastCompletelyVisibleItem <= guessModel.getItemCount()) {
                pageState.reportLeave();
            } else if (lastVisibleItem > guessModel.getItemCount()) {
                pageState.markScroll();
            }
        }
    }


    @Override
    public void reloadPage() {
        // Does nothing before the model exists; a web page is reloaded as well as the model
        // refresh.
        if (guessModel != null) {
            if (guessModel.hasWebUrl()) {
                reloadWebView();
            }
            guessModel.refreshFirstPage();
        }
    }

    @Override
    public View getContentView() {
        if (isWebViewShowing()) {
            return webView;
        } else if (isNativeViewShowing()) {
            return recyclerView;
        }
        // Neither view showing, for example before the model has reported, gives null.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pull handler and the login-guarded dispatcher are installed before the superclass
        // builds the view.
        setPtrListener(ptrListener);
        setFeedData(new LoginGuardAdapter());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPageVisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (menuItem != null) {
            menuItem.selectTab(fragmentId);
        }
        if (guessModel != null) {
            guessModel.release();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (menuItem != null) {
            menuItem.bindItem(fragmentId, this);
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (guessModel == null) {
            guessModel = new SecondPageModel(view.getContext(), menuId);
            guessModel.setPageCallback(loadListener);
            // Cached items are loaded first so content can appear immediately; refreshFirstPage
            // then requests current data.
            guessModel.loadCachedFirstPage();
            guessModel.refreshFirstPage();
        }

    }

    @Override

    public boolean isWebPage() {
        if (guessModel == null) {
            return false;
        }
        return guessModel.hasWebUrl();
    }

    @Override

    protected void onReloadRequested() {
        if (guessModel.hasWebUrl()) {
            reloadWebView();
        }
        guessModel.refreshFirstPage();
    }

    @Override

    protected void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {

        super.onRecyclerScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            if (layoutManager != null) {

                // Scrolling coming to rest with item 0 fully visible pauses menuItem.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {

                    if (menuItem != null) {

                        menuItem.pause();

                    }

                }

            }

        }

    }

    @Override

    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onRecyclerScrolled(recyclerView, dx, dy);

        // Every recycler scroll re-evaluates stay timing with expectCtl false.
        setRefreshing(false);

        // Movements within touchSlop are ignored. Scrolling down (dy > 0) refreshes menuItem and
        // scrolling up pauses it.
        if (Math.abs(dy) > touchSlop) {

            if (menuItem != null) {

                if (dy > 0) {

                    menuItem.refresh();

                } else {

                    menuItem.pause();

                }

            }

        }

    }

    @Override

    protected void onVisitorStatusChanged() {


        // A change of visitor status reloads the web page if shown and refetches the first page.
        if (isWebViewShowing()) {

            webView.reload();

        }

        guessModel.refreshFirstPage();

    }

    @Override

    protected void onWebScrolled(View who, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        super.onWebScrolled(who, scrollX, scrollY, oldScrollX, oldScrollY);

        if (menuItem != null) {

            int diffy = scrollY - oldScrollY;

            // Same direction rule as the recycler list but without a slop threshold; no vertical
            // movement does nothing.
            if (diffy < 0) {

                menuItem.pause();

            } else if (diffy > 0) {

                menuItem.refresh();

            }

        }

    }

}
