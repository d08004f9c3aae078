/*
 * Builds two hidden tip views for a recommended-goods message, one for the anchor side and one for
 * followers, and shows the matching one when refreshByCommand is called. Both are inflated with no
 * parent, so they appear only once placed in a layout through getAnchorView and getFollowView.
 * Each refresh stores the goods and room data, fills the chosen view's image, name and prices, and
 * schedules it to hide again. Tapping either view opens RecommendGoodsListActivity with the room
 * data current at tap time.
 */
package com.pririfen.seller.video.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.video.model.message.DVDZBRecommendGoodsMessage;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * @description 提示购物车消息的view
 */

public class ShopCommandTipView {

    //view
    private View anchorView;
    private View followView;

    //商品详情
    private DVDVLiveCreateData mVLiveRoomInfoData;
    private DVDZBRecommendGoodsMessage.RecommendGoodsBean recommendGoodsBean;

    //context
    private Activity context;

    //主播端的一些view
    private SimpleDraweeView mAnchorSimpleDraweeView;
    private TextView mAnchorTitleTextView;
    private TextView mAnchorMoneyTextView;
    private TextView mAnchorMoneyCancleTextView;

    //关注用户view
    private SimpleDraweeView simpleDraweeView;
    private TextView mTitleTextView;
    private TextView mMoneyTextView;
    private TextView mMoneyCancleTextView;
    /**
     * Holds the pending hide task for the anchor view so the next refresh can cancel it; it is
     * null until the first anchor refresh.
     */
    private Runnable anchorHide;
    private Runnable followHide;


    public View getAnchorView() {
        return anchorView;
    }

    public View getFollowView() {
        return followView;
    }

