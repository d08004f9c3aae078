/*
 * Lets a list row be dragged sideways to reveal content beyond its padding, then snaps it open or
 * shut. On ACTION_DOWN onTouchEvent picks the row under the finger and reads its reveal bounds. It
 * scrolls that row's content while a mostly horizontal drag lasts, and on release settleSlide
 * chooses openLeft, openRight or animateBack. Those start the shared Scroller, and computeScroll
 * applies it to the same row until it finishes. slidingView, the bounds and the flags carry state
 * through a gesture, and setSlideMode gates the sliding behaviour.
 */
package com.pririfen.seller.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

public class SlideListView extends ListView {

    /**
     * 禁止拖动
     */
    public static int MODE_NONE = 0;
    /**
     * 只允许向左
     */
    public static int MODE_LEFT = 1;
    /**
     * 只允许向右
     */
    public static int MODE_RIGHT = 2;
    /**
     * 两个方向都允许
     */
    public static int MODE_BOTH = 3;

    private Scroller scroller;
    /**
     * Starts at MODE_NONE, so rows do not slide and touches go straight to ListView until
     * setSlideMode is called.
     */
    private int slideMode = MODE_NONE;
    private WindowManager windowManager;
    /**
     * 向左拖动的边界
     */
    private int leftBound = 0;
    /**
     * 向右拖动的边界
     */
    private int rightBound = 0;
    /**
     * Minimum finger travel, taken from the system configuration, before a move counts as a drag.
     */
    private int touchSlop;

    private int downX;
    private int downY;

