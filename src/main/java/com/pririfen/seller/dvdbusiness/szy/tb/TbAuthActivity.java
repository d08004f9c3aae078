/*
 * Hosts a WebView that loads the URL passed in the "cururl" extra. It finishes when the page
 * navigates to one of two callback URLs reporting authorization success or failure. initViews
 * installs the chrome and web clients, and onResume then starts the load once. An oauth.taobao.com
 * URL is handed to TaobaoAuth together with this activity's web client and WebView; any other URL
 * is loaded directly with referer headers. On either result, the stored Szy login value is set to
 * "1" or "0" and a ReloadBean is posted on EventBus so subscribers can reload. SSL errors are
 * decided by SslCertificateUtil, and their details are gathered into a map.
 */
package com.pririfen.seller.dvdbusiness.szy.tb;

import android.annotation.TargetApi;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity;
import com.pririfen.seller.dvdbusiness.szy.tb.auth.TaobaoAuth;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.web.bean.ReloadBean;
import com.pririfen.seller.web.util.H5Method;
import com.pririfen.seller.web.util.SslCertificateUtil;
import com.pririfen.seller.web.util.WebViewHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class TbAuthActivity extends AbstractTitleActivity {

    @Bind(R.id.wv_tb)
    WebView wvTb;

    /**
     * Read from the cururl extra in initViews. onResume calls contains on it, so the extra must be
     * present.
     */
    private String url;

    private WebChromeClient chromeClient;
    private WebViewClient webViewClient;
    private H5Method authHelper;
    /**
     * Set on the first onResume so that coming back to this activity does not reload the page.
     */
    private boolean pageLoaded;

    @Override
    protected void handleExtras(Bundle bundle) {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_tb_browser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        url = getIntent().getStringExtra("cururl");

        chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            }

            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            }

            @TargetApi(21)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }
        };
        wvTb.setWebChromeClient(chromeClient);

        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("onPageFinished", "onPageFinished: " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (chromeClient != null) {
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (chromeClient != null) {
                    boolean available = true;
                    if (request.isForMainFrame()) {

                        available = NetworkUtils.isActiveNetworkAvailable(CommonApplication.getApp().getApplicationContext());

                    }
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // The certificate check alone decides between proceeding and cancelling. The
                // detail gathering below runs afterwards and cannot change that outcome.
                final boolean localCheck = SslCertificateUtil.verifyPlatformSslError(error);
                if (localCheck) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
                // Failures while building the details map are caught and logged, so this callback
                // does not throw.
                try {
                    String code = String.valueOf(error.getPrimaryError());
                    String sys_version = String.valueOf(android.os.Build.VERSION.SDK_INT);
                    String sslCverCode = String.valueOf(error.getCertificate());
                    // For an expired certificate that passes the local check, this reads
                    // code:1[true].
                    String localCheckResult = "code:" + code + "[" + String.valueOf(localCheck) + "]";
                    HashMap<String, String> settings = new HashMap<>();
                    settings.put("sys_version", sys_version);
                    settings.put("code", code);
                    settings.put("SslCertificate", sslCverCode);
                    settings.put("localCheck", localCheckResult);
                    switch (error.getPrimaryError()) {
                        case SslError.SSL_NOTYETVALID:
                            settings.put("msg", "The certificate is not yet valid");
                            break;
                        case SslError.SSL_EXPIRED:
                            settings.put("msg", "The certificate has expired");
                            break;
                        case SslError.SSL_IDMISMATCH:
                            settings.put("msg", "Hostname mismatch");
                            break;
                        case SslError.SSL_UNTRUSTED:
                            settings.put("msg", "The certificate authority is not trusted");
                            break;
                        case SslError.SSL_DATE_INVALID:
                            settings.put("msg", "The date of the certificate is invalid");
                            break;
                        case SslError.SSL_INVALID:
                            settings.put("msg", "A generic error occurred");
                            break;
                        default:
                            settings.put("msg", "");
                            break;
                    }
                    try {
                        // The lookup throws when the system WebView package is absent. The nested
                        // catch keeps the details already gathered.
                        PackageInfo packageInfo = CommonApplication.getApp().getApplicationContext().getPackageManager().getPackageInfo("com.google.android.webview", 0);
                        int versionCode = packageInfo.versionCode;
                        String versionName = packageInfo.versionName;
                        settings.put("versionCode", String.valueOf(versionCode));
                        settings.put("versionName", versionName);
                    } catch (Exception e) {
                        Log.e("TbAuthActivity", "getWebviewCode: ", e);
                    }

                } catch (Exception e) {
                    Log.e("TbAuthActivity", "onReceivedSslError: ", e);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The authorization page reports its result through these callback URLs
                if (TextUtils.equals(url, "dvd://auth_success")) {
                    // Success stores "1" before the reload event is posted.
                    ToastUtils.showShort("授权成功");
                    LocalSettings.getInstance().setSzyLogin("1");
                    EventBus.getDefault().post(new ReloadBean());
                    finish();
                    return true;
                }

                if (TextUtils.equals(url, "dvd://auth_fail")) {
                    // Failure posts the event and finishes first, then stores "0".
                    ToastUtils.showShort("授权失败，请重试");
                    EventBus.getDefault().post(new ReloadBean());
                    finish();
                    LocalSettings.getInstance().setSzyLogin("0");
                    return true;
                }

                // Every # is removed. For example, a.html#/x becomes a.html/x before it reaches
                // H5Method.
                if (url.contains("#")) {
                    url = url.replace("#", "");
                }
                // The first ordinary navigation creates authHelper. Later ones set the new URL on
                // its builder and build again.
                if (authHelper == null) {
                    H5Method.H5MethodBuilder methodBuilder = new H5Method.H5MethodBuilder();
                    methodBuilder.setUrl(url);
                    authHelper = methodBuilder.build();
                } else {
                    H5Method.H5MethodBuilder h5MethodBuilder = authHelper.getBuilder();
                    h5MethodBuilder.setUrl(url);
                    h5MethodBuilder.build();
                }
                // Returning false lets the WebView load every URL other than the two callback
                // URLs.
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // The legacy error details are toasted only when DVDDebugToggle.DEBUGD is set and
                // a network is active.
                if (DVDDebugToggle.DEBUGD && NetworkUtils.isActiveNetworkAvailable(CommonApplication.getApp().getApplicationContext())) {
                    ToastUtils.showShort("errorcode:" + String.valueOf(i) + "\ndescription:" + s + "\nurl:" + s1);
                }
            }
        };

        wvTb.setWebViewClient(webViewClient);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Guards against reloading on every resume, since onResume runs again after returning from
        // another screen.
        if (pageLoaded) {
            return;
        }
        pageLoaded = true;
        // Any URL containing oauth.taobao.com, anywhere in it, goes through TaobaoAuth, which
        // receives this activity's webViewClient and wvTb.
        if (this.url.contains("oauth.taobao.com")) {
            TaobaoAuth.getInstance().openAuthPage(this.url, this, webViewClient, wvTb);
        } else {
            // Other URLs load in place, with headers from WebViewHelper built for this URL.
            wvTb.loadUrl(url, WebViewHelper.getHeadersWithReferer(url));
        }
    }
}
