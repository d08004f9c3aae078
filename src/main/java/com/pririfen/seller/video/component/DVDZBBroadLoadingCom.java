/*
 * Covers the screen with a transparent dialog that blocks input while an ICancelable task runs.
 * The dialog is bound either to a given activity or to the current activity from
 * DVDActivityManager, and showLoading combines that lookup with show(). cancel() dismisses the
 * dialog. onDismiss cancels the linked task only when the dismissal came from somewhere else, such
 * as the back key.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.ICancelable;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.util.templibrary.Common.lifecycle.LifeCycleComponent;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.video.model.exception.ContextMissingException;

/**
 *
 * 广播默认加载框
 * 显示透明的Loading窗口
 */

public class DVDZBBroadLoadingCom implements DialogInterface.OnDismissListener, ICancelable, LifeCycleComponent {

	private BnDialog loadingDialog;

	private boolean canceled;

	private ICancelable cancelable;

	private DVDZBBroadLoadingCom(@NonNull Activity activity){
		// The content is a blank, full-size transparent view, so nothing visible is drawn.
		View view = new View(activity.getApplicationContext());
		view.setBackgroundColor(Color.TRANSPARENT);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		loadingDialog = new BnDialog.Builder()
				.setThemeId(R.style.BnDialog_DefaultDialog_BloadLoading)
				.bindContext(activity)
				.bindContentView(view)
				.bindOnDismissListener(this)
				.setCanceledOnTouchOutside(false)
				.create();
	}

	/**
	 * 依附指定的Activity创建加载框
	 */
	@NonNull
	public static DVDZBBroadLoadingCom newLoadingCom(Activity activity){
		return new DVDZBBroadLoadingCom(activity);
	}

	/**
	 * 依附当前Activity创建加载框，找不到时检查调用位置与调用时机是否正常
	 * @throws ContextMissingException
	 */
	@NonNull
	public static DVDZBBroadLoadingCom newLoadingCom() throws ContextMissingException{
		Activity activity = DVDActivityManager.getInstance().getCurContext();
		// With no current activity, a checked exception is thrown instead of a dialog being built.
		if(activity == null || !(activity instanceof Activity)){
			throw new ContextMissingException("没有找到可以依附的Activity");
		}
		return new DVDZBBroadLoadingCom(activity);
	}

	/**
	 * 显示广播默认加载框 异常抛出
	 */
	public static DVDZBBroadLoadingCom showLoading(ICancelable cancelable) throws ContextMissingException{
		// Throws before anything is shown if there is no current activity. The instance is
		// returned, so the caller can cancel it.
		DVDZBBroadLoadingCom loading = newLoadingCom();
		loading.show(cancelable);
		return loading;
	}


	/**
	 * 显示加载框，加载框被关闭时取消 cancelable
	 */
	public void show(ICancelable cancelable){
		this.cancelable = cancelable;
		loadingDialog.show();
		// Making the window background transparent leaves only the clear content view over the
		// screen.
		loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Resetting the flag lets a later cancel() dismiss the dialog again.
		canceled = false;
	}

	@Override
	public void cancel() {
		// The null check covers the case after onDestroy, when cancel() does nothing.
		if(!canceled && loadingDialog != null){
			// The flag is set before dismiss, so the onDismiss that follows sees it and does not
			// call back into the task.
			canceled = true;
			loadingDialog.dismiss();
		}
	}

	@Override
	public boolean isCanceled() {
		return canceled;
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
		loadingDialog = null;

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// For example, a back-key dismissal with the flag still false cancels the task, unless the
		// task already reports itself canceled.
		if(!canceled && cancelable != null && !cancelable.isCanceled()){
			cancelable.cancel();
		}
		canceled = true;
	}
}
