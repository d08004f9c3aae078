/*
 * Base activity that adds a shared title bar. Any layout a subclass sets goes inside the
 * content_layout of base_title, and baseInit then looks up the bar's views and registers this
 * activity as their click listener. onClick finishes the activity on the left button. The show,
 * hide and set helpers act on the looked-up views, so they work only after setContentView. The
 * parent onCreate calls it before initViewsAndEvents, so the helpers are usable there.
 */
package com.pririfen.seller.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;

public abstract class AbstractTitleActivity extends AbstractAppCompatActivity
		implements View.OnClickListener {
	private TextView title = null;
	private FrameLayout title_layout = null;
	private ImageView left = null;
	public ImageView right = null;
	public TextView right2 = null;
	public ImageView right_btn_share = null;
	public ImageView right_btn_question = null;
	public ImageView right_btn_service = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Loads the title bar shell first through the parent, which makes base_title the real
		// content view.
		super.setContentView(R.layout.base_title);
		LinearLayout contentLayout = findViewById(R.id.content_layout);
		// With a non-null root, inflate attaches the subclass layout inside content_layout.
		LayoutInflater.from(this).inflate(layoutResID,contentLayout );
		baseInit();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(R.layout.base_title);
		LinearLayout content_layout = findViewById(R.id.content_layout);
		// Same wrapping for a ready-made view: it becomes a child of content_layout under the
		// title bar.
		content_layout.addView(view);
		baseInit();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	/**
	 * The extras are copied onto a new intent aimed at mClass in this activity's context.
	 */
	public void startActivity(Bundle bundle, Class mClass) {
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(mContext, mClass);
		startActivity(intent);
	}

	public void startActivity(Class mClass) {
		Intent intent = new Intent();
		intent.setClass(mContext, mClass);
		startActivity(intent);
	}

	/**
	 * Must run after base_title is set, or the lookups below find nothing.
	 */
	private void baseInit() {
		/** load control */
		title = findViewById(R.id.title);
		left = findViewById(R.id.left_btn);
		right = findViewById(R.id.right_btn);
		right2 = findViewById(R.id.right_btn2);
		title_layout = findViewById(R.id.title_layout);
		right_btn_share = findViewById(R.id.right_btn_share);
		right_btn_question = findViewById(R.id.right_btn_question);
		right_btn_service = findViewById(R.id.right_btn_service);

		/**setListener*/
		right.setOnClickListener(this);
		right2.setOnClickListener(this);
		left.setOnClickListener(this);
		right_btn_share.setOnClickListener(this);
		right_btn_question.setOnClickListener(this);
	}

	protected void setRightBtnShare() {
		right_btn_share.setVisibility(View.VISIBLE);
	}

	/**
	 * Reports 0 until the title bar has gone through a layout pass.
	 */
	public int getHeight() {
		return title_layout.getHeight();
	}

	/**
	 * Replaces this activity as the right button's listener, so onClick no longer sees its taps.
	 */
	public void setRightOnClickListener(View.OnClickListener l) {
		this.right.setOnClickListener(l);
	}

	public void setRight2OnClickListener(View.OnClickListener l) {
		this.right2.setOnClickListener(l);
	}

	@Override
	public void onClick(View v) {
		// Only the left button is handled; the other registered buttons do nothing unless a
		// subclass overrides onClick.
		if (v.getId() == R.id.left_btn) {
			finish();
		}
	}

	protected void showLeftBtn() {
		left.setVisibility(View.VISIBLE);
	}

	protected void showRightBtn() {
		right.setVisibility(View.VISIBLE);
	}

	protected void showRightBtn2() {
		right2.setVisibility(View.VISIBLE);
	}

	protected void showRightBtnQuestion() {
		right_btn_question.setVisibility(View.VISIBLE);
	}

	protected void hideLeftBtn() {
		// INVISIBLE keeps the button's space in the bar, so the title does not shift.
		left.setVisibility(View.INVISIBLE);
	}

	protected void hideRightBtn() {
		right.setVisibility(View.INVISIBLE);
	}

	protected void hideRightBtn2() {right2.setVisibility(View.INVISIBLE);}

	protected void setLeftBtnImg(int resid) {
		left.setImageResource(resid);
	}

	protected void setRightBtnImg(int resid) {
		// Setting an image also makes the button visible.
		right.setVisibility(View.VISIBLE);
		right.setImageResource(resid);
	}

	protected void setRightBtn2Text(int resid) {
		// The right2 setters also make the text button visible.
		right2.setVisibility(View.VISIBLE);
		right2.setText(resid);
	}

	protected void setRightBtn2Text(String str) {
		right2.setVisibility(View.VISIBLE);
		right2.setText(str);
	}

	protected void setRightBtn2Color(int color) {
		right2.setVisibility(View.VISIBLE);
		right2.setTextColor(color);
	}

	protected ImageView getRightBtnImg() {
		return right;
	}

	protected void setTitleVal(int resid) {
		title.setText(resid);
	}

	protected void setTitleVal(String str) {
		title.setText(str);
	}

	protected void setTitleValSize(int size) {
		// TextView reads this size in scaled pixels.
		title.setTextSize(size);
	}

	protected void hideTitleLayout() {
		// GONE removes the bar's space, so the content moves up.
		title_layout.setVisibility(View.GONE);
	}

	protected void showTitleLayout() {
		title_layout.setVisibility(View.VISIBLE);
	}
}
