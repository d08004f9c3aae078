/*
 * Reserves space for, and paints, dividers between RecyclerView items with one drawable, whose
 * intrinsic width and height give the thickness of the vertical and horizontal lines.
 * getItemOffsets gets the column count from getSpanCount and the total item count from the
 * adapter. It then uses isLastRow and isLastColumn to drop the bottom or right gap at the grid's
 * edges. onDraw paints a line under, and a line to the right of, every attached child. Only
 * GridLayoutManager and StaggeredGridLayoutManager get edge handling; any other layout manager
 * gives every item both gaps.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 分割线的Drawable
     */
    private Drawable divider;

    public DividerItemDecoration(Context context, int resourceId) {
        // 自定义已在资源文件中定义的Drawable
        this.divider = ContextCompat.getDrawable(context, resourceId);
    }

    /**
     * Returns -1 for any layout manager other than the two grid types. Callers use the span count
     * only inside matching instanceof branches, so the -1 never reaches a modulo.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // 列数
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // In a grid, a position ends a row when the next index is a multiple of the span: with 3
        // spans, positions 2, 5 and 8 are last-column items.
        if (layoutManager instanceof GridLayoutManager) {
            //最后一列
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            //最后一列
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                // A vertical staggered grid uses the same modulo rule. A horizontal one rounds the
                // item count down to a multiple of the span and treats every position from there
                // on as last column: 10 items in 3 spans mark only position 9, and 9 items mark
                // none.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                //这里需要重要描述一下 , Staggered的最后一列 , 它不像gird一样 , 规则整齐 , 而是参差不齐
                childCount = childCount - childCount % spanCount;
                //如果是最后一列，则不需要绘制右边
                if (pos >= childCount)
                    return true;
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // With 10 items and 3 spans only pos 9 counts as last row; with 9 items, pos 6 to 8 do.
        if (layoutManager instanceof GridLayoutManager) {
            //childCount是总条目数 , pos是当前位置
            if (pos >= childCount - ((childCount - 1) % spanCount + 1))
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A vertical staggered grid uses the grid's last-row rule. A horizontal one swaps the
            // roles and treats every span-th item as ending a row, e.g. positions 2, 5 and 8 with
            // 3 spans.
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - ((childCount - 1) % spanCount + 1);
                if (pos >= childCount) {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0)// 如果是最后一行，是不需要绘制底部
                    return true;
            }
        }
        return false;
    }

    /**
     * 设置分割线大小
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        // Last row is tested first, so an item in both the last row and the last column still gets
        // a right gap of the divider's width.
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {
            // 如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            // 如果是最后一列，则不需要绘制右边
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }

    /**
     * 绘制分割线
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    /**
     * 绘制横向 item 分割线
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        // Each line sits just below the child's bottom margin and runs past its right edge by the
        // divider width, so it also fills the corner where it meets the vertical line.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * 绘制纵向 item 分割线
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // Each vertical line starts right after the child's right margin and spans from its top
        // margin to its bottom margin; the corner below it is covered by drawVertical.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
