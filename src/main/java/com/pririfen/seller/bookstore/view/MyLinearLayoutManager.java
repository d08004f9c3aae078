/*
 * LinearLayoutManager subclass that only forwards its two constructors and changes no layout
 * behaviour.
 */
package com.pririfen.seller.bookstore.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The layout manager of the book store lists.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * orientation and reverseLayout pass straight to LinearLayoutManager.
     */
    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
