/*
 * Wraps a loading dialog whose content holds an ILoadingView animation. Instances are created only
 * through the two factories, which differ only in whether the back key can close the dialog. The
 * show methods open the dialog, start the animation and clear the canceled flag. showDialogDelay
 * also keeps the content hidden for 500 ms through the handler. Any dismissal runs onDismiss,
 * which stops the animation, cancels the ICancelable passed to show, and marks this object
 * canceled.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.ICancelable;
import com.pririfen.seller.util.templibrary.Common.lifecycle.LifeCycleComponent;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.progressbar.ILoadingView;

/**
 * 加载框
 */
public class DVDZBBindLoadingCom implements DialogInterface.OnDismissListener, ICancelable, LifeCycleComponent {
	@Nullable
	private BnDialog loadingDialog;
	@Nullable
	private ICancelable cancelable;
	private View contentLayout;

	@Nullable
	private ILoadingView loadingView;

	/**
	 * This message code tells the handler to reveal the content hidden by showDialogDelay.
	 */
	public static final int SHOW_DIALOG = 0x01;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * the delayed reveal runs on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_DIALOG:
					contentLayout.setVisibility(View.VISIBLE);
					break;
			}
		}
	};

	private DVDZBBindLoadingCom() {
	}

	/**
	 * 初始加载动画
	 *
	 * @param activity       所在的Activity
	 * @param cancelableFlag false 强制加载
	 */
	private void initLoadingView(Activity activity, boolean cancelableFlag) {
		contentLayout = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.loading_default, null);
		// The cast requires the view with id bnloading in the layout to implement ILoadingView.
		loadingView = (ILoadingView) (contentLayout.findViewById(R.id.bnloading));
		loadingDialog = BnDialogGenerator.createDefaultBuilder()
				.bindContext(activity)
				.bindContentView(contentLayout)
				.bindOnDismissListener(this)
				.setCanceledOnTouchOutside(false)
				.setCancelable(cancelableFlag)
				.create();

	}

	/**
	 * 显示加载框
	 */
	public void show(ICancelable cancelable) {
		// The stored task is canceled when the dialog is dismissed, whether through cancel() or
		// the back key.
		this.cancelable = cancelable;
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		if (loadingView != null) {
			loadingView.onStart();
		}
		// Resetting the flag lets a later cancel() dismiss the dialog again.
		canceled = false;
	}

	/**
	 * 显示加载框
	 */
	public void showDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		if (loadingView != null) {
			loadingView.onStart();
		}
		canceled = false;
	}

	/**
	 * 显示加载框，内容延迟500毫秒可见
	 */
	public void showDialogDelay() {
		// The dialog opens at once but stays blank. For example, work that finishes in 300 ms
		// dismisses it before the spinner ever appears.
		contentLayout.setVisibility(View.INVISIBLE);
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		if (loadingView != null) {
			loadingView.onStart();
		}
		canceled = false;
		mHandler.sendEmptyMessageDelayed(SHOW_DIALOG, 500);
	}

	boolean canceled;

	@Override
	public void cancel() {
		// The guard means repeated calls dismiss only once until a show method clears the flag.
		if (!canceled) {
			canceled = true;
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public boolean isCanceled() {
		return canceled;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (loadingView != null) {
			loadingView.onStop();
		}
		if (cancelable != null) {
			// The linked task is cleared right after this call, so it is canceled at most once for
			// each show.
			cancelable.cancel();
		}
		canceled = true;
		cancelable = null;
	}

	@Override
	public void onBecomesPartiallyInvisible() {

	}

	@Override
	public void onBecomesVisible() {

	}

	@Override
	public void onBecomesTotallyInvisible() {

	}

	@Override
	public void onBecomesVisibleFromTotallyInvisible() {

	}

	@Override
	public void onDestroy() {
		// After this, the show methods skip the dialog and the animation but still reset the flag.
		loadingView = null;
		loadingDialog = null;
	}

	/**
	 * 生成一个可关闭的加载框
	 */
	@NonNull
	public static DVDZBBindLoadingCom newLoadingCom(Activity activity) {
		DVDZBBindLoadingCom loading = new DVDZBBindLoadingCom();
		// Passing true lets the back key close the dialog. A touch outside never closes it.
		loading.initLoadingView(activity, true);
		return loading;
	}

	/**
	 * 生成一个不可关闭的加载框
	 */
	public static DVDZBBindLoadingCom newStrongLoadingCom(Activity activity) {
		DVDZBBindLoadingCom loading = new DVDZBBindLoadingCom();
		loading.initLoadingView(activity, false);
		return loading;
	}

}
