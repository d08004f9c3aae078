/*
 * Wires the order, cart, favourites, bonus, team, sign-in and review entries of the "mine" page to
 * their screens and keeps their count badges current. The owning page builds it with the page's
 * root view and Activity, which binds the click targets and badge TextViews once. Each click
 * checks the user's visitor status, then either opens a web page screen or shows the login prompt.
 * refreshSummary feeds a summary response in: it sets the cart badge, stores the sign-in URL for
 * later clicks, then sets the four order badges.
 */
package com.pririfen.seller.ui.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.SummaryBean;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.ui.activity.CollectActivity;
import com.pririfen.seller.ui.activity.IndexDetailActivity;
import com.pririfen.seller.ui.activity.MineSubActicity;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.StartActivityUtils;
import com.pririfen.seller.util.UmUtil;
import com.pririfen.seller.util.WebUtil.UrlUtil;

public class MineContentItemView implements View.OnClickListener {

    private View parentView;
    private Activity mActivity;
    private TextView orderUnpayTextView;
    private TextView orderUnsendTextView;
    private TextView orderUnreceiptTextView;
    private TextView mShopCountTextView;
    /**
     * Fetched lazily on the first click and then reused, so later clicks read the same object.
     */
    private UserContent userContent;
    /**
     * Set only by refreshSignIn; it stays null until a summary with a seller has arrived, and
     * until then the sign-in entry does nothing.
     */
    private String summarySignInUrl;
    TextView mCommentTextView;

    /**
     * Binds every view at once, so parentView must already hold the inflated layout.
     */
    public MineContentItemView(View parentView, Activity mActivity) {
        this.parentView = parentView;
        this.mActivity = mActivity;
        initView();
    }

