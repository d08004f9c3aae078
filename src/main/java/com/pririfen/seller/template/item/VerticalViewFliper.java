/*
 * Cycles through a list of child views with marquee in and out animations, flipping only when
 * there are two or more views. stayTime and animTime are read only when setViews runs, so their
 * setters must be called before it.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.pririfen.seller.R;

import java.util.List;

public class VerticalViewFliper extends ViewFlipper {

	private boolean animEnabled = true;
	/**
	 * Milliseconds each child stays before the next flip, 5 seconds by default. animTime is the
	 * animation length in milliseconds.
	 */
	private int stayTime = 5000;
	private int animTime = 500;
	private Context context;

	public VerticalViewFliper(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
	}
	
	public VerticalViewFliper(Context context) {
		super(context);
		this.context = context;
	}
	
	public void setAnimTime(int animTime){
		this.animTime = animTime;
	}
	
	public void setStayTime(int stayTime){
		this.stayTime = stayTime;
	}

	@Override
	protected void onAttachedToWindow() {
		// Any exception from the parent's attach handling is caught and dropped. Detach below does
		// the same.
		try {
			super.onAttachedToWindow();
		}catch (Exception e){

		}
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		}catch (Exception e){

		}
	}

	public void setViews(List<View> views) {
		// A null or empty list returns early and keeps the current children.
		if(views == null || views.size() == 0){
			return;
		}
		
		removeAllViews();
		
		if(views.size() == 1){
			// 只有一个View时不翻转
			addView(views.get(0));
		}else{
			for(int i = 0; i < views.size(); i++){
				addView(views.get(i));
			}
		
			setFlipInterval(stayTime);
			// Both animations are loaded fresh on each call, and their durations are replaced by
			// animTime.
			Animation in = AnimationUtils.loadAnimation(context,R.anim.anim_marquee_in); 
			if(animEnabled){
				in.setDuration(animTime);
			}
			setInAnimation(in);
			Animation out = AnimationUtils.loadAnimation(context,R.anim.anim_marquee_out); 
			if(animEnabled){
				out.setDuration(animTime);
			}
			setOutAnimation(out);
			startFlipping();
		}
	}
}
