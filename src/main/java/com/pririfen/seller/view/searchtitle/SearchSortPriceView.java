/*
 * Turns a price tab into a sort toggle. Its public sortState is 0 for unselected, 1 for
 * low-to-high and 2 for high-to-low, and each tap steps the state before the shared sort listener
 * is told. setIsSimple chooses between a single simple icon and a full up/down icon. setComeFrom
 * decides the direction of the first full-mode tap. Callers deselect the tab with
 * setExpanded(false), which resets sortState to 0.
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

public class SearchSortPriceView extends SearchBaseView {
    @Bind(R.id.tv_price)
    TextView tvPrice;

    @Bind(R.id.iv_sort)
    ImageView iv_sort;

    @Bind(R.id.iv_sort_simple)
    ImageView iv_sort_simple;

    /**
     * In full mode with comeFrom "0", successive taps give 0, 1, 2, 1, 2. With any other comeFrom
     * they give 0, 2, 1, 2.
     */
    public int sortState = 0;
    private boolean isSimple = false;
    /**
     * It is compared only with the literal "0", so null or any other value makes the first
     * full-mode tap choose high-to-low.
     */
    private String comeFrom;

    public SearchSortPriceView(Context context, String key) {
        super(context);
        initView(key);
    }

    private void initView(String key) {
        this.key = key;
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_price_view, null);
        ButterKnife.bind(this, view);
        tvPrice.setText(key);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is set before the early return, so a rejected tap still marks the tab
                // expanded.
                expanded = true;
                // In simple mode, taps cannot move the tab out of state 2: the tap returns without
                // calling the listener, so a simple tab sends one notification per selection.
                if (isSimple && sortState == 2) { //简版价格排序 第二点击无效
                    return;
                }
                switch (sortState) {
                    case 0:
                        // 0 | 未选中状态 1|从低到高 2|从高到低
                        if (isSimple) {
                            sortState = 2;
                            tvPrice.setTextColor(Color.parseColor("#FF4A7D"));
                            iv_sort_simple.setBackgroundResource(R.drawable.search_single_ascending);
                        } else {
                            if ("0".equals(comeFrom)) {
                                sortState = 1;
                                tvPrice.setTextColor(Color.parseColor("#FF4A7D"));
                                iv_sort.setBackgroundResource(R.drawable.icon_sort_up);
                            } else {
                                sortState = 2;
                                tvPrice.setTextColor(Color.parseColor("#FF4A7D"));
                                iv_sort.setBackgroundResource(R.drawable.icon_sort_down);
                            }
                        }
                        break;
                    case 1:
                        // 0 | 未选中状态 1|从低到高 2|从高到低
                        sortState = 2;
                        tvPrice.setTextColor(Color.parseColor("#FF4A7D"));
                        iv_sort.setBackgroundResource(R.drawable.icon_sort_down);
                        break;
                    case 2:
                        // 0 | 未选中状态 1|从低到高 2|从高到低
                        if (isSimple) {
                            sortState = 0;
                            tvPrice.setTextColor(Color.parseColor("#333333"));
                            iv_sort_simple.setBackgroundResource(R.drawable.search_default_ascending);
                        } else {
                            sortState = 1;
                            tvPrice.setTextColor(Color.parseColor("#FF4A7D"));
                            iv_sort.setBackgroundResource(R.drawable.icon_sort_up);
                        }
                        break;
                }
                // This runs after sortState and the icon are updated, so a listener reading
                // sortState sees the new value.
                sortListener.onSortClick(position);
            }
        });
        addView(view);
    }

    /**
     * 设置当前view是否中选中状态
     */
    @Override
    public void setExpanded(boolean expanded) {
        // Selecting only recolors the label and keeps sortState and the icon. Deselecting resets
        // sortState to 0 and restores the default icon of the active mode.
        if (isSimple) {
            if (expanded) {
                tvPrice.setTextColor(Color.parseColor("#FF4A7D"));
            } else {
                sortState = 0;
                tvPrice.setTextColor(Color.parseColor("#333333"));
                iv_sort_simple.setBackgroundResource(R.drawable.search_default_ascending);
            }
        } else {
            if (expanded) {
                tvPrice.setTextColor(Color.parseColor("#FF4A7D"));
            } else {
                sortState = 0;
                iv_sort.setBackgroundResource(R.drawable.icon_sort_default);
                tvPrice.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    /**
     * Only the icons' visibility changes here; sortState and the icon images stay as they are, so
     * switching modes mid-sort keeps the old state.
     */
    public void setIsSimple(boolean isSimple) {
        this.isSimple = isSimple;
        if (isSimple) {
            iv_sort_simple.setVisibility(View.VISIBLE);
            iv_sort.setVisibility(View.GONE);
        } else {
            iv_sort_simple.setVisibility(View.GONE);
            iv_sort.setVisibility(View.VISIBLE);
        }
    }
}
