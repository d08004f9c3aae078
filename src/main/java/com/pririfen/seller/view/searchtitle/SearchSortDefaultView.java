/*
 * A selectable title tab with one text label. A tap reports to the shared sort listener and paints
 * the label in the highlight color, but only when the tab is not already selected. setExpanded
 * sets the selection from outside and switches between the highlight and plain colors.
 */
package com.pririfen.seller.view.searchtitle;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchSortDefaultView extends SearchBaseView {
    @Bind(R.id.tv_key)
    TextView tv_key;

    public SearchSortDefaultView(Context context, String key) {
        super(context);
        initView(key);
    }

    private void initView(String key) {
        this.key = key;
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_default_view, null);
        ButterKnife.bind(this, view);
        tv_key.setText(this.key);
        // Only a key equal to the literal "综合" starts highlighted; the inherited expanded flag is
        // left as it is.
        if (TextUtils.equals(this.key, "综合")) {
            tv_key.setTextColor(Color.parseColor("#FF4A7D"));
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while the tab is selected, so the listener fires once per
                // selection until setExpanded(false) clears the flag.
                if (expanded == false) {
                    expanded = true;
                    sortListener.onSortClick(position);
                    tv_key.setTextColor(Color.parseColor("#FF4A7D"));
                }
            }
        });
        addView(view);
    }

    /**
     * 设置当前view是否中选中状态
     */
    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            tv_key.setTextColor(Color.parseColor("#FF4A7D"));
        } else {
            tv_key.setTextColor(Color.parseColor("#333333"));
        }
    }
}
