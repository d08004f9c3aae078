/*
 * Filter title cell that shows its key in two forms: a collapsed row (ll_mian, with the title and
 * an open icon) and an expanded white tab (fl_white). A click first reports position to the filter
 * listener, then flips expanded and swaps the two panels. setExpanded sets the same state from
 * outside. setIsChoseItem switches the collapsed row between its chosen and unchosen look and
 * stores selected, which decides whether the up arrow shows when the cell expands.
 */
package com.pririfen.seller.view.searchtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.home.SearhcFilterListData;

public class SearchFilterItemView extends SearchBaseView {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_isopen)
    ImageView iv_isopen;
    @Bind(R.id.ll_mian)
    LinearLayout ll_mian;
    @Bind(R.id.tv_white)
    TextView tvWhite;
    @Bind(R.id.iv_up)
    ImageView ivUp;
    @Bind(R.id.fl_white)
    FrameLayout fl_white;
    /**
     * Set only by the data constructor from SearhcFilterListData; it stays null for the
     * AttributeSet constructors.
     */
    public String parentId;

    private void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.item_filter_layout, null);
        // Binding uses the inflated view before it is added, so tvTitle and tvWhite already exist
        // for the next lines. For the AttributeSet constructors key is still null here, so both
        // texts stay empty until setKey.
        ButterKnife.bind(this, view);
        tvTitle.setText(key);
        tvWhite.setText(key);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterListener != null) {
                    filterListener.filterClick(position);
                }
                if (expanded) {
                    expanded = false;
                    fl_white.setVisibility(GONE);
                    ll_mian.setVisibility(VISIBLE);
                } else {
                    expanded = true;
                    fl_white.setVisibility(VISIBLE);
                    ll_mian.setVisibility(GONE);
                    // The up arrow shows only for an unchosen item; setExpanded never changes it.
                    if (selected) {
                        ivUp.setVisibility(GONE);
                    } else {
                        ivUp.setVisibility(VISIBLE);
                    }
                }
            }
        });
        addView(view);
    }

    private boolean selected = false;

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            fl_white.setVisibility(VISIBLE);
            ll_mian.setVisibility(GONE);
        } else {
            fl_white.setVisibility(GONE);
            ll_mian.setVisibility(VISIBLE);
        }
    }

    public void setIsChoseItem(boolean isChose) {
        selected = isChose;
        // This forces ll_mian visible whatever expanded holds, and leaves expanded and fl_white as
        // they were.
        ll_mian.setVisibility(VISIBLE);
        if (isChose) {
            iv_isopen.setVisibility(GONE);
            ll_mian.setBackgroundResource(R.drawable.corner_ping_kuang);
            tvTitle.setTextColor(0xffFF4A7D);
        } else {
            iv_isopen.setVisibility(VISIBLE);
            ll_mian.setBackgroundResource(R.drawable.corner_gray_bgf1f1);
            tvTitle.setTextColor(0xff666666);
        }
    }

    public void setKey(String key) {
        this.key = key;
        tvTitle.setText(key);
        tvWhite.setText(key);
    }

    public SearchFilterItemView(Context context, SearhcFilterListData data) {
        super(context);
        this.key = data.getParentName();
        this.parentId = data.getParentId();
        initView(context);
    }

    public SearchFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
