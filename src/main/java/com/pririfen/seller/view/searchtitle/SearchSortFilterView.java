/*
 * A filter tab with a label and an icon. Every tap marks the tab expanded, notifies the shared
 * sort listener, and switches to the highlight color and pink icon. Only setExpanded(false)
 * returns it to the plain color and gray icon; tapping never deselects it.
 */
package com.pririfen.seller.view.searchtitle;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchSortFilterView extends SearchBaseView {

    @Bind(R.id.tv_price)
    TextView tvPrice;

    @Bind(R.id.iv_up)
    ImageView iv_up;


    public SearchSortFilterView(Context context, String key) {
        super(context);
        initView(key);
    }

    private void initView(String key) {
        this.key = key;
        // No icon is set here, so the tab shows the layout's own icon until the first tap or
        // setExpanded call.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_filter_view, null);
        ButterKnife.bind(this, view);
        tvPrice.setText(key);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = true;
                sortListener.onSortClick(position);
                tvPrice.setTextColor(Color.parseColor("#FF4A7D"));
                iv_up.setBackgroundResource(R.drawable.icon_filter_pink);
            }
        });
        addView(view);
    }

    /**
     * 设置当前view是否中选中状态
     */
    @Override
    public void setExpanded(boolean expanded) {
        // Unlike the tap path, this changes only the visuals and leaves the inherited expanded
        // flag unchanged.
        if (expanded) {
            tvPrice.setTextColor(Color.parseColor("#FF4A7D"));
            iv_up.setBackgroundResource(R.drawable.icon_filter_pink);
        } else {
            tvPrice.setTextColor(Color.parseColor("#333333"));
            iv_up.setBackgroundResource(R.drawable.icon_filter_gray);
        }
    }
}
