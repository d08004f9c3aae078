/*
 * A dialog styled with MyDialogStyle that shows the loading layout. The constructor inflates the
 * layout, makes it visible 100 ms later through a posted task, and loads the loading animation
 * with a linear interpolator so it runs at a constant speed.
 */
package com.pririfen.seller.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.pririfen.seller.R;

public class LoadingDiaload extends Dialog {

	private Context context;
	private View view;

	Animation operatingAnim;

	public LoadingDiaload(@NonNull Context context ) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.view_loading, null);

		// Runs once on the view's message queue, 100 ms after being posted, and only changes the
		// view's visibility.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.VISIBLE);
			}
		},100);

		operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

		this.setContentView(view);
		initView();
	}

	private void initView() {
	}
}
