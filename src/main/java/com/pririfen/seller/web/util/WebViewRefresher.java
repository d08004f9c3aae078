/*
 * Keeps one process-wide listener for account data changes. When the session key or shop URL
 * changes, it syncs cookies and refreshes each registered WebViewHelper that is still alive. The
 * instance is built eagerly and registers with the default EventBus in its constructor. Helpers
 * are held only by weak reference, so registering does not keep one alive, and cleared entries are
 * pruned before each refresh.
 */
package com.pririfen.seller.web.util;

import android.text.TextUtils;

import com.pririfen.service.dvdaccount.AccountDataChangedEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 集中监听用户数据改变事件，
 * 同步cookie并刷新已经打开的webView
 */
public class WebViewRefresher {
    private static WebViewRefresher instance = new WebViewRefresher();

    /**
     * Unsynchronized list, iterated on the main thread by the event handler.
     */
    private final ArrayList<WeakReference<WebViewHelper>> webViews = new ArrayList<>();

    static WebViewRefresher getInstance() {
        return instance;
    }

    private WebViewRefresher() {
        EventBus.getDefault().register(this);
    }

    private void removeClearedRefs() {
        Iterator<WeakReference<WebViewHelper>> iter = webViews.iterator();
        while (iter.hasNext()) {
            if (iter.next().get() == null) iter.remove();
        }
    }

    private String extractPath(String url) {
        if (url == null) return null;

        int pos = url.indexOf("://");
        if (pos < 0) return null;

        pos += 3;
        if (pos == url.length()) return null;

        // 去掉末尾的/, 首个字符不参与判断
        int end = url.length();
        while (end > 1) {
            if (url.charAt(end - 1) != '/') {
                break;
            }

            --end;
        }

        return url.substring(pos, end);
    }

    private String extractScheme(String url) {
        if (url == null) return null;

        int pos = url.indexOf("://");
        if (pos < 0) return null;

        return url.substring(0, pos);
    }

    void register(WebViewHelper webView) {
        webViews.add(new WeakReference<>(webView));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent event) {
        if (!event.hasChangedKey(new String[]{"key_sess_key", "key_shop_url"})) {
            return;
        } else
        // 如果shopUrl改变了，还需要再判断scheme和path，只有scheme不变而path改变了才刷新
        // 因为shopUrl改变不一定代表路由要变
        if (event.isOnlyChangedKey("key_shop_url")) {
            // 只改变了shopUrl，那么看路由是不是也变了？
            // 若果只是改变了http和https，那么不需要刷新
            String oldShopUrl = event.getChangedValue("key_shop_url");
            // Which value is old and which is new does not change the outcome, since both
            // comparisons below are symmetric.
            String newShopUrl = event.getLastValue("key_shop_url");
            // 先看看scheme是不是都改变了
            String oldScheme = extractScheme(oldShopUrl);
            String newScheme = extractScheme(newShopUrl);
            boolean schemeSame = TextUtils.equals(oldScheme, newScheme);

            // 再看看path是不是都改变了
            String path1 = extractPath(oldShopUrl);
            String path2 = extractPath(newShopUrl);
            boolean pathSame = TextUtils.equals(path1, path2);

            if (schemeSame && !pathSame) {
                refreshAll();
            }

        } else {
            // A changed session key, alone or together with the shop URL, always refreshes.
            refreshAll();
        }
    }

    /**
     * Cookies are synced before any view reloads, and pruning first limits the loop to live views.
     * A view can still be collected between the prune and get, hence the null check.
     */
    private void refreshAll() {
        // 先同步cookie
        WebViewHelper.syncCookies(true);

        // 刷新前, 刷新webView列表
        removeClearedRefs();
        // 刷新所有webView
        for (WeakReference<WebViewHelper> webViewRef : webViews) {
            WebViewHelper webView = webViewRef.get();
            if (webView != null) {
                webView.refresh();
            }
        }
    }
}
