/*
 * Replaces the profile dialog's right button with a report action. A click opens a confirmation
 * dialog, and confirming sends a complaint about the displayed user in this live room, with a
 * toast reporting the outcome.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.httpV3.model.user.DVDUserDetailData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;

public class DVDZBVLiveBroadGuest extends DVDZBVLiveBroadUser {
	private BnDialog reportDialog;
	/**
	 * Shared callback for complaint requests; a value of 1 means success, and the name falls back
	 * to empty if the detail has been cleared.
	 */
	@NonNull IOnResultView<VLiveCommonValueData> resultView = new IOnResultView<VLiveCommonValueData>() {
		@Override
		public void onStart() {
		}

		@Override
		public void onResult(@NonNull VLiveCommonValueData valueData) {
			if(valueData.getValue() == 1)
				DVDToastUtil.toastLong("你举报了" + (userDetail == null ? "" : userDetail.getUserName()));
			else
				DVDToastUtil.toastLong("举报失败");
		}

		@Override
		public void onFinish(boolean hasError) {}
	};
	public DVDZBVLiveBroadGuest(@NonNull Activity context, @NonNull final DVDVLiveCreateData dvdvLiveCreateData) {
		super(context, dvdvLiveCreateData);
		reportDialog = BnDialogGenerator.createDefaultDialog(context, "确定举报？", "TA 一定是有做出格的事啦！", "取消", "确定", new BnDialogGenerator.IOnClickListener() {
			@Override
			public void onConfirm() {
				// userDetail is read at the moment of confirmation, so the complaint targets
				// whichever user the profile dialog most recently loaded.
				DVDZBNetManager.newInstance().vLiveComplaints(dvdvLiveCreateData.getLiveId(),userDetail.getUserId(),resultView);
			}

			@Override
			public void onCancel() {

			}
		});
	}

	@Override
	protected void resetRightBtn(@NonNull TextView textView, DVDUserDetailData data) {
		textView.setText("举报");
		textView.setTextColor(0xff666666);
	}

	@Override
	protected void onRightBtnClick(View view) {
		reportDialog.show();
	}

	@Override
	public void onDestroy() {
		if (null != reportDialog) {
			reportDialog.dismiss();
		}
		super.onDestroy();
	}
}
