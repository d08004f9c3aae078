/*
 * Wires a WebView for the older H5 screens. The constructor enables JavaScript and DOM storage,
 * appends the app's UA, exposes JsBridge, and installs fixed chrome and view clients. These
 * clients forward a few callbacks to replaceable delegates, so a screen swaps a delegate instead
 * of replacing the client. Link loading asks the method dispatcher first, then
 * isOverrideUrlLoding, then the view delegate. Bridge results arrive in onBridgeResult: share info
 * (200) is handled here, and the rest goes to the screen's IJSBridgeCallBack. File chooser results
 * must be fed back through onActivityResult.
 */
package com.pririfen.seller.util.WebUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.h5.HeadAndFootShowBean;
import com.pririfen.seller.bean.h5.ShareInfoBean;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.interfaces.IJSBridgeCallBack;
import com.pririfen.seller.interfaces.PairCallback;
import com.pririfen.seller.support.JsBridge;
import com.pririfen.seller.ui.activity.LessonSearchResultActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.activity.PayOptionsActivity;
import com.pririfen.seller.ui.activity.VerifyOrderActivity;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.json.SingleGson;
import com.pririfen.seller.web.util.IH5MethodDispatcher;

import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Sets up a WebView of the older H5 screens: settings, the session cookie, the page's bridge (code 100 brings the
 * head/foot buttons the page wants, 200 its share info) and the app's own links parsed by {@link Method}. Screens add
 * their callbacks through replenishWebChromeClient / replenishWebViewClient and may claim a link first by overriding
 * isOverrideUrlLoding.
 */
public class WebViewHelper {
    /**
     * The request code that onActivityResult matches to hand the file chooser's result back to the
     * page.
     */
    private static final int REQUEST_FILE = 10700;

    private final WebView webView;
    private final Context context;
    private final IJSBridgeCallBack jsBridgeCallBack;
    private final IActivityLauncher activityLauncher;
    /**
     * Starts as a plain client so that forwarding works before any screen replaces it.
     */
    private WebChromeClient chromeClient = new WebChromeClient();
    private WebViewClient viewClient = new WebViewClient();
    private HeadAndFootShowBean showBean;
    /**
     * Held between onShowFileChooser and onActivityResult; only one chooser request is kept at a
     * time.
     */
    private ValueCallback<Uri[]> fileCallback;
    private IH5MethodDispatcher methodDispatcher;

