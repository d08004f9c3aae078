/*
 * A FrameLayout that sets its own right padding on each layout pass, so its content area is
 * centered on the parent's horizontal midline when the box straddles that midline. It then
 * re-measures its visible children at the padded size, and the normal frame layout places them.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pririfen.seller.log.DVDDebugToggle;

/**
 * 一种用代码实现自动居中布局的方法
 */
public class AutoCenterLayout extends FrameLayout {

    public AutoCenterLayout(Context context) {
        super(context);
    }

    public AutoCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Padding and child measures have to be updated before super.onLayout, which places
        // children using them.
        autoLayout(left,top,right,bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The arguments are this view's edges in parent coordinates. Example: parent width 1000, left
     * 400, right 900 gives center 500 and rightMargin 100. The box crosses the center and left
     * exceeds rightMargin, so right2 = 300. The content then spans 400 to 600, centered on 500
     * when left padding is 0. In every other case right2 stays 0.
     */
    private void autoLayout(int pLeft, int pTop, int pRight, int pBottom) {
        ViewGroup parent = (ViewGroup) getParent();
        // With no parent there is no width to center on, and a view that is not shown keeps its
        // current padding.
        if (parent == null || !isShown()) {
            return;
        }
        // 先处理padding,再measure,新的左右顶底边就出来了
        int right2 = 0;
        int width = parent.getMeasuredWidth();
        int center = width / 2;
        int rightMargin = width - pRight;// 这个到右边结束
        if (pLeft < center && pRight > center && pLeft > rightMargin) {
            // 这个框框跨过中线了
            right2 = pLeft - rightMargin;
        }
        if (DVDDebugToggle.DEBUGD) {
            Log.d("AutoCenterLayout", "autoLayout: pLeft=" + pLeft + " pTop=" + pTop + " pRight=" + pRight + " pBottom=" + pBottom);
            Log.d("AutoCenterLayout", "autoLayout: parentWidth=" + width + " center=" + center + " rightMargin=" + rightMargin + " right2=" + right2);
        }
        this.setPadding(getPaddingLeft(), getPaddingTop(), right2, getPaddingBottom());
        // Children are re-measured at this view's exact laid-out size, so the new right padding is
        // reflected in their measures before the frame layout positions them.
        int widthSpec = MeasureSpec.makeMeasureSpec(pRight - pLeft, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(pBottom - pTop, MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null&&child.isShown()) {
                measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
            }
        }
    }
}