    /**
     * The views are built before context and room data are assigned. This works because the click
     * listeners read both fields only when tapped.
     */
    public ShopCommandTipView(Activity context, DVDVLiveCreateData mVLiveRoomInfoData) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        anchorView = createAnchorView(inflater);
        followView = createFollowPView(inflater);
        this.mVLiveRoomInfoData = mVLiveRoomInfoData;
        this.context = context;
    }

    /**
     * 主播端推荐商品动画
     */
    private View createAnchorView(LayoutInflater inflater) {

        // Inflated with a null root, so the layout's own root layout params are not applied and
        // the view is not attached here.
        View anchorView = inflater.inflate(R.layout.pop_v6_stream_live_shopping, null);
        mAnchorSimpleDraweeView = anchorView.findViewById(R.id.spv_v6_anchor_anim_tip_img);
        mAnchorTitleTextView = anchorView.findViewById(R.id.tv_v6_anchor_anim_tip_title);
        mAnchorMoneyTextView = anchorView.findViewById(R.id.tv_v6_anchor_anim_tip_money);
        mAnchorMoneyCancleTextView = anchorView.findViewById(R.id.tv_v6_anchor_anim_cancle_money);

        //点击事件
        anchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RecommendGoodsListActivity.class);
                // mVLiveRoomInfoData is read at tap time, so the extra holds whatever room data
                // the last refreshByCommand stored, possibly null.
                intent.putExtra("VLiveRoomInfoData", mVLiveRoomInfoData);
                context.startActivity(intent);
                //动画
                context.overridePendingTransition(R.anim.pupwindow_on, R.anim.popwindow_off);
            }
        });

        // Starts hidden, and only refreshByCommand makes it visible.
        anchorView.setVisibility(View.GONE);
        return anchorView;
    }

    /**
     * 关注用户推荐商品动画
     */
    private View createFollowPView(LayoutInflater inflater) {

        View followView = inflater.inflate(R.layout.pop_v6_follow_live_shopping, null);
        simpleDraweeView = followView.findViewById(R.id.spv_v6_anim_tip_img);
        mTitleTextView = followView.findViewById(R.id.tv_v6_anim_tip_title);
        mMoneyTextView = followView.findViewById(R.id.tv_v6_anim_tip_money);
        mMoneyCancleTextView = followView.findViewById(R.id.tv_v6_anim_cancle_money);


        //点击事件
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same target and extra as the anchor tip, but without the custom
                // transition animation.
                Intent intent = new Intent(context, RecommendGoodsListActivity.class);
                intent.putExtra("VLiveRoomInfoData", mVLiveRoomInfoData);
                context.startActivity(intent);
            }
        });

        followView.setVisibility(View.GONE);
        return followView;
    }

    /**
     * A userRole of 2 shows the anchor tip. Any other role, or null room data, shows the follower
     * tip. Each call cancels the pending hide of that tip and posts a new 3000 ms hide.
     */
    public void refreshByCommand(DVDZBRecommendGoodsMessage.RecommendGoodsBean recommendGoodsBean,
                                 DVDVLiveCreateData mVLiveRoomInfoData) {
        // Both fields are overwritten even when null, which also changes what later taps pass on.
        this.recommendGoodsBean = recommendGoodsBean;
        this.mVLiveRoomInfoData = mVLiveRoomInfoData;
        if (mVLiveRoomInfoData != null && mVLiveRoomInfoData.getUserRole() == 2) {
            anchorView.setVisibility(View.VISIBLE);
            refreshAnchorLayout(recommendGoodsBean);
            //3秒后隐藏
            anchorView.removeCallbacks(anchorHide);
            // A new Runnable is created each time, so removeCallbacks targets exactly the one
            // posted by the previous call. A tip refreshed at 0 ms and again at 2000 ms therefore
            // hides at 5000 ms, not 3000 ms.
            anchorHide = new Runnable() {
                @Override
                public void run() {
                    anchorView.setVisibility(View.GONE);
                }
            };
            // Posted through the view's own queue, so the visibility change runs on the UI thread.
            anchorView.postDelayed(anchorHide, 3000);
        } else {
            followView.setVisibility(View.VISIBLE);
            refreshFollowLayout(recommendGoodsBean);
            // Cancels only the follower's pending hide; an earlier anchor hide keeps its own
            // timer.
            followView.removeCallbacks(followHide);
            followHide = new Runnable() {
                @Override
                public void run() {
                    followView.setVisibility(View.GONE);
                }
            };
            followView.postDelayed(followHide, 3000);
        }
    }

    /**
     * 刷新主播端的UI
     */
    private void refreshAnchorLayout(DVDZBRecommendGoodsMessage.RecommendGoodsBean recommendGoodsBean) {
        // A null goods bean leaves the previous item's content on screen while the view is still
        // shown.
        if (recommendGoodsBean != null) {
            // Concatenating with an empty string turns a null URL into the text null, so Uri.parse
            // always gets a non-null string.
            mAnchorSimpleDraweeView.setImageURI(Uri.parse("" + recommendGoodsBean.getGoodsImageUrl()));
            mAnchorTitleTextView.setText(recommendGoodsBean.getGoodsName());
            // The raw price is written first so a null or empty price clears the previous goods'
            // price. A non-empty one such as 59.9 is then replaced by ￥59.9.
            mAnchorMoneyTextView.setText(recommendGoodsBean.getShopPrice());
            if (!TextUtils.isEmpty(recommendGoodsBean.getShopPrice())) {
                mAnchorMoneyTextView.setText(String.format("￥%s", recommendGoodsBean.getShopPrice()));
            }
            mAnchorMoneyCancleTextView.setText(recommendGoodsBean.getMarketPrice());
            // setFlags replaces all paint flags with anti-aliasing plus strike-through, so the
            // market price is drawn crossed out.
            mAnchorMoneyCancleTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * 刷新关注用户的UI
     */
    private void refreshFollowLayout(DVDZBRecommendGoodsMessage.RecommendGoodsBean recommendGoodsBean) {
        if (recommendGoodsBean != null) {
            // Applies the same null-to-text conversion as the anchor layout.
            simpleDraweeView.setImageURI(Uri.parse("" + recommendGoodsBean.getGoodsImageUrl()));
            mTitleTextView.setText(recommendGoodsBean.getGoodsName());
            // Sets the raw price first, so an empty or null price clears the previous item's text.
            mMoneyTextView.setText(recommendGoodsBean.getShopPrice());
            if (!TextUtils.isEmpty(recommendGoodsBean.getShopPrice())) {
                mMoneyTextView.setText(String.format("￥%s", recommendGoodsBean.getShopPrice()));
            }
            mMoneyCancleTextView.setText(recommendGoodsBean.getMarketPrice());
            mMoneyCancleTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
