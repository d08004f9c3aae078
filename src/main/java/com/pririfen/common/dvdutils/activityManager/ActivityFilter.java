package com.pririfen.common.dvdutils.activityManager;

import android.app.Activity;

/**
 * 
 * <p>根据自定义条件过滤栈里可用的Activity。
 * <p>用法：从外部过滤Activity需要实现此接口,Activity的栈的方法以它作为参数，
 *           栈里面的Activity将根据此策略过滤。
 */
public interface ActivityFilter {
	/** @return activity是否符合条件 */
	public abstract boolean matches(Activity activity);
}