    public WebViewHelper(WebView webView, Context context, IActivityLauncher activityLauncher) {
        this(webView, context, null, activityLauncher);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewHelper(WebView webView, Context context, IJSBridgeCallBack jsBridgeCallBack, IActivityLauncher activityLauncher) {
        this.webView = webView;
        this.context = context;
        this.jsBridgeCallBack = jsBridgeCallBack;
        this.activityLauncher = activityLauncher;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The app's H5 UA is appended to the WebView's own user agent, not put in its place.
        settings.setUserAgentString(settings.getUserAgentString() + " " + GlobalConfig.getInstance().getH5Ua());
        // The bridge's results come back through onBridgeResult; pages reach it under the name
        // from R.string.call_object_name.
        webView.addJavascriptInterface(new JsBridge(new PairCallback() {
            @Override
            public void onResult(String result, int resultCode) {
                onBridgeResult(result, resultCode);
            }
        }), context.getString(R.string.call_object_name));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only progress, title and file chooser callbacks are handled; other
                // WebChromeClient callbacks on a replacement delegate are never called.
                chromeClient.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                chromeClient.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                fileCallback = callback;
                // Returning true tells the WebView the request is taken; the callback must then be
                // answered exactly once, which onActivityResult does.
                activityLauncher.startActivityForResult(params.createIntent(), REQUEST_FILE);
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This parses the link with web.util.Method, a different class from the Method
                // used on the next line; a true result ends handling there.
                if (methodDispatcher != null && methodDispatcher.dispatchH5Method(new com.pririfen.seller.web.util.Method.Builder().setUrl(url).build())) {
                    return true;
                }
                // isOverrideUrlLoding is asked before the view delegate, so a delegate only sees
                // links it returns false for, which means plain links.
                return isOverrideUrlLoding(new Method.Builder().setUrl(url).build()) || viewClient.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only these page callbacks and the navigation check reach the delegate.
                viewClient.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                viewClient.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                viewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    public void replenishWebChromeClient(WebChromeClient chromeClient) {
        // Replaces only the delegate; the wrapper set in the constructor stays installed on the
        // WebView.
        this.chromeClient = chromeClient;
    }

    public void replenishWebViewClient(WebViewClient viewClient) {
        this.viewClient = viewClient;
    }

    /** Offers the page's links (parsed by web.util.Method) to the screen first. */
    public void setMethodDispatcher(IH5MethodDispatcher methodDispatcher) {
        this.methodDispatcher = methodDispatcher;
    }

    /** The headers to load url with, as the X5 pages send them (Referer). */
    public static Map<String, String> getReferer(String url) {
        // Delegates to the X5 helper of the same name so that both screens send the same headers.
        return com.pririfen.seller.web.util.WebViewHelper.getHeadersWithReferer(url);
    }

    /**
     * The app's own links: true when handled here. Plain links (method_normal) load in the WebView; app links with
     * no known action are swallowed.
     */
    protected boolean isOverrideUrlLoding(Method method) {
        // Reads the parsed link's method and content fields; content carries the URL, pay id or
        // order id.
        switch (method.method) {
            case Method.method_normal:
                return false;
            case Method.method_gohome:
                goHome();
                break;
            case Method.method_share:
                share();
                break;
            case Method.method_newUrl:
                // Opens the link's content in this same WebView.
                webView.loadUrl(method.content);
                break;
            case Method.method_searchclassroom:
                activityLauncher.startActivity(new Intent(context, LessonSearchResultActivity.class));
                break;
            case Method.method_toPay:
                Intent pay = new Intent(context, PayOptionsActivity.class);
                pay.putExtra("payid", method.content);
                pay.putExtra("SESSKEY", UserContent.getUserContent(context).getSessKey());
                pay.putExtra("shop_domain", UserContent.getUserContent(context).getShopUrl());
                // Request code 10600 returns the payment result to the activity behind
                // activityLauncher.
                activityLauncher.startActivityForResult(pay, 10600);
                break;
            case Method.method_verifyOrder:
                Intent verify = new Intent(context, VerifyOrderActivity.class);
                verify.putExtra("voorderid", method.content);
                activityLauncher.startActivity(verify);
                break;
            default:
                break;
        }
        // Every case except method_normal ends here, so the WebView does not load the link itself.
        return true;
    }

    /** Gives the WebView the session cookie for url; force drops the cookies set before. */
    public void synCookies(String url, boolean force) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (force) {
            // With force set, all cookies of every site are removed, not only those for url.
            cookieManager.removeAllCookie();
        }
        String sessKey = UserContent.getUserContent(context).getSessKey();
        // The cookie text is built from the R.string.cookie format, using the session key, the
        // configured domain and the R.string.path value.
        cookieManager.setCookie(url, context.getString(R.string.cookie, sessKey, GlobalConfig.getInstance().getDomain(), context.getString(R.string.path)));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE && fileCallback != null) {
            // parseResult yields null on cancel, which still answers the page. The callback is
            // cleared so that a later result is not delivered twice.
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }

    /** Back to the app's first tab. */
    public void goHome() {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP removes the activities above an existing MainActivity instead of stacking
        // another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityLauncher.startActivity(intent);
    }

    /** Asks the page for its share info; the answer (code 200) opens the share panel. */
    public void share() {
        // The script passes the page's share info back through bridge.receiver with code 200,
        // which onBridgeResult turns into the share panel.
        webView.loadUrl("javascript:bridge.receiver(iosInterface.getShareInfo(),200)");
    }

    /** The head/foot buttons the page last asked for, or null. */
    public HeadAndFootShowBean getShowBean() {
        // Set by bridge result 100; it stays null until the page sends one.
        return showBean;
    }

    private void onBridgeResult(String result, int resultCode) {
        // Share results are consumed here and never reach jsBridgeCallBack. Invalid JSON opens
        // nothing.
        if (resultCode == 200) {
            ShareInfoBean shareInfo = parse(result, ShareInfoBean.class);
            if (shareInfo != null) {
                OnekeyShare.getOnekeyShare(context, shareInfo).show(context);
            }
            return;
        }
        if (resultCode == 100) {
            // The head/foot buttons are stored before the screen is told, so the screen can read
            // them through getShowBean; JSON that does not parse stores null.
            showBean = parse(result, HeadAndFootShowBean.class);
        }
        if (jsBridgeCallBack != null) {
            // Codes other than 200, including 100, are passed to the screen when it supplied a
            // callback.
            jsBridgeCallBack.receiverH5Back(result, resultCode);
        }
    }

    /** The page's JSON as a bean, or null when it doesn't parse. */
    private static <T> T parse(String json, Class<T> type) {
        try {
            // Any runtime parse failure, such as malformed JSON, gives null instead of
            // propagating.
            return SingleGson.getGson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