    /**
     * When parentView is null nothing is bound and every TextView field stays null, so the refresh
     * methods must not be called on such an instance.
     */
    private void initView() {
        if (parentView != null) {
            LinearLayout LinShopCart = ((LinearLayout) parentView.findViewById(R.id.id_mine_shopCart_ly));
            LinShopCart.setOnClickListener(this);

            LinearLayout LinCollect = ((LinearLayout) parentView.findViewById(R.id.id_mine_collection_ly));
            LinCollect.setOnClickListener(this);

            LinearLayout LinRedbunus = ((LinearLayout) parentView.findViewById(R.id.id_mine_red_bunus_ly));
            LinRedbunus.setOnClickListener(this);

            LinearLayout LinTeam = ((LinearLayout) parentView.findViewById(R.id.id_mine_group_ly));
            LinTeam.setOnClickListener(this);

            LinearLayout LinAll = ((LinearLayout) parentView.findViewById(R.id.id_orderall_lny));
            LinAll.setOnClickListener(this);

            LinearLayout LinUnpay = ((LinearLayout) parentView.findViewById(R.id.id_orderunpay_lny));
            LinUnpay.setOnClickListener(this);

            LinearLayout LinUnsend = ((LinearLayout) parentView.findViewById(R.id.id_orderunsend_lny));
            LinUnsend.setOnClickListener(this);

            LinearLayout LinUnreceipt = ((LinearLayout) parentView.findViewById(R.id.id_orderunreceipt_lny));
            LinUnreceipt.setOnClickListener(this);

            orderUnpayTextView = (TextView) parentView.findViewById(R.id.id_orderunpay_tv);
            orderUnsendTextView = (TextView) parentView.findViewById(R.id.id_orderunsend_tv);
            orderUnreceiptTextView = (TextView) parentView.findViewById(R.id.id_orderunreceipt_tv);
            mShopCountTextView = (TextView) parentView.findViewById(R.id.id_mine_shopCart_count_tv);
            mCommentTextView = (TextView) parentView.findViewById(R.id.id_comment_tv);

            LinearLayout LinGoSign = ((LinearLayout) parentView.findViewById(R.id.id_mine_sign_ly));
            LinGoSign.setOnClickListener(this);
            LinearLayout lin_all_assess = (LinearLayout) parentView.findViewById(R.id.id_assess_lny);
            lin_all_assess.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // The user content is read on the first click, not in the constructor.
        if (userContent == null) {
            userContent = UserContent.getUserContent(mActivity);
        }
        // Every case follows one pattern: a visitor status above 0 opens the target screen, and
        // any other status shows the login prompt with a case-specific message.
        switch (v.getId()) {
            case R.id.id_mine_shopCart_ly: {
                if (userContent.getVisitor_status() > 0) {
                    // Unlike the other entries, this one reads the shop URL through the
                    // application context. It then appends "/cart.html" and starts the screen for
                    // a result with request code 10501, which the Activity's result handler
                    // receives.
                    startDetailActivity(UserContent.getUserContent(mActivity.getApplicationContext()).getShopUrl() + "/cart.html", IndexDetailActivity.class, 10501);
                } else {
                    LoginView.showView(mActivity, "\u624d\u80fd\u8fdb\u5165\u8d2d\u7269\u8f66");
                }


                break;
            }
            case R.id.id_mine_collection_ly: {
                if (userContent.getVisitor_status() > 0) {

                    Intent intent = new Intent(mActivity, CollectActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    LoginView.showView(mActivity, "\u624d\u80fd\u8fdb\u5165\u6536\u85cf");
                }
                break;
            }
            case R.id.id_mine_red_bunus_ly: {
                if (userContent.getVisitor_status() > 0) {
                    UmUtil.UsedCount(mActivity, R.string.um_my_red_packet);
                    // The relative page path goes to StartActivityUtils, which opens it in
                    // MineSubActicity; the usage counter is recorded first, and only for logged-in
                    // users.
                    StartActivityUtils.selectStartActivity(MineSubActicity.class, "user_bonus.html", mActivity);
                } else {
                    LoginView.showView(mActivity, "\u624d\u80fd\u8fdb\u5165\u7ea2\u5305");
                }

                break;
            }
            case R.id.id_mine_group_ly: {
                if (userContent.getVisitor_status() > 0) {
                    UmUtil.UsedCount(mActivity, R.string.um_my_team);
                    StartActivityUtils.selectStartActivity(MineSubActicity.class, "reverse_group.html?type=2&my_center=1", mActivity);
                } else {
                    LoginView.showView(mActivity, "\u624d\u80fd\u8fdb\u5165\u7ec4\u56e2");
                }


                break;
            }
            case R.id.id_orderall_lny: {
                if (userContent.getVisitor_status() > 0) {
                    UmUtil.UsedCount(mActivity, R.string.um_my_order);
                    // This path alone starts with "/" and carries a "#tag0" fragment; both are
                    // passed on unchanged.
                    StartActivityUtils.selectStartActivity(MineSubActicity.class, "/order_list.html#tag0", mActivity);
                } else {
                    LoginView.showView(mActivity, "\u624d\u80fd\u8fdb\u5165\u5168\u90e8");
                }

                break;
            }
            case R.id.id_orderunpay_lny: {
                if (userContent.getVisitor_status() > 0) {
                    // The three order-status entries differ only in the type query value: 3 here,
                    // 2 for the next case and 1 for the one after.
                    StartActivityUtils.selectStartActivity(MineSubActicity.class, "order_list.html?type=3", mActivity);
                } else {
                    LoginView.showView(mActivity, "\u624d\u80fd\u8fdb\u5165\u5f85\u4ed8\u6b3e");
                }
                break;
            }
            case R.id.id_orderunsend_lny: {

                if (userContent.getVisitor_status() > 0) {
                    StartActivityUtils.selectStartActivity(MineSubActicity.class, "order_list.html?type=2", mActivity);
                } else {
                    LoginView.showView(mActivity, "\u624d\u80fd\u8fdb\u5165\u5f85\u6536\u8d27");
                }
                break;
            }
            case R.id.id_orderunreceipt_lny: {

                if (userContent.getVisitor_status() > 0) {
                    StartActivityUtils.selectStartActivity(MineSubActicity.class, "order_list.html?type=1", mActivity);
                } else {
                    LoginView.showView(mActivity, "\u624d\u80fd\u8fdb\u5165\u5f85\u6536\u8d27");
                }
                break;
            }
            case R.id.id_mine_sign_ly: {
                if (userContent.getVisitor_status() > 0) {
                    // An empty or missing sign-in URL makes the click a silent no-op, even for a
                    // logged-in user.
                    if (summarySignInUrl != null && summarySignInUrl.length() > 0) {
                        // Only a leading "/" is removed: "/sign/in.html" becomes
                        // "sign/in.html". A null base makes startH5Activity use the shop URL.
                        startH5Activity(MineSubActicity.class, null, summarySignInUrl.replaceFirst("^/", ""));
                    }
                } else {
                    LoginView.showView(mActivity, "\u624d\u80fd\u7b7e\u5230");
                }
                break;
            }
            case R.id.id_assess_lny: {
                if (userContent.getVisitor_status() > 0) {
                    // The reviews entry opens a PHP route with a query string rather than an .html
                    // page.
                    StartActivityUtils.selectStartActivity(MineSubActicity.class, "index.php?c=user&a=grade_list&type=4", mActivity);
                } else {
                    LoginView.showView(mActivity, "\u624d\u80fd\u8fdb\u5165\u5f85\u8bc4\u4ef7");
                }
                break;
            }
        }
    }

    /**
     * Builds the final address with UrlUtil.generateUrl and passes it to the target screen as the
     * "cururl" extra. An empty or null baseUrl falls back to the current user's shop URL, which is
     * read on every call.
     */
    private void startH5Activity(Class<?> clazz, String baseUrl, String url) {
        String shopUrl = UserContent.getUserContent(mActivity).getShopUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = shopUrl;
        }
        Intent intent = new Intent(mActivity, clazz);
        String curUrl = UrlUtil.generateUrl(baseUrl, url);
        BLog.log("startH5Activity...curUrl:" + curUrl);
        intent.putExtra("cururl", curUrl);
        mActivity.startActivity(intent);
    }

    /**
     * A null class or a request code of 0 returns without starting anything; url is passed as is,
     * so callers must supply an absolute address.
     */
    protected void startDetailActivity(String url, @Nullable Class<?> clz, int requestCode) {
        if (clz == null || requestCode == 0)
            return;

        Intent intent = new Intent(mActivity, clz);
        intent.putExtra("cururl", url);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Applies one badge rule to four counters: unpaid, unshipped, shipped and uncommented orders.
     * A null order leaves all four badges as they were.
     */
    public void refreshMineContentView(@Nullable SummaryBean.DataBean.OrderBean order) {
        if (order != null) {
            int unpayedCount = order.getUnpayedCount();
            int unshippedCount = order.getUnshippedCount();
            int shippedCount = order.getShippedCount();
            int unCommentCount = order.getUnCommentCount();


            // Counts 1 to 9 show the plain circle background, 0 hides the badge, 10 to 99 switch
            // to the wider circle_bead_shape, and anything above 99 shows "99+". For example, 7
            // gives "7" on circle_shape, 42 gives "42" on circle_bead_shape, and 150 gives "99+".
            boolean unpaySizeLess10 = unpayedCount > 0 & unpayedCount < 10;
            if (unpaySizeLess10) {
                orderUnpayTextView.setVisibility(View.VISIBLE);
                orderUnpayTextView.setBackgroundResource(R.drawable.circle_shape);
                orderUnpayTextView.setText(String.valueOf(unpayedCount));
            } else if (unpayedCount == 0) {
                orderUnpayTextView.setVisibility(View.GONE);
            } else if (unpayedCount > 9) {
                orderUnpayTextView.setVisibility(View.VISIBLE);
                orderUnpayTextView.setBackgroundResource(R.drawable.circle_bead_shape);
                if (unpayedCount <= 99) {
                    orderUnpayTextView.setText(String.valueOf(unpayedCount));
                } else {
                    orderUnpayTextView.setText("99+");
                }
            } else {
                // Only a negative count reaches this branch, and it hides the badge just as 0
                // does.
                orderUnpayTextView.setVisibility(View.GONE);
            }

            // The unshipped count drives the badge of the unsend entry.
            boolean unsendSizeLess10 = unshippedCount > 0 & unshippedCount < 10;
            if (unsendSizeLess10) {
                orderUnsendTextView.setVisibility(View.VISIBLE);
                orderUnsendTextView.setBackgroundResource(R.drawable.circle_shape);
                orderUnsendTextView.setText(String.valueOf(unshippedCount));
            } else if (unshippedCount == 0) {
                orderUnsendTextView.setVisibility(View.GONE);
            } else if (unshippedCount > 9) {
                orderUnsendTextView.setVisibility(View.VISIBLE);
                orderUnsendTextView.setBackgroundResource(R.drawable.circle_bead_shape);
                if (unshippedCount <= 99) {
                    orderUnsendTextView.setText(String.valueOf(unshippedCount));
                } else {
                    orderUnsendTextView.setText("99+");
                }
            } else {
                orderUnsendTextView.setVisibility(View.GONE);
            }

            // The shipped count drives the badge of the unreceipt entry.
            boolean shippedSizeLess10 = shippedCount > 0 & shippedCount < 10;
            if (shippedSizeLess10) {
                orderUnreceiptTextView.setVisibility(View.VISIBLE);
                orderUnreceiptTextView.setBackgroundResource(R.drawable.circle_shape);
                orderUnreceiptTextView.setText(String.valueOf(shippedCount));
            } else if (shippedCount == 0) {
                orderUnreceiptTextView.setVisibility(View.GONE);
            } else if (shippedCount > 9) {
                orderUnreceiptTextView.setVisibility(View.VISIBLE);
                orderUnreceiptTextView.setBackgroundResource(R.drawable.circle_bead_shape);
                if (shippedCount <= 99) {
                    orderUnreceiptTextView.setText(String.valueOf(shippedCount));
                } else {
                    orderUnreceiptTextView.setText("99+");
                }
            } else {
                orderUnreceiptTextView.setVisibility(View.GONE);
            }
            // The uncommented count drives the badge of the review entry, under the same 0 / 1–9 /
            // 10–99 / 99+ rule.
            boolean unCommentCountLess10 = (unCommentCount > 0 & unCommentCount < 10);
            if (unCommentCountLess10) {
                mCommentTextView.setVisibility(View.VISIBLE);
                mCommentTextView.setBackgroundResource(R.drawable.circle_shape);
                mCommentTextView.setText(String.valueOf(unCommentCount));
            } else if (unCommentCount == 0) {
                mCommentTextView.setVisibility(View.GONE);
            } else if (unCommentCount > 9) {
                mCommentTextView.setVisibility(View.VISIBLE);
                mCommentTextView.setBackgroundResource(R.drawable.circle_bead_shape);
                if (unCommentCount <= 99) {
                    mCommentTextView.setText(String.valueOf(unCommentCount));
                } else {
                    mCommentTextView.setText("99+");
                }
            } else {
                mCommentTextView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A null data leaves every badge and the stored sign-in URL unchanged. Otherwise the cart
     * badge, the sign-in URL and the order badges are refreshed in that order.
     */
    public void refreshSummary(@Nullable SummaryBean.DataBean data) {
        if (data != null) {
            data.getPromotionNoticeEntity();
            refreshShopCarCount(data.getShopCount());
            refreshSignIn(data);
            refreshMineContentView(data.getOrder());
        }
    }

    /**
     * Unlike the order badges, this badge checks for a null TextView, so a missing cart-count view
     * is skipped. It then applies the same thresholds: 0 or below hides it, and 3 shows "3" on the
     * plain circle.
     */
    private void refreshShopCarCount(int shopCount) {
        if (mShopCountTextView != null) {
            boolean shopCountLess10 = (shopCount > 0 & shopCount < 10);
            if (shopCountLess10) {
                mShopCountTextView.setVisibility(View.VISIBLE);
                mShopCountTextView.setBackgroundResource(R.drawable.circle_shape);
                mShopCountTextView.setText(String.valueOf(shopCount));
            } else if (shopCount == 0) {
                mShopCountTextView.setVisibility(View.GONE);

            } else if (shopCount > 9) {
                mShopCountTextView.setVisibility(View.VISIBLE);
                mShopCountTextView.setBackgroundResource(R.drawable.circle_bead_shape);
                if (shopCount <= 99) {
                    mShopCountTextView.setText(String.valueOf(shopCount));
                } else {
                    mShopCountTextView.setText("99+");
                }
            } else {
                mShopCountTextView.setVisibility(View.GONE);

            }
        }
    }


    /**
     * A summary without a seller keeps the previously stored URL instead of clearing it.
     */
    private void refreshSignIn(@Nullable SummaryBean.DataBean data) {
        if (data == null)
            return;

        SummaryBean.DataBean.SellerBean seller = data.getSeller();
        if (seller != null) {
            summarySignInUrl = seller.getSignInUrl();
        }
    }
}
