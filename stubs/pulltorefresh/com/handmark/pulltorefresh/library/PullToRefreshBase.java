// Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical pull-to-refresh frame around one view, with a
// label above and below it; a drag past the label's height from the view's top (or bottom) end calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    final FrameLayout refreshableViewWrapper;
    private final Label header;
    private final Label footer;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener2;
    private float downY;
    private Label pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        setMode(mode);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(-1, -1));
        header = new Label(context);
        footer = new Label(context);
        // Header and footer are plain text labels that only appear or vanish, while the library's
        // loading layouts slide in with the pull and show an arrow or spinner.
        addView(header, new LayoutParams(-1, -2));
        addView(refreshableViewWrapper, new LayoutParams(-1, 0, 1f));
        addView(footer, new LayoutParams(-1, -2));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) header.lastUpdated = label;
                if (includeEnd) footer.lastUpdated = label;
            }
        };
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pulling = null;
        header.show(null);
        footer.show(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                pulling = header;
            } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                pulling = footer;
            }
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == null) return super.onTouchEvent(ev);
        float distance = Math.abs(ev.getY() - downY) / 2;
        // The threshold is three times the label's text size, unlike the library, which uses the
        // loading layout's height; with 16px text that is 48px after halving, so 96px of finger
        // travel.
        boolean past = distance >= pulling.getTextSize() * 3;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // This is fixed English text, where the library takes its labels from string
                // resources.
                pulling.show(past ? "Release to refresh" : "Pull to refresh");
                return true;
            case MotionEvent.ACTION_UP:
                if (past) {
                    setRefreshing(pulling == header);
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    /**
     * Private here; the library's setRefreshing is public.
     */
    private void setRefreshing(boolean fromStart) {
        refreshing = true;
        pulling = null;
        (fromStart ? header : footer).show("Loading…");
        if (onRefreshListener2 == null) return;
        if (fromStart) {
            onRefreshListener2.onPullDownToRefresh(this);
        } else {
            onRefreshListener2.onPullUpToRefresh(this);
        }
    }

    private static final class Label extends TextView {
        CharSequence lastUpdated;

        Label(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) (getTextSize() / 2);
            setPadding(pad, pad, pad, pad);
            setVisibility(GONE);
        }

        void show(CharSequence text) {
            if (text == null) {
                setVisibility(GONE);
                return;
            }
            setText(lastUpdated == null ? text : text + "\n" + lastUpdated);
            setVisibility(VISIBLE);
        }
    }
}
