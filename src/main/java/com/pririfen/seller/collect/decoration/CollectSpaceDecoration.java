/*
 * Puts spacing pixels of left offset before each item except the one at layout position 0, so gaps
 * appear only between items.
 */
package com.pririfen.seller.collect.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CollectSpaceDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public CollectSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;

        if (parent.getChildLayoutPosition(view) == 0) {//第一个移出左边
            outRect.left = 0;
        }
    }
}
