/*
 * Extends ScrollView to remove the fading edge and to report vertical scroll direction to one
 * optional listener. Each change of the top offset calls onScrollChanged2 with the old offset, the
 * new offset and whether the content moved back toward the top.
 */
package com.pririfen.seller.dvdbusiness.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class AudioScrollView extends ScrollView {

    public AudioScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        /** 创建手势检测器，未保存其引用 */
        new GestureDetector(context, new ScrollGestureListener());
        /** 去掉边缘渐变效果 */
        setFadingEdgeLength(0);
    }

    @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Equal offsets produce no callback. A larger t gives isUp false, so a move from 0 to 40
        // reports false and a move from 40 to 0 reports true.
        if (scrollListener != null) {
            // 向下滚动  往上滑动
            if (oldt < t) {
                scrollListener.onScrollChanged2(oldt, t, false);
            }
            // 向上滑动  往下滑动
            else if (oldt > t) {
                scrollListener.onScrollChanged2(oldt, t, true);
            }
        }
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returns true only when vertical movement is larger than horizontal movement, for example
         * distanceY -12 against distanceX 5.
         */
        @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

    // 滚动监听
    private OnScrollListener scrollListener = null;

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScrollChanged2(int oldt, int newt, boolean isUp);
    }

}
