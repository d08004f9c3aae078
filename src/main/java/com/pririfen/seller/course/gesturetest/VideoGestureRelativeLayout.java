/*
 * Each touch goes to a GestureDetector, which calls the listener, and scrollMode carries the
 * drag's axis across callbacks. onDown clears the axis, the first onScroll picks it, onFling
 * checks it, and onTouchEvent reports the end of the gesture on up or cancel and then clears it
 * again. onTouchEvent always returns true, so this view keeps every touch stream it receives.
 */
package com.pririfen.seller.course.gesturetest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Area over the video that turns touches into gestures: a tap, or a drag that is horizontal
 * (seek) or vertical (volume, brightness), decided by the first movement of the drag.
 */
public class VideoGestureRelativeLayout extends RelativeLayout {
    private static final int MODE_NONE = 0;
    private static final int MODE_HORIZONTAL = 1;
    private static final int MODE_VERTICAL = 2;

    private final GestureDetector gestureDetector;
    private GestureListener listener;
    /**
     * Stays MODE_NONE between gestures; it is set once per drag and held until up or cancel.
     */
    private int scrollMode = MODE_NONE;

    public VideoGestureRelativeLayout(Context context) {
        this(context, null);
    }

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scrollMode = MODE_NONE;
                if (listener != null) {
                    listener.onDown(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scrollMode == MODE_NONE) {
                    // For example, a first step with distanceX 12 and distanceY -5 gives 12 >= 5,
                    // so the drag is horizontal; equal sizes also pick horizontal. The mode then
                    // holds even if the finger turns.
                    scrollMode = Math.abs(distanceX) >= Math.abs(distanceY) ? MODE_HORIZONTAL : MODE_VERTICAL;
                }
                if (listener != null) {
                    if (scrollMode == MODE_HORIZONTAL) {
                        // The distances are the detector's step since the last scroll, previous
                        // position minus current, so a move to the right gives a negative
                        // distanceX.
                        listener.onHorizontalScroll(e1, e2, distanceX, distanceY);
                    } else {
                        listener.onVerticalScroll(e1, e2, distanceX, distanceY);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling is passed on only after a vertical drag; after a horizontal drag, or
                // with no scroll before it, the fling is dropped.
                if (listener != null && scrollMode == MODE_VERTICAL) {
                    listener.onVerticalFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap(e);
                }
                return true;
            }
        });
    }

    public void setVideoGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event before the up/cancel check, so a fling on up is judged while
        // scrollMode still holds the axis.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                // onHorizontalGestureEnd comes only after a horizontal drag and always before
                // onGestureEnd; a tap or a vertical drag gets onGestureEnd alone.
                if (scrollMode == MODE_HORIZONTAL) {
                    listener.onHorizontalGestureEnd(event);
                }
                listener.onGestureEnd(event);
            }
            // Clearing here, as well as in onDown, means each new touch stream starts with no
            // axis.
            scrollMode = MODE_NONE;
        }
        return true;
    }

    public interface GestureListener {
        void onDown(MotionEvent e);

        void onHorizontalScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onVerticalScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onVerticalFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        void onSingleTap(MotionEvent e);

        void onHorizontalGestureEnd(MotionEvent e);

        void onGestureEnd(MotionEvent e);
    }
}
