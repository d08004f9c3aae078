/*
 * Marks the indicator image for the selected page and passes every page event on to an optional
 * second listener set with setPageListener.
 */
package com.pririfen.common.dvduikit.convenientbanner.indicator;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.ArrayList;

public class IndicatorPageListener implements ViewPager.OnPageChangeListener {
	private ArrayList<ImageView> indicators ;
	private int indicatorRes[] ;
	private ViewPager.OnPageChangeListener pageListener ;
	public IndicatorPageListener(ArrayList<ImageView> indicators, int indicatorRes[]){
		super();
		this.indicators=indicators ;
		this.indicatorRes=indicatorRes ;
	}
	
	public void setPageListener(ViewPager.OnPageChangeListener pageListener){
		this.pageListener=pageListener ;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		if(pageListener!=null)
			pageListener.onPageScrollStateChanged(state); 
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if(pageListener!=null)
			pageListener.onPageScrolled(arg0, arg1, arg2); 
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int index) {
		// indicatorRes[1] is the selected image and indicatorRes[0] the image for the others, so
		// it needs two entries and index must be below indicators.size(); with 3 indicators and
		// index 1, image 1 gets indicatorRes[1] and images 0 and 2 get indicatorRes[0].
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(index).setImageResource(indicatorRes[1]) ;
			if(index != i)
				indicators.get(i).setImageResource(indicatorRes[0]) ;
		}
		// The outer listener is told only after the indicators have changed.
		if(pageListener!=null)
			pageListener.onPageSelected(index); 
	}

}
