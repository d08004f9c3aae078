package com.pririfen.seller.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager for lists that sit inside a scrolling parent: a wrap_content list measured
 * without a height limit takes the height of all its rows, like VerifyOrderListView.
 */
public class VerifyOrderRecyclerViewGridLayoutManager extends GridLayoutManager {

    public VerifyOrderRecyclerViewGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
