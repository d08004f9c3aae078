/*
 * Shows a goods option picker over the previous screen. The user picks options in a list driven by
 * GoodsTypeAdapter, sets a quantity with plus and minus buttons in the list footer, and adds the
 * chosen goods to the shop cart through a DVDCommand built from the goods' add-cart URL. onCreate
 * reads the room and goods from the intent, builds the views, fills them, then fetches the cart
 * count for the badge. The adapter reports each selection change through onGoodsStateChange, which
 * sets the stock limit, resets the quantity and stores the single matched entry that the buy
 * button later sends. The cart count is fetched again after the user comes back from the cart web
 * page.
 */
package com.pririfen.seller.video.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.command.DVDCommandResultListener;
import com.pririfen.seller.command.params.ShopCartParams;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.shop.ShopCartCountData;
import com.pririfen.seller.httpV3.model.shop.ShopCartCountReceive;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.goods.GoodsDetailListData;
import com.pririfen.seller.httpV3.model.vlive.goods.GoodsListItemData;
import com.pririfen.seller.live.goods.GoodsTypeAdapter;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.video.model.bean.VLiveAddCartReceive;
import com.pririfen.seller.web.IndexDetailActivity;

import java.util.List;

public class ShopGoodsTypeActivity extends BaseActivity implements View.OnClickListener, GoodsTypeAdapter.GoodsStateListener, View.OnTouchListener {

    private Intent intent;
    private GoodsListItemData goodsBean;
    private DVDVLiveCreateData liveRoomInfo;
    private GoodsTypeAdapter goodsTypeAdapter;
    private ListView goodsListView;
    private LinearLayout backLayout;
    private Button buyButton;
    private TextView priceText;
    private View parentView;
    private View contentView;
    private TextView goodsCountText;
    private ImageView plusView;
    private ImageView subtractView;

    /**
     * Stock number shown in the footer; it starts as "0" and is replaced by the goods' own number
     * in initData when goods were passed.
     */
    private String goodsNumber = "0";
    private TextView goodsNumberText;
    /**
     * Upper bound for the quantity, re-read from the stock text on every plus or minus tap, so the
     * initial 1 is only a default.
     */
    private int maxCount = 1;
    private TextView cartCountText;
    private RelativeLayout cartLayout;
    private UserSession domainConfig;
    /**
     * Set only when a selection change resolves to exactly one entry; its id is what the buy
     * button puts in the cart.
     */
    private GoodsDetailListData selectedGoods;
    /**
     * Set when the cart page is opened and cleared in onResume, so the count is fetched once on
     * return rather than on every resume.
     */
    private boolean needRefreshCart = false;

    /**
     * Receives the add-to-cart command result and handles only the ShopCart/addGoodsToShopCart
     * pair, whose shopcount string updates the badge. A failed cast or any other exception is
     * logged and leaves the badge unchanged.
     */
    private DVDCommandResultListener cartResultListener
            = new DVDCommandResultListener() {
        @Override
        public void onResult(Object o, DVDCommand dvdCommand, String model, String act) {
            if (TextUtils.equals(model, "ShopCart") && TextUtils.equals(act, "addGoodsToShopCart")) {
                try {
                    VLiveAddCartReceive.DataBean dataBean = (VLiveAddCartReceive.DataBean) o;
                    if (dataBean != null) {
                        if (!TextUtils.isEmpty(dataBean.getShopcount())) {
                            int n = parseIntSafe(dataBean.getShopcount());
                            updateCartBadge(n);
                        }
                    }
                } catch (Exception e) {
                    Log.e("ShopGoodsTypeActivity", "onCommandComplete: ", e);
                }
            }
        }
    };


    /**
     * Returns 0 for empty or unparseable text. For example, "12" gives 12 and "3a" gives 0.
     * Callers rely on 0 as the fallback for quantities and limits.
     */
    private int parseIntSafe(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int n = 0;
        try {
            n = Integer.parseInt(text);
        } catch (Exception e) {
            DVDLog.d(getClass(), e + "");
        }
        return n;
    }

