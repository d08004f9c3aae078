/*
 * Spaces carousel items by hand. setItemWidth makes each item narrower than its parent, and apply
 * gives every item side padding plus extra outer margins on the first and last items.
 */
package com.pririfen.seller.dvdbusiness.share.view.library;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.ScreenUtils;

public class ItemSpaceDecoration {
    //每个 item 左右的内边距 (dp)
    private int edgePadding = 8;
    //首尾 item 外侧额外的边距 (dp)
    private int itemMargin = 35;

    /**
     * Writes the layout params only when a margin really changed, because setLayoutParams asks for
     * a new layout; the view must already carry MarginLayoutParams.
     */
    private void setMargins(View v, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        if (p.leftMargin != left || p.topMargin != top
                || p.rightMargin != right || p.bottomMargin != bottom) {
            p.setMargins(left, top, right, bottom);
            v.setLayoutParams(p);
        }
    }

    public void apply(View view, int position, int itemCount) {
        int padding = ScreenUtils.dpToPx(edgePadding);
        view.setPadding(padding, 0, padding, 0);
        // With a single item, position 0 is also the last, so it gets both outer margins.
        int leftMargin = position == 0 ? ScreenUtils.dpToPx(itemMargin) + padding : 0;
        int rightMargin = position == (itemCount - 1) ? padding + ScreenUtils.dpToPx(itemMargin) : 0;
        setMargins(view, leftMargin, 0, rightMargin, 0);
    }

    public void setItemWidth(ViewGroup parent, View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The width loses (8 + 35) * 2 = 86 dp, converted to pixels.
        layoutParams.width = parent.getWidth() - ScreenUtils.dpToPx((edgePadding + itemMargin) * 2);
        view.setLayoutParams(layoutParams);
    }
}
