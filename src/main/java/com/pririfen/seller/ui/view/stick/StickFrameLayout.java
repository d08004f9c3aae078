/*
 * Lays out a header above a content view and moves both together vertically by an offset held in a
 * StickIndicator, so the header can slide partly away while touches still reach the children.
 * dispatchTouchEvent watches every event without intercepting. On move, it shifts the views by the
 * drag delta when the StickHandler allows it. On up or cancel, it passes the release velocity to
 * fling, which animates to a resting offset through FlingRunnable. Offset changes go through
 * scrollByDelta or snapToTop, which clamp the offset, notify the StickScrollListener and call
 * offsetViews; layoutChildren re-applies the stored offset on each layout.
 */
package com.pririfen.seller.ui.view.stick;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.view.stick.indicator.StickIndicator;

public class StickFrameLayout extends FrameLayout {

	private View headerView;
	private View contentView;

	/**
	 * Header's measured height plus its top and bottom margins.
	 */
	private int headerHeight;

	/**
	 * The press point is compared with the latest move point to tell vertical drags from
	 * horizontal ones.
	 */
	float downX;
	float downY;
	float lastX;
	float lastY;

	private FlingRunnable flingRunner;

	private int scrollDuration = 1000;
	private StickHandler stickHandler;
	private StickIndicator scrollState = new StickIndicator();
	private boolean longPressSent;
	/**
	 * Copy of the latest move event, recycled when replaced; it is used to time the release and as
	 * the template for synthesized cancel and down events.
	 */
	private MotionEvent lastEvent;
	private long lastEventTime;
	private StickScrollListener scrollListener;
	private int headerViewId;
	private int contentViewId;
	/**
	 * When true, every release snaps either fully collapsed or back to offset 0.
	 */
	private boolean autoScaleNormalArea;

	public StickFrameLayout(Context context) {
		this(context, null);
	}

