/*
 * Small status badge for one course's caching: it stacks a level-based progress image under a
 * pause icon, and each status method swaps the image level and the pause icon's visibility. Each
 * show method records an int status code that getStatus returns, while setStatus changes that code
 * alone without touching the images. Visibility is handled separately: scheduleShow posts a
 * delayed main-thread message that makes the view visible, and the attach and detach callbacks
 * re-post or cancel that message.
 */
package com.pririfen.seller.course.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;

/**
 * 主要用来显示一个在线课程的缓存状态（下载进度、等待、暂停等状态）
 *
 */
public class CourseCacheDownloadView extends RelativeLayout {

	private ImageView progressView;
	private ImageView pauseView;

	private int status;

	private int progressLevel;

	/**
	 * Pending delay in milliseconds. It is kept through a detach so onAttachedToWindow can post it
	 * again, and it is reset to 0 once the view has been shown.
	 */
	private long showDelay = 0l;
	private Handler showHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			showDelay = 0l;
			CourseCacheDownloadView.this.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * 等待状态
	 */
	public void showWaiting() {
		this.status = 3;
		pauseView.setVisibility(GONE);
		// Level 10 is also the level updateProgress yields when current equals total.
		progressView.setImageLevel(10);
	}

	public CourseCacheDownloadView(Context context) {
		this(context, null);
	}

	public CourseCacheDownloadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CourseCacheDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		//初始化布局
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		progressView = new ImageView(context);
		progressView.setLayoutParams(params);
		progressView.setImageResource(R.drawable.level_course_cache_progress);

		pauseView = new ImageView(context);
		pauseView.setLayoutParams(params);
		pauseView.setImageResource(R.drawable.ic_course_cache_pause);

		// pauseView is added last so it draws over progressView; showIdle must run only after both
		// views exist.
		addView(progressView);
		addView(pauseView);

		showIdle();
	}

	/**
	 * 空闲状态
	 */
	public void showIdle() {
		this.status = 0;
		pauseView.setVisibility(GONE);
		progressView.setImageLevel(11);
	}

	/**
	 * 暂停状态
	 */
	public void showPaused() {
		this.status = 2;
		pauseView.setVisibility(VISIBLE);
		// Reuses the level from the last updateProgress call, or 0 if there has been none.
		progressView.setImageLevel(progressLevel);
	}


	/**
	 * 缓存进度
	 */
	public void updateProgress(int current,int total) {
		this.status = 4;
		// Truncates to a step from 0 to 10; for example, 37 of 100 gives 3.7, which is cast to 3.
		this.progressLevel = (int) (current * 10f / total);
		pauseView.setVisibility(GONE);
		progressView.setImageLevel(progressLevel);
	}


	public void scheduleShow(long delay) {
		this.showDelay = delay;
		showHandler.removeMessages(100);
		// A delay of 0 or less only cancels any pending show and leaves visibility unchanged.
		if (this.showDelay > 0) {
			showHandler.sendEmptyMessageDelayed(100,showDelay);
		}
	}

	public void showImmediately() {
		showDelay = 0l;
		showHandler.removeMessages(100);
		this.setVisibility(VISIBLE);
	}

	/**
	 * 恢复之前中断的正在下载的状态
	 */
	public void showDownloading() {
		this.status = 1;
		pauseView.setVisibility(GONE);
		progressView.setImageLevel(progressLevel);
	}

	public int getStatus() {
		return status;
	}

	public void showFailed() {
		this.status = -1;
		pauseView.setVisibility(GONE);
		progressView.setImageLevel(12);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (showDelay > 0) {
			showHandler.sendEmptyMessageDelayed(100,showDelay);
		}
		if (DVDDebugToggle.DEBUGD) {
			Log.i("CourseCacheDownloadView", "onAttachedToWindow() called");
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		showHandler.removeMessages(100);
		if (DVDDebugToggle.DEBUGD) {
			Log.i("CourseCacheDownloadView", "onDetachedFromWindow() called");
		}
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
