/*
 * Extends the user card so its right button mutes or unmutes the shown user in the live room. When
 * the user is already muted, a click sends the unmute request at once; otherwise a second bottom
 * dialog offers two mute choices and a cancel. A successful request flips the user's disable flag,
 * broadcasts a matching message through messageSender and refreshes the right button's label.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.httpV3.model.user.DVDUserDetailData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.model.CropRect;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.message.DVDZBAllowedSendMsg;
import com.pririfen.seller.video.model.message.DVDZBDisableSendMsg;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

public class DisableUserCardDialog extends LiveUserCardDialog {
    /**
     * Second bottom sheet holding the two mute choices and cancel. Its clicks come back to onClick
     * in this class, because the builder registers this object as the listener.
     */
    private ConfigDialog disableDialog;

    /**
     * Same object as the base liveData, kept so requestDisable can read the live id.
     */
    private DVDVLiveCreateData liveData2;

    public DisableUserCardDialog(Activity activity, DVDVLiveCreateData liveData) {
        super(activity, liveData);
        activity.getApplicationContext();
        liveData2 = liveData;
        ConfigDialog.Builder builder = new ConfigDialog.Builder();
        builder.context(activity);
        builder.setClickListener(this, R.id.tv_broaduser_disable_always,
                R.id.tv_broaduser_disable_that, R.id.tv_broaduser_disable_cancel);
        builder.theme(R.style.BnDialog_DefaultDialog_FullScreen_Pop_disable);
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        builder.gravity(Gravity.BOTTOM);
        builder.layoutId(R.layout.dialog_livevideo_disable);
        disableDialog = builder.build();

    }

    /**
     * Sends the unmute notice with the user id converted to a string; nothing is sent until
     * setMessageSender has been called.
     */
    private void sendCancelDisableMsg(DVDUserDetailData user) {
        if (messageSender != null) {
            DVDZBUserInfo userInfo = new DVDZBUserInfo(String.valueOf(user.getUserId()), user.getUserName(), user.getHeadImage());
            DVDZBAllowedSendMsg msg = new DVDZBAllowedSendMsg("RC_CANCELDISABLE");
            msg.setAllowedUserInfo(userInfo);
            messageSender.onHandle(msg, 0);

        }
    }

    private void sendDisableMsg(DVDUserDetailData user) {
        if (messageSender != null) {
            DVDZBUserInfo userInfo = new DVDZBUserInfo(String.valueOf(user.getUserId()), user.getUserName(), user.getHeadImage());
            DVDZBDisableSendMsg msg = new DVDZBDisableSendMsg("RC_DISABLEMSG");
            msg.setDisableUserInfo(userInfo);
            messageSender.onHandle(msg, 0);
        }
    }


    /**
     * Sends the type together with the live id, the live owner's user id and the target user id,
     * so userDetail must already be loaded by show(). Types 1 and 2 mark the user disabled and
     * send RC_DISABLEMSG; type 3 clears the flag and sends RC_CANCELDISABLE. Only a value of 1
     * counts as success. Any other value, and onLoading(true), show the failure toast without
     * changing state.
     */
    private void requestDisable(DVDVLiveCreateData liveData, final int disableType) {
        CropRect disableBody =
                new CropRect(disableType, liveData2.getLiveId(), liveData.getUserId(),
                        userDetail.getUserId());
        LiveApi.getInstance().disableSendMessage(disableBody, new StartCallback<VLiveCommonValueData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(VLiveCommonValueData vLiveCommonValueData) {
                if (vLiveCommonValueData.getValue() == 1) {
                    if (disableType == 3) {
                        userDetail.setIsDisable(false);
                        sendCancelDisableMsg(userDetail);
                    } else {
                        userDetail.setIsDisable(true);
                        sendDisableMsg(userDetail);
                    }
                    updateDisableText(rightButton, userDetail);
                } else {
                    ToastUtils.showLong("禁言失败,请重新禁言");
                }
            }

            @Override
            public void onLoading(boolean b) {
                if (b) {
                    ToastUtils.showLong("禁言失败,请重新禁言");
                }
            }
        });
    }

    @Override
    protected void onRightButtonClick(View v) {
        // Branches on the locally cached flag, which requestDisable updates after each success, so
        // the next click goes the other way.
        if (userDetail.isDisable()) {
            requestDisable(getLiveData(), 3);
        } else {
            disableDialog.show();
        }
    }

    @Override
    public boolean onClick(View view) {
        // For card ids the base handling runs first. The base switch matches none of the mute
        // sheet's ids, so it returns true for them. The cancel id has no case here and sends no
        // request.
        boolean onClick = super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_broaduser_disable_always:
                requestDisable(getLiveData(), 1);
                break;
            case R.id.tv_broaduser_disable_that:
                requestDisable(getLiveData(), 2);
                break;
        }
        return onClick;
    }

    @Override
    protected void updateDisableText(TextView v, DVDUserDetailData userDetail) {
        super.updateDisableText(v, userDetail);
    }

    @Override
    public void onDestroy() {
        // Dismisses the mute sheet before the base teardown nulls the card dialog and the
        // activity.
        if (disableDialog != null) {
            disableDialog.dismiss();
        }
        super.onDestroy();
    }
}
