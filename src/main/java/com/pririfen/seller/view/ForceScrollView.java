/*
 * A ScrollView that decides interception by drag direction, so children that scroll horizontally
 * keep their gestures, and that reports scroll changes to one optional listener. Touch-down
 * records the starting point. Later moves compare the distance travelled from that point against
 * the system touch slop before the base ScrollView logic gets a say.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 此ScrollView处理因子View滑动而产生的冲突
 */
public class ForceScrollView extends ScrollView {

    private PointF touchDownPoint = new PointF();
    /**
     * The scaled touch slop in pixels, read once per instance from ViewConfiguration.
     */
    private final float touchSlop;
    private ForceScrollListener scrollListener;


    public ForceScrollView(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public ForceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public ForceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        float curX = e.getX();
        float curY = e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.set(curX,curY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = curX - touchDownPoint.x;
                float dy = curY - touchDownPoint.y;
                float aDx = Math.abs(dx);
                float aDy = Math.abs(dy);

                // The choice is made only after vertical travel passes the slop, and it bypasses
                // the base class. With a slop of 8, dx 20 and dy 10 returns false so the child
                // keeps a horizontal drag, while dx 3 and dy 12 returns true. Smaller vertical
                // moves fall through to super.
                if(aDy>touchSlop){
                    return aDy>=aDx;
                }

                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, x, y, oldx, oldy);
        }
    }
    public void setOnScrollChangeListener(ForceScrollListener listener) {
        this.scrollListener = listener;
    }
    public interface ForceScrollListener {
        void onScrolled(View forceScrollView, int x, int y, int oldx, int oldy);
    }
}
