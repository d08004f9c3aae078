/*
 * One filter tab in the search title. Built from a SearhcFilterListData, it shows the parent name
 * as its label and keeps the parent id in filterId. The inflated layout holds two alternative
 * looks: ll_mian for the normal look and fl_white for the opened look, and isChose swaps between
 * them. A tap reports position to the filter callback and then toggles the look locally.
 * setIsChoseItem records whether this filter already has a value, which recolours the normal look
 * and hides the up arrow in the opened one.
 */
package com.pririfen.seller.widget.searchtitle;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.home.SearhcFilterListData;

public class SearchFilterItemView extends SearchBaseView {

    TextView tvTitle;
    ImageView iv_isopen, ivUp;
    LinearLayout ll_mian;
    FrameLayout fl_white;
    TextView tvWhite;


    private boolean isChoseItem = false;
    public String filterId;

    /**
     * key and filterId must be set before initView, because initView writes key into both text
     * views.
     */
    public SearchFilterItemView(@NonNull Context context,SearhcFilterListData bean) {
        super(context);
        key=bean.getParentName();
        filterId=bean.getParentId();
        initView(context);
    }

    /**
     * Nothing sets key on this path, so both labels start out empty until setKey is called.
     */
    public SearchFilterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchFilterItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // The layout is inflated without a parent, so the params of its XML root are not applied;
        // addView below adds it with default frame params.
        View view = View.inflate(mContext, R.layout.item_filter_layout, null);
        ButterKnife.bind(this,view);
        tvTitle.setText(key);
        tvWhite.setText(key);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the toggle, so the listener still sees isChose holding
                // the state from before the tap.
                if(null!=filterItemClickInterface){
                    filterItemClickInterface.filterClick(position);
                }
                if(isChose){
                    isChose=false;
                    fl_white.setVisibility(View.GONE);
                    ll_mian.setVisibility(View.VISIBLE);
                }else{
                    isChose=true;
                    fl_white.setVisibility(View.VISIBLE);
                    ll_mian.setVisibility(View.GONE);
                    // When this filter already has a chosen value, the opened look hides its up
                    // arrow.
                    if(isChoseItem){
                        ivUp.setVisibility(View.GONE);
                    }else{
                        ivUp.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        addView(view);
    }

    public void setKey(String key) {
        this.key = key;
        tvTitle.setText(key);
        tvWhite.setText(key);
    }

    /**
     * The pink border with 0xFFFF4A7D text marks a filter that has a value. The grey background
     * with 0xFF666666 text and the open arrow marks a filter with none.
     */
    public void setIsChoseItem(boolean isChoseItem) {
        this.isChoseItem = isChoseItem;
        ll_mian.setVisibility(VISIBLE);
        if (isChoseItem) {
            iv_isopen.setVisibility(View.GONE);
            ll_mian.setBackgroundResource(R.drawable.corner_ping_kuang);
            tvTitle.setTextColor(0xFFFF4A7D);
        } else {
            iv_isopen.setVisibility(VISIBLE);
            ll_mian.setBackgroundResource(R.drawable.corner_gray_bgf1f1);
            tvTitle.setTextColor(0xFF666666);
        }
    }

    /**
     * Sets the flag and look without calling the filter callback, so callers can open or close the
     * tab in code without a click being reported.
     */
    public void isChose(boolean isChose) {
        this.isChose = isChose;
        if (isChose) {
            fl_white.setVisibility(VISIBLE);
            ll_mian.setVisibility(GONE);
        } else {
            fl_white.setVisibility(GONE);
            ll_mian.setVisibility(VISIBLE);
        }
    }
}
