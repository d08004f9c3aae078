/*
 * Reserves space after each item in getItemOffsets and paints that space in onDraw. Both use
 * hasDivider, so the gap and the painted bar always fall on the same items. Any orientation value
 * other than LinearLayoutManager.VERTICAL is treated as horizontal.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of one colour and thickness between the items of a list, below each item for a vertical
 * list and to the right of it for a horizontal one; the last item gets none.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public ListDividerDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // A child with no adapter position (NO_POSITION) gets no divider. With 5 items, positions
        // 0 to 3 get one and position 4 does not.
        return position != RecyclerView.NO_POSITION && position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            // The rectangle is reset explicitly because the Rect passed in may hold values from an
            // earlier call.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // The offset is at the bottom only, so a size of 2 px adds 2 px beneath each item
            // except the last.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                // This paints the gap reserved by getItemOffsets, from the child's bottom edge
                // down by size and across its full width.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                // In the horizontal case, a bar of width size sits to the right of the child and
                // spans its height.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