	public StickFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public StickFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.StickFrameLayout, 0, 0);

		// attributes are read by their index in R.styleable.StickFrameLayout
		if (a != null) {
			headerViewId = a.getResourceId(2, headerViewId);
			contentViewId = a.getResourceId(1, contentViewId);
			scrollState.setPinnedHeight(a.getDimensionPixelSize(3, 0));
			scrollState.setStackHeight(a.getDimensionPixelSize(4, 0));
			autoScaleNormalArea = a.getBoolean(0, autoScaleNormalArea);
			a.recycle();
		}

		flingRunner = new FlingRunnable();

		// The anonymous handler defers entirely to the default content-at-top rule.
		stickHandler = new DefaultStickHandler() {
			@Override
			public boolean canStick(StickFrameLayout v, View content,
					View header) {
				return super.canStick(v, content, header);
			}
		};
	}

	private boolean dispatchTouchEventSuper(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Never intercepts; the moving is done in dispatchTouchEvent, so children keep receiving
		// every event.
		return false;
	}

	private void layoutChildren() {
		int l = getPaddingLeft();
		int t = getPaddingTop();

		// The header top is padding + margin + offset - stackHeight, and the content starts at the
		// header's bottom. Example: paddingTop 0, no margins, offset 0, stackHeight 50 and a 300
		// px header place the header at -50..250 and the content from 250.
		final int offset = scrollState.getCurrentOffset();
		final int stackHeight = scrollState.getStackHeight();
		int lastHeaderBottom = 0;

		if (headerView != null) {
			MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
			int left = l + lp.leftMargin;
			int top = t + lp.topMargin + offset - stackHeight;
			int right = left + headerView.getMeasuredWidth();
			int bottom = top + headerView.getMeasuredHeight();

			lastHeaderBottom = bottom;
			headerView.layout(left, top, right, bottom);
		}

		if (contentView != null) {
			MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
			int left = l + lp.leftMargin;
			int top = lp.topMargin + (headerView != null ? lastHeaderBottom : t);
			int right = left + contentView.getMeasuredWidth();
			int bottom = top + contentView.getMeasuredHeight();

			contentView.layout(left, top, right, bottom);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (flingRunner != null)
			flingRunner.cancel();
	}

	@Override
	protected void onFinishInflate() {
		// The ids come from the styled attributes; a missing child yields null, and the layout and
		// measure code skip it.
		headerView = findViewById(headerViewId);
		contentView = findViewById(contentViewId);
		super.onFinishInflate();
	}

	private void measureContentView(View child, int widthMeasureSpec,
			int heightMeasureSpec) {
		final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

		final int widthPadding = getPaddingLeft() + getPaddingRight();
		// Removes pinnedHeight from the content's available height along with the padding and
		// margins.
		final int heightPadding = getPaddingBottom() + getPaddingTop() + scrollState.getPinnedHeight();
		final int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin + widthPadding, lp.width);
		final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin + heightPadding
				, lp.height);

		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	private void measureHeaderView(View child, int widthMeasureSpec,
			int heightMeasureSpec) {
		final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		int widthPadding = getPaddingLeft() + getPaddingRight();
		int heightPadding = getPaddingBottom() + getPaddingTop();
		final int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin + widthPadding, lp.width);
		final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin + heightPadding, lp.height);

		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sets this view's size; header and content are then measured again by the
		// rules here.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureHeaderView(headerView, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
			headerHeight = lp.topMargin + lp.bottomMargin + headerView.getMeasuredHeight();
			// Scroll range is the header height minus the stack and pinned heights; for example
			// 300 - 50 - 100 = 150.
			scrollState.setScrollRange(headerHeight - scrollState.getStackHeight() - scrollState.getPinnedHeight());
			scrollState.setHeaderHeight(headerHeight);
		}

		if (contentView != null) {
			measureContentView(contentView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release handling runs only while the indicator reports a touch in progress.
			if (scrollState.isUnderTouch()) {
				scrollState.onRelease();
				if (lastEvent != null) {
					final int dt = (int) (event.getEventTime() - lastEventTime);
					if (dt == 0 || Float.isNaN(dt)) {
						settle(0);
					} else {
					int offset = scrollState.getCurrentOffset();
					// Velocity in px per ms, from the offset change since the indicator's last
					// offset over the time since the last move. Example: offset -120, last -100
					// and dt 16 give -1.25; a positive offset is multiplied by the resistance.
					final float valueOnToZero = (float)(offset - scrollState.getLastOffset()) / dt;
					settle(offset > 0 ? valueOnToZero * scrollState.getResistance() : valueOnToZero);
					}
				} else {
					settle(0);
				}
				// After a gesture that moved, the children first get a cancel so the release does
				// not act as a tap on them, then the up event.
				if (scrollState.hasMovedAfterPressedDown()) {
					sendCancelEvent();
					return dispatchTouchEventSuper(event);
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			longPressSent = false;
			scrollState.onPressDown(event.getX(), event.getY());

			// A new press stops a running fling so the finger takes over from the current offset.
			flingRunner.stopIfRunning();

			return dispatchTouchEventSuper(event);
		case MotionEvent.ACTION_MOVE:
			lastX = event.getX();
			lastY = event.getY();

			// The previous copy is recycled before a new one is obtained.
			if (lastEvent != null) {
				lastEvent.recycle();
			}
			lastEvent = MotionEvent.obtain(event);
			lastEventTime = event.getEventTime();

			float y = event.getY();
			scrollState.onMove(event.getX(), event.getY());

			scrollState.updateOffset();

			final float dy = scrollState.getDeltaY();

			// Moves only if the handler allows it (or no handler is set), and the drag does not
			// push further past the max offset with positive dy or the min offset with negative
			// dy.
			boolean canStick = stickHandler == null ? true : stickHandler.canStick(this, contentView, headerView);
			boolean couldStickHeader = !scrollState.isAtMaxOffset() || dy <= 0;
			boolean couldSctickContent = !scrollState.isAtMinOffset() || dy >= 0;
			boolean couldStick = canStick && couldStickHeader && couldSctickContent;


			final float absDeltaX = Math.abs(lastX - downX);
			final float absDeltaY = Math.abs(lastY - downY);

			// A gesture that has moved more horizontally than vertically since the press never
			// moves the layout.
			if ((absDeltaX > absDeltaY) ) {
				couldStick = false;
			}

			// Either way the event is still dispatched to the children.
			if (couldStick) {
				scrollByDelta(dy);
				return dispatchTouchEventSuper(event);
			} else {
				return dispatchTouchEventSuper(event);
			}
		}
		return dispatchTouchEventSuper(event);
	}

    /**
     * The Scroller animates from 0 to the total distance dy; each frame applies the difference
     * from the previous curY through scrollByDelta and reposts itself until the Scroller finishes.
     */
    class FlingRunnable implements Runnable {

        private Scroller scroller;
        private boolean running = false;
        private int startOffset;
		private int lastOffset;

        public FlingRunnable() {
            scroller = new Scroller(getContext());
        }

        private void cancel() {
			reset();
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
        }

		/**
		 * Ends normally and then runs onStickEnded.
		 */
		private void finish() {
			reset();
			onStickEnded();
		}

		private void reset() {
			running = false;
			lastOffset = 0;
			removeCallbacks(this);
		}

        /**
         * Stops an active fling and calls onStickStarted before resetting its state.
         */
        public void stopIfRunning() {
            if (running) {
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                onStickStarted();
                reset();
            }
        }

        /**
         * Returns at once when already at the target. Example: current -40 and target 0 give dy 40
         * over the duration.
         */
        public void startFling(int targetOffset, int duration) {
			if (scrollState.isAlreadyAt(targetOffset)) {
				return;
			}
            startOffset = scrollState.getCurrentOffset();
            final int dy = targetOffset - startOffset;
			removeCallbacks(this);
			lastOffset = 0;
			if (!scroller.isFinished()) {
				scroller.forceFinished(true);
			}
			scroller.startScroll(0, 0, 0, dy, duration);
            post(this);
            running = true;
        }

        @Override
        public void run() {
            boolean finished = !scroller.computeScrollOffset() ||
                    scroller.isFinished();

            int curY = scroller.getCurrY();

			// Progress since the last frame; lastOffset starts at 0 to match the Scroller's start.
			int delta = curY - lastOffset;

            if (!finished) {
				lastOffset = curY;
                scrollByDelta(delta);
                StickFrameLayout.this.post(this);
            } else {
                scrollByDelta(delta);
                finish();
            }
        }
    }

	protected void onStickStarted() {
		if (scrollState.isUnderTouch()) {
			settle(0);
		}
	}

	public void setStickUIHandler(StickScrollListener handler) {
		this.scrollListener = handler;
	}

	private void scrollByDelta(float deltaY) {
		final int stackHeight = scrollState.getScrollRange();
		final int maxStickHeight = scrollState.getStackHeight();
		int last = scrollState.getCurrentOffset();

		// Clamps the new offset: below the minimum it becomes -scrollRange, above the maximum it
		// becomes the stack height. The local stackHeight holds the scroll range, and
		// maxStickHeight holds the stack height.
		int offset = last + (int) deltaY;
		if (scrollState.isBelowMin(offset)) {
			offset = -stackHeight;
		} else if (scrollState.isAboveMax(offset)) {
			offset = maxStickHeight;
		}

		scrollState.setCurrentOffset(offset);

		// Measured against the indicator's last offset; a zero delta triggers neither a listener
		// call nor a view move.
		int offsetDelta = offset - scrollState.getLastOffset();

		if (scrollListener != null && offsetDelta != 0) {
			// A positive resulting offset reports onScrollUp, anything else onScrollDown.
			if ( offset > 0) {
				scrollListener.onScrollUp(offsetDelta, offset, stackHeight, maxStickHeight);
			} else {
				scrollListener.onScrollDown(offsetDelta, offset, stackHeight, maxStickHeight);
			}
		}

		offsetViews(offsetDelta);
	}

	private void settle(float valueOnToZero_) {
		fling(valueOnToZero_);
	}

	/**
	 * Synthesizes a cancel at the last move position, timed one long-press timeout after it, sends
	 * it straight to the children, then recycles it.
	 */
	private void sendCancelEvent() {
		if (lastEvent == null) {
			return;
		}
		long now = lastEvent.getDownTime();
		MotionEvent e = MotionEvent.obtain(now, lastEvent.getEventTime()
				+ ViewConfiguration.getLongPressTimeout(),
				MotionEvent.ACTION_CANCEL, lastEvent.getX(), lastEvent.getY(),
				lastEvent.getMetaState());
		dispatchTouchEventSuper(e);
		e.recycle();
	}

	/**
	 * Same as sendCancelEvent but sends a down event, letting the children start tracking again.
	 */
	private void sendDownEvent() {
		if (lastEvent == null) {
			return;
		}
		final MotionEvent last = lastEvent;
		final MotionEvent e = MotionEvent.obtain(last.getDownTime(), last
				.getEventTime() + ViewConfiguration.getLongPressTimeout(),
				MotionEvent.ACTION_DOWN, last.getX(), last.getY(),
				last.getMetaState());
		dispatchTouchEventSuper(e);
		e.recycle();
	}

	/**
	 * Does nothing at the start position. With a positive offset or autoScaleNormalArea, it
	 * animates to 0, or, with auto-scale past halfway, to -scrollRange (range 200 and offset -120
	 * give -200). Otherwise it projects the velocity over 1000 ms: offset -50 at -0.1 px/ms
	 * expects -150, clamped to -scrollRange if below the minimum; a positive projection leaves the
	 * target at 0. Zero or NaN velocity leaves the layout where it is.
	 */
	private void fling(float valueOnToZero_) {
		boolean couldStick = !scrollState.isInStartPosition();

		if (couldStick) {
			int offset = scrollState.getCurrentOffset();

			final boolean isOffsetPositive = offset > 0;

			int finalOffset = 0;

			if (scrollState != null && autoScaleNormalArea) {
				final int stackHeight = scrollState.getScrollRange();
				finalOffset = scrollState.getCurrentOffset() < -stackHeight / 2 ? -stackHeight : 0;
			}

			if (isOffsetPositive || autoScaleNormalArea) {
				flingRunner.startFling(finalOffset, scrollDuration);
			} else if (valueOnToZero_ == 0 || Float.isNaN(valueOnToZero_)){
				return;
			} else {
				final int expectOffset = (int)(scrollState.getCurrentOffset() + valueOnToZero_ * 1000);
				if (expectOffset <= 0) {
					if (scrollState.isBelowMin(expectOffset)) {
						finalOffset = -scrollState.getScrollRange();
					} else {
						finalOffset = expectOffset;
					}
				}

				flingRunner.startFling(finalOffset, scrollDuration);
			}
		}
	}

	public StickHandler getStickDefaultHandler() {
		return stickHandler;
	}

	public void setAutoScaleNormalArea(boolean autoScaleNormalArea_) {
		this.autoScaleNormalArea = autoScaleNormalArea_;
	}

	/**
	 * Changes the scroll range by the opposite of the stack-height change; for example, range 150
	 * with the stack going from 50 to 80 becomes 120.
	 */
	public void setStackHeight(int stackHeight) {
		final int diff = scrollState.getStackHeight();
		scrollState.setStackHeight(stackHeight);
		int offset = scrollState.getScrollRange() - (stackHeight - diff);
		scrollState.setScrollRange(offset);
	}

	public void setStickHandler(StickHandler handler) {
		this.stickHandler = handler;
	}

	protected void onStickEnded() {
		if (scrollState.isUnderTouch()) {
			settle(0);
		}
	}

	/**
	 * Shifts both views directly rather than re-laying them out. At the start position, after the
	 * press has moved, it sends one cancel per press, tracked by longPressSent. It sends a
	 * synthetic down when the indicator reports both just-left-start and in-start.
	 */
	private void offsetViews(int offset) {
		if (offset == 0)
			return;

		boolean inStartPosition = scrollState.isInStartPosition();

		if (inStartPosition && !longPressSent && scrollState.hasMovedAfterPressedDown()) {
			longPressSent = true;
			sendCancelEvent();
		}

		if (scrollState.hasJustLeftStartPosition() && inStartPosition) {
			sendDownEvent();
		}

		headerView.offsetTopAndBottom(offset);
		contentView.offsetTopAndBottom(offset);

		invalidate();
	}

	/**
	 * Works like scrollByDelta but moves to the absolute offset 0, clamped to the indicator's
	 * limits, then notifies the listener and moves the views by the difference.
	 */
	public void snapToTop() {
		final int stackHeight = scrollState.getScrollRange();
		final int maxStickHeight = scrollState.getStackHeight();

		int offset = 0;
		if (scrollState.isBelowMin(offset)) {
			offset = -stackHeight;
		} else if (scrollState.isAboveMax(offset)) {
			offset = maxStickHeight;
		}

		scrollState.setCurrentOffset(offset);

		int offsetDelta = offset - scrollState.getLastOffset();

		if (scrollListener != null && offsetDelta != 0) {
			if ( offset > 0) {
				scrollListener.onScrollUp(offsetDelta, offset, stackHeight, maxStickHeight);
			} else {
				scrollListener.onScrollDown(offsetDelta, offset, stackHeight, maxStickHeight);
			}
		}

		offsetViews(offsetDelta);
	}

}
