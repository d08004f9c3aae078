/*
 * Builds the seller's "mine" page and keeps it filled with the current user's statistics and shop
 * data. createView inflates the layout once and wires the section views. It then shows or hides
 * sections by visitor status and starts two requests: the summary request and the shop detail
 * request. The two callbacks hand each result to the item views that the current status allows.
 * Data is reloaded each time the page becomes visible again, and the visible sections are reset
 * when a login event arrives on the event bus. Returning from the open-shop flow with a specific
 * result code opens the order detail bridge page.
 */
package com.pririfen.seller.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pririfen.seller.ui.fragment.BaseCubeFragment;
import com.lanvovio.templibrary.Common.b.EventBusUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.SummaryBean;
import com.pririfen.seller.bean.shop.ShopDetail;
import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.login.event.DVDPostLoginEvent;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.ui.activity.OrderDetailBridgeActivity;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.fragment.mine.IPersonnaiInforView;
import com.pririfen.seller.ui.fragment.mine.MineContentItemView;
import com.pririfen.seller.ui.fragment.mine.MineLiveItemView;
import com.pririfen.seller.ui.fragment.mine.MineNetRequest;
import com.pririfen.seller.ui.fragment.mine.MineShopItmeView;
import com.pririfen.seller.ui.fragment.mine.PersonInforItemView;
import com.pririfen.seller.util.BLog;

import org.greenrobot.eventbus.Subscribe;

public class MineV4Fragment extends BaseCubeFragment {
    public static final int OPEN_SHOP_REQUEST_CODE = 0x4001;
    private View view;
    /**
     * Starts true because createView already calls initData, so the first visibility notification
     * must not load the same data a second time.
     */
    private boolean isFirstBecomeVisibility = true;
    private LinearLayout mShopLinearLayout;
    private LinearLayout mOpenShopLinearLayout;
    private LinearLayout mLiveLinearLayout;
    private PersonInforItemView personInforItemView;
    private MineContentItemView mineContentItemView;
    private MineShopItmeView mineShopItmeView;
    private MineNetRequest mineNetRequest;
    private MineLiveItemView mineLiveItemView;
    /**
     * Cached lazily by selectVicitorStatus, getSummary and getShopInfor, whereas initData and the
     * summary callback read the status from UserContent again on every call.
     */
    private UserContent userContent;

