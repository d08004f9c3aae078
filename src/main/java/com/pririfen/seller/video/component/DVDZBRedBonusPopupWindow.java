/*
 * Runs a full-screen popup that lists bonus options in a grid, with two payment buttons below. The
 * adapter reports the picked option through onCommonCallBack, and the option is stored. A payment
 * click then passes the clicked view's id and that option to ICommonPayView and closes the popup.
 * showPopupWindow toggles the popup at the bottom of a parent view, and both the back key and a
 * touch above the content area close it.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pririfen.seller.R;
import com.pririfen.seller.video.adapter.DVDZBRedBonusAdapter;
import com.pririfen.seller.video.model.bean.VLiveBonusGoodsInfo;
import com.pririfen.seller.view.BnRoundLayout;

import java.util.List;

/**
 * @Description: 红包选择与支付弹窗
 */
public class DVDZBRedBonusPopupWindow extends PopupWindow implements View.OnClickListener, ICommonView<VLiveBonusGoodsInfo> {
    private View contentView;
    private Activity activity;
    private LinearLayout contentLinearLayout;


    /**
     * Null until the adapter reports a pick. It is passed as it stands to the payment callback,
     * even when null.
     */
    private VLiveBonusGoodsInfo mVLiveBonusGoodsInfo;
    private DVDZBRedBonusAdapter dvdzbRedBonusAdapter;
    private ICommonPayView<VLiveBonusGoodsInfo> mICommonPayView;

    public DVDZBRedBonusPopupWindow(@NonNull Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dvdzb_bonus_layout, null);
        // The back key closes the popup. Other keys are not consumed.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isFinishClick = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    isFinishClick = true;
                }
                return isFinishClick;
            }
        });
        initView();

        setContentView(contentView);

        //宽高
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        // The popup is made focusable so that it receives key events such as the back key.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        update();

        //设置动画
        setAnimationStyle(R.style.popWindow_animation);
    }

    public void setICommonPayView(ICommonPayView<VLiveBonusGoodsInfo> iCommonPayView) {
        this.mICommonPayView = iCommonPayView;
    }

    private void initView() {
        contentLinearLayout = contentView.findViewById(R.id.dvdzb_bonus_content_rly);
        BnRoundLayout alipayLayout = contentView.findViewById(R.id.dvdzb_alipay_rly);
        alipayLayout.setOnClickListener(this);
        BnRoundLayout weixinLayout = contentView.findViewById(R.id.dvdzb_weixin_rly);
        weixinLayout.setOnClickListener(this);

        RecyclerView recyclerView = contentView.findViewById(R.id.dvdzb_bonus_rcv);
        // The options are laid out in three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

        // The adapter receives this popup as its ICommonView, so a picked option calls
        // onCommonCallBack.
        dvdzbRedBonusAdapter = new DVDZBRedBonusAdapter(activity, this);
        recyclerView.setAdapter(dvdzbRedBonusAdapter);

        //点击内容区域以上时关闭
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @NonNull MotionEvent event) {
                // For example, with the content top at 800 px, a touch at y 300 closes the popup
                // and one at y 900 does not. Returning false lets the touch continue to normal
                // handling.
                if (event.getY() < contentLinearLayout.getTop()) {
                    DVDZBRedBonusPopupWindow.this.dismiss();
                }
                return false;
            }
        });
    }


    /** 
     * 显示popupWindow，已显示时关闭
     */
    public void showPopupWindow(View parent, List<VLiveBonusGoodsInfo> list) {
        // The data is replaced even when this call closes the popup.
        dvdzbRedBonusAdapter.setData(list);
        // Calling this while the popup is showing closes it instead of reopening it.
        if (!isShowing()) {
            // 在底部显示popupwindow
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }


    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.dvdzb_alipay_rly:
                if (mICommonPayView != null) {
                    // Both payment branches are identical except for the view id, which tells the
                    // receiver which button was clicked.
                    mICommonPayView.onPayCallBack(view.getId(), mVLiveBonusGoodsInfo);
                }
                // The popup closes even when no pay listener is set.
                DVDZBRedBonusPopupWindow.this.dismiss();
                break;
            case R.id.dvdzb_weixin_rly:
                if (mICommonPayView != null) {
                    mICommonPayView.onPayCallBack(view.getId(), mVLiveBonusGoodsInfo);
                }
                DVDZBRedBonusPopupWindow.this.dismiss();
                break;
        }
    }

    @Override
    public void onCommonCallBack(VLiveBonusGoodsInfo vLiveBonusGoodsInfo) {
        this.mVLiveBonusGoodsInfo = vLiveBonusGoodsInfo;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
