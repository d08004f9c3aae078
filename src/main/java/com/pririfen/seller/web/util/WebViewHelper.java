/*
 * Wraps a WebView so H5 pages and native code can drive each other. The constructor installs a
 * chrome client and a view client. These log each page load into the shared actionList and pass
 * events on to optional delegates. They also send requests through HybridInterceptor and
 * OkHttpInterceptor, and turn navigations into native commands, dialogs, searches, payment or
 * sharing via dispatchRequest and handleSpecialUrl. Two JavaScript interfaces are registered:
 * JsBridge, whose replies reach BridgeResultHandler keyed by a result code (200 for share info,
 * 201 for the title), and NativeJs, which runs commands by name. Session cookies are written once
 * per process, and release detaches the clients again.
 */
package com.pririfen.seller.web.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.h5.H5InitHeadBean;
import com.pririfen.seller.bean.h5.H5SetHeadBean;
import com.pririfen.seller.bean.h5.ShareInfoBean;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.command.DVDCommandResultListener;
import com.pririfen.seller.dvdbusiness.share.bean.CourseShareBean;
import com.pririfen.seller.dvdbusiness.share.bean.ShareComponentData;
import com.pririfen.seller.dvdbusiness.share.panel.CourseSharePanel;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.httpV3.dns.PreResolveHosts;
import com.pririfen.seller.index.Fragment.PageSwitcher;
import com.pririfen.seller.interfaces.ActivityLauncher;
import com.pririfen.seller.interfaces.PairCallback;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.log.LogJsonData;
import com.pririfen.seller.log.LogShareProductionData;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.media.image.ShareDataFactory;
import com.pririfen.seller.media.image.ShareLogBuilder;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.seller.support.JsBridge;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.activity.pay.PayOptionsActivityV2;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.part.SaveImagePopup;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UmengUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.util.json.GsonUtil;
import com.pririfen.seller.web.FirstSearchResultActivity;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.LessonSearchResultActivity;
import com.pririfen.seller.web.bean.WebActionList;
import com.pririfen.seller.web.bean.WebInfoDetail;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdshare.ShareClient;
import com.pririfen.service.dvdshare.ShareFactory;
import com.pririfen.service.dvdshare.model.ShareCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * WebView的封装
 * <p>
 * 用于H5与native行为的处理。
 */
