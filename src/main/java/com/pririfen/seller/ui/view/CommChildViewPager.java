/*
 * A ViewPager kept square by measuring its height from its width. It ignores touches when it has
 * fewer than two pages, and it tracks one page change listener, which it also notifies directly on
 * programmatic page changes.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 对ViewPager Catch错误.
 */
public class CommChildViewPager extends ViewPager {

	public CommChildViewPager(Context context) {
		this(context, null);
	}

	public CommChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		PagerAdapter adapter = getAdapter();
		// 当前页只有1页的话，就不拦截事件
		if (adapter != null && adapter.getCount() < 2) {
			return false;
		}
		// IllegalArgumentException and ArrayIndexOutOfBoundsException from the base intercept are
		// swallowed, and the event is then not intercepted.
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		PagerAdapter adapter = getAdapter();
		// 当前页只有1页的话，就不拦截事件
		if (adapter != null && adapter.getCount() < 2) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	// 高度与宽度相同
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is the width's size in EXACTLY mode, so a 1080-wide pager is 1080 tall.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY));
	}

	/**
	 * 只保留最后添加的监听器
	 */
	@Override
	public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Drops the previously stored listener before storing the new one, so at most one listener
		// added through here stays registered.
		removeOnPageChangeListener(null);
		pageChangeListener = listener;
		super.addOnPageChangeListener(listener);
	}

	@Override
	public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// The argument is ignored; only the stored listener is removed.
		if (pageChangeListener != null) {
			super.removeOnPageChangeListener(pageChangeListener);
			pageChangeListener = null;
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener;

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
		// Calls onPageSelected on the stored listener with the requested index after the base
		// call.
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(item);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(item);
		}
	}
}
