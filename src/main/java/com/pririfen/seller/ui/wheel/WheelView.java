/*
 * Draws a vertical wheel of the adapter's item views and turns it by drag and fling. A single
 * float, position, drives everything: gestures and the Scroller move it, setPosition clamps it and
 * picks the current item by rounding, and onDraw shifts the item column by it. onMeasure takes the
 * item height from the first item, so all items are assumed to be the same height. When a gesture
 * or fling ends, settle animates to the nearest item, and computeScroll keeps the animation
 * running frame by frame. Listeners hear every change of the middle item, both while the wheel
 * turns and from setCurrentItem.
 */
package com.pririfen.seller.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pririfen.seller.ui.wheel.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of the adapter's items, the current one in the middle between two lines. It is
 * turned by dragging and flinging, and comes to rest on an item.
 */
public class WheelView extends View {

    /**
     * Never attached as a child of this view; it is measured, laid out and drawn by hand in
     * onMeasure, onLayout and onDraw.
     */
    private final LinearLayout itemsLayout;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final GestureDetector gestures;
    private final Scroller scroller;
    private final Paint linePaint = new Paint();
    private WheelAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    /** Distance turned, in pixels: item i is in the middle at i * itemHeight. */
    private float position;
    /**
     * Zero until the first onMeasure, which is why setPosition and settle check it.
     */
    private int itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or settle so that touching the wheel catches it where it
                // is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so moving the finger up gives a
                // positive value and turns the wheel to later items.
                setPosition(position + distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because position grows as the content moves up; a flick
                // upward has a negative velocityY. The fling is bounded to 0..maxPosition.
                scroller.fling(0, (int) position, 0, (int) -velocityY, 0, 0, 0, maxPosition());
                // Starts the redraws in which computeScroll advances the fling.
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        itemsLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every item view is created up front with no view to recycle; nothing is reused
            // between adapters.
            itemsLayout.addView(adapter.getView(i, null, itemsLayout));
        }
        // the current item stays, unless the new items are fewer
        currentItem = Math.max(0, Math.min(currentItem, adapter.getCount() - 1));
        // If the adapter is set before the first measure, itemHeight is still 0 here; onMeasure
        // sets position again once the height is known. Listeners are not told when currentItem is
        // clamped here.
        position = currentItem * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Cancels any motion first, even when the call then returns early.
        scroller.forceFinished(true);
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Clamps the index into range, for example 9 with 5 items becomes 4 and -2 becomes 0.
        index = Math.max(0, Math.min(index, adapter.getCount() - 1));
        position = index * itemHeight;
        // Listeners fire only when the clamped index differs from the current item.
        changeItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeItem(int index) {
        // Listeners are called in the order they were added, with the old and new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int maxPosition() {
        // For example, 5 items 80 px high give 320; with no items, (0 - 1) * 80 is clamped to 0.
        return Math.max(0, (itemsLayout.getChildCount() - 1) * itemHeight);
    }

    private void setPosition(float newPosition) {
        position = Math.max(0, Math.min(maxPosition(), newPosition));
        if (itemHeight > 0) {
            // Picks the item nearest the middle: at position 130 with 80 px items, 130 / 80 =
            // 1.625 rounds to item 2, so listeners fire during the drag and not only when it ends.
            changeItem(Math.round(position / itemHeight));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The exact width with an unspecified height lets each item report its natural height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight()
                : (int) (40 * getResources().getDisplayMetrics().density);
        // Every measure pass snaps the wheel back onto the current item, dropping any partial
        // turn.
        position = currentItem * itemHeight;
        // Asks for visibleItems rows, for example 5 x 80 = 400 px, which resolveSize limits to
        // what the parent allows.
        setMeasuredDimension(getDefaultSize(width, widthMeasureSpec), resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The column is as tall as all its items; onDraw shows only the window onto it.
        itemsLayout.layout(0, 0, right - left, itemsLayout.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        // Settles here only when no fling was started; after a fling, computeScroll settles once
        // the fling stops.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        // Always claims the event so that the rest of the gesture keeps coming to this view.
        return true;
    }

    /** Turns on to the nearest item. */
    private void settle() {
        if (itemHeight == 0) {
            return;
        }
        // At position 130 with 80 px items, the target is round(1.625) * 80 = 160, so the wheel
        // scrolls by +30 over 200 ms.
        int target = Math.round(position / itemHeight) * itemHeight;
        // Already on an item means no animation; this also ends the settle, which finishes exactly
        // on its target.
        if (target != (int) position) {
            scroller.startScroll(0, (int) position, 0, target - (int) position, 200);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // computeScroll runs during drawing; setPosition invalidates, which requests the next
        // frame while the Scroller is still moving.
        if (scroller.computeScrollOffset()) {
            setPosition(scroller.getCurrY());
            if (scroller.isFinished()) {
                // A fling that ends between items is followed by a short settle onto the nearest
                // one.
                settle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Puts the current item's centre at the view's middle: with a 400 px view, 80 px items and
        // position 160, the shift is 200 - 40 - 160 = 0, so item 2 spans 160..240 around 200.
        canvas.translate(0, middle - itemHeight / 2f - position);
        itemsLayout.draw(canvas);
        canvas.restore();
        // The lines are drawn after restore, so they stay fixed at the middle row's edges while
        // the items move.
        canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, linePaint);
        canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, linePaint);
    }
}
