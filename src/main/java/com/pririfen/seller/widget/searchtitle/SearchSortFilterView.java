/*
 * A sort-bar item for the filter entry: a text label plus an icon, both switching between a
 * highlighted and a normal look. initView stores the label in the inherited key, inflates and
 * binds the layout, and adds it as a child. Every tap marks the item chosen, reports its position
 * to the click interface and highlights both label and icon, even when the item is already chosen.
 */
package com.pririfen.seller.widget.searchtitle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchSortFilterView extends SearchBaseView {
    TextView tvPrice;

    ImageView iv_up;


    public SearchSortFilterView(Context context, String key) {
        super(context);
        initView(key);
    }

    public SearchSortFilterView(Context context, @Nullable AttributeSet attrs, String key) {
        super(context, attrs);
        initView(key);
    }

    public SearchSortFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, String key) {
        super(context, attrs, defStyleAttr);
        initView(key);
    }

    private void initView(String key) {
        this.key = key;
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_search_filter_view, null);
        ButterKnife.bind(this,mView);
        tvPrice.setText(key);
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isChose = true;
                itemClickInterface.itemClick(position);

                tvPrice.setTextColor(0xFFFF4A7D);
                iv_up.setBackgroundResource(R.drawable.icon_filter_pink);
            }
        });
        this.addView(mView);
    }

    @Override
    public void isChose(boolean isChoose) {
        // The inherited isChose flag is left as it is here, because only a tap sets it.
        // SearchTitleView drives this method through updataFilter.
        if (isChoose) {
            tvPrice.setTextColor(0xFFFF4A7D);
            iv_up.setBackgroundResource(R.drawable.icon_filter_pink);
        }else{
            tvPrice.setTextColor(0xFF333333);
            iv_up.setBackgroundResource(R.drawable.icon_filter_gray);
        }
    }
}
