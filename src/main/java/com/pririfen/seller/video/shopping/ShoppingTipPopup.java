/*
 * Holds two goods-tip popup views for a live room, one for role value 2 and one for every other
 * case, and shows the matching one for a recommended-goods message. Both views are inflated and
 * hidden in the constructor, and the getters hand them to the caller to place in its layout. show
 * binds the goods' image, name and prices, makes the view visible and queues a hide after 3
 * seconds. Tapping either view opens RecommendGoodsListActivity with the room info stored by the
 * latest show.
 */
package com.pririfen.seller.video.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.video.model.message.DVDZBRecommendGoodsMessage;

public class ShoppingTipPopup {
    private View anchorPopView;
    private View followPopView;

    private ILImageView anchorImage;
    private TextView anchorTitle;
    private TextView anchorPrice;
    private TextView anchorMarketPrice;

    private ILImageView followImage;
    private TextView followTitle;
    private TextView followPrice;
    private TextView followMarketPrice;
    private DVDVLiveCreateData liveRoomInfo;
    private Activity activity;
    /**
     * Pending hide task of each view, kept so the next show can cancel it before queuing a new
     * one.
     */
    private Runnable anchorHide;
    private Runnable followHide;

    /**
     * Both views are built here, so the getters never return null; the room passed in is used for
     * taps until show replaces it.
     */
    public ShoppingTipPopup(Activity context, DVDVLiveCreateData liveRoomInfo) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        anchorPopView = createAnchorView(inflater);
        followPopView = createFollowView(inflater);
        this.liveRoomInfo = liveRoomInfo;
        activity = context;
    }

    /**
     * A tap opens the recommended goods list with the current room and a custom enter and exit
     * animation.
     */
    private View createAnchorView(LayoutInflater inflater) {
        View popView = inflater.inflate(R.layout.pop_v6_stream_live_shopping, null);
        anchorImage = popView.findViewById(R.id.spv_v6_anchor_anim_tip_img);
        anchorTitle = popView.findViewById(R.id.tv_v6_anchor_anim_tip_title);
        anchorPrice = popView.findViewById(R.id.tv_v6_anchor_anim_tip_money);
        anchorMarketPrice = popView.findViewById(R.id.tv_v6_anchor_anim_cancle_money);
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RecommendGoodsListActivity.class);
                intent.putExtra("VLiveRoomInfoData", liveRoomInfo);

                if (!(activity instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.pupwindow_on, R.anim.popwindow_off);
            }
        });
        popView.setVisibility(View.GONE);
        return popView;
    }

    /**
     * A tap opens the same list as the anchor view, but without the custom transition.
     */
    private View createFollowView(LayoutInflater inflater) {
        View popView = inflater.inflate(R.layout.pop_v6_follow_live_shopping, null);
        followImage = popView.findViewById(R.id.spv_v6_anim_tip_img);
        followTitle = popView.findViewById(R.id.tv_v6_anim_tip_title);
        followPrice = popView.findViewById(R.id.tv_v6_anim_tip_money);
        followMarketPrice = popView.findViewById(R.id.tv_v6_anim_cancle_money);
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RecommendGoodsListActivity.class);
                intent.putExtra("VLiveRoomInfoData", liveRoomInfo);
                activity.startActivity(intent);
            }
        });
        popView.setVisibility(View.GONE);
        return popView;
    }

    /**
     * The raw price is set first and replaced with the prefixed format only when non-empty, so an
     * empty price leaves a blank field rather than a lone prefix. A null goods bean leaves the
     * previous goods on screen.
     */
    private void bindAnchorGoods(DVDZBRecommendGoodsMessage.RecommendGoodsBean data) {
        if (data != null) {
            anchorImage.loadUrl(data.getGoodsImageUrl());
            anchorTitle.setText(data.getGoodsName());
            anchorPrice.setText(data.getShopPrice());
            if (!TextUtils.isEmpty(data.getShopPrice())) {
                anchorPrice.setText(String.format("\uffe5%s", data.getShopPrice()));
            }
            anchorMarketPrice.setText(data.getMarketPrice());
            // setFlags replaces all paint flags with strike-through and anti-alias, so the market
            // price is drawn crossed out.
            anchorMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    private void bindFollowGoods(DVDZBRecommendGoodsMessage.RecommendGoodsBean data) {
        if (data != null) {
            followImage.loadUrl(data.getGoodsImageUrl());
            followTitle.setText(data.getGoodsName());
            // As in the anchor view, an empty price leaves the field blank.
            followPrice.setText(data.getShopPrice());
            if (!TextUtils.isEmpty(data.getShopPrice())) {
                followPrice.setText(String.format("\uffe5%s", data.getShopPrice()));
            }
            followMarketPrice.setText(data.getMarketPrice());
            followMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    public View getAnchorView() {
        return anchorPopView;
    }

    public View getFollowView() {
        return followPopView;
    }

    /**
     * Stores the room before choosing a view, so later taps use it. Each call cancels the pending
     * hide of that view and queues a new 3-second hide.
     */
    public void show(DVDZBRecommendGoodsMessage.RecommendGoodsBean goodsBean,
                     DVDVLiveCreateData room) {
        liveRoomInfo = room;
        // Role value 2 shows the anchor view; any other role, or no room, shows the follow view.
        // The view not chosen is left as it was.
        if (room != null && room.getUserRole() == 2) {
            anchorPopView.setVisibility(View.VISIBLE);
            bindAnchorGoods(goodsBean);
            // Removing the old task first restarts the timer: two shows 2 seconds apart hide the
            // view 3 seconds after the second one.
            anchorPopView.removeCallbacks(anchorHide);
            anchorHide = new Runnable() {
                @Override
                public void run() {
                    anchorPopView.setVisibility(View.GONE);
                }
            };
            anchorPopView.postDelayed(anchorHide, 3000);
        } else {
            followPopView.setVisibility(View.VISIBLE);
            bindFollowGoods(goodsBean);
            followPopView.removeCallbacks(followHide);
            followHide = new Runnable() {
                @Override
                public void run() {
                    followPopView.setVisibility(View.GONE);
                }
            };
            followPopView.postDelayed(followHide, 3000);
        }

    }

}
