package com.pririfen.seller.ui.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvovio.templibrary.Common.c.a_2;
import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.SummaryBean;
import com.pririfen.seller.bean.shop.ShopDetail;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.interfaces.IReciver;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.mvp.UtilityMVP.Notification.NotificationHelper;
import com.pririfen.seller.ui.activity.MineNotificationActivity;
import com.pririfen.seller.ui.activity.MineSubActicity;
import com.pririfen.seller.ui.activity.PersonalInfoActivity;
import com.pririfen.seller.ui.activity.SettingActivity;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.CommonUtil;
import com.pririfen.seller.util.StartActivityUtils;
import com.pririfen.seller.util.UmUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Drives the "mine" page header: it picks the seller or visitor header, fills the avatar,
 * nickname, points and rank icons, and routes header clicks to other screens.
 */
public class PersonInforItemView implements View.OnClickListener, a_2 {
    private UserContent userContent;
    private View parentView;
    private SimpleDraweeView shopSimpleDraweeView;

    private Activity mActivity;
    private SimpleDraweeView mHeadSimpleDraweeView;
    private TextView mNikeNameTextView, mIntegralTextView;
    private LinearLayout mLevelLinearLayout;
    private RelativeLayout mSellerRelativeLayout, mVisitorRelativeLayout;
    FreshNotifyPart freshNotifyPart;

    /**
     * When view is null, initView binds nothing, so every view field stays null.
     */
    public PersonInforItemView(View view, @NonNull Activity activity) {
        parentView = view;
        mActivity = activity;
        userContent = UserContent.getUserContent(activity);
        initView();
    }

