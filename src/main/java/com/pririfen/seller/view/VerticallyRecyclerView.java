/*
 * RecyclerView subclass that adds no behavior of its own; each constructor forwards its arguments
 * to the matching RecyclerView constructor.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

public class VerticallyRecyclerView extends RecyclerView{

    public VerticallyRecyclerView(Context context) {
        super(context);
        ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticallyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticallyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
