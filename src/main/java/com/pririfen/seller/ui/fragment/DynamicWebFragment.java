/*
 * Shows a pull-to-refresh web page whose address is the last non-empty new-activity URL in skin
 * bean "10", and reacts to bus events by scrolling or reloading. The root view is built once and
 * returned again, detached, on later onCreateView calls, so the page survives view recreation.
 * After a TextMessage2 event arrives, each pull calls that page-supplied function. Before one
 * arrives, each pull loads the URL again with a Referer header. A one-second timer ends the pull
 * animation in both cases, and bus registration spans onCreateView to onDestroyView.
 */
package com.pririfen.seller.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.ptr.PullHandler;
import com.pririfen.ptr.Pt2FrameLayout;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.DynamicGoTopEvent;
import com.pririfen.seller.command.event.TextMessage2;
import com.pririfen.seller.dvdservice.skinservice.bean.SkinBean;
import com.pririfen.seller.dvdservice.skinservice.bean.ViewListData;
import com.pririfen.seller.skin.SkinManager;
import com.pririfen.seller.ui.bean.ActivityEvent;
import com.pririfen.seller.web.util.H5Method;
import com.pririfen.seller.web.util.H5MethodDispatcher;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.seller.web.util.WebViewHelper;
import com.tencent.smtt.sdk.WebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicWebFragment extends CubeFragment implements H5MethodDispatcher {

    private View rootView;
    private WebView webView;
    private WebViewHelper webViewHelper;
    private Pt2FrameLayout pullLayout;
    /**
     * Cached once it is non-empty; a null or empty value makes getActivityUrl scan the skin list
     * again.
     */
    private String activityUrl;

    /**
     * 结束刷新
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
     * web端的回调函数
     */
    private TextMessage2 webRefreshCallback;
    /**
     * Set by the first non-null TextMessage2 and never cleared, so afterwards every pull calls the
     * page's callback instead of loading the URL.
     */
    private boolean needReload = false;

    /**
     * The loop does not stop at a match, so the last entry with a non-empty URL wins. Example:
     * entries with URLs empty, a and b give b, while all empty entries leave activityUrl unset.
     * Each entry is cast to ViewListData.
     */
    private String getActivityUrl() {
        if (TextUtils.isEmpty(activityUrl)) {
            SkinBean activityBean = SkinManager.getInstance().getSkinBean("10");
            if (activityBean != null && !CollectionUtils.isEmpty(activityBean.getListData())) {
                for (int i = 0; i < activityBean.getListData().size(); i++) {
                    ViewListData viewListData = (ViewListData) activityBean.getListData().get(i);
                    if (TextUtils.isEmpty(viewListData.getNewShowActivityUrl())) {
                        continue;
                    } else {
                        activityUrl = viewListData.getNewShowActivityUrl();
                    }
                }
            }
        }

        return WebUrlUtil.buildFullUrl(activityUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guarded because onCreateView repeats on view recreation, and EventBus rejects a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Returning the cached root keeps the loaded page, but the root must first leave its old
        // parent before it is added again.
        if (rootView != null) {
            ViewUtilsKt.removeFromParent(rootView);
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_activity_web, container, false);
        pullLayout = rootView.findViewById(R.id.pt2_home_activity_fragment);
        pullLayout.setPt2Handler(new PullHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Removing the pending task first lets a repeated pull restart the one-second
                // timer.
                ptrFrameLayout.removeCallbacks(finishRefreshTask);
                ptrFrameLayout.postDelayed(finishRefreshTask, 1000);
                if (needReload) {
                    /**
                     * 调用js中的回调
                     */
                    JSONObject retData = new JSONObject();
                    try {
                        retData.put("code", String.valueOf(1));
                        // Example: callback text onRefresh gives
                        // javascript:onRefresh({"code":"1"}).
                        String url = "javascript:" + webRefreshCallback.getText() + "(" + retData.toString() + ")";
                        webView.loadUrl(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    String url = getActivityUrl();
                    // A plain pull loads the URL afresh and re-sends the Referer header, rather
                    // than calling reload.
                    webView.loadUrl(url, WebViewHelper.getHeadersWithReferer(url));
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                // A pull begins only when the WebView cannot scroll further up.
                return !ViewUtilsKt.canScrollUp(webView);
            }

            @Override
            public void onLoadMoreBegin(PtlFrameLayout ptlFrameLayout) {
            }

            @Override
            public boolean checkCanDoLoadMore(PtlFrameLayout pt2FrameLayout, View view, View view2) {
                return false;
            }
        });
        webView = rootView.findViewById(R.id.web_activity_fragment);
        webViewHelper = new WebViewHelper(webView, getActivity(), null);
        // Set before the first load so H5 calls from the page are routed to dispatchH5Method.
        webViewHelper.setH5Dispatcher(this);
        String url = getActivityUrl();
        if (webViewHelper != null) {
            webViewHelper.setWebUrl(url);
        }
        webView.loadUrl(url, WebViewHelper.getHeadersWithReferer(url));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released before the WebView it wraps is destroyed.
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
        // Matches the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchH5Method(H5Method h5Method) {
        // Declines every H5 method.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickTab(DynamicGoTopEvent event) {
        webView.scrollTo(0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(ActivityEvent event) {
        // Any ActivityEvent reloads immediately here; its refresh flag is not consulted.
        if (webView != null) {
            webView.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webRefreshEvent(TextMessage2 callback) {
        // A null event leaves both fields unchanged; a later event replaces the stored callback.
        if (callback != null) {
            needReload = true;
            webRefreshCallback = callback;
        }
    }
}
