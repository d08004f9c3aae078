/*
 * Vertical LinearLayout that adds an inflated header as its first child, above the content child,
 * and shows the header by changing its top margin. onLayout sizes the header to the screen height
 * minus 50dp once and hides it with an equal negative margin. onInterceptTouchEvent takes downward
 * vertical drags when the RefreshHandler allows them, and onTouchEvent then moves the margin and
 * sets state from distance thresholds. On release the header springs back, settles to start
 * onRefresh, or calls onSurprise, and finishRefresh or hideHeader later animates the margin.
 * Without a RefreshHandler, touches behave as in a plain LinearLayout.
 */
package com.pririfen.seller.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;

import java.io.File;

public class PullToRefreshLayout extends LinearLayout {

    private int state = 1;//0-刷新成功 1-下拉刷新 2-松开刷新 3-刷新中 4-惊喜
    /**
     * Negative of the header height, set once in onLayout; a top margin equal to this hides the
     * header, and every pull threshold is measured from it.
     */
    private int headerOffset;//headerView隐藏时的位移
    private View headerView;
    private View contentView;
    private ILImageView headImage;
    private OnRefreshListener refreshListener;
    private RefreshHandler refreshHandler;
    private TextView statusText;
    private String statusMessage = "松开刷新";
    /**
     * Guards the one-time sizing in onLayout, so later layout passes do not reset the margin
     * during a drag.
     */
    private boolean headerSized;
    private ViewGroup.MarginLayoutParams headerParams;
    /**
     * lastX and lastY are shared by both touch methods: interception resets them on DOWN and when
     * it claims a move, and onTouchEvent then advances lastY.
     */
    private float lastX;
    private float lastY;
    /**
     * State at the end of the previous onTouchEvent; updateStatusText rewrites the text only when
     * state differs from it.
     */
    private int lastState;
    private final int touchSlop;
    /**
     * Value 2 turns pulls past 134dp into state 4 and selects the longer state-2 message; any
     * other value keeps deep pulls in state 2.
     */
    private int refreshType = 2;
    private boolean needsInit = true;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_jd_header, this, true);
    }

    /**
     * Looks up and caches the header, content, image, status text and header MarginLayoutParams
     * the first time it runs; later calls do nothing. The cast holds because LinearLayout gives
     * its children LinearLayout.LayoutParams, a MarginLayoutParams subclass. Each public entry
     * point that touches the header calls this first.
     */
    private void ensureViews() {
        if (needsInit) {
            headerView = getChildAt(0);
            contentView = getChildAt(1);
            headImage = headerView.findViewById(R.id.iv_ptr_head_bg);
            statusText = headerView.findViewById(R.id.text_status);
            headerParams = (MarginLayoutParams) headerView.getLayoutParams();
            if (headerView == null || contentView == null || headImage == null || statusText == null) {
                throw new RuntimeException("check your layout");
            }
            needsInit = false;

        }
    }

    /**
     * Animates headerParams.topMargin from startValue to endValue over duration milliseconds and
     * requests layout on each frame, so the header and the content below it move together. The
     * optional adapter receives the animator's lifecycle callbacks, for example onAnimationEnd.
     */
    private void animateTopMargin(int startValue, int endValue, int duration, AnimatorListenerAdapter adapter) {
        ensureViews();
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.setDuration(duration);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (headerParams != null) {
                    headerParams.topMargin = (int) animation.getAnimatedValue();
                    headerView.requestLayout();
                }
            }
        });
        if (adapter != null) {
            animator.addListener(adapter);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While no handler is set, or while it reports loading, the header never moves.
        if (refreshHandler == null || refreshHandler.isLoading()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from lastY, which interception set when it claimed the gesture.
                float dy = event.getY() - lastY;
                // lastY moves only once the finger has gone past the slop, so slow moves add up.
                if (Math.abs(dy) < touchSlop) {
                    break;
                }
                lastY = event.getY();
                // While refreshing, the header stays at its refresh position and moves only
                // advance lastY.
                if (state == 3) {
                    break;
                }
                // The compound assignment truncates to int and moves the header at half the finger
                // speed: margin -1000 with dy 41 gives -979.5, stored as -979.
                headerParams.topMargin += dy / 2;
                // At the hidden position the margin is clamped, and the early return leaves state,
                // status text and lastState unchanged for this event.
                if (headerParams.topMargin <= headerOffset) {
                    headerParams.topMargin = headerOffset;
                    headerView.requestLayout();
                    return false;
                }
                // Pulled distance from 57dp to 134dp means release-to-refresh (state 2); beyond
                // 134dp it is state 4 when refreshType is 2, else 2; below 57dp it is state 1. A
                // 100dp pull gives state 2.
                if (headerParams.topMargin >= headerOffset + ScreenUtils.dpToPx(57) && headerParams.topMargin <= headerOffset + ScreenUtils.dpToPx(134)) {
                    state = 2;
                } else if (headerParams.topMargin > headerOffset + ScreenUtils.dpToPx(134)) {
                    if (refreshType == 2) {
                        state = 4;
                    } else {
                        state = 2;
                    }
                } else {
                    state = 1;
                }
                headerView.requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                if (state == 1) {
                    animateTopMargin(headerParams.topMargin, headerOffset, 100, null);
                } else if (state == 2) {
                    state = 3;
                    animateTopMargin(headerParams.topMargin, headerOffset + ScreenUtils.dpToPx(57), 100, null);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (state == 4) {
                    state = 3;
                    if (refreshListener != null) {
                        refreshListener.onSurprise();
                    }
                }
                break;
        }
        // Runs for every event handled here, including DOWN, so the text follows each state
        // change.
        updateStatusText();
        lastState = state;
        return true;
    }

    /**
     * Compares against lastState, which only onTouchEvent updates; the state-2 text comes from
     * statusMessage, which setRefreshType chooses.
     */
    private void updateStatusText() {
        if (lastState != state) {
            if (state == 1) {
                statusText.setText("下拉刷新");
            } else if (state == 2) {
                statusText.setText(statusMessage);
            } else if (state == 3) {
                statusText.setText("刷新中...");
            } else if (state == 0) {
                statusText.setText("刷新成功");
            } else if (state == 4) {
                statusText.setText("松开有惊喜哦");
            }
        }
    }

    /**
     * Sets state 0, shows its text, and animates the header back to hidden over 100 ms, requesting
     * layout of header and content when the animation ends.
     */
    public void finishRefresh() {
        ensureViews();
        state = 0;
        updateStatusText();
        animateTopMargin(headerParams.topMargin, headerOffset, 100, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                headerView.requestLayout();
                contentView.requestLayout();
            }
        });
    }

    /**
     * Animates the top margin to 0 over 500 ms, which puts the header's top at the layout's top;
     * callback must be non-null, as onCollapsed is called directly at the end.
     */
    public void hideHeader(CollapseCallback callback) {
        ensureViews();
        animateTopMargin(headerParams.topMargin, 0, 500, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                callback.onCollapsed();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshHandler == null || refreshHandler.isLoading()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                float dx = ev.getX() - lastX;
                if (Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                if (dy > 0 && refreshHandler.canPullDown()) {
                    lastY = ev.getY();
                    lastX = ev.getX();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * On the first layout that changes bounds, sets the header height and hides it with an equal
     * negative margin; for example, a 1920 px screen at 3x density gives 1920 - 150 = 1770 and
     * headerOffset -1770.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && !headerSized) {
            ensureViews();
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            params.height = ScreenUtils.getHeightPixels() - ScreenUtils.dpToPx(50);
            headerView.setLayoutParams(params);
            headerOffset = -params.height;
            headerParams.topMargin = headerOffset;
            headerSized = true;
        }
    }

    public void setHandler(RefreshHandler handler) {
        this.refreshHandler = handler;
    }

    /**
     * Loads the image only for a non-empty path naming an existing file, through a file Uri;
     * otherwise the image is left unchanged. Call after inflation, since ensureViews sets
     * headImage.
     */
    public void setHeadBackground(String url) {
        if (!TextUtils.isEmpty(url)) {
            File file = new File(url);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                headImage.loadBitmap(uri);
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.refreshListener = onRefreshListener;
    }

    /**
     * Changes the state-2 message only; the new text shows the next time state moves into 2.
     */
    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
        if (refreshType == 2) {
            statusMessage = "松开刷新 继续下拉有惊喜";
        } else {
            statusMessage = "松开刷新";
        }
    }

    /**
     * Needs statusText, so call after inflation.
     */
    public void setTextColor(int color) {
        statusText.setTextColor(color);
    }

    /**
     * isLoading true turns off all pull handling; canPullDown decides whether a downward drag is
     * taken from the content.
     */
    public interface RefreshHandler {
        boolean isLoading();

        boolean canPullDown();
    }

    /**
     * onRefresh follows release in state 2 and onSurprise release in state 4; both leave state at
     * 3 until finishRefresh.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onSurprise();
    }

    /**
     * Called by hideHeader when its animation ends.
     */
    public interface CollapseCallback {
        void onCollapsed();
    }
}
