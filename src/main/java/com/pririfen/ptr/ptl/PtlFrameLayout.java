package com.pririfen.ptr.ptl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.pririfen.ptr.PtrDefaultFooter;
import com.pririfen.ptr.R;

/**
 * Pull-up-to-load-more layout: pulling the content up at its end shows the footer, and a release
 * past the footer's height starts a load through the {@link PtlHandler}. The footer is the child
 * named by ptl_footer, or a {@link PtrDefaultFooter}.
 */
public class PtlFrameLayout extends FrameLayout {
    public static final byte PTL_STATUS_INIT = 1;
    public static final byte PTL_STATUS_PREPARE = 2;
    public static final byte PTL_STATUS_LOADING = 3;
    public static final byte PTL_STATUS_COMPLETE = 4;

    private static final float RESISTANCE = 1.7f;

    private final PtlListenerChain listeners = PtlListenerChain.create();
    private final PtlIndicator indicator = new PtlIndicator();
    private PtlHandler handler;
    private View content;
    private View footer;
    private int contentId;
    private int footerId;
    private int durationToClose = 200;
    private int durationToCloseFooter = 1000;
    private boolean keepFooterWhenLoadMore = true;
    private boolean pullToLoadMore;
    private long loadingMinTime = 500;
    private long loadingStartTime;
    private byte status = PTL_STATUS_INIT;
    private float lastY;
    private float downY;
    private boolean pulling;
    private final int touchSlop;
    private ValueAnimator animator;
    private boolean completePending;

    public PtlFrameLayout(Context context) {
        this(context, null);
    }

