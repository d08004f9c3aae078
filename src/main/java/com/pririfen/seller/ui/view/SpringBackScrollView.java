/*
 * Gives a ScrollView a rubber-band pull at its top and bottom edges. onLayout records where the
 * single content child normally sits. While the scroll is at an edge, dispatchTouchEvent moves
 * that child by half the finger travel. On release it animates the child back to the recorded spot
 * and calls the Action's onComplete, and every event is still passed on to ScrollView so normal
 * scrolling continues.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.pririfen.seller.interfaces.Action;

/**
 * 带有回弹效果的ScrollView
 */
public class SpringBackScrollView extends ScrollView {
    private Rect contentRect = new Rect();
    private float lastTouchY;
    /**
     * First child, picked up in onFinishInflate; while it is null, touch handling is plain
     * ScrollView.
     */
    private View contentView;
    private boolean canPullDown = false;
    private boolean canPullUp = false;
    private boolean isPulling = false;
    private Action refreshListener;

    public SpringBackScrollView(Context context) {
        super(context);
    }

    public SpringBackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否可以下拉（滚动条已经在顶部）
     *
     * @return true/false
     */
    private boolean isAtTop() {

        // Also true when the content is shorter than the visible height plus the scroll, which
        // covers content smaller than the view.
        return getScrollY() == 0
                || contentView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * 是否可以上拉（滚动条已经在底部）
     *
     * @return true/false
     */
    private boolean isAtBottom() {

        return contentView.getHeight() <= getHeight() + getScrollY();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Edge state is sampled at touch-down; a move that starts mid-content keeps
                // resampling until an edge is reached and resets lastTouchY, so travel is counted
                // from that point.
                canPullDown = isAtTop();
                canPullUp = isAtBottom();
                lastTouchY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (!canPullDown && !canPullUp) {
                    lastTouchY = ev.getY();
                    canPullDown = isAtTop();
                    canPullUp = isAtBottom();
                    break;
                }
                // deltaY is total travel since lastTouchY, not travel per event, so the shift is
                // cumulative: a 100px pull downward moves the content 50px.
                int deltaY = (int) (ev.getY() - lastTouchY);
                boolean shouldMove = false;
                if (canPullDown && deltaY > 0) {
                    // 可以下拉，并且滑动方向向下
                    shouldMove = true;
                } else if (canPullUp && deltaY < 0) {
                    // 可以上拉，并且滑动方向向上
                    shouldMove = true;
                } else if (canPullUp && canPullDown) {
                    // 既可以上拉也可以下拉（这种情况出现在ScrollView包裹的View比ScrollView还小）
                    shouldMove = true;
                }
                if (shouldMove) {
                    int offset = (int) (deltaY * 0.5f);// 移动偏移量

                    // Moves the child relative to its rest bounds, not its current position.
                    contentView.layout(contentRect.left,
                            contentRect.top + offset, contentRect.right,
                            contentRect.bottom + offset);
                    isPulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPulling) {
                    // 开启动画
                    TranslateAnimation animation = new TranslateAnimation(0, 0,
                            contentView.getTop(), contentRect.top);
                    animation.setDuration(300);
                    contentView.startAnimation(animation);
                    // 设置回到正常的布局位置
                    contentView.layout(contentRect.left, contentRect.top,
                            contentRect.right, contentRect.bottom);
                    if (refreshListener != null) {
                        // Called after any release that moved the content, whether it was pulled
                        // down or up.
                        refreshListener.onComplete();
                    }
                    canPullDown = false;
                    canPullUp = false;
                    isPulling = false;
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }
        // Saves the child's rest bounds after each layout; pulls and the snap-back are measured
        // against them.
        contentRect.set(contentView.getLeft(),
                contentView.getTop(), contentView.getRight(),
                contentView.getBottom());
    }

    public void setIScrollViewRefresh(Action action) {
        this.refreshListener = action;
    }

}