    @Override
    public void onBecomeVisibility() {
        super.onBecomeVisibility();
        // On the first call the flag is only cleared; every later call reloads the summary and
        // shop data.
        if (isFirstBecomeVisibility) {
            isFirstBecomeVisibility = false;
        } else {
            initData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBusUtil.unregister(this) in onDestroy.
        EventBusUtil.register(this);
    }

    // 监听登录事件 刷新用户信息
    @Subscribe
    public void postLoginEvent(DVDPostLoginEvent event) {
        // The layouts and personInforItemView are assigned only in createView, so a login event
        // that arrives before the view exists is ignored.
        if (view != null) {
            selectVicitorStatus();
            UserBean eventEntity = event.getEventEntity();
            try {
                // Any exception thrown here, including one caused by a null event entity, is
                // caught and only its message is logged.
                personInforItemView.refreshUserInfor(eventEntity.data);
            } catch (Exception e) {
                BLog.nLoge(getClass(), e.getMessage());
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept and returned again on later calls, so child views, listeners and item
        // views are created only once. A kept view goes through ViewUtil.release before it is returned.
        if (this.view == null) {
            this.view = this.createView(inflater, container, savedInstanceState);
        } else {
            ViewUtil.release(this.view);
        }
        return this.view;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root is not attached here and the container is not
        // used for its layout parameters.
        View view = inflater.inflate(R.layout.frag_v4_mine, null);

        mineNetRequest = MineNetRequest.getInstentce();
        // Order matters: selectVicitorStatus uses the layouts that initChildView assigns, and
        // initData does nothing unless mineNetRequest is already set.
        initChildView(view);
        selectVicitorStatus();
        initData();
        return view;
    }

    // 根据游客状态显示不同的View
    private void selectVicitorStatus() {
        // Every section is hidden first so the result depends only on the current status; the live
        // section is always shown again.
        hidenAll();
        mLiveLinearLayout.setVisibility(View.VISIBLE);
        if (null == userContent) {
            userContent = UserContent.getUserContent(getActivity());
        }

        // Status 3 shows the shop section, and any other value shows the open-shop section. For
        // example, status 3 gives shop + live, while status 1 or 0 gives open shop + live.
        if (userContent.getVisitor_status() == 3) {
            mShopLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mOpenShopLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hidenAll() {
        mShopLinearLayout.setVisibility(View.GONE);
        mLiveLinearLayout.setVisibility(View.GONE);
        mOpenShopLinearLayout.setVisibility(View.GONE);
    }

    private void initChildView(@NonNull View view) {
        mShopLinearLayout = (LinearLayout) view.findViewById(R.id.mine_shop);
        mLiveLinearLayout = (LinearLayout) view.findViewById(R.id.mine_live);
        mOpenShopLinearLayout = (LinearLayout) view.findViewById(R.id.mine_open_shop);

        mOpenShopLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code lets onActivityResult recognize the result of this flow.
                DVDZBActivityLauncher.forOpenShop(getActivity(), OPEN_SHOP_REQUEST_CODE);
            }
        });

        // Each item view receives the root view and is created once per inflated view, because
        // onCreateView reuses the kept view.
        personInforItemView = new PersonInforItemView(view, getActivity());
        mineContentItemView = new MineContentItemView(view, getActivity());
        mineShopItmeView = new MineShopItmeView(view, getActivity());
        mineLiveItemView = new MineLiveItemView(view,getActivity());
    }


    private void initData() {
        if (null != mineNetRequest) {
            // A status of 0 or less skips both requests. Each request method checks the status
            // again against the cached userContent.
            if (UserContent.getUserContent(getContext()).getVisitor_status() > 0) {
                getSummary();
                getShopInfor();
            }
        }
    }

    // 获取统计信息
    private void getSummary() {
        if (null == userContent) {
            userContent = UserContent.getUserContent(getActivity());
        }
        if (userContent.getVisitor_status() > 0) {
            mineNetRequest.summaryRequest("http://app.example/api/seller/summaryV2?format=json", getActivity(), summaryCallBack);
        }
    }

    // 获取店铺中的信息
    private void getShopInfor() {
        if (null == userContent) {
            userContent = UserContent.getUserContent(getActivity());
        }
        if (userContent.getVisitor_status() > 0) {
            mineNetRequest.shopInforRequest("http://app.example/api/shop/detail?format=json", getActivity(), shopDetailCallBack);
        }
    }

    // 统计情况信息接口的回调
    @Nullable
    IPersonnaiInforView<SummaryBean> summaryCallBack = new IPersonnaiInforView<SummaryBean>() {

        @Override
        public void onRequstStart() {
        }

        @Override
        public void onHttpSuccess(@Nullable SummaryBean bean) {
            // The status is read when the response arrives, not when the request was sent.
            int postStatus = UserContent.getUserContent(getContext()).getVisitor_status();
            if (bean != null) {
                if (mineContentItemView != null) {
                    // 动态统计的回调
                    mineContentItemView.refreshSummary(bean.getData());
                }
                // Live statistics are refreshed for status 1 or higher, and shop statistics only
                // for status 3. Content and personal info are refreshed whenever the bean is
                // non-null.
                if (mineLiveItemView != null&&postStatus>=1) {
                    // 动态统计的回调
                    mineLiveItemView.refreshSummary(bean.getData());
                }
                if (mineShopItmeView != null&&postStatus==3) {
                    mineShopItmeView.refreshSummary(bean.getData());
                }
                if (personInforItemView != null) {
                    // 大V用户的信息统计
                    personInforItemView.refreshUserInfor(bean);
                }
            }
        }

        @Override
        public void onFinish(boolean hasPage) {
        }
    };

    // 我的店铺信息接口的回调
    @NonNull
    IPersonnaiInforView<ShopDetail> shopDetailCallBack = new IPersonnaiInforView<ShopDetail>() {

        @Override
        public void onRequstStart() {
        }

        @Override
        public void onHttpSuccess(@Nullable ShopDetail bean) {
            // A null response is ignored, so the shop name and shop statistics keep their previous
            // values.
            if (bean != null) {
                if (mineShopItmeView != null) {
                    // 我的店铺item
                    mineShopItmeView.refreshMineShopName(bean.data);
                }
                if (personInforItemView != null) {
                    // 大V用户 店铺数据统计
                    personInforItemView.refreshShopBack(bean);
                }
            }
        }

        @Override
        public void onFinish(boolean hasPage) {
        }
    };

    // 开店结果回调，跳转订单详情桥接页
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OPEN_SHOP_REQUEST_CODE with result code 10800 opens the order detail bridge page. Every
        // result is still passed to the superclass.
        if (requestCode == OPEN_SHOP_REQUEST_CODE) {
            // Any other result code from the open-shop flow leaves this page unchanged.
            if (resultCode == 10800) {
                Intent intent = new Intent(getActivity(), OrderDetailBridgeActivity.class);
                startActivity(intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate, so no further login events reach this fragment
        // after it is destroyed.
        EventBusUtil.unregister(this);
    }
}