    /**
     * The row being dragged; it stays set after the gesture so a later animation or collapse() can
     * act on it.
     */
    private View slidingView;
    private int touchedPosition;
    private boolean isSliding = false;// True if we are moving the item view
    // being clicked
    private boolean isAnimating = false;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getWidth();
        }
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 设置滑动方向，禁止滑动，允许向左，向右，以及两个方向滑动
     *
     * @param slideMode
     */
    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
    }

    /**
     * 滑动出现屏幕外部的部分，向右滑动，为正值，向左滑动为负值
     */
    @Override
    public void computeScroll() {
        // While the Scroller runs, this copies its current x onto the dragged row and posts
        // another invalidate, which leads to the next computeScroll call; the loop ends when
        // computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            slidingView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }

    }

    private void animateBack() {
        // Clearing isAnimating here means the next touch is handled normally rather than
        // collapsing a row.
        isAnimating = false;
        try {
            // Scrolls from the current offset back to 0 at one millisecond per pixel; if no row
            // has been touched yet, slidingView is null and the resulting exception is caught and
            // printed.
            scroller.startScroll(slidingView.getScrollX(), 0,
					-(slidingView.getScrollX()), 0,
                    Math.abs(slidingView.getScrollX()));
            postInvalidate();
        }catch (Exception e){
            e.printStackTrace();;
        }
    }

    /**
     * Public way to shut the current row with the same animation.
     */
    public void collapse() {
        animateBack();
    }

    private void settleSlide() {
        if (slideMode == MODE_NONE) {
            return;
        }
        // A row opens fully only when dragged past half its bound: with rightBound 120, releasing
        // at scrollX 70 opens it and releasing at 50 sends it back.
        if (slidingView.getScrollX() > 0
                && (slideMode == MODE_BOTH || slideMode == MODE_RIGHT)) {
            // dragging toward right to show hidden label
            // if dragging is more than half of the hidden part
            if (slidingView.getScrollX() >= (rightBound / 2)) {
                openRight();
                // if dragging is less than half of the hidden part
            } else {
                animateBack();
            }
        } else if (slidingView.getScrollX() < 0
                && (slideMode == MODE_BOTH || slideMode == MODE_LEFT)) {
            // dragging toward left to show hidden label
            // if dragging is more than half of the hidden part
            if (slidingView.getScrollX() <= (-leftBound / 2)) {
                openLeft();
                // if dragging is less than than half of the hidden part
            } else {
                animateBack();
            }
        } else {
            animateBack();
        }
    }

    private void openRight() {
        // isAnimating stays true after the row opens, until animateBack clears it, so the next
        // ACTION_DOWN collapses the open row instead of starting a drag.
        isAnimating = true;
        // Distance still to go to the bound: for rightBound 120 and scrollX 70 this scrolls 50px
        // over 50ms.
        int offsetX = rightBound - slidingView.getScrollX();
		scroller.startScroll(slidingView.getScrollX(), 0, offsetX, 0,
                Math.abs(offsetX));
        postInvalidate(); // Trigger computeScroll()
    }

    private void openLeft() {
        isAnimating = true;
        // scrollX is negative here, so leftBound + scrollX is the gap to -leftBound: with
        // leftBound 100 and scrollX -60 it scrolls by -40 and ends at -100.
        int offsetX = leftBound + slidingView.getScrollX();
		scroller.startScroll(slidingView.getScrollX(), 0, -offsetX, 0,
                Math.abs(offsetX));
        postInvalidate(); // Trigger computeScroll()
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        final int x = (int) event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("touch-->down");
                if (slideMode == MODE_NONE) {
                    return super.onTouchEvent(event);
                }
                if (isAnimating) {
                    // Prevent rapid clicking
                    animateBack();
                    // Returning false from the down event drops the rest of this gesture, so that
                    // tap only closes the row.
                    return false;
                }
                // 如果view不在原来位置(自动向左滑动隐藏了)
                if (!scroller.isFinished()) {
                    // Refuses a new drag while a settle animation is still running.
                    return false;
                }
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Adapter position under the finger; the child index is that value minus the first
                // visible position.
                touchedPosition = pointToPosition(downX, downY);

                if (touchedPosition == AdapterView.INVALID_POSITION) {
                    return super.onTouchEvent(event);
                }

                slidingView = (View) getChildAt(touchedPosition
                        - getFirstVisiblePosition());

                if (slideMode == MODE_BOTH) {
                    // Bounds are the row's negated paddings, so a row with a paddingRight of -120
                    // gives a rightBound of 120.
                    leftBound = -slidingView.getPaddingLeft();
                    rightBound = -(slidingView.getPaddingRight());

                } else if (slideMode == MODE_LEFT) {
                    leftBound = -slidingView.getPaddingLeft();
                } else if (slideMode == MODE_RIGHT) {
                    rightBound = -(slidingView.getPaddingRight());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("touch-->move");
                // If user wants to slide, don't let other views get the touch
                // event
                if (!isSliding
                        && touchedPosition != AdapterView.INVALID_POSITION) {
                    // A drag starts only when horizontal travel passes touchSlop while vertical
                    // travel stays under it, which leaves vertical list scrolling alone.
                    if (Math.abs(((event.getX() - downX))) > touchSlop
                            && Math.abs(event.getY() - downY) < touchSlop) {
                        // downX - x is positive when the finger moves left; that gives a positive
                        // scrollX and needs MODE_RIGHT or MODE_BOTH, while a finger moving right
                        // needs MODE_LEFT or MODE_BOTH.
                        isSliding = ((downX - x) > 0 && (slideMode == MODE_BOTH || slideMode == MODE_RIGHT))
                                || ((downX - x) < 0 && (slideMode == MODE_BOTH || slideMode == MODE_LEFT));
                        // 取消list view原有的touch事件
                        MotionEvent ev = MotionEvent.obtain(event);
                        // A copy of the event marked CANCEL goes back through this method, matches
                        // no case and reaches ListView, which ends its own press and click
                        // handling for this gesture.
                        ev.setAction(MotionEvent.ACTION_CANCEL
                                | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        onTouchEvent(ev);
                        ev.recycle();
                    }
                }

                if (isSliding) {
                    // Keeps parent views from taking over the gesture once the row is being
                    // dragged.
                    requestDisallowInterceptTouchEvent(true);
                    // 向左滑动
                    if ((downX - x) < 0
                            && (slideMode == MODE_BOTH || slideMode == MODE_LEFT)) {
                        slidingView.scrollTo(downX - x, 0);
                        return true;
                    }
                    // 向右滑动
                    if ((downX - x) > 0
                            && (slideMode == MODE_BOTH || slideMode == MODE_RIGHT)) {
                        // Positive scrollX follows the finger up to rightBound and then holds
                        // there.
                        if ((downX - x) < rightBound) {
                            slidingView.scrollTo(downX - x, 0);
                            return true;
                        }
                        slidingView.scrollTo(rightBound, 0);
                        return true;
                    }
                    // A drag back past the start position, in a direction the mode does not allow,
                    // leaves the row at 0.
                    slidingView.scrollTo(0, 0);
                    return true;
                }
                // fall through
            case MotionEvent.ACTION_UP:
                // Reached on release and also by fall-through from a move that is not sliding; in
                // that case isSliding is false and nothing happens here.
                System.out.println("touch-->up");
                if (isSliding) {
                    isSliding = false;
                    settleSlide();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

}
