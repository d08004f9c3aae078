/*
 * Shows the goods recommended for a live room in a full-window list, with an empty-state panel and
 * a shop-cart badge. onCreate reads the room data from the launching intent, builds the adapter,
 * and wires the views. It then starts two requests: the recommended goods list and the cart count.
 * The badge is reloaded after the cart page has been opened and on a matching activity result, and
 * it is hidden for role 2 or a zero count. Touching above the content panel, the back button or a
 * shared close flag finishes the activity, which returns the adapter's item count to the caller.
 */
package com.pririfen.seller.video.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.shop.ShopCartCountReceive;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.goods.DVDVLiveRecommendGoodsListReceive;
import com.pririfen.seller.httpV3.model.vlive.goods.DVDVLiveRecommendGoodsSend;
import com.pririfen.seller.httpV3.model.vlive.goods.GoodsListItemData;
import com.pririfen.seller.interfaces.Marker;
import com.pririfen.seller.live.goods.RecommendGoodsAdapter;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.video.model.bean.VLiveAddCartReceive;
import com.pririfen.seller.web.IndexDetailActivity;

import java.util.List;

public class RecommendGoodsListActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Together with RESULT_CODE, this is the pair that onActivityResult checks before reloading
     * the cart count; both are public and non-final.
     */
    public static int REQUEST_CODE = 4097;
    public static int RESULT_CODE = 4098;
    private ListView listView;
    private RecommendGoodsAdapter adapter;
    private View contentView;
    private RelativeLayout emptyLayout;
    private RelativeLayout shopCartLayout;
    private TextView shopCountText;

    private UserSession userInfoHelper;
    /**
     * Set when the cart page is started and cleared in onResume, so the count is reloaded once on
     * return.
     */
    private boolean cartOpened = false;

    private Intent intent;
    private DVDVLiveCreateData liveRoomInfo;

    private LinearLayout backLayout;

    /**
     * Handed to the adapter at creation; the anonymous body adds no members.
     */
    private Marker addCartMarker = new Marker<VLiveAddCartReceive.DataBean>() {
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resets the shared close flag so that a value left set earlier does not make onResume
        // finish this new screen at once.
        LocalSettings.getInstance().setCloseActivity(false);

        setContentView(R.layout.activity_v6_goods_list);
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        userInfoHelper = UserSession.getInstance();
        intent = getIntent();

        // Null when the extra is missing; initData then shows the empty state without sending a
        // request.
        liveRoomInfo = (DVDVLiveCreateData) intent.getSerializableExtra("VLiveRoomInfoData");
        adapter = new RecommendGoodsAdapter(this, liveRoomInfo, addCartMarker);

        // The views must exist first, since initView attaches the adapter and the data callbacks
        // toggle views.
        initView();
        initData();
    }


    /**
     * Role 2 hides the cart whatever the count. Otherwise a count of 0 or less hides it, 1 to 9
     * uses the round background and 10 to 99 the wider one. Anything larger shows "99+", so 150
     * displays as "99+".
     */
    private void updateShopCartBadge(int count) {
        if (liveRoomInfo != null && liveRoomInfo.getUserRole() == 2) {
            shopCartLayout.setVisibility(View.GONE);
            return;
        }


        if (count <= 0) {
            shopCartLayout.setVisibility(View.GONE);
            return;
        } else {
            shopCartLayout.setVisibility(View.VISIBLE);
        }


        if (shopCountText == null) return;
        if (count <= 9) {
            shopCountText.setBackgroundResource(R.drawable.circle_shape);
            shopCountText.setText(String.valueOf(count));
        } else if (count >= 10 && count <= 99) {
            shopCountText.setBackgroundResource(R.drawable.circle_bead_shape);
            shopCountText.setText(String.valueOf(count));
        } else {
            shopCountText.setBackgroundResource(R.drawable.circle_bead_shape);
            shopCountText.setText("99+");
        }


    }

    /**
     * Code 0 with data updates the badge, while a code 0 response without data leaves the badge
     * unchanged. Any other code, and a failure, shows the server error text only when the response
     * carries data.
     */
    private void loadShopCartCount() {
        ApiHttpManager.sendAsync(new ApiRequest("/index/shopcount"), ShopCartCountReceive.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                DVDLog.logInfoWithTag("ceshi", "no null : " + response);
                ShopCartCountReceive receive = (ShopCartCountReceive) response;
                switch (receive.getCode()) {
                    case 0:
                        if (receive.getData() != null) {
                            updateShopCartBadge(receive.getData().getCount());
                        }
                        break;
                    default:
                        if (response.getData() != null) {
                            ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                        }
                        break;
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
     * The cart count is requested whether or not room info exists.
     */
    private void initData() {

        if (liveRoomInfo != null) {

            DVDVLiveRecommendGoodsSend send = new DVDVLiveRecommendGoodsSend("/vLive/recommendGoodsList");
            if (liveRoomInfo != null) {
                send.setLiveId(liveRoomInfo.getLiveId());
            }

            ApiHttpManager.sendAsync(send, DVDVLiveRecommendGoodsListReceive.class, new ApiHttpManager.ApiCallback() {
                @Override
                public void onSuccess(ApiResponse response) {
                    DVDVLiveRecommendGoodsListReceive receive = (DVDVLiveRecommendGoodsListReceive) response;
                    switch (receive.getCode()) {
                        case 0:
                            // A missing data block or goods list counts as zero items and shows
                            // the empty state.
                            List<GoodsListItemData> data = receive.getData() == null ? null : receive.getData().getGoodsList();
                            int itemCount = data == null ? 0 : data.size();
                            DVDLog.logWithClass(getClass(), "num : " + itemCount);
                            if (itemCount > 0) {
                                // The list is made visible before the adapter receives the goods.
                                updateContentState(1);
                                adapter.setGoodsList(data);
                            } else {
                                updateContentState(0);
                            }
                            break;
                        default:
                            if (response.getData() != null) {
                                ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(ApiResponse response) {
                    if (response.getData() != null) {
                        ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                    }

                }
            });
        } else {
            updateContentState(0);
        }
        loadShopCartCount();
    }

    /**
     * Touches on the parent view are routed to onTouch, which closes the screen on a tap outside
     * the content.
     */
    private void initView() {
        listView = findViewById(R.id.lv_v6_goods);
        View parentView = findViewById(R.id.rly_v6_parent);
        contentView = findViewById(R.id.rly_v6_content);
        parentView.setOnTouchListener(this);

        backLayout = ((LinearLayout) findViewById(R.id.lnl_v6_goods_list_back));
        backLayout.setOnClickListener(this);

        emptyLayout = findViewById(R.id.rly_v6_recommend_empty);

        shopCartLayout = findViewById(R.id.rly_v6_recommend_shop_cart);
        shopCartLayout.setOnClickListener(this);
        shopCountText = findViewById(R.id.tv_v6_recommend_shop_count);
        //脚
        View view = LayoutInflater.from(this).inflate(R.layout.v6_recommend_footer, null);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(view);

        listView.setAdapter(adapter);

    }

    /**
     * Both views are hidden first. State 0 then shows only the empty panel and state 1 only the
     * list, while any other value leaves both hidden.
     */
    private void updateContentState(int state) {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        switch (state) {
            case 0:
                // recommend data  empty
                emptyLayout.setVisibility(View.VISIBLE);

                break;
            case 1:
                // has data
                listView.setVisibility(View.VISIBLE);
                break;
            default:

                break;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch event at or above the content panel's top edge closes the screen. Returning
        // false leaves the event unconsumed.
        if (event.getY() <= contentView.getTop()) {
            finish();
        }

        return false;
    }

    @Override
    public void finish() {
        // The launching intent is reused as the result, with "count" set to the adapter's item
        // count and result code 10001, which differs from RESULT_CODE.
        Intent intent = getIntent();
        intent.putExtra("count", adapter.getCount());
        setResult(10001, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Reloads the badge only when both codes match this screen's constants.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            //购物车关闭或刷新
            loadShopCartCount();
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after returning from the cart page started in onClick.
        if (cartOpened) {
            cartOpened = false;
            loadShopCartCount();
        }
        // When the shared close flag is set, the screen finishes as soon as it resumes.
        if (LocalSettings.getInstance().isCloseActivity()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnl_v6_goods_list_back:
                finish();
                break;

            case R.id.rly_v6_recommend_shop_cart:
                cartOpened = true;
                // The cart page URL is the session's shop URL with "/cart.html" appended. The page
                // opens in IndexDetailActivity, with the pay source value 36865 passed unchanged.
                String shopCartUrl = userInfoHelper.getShopUrl() + "/cart.html";
                Intent intent = new Intent(this, IndexDetailActivity.class);
                intent.putExtra("cururl", shopCartUrl);
                intent.putExtra("dvd_pay_from_type", 36865);
                startActivity(intent);
                break;
        }
    }
}
