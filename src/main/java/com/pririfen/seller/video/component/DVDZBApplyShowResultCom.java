/*
 * Shows the result of a live-stream application in a dialog built from an inflated layout. The
 * constructor reads the result string into a code, sets the button and message texts from it, then
 * wraps the layout in a centred BnDialog that reports clicks on the confirm and cancel views back
 * to this object. show() opens the dialog, and a confirm click sends a broadcast.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.util.templibrary.Common.lifecycle.LifeCycleComponent;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;

/**
 * 显示直播申请结果
 */
public class DVDZBApplyShowResultCom implements LifeCycleComponent, OnBnDialogViewClickListener {
	private Context mContext;
	private View parentView;
	/**
	 * Set once by initView: 1 for a "1" result, 0 for "0", and -1 for anything else.
	 */
	private int jugeCode = -1;
	private String result;
	private BnDialog disableDialog;

	public DVDZBApplyShowResultCom(@NonNull Activity activity, String result) {
		// The application context is kept for string lookup and the broadcast, while the dialog
		// itself is bound to the activity.
		this.mContext = activity.getApplicationContext();
		this.result = result;
		// Inflated before initView, because initView reads its text views from this layout.
		parentView = LayoutInflater.from(activity).inflate(R.layout.dvdzb_show_apply_layout, null);
		initView();
		disableDialog = new BnDialog.Builder()
				.bindContext(activity)
				.bindOnClickListener(this, R.id.tv_push_apply_confirm, R.id.tv_push_apply_cancel)
				.setThemeId(R.style.BnDialog_DefaultDialog_FullScreen_Pop_disable)
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.setGravity(Gravity.CENTER)
				.bindContentView(parentView)
				.create();
	}

	private void initView() {
		if (parentView != null) {
			TextView confirmTextView = parentView.findViewById(R.id.tv_push_apply_confirm);
			TextView contentTextView = parentView.findViewById(R.id.tv_push_vlive_content);
			// For example, "1" gives 1 and the success texts, while "2" or null gives -1, which
			// leaves the layout's own texts in place.
			jugeCode = jugeParams();
			if (jugeCode == 1) {
				confirmTextView.setText("开始直播");
				contentTextView.setText(mContext.getString(R.string.live_apply_success));
			}else if (jugeCode == 0){
				confirmTextView.setText("重新填写");
				contentTextView.setText(mContext.getString(R.string.live_apply_fails));
			}
		}

	}

	public void show(){
		// With a null result the dialog never opens. An unknown value such as "2" still opens it,
		// with the layout's default texts.
		if(disableDialog != null && result != null){
			disableDialog.show();
		}
	}



	private int jugeParams() {
		// This is an exact string match, so values such as " 1" or "01" fall through to -1.
		if (result != null && result .equals("1")) {
			return 1;
		}else if (result != null && result.equals("0")){
			return 0;
		}
		return -1;
	}


	@Override
	public boolean onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_push_apply_confirm:
				// The same broadcast is sent whether the result was success or failure. Any
				// receiver that matches this action and category acts on it.
				Intent intent = new Intent().setAction("com.pririfen.seller.intent.ACTION_APPLY_VIDEO").addCategory("main.pririfen.seller");
				mContext.sendBroadcast(intent);
				break;
		}
		// Returns true for every bound id, including the cancel view, which has no case here.
		return true;
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onBecomesTotallyInvisible() {

	}

	@Override
	public void onBecomesVisibleFromTotallyInvisible() {

	}

	@Override
	public void onBecomesVisible() {

	}

	@Override
	public void onBecomesPartiallyInvisible() {

	}
}
