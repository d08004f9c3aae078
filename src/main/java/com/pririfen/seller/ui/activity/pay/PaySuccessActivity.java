/*
 * Shows the screen that follows a payment. onCreate builds the views, reads the order id, return
 * URL and pay-source code from the launching Intent, then asks the server for an advertisement URL
 * and shows it in an embedded WebView, hiding the WebView on any request or page error. The back
 * key and the buttons route by the pay-source code: to a main tab through a broadcast, or to the
 * order list, the cart or the order detail, and each route finishes this activity. A
 * PayDialogEvent posted on EventBus stores share content and reveals a floating image and a share
 * tip. Tapping the large image opens a share panel built from that stored event.
 */
package com.pririfen.seller.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.share.bean.ShareComponentData;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.interfaces.ActivityLauncher;
import com.pririfen.seller.media.image.ShareDataFactory;
import com.pririfen.seller.pay.bean.AdvertisementBean;
import com.pririfen.seller.pay.bean.AdvertisementSend;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.activity.pay.bean.PayDialogEvent;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.MineSubActivity;
import com.pririfen.seller.web.OrderDetailBridgeActivity;
import com.pririfen.seller.web.util.H5Method;
import com.pririfen.seller.web.util.H5MethodDispatcher;
import com.pririfen.seller.web.util.WebActivityLauncher;
import com.pririfen.seller.web.util.WebViewHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付成功页.
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener, H5MethodDispatcher, ActivityLauncher {


    // 返回按钮.
    private ImageView backButton = null;
    // 回到首页.
    private ImageView toHomeImageButton = null;
    // 查看详情.
    private TextView contentButton = null;
    // 继续购物.
    private TextView toHomeTextButton = null;
    // 广告视图.
    private WebView webView = null;
    /**
     * Starts as an empty string and is replaced only when the Intent carries a "cururl" extra. It
     * is passed on to the order detail screen.
     */
    private String currentUrl = "";
    private String orderId = "";
    private WebViewHelper webViewHelper = null;
    private ILImageView moneyFloatImage;
    private ILImageView contentImage;
    private ImageView closeButton;
    private LinearLayout shareTipLayout;
    /**
     * Stays null until tipEvent receives an event. The content image click reads title,
     * description, image and link from it.
     */
    private PayDialogEvent payDialogEvent;

    //从哪里支付类型
    private int payFromType;


    private void hideWebView() {
        // Returns early once the activity is finishing, so ad or page-error callbacks that arrive
        // late leave the view alone.
        if (isFinishing())
            return;
        webView.setVisibility(View.GONE);
    }

    private void loadAdvertisement() {
        // The request uses a fixed endpoint path and data version "0". It carries the order id,
        // which is empty when the Intent had no "order_id".
        AdvertisementSend advertisementSend = new AdvertisementSend("/mg/content/pay/paySuccessActive");
        advertisementSend.setData_version(String.valueOf(0));
        advertisementSend.setOrderId(orderId);
        // Runs asynchronously. Every outcome either shows and loads the ad URL or ends in
        // hideWebView.
        ApiHttpManager.sendAsync(advertisementSend, AdvertisementBean.class, new ApiHttpManager.ApiCallback<AdvertisementBean>() {
            @Override
            public void onFailure(ApiResponse apiResponse) {
                hideWebView();
            }

            @Override
            public void onSuccess(AdvertisementBean advertisementBean) {
                if (!advertisementBean.isResultOk()) {
                    // A response that arrives but is not result-ok is handled through the failure
                    // path, so it also hides the WebView.
                    onFailure(advertisementBean);
                    return;
                }
                // The success path has no hideWebView call, so it stops here by itself once the
                // activity is finishing.
                if (isFinishing()) return;

                // The WebView is shown only when the data exists and its active URL is non-empty.
                // A missing URL hides it.
                if (advertisementBean.getData() != null && !TextUtils.isEmpty(advertisementBean.getData().getActiveUrl())) {
                    webView.setVisibility(View.VISIBLE);
                    String url = advertisementBean.getData().getActiveUrl();
                    if (webViewHelper != null) {
                        // The helper gets the URL before loading. The extra headers are built from
                        // that same URL.
                        webViewHelper.setWebUrl(url);
                    }
                    webView.loadUrl(url, WebViewHelper.getHeadersWithReferer(url));
                } else {
                    hideWebView();
                }
            }
        });
    }

    public void initView() {
        // The layout must be set first, because every findViewById below depends on it.
        setContentView(R.layout.activity_pay_success);
        backButton = findViewById(R.id.pay_success_back);
        toHomeImageButton = findViewById(R.id.pay_success_tohome);
        contentButton = findViewById(R.id.pay_success_contentbtn);
        toHomeTextButton = findViewById(R.id.pay_success_tohomebtn);
        webView = findViewById(R.id.web_pay_success);
        moneyFloatImage = findViewById(R.id.iv_money_float);
        contentImage = findViewById(R.id.ilv_content_img);
        closeButton = findViewById(R.id.iv_close);
        shareTipLayout = findViewById(R.id.ll_share_tip);
        // The close button hides the share tip, and tapping the floating image shows it again.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTipLayout.setVisibility(View.GONE);
            }
        });

        moneyFloatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTipLayout.setVisibility(View.VISIBLE);
            }
        });

        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the share content from the last PayDialogEvent received: its title and
                // description for the panel, plus its image URL and link for the shared data.
                ShareComponentData mComponentData = new ShareComponentData();
                mComponentData.setTitle(payDialogEvent.getTitle());
                mComponentData.setDesc(payDialogEvent.getDesc());
                ShareData shareData = ShareDataFactory.createShareData(payDialogEvent.getTitle(), payDialogEvent.getDesc(), payDialogEvent.getImgUrl(), payDialogEvent.getLink());
                new SharePanel(PaySuccessActivity.this, shareData, mComponentData, false).startShareActivity();
            }
        });

        // The helper wraps the ad WebView and is given this activity. Its view client and H5
        // dispatcher are set right after.
        webViewHelper = new WebViewHelper(webView, this, null);
        webViewHelper.setViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // Only delegates to the default behaviour. Page completion changes no visibility
                // here.
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Both error callbacks hide the ad, so a page that fails to load is not left on
                // screen.
                hideWebView();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                hideWebView();
            }
        });

        webViewHelper.setH5Dispatcher(new H5MethodDispatcher() {
            @Override
            public boolean dispatchH5Method(H5Method method) {

                // When an H5 method's current URL is http or https, that URL opens in
                // H5BrowserActivity and the method is reported as handled. Any other scheme
                // returns false.
                if (URLUtil.isHttpsUrl(method.getCurUrl()) ||
                        URLUtil.isHttpUrl(method.getCurUrl())) {
                    Intent intent = new Intent(PaySuccessActivity.this, H5BrowserActivity.class);
                    intent.putExtra("cururl", method.getCurUrl());
                    startActivity(intent);
                    return true;
                }

                return false;
            }
        });
    }

    public void initData() {
        Intent intent = getIntent();
        // Extras replace the defaults only when present, so orderId and currentUrl keep their
        // empty-string values otherwise.
        if (intent.getStringExtra("order_id") != null) {
            orderId = intent.getStringExtra("order_id");
        }
        if (intent.getStringExtra("cururl") != null) {
            currentUrl = intent.getStringExtra("cururl");
        }

        // Defaults to 0 when the extra is absent. In toContent, 0 matches no listed code and leads
        // to the cart.
        payFromType = intent.getIntExtra("dvd_pay_from_type", 0);

        // The ad is requested only after orderId is read, because the request carries it.
        loadAdvertisement();
    }

    public void onListener() {
        // Each listener is attached only if its view was found in the layout.
        if (backButton != null)
            backButton.setOnClickListener(this);
        if (toHomeImageButton != null)
            toHomeImageButton.setOnClickListener(this);
        if (contentButton != null)
            contentButton.setOnClickListener(this);
        if (toHomeTextButton != null)
            toHomeTextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The on-screen back button takes the same route as the hardware back key.
            case R.id.pay_success_back:
                toContent();
                break;
            case R.id.pay_success_tohome:
                toHome();// 转到首页
                break;
            case R.id.pay_success_tohomebtn:
                toHome();// 转到首页.
                break;
            case R.id.pay_success_contentbtn:
                // Only 32769 and 36865 are passed through unchanged. Any other source sends 0: for
                // example, payFromType 24577 gives latterTabFlag 0.
                int latterTabFlag = 0;
                if (payFromType == 32769) {
                    latterTabFlag = 32769;
                } else if (payFromType == 36865) {
                    latterTabFlag = 36865;
                }
                toOrderDetail(latterTabFlag);// 跳转到订单详情.
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean dispatchH5Method(H5Method method) {
        // The activity's own dispatcher handles no method. H5 calls from the ad WebView go to the
        // dispatcher set in initView.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the default back behaviour never runs and toContent
        // chooses where to go.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toContent();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 返回购物车.
     */
    private void toCart() {
        Intent intent = new Intent(this, OrderDetailBridgeActivity.class);
        String key1 = UserSession.getInstance().getSessionKey();
        String shopUrl = UserSession.getInstance().getShopUrl();
        // The cart page URL is the session's shop URL with "/cart.html" appended. It is sent with
        // the session key.
        String url = shopUrl + "/cart.html";
        intent.putExtra("sesskey", key1);
        intent.putExtra("cururl", url);
        startActivity(intent);
        // Finishing after the start removes the success page from the back stack. The other routes
        // do the same.
        finish();
    }

    /**
     * 跳转至订单列表.
     */
    public void toOrderList() {
        // Opens the order list page, with query type=2, in MineSubActivity.
        WebActivityLauncher.startWebActivity(MineSubActivity.class, "order_list.html?type=2", this);
        finish();
    }

    /**
     * 跳转至订单详情.
     */
    private void toOrderDetail(int latterTabFlag) {
        Intent intent = new Intent(this, OrderDetailBridgeActivity.class);
        String key = UserSession.getInstance().getSessionKey();
        intent.putExtra("sesskey", key);
        if (currentUrl != null) {
            intent.putExtra("cururl", currentUrl);
        }
        // Marks the detail launch with the filtered source flag and the fixed 24577 value under
        // "pay_skip_from_success".
        intent.putExtra("dvd_pay_from_type", latterTabFlag);
        intent.putExtra("pay_skip_from_success", 24577);
        startActivity(intent);
        finish();
    }

    /**
     * 根据支付来源跳转.
     */
    public void toContent() {
        // The routes are: 36865 broadcasts a switch to main tab index 1, 32769 opens the order
        // list, 24577 only finishes, and any other value (including the default 0) opens the cart.
        if (payFromType == 36865) {
            // 切换到主页第二个标签.
            Intent intent = new Intent();
            intent.addCategory("main.pririfen.seller");
            intent.setAction("com.pririfen.seller.intent.MAIN_TAB_JUMP");
            intent.putExtra("com.pririfen.seller.JUMP_MAIN_TAB_INDEX", 1);
            // The broadcast carries a category, an action and a tab index extra. It only switches
            // the tab if a receiver registered for that action handles it.
            sendBroadcast(intent);
            finish();
        } else if (payFromType == 32769) {
            toOrderList();
        } else if (payFromType == 24577) {
            finish();
        } else {
            // 购物车.
            toCart();
        }
    }

    /**
     * 跳转至首页.
     */
    public void toHome() {
        Intent intent = new Intent();
        intent.addCategory("main.pririfen.seller");
        intent.setAction("com.pririfen.seller.intent.MAIN_TAB_JUMP");
        // Uses the same broadcast as the 36865 route in toContent, but with tab index 0.
        intent.putExtra("com.pririfen.seller.JUMP_MAIN_TAB_INDEX", 0);
        sendBroadcast(intent);
        finish();
        // Runs after finish(), passing MainActivity.class to
        // ActivityTracker.finishOtherActivities.
        ActivityTracker.getInstance().finishOtherActivities(MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The order matters: views must exist before initData starts the ad request, whose
        // callbacks touch webView and webViewHelper.
        initView();
        initData();
        onListener();
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread because the handler changes view visibility and starts image
     * loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tipEvent(PayDialogEvent event) {
        if (event==null){
            return;
        }
        // Each new event replaces the previous one, so the share panel always uses the latest
        // content.
        payDialogEvent = event;
        shareTipLayout.setVisibility(View.VISIBLE);
        moneyFloatImage.setVisibility(View.VISIBLE);
        // Each image loads only if its URL is non-empty. An empty URL leaves that view as it was,
        // while both views are still made visible.
        if (!TextUtils.isEmpty(event.getSmallImg())) {
            moneyFloatImage.loadUrl(event.getSmallImg());
        }
        if (!TextUtils.isEmpty(event.getBigImg())) {
            contentImage.loadUrl(event.getBigImg());
        }

    }

}
