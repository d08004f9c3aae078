/*
 * Shows a pull-to-refresh web page whose address comes from skin data, and reacts to bus events by
 * scrolling or reloading. onCreateView builds the view once and caches it. Later calls detach that
 * same root and return it, so the WebView keeps its page. A pull calls the page's own refresh
 * function once one has arrived as a TextMessage2 event; before that, a pull reloads the WebView.
 * Either way, a timer closes the pull header after one second. EventBus registration spans
 * onCreateView to onDestroyView, while the helper and WebView are released in onDestroy.
 */
package com.pririfen.seller.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.ptr.PullHandler;
import com.pririfen.ptr.Pt2FrameLayout;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.NewTabGoTopEvent;
import com.pririfen.seller.command.event.TextMessage2;
import com.pririfen.seller.dvdservice.skinservice.bean.SkinBean;
import com.pririfen.seller.dvdservice.skinservice.bean.ViewListData;
import com.pririfen.seller.skin.SkinManager;
import com.pririfen.seller.ui.bean.ActivityEvent;
import com.pririfen.seller.web.util.H5Method;
import com.pririfen.seller.web.util.H5MethodDispatcher;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.seller.web.util.WebViewHelper;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.tencent.smtt.sdk.WebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFragment extends CubeFragment implements H5MethodDispatcher {

    private View rootView;
    private WebView webView;
    private WebViewHelper webViewHelper;
    private Pt2FrameLayout pullLayout;
    /**
     * Cached after the first successful lookup. It stays null while the skin list has fewer than
     * three entries, so getActivityUrl retries the lookup on each call.
     */
    private String activityUrl;
    /**
     * Set by an ActivityEvent that asks for a refresh, and cleared by the next onResume that acts
     * on it.
     */
    private boolean needReload;
    private TextMessage2 webRefreshCallback;
    /**
     * Ends the pull animation on a fixed delay, without waiting for the page to finish loading.
     */
    private Runnable finishRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (pullLayout != null) {
                pullLayout.refreshComplete();
            }
        }
    };
    /**
     * Turns true on the first non-null TextMessage2 event and is not reset, so from then on every
     * pull goes to the page's callback.
     */
    private boolean hasRefreshCallback = false;

    /**
     * Reads the address from the third list entry of skin bean "10". Example: a list of five
     * entries uses index 2, while a list of two leaves activityUrl null and passes null to
     * buildFullUrl. The entry is cast to ViewListData, so any other type there throws
     * ClassCastException.
     */
    private String getActivityUrl() {
        if (activityUrl == null) {
            SkinBean activityBean = SkinManager.getInstance().getSkinBean("10");
            if (activityBean != null && activityBean.getListData() != null && activityBean.getListData().size() >= 3) {
                ViewListData viewListData = (ViewListData) activityBean.getListData().get(2);
                activityUrl = viewListData.getShowActivityUrl();
            }
        }
        return WebUrlUtil.buildFullUrl(activityUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guarded because onCreateView runs again whenever the view is recreated, and EventBus
        // rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The cached root must leave its old parent before the framework adds it again. Returning
        // early keeps the loaded page and the existing pull handler.
        if (rootView != null) {
            ViewUtilsKt.removeFromParent(rootView);
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_activity_web, container, false);
        pullLayout = rootView.findViewById(R.id.pt2_home_activity_fragment);
        pullLayout.setPt2Handler(new PullHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Cancelling first means a repeated pull restarts the one-second timer instead of
                // queueing a second completion.
                ptrFrameLayout.removeCallbacks(finishRefreshTask);
                ptrFrameLayout.postDelayed(finishRefreshTask, 1000);
                if (hasRefreshCallback) {
                    JSONObject retData = new JSONObject();
                    try {
                        retData.put("code", String.valueOf(1));
                        // Example: callback text refresh gives javascript:refresh({"code":"1"}).
                        String url = "javascript:" + webRefreshCallback.getText() + "(" + retData.toString() + ")";
                        webView.loadUrl(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    String url = getActivityUrl();
                    webView.reload();
                }
            }

            @Override
            public void onLoadMoreBegin(PtlFrameLayout ptlFrameLayout) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                // A pull starts only when the WebView is already scrolled to its top.
                return !ViewUtilsKt.canScrollUp(webView);
            }

            @Override
            public boolean checkCanDoLoadMore(PtlFrameLayout pt2FrameLayout, View view, View view2) {
                // Always false, so load-more is disabled and onLoadMoreBegin stays empty.
                return false;
            }
        });
        webView = rootView.findViewById(R.id.web_activity_fragment);
        webViewHelper = new WebViewHelper(webView, getActivity(), null);
        // Set before the first load so H5 calls from the page reach dispatchH5Method.
        webViewHelper.setH5Dispatcher(this);
        String url = getActivityUrl();
        if (webViewHelper != null) {
            webViewHelper.setWebUrl(url);
        }
        // The first load sends a Referer header built from the same URL; pull refreshes without a
        // callback use reload instead.
        webView.loadUrl(url, WebViewHelper.getHeadersWithReferer(url));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released before the WebView it was built on is destroyed.
        if (webViewHelper != null) {
            webViewHelper.release();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so bus events reach the fragment only while
        // its view exists.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickTab(NewTabGoTopEvent event) {
        // Scrolls the page back to its top on each NewTabGoTopEvent.
        webView.scrollTo(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload deferred by an ActivityEvent runs here, once, when the fragment resumes.
        if (needReload) {
            needReload = false;
            if (webView != null) {
                webView.reload();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent event) {
        // A change in account data reloads the current page at once.
        if (webView != null) {
            webView.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webRefreshEvent(TextMessage2 callback) {
        // Keeps only the most recent callback; a null event is ignored and leaves the previous
        // callback in place.
        if (callback != null) {
            hasRefreshCallback = true;
            webRefreshCallback = callback;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(ActivityEvent event) {
        // An event with needRefresh defers the reload to the next onResume; any other event,
        // including null, reloads immediately.
        if (event != null && event.isNeedRefresh()) {
            needReload = true;
        } else {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    @Override
    public boolean dispatchH5Method(H5Method method) {
        // Returns false for every method, so this fragment handles no H5 call itself.
        return false;
    }
}
