/*
 * A sort-bar item showing one text label that switches to the highlight color when tapped or when
 * selected from outside. Every constructor calls initView after the base constructor. initView
 * stores the label in the inherited key field, inflates the item layout, binds tv_key and adds the
 * layout as a child. A tap reports the inherited position through the inherited click interface,
 * so that interface must be set before the user can tap.
 */
package com.pririfen.seller.widget.searchtitle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SearchSortDefaultView extends SearchBaseView {

    TextView tv_key;

    public SearchSortDefaultView(Context context, String key) {
        super(context);
        initView(key);
    }

    public SearchSortDefaultView(Context context, @Nullable AttributeSet attrs, String key) {
        super(context, attrs);
        initView(key);
    }

    public SearchSortDefaultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, String key) {
        super(context, attrs, defStyleAttr);
        initView(key);
    }

    private void initView(String key) {
        this.key = key;
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_search_default_view, null);
        ButterKnife.bind(this, mView);
        tv_key.setText(this.key);
        // The "综合" item starts highlighted, which matches resetData selecting item 0.
        if (TextUtils.equals(this.key, "综合")) {
            tv_key.setTextColor(0xFFFF4A7D);
        }

        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on an already chosen item do nothing. Only isChose(false) makes it respond
                // to taps again.
                if (!SearchSortDefaultView.this.isChose) {
                    SearchSortDefaultView.this.isChose = true;
                    SearchSortDefaultView.this.itemClickInterface.itemClick(position);
                    tv_key.setTextColor(0xFFFF4A7D);
                }
            }
        });
        this.addView(mView);
    }

    @Override
    public void isChose(boolean isChoose) {
        this.isChose = isChoose;
        if (isChoose) {
            tv_key.setTextColor(0xFFFF4A7D);
        }else{
            tv_key.setTextColor(0xFF333333);
        }
    }

}
