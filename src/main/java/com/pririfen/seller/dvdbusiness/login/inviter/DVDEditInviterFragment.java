/*
 * Screen for replacing an existing inviter; it follows the same check-then-save flow as the add
 * screen and differs only in its hint and button text. Checking shows the found inviter's picture
 * and name, and the controller refuses to save text that was not checked first.
 */
package com.pririfen.seller.dvdbusiness.login.inviter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;

public class DVDEditInviterFragment extends AbstractInviterFragment{

    @Override
    public void setInviteHeadImage(String inviterUrl) {
        // A null or empty URL clears the image by loading null.
        headImage.loadBitmap(TextUtils.isEmpty(inviterUrl) ? null : Uri.parse(inviterUrl));

    }

    @Override
    public void showInviteBody() {
        bodyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setInviteName(String inviterName) {
        shopNameText.setText(inviterName);
    }

    @Override
    public void setUserHeadImage(String userUrl) {

    }

    @Override
    public void setUserName(String userName) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_inviter_button:
                String mobile = mobileEdit.getText().toString().trim();
                // Blank input shows the edit hint as a toast and never reaches the controller.
                if (mobile.length() <= 0) {
                    ToastUtils.showLong(editTipText.getText().toString());
                    break;
                }
                if (controller != null) {
                    controller.editInviter(mobile);
                }
                break;
            case R.id.tv_inviter_mobile_check:
                // The same trimmed text must be sent again on save, since editInviter compares it
                // with the checked value.
                String inviteCode = mobileEdit.getText().toString().trim();
                if (controller != null){
                    controller.checkInviter(inviteCode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.editTipText.setText(R.string.inviter_edit_tip);
        this.buttonText.setText(R.string.inviter_edit);
        this.addTipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEndTime(String endTime) {
    }
}