public class WebViewHelper {
    /**
     * Static, so one map is shared by every helper. Only getHeadersWithReferer writes to it, and
     * the only key it ever stores is Referer.
     */
    private static final Map<String, String> sharedHeaders = new HashMap<>(1);
    /**
     * Set by the first constructor call. Until then syncCookies returns without touching the
     * cookie store.
     */
    private static boolean cookiesInitialized;
    static {
        // Remote debugging of page contents is switched on only for debug builds, and only from
        // API 19, where the static setter is available.
        if (GlobalConfig.isDebugEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    /**
     * Shared by all instances and appended to by recordAction. Once it holds 51 entries, each new
     * entry first drops the oldest, so the list stays at 51.
     */
    public static ArrayList<WebActionList> actionList = new ArrayList<>(); //记录H5加载的action和url

    /**
     * 复制sharedHeaders作为返回的副本，并将Referer放入sharedHeaders中；如果sharedHeaders为空，则返回null。
     *
     * @param referer Referer URL地址
     * @return sharedHeaders的副本，sharedHeaders为空时返回null
     */
    public static Map<String, String> getHeadersWithReferer(String referer) {
        // The returned headers are the ones stored by the previous call, and this call's referer
        // is kept for the next one. Example: the first call with "a" finds the map empty, stores
        // Referer=a and returns null. A following call with "b" returns a copy holding Referer=a
        // and then stores b. A null or empty referer leaves the stored value unchanged.
        Map<String, String> additionHeaders = new HashMap<>(1);
        if (sharedHeaders.isEmpty()) {
            if (referer != null && !"".equals(referer)) {
                sharedHeaders.put("Referer", referer);
            }
            return null;
        }
        additionHeaders.clear();
        // The copy is taken before the put below, which is why the caller gets the previous
        // referer and not the one it passed in.
        additionHeaders.putAll(sharedHeaders);
        if (referer != null && !"".equals(referer)) {
            sharedHeaders.put("Referer", referer);
        }
        return additionHeaders;
    }

    private WebView webView;
    private Context context;
    /**
     * Held weakly so the helper doesn't keep the launcher alive. Once the launcher is collected or
     * the reference is cleared, startActivity and startActivityForResult quietly do nothing.
     */
    private Reference<ActivityLauncher> activityRef;
    /**
     * Created on the first shouldOverrideUrlLoading call and then kept. dispatchRequest,
     * handleSpecialUrl, showPartView and openPay all read the URL, type, content, params and path
     * segments parsed into it.
     */
    private H5Method requestInfo;  //当前解析的H5请求信息
    /**
     * Looked up by URL in onPageStarted so a title can be shown before the page reports its own.
     */
    private HeaderMap titleResolver;  //标题获取
    /**
     * Only showPartView checks this flag; the other paths ignore it.
     */
    private boolean enabled; // 标记WebView是否可用
    private final BridgeResultHandler bridgeResultHandler;
    private DVDCommandResultListener commandResultListener;

    private ProgressListener progressListener;
    private WebViewClient viewClient;
    /**
     * Optional outer client set through setViewClient. The installed viewClient forwards selected
     * callbacks to it, and its shouldOverrideUrlLoading gets the first say on each navigation.
     */
    private WebViewClient viewClientDelegate;
    private WebChromeClient chromeClient;
    /**
     * Optional outer client set through setChromeClient. It receives progress, and titles from
     * both titleResolver and the document.title reply.
     */
    private WebChromeClient chromeClientDelegate;
    private H5HeadListener h5HeadListener;

    /**
     * The full-screen state lives in these three fields: the container the video view is added to,
     * the view currently shown, and the callback used to dismiss it. A non-null customView means
     * full screen is active.
     */
    private FrameLayout customViewContainer;
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Assigned only by setCustomViewContainer, together with customViewContainer. Both must be set
     * before full-screen playback starts.
     */
    private H5BrowserActivity activity;
    /**
     * Created lazily by showPartView and reused for every later save-image request.
     */
    private SaveImagePopup shareView;
    /**
     * Gets each parsed request before dispatchRequest. If it returns true, the navigation is
     * treated as handled.
     */
    private H5MethodDispatcher h5Dispatcher;

    private FileChooserListener fileChooserListener;

    public WebViewHelper(WebView webView, Context context, ActivityLauncher launcher) {
        // The flag is static, so only the first helper created in the process writes cookies. It
        // is set before syncCookies runs because syncCookies returns early while the flag is
        // false.
        if (!cookiesInitialized) {
            cookiesInitialized = true;
            syncCookies(true);
        }
        bridgeResultHandler = new BridgeResultHandler();
        // Receives results of commands started from this helper. Only results whose cmd is
        // "Browser" are used; their initHead, setHead and goBack actions go to h5HeadListener.
        // Each cast and callback sits in its own try, so data of an unexpected type is logged
        // instead of thrown. Without a head listener the result is dropped.
        commandResultListener = new DVDCommandResultListener() {

            @Override
            public void onResult(Object data, DVDCommand sourceCommand, String cmd, String action) {

                if (TextUtils.equals(cmd, "Browser")) {
                    if (h5HeadListener == null) {
                        return;
                    }
                    //此处有待优化
                    switch (action) {
                        case "initHead":
                            try {
                                H5InitHeadBean headBean = (H5InitHeadBean) data;
                                h5HeadListener.onInitHead(headBean);
                            } catch (Exception e) {
                                Log.e("chromium", "onCommandComplete: ", e);
                            }
                            break;
                        // 设置标题
                        case "setHead":
                            try {
                                H5SetHeadBean headBean = (H5SetHeadBean) data;
                                h5HeadListener.onSetHead(headBean);
                            } catch (Exception e) {
                                Log.e("chromium", "onCommandComplete: ", e);
                            }
                            break;
                        case "goBack":
                            try {
                                h5HeadListener.onGoBack();
                            } catch (Exception e) {
                                Log.e("chromium", "onCommandComplete: ", e);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

        };


        this.enabled = true;
        this.webView = webView;
        this.context = context;
        // Every launch goes through this weak reference; the helper never calls the launcher
        // directly.
        this.activityRef = new WeakReference<>(launcher);
        titleResolver = new HeaderMap();
        // Must run after the assignments above, because it reads webView and context and registers
        // JavaScript interfaces built from bridgeResultHandler and commandResultListener.
        initWebSettings();

        chromeClient = new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                // 退出全屏
                WebViewHelper.this.webView.setVisibility(View.VISIBLE);
                // The WebView is made visible before this check, so it comes back even when no
                // custom view was recorded.
                if (customView == null) {
                    return;
                }
                try {
                    customView.setVisibility(View.GONE);
                    customViewContainer.removeView(customView);
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                    }
                    customView = null;
                    // Leaving full screen always returns the activity to portrait, whatever
                    // orientation it had before.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // When a delegate is set it takes the place of the default handling. The progress
                // listener is then told the same 0–100 value.
                if (chromeClientDelegate != null) {
                    chromeClientDelegate.onProgressChanged(view, newProgress);
                } else {
                    super.onProgressChanged(view, newProgress);
                }
                if (progressListener != null) {
                    progressListener.onProgress(newProgress);
                } else {
                    super.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, requestedOrientation, callback);
                // A second full-screen request while one is still showing is refused at once: its
                // own callback is told it was hidden, and the current view stays.
                if (customView != null) {
                    // 上一次全屏未移除
                    callback.onCustomViewHidden();
                } else {
                    try {
                        // collectChildViews flattens the player hierarchy depth-first. Only
                        // hierarchies of exactly 25 or 26 views get the changes below; in the
                        // 26-view case every index is shifted up by one. Any other size is shown
                        // unchanged.
                        final List<View> views = collectChildViews(view);
                        if (views.size() == 25) {
                            views.get(11).setAlpha(0f);
                            // The faded child is made invisible 1500 ms later. The list is
                            // captured as final so the delayed Runnable can still reach it.
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    views.get(11).setVisibility(View.INVISIBLE);
                                }
                            }, 1500);
                            views.get(13).setVisibility(View.INVISIBLE);
                            views.get(22).setVisibility(View.INVISIBLE);
                        } else if (views.size() == 26) {

                            views.get(12).setAlpha(0f);
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    views.get(12).setVisibility(View.INVISIBLE);
                                }
                            }, 1500);
                            views.get(14).setVisibility(View.INVISIBLE);
                            views.get(23).setVisibility(View.INVISIBLE);
                        }

                        // The callback is kept so onHideCustomView can dismiss this view. Hiding
                        // the WebView and forcing landscape are undone there. An exception at any
                        // step is only printed.
                        customView = view;
                        customViewContainer.addView(customView);
                        customViewCallback = callback;
                        WebViewHelper.this.webView.setVisibility(View.GONE);
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView mWebView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returns true unless launching the chooser throws ActivityNotFoundException, in
                // which case a toast is shown and false is returned. The chooser result itself is
                // delivered through filePathCallback by the listener.
                try {
                    if (fileChooserListener != null) {
                        fileChooserListener.openFileChooser2(filePathCallback, fileChooserParams);
                    }
                    return true;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (fileChooserListener != null) {
                    // The pre-5.0 path hands the listener request code 4. The accept type and
                    // capture hints are not passed on.
                    fileChooserListener.openFileChooserLegacy(uploadMsg, 4);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // The two-argument overload repeats the same steps as the three-argument one
                // above, including the same index choices for the 25- and 26-view cases.
                super.onShowCustomView(view, callback);
                if (customView != null) {
                    // 上一次全屏未移除
                    callback.onCustomViewHidden();
                } else {
                    try {
                        final List<View> views = collectChildViews(view);
                        if (views.size() == 25) {
                            views.get(11).setAlpha(0f);
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    views.get(11).setVisibility(View.INVISIBLE);
                                }
                            }, 1500);
                            views.get(13).setVisibility(View.INVISIBLE);
                            views.get(22).setVisibility(View.INVISIBLE);
                        } else if (views.size() == 26) {
                            views.get(12).setAlpha(0f);
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    views.get(12).setVisibility(View.INVISIBLE);
                                }
                            }, 1500);
                            views.get(14).setVisibility(View.INVISIBLE);
                            views.get(23).setVisibility(View.INVISIBLE);
                        }

                        customView = view;
                        customViewContainer.addView(customView);
                        customViewCallback = callback;
                        WebViewHelper.this.webView.setVisibility(View.GONE);
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        webView.setWebChromeClient(chromeClient);

        viewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The delegate is told first. The load is then logged and the page is asked for
                // document.title with code 201, which BridgeResultHandler hands to
                // chromeClientDelegate.onReceivedTitle.
                if (viewClientDelegate != null) {
                    viewClientDelegate.onPageFinished(view, url);
                }
                // 记录加载完成
                recordAction("endLoadUrl", url, "", "");
                bridgeResultHandler.sendToJs("document.title", 201);
                if (DVDDebugToggle.DEBUGD) {
                    DVDLog.d("chromium", "cookie:|" + CookieManager.getInstance().getCookie(url));
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 开始加载页面
                recordAction("startLoadUrl", url, "", "");
                if (DVDDebugToggle.LOG_TOGGLE) {
                    Log.i("chromium", "onPageStarted() called with: " + url);
                }
                // The same view tag is written by setWebUrl, so both paths keep the tag holding
                // the latest URL.
                view.setTag(R.id.tag_web_url, url);
                if (viewClientDelegate != null) {
                    viewClientDelegate.onPageStarted(view, url, favicon);
                }
                // If titleResolver knows a title for this URL, it reaches the delegate before the
                // page finishes loading.
                String title = titleResolver.getHeader(url);
                if (!TextUtils.isEmpty(title)) {
                    if (chromeClientDelegate != null) {
                        chromeClientDelegate.onReceivedTitle(view, title);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                if (DVDDebugToggle.LOG_TOGGLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.i("chromium", "onReceivedError: url = " + webResourceRequest.getUrl().toString());
                    Log.i("chromium", "onReceivedError: error = " + webResourceError.getDescription());
                }
                // 加载页面错误
                // 记录url，code，message
                try {
                    // The error code and description are read only on API 23 and up. On older
                    // versions the entry is logged with empty code and message.
                    String errorCode = "";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        errorCode += webResourceError.getErrorCode();
                    }
                    String errorMessage = "";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        errorMessage += webResourceError.getDescription().toString();
                    }
                    recordAction("errorLoadUrl", webView.getUrl(), errorCode, errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The delegate hears only about main-frame failures, and only while no network
                    // is active. Failures of sub-resources, or failures while online, are just
                    // logged.
                    if (viewClientDelegate != null && webResourceRequest.isForMainFrame()) {
                        if (!NetworkUtils.isActiveNetworkAvailable(EssentialManager.getInstance().getAppContext())) {
                            viewClientDelegate.onReceivedError(webView, webResourceRequest, webResourceError);
                        }
                    }
                    if (DVDDebugToggle.DEBUGD) {
                        if (NetworkUtils.isActiveNetworkAvailable(EssentialManager.getInstance().getAppContext())) {
                            ToastUtils.showShort(
                                    "errorcode:" + webResourceError.getErrorCode() +
                                            "\ndescription:" + webResourceError.getDescription() +
                                            "\nurl:" + webResourceRequest.getUrl().toString()
                            );
                        }
                    }
                    // Code -2 is the host-lookup failure. Its host is given to PreResolveHosts so
                    // it can be resolved ahead of later requests.
                    if (webResourceError.getErrorCode() == -2) {
                        // HOST_LOOKUP Error
                        if (webResourceRequest != null && webResourceRequest.getUrl() != null) {
                            String newHost = webResourceRequest.getUrl().getHost();
                            PreResolveHosts.getInstance().addHost(newHost);
                        }
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler errorHandler, SslError sslError) {
                if (DVDDebugToggle.LOG_TOGGLE) {
                    Log.i("chromium", "onReceivedSslError msg:" + sslError.toString());
                }
                // 验证SSL证书合法性
                boolean trustSSL= SslCertificateUtil.verifySslError(sslError);
                if (trustSSL) {
                    errorHandler.proceed(); // 忽略本次错误继续访问
                }else {
                    errorHandler.cancel();
                }

                // 如果出现走入onReceivedSslError,记录相应信息
                try {
                    String code=String.valueOf(sslError.getPrimaryError());
                    String msg = String.valueOf(Build.VERSION.SDK_INT);//记录某一个版本
                    String certificate=String.valueOf(sslError.getCertificate()); //SslCertificate对象
                    // Records the primary error and the local verdict together; for example error
                    // 2 that was rejected gives "code:2[false]".
                    String localCheck="code:"+code+"["+trustSSL+"]";//是否通过本地检验
                    Map<String, String> value = new HashMap<>();
                    value.put("sys_version", msg);
                    value.put("code", code);
                    value.put("SslCertificate", certificate);
                    value.put("localCheck", localCheck);

                    String version = "";
                    int versionCode = 0;
                    try {

                        // Adds the version of the system WebView package when it is installed. If
                        // the lookup throws, only a log line is written and the map goes out
                        // without the two version fields.
                        PackageInfo info = EssentialManager.getInstance().getAppContext().getPackageManager().getPackageInfo("com.google.android.webview", 0);
                        versionCode = info.versionCode;
                        version =info.versionName;
                        value.put("versionCode", String.valueOf(versionCode));
                        value.put("versionName", version);
                    } catch (Exception e) {
                        Log.e("chromium", "getWebviewCode: ", e);
                    }

                    // The same map is sent as a UmengUtil event and summarised in actionList. An
                    // exception anywhere in this block is logged and never affects the proceed or
                    // cancel decision above.
                    UmengUtil.onEventWithParams(EssentialManager.getInstance().getAppContext(),"webview_ssl_error", value);
                    if (DVDDebugToggle.DEBUGD) {
                        Log.d("chromium", "onReceivedSslError: msg=" + value.toString());
                    }
                    recordAction("errorLoadUrl", webView.getUrl(), code, sslError.toString());
                } catch (Exception e) {
                    Log.e("chromium", "onReceivedSslError: ", e);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // http(s) URLs whose host has none of the app's own markers skip both
                // interceptors. Other URLs, including non-http schemes, are offered to
                // HybridInterceptor first and then to OkHttpInterceptor.
                if (isExternalUrl(url)) {
                    return super.shouldInterceptRequest(view, url);
                }

                WebResourceResponse mocked = null;

                mocked = HybridInterceptor.getInstance().shouldInterceptUrl(view, url);
                if (mocked != null) {
                    // A 302 from an interceptor means "not handled": the default load is used at
                    // once and the next interceptor is not tried. Any other response is returned
                    // as it is. Only when the first interceptor gives null is the second one
                    // asked.
                    if (mocked.getStatusCode() == 302) {
                        //继续走原来的流程
                        return super.shouldInterceptRequest(view, url);
                    } else {
                        return mocked;
                    }
                }
                mocked = OkHttpInterceptor.getInstance().shouldInterceptUrl(view, url);
                if (mocked != null) {
                    if (mocked.getStatusCode() == 302) {
                        //继续走原来的流程
                        return super.shouldInterceptRequest(view, url);
                    } else {
                        return mocked;
                    }
                }

                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (DVDDebugToggle.LOG_TOGGLE) {
                    Log.i("chromium", "shouldOverrideUrlLoading is " + url);
                }
                // Every '#' is removed before any handler sees the URL. For example, "page#/list"
                // becomes "page/list".
                if (url.contains("#")) {
                    url = url.replace("#", "");
                }
                // The outer delegate is asked first, then h5Dispatcher, then dispatchRequest. The
                // first one that claims the URL stops the chain.
                if(viewClientDelegate !=null && viewClientDelegate.shouldOverrideUrlLoading(view,url)) {
                    return true;
                }
                // The first navigation builds requestInfo from the URL. Later navigations give the
                // new URL to the builder returned by requestInfo.getBuilder(), and the field keeps
                // the same object.
                if (requestInfo == null) {
                    H5Method.H5MethodBuilder builder = new H5Method.H5MethodBuilder();
                    builder.setUrl(url);
                    requestInfo = builder.build();
                } else {
                    final H5Method.H5MethodBuilder builder = requestInfo.getBuilder();
                    builder.setUrl(url);
                    builder.build();
                }

                if (h5Dispatcher != null) {
                    //已经处理了，则返回
                    if (h5Dispatcher.dispatchH5Method(requestInfo)) {
                        return true;
                    }
                }

                boolean result = dispatchRequest(requestInfo);
                if (!result && url != null && url.length() > 7) {
                    int pos = url.indexOf("://");
                    if (pos > 0) {
                        pos += 3;
                        int pos2 = url.indexOf('/', pos);
                        if (pos2 > 0) {
                            url = url.substring(0, pos2);
                        }
                        if (DVDDebugToggle.LOG_TOGGLE) {
                            Logger.info("chromium", "check url:" + url);
                        }

                        String domain = GlobalConfig.getInstance().getDomain();
                        if (url.length() > domain.length() && !url.endsWith(domain)) {
                            // 统计站外地址
                            UmengUtil.onEventWithLabel(EssentialManager.getContext(), "web_outside_url", url);
                            if (DVDDebugToggle.LOG_TOGGLE) {
                                Logger.info("chromium", "count url:" + url);
                            }
                        }
                    }
                }

                return result;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based overload follows the same external check, interceptor order
                // and 302 rule as the URL-based one.
                if (isExternalUrl(request.getUrl().toString())) {
                    return super.shouldInterceptRequest(view, request);
                }

                WebResourceResponse mocked = null;
                mocked = HybridInterceptor.getInstance().shouldInterceptRequest(view, request);
                if (mocked != null) {
                    if (mocked.getStatusCode() == 302) {
                        //继续走原来的流程
                        return super.shouldInterceptRequest(view, request);
                    } else {
                        return mocked;
                    }
                }

                mocked = OkHttpInterceptor.getInstance().shouldInterceptRequest(view, request);
                if (mocked != null) {
                    if (mocked.getStatusCode() == 302) {
                        //继续走原来的流程
                        return super.shouldInterceptRequest(view, request);
                    } else {
                        return mocked;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (DVDDebugToggle.LOG_TOGGLE) {
                    Log.i("chromium", "onReceivedError: url = " + failingUrl);
                    Log.i("chromium", "onReceivedError: error = " + description);
                }
                recordAction("errorLoadUrl", failingUrl, errorCode + "", description);
                // Network state is read once and used both to decide whether the delegate is told
                // and whether the debug toast is shown, so the two always agree.
                boolean isNetWorkConnect = NetworkUtils.isActiveNetworkAvailable(EssentialManager.getInstance().getAppContext());
                if (viewClientDelegate != null) {

                    if (!isNetWorkConnect) {

                        viewClientDelegate.onReceivedError(view, errorCode, description, failingUrl);
                    }
                }
                if (DVDDebugToggle.DEBUGD && isNetWorkConnect) {
                    ToastUtils.showShort("errorcode:" + errorCode + "\ndescription:" + description + "\nurl:" + failingUrl);
                }
                // Same host-lookup handling as the newer overload, with the host parsed from
                // failingUrl. An empty failingUrl is skipped.
                if (errorCode == -2) {  // HOST_LOOKUP Error
                    if (!TextUtils.isEmpty(failingUrl)) {
                        String newHost = Uri.parse(failingUrl).getHost();
                        PreResolveHosts.getInstance().addHost(newHost);
                    }
                }
            }
        };
        webView.setWebViewClient(viewClient);
        // 将自己注册到WebView刷新管理器
        WebViewRefresher.getInstance().register(this);
    }

    private boolean dispatchRequest(H5Method request) {
        // 判断URL是否为命令
        final DVDCommand command = DVDCommandFactory.createCommand(context, request.getCurUrl());
        // Any URL that DVDCommandFactory turns into a command is consumed, even when
        // checkAppUpdate refuses to run it. The WebView never loads such a URL itself.
        if (command != null) {
            if (command.checkAppUpdate(true)) {
                // The listener is attached before execution so Browser results come back to
                // commandResultListener. The WebView is attached so the command can act on this
                // page.
                command.setResultListener(commandResultListener);
                //给当前命令施加WebView引用，以便于执行命令时对WebView进行控制
                command.setWebView(webView);
                command.executeCommand();
            }
            return true;
        }

        boolean doNext = false;
        final String curUrl = request.curUrl;
        // Type -1 falls through to handleSpecialUrl. Types 0–3, 8 and 12 are consumed with no
        // action, and 4 shows the save-image popup. Types 9, 5, 7, 10, 11 and 6 start their own
        // flow and are consumed. Any other type returns false, so the WebView loads the URL
        // normally.
        switch (request.type) {
            case -1:
                //继续处理
                doNext = true;
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 12:
                break;
            case 4:
                showPartView();
                break;
            case 8:
                return true;
            case 9:
                Map<String, String> additionHeaders = new HashMap<>(1);
                additionHeaders.put("Referer", curUrl);
                // Loads the request's content URL with the current URL as Referer. The header map
                // is built fresh for each call, apart from sharedHeaders.
                webView.loadUrl(requestInfo.content, additionHeaders);
                return true;
            case 5:
                //课程搜索，等同于主搜索
                openLessonSearch();
                return true;
            case 7:
                openPay();
                return true;
            case 10:
                openShare(5);
                return true;
            case 11:
                openShare(4);
                return true;
            case 6:
                openIndexTab();
                return true;
            default:
                return false;
        }

        if (!doNext) {
            return true;
        }

        return handleSpecialUrl();
    }

    //主要处理tel:和sms:，以及搜索页面

    private boolean handleSpecialUrl() {
        // 先处理sms:和tel:
        final String curUrl = requestInfo.curUrl;
        // The first four characters are compared without regard to case. For example, "TEL:123"
        // splits into "TEL:" and "123". A URL of exactly four characters, such as "tel:", skips
        // this and goes on to the search checks.
        if (curUrl != null && curUrl.length() > 4) {
            String start = curUrl.substring(0, 4);
            final String end = curUrl.substring(4);
            if (start.equalsIgnoreCase("sms:")) {
                final Activity activity = ActivityTracker.getInstance().getTopActivity();
                // With no top activity no dialog appears, but the URL still counts as handled. The
                // call or message happens only when the user confirms.
                if (activity != null) {
                    ContentDialogParams params = new ContentDialogParams();
                    params.setContent(ResourceUtils.getFormattedString(R.string.web_send_msg_tip, end));
                    params.setLeftTextRes(R.string.default_cancel);
                    params.setRightTextRes(R.string.default_confirm);
                    params.setAlignment(2);
                    ContentDialog dialog = new ContentDialog(activity, params);
                    dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                        @Override
                        public void onClick2(View v) {
                            StatusBarUtil.sendSms(activity, end);
                        }
                    });
                    dialog.show();
                }
                return true;
            } else if (start.equalsIgnoreCase("tel:")) {
                final Activity activity = ActivityTracker.getInstance().getTopActivity();
                if (activity != null) {
                    ContentDialogParams params = new ContentDialogParams();
                    params.setContent(ResourceUtils.getFormattedString(R.string.web_call_tel_tip, end));
                    params.setLeftTextRes(R.string.default_cancel);
                    params.setRightTextRes(R.string.default_confirm);
                    params.setAlignment(2);
                    ContentDialog dialog = new ContentDialog(activity, params);
                    dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                        @Override
                        public void onClick2(View v) {
                            StatusBarUtil.callPhone(activity, end);
                        }
                    });
                    dialog.show();
                }
                return true;
            }
        }


        // Without path segments nothing more can match, and the WebView loads the URL itself.
        if (requestInfo.pathSegments == null || requestInfo.pathSegments.length <= 0) {
            return false;
        }

        // The first segment is matched against the configured domain by suffix. Two segments
        // ending in goods_search.html open the goods search with the q parameter, or an empty
        // keyword when q is missing.
        if (requestInfo.pathSegments[0].endsWith(getShopDomain())) {
            if (requestInfo.pathSegments.length == 2 && requestInfo.pathSegments[1].equals("goods_search.html")) {
                String keyword = null;
                if (requestInfo.params != null && requestInfo.params.size() > 0) {
                    keyword = requestInfo.params.get("q");
                }
                Intent intent = new Intent(context, FirstSearchResultActivity.class);
                if (TextUtils.isEmpty(keyword)) {
                    keyword = "";
                }
                intent.putExtra("editText", keyword);
                intent.putExtra("defaulturl", "exampleapp://dead");
                intent.putExtra("shop_domain", UserSession.getInstance().getShopUrl());
                intent.putExtra("SESSKEY", UserSession.getInstance().getSessionKey());
                intent.putExtra("cururl", requestInfo.curUrl);
                startActivity(activityRef, intent);

                return true;
            } else if (requestInfo.pathSegments.length == 3
                    && requestInfo.pathSegments[1].equals("class_search")
                    && requestInfo.pathSegments[2].equals("articles.html")) {
                Intent intent = new Intent(context, LessonSearchResultActivity.class);
                intent.putExtra("cururl", requestInfo.curUrl);
                startActivity(activityRef, intent);

                return true;
            }
        }
        return false;
    }

    //弹出图片保存面板
    private void showPartView() {
        // While disabled, the request is dropped but dispatchRequest still reports it as handled.
        if (!enabled) {
            return;
        }
        if (shareView == null) {
            shareView = new SaveImagePopup(context);
        }
        // The popup is anchored to the WebView and given the URL carried in the request's content.
        shareView.showForUrl(webView, requestInfo.content);
    }

    /**
     * 记录每一次加载的action，超过50条时移除最早的一条
     *
     * @param act  action名称
     * @param url  当前地址
     * @param code 错误码
     * @param msg  错误信息
     */

    private void recordAction(String act, String url, String code, String msg) {
        try {
            // The time is stored as epoch milliseconds in text form. Any exception while building
            // or storing the entry is printed and the entry is lost.
            WebActionList webActionList = new WebActionList();
            webActionList.setAction(act);
            webActionList.setTime(System.currentTimeMillis() + "");
            //detailBean
            WebInfoDetail detailBean = new WebInfoDetail();
            detailBean.setUrl(url);
            if (!TextUtils.isEmpty(code)) {
                detailBean.setCode(code);
            }
            if (!TextUtils.isEmpty(msg)) {
                detailBean.setMessage(msg);
            }
            // With neither code nor message the detail is the bare URL; otherwise it is the text
            // form of WebInfoDetail.
            if (TextUtils.isEmpty(code) && TextUtils.isEmpty(msg)) {  //没有错误信息时只记录url
                webActionList.setDetail(url);
            } else {
                String detail = detailBean.toString();
                webActionList.setDetail(detail);
            }
            int size = actionList.size();
            // The oldest entry is removed before adding, so a full list keeps its size instead of
            // growing.
            if (size > 50) {
                actionList.remove(0);

            }
            actionList.add(webActionList);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断是否为无需拦截的外部http(s)地址
     */
    private static boolean isExternalUrl(String url) {
        // Empty and non-http URLs count as internal, so custom schemes still reach the
        // interceptors and command handling. The "https" test adds nothing beyond the "http"
        // prefix test. The result is true only when the host contains none of the four marker
        // substrings.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return !host.contains("example-shop") && !host.contains("example-mall")
                && !host.contains("example-media") && !host.contains("example-club");
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebSettings() {
        webView.requestFocusFromTouch();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        //在UA后追加应用信息
        String userAgent = webView.getSettings().getUserAgentString();
        // The app channel is appended after a single space to the default user agent, so pages can
        // see which build loaded them.
        String newUserAgent = userAgent + " " + LocalSettings.getInstance().getAppChannel();
        if (DVDDebugToggle.DEBUGD) {
            Log.i("chromium", "ua " + newUserAgent);
        }
        webView.getSettings().setUserAgentString(newUserAgent);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);// 关键点  设置游览器自适应屏幕
        webSettings.setLoadWithOverviewMode(true);  // 关键点
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //为适配安卓5.0 以上显示https
            // Compatibility mode lets some insecure subresources load on secure pages from API 21;
            // older versions keep their default behaviour.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// 只允许图片、音视频等混合内容，不允许脚本
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            //允许无需用户手势即可播放媒体
            try {
                // Wrapped in a Throwable catch so a WebView that lacks this setter only logs and
                // the rest of setup still finishes.
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            } catch (Throwable e) {
                Log.e("chromium", "setSettings: ", e);
            }

        }
        // JsBridge is exposed under the name from R.string.call_object_name and reports into
        // bridgeResultHandler. NativeJs is exposed as "native".
        webView.addJavascriptInterface(new JsBridge(bridgeResultHandler), context.getString(R.string.call_object_name));
        webView.addJavascriptInterface(new NativeJs(webView, commandResultListener), "native");
    }

    private static void startActivity(Reference<ActivityLauncher> reference, Intent intent) {
        // A negative code selects plain startActivity; this method always passes -1.
        startActivityForResult(reference, intent, -1);
    }

    private static void startActivityForResult(Reference<ActivityLauncher> reference, Intent intent, int code) {
        ActivityLauncher launcher = reference.get();
        // When the launcher has been collected or cleared, the intent is silently dropped.
        if (launcher != null) {
            if (code < 0) {
                launcher.startActivity(intent);
            } else {
                launcher.startActivityForResult(intent, code);
            }
        }
    }

    static void syncCookies(boolean urlChanged) {
        // Does nothing until the first helper has been created. After that, any caller in the
        // package can resync the session cookie.
        if (!cookiesInitialized) {
            return;
        }
        CookieSyncManager.createInstance(EssentialManager.getInstance().getAppContext());
        String shopUrl = AccountManager.getInstance().getUserModel().getShopUrl();
        String sessionKey = AccountManager.getInstance().getUserModel().getSessionKey();
        String shopDomain = GlobalConfig.getInstance().getDomain();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // All existing cookies are removed first, so only the session cookie set below remains.
        cookieManager.removeAllCookie();


        // The cookie value is filled from the R.string.cookie format with the session key, the
        // configured domain and R.string.path, and it is set for the user's shop URL.
        cookieManager.setCookie(shopUrl,
                EssentialManager.getInstance().getAppContext().getString(R.string.cookie, sessionKey, shopDomain, ResourceUtils.getString(R.string.path)));

        // sync pushes the change into the cookie store right away.
        CookieSyncManager.getInstance().sync();
    }


    private static String getShopDomain() {
        String domain = GlobalConfig.getInstance().getDomain();
        return domain;
    }


    /**
     * 调用支付
     */
    private void openPay() {
        Intent intent = new Intent(context, PayOptionsActivityV2.class);
        // Assumes requestInfo.params was filled from the URL. Its pay_id, order_id, prepayId and
        // sign values are copied into the payment screen's extras.
        intent.putExtra("payid", requestInfo.params.get("pay_id"));
        intent.putExtra("pay_order_id", requestInfo.params.get("order_id"));
        intent.putExtra("pay_prepay_id", requestInfo.params.get("prepayId"));
        intent.putExtra("sign", requestInfo.params.get("sign"));
        intent.putExtra("SESSKEY", UserSession.getInstance().getSessionKey());
        intent.putExtra("shop_domain", UserSession.getInstance().getShopUrl());
        // Request code 10600 is passed to the launcher, so the payment result arrives in the
        // launcher's own result callback.
        startActivityForResult(activityRef, intent, 10600);
    }

    /**
     * 分享
     */
    private void openShare(int sourceId) {
        // The share is handled in two steps. The helper is parked as pending, then the page is
        // asked to evaluate iosInterface.getShareInfo(). The JSON reply comes back with code 200
        // and is turned into the share. A second request before the reply replaces the first.
        ShareHelper sh = new ShareHelper(context, webView);
        sh.setSourceId(sourceId);
        bridgeResultHandler.setPendingShare(sh);
        bridgeResultHandler.sendToJs("iosInterface.getShareInfo()", 200);
    }

    /**
     * 解除native层的引用
     */
    public void release() {
        // Both clients are detached first, so later WebView callbacks no longer reach this helper.
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
        }
        if (activityRef != null) {
            activityRef.clear();
        }
        // With webView null, refresh and setWebUrl return early from now on.
        webView = null;
        chromeClientDelegate = null;
        viewClientDelegate = null;
        h5Dispatcher = null;
        h5HeadListener = null;

    }

    /**
     * 将首页WebView的地址切换到当前配置的域名并刷新
     */
    void refresh() {
        // Only a helper created with a MainActivity context acts; any other helper returns at
        // once.
        if (webView == null || !(context instanceof MainActivity)) {
            // 只有首页的WebView才需要切换URL
            return;
        }
        String urlString = webView.getUrl();
        if (!URLUtil.isHttpsUrl(urlString) && !URLUtil.isHttpUrl(urlString)) {
            return;
        }
        int startPos = urlString.indexOf("://") + 3;
        int pathPos = urlString.indexOf("/", startPos);
        if (pathPos > 0) {
            String domain = GlobalConfig.getInstance().getDomain();
            String path = urlString.substring(pathPos);
            String authority = urlString.substring(startPos, pathPos);
            if (DVDDebugToggle.DEBUGD) {
                Log.i("chromium", "refreshWebView: domain=[" + domain + "],path=[" + path + "],authority=[" + authority + "]");
            }
            // If the authority ends with the configured domain, the part before the first dot
            // decides what happens. "m" gives a fresh load of buildFullUrl("/a/b") with history
            // cleared. A prefix of at most two characters starting with 's', such as "s1", leaves
            // the page alone. Other authorities are simply reloaded.
            if (authority.endsWith(domain)) {
                // 取第一个点之前的子域名
                int dotPos = authority.indexOf('.');
                authority = authority.substring(0, dotPos);
                // 以s开头的短子域名保持不变
                if (authority.length() <= 2 && authority.charAt(0) == 's') {
                    return;
                }
                webView.clearHistory();
                String newUrl = WebUrlUtil.buildFullUrl(path);
                webView.loadUrl(newUrl);
                if (DVDDebugToggle.DEBUGD) {
                    Log.i("chromium", "refreshWebView: replace url=[" + urlString + "] to newUrl=[" + newUrl + "]");
                }
            } else {
                // 其他域名直接重新加载
                webView.reload();
            }
        } else {
            // A URL with no path after the host is replaced by the site root, with history
            // cleared.
            webView.clearHistory();
            String newUrl = WebUrlUtil.buildFullUrl("/");
            webView.loadUrl(newUrl);
        }
    }


    public void setChromeClient(WebChromeClient chromeClient) {
        // Stores an outer listener only. The installed chrome client stays in place and forwards
        // progress and titles to it.
        this.chromeClientDelegate = chromeClient;
    }

    public void setViewClient(WebViewClient viewClient) {
        // Stores an outer listener only. The installed view client keeps running and forwards to
        // it.
        this.viewClientDelegate = viewClient;
    }

    public void openLessonSearch() {
        Intent intent = new Intent(context, LessonSearchResultActivity.class);
        startActivity(activityRef, intent);
    }

    public void setEnabled(boolean enabled) {
        // Affects only the save-image popup in showPartView.
        this.enabled = enabled;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }


    public void setH5Dispatcher(H5MethodDispatcher h5Dispatcher) {
        this.h5Dispatcher = h5Dispatcher;
    }

    public void onResultIgnored(int reqCode) {
    }

    public void setH5HeadListener(H5HeadListener h5headerListener) {
        this.h5HeadListener = h5headerListener;
    }


    /**
     * 设置自定义的全屏布局容器
     */
    public void setCustomViewContainer(FrameLayout customViewContainer, H5BrowserActivity activity) {
        // Both values must be set before full-screen video; the show and hide callbacks use them
        // inside try blocks.
        this.customViewContainer = customViewContainer;
        this.activity = activity;
    }

    /**
     * 传递URL以自动收集日志
     *
     * @param url 当前地址
     */
    public void setWebUrl(String url) {
        if (webView != null) {
            // Keeps the tag that onPageStarted also sets up to date for pages whose URL the caller
            // already knows.
            webView.setTag(R.id.tag_web_url, url);
        }
    }

    public void setFileChooserListener(FileChooserListener fileChooserListener) {
        this.fileChooserListener = fileChooserListener;
    }

    public void shareFromPage(Activity activity) {
        // No source id is set, so the page's share info leads to the share panel; without it, a
        // channel would be picked directly. The given activity becomes the context that the
        // finishing check in share looks at.
        ShareHelper sh = new ShareHelper(activity, webView);
        bridgeResultHandler.setPendingShare(sh);
        bridgeResultHandler.sendToJs("iosInterface.getShareInfo()", 200);
    }

    public void shareFromPageWithFlag(Activity activity, boolean postEventOnShareResult) {
        shareFromPage(activity);
    }

    //遍历view 然后返回控件的list
    public List<View> collectChildViews(View view) {
        // Walks the tree depth-first and lists each child before its own descendants, leaving out
        // the root. For example, a root with children A(a1, a2) and B gives [A, a1, a2, B]. A view
        // that is not a ViewGroup gives an empty list.
        List<View> viewList = new ArrayList<>();

        if (view instanceof ViewGroup) {
            for (int i = 0, count = ((ViewGroup) view).getChildCount(); i < count; i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                viewList.add(child);
                viewList.addAll(collectChildViews(child));
            }
        }
        return viewList;
    }

    public void openIndexTab() {
        // Switches the main page switcher to its first page.
        PageSwitcher.getInstance().selectPage(0);
    }

    /**
     * Notified from onProgressChanged after the chrome delegate has seen the same value.
     */
    public interface ProgressListener {
        /**
         * 进度发生变化时回调
         *
         * @param newProgress 0-100之间的整数结果
         */
        void onProgress(int newProgress);
    }

    /**
     * Receives the Browser command actions initHead, setHead and goBack through
     * commandResultListener.
     */
    public interface H5HeadListener {


        void onInitHead(H5InitHeadBean headbean);

        void onGoBack();

        void onSetHead(H5SetHeadBean headBean);
    }


    /**
     * 供H5页面调用原生命令的JS接口
     */
    @Keep
    private static class NativeJs {
        private WebView mWebView;
        /**
         * The weak reference is what the posted task checks, so a WebView that was collected in
         * the meantime ends the task early.
         */
        private WeakReference<WebView> webViewWeakReference;
        private DVDCommandResultListener mCommandResultListener;

        public NativeJs(WebView webView, DVDCommandResultListener dvdCommandResultListener) {
            this.mWebView = webView;
            this.webViewWeakReference = new WeakReference<>(webView);
            this.mCommandResultListener = dvdCommandResultListener;

        }


        @JavascriptInterface
        public void execute(final String cmdName) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Context context = CommonApplication.getAppContext();
                    final WebView webView = webViewWeakReference.get();
                    // 只执行应用自有站点页面发来的命令
                    if (webView == null || isExternalUrl(webView.getUrl())) {
                        return;
                    }

                    // The name from the page is turned into a command just as a navigated URL
                    // would be. Results go to the helper's commandResultListener, so Browser
                    // actions reach h5HeadListener.
                    final DVDCommand command = DVDCommandFactory.createCommand(context, cmdName);
                    if (command != null) {
                        if (command.checkAppUpdate(true)) {
                            command.setResultListener(mCommandResultListener);
                            //传递一个WebView给命令
                            command.setWebView(mWebView);
                            command.setWebView(webView);
                            command.executeCommand();
                        }
                    }
                }
            });
        }
    }

    /**
     * Two entry points: openFileChooser2 serves Android 5.0 and later, and openFileChooserLegacy
     * serves older versions, as the comments below say.
     */
    public interface FileChooserListener {
        //5.0以上
        void openFileChooser2(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        //5.0以下
        void openFileChooserLegacy(ValueCallback valueCallback, int requestCode);
    }

    /**
     * 分享助手，从H5页面获取分享信息后执行分享
     */
    private static class ShareHelper {
        /**
         * Both references are weak, so a reply that arrives after the page or activity is gone
         * just ends the share.
         */
        private WeakReference<Context> contextRef;
        private WeakReference<WebView> webViewRef;
        private Integer sourceId; // 分享渠道，为空时使用分享面板

        ShareHelper(Context context, WebView webView) {
            this.contextRef = new WeakReference<>(context);
            this.webViewRef = new WeakReference<>(webView);
        }

        void setSourceId(Integer sourceId) {
            this.sourceId = sourceId;
        }

        /**
         * The share goes ahead only while the context is alive, is not a finishing activity, and
         * the WebView still exists.
         */
        void share(ShareInfoBean shareInfoBean) {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            boolean fromActivity = context instanceof Activity;
            if (fromActivity && ((Activity) context).isFinishing()) {
                // 防止出现Activity已经销毁，但分享仍然继续进行的问题
                return;
            }
            WebView webView = webViewRef.get();
            if (webView == null) {
                return;
            }
            // logCmd is run first, without a result listener and with checkAppUpdate(false),
            // whichever share path follows.
            if (!TextUtils.isEmpty(shareInfoBean.logCmd)) {
                // 提交分享日志
                final DVDCommand command = DVDCommandFactory.createCommand(context, shareInfoBean.logCmd);
                if (command != null) {
                    if (command.checkAppUpdate(false)) {
                        command.executeCommand();
                    }
                }
            }
            // A set source id shares straight to that channel. Otherwise a panel is used, but only
            // from an activity context.
            if (sourceId != null) {
                // 指定渠道分享
                shareWithContext(shareInfoBean, context, webView, sourceId);
            } else {
                // 通过分享面板分享
                if (!fromActivity) {
                    // 非Activity环境不分享
                    return;
                }
                // A series id switches to the course share panel on the top activity, with
                // fromPage 3. In that case the page's other share fields are not used.
                if (!TextUtils.isEmpty(shareInfoBean.seriesId)) {
                    // 课程分享
                    CourseShareBean pageData = new CourseShareBean(shareInfoBean.seriesId);
                    pageData.setFromPage((byte) 3);
                    ShareCallback callback = new ShareCallback();
                    new CourseSharePanel(ActivityTracker.getInstance().getTopActivity(), pageData, callback, null).showPanel();
                } else {
                    shareWithActivity(shareInfoBean, (Activity) context, webView);
                }
            }
        }

        private void shareWithContext(ShareInfoBean shareInfoBean, Context context, WebView webView, int sourceId) {
            // If the page's cmd forms a command, that command does the share instead. Otherwise
            // the title, desc, imgUrl and link are shared directly to the chosen channel. The
            // pre-share log entry is built from the WebView's URL.
            final DVDCommand command = DVDCommandFactory.createCommand(context, shareInfoBean.cmd);
            if (command != null) {
                if (command.checkAppUpdate(true)) {
                    command.setWebView(webView);
                    command.executeCommand();
                }
            } else {
                // 将采集到的分享数据填充到日志实体
                ShareLogBuilder builder = new ShareLogBuilder();
                String sourceUrl = webView != null ? webView.getUrl() : null;
                builder.setSourceUrl(sourceUrl);
                LogJsonData<LogShareProductionData> logShare = builder.build();
                com.pririfen.service.dvdshare.model.ShareData shareData = ShareFactory.createContent(shareInfoBean.title, shareInfoBean.desc, shareInfoBean.imgUrl, shareInfoBean.link);

                ShareClient client = ShareClient.create();
                client.setListener(new ShareCallback());
                client.share(shareData, sourceId);
                // 提交分享日志
                LogUtil.logPreShare(logShare, sourceId);
            }
        }

        private void shareWithActivity(ShareInfoBean shareInfoBean, Activity activity, WebView webView) {
            // Same command-first rule as shareWithContext. The panels open on the top activity,
            // not on the activity passed in.
            final DVDCommand command = DVDCommandFactory.createCommand(activity, shareInfoBean.cmd);
            if (command != null) {
                if (command.checkAppUpdate(true)) {
                    command.setWebView(webView);
                    command.executeCommand();
                }
            } else {
                // 将采集到的分享数据填充到日志实体
                ShareData shareData = ShareDataFactory.fromShareInfo(shareInfoBean);
                ShareComponentData componentData = new ShareComponentData();
                componentData.setTitle(shareInfoBean.shareTitle);
                componentData.setDesc(shareInfoBean.shareDesc);
                LogJsonData<LogShareProductionData> logShare;
                // A non-empty bigImgUrl selects the poster panel (flag true), whose log entry is
                // filled by hand with share source "5". Otherwise ShareLogBuilder builds the entry
                // from the page URL and the regular panel is shown.
                if (!TextUtils.isEmpty(shareInfoBean.bigImgUrl)) {
                    // 海报分享渠道
                    logShare = new LogJsonData<>();
                    logShare.setProduction_data(new LogShareProductionData());
                    logShare.getProduction_data().setShare_source("5");
                    logShare.getProduction_data().setDp("share_source_5");
                    logShare.setProduction("4");
                    logShare.setAction("1");
                    logShare.setAction_type("0");
                    SharePanel panel = new SharePanel(ActivityTracker.getInstance().getTopActivity(), shareData, componentData, true);
                    panel.onLogData(logShare);
                    panel.onShareResult(new ShareCallback());
                    panel.startShareActivity();
                } else {
                    ShareLogBuilder builder = new ShareLogBuilder();
                    String sourceUrl = webView != null ? webView.getUrl() : null;
                    builder.setSourceUrl(sourceUrl);
                    logShare = builder.build();
                    SharePanel panel = new SharePanel(ActivityTracker.getInstance().getTopActivity(), shareData, componentData, false);
                    panel.onLogData(logShare);
                    panel.onShareResult(new ShareCallback());
                    panel.startShareActivity();
                }
            }
        }
    }


    /**
     * Given to JsBridge as its PairCallback. It routes each reply by result code: 200 to the
     * pending share, 201 to the title, and any other code to a one-shot listener.
     */
    private class BridgeResultHandler implements PairCallback {
        // 用于分享的WebView回调结果
        private ShareHelper pendingShare;

        /**
         * Maps a result code to a callback that is run at most once and then removed.
         */
        private HashMap<Integer, PairCallback> listeners = new HashMap<>();

        @Override
        public void onResult(String result, int resultCode) {
            // 只接收应用自有站点页面的回传
            if (isExternalUrl(webView.getUrl())) {
                return;
            }
            switch (resultCode) {
                case 200:
                    handleShareResult(result);
                    break;
                case 201:
                    if (chromeClientDelegate != null) {
                        chromeClientDelegate.onReceivedTitle(webView, result);
                    }
                    break;
                default:
                    // The matching key is removed and the loop exits right away, so the map is not
                    // iterated after being changed.
                    for (Integer key : listeners.keySet()) {
                        if (resultCode == key) {
                            PairCallback listener = listeners.get(key);
                            if (listener != null) {
                                listener.onResult(result, resultCode);
                            }
                            listeners.remove(key);
                            break;
                        }
                    }
            }
        }

        private void handleShareResult(String result) {
            // The pending share is cleared before parsing, so one reply triggers at most one
            // share. A reply that doesn't parse into ShareInfoBean is dropped.
            ShareHelper sh = pendingShare;
            this.pendingShare = null;
            if (sh == null) {
                return;
            }
            ShareInfoBean shareInfoBean = GsonUtil.fromJson(result, ShareInfoBean.class);
            if (shareInfoBean == null) {
                return;
            }
            sh.share(shareInfoBean);
        }

        void sendToJs(String evaluator, int receiveCode) {
            // The evaluator is inserted without quotes, so the page evaluates it as JavaScript.
            // Its value is passed with the code to bridge.receiver. For example,
            // ("document.title", 201) gives "javascript:bridge.receiver(document.title,201)".
            webView.loadUrl(String.format(Locale.getDefault(), "javascript:bridge.receiver(%1$s,%2$d)", evaluator, receiveCode));
        }

        void setPendingShare(ShareHelper sh) {
            this.pendingShare = sh;
        }
    }
}
