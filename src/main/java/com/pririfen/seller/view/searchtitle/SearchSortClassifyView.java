/*
 * Builds a title-bar tab with a text label and an arrow that flips between down and up on each
 * tap, reporting every tap to the shared sort listener. The label is drawn in the plain color
 * #333333 only while its text is the literal "分类", and in the highlight color #FF4A7D otherwise.
 * This check runs on tap, in setExpanded and in setTitle. State lives in the inherited key,
 * expanded, position and sortListener fields.
 */
package com.pririfen.seller.view.searchtitle;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchSortClassifyView extends SearchBaseView {
    @Bind(R.id.tv_price)
    TextView tvPrice;

    @Bind(R.id.iv_up)
    ImageView iv_up;

    public SearchSortClassifyView(Context context, String key) {
        super(context);
        initView(key);
    }

    private void initView(String key) {
        this.key = key;
        // The view is inflated with no parent, so it is attached by the addView call at the end.
        // Binding must follow inflation because the fields stay null until then.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_classify_view, null);
        ButterKnife.bind(this, view);
        tvPrice.setText(key);
        iv_up.setBackgroundResource(R.drawable.icon_down_arrows);
        // The tab starts expanded with the down arrow, so the first tap switches it to the up
        // arrow.
        expanded = true;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expanded) {
                    expanded = false;
                    iv_up.setBackgroundResource(R.drawable.icon_up_arrows);
                } else {
                    expanded = true;
                    iv_up.setBackgroundResource(R.drawable.icon_down_arrows);
                }
                if (TextUtils.equals(tvPrice.getText(), "分类")) {
                    tvPrice.setTextColor(Color.parseColor("#333333"));
                } else {
                    tvPrice.setTextColor(Color.parseColor("#FF4A7D"));
                }
                // The listener is called after the arrow and color change, so it sees the updated
                // state. A null sortListener would throw NullPointerException here.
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
        if (expanded) {
            this.expanded = false;
            iv_up.setBackgroundResource(R.drawable.icon_up_arrows);
        } else {
            this.expanded = true;
            iv_up.setBackgroundResource(R.drawable.icon_down_arrows);
        }
        if (TextUtils.equals(tvPrice.getText(), "分类")) {
            tvPrice.setTextColor(Color.parseColor("#333333"));
        } else {
            tvPrice.setTextColor(Color.parseColor("#FF4A7D"));
        }
    }

    @Override
    public void setTitle(String title) {
        // The title is stored in key too, so key keeps matching the displayed text.
        this.key = title;
        tvPrice.setText(title);
        if (TextUtils.equals(title, "分类")) {
            tvPrice.setTextColor(Color.parseColor("#333333"));
        } else {
            tvPrice.setTextColor(Color.parseColor("#FF4A7D"));
        }
    }
}