    public PtlFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtlFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PtlFrameLayout, defStyleAttr, 0);
            contentId = a.getResourceId(R.styleable.PtlFrameLayout_ptl_content, 0);
            footerId = a.getResourceId(R.styleable.PtlFrameLayout_ptl_footer, 0);
            durationToClose = (int) a.getFloat(R.styleable.PtlFrameLayout_ptl_duration_to_close, durationToClose);
            durationToCloseFooter = (int) a.getFloat(R.styleable.PtlFrameLayout_ptl_duration_to_close_footer, durationToCloseFooter);
            keepFooterWhenLoadMore = a.getBoolean(R.styleable.PtlFrameLayout_ptl_keep_footer_when_load_more, keepFooterWhenLoadMore);
            pullToLoadMore = a.getBoolean(R.styleable.PtlFrameLayout_ptl_pull_to_load_more, pullToLoadMore);
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupChildren();
    }

    /**
     * A layout built in code gets its footer when attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (footer == null) {
            setupChildren();
        }
        if (completePending) {
            removeCallbacks(completeRunnable);
            postDelayed(completeRunnable, loadingMinTime - (System.currentTimeMillis() - loadingStartTime));
        }
    }

    private void setupChildren() {
        if (contentId != 0) {
            content = findViewById(contentId);
        }
        if (footerId != 0) {
            footer = findViewById(footerId);
        }
        for (int i = 0; i < getChildCount() && (content == null || footer == null); i++) {
            View child = getChildAt(i);
            if (child != footer && content == null) {
                content = child;
            }
        }
        if (footer == null) {
            footer = new PtrDefaultFooter(getContext());
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        if (footer instanceof PtlListener) {
            PtlListenerChain.addListener(listeners, (PtlListener) footer);
        } else if (footer instanceof PtrDefaultFooter) {
            PtlListenerChain.addListener(listeners, new FooterStatusListener((PtrDefaultFooter) footer));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (footer != null) {
            indicator.setFooterHeight(footer.getMeasuredHeight());
        }
        applyOffset(indicator.getCurrentPosY());
    }

    private void applyOffset(int offset) {
        if (content != null) {
            content.setTranslationY(-offset);
        }
        if (footer != null) {
            footer.setTranslationY(footer.getMeasuredHeight() - offset);
        }
    }

    private void moveTo(int offset) {
        offset = Math.max(0, offset);
        if (offset == indicator.getCurrentPosY()) {
            return;
        }
        indicator.setCurrentPos(offset);
        applyOffset(offset);
        listeners.dispatchPositionChange(this, indicator.isUnderTouch(), status, indicator);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || content == null || handler == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                downY = lastY = ev.getY();
                pulling = indicator.getCurrentPosY() > 0;
                indicator.setUnderTouch(true);
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float dy = y - lastY;
                lastY = y;
                if (!pulling) {
                    boolean up = downY - y > touchSlop;
                    if (up && status == PTL_STATUS_INIT && handler.checkCanDoLoadMore(this, content, footer)) {
                        pulling = true;
                        status = PTL_STATUS_PREPARE;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                }
                moveTo((int) (indicator.getCurrentPosY() - dy / RESISTANCE));
                if (pullToLoadMore && status == PTL_STATUS_PREPARE && indicator.isOverOffsetToLoad()) {
                    startLoading();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator.setUnderTouch(false);
                if (pulling) {
                    pulling = false;
                    onRelease();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    private void onRelease() {
        if (status == PTL_STATUS_PREPARE && indicator.isOverOffsetToLoad()) {
            startLoading();
        } else if (status == PTL_STATUS_LOADING) {
            animateTo(keepFooterWhenLoadMore ? indicator.getFooterHeight() : 0, durationToClose, null);
        } else {
            animateTo(0, durationToClose, resetAtEnd);
        }
    }

    private void startLoading() {
        status = PTL_STATUS_LOADING;
        loadingStartTime = System.currentTimeMillis();
        if (!indicator.isUnderTouch()) {
            animateTo(keepFooterWhenLoadMore ? indicator.getFooterHeight() : 0, durationToClose, null);
        }
        listeners.dispatchRefreshBegin(this);
        handler.onLoadMoreBegin(this);
    }

    /**
     * Ends a load; the footer closes after the minimum loading time.
     */
    public void loadComplete() {
        if (status != PTL_STATUS_LOADING) {
            return;
        }
        long left = loadingMinTime - (System.currentTimeMillis() - loadingStartTime);
        if (left > 0) {
            completePending = true;
            postDelayed(completeRunnable, left);
        } else {
            completeRunnable.run();
        }
    }

    private final Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            completePending = false;
            status = PTL_STATUS_COMPLETE;
            listeners.dispatchRefreshComplete(PtlFrameLayout.this);
            if (!indicator.isUnderTouch() || !pulling) {
                animateTo(0, durationToCloseFooter, resetAtEnd);
            }
        }
    };

    private final Runnable resetAtEnd = new Runnable() {
        @Override
        public void run() {
            if (status == PTL_STATUS_COMPLETE) {
                listeners.dispatchRefreshEnd(PtlFrameLayout.this);
            }
            status = PTL_STATUS_INIT;
            listeners.dispatchReset(PtlFrameLayout.this);
        }
    };

    /**
     * Starts a load as if the user had pulled; only from the idle state.
     *
     * @param atOnce show the footer without animation
     */
    public void autoLoadMore(boolean atOnce) {
        if (status != PTL_STATUS_INIT || handler == null) {
            return;
        }
        status = PTL_STATUS_PREPARE;
        if (atOnce) {
            moveTo(keepFooterWhenLoadMore ? indicator.getFooterHeight() : 0);
        }
        startLoading();
    }

    private void animateTo(int target, int duration, final Runnable end) {
        stopAnimation();
        if (target == indicator.getCurrentPosY()) {
            if (end != null) {
                end.run();
            }
            return;
        }
        animator = ValueAnimator.ofInt(indicator.getCurrentPosY(), target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
        removeCallbacks(completeRunnable);
    }

    public void setPtlHandler(PtlHandler handler) {
        this.handler = handler;
    }

    public void setLoadingMinTime(long loadingMinTime) {
        this.loadingMinTime = loadingMinTime;
    }

    public byte getStatus() {
        return status;
    }

    /**
     * Shows the default footer's text and spinner for the load-more states.
     */
    private static class FooterStatusListener implements PtlListener {
        private final PtrDefaultFooter footer;

        FooterStatusListener(PtrDefaultFooter footer) {
            this.footer = footer;
        }

        @Override
        public void dispatchReset(PtlFrameLayout frame) {
            footer.setStatus((byte) 0);
        }

        @Override
        public void dispatchRefreshBegin(PtlFrameLayout frame) {
            footer.setStatus((byte) 1);
        }

        @Override
        public void dispatchRefreshComplete(PtlFrameLayout frame) {
        }

        @Override
        public void dispatchPositionChange(PtlFrameLayout frame, boolean isUnderTouch, byte status, PtlIndicator indicator) {
        }

        @Override
        public void dispatchRefreshEnd(PtlFrameLayout frame) {
        }
    }
}
