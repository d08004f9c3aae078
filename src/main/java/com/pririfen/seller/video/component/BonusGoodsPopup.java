/*
 * Shows a full-screen popup with a transparent background, anchored to the bottom, holding a
 * three-column grid of bonus goods and two option rows. The adapter reports each tapped item back
 * through onValue, which stores it in selectedGoods. Tapping either option row then hands that
 * row's id and the stored item to the select listener and closes the popup. showGoods toggles
 * visibility, and the back key or a touch above the content area also closes it.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter2.BonusGoodsAdapter;
import com.pririfen.seller.video.model.bean.VLiveBonusGoodsInfo;

import java.util.List;

public class BonusGoodsPopup extends PopupWindow implements View.OnClickListener, ValueCallback2<VLiveBonusGoodsInfo> {
    private Activity activity;
    private View contentView;
    private BonusGoodsAdapter goodsAdapter;
    private LinearLayout bonusContent;
    /**
     * Last item reported by the adapter. It stays null until an item is tapped and is not cleared
     * between shows, so a later option click can carry an item chosen during an earlier show.
     */
    private VLiveBonusGoodsInfo selectedGoods;
    private OnItemSelectListener<VLiveBonusGoodsInfo> selectListener;

    public BonusGoodsPopup(Activity activity) {
        super();
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dvdzb_bonus_layout, null);
        // The back key closes the popup and consumes the event; other keys pass through unhandled.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        initViews();

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key input, which the back-key listener above depends on.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        update();
        setAnimationStyle(R.style.popWindow_animation);

    }

    private void initViews() {
        bonusContent = contentView.findViewById(R.id.dvdzb_bonus_content_rly);
        BnRoundLayout alipayContent = contentView.findViewById(R.id.dvdzb_alipay_rly);
        alipayContent.setOnClickListener(this);
        BnRoundLayout weixinContent = contentView.findViewById(R.id.dvdzb_weixin_rly);
        weixinContent.setOnClickListener(this);
        RecyclerView rcv = contentView.findViewById(R.id.dvdzb_bonus_rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 3));
        // The adapter gets this popup as its ValueCallback2, which is how item taps reach onValue.
        goodsAdapter = new BonusGoodsAdapter(activity, this);
        rcv.setAdapter(goodsAdapter);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch whose y is above bonusContent's top edge counts as outside the content
                // and closes the popup. Returning false lets the touch continue on to other
                // handlers.
                if (motionEvent.getY() < bonusContent.getTop()) {
                    dismiss();
                }

                return false;
            }
        });
    }

    @Override
    public void onValue(VLiveBonusGoodsInfo vLiveBonusGoodsInfo) {
        selectedGoods = vLiveBonusGoodsInfo;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setSelectListener(OnItemSelectListener<VLiveBonusGoodsInfo> selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Replaces the adapter's list on every call, then shows the popup at the bottom of v's window
     * if it is hidden, or dismisses it if it is already showing. Two calls in a row therefore open
     * it and then close it.
     */
    public void showGoods(View v, List<VLiveBonusGoodsInfo> goods) {
        goodsAdapter.setGoodsList(goods);

        if (!isShowing()) {
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dvdzb_alipay_rly:
                // Both cases pass the tapped row's view id so the listener can tell them apart,
                // and selectedGoods may be null here. The popup closes whether or not a listener
                // is set.
                if(selectListener != null) {
                    selectListener.onSelected(R.id.dvdzb_alipay_rly, selectedGoods);
                }
                dismiss();
                break;
            case R.id.dvdzb_weixin_rly:
                if(selectListener != null) {
                    selectListener.onSelected(R.id.dvdzb_weixin_rly, selectedGoods);
                }
                dismiss();
                break;
        }
    }


}
