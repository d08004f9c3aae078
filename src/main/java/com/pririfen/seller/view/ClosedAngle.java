/*
 * A View that fills a solid triangle spanning its whole measured box, so it points downward. The
 * top edge runs from corner to corner and the third point sits at the middle of the bottom edge.
 * The fill color comes from the first ClosedAngle styleable attribute and falls back to gray.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.R;

public class ClosedAngle extends View {

	private int fillColor = Color.GRAY;
	private int sizeDp = 4;
	private Path path;
	private Paint paint;

	public ClosedAngle(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Every constructor calls this, so the path and paint are created once here and reused by each
	 * onDraw.
	 */
	private void init(Context context, AttributeSet attrs) {
		path = new Path();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(fillColor);
		paint.setStyle(Paint.Style.FILL);
		secondaryColor = ScreenUtils.dpToPx(sizeDp);
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClosedAngle);
			int color = array.getColor(0, fillColor);
			secondaryColor = array.getColor(1, secondaryColor);
			paint.setColor(color);
			array.recycle();
		}
	}

	int secondaryColor;

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		path.reset();
		path.moveTo(0, 0);
		path.lineTo(width, 0);
		// Integer division: a width of 9 puts the tip at x = 4.
		path.lineTo(width / 2, height);
		path.lineTo(0, 0);
		path.close();

		canvas.drawPath(path, paint);
	}

	public ClosedAngle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ClosedAngle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
}
