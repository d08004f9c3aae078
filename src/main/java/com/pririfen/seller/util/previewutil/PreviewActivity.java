/*
 * Full-screen pager over the ViewParameter list passed in the launching intent, with one
 * PreViewFragment per item and a "current of total" counter. The start page is the item whose
 * position matches the CURRENT_POSITION extra. The back button and the back key both go through
 * exitPreview, which asks the current fragment to animate back to its thumbnail. Every finish uses
 * a custom closing transition.
 */
package com.pririfen.seller.util.previewutil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.view.viewPager.HackyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PreviewActivity extends FragmentActivity implements View.OnClickListener {
	public static final String PARAMETER = "parameter";
	public static final String CURRENT_POSITION = "current_position";
	private HackyViewPager viewPager;
	private ImageView backButton;
	private ArrayList<ViewParameter> parameters;
	/**
	 * Fragments keyed by page index as a string, filled by the adapter's getItem so that
	 * exitPreview can find the current page's fragment.
	 */
	private Map<String, PreViewFragment> fragments = new HashMap<String, PreViewFragment>();
	private int initialPosition;
	private int currentIndex;
	/**
	 * Index in parameters of the first page shown; it stays 0 when no position matches.
	 */
	private int startIndex;
	private TextView countText;

	private void initView() {
		backButton = findViewById(R.id.iv_preview_title_back);
		backButton.setOnClickListener(this);
		viewPager = findViewById(R.id.viewpager_course_preview);
		countText = findViewById(R.id.tv_course_preview_count);
		if (parameters != null) {
			FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), parameters);
			viewPager.setAdapter(adapter);
			// The counter starts at page 1, and onPageSelected keeps it 1-based after that.
			countText.setText(getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount()));
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int arg0) {
					currentIndex = arg0;
					countText.setText(getString(R.string.viewpager_indicator, arg0 + 1, viewPager.getAdapter().getCount()));
				}
			});
			// Called after the listener is set, so a non-zero start page also updates currentIndex
			// and the counter.
			viewPager.setCurrentItem(startIndex);
		}
	}

	private void exitPreview() {
		// If the current page's fragment was never created through getItem, the activity finishes
		// without an animation.
		PreViewFragment f = fragments.get(String.valueOf(currentIndex));
		if (f != null) {
			f.playExitAnimation();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Passes 0 for the entering animation while the closing screen plays activity_finish; this
		// applies to every finish, including those started by the fragment.
		overridePendingTransition(0, R.anim.activity_finish);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_preview_title_back) {
			exitPreview();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_course_img_priview);
		parameters = getIntent().getParcelableArrayListExtra(PARAMETER);
		initialPosition = getIntent().getIntExtra(CURRENT_POSITION, 0);
		if (parameters != null && !parameters.isEmpty()) {
			for (int i = 0; i < parameters.size(); i++) {
				// Matches on ViewParameter position, not list index, and the last match wins;
				// positions 3, 5, 7 with CURRENT_POSITION 5 give startIndex 1.
				if (initialPosition == parameters.get(i).getPosition()) {
					startIndex = i;
				}

			}
		}

		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Routes the back key to the same animated exit as the back button.
			exitPreview();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class FragmentAdapter extends FragmentStatePagerAdapter {
		ArrayList<ViewParameter> parameters;

		public FragmentAdapter(FragmentManager fm, ArrayList<ViewParameter> p) {
			super(fm);
			this.parameters = p;
		}

		@Override
		public int getCount() {
			return parameters == null ? 0 : parameters.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			PreViewFragment frgmt = PreViewFragment.newInstance(parameters.get(arg0));
			// Records each created fragment under its index, replacing any earlier one for that
			// page.
			fragments.put(String.valueOf(arg0), frgmt);

			return frgmt;
		}

	}

}
