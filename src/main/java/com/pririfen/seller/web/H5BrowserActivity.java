/*
 * Shows a web page inside the app and links it to native features. onCreate wires the title bar
 * buttons, the loading and error views, and a WebViewHelper. The helper sends head, share, file
 * chooser and dispatch callbacks back into this activity, and the first load of the "cururl" extra
 * waits for the first onResume. Page callbacks switch between the loading, error and content views
 * through the shared hasError flag, which resetLoadState clears at each page start. EventBus
 * subscribers, registered in onCreate and unregistered in onDestroy, pass audio state, network
 * type and reload requests into the page by loading "javascript:" URLs. Payment results post a
 * PayResultEvent or open a success screen, and file picks go back to whichever chooser callback is
 * waiting.
 */
package com.pririfen.seller.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pririfen.audioplayerservice.event.NetworkChangeEvent;
import com.pririfen.audioplayerservice.event.PlayerEvent;
import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.bean.h5.H5InitHeadBean;
import com.pririfen.seller.bean.h5.H5SetHeadBean;
import com.pririfen.seller.command.event.TextEvent;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;
import com.pririfen.seller.dvdbusiness.player.service.PlayerService;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.index.Fragment.PageSwitcher;
import com.pririfen.seller.interfaces.ActivityLauncher;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.player.cache.AudioPlayerController;
import com.pririfen.seller.player.cache.PlayerServiceConnector;
import com.pririfen.seller.player.listener.MediaPlaylistListener;
import com.pririfen.seller.player.state.PlaybackInfo;
import com.pririfen.seller.receiver.AlarmBroadCastReceiver;
import com.pririfen.seller.template.view.SaleRemindDialog;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.activity.pay.PaySuccessActivity;
import com.pririfen.seller.ui.activity.pay.bean.PayResultEvent;
import com.pririfen.seller.ui.view.AutoCenterLayout;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.util.templibrary.Window.SimpleLoadingLayout;
import com.pririfen.seller.view.WebViewProgressBar;
import com.pririfen.seller.web.bean.ReloadBean;
import com.pririfen.seller.web.util.H5Method;
import com.pririfen.seller.web.util.H5MethodDispatcher;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.seller.web.util.WebViewHelper;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class H5BrowserActivity extends Activity implements ActivityLauncher, H5MethodDispatcher {
    public static final int PROGRESS_GONE = 1;
    /**
     * Rule list held as JSON text; each entry pairs a "reg" regular expression with a "localPath"
     * string.
     */
    public static final String webJson = "{rules:[{\n" +
            " \"reg\": \"/[0-9]+.html\",\n" +
            " \"localPath\": \"/view/goodsDetail.html\"\n" +
            "}, {\n" +
            " \"reg\": \"/member_tab.html\",\n" +
            " \"localPath\": \"/view/member_tab.html\"\n" +
            "}, {\n" +
            " \"reg\": \"cdn.shop.example/([^?/]+)(/static[0-9]*)([^?]+)\",\n" +
            " \"localPath\": \"/res/@reg1@reg3\"\n" +
            "}]}";
    /**
     * Root of the inflated layout, taken from the content frame. It is only set on API 20+, so on
     * older devices it stays null and the keyboard listener is never attached.
     */
    private View rootView;
    /**
     * Visible height seen on the previous layout pass; adjustForKeyboard only changes margins when
     * the new height differs. It starts at 0, so the first layout pass always sets a margin.
     */
    private int lastVisibleHeight;
    /**
     * Reused by setStatus(String), which fills it with the display size to get the screen width.
     */
    public Point size = new Point();
    /**
     * Bound to the main looper so the delayed audio-state runnables touch the web view on the UI
     * thread; onDestroy removes any still pending.
     */
    Handler handler = new Handler(Looper.getMainLooper());


    /**
     * 发送支付结果事件
     */
    private void showPayResult(String str) {

        // A null or empty callback becomes {"code":"0"}, so the posted event always carries JSON
        // text.
        if (TextUtils.isEmpty(str)) {
            org.json.JSONObject json = new JSONObject();
            try {
                json.put("code", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            str = json.toString();
        }
        PayResultEvent payResultEvent = new PayResultEvent();
        payResultEvent.setCallback(str);
        EventBus.getDefault().post(payResultEvent);
    }


    /**
     * 获取窗口可见区域的高度
     */

    private int getVisibleHeight() {
        // The visible display frame leaves out areas covered by system bars or the soft keyboard;
        // for example, top 72 and bottom 1200 give 1128.
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }


    public static final char CHAR_0 = '0';

    protected WebView webView;
    protected String url;

    protected View backButton;
    protected View shareButton;

    protected LinearLayout titleBar;
    protected LinearLayout titleBarParent;

    protected View errorLayout;
    protected SimpleLoadingLayout loadingLayout;
    protected View reloadButton;
    protected WebViewProgressBar progressBar;
    protected RelativeLayout contentLayout;
    protected FrameLayout videoContainer;
    /**
     * While true, titles reported by the page never replace the title text; this class only reads
     * it.
     */
    protected boolean titleLocked = false;

    /**
     * Also blocks title updates while true; resetLoadState sets it back to false at every page
     * start.
     */
    private boolean titleSuppressed = false;

    /**
     * Makes onResume load the start URL only once, not on every later resume.
     */
    private boolean firstLoad = true;
    private AlarmBroadCastReceiver alarmReceiver;
    /**
     * Set by showErrorPage and cleared by resetLoadState. While it is set, showContent keeps the
     * web view hidden, so a failed load that still reports finished does not show the broken page.
     */
    private boolean hasError = false;
    /**
     * Last TextEvent received. Its text names the JavaScript function called on network changes,
     * so network changes are ignored until one arrives.
     */
    private TextEvent commandEvent;


    private AudioServiceCallback audioCallback;
    private AudioPlayerController playerController;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioPayEvent(PlayerEvent playerEvent) {
        // Only this one event type triggers the audio reload and the service connection; every
        // other PlayerEvent is ignored.
        if (playerEvent.getType() == 8388612) {
            webView.loadUrl("javascript:iosInterface.audioInfoReload()");

            // The callback is created at most once and reused for later events; none is created
            // once the activity is finishing.
            if (audioCallback == null && !isFinishing()) {
                audioCallback = new AudioServiceCallback(this);
            }
            PlayerServiceConnector.getInstance().connectAudioPlayer(audioCallback);

        }
    }


    /**
     * Holds the activity through a weak reference, and the class is static so it has no hidden
     * outer reference; a pending service connection therefore cannot keep a destroyed activity
     * alive. On connect it stores the local player controller and registers playerListener, whose
     * callbacks send playback state to the page.
     */
    public static class AudioServiceCallback implements PlayerServiceConnector.PlayerServiceCallback {
        private WeakReference<H5BrowserActivity> activityRef;

        public AudioServiceCallback(H5BrowserActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onConnected(PlayerService playerService) {
            H5BrowserActivity activity = activityRef.get();
            // The activity may have been collected by the time the service connects; then the
            // result is dropped.
            if (activity != null) {
                activity.playerController = playerService.getLocalPlayer();
                activity.playerController.addListener(activity.playerListener);
            }
        }
    }

    /**
     * Runs only for configuration changes the activity handles itself. Landscape hides the back
     * button and the status bar image and makes the window fullscreen; portrait undoes both.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (backButton.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.GONE);
                }
                if (statusImage.getVisibility() == View.VISIBLE) {
                    statusImage.setVisibility(View.GONE);
                }
                // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it must be cleared
                // before fullscreen can take effect; the portrait branch does the reverse.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (backButton.getVisibility() == View.GONE) {
                    backButton.setVisibility(View.VISIBLE);
                }
                if (statusImage.getVisibility() == View.GONE) {
                    statusImage.setVisibility(View.VISIBLE);
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }

    }

    /**
     * Single-URI callback used by the pre-Lollipop chooser; it is answered under request code 2.
     */
    private ValueCallback<Uri> fileCallback;

    /**
     * Sized to the status bar height in onCreate, then coloured or painted with an image by
     * updateStatusBar and setStatus.
     */
    private ILImageView statusImage;

    /**
     * When the launch extra "pay_skip_from_success" equals the fixed code, back always goes to
     * OrderDetailBridgeActivity with the cart URL and ignores page history. Otherwise it steps
     * back in web history if possible and finishes only when there is none.
     */
    protected final void goBackOrFinish() {

        if (getIntent().getIntExtra("pay_skip_from_success", 0) == 24577) {
            Intent intent = new Intent(getApplicationContext(), OrderDetailBridgeActivity.class);
            String sesskey = UserSession.getInstance().getSessionKey();
            // The shop base URL followed by "/cart.html".
            String curl = UserSession.getInstance().getShopUrl() + "/cart.html";
            intent.putExtra("sesskey", sesskey);
            intent.putExtra("cururl", curl);
            startActivity(intent);
            finish();
        } else {
            if (null != webView && webView.canGoBack()) {
                webView.goBack();
                // The previous page may have hidden the head through applyHeadSettings, so it is
                // shown again right away.
                showHead();
            } else {
                finish();
            }
        }


    }

    /**
     * A null or empty URL is only logged. Any other URL loads with the referer headers built by
     * WebViewHelper.
     */
    protected final void loadUrlSafely(String url) {
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url, WebViewHelper.getHeadersWithReferer(url));
        } else {
            Log.e("H5BrowserActivity", "loadUrl: url is null!!!");
        }
    }

    /**
     * Lets callers bypass the history handling in this class's onBackPressed.
     */
    protected final void callSuperBackPressed() {
        super.onBackPressed();
    }

    /**
     * 处理文件选择的返回结果
     */
    protected void handleFileChooserResult(int requestCode, int resultCode, Intent data){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 100) {
                // No pending chooser means an early return, which also skips the
                // super.onActivityResult call at the end.
                if (null == uploadMessage)
                    return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                // Cleared after delivery so openFileChooser2 can tell whether a callback is still
                // pending.
                uploadMessage = null;
            }
        } // end of for lolipop
        else {
            if (requestCode == 2) {
                if (null == fileCallback)
                    return;
                // A cancel or a missing intent yields null, which tells the page that no file was
                // chosen.
                Uri result = (data == null || resultCode != RESULT_OK) ? null
                        : data.getData();
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            } // end of if
            else if (requestCode == 100) {
                Toast.makeText(getBaseContext(), "Failed to Upload Image",
                        Toast.LENGTH_LONG).show();
            }
        } // end of else
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Payment results come back under the fixed request code with a non-null intent. A pay
        // type equal to the fixed code always posts the result. Otherwise result code 100 can open
        // the success screen, and every other result code posts the result.
        if (10600 == requestCode && null != intent) {
            int mPayFromType = intent.getIntExtra("dvd_pay_from_type", 0);
            String callback = intent.getStringExtra("h5_call_back");
            switch (mPayFromType) {
                case 28673:
                    showPayResult(callback);
                    break;
                default: {
                    switch (resultCode){
                        case 101:
                            showPayResult(callback);
                            break;
                        case 100:{
                            String is_show_success = intent.getStringExtra("is_show_success");
                            // TextUtils.equals handles null, so a missing "is_show_success" extra
                            // counts as not "0" and the success screen opens.
                            if (TextUtils.equals(is_show_success,"0")) {
                                showPayResult(callback);
                            } else {
                                Intent intent2 = new Intent(H5BrowserActivity.this, PaySuccessActivity.class);
                                if (intent.getStringExtra("order_id") != null) {
                                    intent2.putExtra("order_id", intent.getStringExtra("order_id"));
                                }
                                if (intent.getStringExtra("cururl") != null) {
                                    intent2.putExtra("cururl", intent.getStringExtra("cururl"));
                                }
                                // The pay type is passed on, or 0 if the extra was absent.
                                intent2.putExtra("dvd_pay_from_type", intent.getIntExtra("dvd_pay_from_type", 0));
                                startActivity(intent2);

                                // Finishing means leaving the success screen does not return to
                                // this page.
                                finish();
                            }
                            break;
                        }
                        default:
                            showPayResult(callback);
                            break;
                    }

                    break;
                }
            }

        }

        // Runs for every result. The payment request code matches neither chooser code, so for
        // payments this only reaches super.onActivityResult.
        handleFileChooserResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key uses the same logic as the title bar back button.
        goBackOrFinish();
    }

    protected final void onInitHead(H5InitHeadBean h5HeadBean) {
    }

    /**
     * Order matters here. The layout is set before any findViewById, and webViewHelper must exist
     * before setupWebClients installs clients on it. The URL is only stored here and loaded in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_h5_page);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Locks the page to portrait, so onConfigurationChanged sees landscape only when the
        // orientation is changed elsewhere.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // The listener is added only on API 20+; onDestroy removes it only when rootView is
            // non-null.
            this.rootView = ((android.widget.FrameLayout) findViewById(android.R.id.content)).getChildAt(0);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }



        statusImage = findViewById(R.id.iv_status);

        Window mWindow = getWindow();
        final int mStatusBarHeight = StatusBarUtil.getStatusBarHeight(mWindow.getContext());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusImage.getLayoutParams();
        // Makes the status image exactly as tall as the status bar.
        lp.height = mStatusBarHeight;
        statusImage.setLayoutParams(lp);

        StatusBarUtil.setFullScreen(mWindow);
        updateStatusBar();

        progressBar = findViewById(R.id.progress_wv);
        contentLayout = findViewById(R.id.rl_h5_content);
        titleBar = findViewById(R.id.ll_h5_title_bar);
        titleText = findViewById(R.id.tv_title_title_bar);

        AutoCenterLayout autoCenterLayout = findViewById(R.id.acl_title);
        titleBarParent = findViewById(R.id.rl_h5_title_bar_father);
        backButton = findViewById(R.id.iv_back_title_bar);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });

        homeButton = findViewById(R.id.iv_home_title_bar);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != webViewHelper) {
                    webViewHelper.openIndexTab();
                }
            }
        });

        shareButton = findViewById(R.id.iv_share_title_bar);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != webViewHelper) {
                    webViewHelper.shareFromPage(H5BrowserActivity.this);
                }
            }
        });


        goodsShareLayout = findViewById(R.id.ll_goods_share_title_bar);
        goodsShareTipText = findViewById(R.id.tv_goods_share_tip_title_bar);
        goodsShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != webViewHelper) {
                    webViewHelper.shareFromPageWithFlag(H5BrowserActivity.this, true);
                }
            }
        });

        rightButton = findViewById(R.id.tv_right_btn_title_bar);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link comes from the button's tag. An empty tag does nothing.
                String link = (String) v.getTag();
                if (DVDDebugToggle.DEBUGD) {
                    Log.d("H5BrowserActivity", "onClick: link=" + link);
                }
                if (StringUtils.isEmpty(link)) {
                    return;
                }

                String url;
                if (link.startsWith("javascript:") || link.startsWith("window")) {
                    // JavaScript links are normalised: "javascript:doIt" becomes
                    // "javascript:doIt()", and "window.share" becomes "javascript:window.share()".
                    // A link that already contains "()" anywhere keeps it as is.
                    if (!link.contains("()")) {
                        link = link + "()";
                    }
                    if (!link.startsWith("javascript:")) {
                        link = "javascript:" + link;
                    }
                    webView.loadUrl(link);
                } else {
                    // Any other link is expanded into a full URL and loaded with referer headers.
                    url = WebUrlUtil.buildFullUrl(link);
                    webView.loadUrl(url, WebViewHelper.getHeadersWithReferer(url));
                }
            }
        });

        // status view
        View statusLayout = findViewById(R.id.fl_h5_status_content);
        errorLayout = statusLayout.findViewById(R.id.ll_h5_status_error);
        reloadButton = findViewById(R.id.tv_material_status_error_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads whatever URL the web view currently holds; if nothing has loaded yet,
                // getUrl is empty and the tap does nothing.
                String url = webView.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url, WebViewHelper.getHeadersWithReferer(url));
                }
            }
        });

        loadingLayout = statusLayout.findViewById(R.id.sll_h5_status_loading);
        loadingLayout.setInterceptTouchEvent(true);

        webView = (WebView) findViewById(R.id.wv_h5);
        // Video parameters are set only when the web view exposes its extension object; otherwise
        // this is skipped.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        videoContainer = this.findViewById(R.id.videoContainer);
        // The helper must exist before the setters below and before setupWebClients, all of which
        // call it.
        webViewHelper = new WebViewHelper(webView, this, this);
        webViewHelper.setCustomViewContainer(videoContainer, this);
        webViewHelper.setFileChooserListener(fileChooserCallback);
        webViewHelper.setH5Dispatcher(this);


        webViewHelper.setH5HeadListener(new WebViewHelper.H5HeadListener() {
            @Override
            public void onInitHead(H5InitHeadBean h5InitHeadBean) {
                H5BrowserActivity.this.onInitHead(h5InitHeadBean);
            }

            @Override
            public void onGoBack() {
                goBackOrFinish();
            }

            @Override
            public void onSetHead(H5SetHeadBean h5SetHeadBean) {
                applyHeadSettings(h5SetHeadBean);
            }
        });


        webViewHelper.onResultIgnored(getIntent().getIntExtra("dvd_pay_from_type", 0));
        setupWebClients();

        // May be null; in that case onResume only logs and nothing loads.
        url = getIntent().getStringExtra("cururl");

        // Opening the book comment route clears the stored "mine_doit_red" preference.
        if (!TextUtils.isEmpty(url) && url.contains("book/router/book_comment")) {
            PreferenceUtil.putUserString(this, "mine_doit_red", "");
        }
        // String.replace changes every "https" in the URL, including any inside the query string.
        if (GlobalConfig.getInstance().isPendingFlag() && !TextUtils.isEmpty(url) && url.contains("https")) {
            url = url.replace("https", "http");
        }
        webViewHelper.setWebUrl(url);
        showHead();
        registerAlarmReceiver();

        EventBus.getDefault().register(this);
        // Remote debugging of web contents is turned on only in debug builds on API 19+.
        if (DVDDebugToggle.DEBUGD && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }


    }

    /**
     * When curUrl is one of the main screen's pages, this closes every activity except
     * MainActivity, selects that page, moves MainActivity to target 0 and finishes itself. It
     * returns true to mean handled.
     */
    protected final boolean tryReturnToHome(H5Method h5Method) {
        PageSwitcher pageSwitcher = PageSwitcher.getInstance();
        if (pageSwitcher.isCurrentPage(h5Method.curUrl)) {
            ActivityTracker.getInstance().finishOtherActivities(MainActivity.class);
            pageSwitcher.selectPageIfMatch(h5Method.curUrl);
            MainActivity mainActivity = ActivityTracker.getInstance().getActivityOfClass(MainActivity.class);
            if (mainActivity != null) {
                mainActivity.moveToTarget(0);
            }
            // Prevents a second finish call if closing the other activities has already finished
            // this one.
            if (!isFinishing()) {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchH5Method(H5Method h5Method) {
        switch (h5Method.type) {
            case -1:
                if (tryReturnToHome(h5Method)) {
                    return true;
                }
                break;
            case 2:
                if (null != webViewHelper) {
                    webViewHelper.shareFromPage(this);
                }
                return true;
            case 3:
                showContent();
                return true;
        }

        return false;
    }


    protected WebViewHelper webViewHelper;
    /**
     * Both paths start an activity for a result, which comes back through handleFileChooserResult
     * under code 100 or 2.
     */
    protected WebViewHelper.FileChooserListener fileChooserCallback = new WebViewHelper.FileChooserListener() {


        @Override
        public void openFileChooser2(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Any earlier pending callback is answered with null before the new one replaces it.
            if (null != uploadMessage) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            uploadMessage = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, 100);
            } catch (ActivityNotFoundException e) {
                // When no app can handle the chooser intent, the pending callback is cleared and a
                // toast is shown.
                uploadMessage = null;
                Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG)
                        .show();
            }
        }

        @Override
        public void openFileChooserLegacy(ValueCallback filePathCallback, int acceptType) {

            // Only these three accept types open the image picker. Any other type returns without
            // storing the callback.
            if (acceptType == 0 || acceptType == 3 || acceptType == 4) {
                fileCallback = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), 2);
            }
        }
    };


    /**
     * Listens only for local broadcasts with the "alarm_action" action, and each alarm shows a
     * dialog over this page. onDestroy unregisters the receiver.
     */
    private void registerAlarmReceiver() {
        alarmReceiver = new AlarmBroadCastReceiver();
        alarmReceiver.setOrderAlarmListener(new AlarmBroadCastReceiver.OrderAlarmListener() {
            @Override
            public void onAlarm(AlarmTimeLimitDb alarmTimeLimitDb) {

                SaleRemindDialog.showAlarmDialog(H5BrowserActivity.this, alarmTimeLimitDb);

            }
        });
        IntentFilter intentFilter = new IntentFilter("alarm_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, intentFilter);
    }

    //audio事件的播放
    private void sendAudioState(final MediaPlayerListChild playlistChild, final String state) {

        // State "0" is sent at once and any other state after 200 ms. The script calls
        // iosInterface.getAudioState with a value such as {"sortNo":3,"albumId":…,"state":"1"}.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playlistChild == null) {
                    return;
                }
                // If a put throws, the partly filled object is still sent.
                JSONObject json = null;
                try {
                    json = new JSONObject();
                    json.put("sortNo", playlistChild.getSortNo());
                    json.put("albumId", playlistChild.getAlbumId());
                    json.put("state", state);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (json != null && webView != null) {
                    // The typeof guard makes the expression false, so nothing is called when the
                    // page has no iosInterface.getAudioState.
                    String jsStr = "javascript:(typeof(window.iosInterface&&iosInterface.getAudioState)==\"function\")&&iosInterface.getAudioState(" + json.toString() + ")";
                    webView.loadUrl(jsStr);
                }
            }
        }, TextUtils.equals(state, "0") ? 0L : 200L);
    }

    /**
     * Sends the same page script as sendAudioState, built from the PlaybackInfo fields. The delay
     * is computed from playbackInfo when the task is posted, so callers must pass non-null; the
     * only caller, updateMediaStateEvent, checks this.
     */
    private void dispatchAudioState(final PlaybackInfo playbackInfo) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playbackInfo == null) {
                    return;
                }

                JSONObject json = null;
                try {
                    json = new JSONObject();
                    json.put("sortNo", playbackInfo.getUrl());
                    json.put("albumId", playbackInfo.getTitle());
                    json.put("state", playbackInfo.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (json != null && webView != null) {
                    String jsStr = "javascript:(typeof(window.iosInterface&&iosInterface.getAudioState)==\"function\")&&iosInterface.getAudioState(" + json.toString() + ")";

                    webView.loadUrl(jsStr);
                }
            }
        }, playbackInfo.getPosition() == 0 ? 0 : 200);
    }

    /**
     * Pushes the web view's container up above the soft keyboard. Example: display height 1920 and
     * visible height 1100 give a keyboard of 820, which is more than 480 (a quarter), so with a 72
     * px status bar the bottom margin is 748. Visible height 1848 gives 72, which is at most 480,
     * so the margin goes back to 0.
     */
    private void adjustForKeyboard() {
        int visibleHeight = getVisibleHeight();

        // Requires the web view's parent to be a FrameLayout laid out inside a RelativeLayout;
        // otherwise the casts throw.
        final FrameLayout webCon = (FrameLayout) webView.getParent();
        if (webCon == null)
            return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webCon.getLayoutParams();
        if (visibleHeight != lastVisibleHeight) {
            int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
            int keyboardHeight = screenHeight - visibleHeight;


            // 说明键盘弹出了,输入框移到键盘上面
            if (keyboardHeight > screenHeight / 4) {
                layoutParams.bottomMargin = keyboardHeight - StatusBarUtil.getStatusBarHeight(this);
                webCon.setLayoutParams(layoutParams);
            } else {
                // 说明键盘收起
                layoutParams.bottomMargin = 0;
                webCon.setLayoutParams(layoutParams);

            }

            rootView.requestLayout();
            // Stored only after a change, so later layout passes at the same height do nothing.
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * Fires on every global layout pass of rootView, which is why adjustForKeyboard compares
     * heights before doing any work.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            adjustForKeyboard();
        }
    };

    /**
     * Prepared and start send state "1"; stop, completion, error and every buffering update send
     * "0"; pause sends nothing.
     */
    private MediaPlaylistListener playerListener = new MediaPlaylistListener() {
        @Override
        public void onPrepared(MediaPlayerListChild playlistChild) {
            sendAudioState(playlistChild, "1");
        }


        @Override
        public void onStart(MediaPlayerListChild playlistChild) {
            sendAudioState(playlistChild, "1");
        }

        @Override
        public void onPause(MediaPlayerListChild playlistChild) {

        }

        @Override
        public void onStop(MediaPlayerListChild playlistChild) {
            sendAudioState(playlistChild, "0");
        }

        @Override
        public void onCompletion(MediaPlayerListChild playlistChild) {
            sendAudioState(playlistChild, "0");
        }

        @Override
        public void onBufferingUpdate(MediaPlayerListChild playlistChild, MediaPlayer mp, int percent, int total) {
            sendAudioState(playlistChild, "0");
        }

        @Override
        public void onError(MediaPlayerListChild playlistChild, Exception e) {
            sendAudioState(playlistChild, "0");
        }
    };


    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Removing pending posts first keeps delayed audio runnables from calling a destroyed web
        // view.
        handler.removeCallbacksAndMessages(null);

        if (webViewHelper != null) {
            webViewHelper.release();
        }

        // The web view is taken out of its parent before destroy so the view hierarchy no longer
        // holds it.
        ViewUtilsKt.removeFromParent(webView);
        webView.destroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
        if (playerController != null) {
            playerController.removeListener(playerListener);
        }

        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * Maps network type 1 to "1", 2 to "2" and anything else to "0", then calls the function named
     * by the last TextEvent. For example, text "netChange" with type 2 loads
     * javascript:netChange({"code":"2"}).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChanged(NetworkChangeEvent value) {
        if (value != null) {
            if (commandEvent != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    int networkType = value.getNetworkType();
                    switch (networkType) {
                        case 1:
                            jsonObject.put("code", String.valueOf(1));
                            break;
                        case 2:
                            jsonObject.put("code", String.valueOf(2));
                            break;
                        default:
                            jsonObject.put("code", String.valueOf(0));
                            break;
                    }
                    String jsStr = "javascript:" + commandEvent.getText() + "(" + jsonObject.toString() + ")";
                    webView.loadUrl(jsStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(TextEvent textEvent) {
        if (textEvent != null) {
            this.commandEvent = textEvent;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the web view along with the activity; onResume resumes it.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (firstLoad) {
            // Cleared before the URL check, so an empty URL is not retried on later resumes.
            firstLoad = false;
            if (StringUtils.isEmpty(url)) {
                Log.d("H5BrowserActivity", "onCreate: url is empty...");
            } else {
                webView.loadUrl(url, WebViewHelper.getHeadersWithReferer(url));
            }
        }

        if (null != webView) {
            webView.onResume();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent event) {
        // Reloads the page only when the visitor status key is among the changed account keys.
        if (event.hasChangedKey("key_visitor_status")) {
            if (null != webView) {
                webView.reload();
            }
        }
    }

    /**
     * Pending multi-file callback for Lollipop+, answered under request code 100.
     */
    public ValueCallback<Uri[]> uploadMessage;

    /**
     * Setting hasError keeps a later onPageFinished from hiding the error view again.
     */
    protected final void showErrorPage() {
        progressBar.finish();
        hasError = true;
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    /**
     * Hides the loading view every time, but shows the web view only when the current load has no
     * error. The page can also call this through dispatchH5Method type 3.
     */
    protected final void showContent() {
        loadingLayout.setVisibility(View.GONE);
        if (!hasError) {
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called at each page start, so an error from an earlier load no longer blocks showContent.
     */
    protected final void resetLoadState() {
        progressBar.start();
        titleSuppressed = false;
        hasError = false;
    }

    /**
     * Normal flow: onPageStarted resets state and shows the head, then onPageFinished shows the
     * content. On an error, showErrorPage sets hasError, which stays set until the next page
     * starts.
     */
    protected void setupWebClients() {
        webViewHelper.setChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A received title is shown only when neither flag blocks it.
                if (!titleSuppressed && !titleLocked) {
                    setTitleText(title);
                }

            }

        });

        webViewHelper.setViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                showContent();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                resetLoadState();
                showHead();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressBar.finish();
                showErrorPage();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                showErrorPage();
            }
        });

        webViewHelper.setProgressListener(new WebViewHelper.ProgressListener() {
            @Override
            public void onProgress(int newProgress) {
                // The bar is finished only at exactly 100; other values are not forwarded here.
                if (newProgress == 100) {
                    progressBar.finish();
                }
            }
        });
    }


    protected TextView titleText;
    protected View goodsShareLayout;

    protected TextView goodsShareTipText;


    /**
     * 设置页面标题
     */
    protected final void setTitleText(String title) {
        titleText.setText(title);

    }

    /**
     * 标题栏相关操作
     */

    protected View homeButton;
    protected TextView rightButton;


    /**
     * 显示标题的布局
     */

    public void showHead() {
        // Shows both the bar and its parent, because applyHeadSettings hides both.
        titleBar.setVisibility(View.VISIBLE);
        titleBarParent.setVisibility(View.VISIBLE);
    }


    protected final void applyHeadSettings(H5SetHeadBean h5SetHeadBean) {
        if (null == h5SetHeadBean) {
            return;
        }


        // A true hide value hides the head; anything else shows it. The head also reappears at
        // every page start through onPageStarted.
        if (BooleanPogo.isTruePogo(h5SetHeadBean.getHideHeard())) {
            titleBar.setVisibility(View.GONE);
            titleBarParent.setVisibility(View.GONE);
        } else {
            showHead();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMediaStateEvent(PlaybackInfo playbackInfo) {
        if (playbackInfo != null) {
            // A null event is ignored here, which is the non-null input dispatchAudioState needs.
            dispatchAudioState(playbackInfo);
        }
    }

    public String getWebUrl() {
        // Returns the start URL after any https rewrite, not the URL the page is showing now.
        return url;
    }

    /**
     * 刷新当前界面
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void h5Reload(ReloadBean reloadBean) {
        if (null != webView) {
            // Reloads the current page whenever any ReloadBean is posted.
            webView.reload();
        }

    }



    /***
     * 动态设置状态栏的颜色
     */
    private void updateStatusBar() {
        // On API 20+ the status image gets a background and the status bar is set to light mode;
        // on older devices the image is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            StatusBarUtil.setStatusBarBackground(statusImage, 0xFFFFFF);
            StatusBarUtil.setStatusBarLightMode(getWindow(), true);
            statusImage.setVisibility(View.VISIBLE);
        } else {
            statusImage.setVisibility(View.GONE);
        }
    }

    /***
     * 通过接口方法，设置状态栏的颜色
     * @param colors
     */
    public void setStatus(int colors) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            statusImage.setBackgroundColor(colors);
            statusImage.setVisibility(View.VISIBLE);
        } else {
            statusImage.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the image from statusUrl into the status image, scales it to the screen width and
     * shifts it up so only its bottom strip, one status bar tall, shows.
     */
    public void setStatus(final String statusUrl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            statusImage.setVisibility(View.VISIBLE);
            Window mWindow = getWindow();
            StatusBarUtil.setFullScreen(mWindow);
            final int mStatusBarHeight = StatusBarUtil.getStatusBarHeight(mWindow.getContext());
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            display.getSize(size);
            final int screenWidth = size.x;
            statusImage.loadWithListener(Uri.parse(statusUrl), new ILImageView.LoadListener() {
                @Override
                public void onStart(String url) {

                }

                @Override
                public void onSuccess(Bitmap bitmap, String url) {
                    int mImageWidth = bitmap.getWidth();
                    int mImageHeight = bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    // Example: a 1080 px screen and a 540×200 image give scale 2.0 and a scaled
                    // height of 400. With a 72 px status bar the image moves up by 328.
                    float scale = (float) screenWidth * 1.0f / mImageWidth;
                    float primaryTransfer = (float) mImageHeight * 1.0f * scale - (float) mStatusBarHeight;
                    matrix.setTranslate(0, -primaryTransfer);
                    // setTranslate followed by preScale makes each point scale first and then
                    // move, so the shift is in scaled pixels.
                    matrix.preScale(scale, scale);
                    statusImage.setImageMatrix(matrix);

                }

                @Override
                public void onError(Exception e, String url) {

                }
            });

        } else {
            statusImage.setVisibility(View.GONE);
        }
    }
}
