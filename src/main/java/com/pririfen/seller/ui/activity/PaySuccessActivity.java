/*
 * Shows a payment result screen and sends the user on to an order, order list, cart or home page.
 * On create it reads the order id, the URL and the pay type from the intent. It then posts the
 * order id to the pay-success endpoint and loads the returned active URL into a WebView. Any load
 * error, failed response or empty URL hides the WebView instead. The pay type decides where the
 * back key, the back icon and the content button lead, and each route finishes this screen.
 * onResume finishes it too whenever the close setting is set.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.pay.bean.AdvertisementBean;
import com.pririfen.seller.pay.bean.AdvertisementSend;
import com.pririfen.seller.ui.reciver.DVDIntent;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.MineSubActivity;
import com.pririfen.seller.web.OrderDetailBridgeActivity;
import com.pririfen.seller.web.util.IH5MethodDispatcher;
import com.pririfen.seller.web.util.Method;
import com.pririfen.seller.web.util.StartActivityUtil;
import com.pririfen.seller.util.WebUtil.WebViewHelper;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener,IActivityLauncher,IH5MethodDispatcher {

    /**
     * 获取图片的地址
     */
    private final static String ADVERTISEMET_URL = "/mg/content/pay/paySuccessActive";

    /**
     * Views are nullable, and onListener attaches the click handler only to those found.
     */
    @Nullable
    private ImageView imageback = null;

    @Nullable
    private ImageView imagehome = null;

    @Nullable
    private TextView btncontent = null;

    @Nullable
    private TextView btnhome = null;

    private WebView webView;
    /**
     * Empty by default and replaced only by a non-null cururl extra, then passed on to the order
     * detail page.
     */
    private String curUrl = "";

    /**
     * Pay source from the dvd_pay_from_type extra, 0 when absent, and read by onClick and
     * toContent.
     */
    private int mDVDPayType;
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        onListener();
    }


    /**
     * 初始化布局控件
     */
    public void initView() {
        setContentView(R.layout.activity_pay_success);
        imageback = findViewById(R.id.pay_success_back);
        imagehome = findViewById(R.id.pay_success_tohome);
        btncontent = findViewById(R.id.pay_success_contentbtn);
        btnhome = findViewById(R.id.pay_success_tohomebtn);
        webView = findViewById(R.id.web_pay_success);
        // The helper wraps the WebView; the client below adds hide-on-error and the dispatcher
        // handles links from the page.
        WebViewHelper webViewHelper = new WebViewHelper(webView,this,null);
        webViewHelper.replenishWebViewClient(new WebViewClient(){
            // Both the request-based and the older code-based error callbacks hide the WebView, so
            // either Android overload leads to the same result.
            @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                closeWebView();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                closeWebView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webViewHelper.setMethodDispatcher(new IH5MethodDispatcher() {
            @Override
            public boolean dispatchH5Method(Method method) {
                boolean isHandle = false;
                // Only http and https links are opened in H5BrowserActivity and reported as
                // handled; other methods return false.
                if (URLUtil.isHttpsUrl(method.getCurUrl()) || URLUtil.isHttpUrl(method.getCurUrl())){
                    Intent intent = new Intent(PaySuccessActivity.this,H5BrowserActivity.class);
                    intent.putExtra("cururl",method.getCurUrl());
                    startActivity(intent);
                    isHandle = true;
                }
                return isHandle;
            }
        });
    }

    private void closeWebView() {
        // Skipped once finishing, because callbacks can arrive after the screen is closing.
        if (isFinishing()) return;
        webView.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        Intent intent = getIntent();
        // Missing extras leave the empty-string defaults in place.
        if (intent.getStringExtra("order_id") != null)
            orderId = intent.getStringExtra("order_id");
        if (intent.getStringExtra("cururl") != null)
        	curUrl = intent.getStringExtra("cururl");
        mDVDPayType = intent.getIntExtra("dvd_pay_from_type", 0);

        requestServer();
    }

    private void requestServer(){
        AdvertisementSend send = new AdvertisementSend(ADVERTISEMET_URL);
        // The data version is always sent as "0", together with the order id.
        send.setData_version("0");
        send.setOrderId(orderId);
        HttpApiManager.sendPostRequest(send, AdvertisementBean.class, new HttpApiManager.HttpApiListener<AdvertisementBean>() {
            @Override
            public void onApiRequestSuccess(AdvertisementBean data) {
                // A response that is not OK goes to the failure path, which hides the WebView.
                if (!data.isResultOk()){
                    onApiRequestFailed(data);
                    return;
                }
                // Checked after the result test because the reply may arrive after the screen
                // started finishing.
                if (isFinishing()) return;
                if (data.getData() != null && !TextUtils.isEmpty(data.getData().getActiveUrl())){
                    webView.setVisibility(View.VISIBLE);
                    String activeUrl = data.getData().getActiveUrl();
                    // The page loads with the extra headers from WebViewHelper.getReferer for that
                    // URL.
                    webView.loadUrl(activeUrl, WebViewHelper.getReferer(activeUrl));
                } else {
                    closeWebView();
                }
            }
            @Override
            public void onApiRequestFailed(ApiResponse response) {
                closeWebView();
            }
        });
    }

    /**
     * 监听器
     */
    public void onListener() {
        if (imageback != null){
            imageback.setOnClickListener(this);
        }
        if (imagehome != null){
            imagehome.setOnClickListener(this);
        }
        if (btncontent!= null){
            btncontent.setOnClickListener(this);
        }
        if (btnhome != null){
            btnhome.setOnClickListener(this);
        }
    }

    /**
     * OnClick监听器实现
     * @param v
     */
    @Override
    public void onClick(@NonNull View v) {
        switch ((v.getId())){
            case R.id.pay_success_back:
                toContent();
                break;
            case R.id.pay_success_tohome:
                toHome();
                break;
            case R.id.pay_success_contentbtn:
                // 仅传递 32769 与 36865 两种支付来源，其余为 0
                int fromType = 0;
                if (mDVDPayType == 32769){
                    fromType = 32769;
                } else if (mDVDPayType == 36865) {
                    fromType = 36865;
                }
                toOrderDetail(fromType);
                break;
            case R.id.pay_success_tohomebtn:
                toHome();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            toContent();
            // Back is consumed so the default finish is skipped, and toContent does the routing
            // and finishes in each branch.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到大v店首页-订单列表
     */
    public void toContent(){
        // Type 36865 broadcasts a jump to main tab index 1, type 32769 opens the order list, and
        // any other type opens the cart.
        if (mDVDPayType == 36865) {
            Intent intent = new Intent();
            intent.addCategory("main.pririfen.seller");
            intent.setAction("com.pririfen.seller.intent.MAIN_TAB_JUMP");
            intent.putExtra("com.pririfen.seller.JUMP_MAIN_TAB_INDEX", 1);
            sendBroadcast(intent);
            finish();
        }else if (mDVDPayType == 32769){
            toOrderList();
        } else {
            toShopCart();
        }
    }

    /**
     * 跳转大V店首页
     */
    public void toHome(){
        Intent intent = new Intent();
        intent.setAction(DVDIntent.Main.ACTION_JUMP_INDEXT.getAction());
        sendBroadcast(intent);
        finish();
    }

    /**
     * 跳转订单列表界面
     */
    public void toOrderList(){
        // This activity is passed as the IActivityLauncher, and the relative page path is passed
        // as given.
        StartActivityUtil.selectStartActivity(MineSubActivity.class,"order_list.html?type=2", this);
        finish();
    }

    private void toShopCart() {
        Intent intent = new Intent(this, OrderDetailBridgeActivity.class);
        String sesskey = UserLocalData.getInstance().getCurrentSessionKey();
        // The cart URL is the current shop URL with "/cart.html" appended.
        String url = UserLocalData.getInstance().getCurrentShopUrl() + "/cart.html";
        intent.putExtra("sesskey",sesskey);
        intent.putExtra("cururl", url);
        startActivity(intent);
        finish();
    }

    private void toOrderDetail(int dvdPayType) {
        Intent intent = new Intent(this,OrderDetailBridgeActivity.class);
        String sesskey = UserLocalData.getInstance().getCurrentSessionKey();
        intent.putExtra("sesskey",sesskey);
        if (curUrl != null){
            intent.putExtra("cururl",curUrl);
        }
        intent.putExtra("dvd_pay_from_type", dvdPayType);
        // A fixed value is put under pay_skip_from_success, alongside the filtered pay type.
        intent.putExtra("pay_skip_from_success", 24577);
        
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so returning here after the flag is set closes the
        // screen at once.
        if (LocalSettingsUtil.getInstance().getClose()){
        	finish();
		}
    }

    @Override
    public boolean dispatchH5Method(Method method) {

        // The activity-level dispatcher handles nothing; page links go through the dispatcher set
        // on WebViewHelper in initView.
        return false;
    }
}
