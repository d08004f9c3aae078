/*
 * Draws solid dividers between RecyclerView children. In a vertical list each child gets
 * dividerSize pixels of bottom offset, and a full-width bar is painted in that space. In a
 * horizontal list the offset goes on the right and a full-height bar is painted there. The Paint
 * is built lazily on the first draw from color, alpha and style, so those values are read only at
 * that point.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

@SuppressWarnings("unused")
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	public static final Paint.Style DEFAULT_STYLE = Paint.Style.FILL;
	private int orientation = RecyclerView.VERTICAL;
	private Context context;
	private Paint paint;
	private int dividerSize = 1;
	private int alpha = 255;
	private int color = Color.WHITE;
	private Paint.Style style = DEFAULT_STYLE;

	public DividerItemDecoration(Context context) {
		this(context, RecyclerView.VERTICAL);
	}

	public DividerItemDecoration(Context context, int orientation) {
		this(context, orientation, 1, Color.WHITE);
	}

	public DividerItemDecoration(Context context, int orientation, int dividerSize, int color) {
		this(context, orientation, dividerSize, color, 255);
	}

	public DividerItemDecoration(Context context, int orientation, int dividerSize, int color, int alpha) {
		// Only the two RecyclerView orientation constants are accepted; any other value throws
		// before any field is set.
		if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
			throw new IllegalArgumentException("请传入正确的参数");
		}
		this.context = context.getApplicationContext();
		this.orientation = orientation;
		this.dividerSize = dividerSize;
		this.color = color;
		this.alpha = alpha;
	}

	/**
	 * Builds the paint only once. Later setColor or setAlpha calls reach it only through initPaint
	 * or a new setPaint.
	 */
	private void ensurePaint() {
		if (paint == null) {
			initPaint();
		}
	}

	private void drawVerticalDividers(Canvas c, RecyclerView parent) { //画面宽/垂直分割线
		ensurePaint();
		final int top = parent.getPaddingTop();
		final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();

		for (int i = 0; i < childCount; i++) {

			View child = parent.getChildAt(i);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int right = child.getRight() + params.rightMargin;  //右边界
			// The strip runs from the child's right edge plus its right margin to dividerSize
			// pixels beyond, matching the right offset from getItemOffsets.
			final int left = right + dividerSize;
			c.drawRect(right, top, left, bottom, paint);
		}
	}

	private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
		ensurePaint();
		final int left = parent.getPaddingLeft();
		final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Starts just below the child's bottom margin, in the space getItemOffsets reserves in
			// a vertical list.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + dividerSize;
			c.drawRect(left, top, right, bottom, paint);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == RecyclerView.VERTICAL) {
			outRect.set(0, 0, 0, dividerSize);
		} else {
			outRect.set(0, 0, dividerSize, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// A vertical list is separated by horizontal bars, and a horizontal list by vertical bars.
		if (orientation == RecyclerView.VERTICAL) {
			drawHorizontalDividers(c, parent);
		} else {
			drawVerticalDividers(c, parent);
		}
	}

	public void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setAlpha(alpha);
		paint.setStyle(style);
	}

	public void setDividerSizeDp(float dpVal) {
		// Converts dp to pixels with the display density and truncates the result: 1 dp at density
		// 1.5 gives 1.5, which becomes 1 pixel.
		dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
	}

	public void setDividerSize(int dividerSize) {
		// The argument is treated as dp, not pixels, so 2 becomes 2 dp scaled by the display
		// density.
		setDividerSizeDp(dividerSize);
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}
}