    /**
     * Double counterpart of parseIntSafe, returning 0 for empty or unparseable text.
     */
    private double parseDoubleSafe(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0D;
        }
        double n = 0;
        try {
            n = Double.parseDouble(text);
        } catch (Exception e) {
            DVDLog.d(getClass(), e + "");
        }
        return n;
    }

    private void refreshGoodsNumber() {
        goodsNumberText.setText(goodsNumber);
    }


    /**
     * Must run after initView, because it fills the adapter and views that initView creates.
     */
    private void initData() {
        if (goodsBean != null) {
            goodsTypeAdapter.setTypes(goodsBean.getGoodsTypeList());
            goodsNumber = goodsBean.getGoodsNumber();
        }

        if (goodsBean != null && !TextUtils.isEmpty(goodsBean.getShopPrice())) {
            priceText.setText(goodsBean.getShopPrice());
        }

        // Role value 2 gets a greyed, unclickable buy button; any other role, or missing room
        // data, gets the enabled colour.
        if (liveRoomInfo != null && liveRoomInfo.getUserRole() == 2) {
            buyButton.setBackgroundColor(0xFF999999);
            buyButton.setClickable(false);
        } else {
            buyButton.setBackgroundColor(0xFFFF4A7D);
            buyButton.setClickable(true);
        }

        // Shows the goods' own number, or the "0" default when no goods were passed.
        refreshGoodsNumber();
    }

    /**
     * The quantity controls live in a footer view appended to the option list, so they scroll with
     * the options.
     */
    private void initView() {
        contentView = findViewById(R.id.v6_goods_type_content);
        parentView = findViewById(R.id.v6_goods_type_parent);
        parentView.setOnTouchListener(this);
        View footerView = LayoutInflater.from(this).inflate(R.layout.v6_goods_type_footer, null);

        goodsNumberText = footerView.findViewById(R.id.tv_v6_goods_numbers);
        goodsCountText = footerView.findViewById(R.id.tv_v6_footer_goods_count);
        plusView = footerView.findViewById(R.id.iv_v6_footer_goods_plus);
        plusView.setOnClickListener(this);
        subtractView = footerView.findViewById(R.id.iv_v6_footer_goods_subtract);
        subtractView.setOnClickListener(this);

        buyButton = findViewById(R.id.bnt_v6_goods_type_buy);

        priceText = findViewById(R.id.tv_v6_goods_type_money);
        cartCountText = findViewById(R.id.tv_v6_recommend_type_shop_count);

        buyButton.setOnClickListener(this);
        cartLayout = findViewById(R.id.rll_v6_recommend_goods_type_cart);
        cartLayout.setOnClickListener(this);

        // The adapter is built from goodsBean here, so onCreate must read the intent extras before
        // calling initView.
        goodsTypeAdapter = new GoodsTypeAdapter(this, goodsBean);
        goodsTypeAdapter.setStateListener(this);
        goodsListView = findViewById(R.id.lv_v6_goods_type);
        backLayout = findViewById(R.id.lnl_v6_goods_type_back);
        backLayout.setOnClickListener(this);

        // The footer is added before setAdapter, which older ListView versions require.
        goodsListView.addFooterView(footerView);
        goodsListView.setAdapter(goodsTypeAdapter);
    }

    private void setGoodsNumberText(int n) {
        if (goodsNumberText != null) {
            goodsNumberText.setText(String.valueOf(n));
        }
    }

    /**
     * Badge rules: 1 to 9 use the circle background with the number, 10 to 99 use the wider bead
     * background, and above 99 shows "99+"; 0 or a negative count hides the badge. For example,
     * 150 shows "99+" on the bead background. Does nothing until initView has found the badge
     * view.
     */
    private void updateCartBadge(int n) {
        if (cartCountText == null) {
            return;
        }
        boolean isCircle = (n > 0) & (n < 10);
        if (isCircle) {
            cartCountText.setVisibility(View.VISIBLE);
            cartCountText.setBackgroundResource(R.drawable.circle_shape);
            cartCountText.setText(String.valueOf(n));
        } else if (n == 0) {
            cartCountText.setVisibility(View.GONE);
        } else if (n > 9) {
            cartCountText.setVisibility(View.VISIBLE);
            cartCountText.setBackgroundResource(R.drawable.circle_bead_shape);
            if (n > 99) {
                cartCountText.setText("99+");
            } else {
                cartCountText.setText(String.valueOf(n));
            }
        } else {
            cartCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the cart count asynchronously. Code 0 with data updates the badge; any other code,
     * or a failure, shows the error text as a toast when the response carries data.
     */
    private void requestShopCartCount() {
        ApiRequest request = new ApiRequest("/index/shopcount");
        ApiHttpManager.sendAsync(request, ShopCartCountReceive.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                ShopCartCountReceive shopCartCountReceive = (ShopCartCountReceive) response;
                if (shopCartCountReceive.getCode() == 0) {
                    if (shopCartCountReceive.getData() != null) {
                        updateCartBadge(((ShopCartCountData) shopCartCountReceive.getData()).getCount());
                    }
                } else {
                    if (response.getData() != null) {
                        ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                if (response.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
            }
        });
    }

    /**
     * Each call to finish, whether from the back button or from a tap above the content, reports
     * RESULT_CODE to the caller with an empty intent.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        setResult(RecommendGoodsListActivity.RESULT_CODE, intent);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnl_v6_goods_type_back:
                finish();
                break;
            case R.id.bnt_v6_goods_type_buy:
                // Adding is blocked until the adapter reports every option group selected;
                // otherwise a toast is shown and nothing is sent.
                if (!goodsTypeAdapter.isAllTypesSelected()) {
                    ToastUtils.showLong("\u8bf7\u9009\u62e9\u89c4\u683c");
                    return;
                }
                // With no goods there is no command, which falls through to the failure toast
                // below.
                DVDCommand command = goodsBean == null
                        ? null : DVDCommandFactory.createCommand(this, goodsBean.getAddCartUrl());
                // Sends only when the command exists and its checkAppUpdate(true) check passes.
                if (command != null && command.checkAppUpdate(true)) {
                    final String goodsCount = goodsCountText.getText().toString();
                    final int n = parseIntSafe(goodsCount);
                    // An empty or zero quantity is sent as 1. For example, text "0" gives a count
                    // of 1 and "4" gives 4.
                    int count = (n == 0) ? 1 : n;
                    // Uses the entry matched by the last selection change, not goodsBean, for the
                    // goods id.
                    ShopCartParams params = new ShopCartParams(selectedGoods.getGoodsId(), String.valueOf(count));
                    params.setGoodsName(goodsBean.getGoodsName());
                    command.setShopCartParams(params);
                    // The result arrives in cartResultListener, which updates the badge from the
                    // returned shopcount.
                    command.setResultListener(cartResultListener);
                    command.executeCommand();
                } else {
                    ToastUtils.showLong("\u6dfb\u52a0\u5931\u8d25");
                }
                break;
            case R.id.iv_v6_footer_goods_plus:
                // The limit comes from the stock text that onGoodsStateChange sets; unparseable
                // text gives a limit of 0, so plus no longer increases the count.
                if (goodsNumberText != null && !TextUtils.isEmpty(goodsNumberText.getText())) {
                    maxCount = parseIntSafe(goodsNumberText.getText().toString());
                }
                if (goodsCountText != null && !TextUtils.isEmpty(goodsCountText.getText())) {
                    final String goodsCount = goodsCountText.getText().toString();
                    int n = parseIntSafe(goodsCount);
                    // Stops at the limit: with a limit of 3, a count of 3 stays 3.
                    if (n < maxCount) {
                        ++n;
                    }
                    goodsCountText.setText(n + "");
                }
                break;
            case R.id.iv_v6_footer_goods_subtract:
                if (goodsNumberText != null && !TextUtils.isEmpty(goodsNumberText.getText())) {
                    maxCount = parseIntSafe(goodsNumberText.getText().toString());
                }
                if (goodsCountText != null && !TextUtils.isEmpty(goodsCountText.getText())) {
                    final String goodsCount = goodsCountText.getText().toString();
                    int n = parseIntSafe(goodsCount);
                    // The floor is 1; a count already at 0 stays 0.
                    if (n > 1) {
                        --n;
                    }
                    goodsCountText.setText(n + "");
                }
                break;
            case R.id.rll_v6_recommend_goods_type_cart:
                // 点击直接进入购物车
                needRefreshCart = true; // 标示离开购物车时需要刷新数量显示
                // Opens the cart page under the configured shop URL in the in-app web screen.
                String url = domainConfig.getShopUrl();
                url += "/cart.html";
                Intent intent = new Intent(ShopGoodsTypeActivity.this, IndexDetailActivity.class);
                intent.putExtra("cururl", url);
                intent.putExtra("dvd_pay_from_type", 36865);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v6_goods_type_layout);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Extras are read before initView because the adapter is built from goodsBean.
        intent = getIntent();
        liveRoomInfo = (DVDVLiveCreateData) intent.getSerializableExtra("VLiveRoomInfoData");
        goodsBean = (GoodsListItemData) intent.getSerializableExtra("GoodsBean");
        DVDLog.d(getClass(), goodsBean.getGoodsTypeList() + "");
        domainConfig = UserSession.getInstance();
        initView();
        initData();
        requestShopCartCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGoodsStateChange(int count, boolean isSelected, List<GoodsDetailListData> goodsList) {
        setGoodsNumberText(count);
        if (goodsCountText != null) {
            goodsCountText.setText("1");
        }
        if (isSelected && goodsList != null && goodsList.size() == 1) {
            selectedGoods = goodsList.get(0);
            priceText.setText("" + selectedGoods.getShopPrice());
            parseDoubleSafe("" + selectedGoods.getShopPrice());
        } else {
            priceText.setText("0.0");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从购物车返回时才刷新数量
        if (needRefreshCart) {
            // Cleared first, so a later resume without a cart visit does not fetch again.
            needRefreshCart = false;
            requestShopCartCount();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float y = event.getY();
        if (y <= contentView.getTop()) {
            finish();
        }
        return false;
    }
}
