/*
 * Shows a bottom-sheet profile card for a participant in a live room. show() picks which action
 * bar is visible from who is viewed and who is viewing, then requests the user's details. The
 * result is cached in userDetail, and showDialog() fills the views through resetBroad() and opens
 * the sheet. Clicks come back through onClick and are routed to the follow, profile and
 * right-button handlers, the last of which subclasses fill in. Follow results about the anchor are
 * forwarded to the IRightHand set by the owner, and onDestroy() closes the sheet and releases the
 * activity.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.user.DVDUserDetailData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.create.SimpleUserInfo;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.ui.IRightHand;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Common.lifecycle.LifeCycleComponent;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;
import com.pririfen.seller.video.DVDZBActivityStartHelper;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.message.DVDZBAttentionMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.pririfen.seller.video.model.parameter.UserDetailPara;
import com.facebook.drawee.view.SimpleDraweeView;

public class DVDZBVLiveBroadUser  implements LifeCycleComponent, OnBnDialogViewClickListener {
	TextView mIntroTextView;
	/**
	 * isFirstShow guards the one-time width stretch in showDialog(). isMySelf is recomputed by
	 * each show() and keeps the avatar from opening one's own profile page.
	 */
	private boolean isFirstShow = true, isMySelf = true;
	protected final Point screenPoint;
	private DVDVLiveCreateData mRoomInfo;
	@Nullable
	private Activity mContext;
	@Nullable
	private BnDialog mDialog;
	/**
	 * Null from the start of each detail request until its result arrives; the button handlers
	 * read it.
	 */
	@Nullable
	protected DVDUserDetailData userDetail;//用来暂存用户详情
	private View flBroadanchorBottom, flBroaduserBottom;
	private TextView tvBroadanchorBtn, tvLivevideoUsername, tvLivevideoFollow, tvLivevideoFan, tvBroaduserLeftbtn;
	protected TextView tvBroaduserRightbtn;
	private SimpleDraweeView sdvLivevideoHead;
	private ImageView officialIdentityIcon;

	IRightHand rightHand;

	public IRightHand getRightHand() {
		return rightHand;
	}

	public void setRightHand(IRightHand rightHand) {
		this.rightHand = rightHand;
	}

	/**
	 * Sets only screenPoint; the room info, dialog and views stay unset.
	 */
	public DVDZBVLiveBroadUser(Activity activity) {
		screenPoint = StatusBarUtil.getDisplaySize(activity);
	}

	public DVDZBVLiveBroadUser(@NonNull Activity context, @NonNull DVDVLiveCreateData dvdvLiveCreateData) {
		this.mRoomInfo = dvdvLiveCreateData;
		screenPoint = StatusBarUtil.getDisplaySize(context);
		this.mContext = context;
		// The layout is inflated with the application context, while the dialog itself is built on
		// the activity; the listed ids are the clicks delivered to onClick.
		View view = createDialogView(context.getApplicationContext());
		mDialog = new BnDialog.Builder()
				.bindContext(context)
				.bindOnClickListener(this, R.id.iv_livevideo_close, R.id.tv_broaduser_leftbtn, R.id.tv_broaduser_rightbtn, R.id.sdv_livevideo_head, R.id.tv_broadanchor_btn)
				.setThemeId(R.style.BnDialog_DefaultDialog_FullScreen_Pop)
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
				.bindContentView(view)
				.create();
	}

	@Nullable
	protected DVDUserDetailData getUserDetail() {
		return userDetail;
	}

	protected DVDVLiveCreateData getRoomInfo() {
		return mRoomInfo;
	}

	private View createDialogView(Context mContext) {
		// Caches the views that resetBroad() and show() later update.
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_livevideo_broaduser, null);
		flBroadanchorBottom = view.findViewById(R.id.fl_broadanchor_bottom);
		tvBroadanchorBtn = view.findViewById(R.id.tv_broadanchor_btn);

		flBroaduserBottom = view.findViewById(R.id.fl_broaduser_bottom);
		tvLivevideoUsername = (TextView) view.findViewById(R.id.tv_livevideo_username);
		tvLivevideoFan = (TextView) view.findViewById(R.id.tv_livevideo_fan);

		tvLivevideoFollow = (TextView) view.findViewById(R.id.tv_livevideo_follow);
		tvBroaduserLeftbtn = (TextView) view.findViewById(R.id.tv_broaduser_leftbtn);
		tvBroaduserRightbtn = view.findViewById(R.id.tv_broaduser_rightbtn);
		sdvLivevideoHead = view.findViewById(R.id.sdv_livevideo_head);
		officialIdentityIcon = view.findViewById(R.id.official_identity_icon);
		mIntroTextView = view.findViewById(R.id.tv_broadanchor_intro);
		return view;
	}

	@Override
	public boolean onClick(@NonNull View view) {
		switch (view.getId()) {
			case R.id.sdv_livevideo_head: //进入用户主页
				if(!isMySelf)
					onBroadUserClick(view);
				break;
			case R.id.tv_broaduser_leftbtn: //关注
				onLeftBtnClick(view);
				break;
			case R.id.tv_broaduser_rightbtn: //禁言
				onRightBtnClick(view);
				return false;
			case R.id.tv_broadanchor_btn: //关注
				onLeftBtnClick(view);
				break;
		}
		return true;
	}

	protected void onLeftBtnClick(View view) {
		// The current follow state, not the desired one, is sent, and the same value goes into the
		// attention message. The cached detail's follow flag is not updated here, so the labels
		// change only when the detail is loaded again.
		final boolean toType = userDetail.isFollow();
		DVDZBNetManager.newInstance().vLiveFollow(userDetail.getUserId(), toType, new IOnResultView<VLiveCommonValueData>() {
			@Override
			public void onResult(@NonNull VLiveCommonValueData data) {
				if (data.getValue() == 1) {
					// Only a follow change on the room's anchor is broadcast; following any other
					// user posts nothing.
					if(userDetail.getUserId() == mRoomInfo.getUserId()){
						postFollow(userDetail, toType);
					}
				} else {
					DVDToastUtil.toastLong("关注失败,请重新关注");
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish(boolean hasError) {
				if (hasError)
					DVDToastUtil.toastLong("关注失败,请重新关注");
				// The sheet closes after each follow attempt, whether it failed or not.
				if (null != mDialog) {
					mDialog.dismiss();
				}
			}
		});
	}

	private void postFollow(DVDUserDetailData entity, boolean isFollow){
		IRightHand hand = getRightHand();
		if(null != hand){
			DVDZBUserInfo user = new DVDZBUserInfo(entity.getUserId(), entity.getUserName(), entity.getHeadImage());
			DVDZBAttentionMessage attentionMsg = new DVDZBAttentionMessage(user, isFollow);
			// Code 0 goes with isFollow true and 1 with false, matching the flag sent to the
			// server.
			hand.onHandle(attentionMsg, isFollow ? 0 : 1);
		}
	}

	protected void onRightBtnClick(View view) {
	}

	protected void onBroadUserClick(View view) {
		if (null != userDetail) {
			// Opens the profile page through the activity with request code 10000; without a
			// loaded detail, only an error toast appears.
			DVDZBActivityStartHelper.openUserIndexForResult(mContext, String.valueOf(userDetail.getUserId()), 10000);
		}else
			DVDToastUtil.toastLong(R.string.global_error_msg_for_params);
	}

	private boolean isMyself(@NonNull SimpleUserInfo simpleUserInfo) {
		String id = UserLocalData.getInstance().getCurrentUserId();
		// Ids are compared as strings, so a missing current user id never matches.
		return String.valueOf(simpleUserInfo.getUserId()).equals(id);
	}

	private boolean isAnchorSelef() {
		String id = UserLocalData.getInstance().getCurrentUserId();
		return String.valueOf(mRoomInfo.getUserId()).equals(id);
	}


	public void show(@Nullable SimpleUserInfo simpleUserInfo) {
		BLog.nLogd(getClass(), "DVDZBVLiveBroadUser:show()");
		int userId;
		// No user given means the anchor's card: the anchor viewing their own card gets no action
		// bar, a room user role of 3 gets the anchor bar, and any other viewer gets the user bar.
		if (simpleUserInfo == null) {
			userId = mRoomInfo.getUserId();
			if ((isMySelf = isAnchorSelef())) {
				flBroaduserBottom.setVisibility(View.GONE);
				flBroadanchorBottom.setVisibility(View.GONE);
			} else if (mRoomInfo.getUserRole() == 3) {
				flBroadanchorBottom.setVisibility(View.VISIBLE);
				flBroaduserBottom.setVisibility(View.GONE);
			} else {
				flBroadanchorBottom.setVisibility(View.GONE);
				flBroaduserBottom.setVisibility(View.VISIBLE);
			}
		} else {
			// For any other user only the user bar can show, and it is hidden when viewers open
			// their own card.
			if ((isMySelf = isMyself(simpleUserInfo))) {
				flBroaduserBottom.setVisibility(View.GONE);
				flBroadanchorBottom.setVisibility(View.GONE);
			} else {
				flBroaduserBottom.setVisibility(View.VISIBLE);
				flBroadanchorBottom.setVisibility(View.GONE);
			}
			userId = simpleUserInfo.getUserId();
		}

		// The request carries the live id, the anchor's id and the target id. onStart clears
		// userDetail, so the previous user's detail is not kept while this one loads.
		UserDetailPara detailPara = new UserDetailPara(mRoomInfo.getLiveId(), mRoomInfo.getUserId(), userId);
		DVDZBNetManager.newInstance().vLiveUserDetail(detailPara, new IOnResultView<DVDUserDetailData>() {
			@Override
			public void onResult(@NonNull DVDUserDetailData userDetailData) {
				userDetail = userDetailData;
				showDialog(userDetailData);
			}

			@Override
			public void onStart() {
				userDetail = null;
			}

			@Override
			public void onFinish(boolean hasError) {
			}
		});
	}

	private void resetBottom(View view, DVDUserDetailData data) {

	}

	protected void resetLetBtn(@NonNull TextView textView, @NonNull DVDUserDetailData data) {
		// In the user bar a followed state is grey and an unfollowed one pink; resetAnchorBtn uses
		// the opposite colours.
		if (data.isFollow()) {
			textView.setText("已关注");
			textView.setTextColor(0xff666666);
		} else {
			textView.setText("关注");
			textView.setTextColor(0xffff4a7d);
		}
	}

	protected void resetAnchorBtn(@NonNull TextView textView, @NonNull DVDUserDetailData data) {
		if (data.isFollow()) {
			textView.setText("已关注");
			textView.setTextColor(0xffff4a7d);
		} else {
			textView.setText("关注");
			textView.setTextColor(0xff666666);
		}
	}

	protected void resetRightBtn(@NonNull TextView textView, @NonNull DVDUserDetailData data) {
		if (data.isDisable()) {
			textView.setText("已禁言");
			textView.setTextColor(0xffff4a7d);
		} else {
			textView.setText("禁言");
			textView.setTextColor(0xff666666);
		}
	}

	public void resetBroad(@NonNull DVDUserDetailData userDetailData) {
		resetBottom(flBroaduserBottom, userDetailData);
		resetLetBtn(tvBroaduserLeftbtn, userDetailData);
		resetRightBtn(tvBroaduserRightbtn, userDetailData);
		resetAnchorBtn(tvBroadanchorBtn, userDetailData);
		if (userDetailData.getVerify() == 1) {
			officialIdentityIcon.setVisibility(View.VISIBLE);
		} else {
			officialIdentityIcon.setVisibility(View.GONE);
		}

		int follows = userDetailData.getFollowNum();
		int fans = userDetailData.getFansNum();
		String followText = null;
		String fanText = null;
		// Counts of 10000 or more are shown in units of ten thousand, truncated to one decimal by
		// integer division before the float step. For example, 12345 / 1000 = 12, then 12.0 / 10 =
		// 1.2, giving 1.2 with the unit, while 9999 stays a plain count with the person suffix.
		if (follows / 10000 > 0) {
			followText = String.valueOf(1.0f * (follows / 1000) / 10) + "万";
		} else {
			followText = String.valueOf(follows) + "人";
		}
		if (fans / 10000 > 0) {
			fanText = String.valueOf(1.0f * (fans / 1000) / 10) + "万";
		} else {
			fanText = String.valueOf(fans) + "人";
		}
		tvLivevideoFollow.setText(followText);
		tvLivevideoFan.setText(fanText);
		tvLivevideoUsername.setText(userDetailData.getUserName());
		String headUrl = userDetailData.getHeadImage();
		// Clearing the image first keeps the previous user's avatar from lingering when the new
		// URL is empty.
		sdvLivevideoHead.setImageURI("");
		if (!TextUtils.isEmpty(headUrl)) {
			sdvLivevideoHead.setImageURI(Uri.parse(headUrl));
		}
		if (!TextUtils.isEmpty(userDetailData.getIntro())) {
			mIntroTextView.setText(userDetailData.getIntro());
		} else {
			mIntroTextView.setText("");
		}
	}

	public void showDialog(@NonNull DVDUserDetailData userDetailData) {
		resetBroad(userDetailData);
		if (mDialog != null) {
			mDialog.show();

			// stretch the dialog to the full screen width on first show
			if (isFirstShow && screenPoint.x > 0) {
				// A display width of 0 leaves the flag set, so the stretch is tried again on each
				// later show.
				isFirstShow = false;
				WindowManager.LayoutParams attr = mDialog.getWindow().getAttributes();
				attr.width = screenPoint.x;
				mDialog.getWindow().setAttributes(attr);
			}
		}
	}

	/**
	 * The visibility callbacks do nothing; only onDestroy acts.
	 */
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
		// After this, showDialog() skips the dialog because mDialog is null, and the activity
		// reference is released.
		if (null != mDialog) {
			mDialog.dismiss();
		}
		mDialog = null;
		mContext = null;
	}

}
