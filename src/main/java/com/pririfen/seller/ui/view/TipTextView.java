/*
 * Draws a filled dot near the top-right corner of a TextView, and its color switches between a
 * normal and a selected value as the selected state changes.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TipTextView extends TextView {
	
	private boolean tipVisible = true;
	private int tipColor = Color.WHITE;
	private int tipColorSelected = Color.WHITE;
	private int tipColorNormal = Color.WHITE;
	private int topPadding;
	private int rightPadding;
	/**
	 * Defaults to 0, so the dot has no size until setRadius is called.
	 */
	private int radius;

	public TipTextView(Context context) {
		super(context);
	}
	
	public TipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TipTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// tipColor changes only here and in setTipColor, so values from setTipColorNormal or
		// setTipColorSelected appear after the next state change.
		if(isSelected()){
			tipColor = tipColorSelected;
		}else{
			tipColor = tipColorNormal;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!tipVisible){
			return;
		}
		int viewWidth = getWidth();
		Paint paint = new Paint();
		paint.setColor(tipColor);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The centre sits two radii plus padding in from the top-right: width 200, radius 5,
		// rightPadding 4 and topPadding 0 put the dot at (186, 10).
		canvas.drawCircle(viewWidth - radius * 2 - rightPadding, radius * 2 + topPadding, radius, paint);
	}
	
	public void setTipColor(int color){
		tipColor = color;
		tipColorNormal = color;
		tipColorSelected = color;
		invalidate();
	}
	
	public void setTipColorNormal(int color){
		tipColorNormal = color;
	}
	
	public void setTipColorSelected(int color){
		tipColorSelected = color;
	}
	
	public void setRadius(int radius){
		this.radius = radius;
		invalidate();
	}
	
	public void setRightPadding(int padding){
		this.rightPadding = padding;
		invalidate();
	}
	
	public void setTopPadding(int padding){
		this.topPadding = padding;
		invalidate();
	}
	
	/**
	 * Only hides or shows the dot; the view's own visibility is untouched.
	 */
	public void setVisibility(boolean b){
		tipVisible = b;
		invalidate();
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}

}
