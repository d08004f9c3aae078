/*
 * Shows centred or top-aligned toasts built from one layout holding a body text and an optional
 * title. A single static Toast is created on first use from the application context and then
 * reused: later calls rewrite its texts, gravity and duration and show it again, so every message
 * goes through the same toast. Resource-id overloads resolve the string first and then take the
 * plain text path.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pririfen.seller.R;
import com.pririfen.seller.global.DVDApplicationContext;

public class DVDToastUtil {

	/**
	 * Shared by both show overloads; whichever ran last decides whether the title view is visible.
	 */
	private static Toast sToast;

	public static void toastLong(int resId){
		show(resId, Toast.LENGTH_LONG);
	}
	
	public static void toastShort(int resId){
		show(resId, Toast.LENGTH_SHORT);
	}

	private static void show(int resId, int duration) {
		String text = ResourcesUtil.getString(resId);
		show(text, Gravity.CENTER, duration);
	}

	public static void toastLong(String text){
		show(text, Gravity.CENTER, Toast.LENGTH_LONG);
	}
	
	public static void toastShort(String text){
		show(text, Gravity.CENTER, Toast.LENGTH_SHORT);
	}

	/**
	 * 标题和内容
	 * @param content
	 * @param title
	 */
	public static void toastTitleAndContentShort(String content,String title){
		show(content,title, Gravity.CENTER, Toast.LENGTH_SHORT);
	}
	/**
	 * 显示在顶部的toast
	 * @param text
	 */
	public static void toastTopShort(String text){
		show(text, Gravity.TOP, Toast.LENGTH_SHORT);
	}

	private static void show(String text, int gravity, int duration) {
		if(sToast != null && sToast.getView() != null) {
			TextView txt = sToast.getView().findViewById(R.id.common_toast_text);
			TextView titletxt = sToast.getView().findViewById(R.id.title_toast_text);
			// The reused view may still show a title from the titled overload, so it is hidden
			// again on each plain call.
			titletxt.setVisibility(View.GONE);
			txt.setText(text);
			sToast.setGravity(gravity, 0, 0);
			sToast.setDuration(duration);
		} else {
			// First use, or a toast without a view: the layout is inflated with the application
			// context so the toast does not hold an activity.
			Context appContext = DVDApplicationContext.getInstance().getApplicationContext();
			View v = LayoutInflater.from(appContext).inflate(R.layout.layout_common_toast, null);
			TextView txt = v.findViewById(R.id.common_toast_text);
			TextView titletxt = v.findViewById(R.id.title_toast_text);
			titletxt.setVisibility(View.GONE);
			txt.setText(text);

			sToast = new Toast(appContext);
			sToast.setGravity(gravity, 0, 0);
			sToast.setDuration(duration);
			sToast.setView(v);
		}
		
		sToast.show();
	}
	private static void show(String text, String title, int gravity, int duration) {
		if(sToast != null && sToast.getView() != null) {
			TextView txt = sToast.getView().findViewById(R.id.common_toast_text);
			TextView titletxt = sToast.getView().findViewById(R.id.title_toast_text);
			// Same reuse path as the plain show, but the title is made visible and filled.
			titletxt.setVisibility(View.VISIBLE);
			titletxt.setText(title);
			txt.setText(text);
			sToast.setGravity(gravity, 0, 0);
			sToast.setDuration(duration);
		} else {
			Context appContext = DVDApplicationContext.getInstance().getApplicationContext();
			View v = LayoutInflater.from(appContext).inflate(R.layout.layout_common_toast, null);
			TextView txt = v.findViewById(R.id.common_toast_text);
			TextView titletxt = v.findViewById(R.id.title_toast_text);
			titletxt.setVisibility(View.VISIBLE);
			titletxt.setText(title);
			txt.setText(text);

			sToast = new Toast(appContext);
			sToast.setGravity(gravity, 0, 0);
			sToast.setDuration(duration);
			sToast.setView(v);
		}

		sToast.show();
	}

}
