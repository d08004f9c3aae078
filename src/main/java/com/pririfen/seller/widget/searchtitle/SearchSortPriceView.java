/*
 * A sort-bar item for price that switches between ascending and descending order on repeated taps
 * and shows the direction with an arrow icon. initView stores the label, inflates and binds the
 * layout, and adds it as a child. The public sortType holds the state that a listener can read
 * after each tap.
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

public class SearchSortPriceView extends SearchBaseView {


    TextView tvPrice;
    ImageView iv_sort;

    /**
     * 0 means unsorted, 1 shows the up icon and 2 the down icon. A tap moves 0 to 1, 1 to 2 and 2
     * back to 1, so 0 only comes back through isChose(false).
     */
    public int sortType = 0;

    public SearchSortPriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, String key) {
        super(context, attrs, defStyleAttr);
        initView(key);
    }

    public SearchSortPriceView(Context context, @Nullable AttributeSet attrs, String key) {
        super(context, attrs);
        initView(key);
    }

    public SearchSortPriceView(Context context, String key) {
        super(context);
        initView(key);
    }

    private void initView(String key) {
        this.key = key;

        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_search_price_view, null);
        ButterKnife.bind(this,mView);
        tvPrice.setText(key);

        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isChose = true;

                switch (sortType){
                    case 0:
                        sortType = 1;
                        tvPrice.setTextColor(0xFFFF4A7D);
                        iv_sort.setBackgroundResource(R.drawable.icon_sort_up);
                        break;
                    case 1:
                        sortType = 2;
                        tvPrice.setTextColor(0xFFFF4A7D);
                        iv_sort.setBackgroundResource(R.drawable.icon_sort_down);
                        break;
                    case 2:
                        sortType = 1;
                        tvPrice.setTextColor(0xFFFF4A7D);
                        iv_sort.setBackgroundResource(R.drawable.icon_sort_up);
                        break;
                }

                // This is reported after sortType changes, so a listener reading sortType sees the
                // new order: 1 after the first tap and 2 after the second.
                itemClickInterface.itemClick(position);

            }
        });

        this.addView(mView);

    }

    @Override
    public void isChose(boolean isChoose) {
        // Selecting the item keeps its sortType and icon. Only deselecting resets them.
        if(isChoose){
            tvPrice.setTextColor(0xFFFF4A7D);
        }else{
            sortType = 0;
            iv_sort.setBackgroundResource(R.drawable.icon_sort_default);
            tvPrice.setTextColor(0xFF333333);
        }
    }
}
