/*
 * Full-screen popup with a single resend row, shown from the bottom of a parent view over a
 * transparent background. showPopupWindow toggles it and sets the host activity window alpha to
 * 0.8 when showing. dismiss restores alpha 1.0. Tapping the row closes the popup and then passes
 * the row id to an optional IPopupWindowOnClick.
 */
package com.pririfen.seller.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.IPopupWindowOnClick;

public class ChatRoomPopupWindow extends PopupWindow implements View.OnClickListener {
	private RelativeLayout mReSendLly;

	private Activity activity;
	private View conentView;
	private IPopupWindowOnClick iPopupWindowOnClick;

	public ChatRoomPopupWindow(@NonNull Activity context) {
		this.activity = context;
		/*加载布局文件*/
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.chat_room_popupwindow, null);
		initView();
		/*装载布局*/
		setContentView(conentView);
		/*设置宽度及高度*/
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体可点击
		setFocusable(true);
		update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);
	}

	private void initView() {
		mReSendLly = conentView.findViewById(R.id.id_chat_reSend_rly);
		mReSendLly.setOnClickListener(this);
	}

	/**
	 * 显示popupWindow
	 */
	public void showPopupWindow(View parent) {
		// A call while the popup is showing closes it instead of showing it again.
		if (!this.isShowing()) {
			// 从底部显示popupwindow
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.alpha = 0.8f;
			activity.getWindow().setAttributes(lp);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			this.dismiss();
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.alpha = 1.0f;
			activity.getWindow().setAttributes(lp);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}

	@Override
	public void dismiss() {
		// The activity window is restored after the popup closes, so every call to dismiss undoes
		// the dimming.
		super.dismiss();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		activity.getWindow().setAttributes(lp);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public void onClick(@NonNull View v) {
		switch (v.getId()) {
			case R.id.id_chat_reSend_rly:
				// The popup is closed and the dimming cleared before the listener is called with
				// the row's id.
				dismiss();
				if (iPopupWindowOnClick != null) {
					iPopupWindowOnClick.popupWindowOnclick(R.id.id_chat_reSend_rly);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Without a listener, tapping the row only closes the popup.
	 */
	public void setIPopupWindowClick(IPopupWindowOnClick iPopupWindowOnClick) {
		this.iPopupWindowOnClick = iPopupWindowOnClick;
	}
}