    private void initView() {
        //个人信息内容初始化
        if (parentView != null) {
            mSellerRelativeLayout = parentView.findViewById(R.id.mine_v4_tans_parent);
            mVisitorRelativeLayout = parentView.findViewById(R.id.mine_v4_visitor);
            // Must run after both header layouts are found, because it sets their visibility.
            sellectHead();
            mHeadSimpleDraweeView = parentView.findViewById(R.id.id_mine_infor_head);
            mNikeNameTextView = parentView.findViewById(R.id.tv_mine_nikename);
            mLevelLinearLayout = parentView.findViewById(R.id.ll_mine_level);
            mIntegralTextView = parentView.findViewById(R.id.tv_mine_integral);

            FrameLayout headFrameLayout = parentView.findViewById(R.id.id_mine_head_frameLayout);
            headFrameLayout.setOnClickListener(this);
            LinearLayout linearLayout = parentView.findViewById(R.id.id_mine_score_lly);
            linearLayout.setOnClickListener(this);
            //访客点击
            FrameLayout visitorFrameLayout = parentView.findViewById(R.id.id_mine_visitor_head_frameLayout);
            visitorFrameLayout.setOnClickListener(this);
            //标题栏点击
            ImageView imageView = parentView.findViewById(R.id.id_mine_title_setting);
            ImageView message_iview = parentView.findViewById(R.id.id_mine_title_message);
            ImageView edit_iv = parentView.findViewById(R.id.mine_editor_iv);
            shopSimpleDraweeView = parentView.findViewById(R.id.mine_v4_shop_back);

            imageView.setOnClickListener(this);
            message_iview.setOnClickListener(this);
            edit_iv.setOnClickListener(this);
            BnRoundLayout bnl = parentView.findViewById(R.id.mine_v4_visitor_login_bnl);
            bnl.setOnClickListener(this);

            // From Lollipop on, the title icons are moved down by the platform's status_bar_height
            // dimension plus 8 px. For example, a 63 px status bar gives a top margin of 71 px.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int height = mActivity.getResources().getDimensionPixelSize(resourceId);
                LinearLayout linearLayoutpar = parentView.findViewById(R.id.mine_v4_tans);
                // This is the same view as mSellerRelativeLayout. Its new FrameLayout params
                // assume its parent is a FrameLayout, and they replace any params set in XML.
                RelativeLayout re_rl = parentView.findViewById(R.id.mine_v4_tans_parent);
                RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                re_rl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                par.topMargin = height + 8;
                // The right alignment must be added here because the fresh params replace the XML
                // params.
                par.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                linearLayoutpar.setLayoutParams(par);
            }
        }
    }

    /**
     * Hides both headers and then shows exactly one. A visitor status of 0 or -1 shows the visitor
     * header, and any other value shows the seller header.
     */
    private void sellectHead() {
        mSellerRelativeLayout.setVisibility(View.GONE);
        mVisitorRelativeLayout.setVisibility(View.GONE);
        if (userContent == null) {
            userContent = UserContent.getUserContent(mActivity);
        }
        if (userContent.getVisitor_status() == 0 || userContent.getVisitor_status() == -1) {
            mVisitorRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mSellerRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfor(@Nullable SummaryBean summaryBean) {
        if (summaryBean == null || summaryBean.getData() == null) return;
        SummaryBean.DataBean data = summaryBean.getData();
        SummaryBean.DataBean.RankBean rank = data.getRank();
        SummaryBean.DataBean.SellerBean seller = data.getSeller();
        sellectHead();
        if (seller != null) {
            mHeadSimpleDraweeView.setImageURI(Uri.parse(seller.getHeadImage()));
            mNikeNameTextView.setText(seller.getNickname());
        }
        if (rank != null) {
            BLog.nLog(this.getClass(), "refresh points :" + rank.getPoints());
            // The %d conversion needs an integral points value.
            mIntegralTextView.setText(String.format("积分：%d", rank.getPoints()));
            int dims = (int) CommonUtil.getDimes(mActivity, R.dimen.pxico_mine_rank);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dims, dims);
            // Clears the old icons first, so repeated refreshes replace the rank row instead of
            // appending to it.
            mLevelLinearLayout.removeAllViews();
            Drawable drawable = CommonUtil.getDrawable(mActivity, R.drawable.level_ic_rank);
            // minor gives the number of icons, and 0 or less leaves the row empty. major is the
            // drawable level. All icons share one Drawable and one params object, so they always
            // show the same level and size.
            for (int i = 0; i < rank.getMinor(); i++) {
                ImageView imageView = new ImageView(mActivity);
                imageView.setImageDrawable(drawable);
                imageView.setLayoutParams(layoutParams);
                imageView.getDrawable().setLevel(rank.getMajor());
                mLevelLinearLayout.addView(imageView);
            }

        }
    }

    public void refreshUserInfor(@Nullable UserInformation userInfor) {
        if (userInfor == null) return;
        sellectHead();
        mHeadSimpleDraweeView.setImageURI(Uri.parse(userInfor.headImage));
        mNikeNameTextView.setText("" + userInfor.getNickname());
        // The cast to int drops any fractional part of rankPoints.
        mIntegralTextView.setText("积分：" + (int) userInfor.rankPoints);
        int dims = (int) CommonUtil.getDimes(mActivity, R.dimen.pxico_mine_rank);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dims, dims);
        mLevelLinearLayout.removeAllViews();
        Drawable drawable = CommonUtil.getDrawable(mActivity, R.drawable.level_ic_rank);
        // Same rank row rebuild as the SummaryBean overload, driven here by rank.minor and
        // rank.major.
        for (int i = 0; i < userInfor.rank.minor; i++) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setImageDrawable(drawable);
            imageView.setLayoutParams(layoutParams);
            imageView.getDrawable().setLevel(userInfor.rank.major);
            mLevelLinearLayout.addView(imageView);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.id_mine_head_frameLayout:
                if (userContent == null) {
                    userContent = UserContent.getUserContent(mActivity);
                }
                // The SESSKEY extra is put even when empty. addSessKeyToIntent omits it in that
                // case.
                Intent intent = new Intent(mActivity, PersonalInfoActivity.class);
                intent.putExtra("SESSKEY", userContent.getSessKey());
                mActivity.startActivity(intent);

                break;
            case R.id.mine_editor_iv:
                if (userContent == null) {
                    userContent = UserContent.getUserContent(mActivity);
                }
                Intent intent2 = new Intent(mActivity, PersonalInfoActivity.class);
                intent2.putExtra("SESSKEY", userContent.getSessKey());
                mActivity.startActivity(intent2);
                break;
            case R.id.id_mine_score_lly: {
                //我的积分
                UmUtil.UsedCount(mActivity, R.string.um_my_score);
                // This is a relative page path, which selectStartActivity resolves when opening
                // MineSubActicity.
                String url = "index.php?c=points&a=index";
                StartActivityUtils.selectStartActivity(MineSubActicity.class, url, mActivity);
            }
            break;
            case R.id.id_mine_title_message:
                UmUtil.UsedCount(mActivity, R.string.um_my_message);
                UmUtil.UsedCount(mActivity, R.string.um_my_message);

                Intent mineNotificationActivityIntent = new Intent(mActivity, MineNotificationActivity.class);
                addSessKeyToIntent(mineNotificationActivityIntent);
                mActivity.startActivity(mineNotificationActivityIntent);
                break;
            case R.id.id_mine_title_setting:
                Intent intent1 = new Intent(mActivity, SettingActivity.class);
                mActivity.startActivity(intent1);
                break;
            // Both visitor entries, the head and the login button, lead to the same re-login flow.
            case R.id.id_mine_visitor_head_frameLayout:
            case R.id.mine_v4_visitor_login_bnl:
                DVDZBActivityLauncher.reLogin(mActivity);
                break;
            default:
                break;
        }
    }

    /**
     * Adds SESSKEY only when the key is non-empty, so the receiver sees the extra as absent rather
     * than blank.
     */
    private void addSessKeyToIntent(@NonNull Intent intent) {
        if (userContent == null) {
            userContent = UserContent.getUserContent(mActivity);
        }
        if (userContent == null) {
            userContent = UserContent.getUserContent(mActivity);
        }
        String sessKey = userContent.getSessKey();
        if (!TextUtils.isEmpty(sessKey)) {
            intent.putExtra("SESSKEY", sessKey);
        }
    }

    /**
     * Keeps the current background when data or shopBackground is null.
     */
    public void refreshShopBack(@NonNull ShopDetail shopDetail) {
        if (shopDetail.data != null && shopDetail.data.shopBackground != null) {
            shopSimpleDraweeView.setImageURI(Uri.parse(shopDetail.data.shopBackground));
        }
    }

    @Override
    public void onBecomesPartiallyInvisible() {

    }

    @Override
    public void onBecomesVisible() {
        // The unread check only runs when a FreshNotifyPart is set.
        if (freshNotifyPart != null) freshNotifyPart.onResume();
    }

    @Override
    public void onBecomesTotallyInvisible() {
    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {
    }

    @Override
    public void onDestroy() {
        if (freshNotifyPart != null) freshNotifyPart.onDestory();
    }

    /**
     * Throttles the unread-message query and mirrors the result into messageView's selected state.
     */
    private class FreshNotifyPart implements IReciver<Boolean> {
        View messageView;
        long oldPostDate = 0;
        /**
         * The minimum gap between queries, in milliseconds: 20 * 1000 = 20 000 ms, or 20 s.
         */
        long def = 20 * 1000;
        private final NotificationHelper notificationHelper;
        private final UserContent userContent;

        public FreshNotifyPart(View messageView, @NonNull Activity mActivity) {
            notificationHelper = NotificationHelper.getNotificationHelper();
            userContent = UserContent.getUserContent(mActivity);
            this.messageView = messageView;
        }

        private void onResume() {
            long currentTimeMillis = System.currentTimeMillis();
            // oldPostDate starts at 0, so the first onResume always queries. The timestamp is
            // taken when the query is sent, not when the reply arrives.
            if ((currentTimeMillis - oldPostDate) > def) {
                notificationHelper.queryIfUnRead(userContent.getUserId(), this);
                oldPostDate = currentTimeMillis;
            }
        }

        @Override
        public void onRecive(Boolean unread) {
            // A selected messageView means there are unread messages.
            messageView.setSelected(unread);
        }

        public void onDestory() {

        }
    }
}
