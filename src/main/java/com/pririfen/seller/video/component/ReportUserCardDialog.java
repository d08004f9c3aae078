/*
 * Turns the user card's right button into a report action. A click opens a confirm dialog, and
 * confirming sends a report on the shown user in this live through LiveApi. reportCallback then
 * shows a toast with the outcome. The right button's label is fixed, whatever the user's disable
 * state.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.httpV3.model.user.DVDUserDetailData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.util.templibrary.Window.DialogHelper;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;

public class ReportUserCardDialog extends LiveUserCardDialog {
    private ConfigDialog reportDialog;

    public ReportUserCardDialog(Activity activity, final DVDVLiveCreateData liveData) {
        super(activity, liveData);
        reportDialog = DialogHelper.createConfirmDialogWithCallback(activity, "确定举报？", "TA 一定是有做出格的事啦！", "取消", "确定", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                // Reads userDetail at confirm time, so the card's details must be loaded by then.
                LiveApi.getInstance().reportUser(liveData.getLiveId(), userDetail.getUserId(), reportCallback);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Initialised before the constructor body runs, and read only when the user confirms. A value
     * of 1 counts as success. The name is left blank if userDetail has been cleared by a newer
     * load.
     */
    StartCallback<VLiveCommonValueData> reportCallback = new StartCallback<VLiveCommonValueData>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResult(VLiveCommonValueData vLiveCommonValueData) {
            if (vLiveCommonValueData.getValue() == 1) {

                ToastUtils.showLong("你举报了" + (userDetail == null ? "" : userDetail.getUserName()));
            } else {
                ToastUtils.showLong("举报失败");
            }
        }

        @Override
        public void onLoading(boolean b) {

        }
    };

    @Override
    protected void onRightButtonClick(View v) {
        reportDialog.show();
    }

    @Override
    protected void updateDisableText(TextView v, DVDUserDetailData userDetail) {
        // Ignores userDetail, so the label is the same for every user.
        v.setText("举报");
        v.setTextColor(0xFF666666);
    }

    @Override
    public void onDestroy() {
        // Dismisses the confirm dialog before the base teardown.
        if (reportDialog != null) {
            reportDialog.dismiss();
        }
        super.onDestroy();
    }
}
