/*
 * Adds mute controls to the profile dialog's right button: an unmuted user gets a second bottom
 * sheet offering a permanent or one-session mute, while a muted user is unmuted at once. disable()
 * sends the request with type 1, 2 or 3. On success it updates the cached mute flag, hands a mute
 * or unmute message to the right hand and redraws the button.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.user.DVDUserDetailData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.ui.IRightHand;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.message.DVDZBAllowedSendMsg;
import com.pririfen.seller.video.model.message.DVDZBDisableSendMsg;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.pririfen.seller.video.model.parameter.VLiveDisabledSendMsgPara;

public class DVDZBVLiveBroadAdmin extends DVDZBVLiveBroadUser{
	private BnDialog disableDialog;
	private Context mContext;
	private DVDVLiveCreateData mRoomInfoData;

	public DVDZBVLiveBroadAdmin(@NonNull Activity context, DVDVLiveCreateData mInData) {
		super(context, mInData);
		mContext = context.getApplicationContext();
		mRoomInfoData = mInData;
		// This object also listens to the sheet, so the sheet's three buttons reach onClick
		// alongside the profile dialog's buttons.
		disableDialog = new BnDialog.Builder()
				.bindContext(context)
				.bindOnClickListener(this, R.id.tv_broaduser_disable_always, R.id.tv_broaduser_disable_that, R.id.tv_broaduser_disable_cancel)
				.setThemeId(R.style.BnDialog_DefaultDialog_FullScreen_Pop_disable)
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
				.bindLayoutId(R.layout.dialog_livevideo_disable)
				.create();
	}

	@Override
	protected void resetRightBtn(@NonNull TextView textView, @NonNull DVDUserDetailData data) {
		super.resetRightBtn(textView, data);
	}
	@Override
	protected void onRightBtnClick(View view){
		DVDUserDetailData user =  getUserDetail();
		// Expects show() to have loaded the user detail first.
		if(user.isDisable()){	//已禁言
			disable(getRoomInfo(), 3);
		}else{
			disableDialog.show();
		}
	}
	@Override
	public boolean onClick(@NonNull View view) {
		// The base switch runs first and returns true for the sheet's ids, because they match none
		// of its cases; the cancel button does nothing more here.
		boolean b = super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_broaduser_disable_always://永久禁言
				disable(getRoomInfo(), 1);
				break;
			case R.id.tv_broaduser_disable_that://本次禁言
				disable(getRoomInfo(), 2);
				break;

		}
		return b;
	}

	private void disable(@NonNull final DVDVLiveCreateData roomInfo, final int type){
		// Sends the live id, the anchor's user id and the id of the user currently shown.
		VLiveDisabledSendMsgPara disPara = new VLiveDisabledSendMsgPara(type, mRoomInfoData.getLiveId(), roomInfo.getUserId(), userDetail.getUserId());
		DVDZBNetManager.newInstance().vLiveDisabledSendMsg(disPara, new IOnResultView<VLiveCommonValueData>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onResult(@NonNull VLiveCommonValueData valueData) {
				// Only a value of 1 counts as success; the flag is changed before resetRightBtn
				// reads it.
				if(valueData.getValue() == 1){
					if (type == 3){
						userDetail.setIsDisable(false);
						postAllowed(userDetail);
					}else{
						userDetail.setIsDisable(true);
						postDisalbe(userDetail);
					}
					resetRightBtn(tvBroaduserRightbtn, userDetail);
				}else {
					DVDToastUtil.toastLong("禁言失败,请重新禁言");
				}
			}

			@Override
			public void onFinish(boolean hasError) {
				// A transport error shows the same toast as a non-1 result.
				if (hasError)
					DVDToastUtil.toastLong("禁言失败,请重新禁言");
			}
		});
	}
	/**
	 * Nothing is posted when no right hand is set; postDisalbe builds the same user info under the
	 * mute message type.
	 */
	private void postAllowed(DVDUserDetailData entity){
		IRightHand hand = getRightHand();
		if(null != hand){
			DVDZBUserInfo user = new DVDZBUserInfo(String.valueOf(entity.getUserId()), entity.getUserName(), entity.getHeadImage());
			DVDZBAllowedSendMsg msg = new DVDZBAllowedSendMsg("RC_CANCELDISABLE");
			msg.setAllowedUserInfo(user);
			hand.onHandle(msg, 0);
		}
	}
	private void postDisalbe(@NonNull DVDUserDetailData entity){
		IRightHand hand = getRightHand();
		if(null != hand){
			DVDZBUserInfo user = new DVDZBUserInfo(String.valueOf(entity.getUserId()), entity.getUserName(), entity.getHeadImage());
			DVDZBDisableSendMsg msg = new DVDZBDisableSendMsg("RC_DISABLEMSG");
			msg.setDisableUserInfo(user);
			hand.onHandle(msg, 0);
		}
	}

	@Override
	public void onDestroy() {
		// The sheet closes before the base class closes the profile dialog and clears its
		// references.
		if (null != disableDialog) {
			disableDialog.dismiss();
		}
		super.onDestroy();
	}
}
