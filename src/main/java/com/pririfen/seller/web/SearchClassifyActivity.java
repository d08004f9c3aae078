/*
 * Shows the category search H5 page with a back control and a cart badge. On create it hooks the
 * WebView helper's head events, requests the cart count from the server and falls back to the
 * shop's category_search.html when no url was set. The count flows from requestCartCount into
 * updateCartBadge, and a click on the cart view opens the shop's cart.html in IndexDetailActivity.
 * http and https links raised by the page open in a separate BrowserActivity unless
 * tryReturnToHome accepts them.
 */
package com.pririfen.seller.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.h5.H5InitHeadBean;
import com.pririfen.seller.bean.h5.H5SetHeadBean;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.shop.ShopCartCountData;
import com.pririfen.seller.httpV3.model.shop.ShopCartCountReceive;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.util.H5Method;
import com.pririfen.seller.web.util.WebViewHelper;

/**
 * 分类 搜索 页面
 * 要求：
 * <p/>
 * 1.购物车
 * 2.顶部左边返回，右边搜索
 */
public class SearchClassifyActivity extends H5BrowserActivity {
    /**
     * Cart count view; updateCartBadge does nothing while it is null.
     */
    private TextView badgeView;

    @Override
    public boolean dispatchH5Method(H5Method method) {
        // Only web links are redirected here; other schemes such as neng or dvd go straight to the
        // base dispatcher.
        if (URLUtil.isHttpUrl(method.getCurUrl()) || URLUtil.isHttpsUrl(method.getCurUrl())) {
            // When tryReturnToHome reports true, the call is left to the base class instead of
            // opening a new page.
            if (tryReturnToHome(method)) {
                return super.dispatchH5Method(method);
            }
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("cururl", method.getCurUrl());
            startActivity(intent);
            // Returning true marks the call as handled, so the base dispatcher never sees this
            // url.
            return true;
        }
        return super.dispatchH5Method(method);
    }

    /**
     * Label shown once the count passes 99.
     */
    public static final String TEXT = "99+";

    /**
     * 更新toolbar中的购物车badge
     *
     * @param cartCount
     */
    private void updateCartBadge(int cartCount) {
        if (badgeView == null) {
            return;
        }
        // Counts map to three looks: 0 or less hides the badge, 1 to 9 use the round shape, 10 to
        // 99 use the wider bead shape, and anything above, e.g. 150, shows 99+ on the bead shape.
        if (cartCount <= 0) {
            badgeView.setVisibility(View.GONE);
        } else if (cartCount > 0 && cartCount < 10) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBackgroundResource(R.drawable.circle_shape);
            badgeView.setText(String.valueOf(cartCount));
        } else if (cartCount >= 10 && cartCount <= 99) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBackgroundResource(R.drawable.circle_bead_shape);
            badgeView.setText(String.valueOf(cartCount));
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBackgroundResource(R.drawable.circle_bead_shape);
            badgeView.setText(TEXT);
        }
    }

    /**
     * 请求购物车数量
     */
    private void requestCartCount() {
        // Fires an async request to /index/shopcount; the badge changes only from the callback, so
        // it keeps its old state until a reply arrives.
        ApiHttpManager.sendAsync(new ApiRequest("/index/shopcount"),
                ShopCartCountReceive.class,
                new ApiHttpManager.ApiCallback() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        ShopCartCountReceive response = (ShopCartCountReceive) apiResponse;
                        // A code other than 0 or a missing data object leaves the badge untouched.
                        if (response.getCode() == 0 && response.getData() != null) {
                            ShopCartCountData data = response.getData();
                            updateCartBadge(data.getCount());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse response) {
                        // Failures without a data payload are dropped silently; otherwise the
                        // helper's error text is shown as a long toast.
                        if (response.getData() == null) {
                            return;
                        }
                        ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                    }
                });
    }

    /**
     * 打开购物车
     */
    private void openShoppingCart() {
        // The cart page is the session's shop url plus /cart.html, and the shop domain and session
        // key travel with it as extras.
        Intent intent = new Intent(this, IndexDetailActivity.class);
        intent.putExtra("shop_domain", UserSession.getInstance().getShopUrl());
        intent.putExtra("SESSKEY", UserSession.getInstance().getSessionKey());
        intent.putExtra("cururl", UserSession.getInstance().getShopUrl() + "/cart.html");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Head events from the page: init is ignored, set-head goes to applyHeadSettings and the
        // page's go-back request goes to goBackOrFinish.
        webViewHelper.setH5HeadListener(new WebViewHelper.H5HeadListener() {
            @Override
            public void onInitHead(H5InitHeadBean headBean) {
            }

            @Override
            public void onSetHead(H5SetHeadBean setHeadBean) {
                applyHeadSettings(setHeadBean);
            }

            @Override
            public void onGoBack() {
                goBackOrFinish();
            }
        });

        setupViews();
        requestCartCount();
        // The default url is set after super.onCreate, so it applies only when url is still empty
        // at this point.
        if (TextUtils.isEmpty(url)) {
            url = UserSession.getInstance().getShopUrl() + "/category_search.html";
        }

    }

    private void setupViews() {

    }


    /**
     * Click handler for the header views: the left search image closes the screen, the cart view
     * opens the cart, and other ids are ignored.
     */
    public void onResult(View view) {
        switch (view.getId()) {
            case R.id.search_left_image:
                finish();
                break;
            case R.id.frag_first_shopcar:
                openShoppingCart();
                break;
            default:
                break;
        }
    }
}
