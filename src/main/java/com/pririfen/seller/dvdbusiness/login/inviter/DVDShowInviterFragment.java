/*
 * Read-only screen for the current user's invite record: the controller's user-side setters fill
 * the picture, name and end time, while the inviter-side setters do nothing. The edit button and
 * end time appear only when the controller allows editing, and the button asks the controller to
 * open the edit screen.
 */
package com.pririfen.seller.dvdbusiness.login.inviter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pririfen.seller.R;

public class DVDShowInviterFragment extends AbstractInviterFragment{

    private void updateEditButtonVisibility() {
        // Having no controller counts as not editable, so both views are hidden.
        final boolean showEdit = controller != null && controller.isShowEditButton();
        if (showEdit){
            this.buttonText.setVisibility(View.VISIBLE);
            this.endTimeText.setVisibility(View.VISIBLE);
        }else{
            this.buttonText.setVisibility(View.GONE);
            this.endTimeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEndTime(String endTime) {
        this.endTimeText.setText(endTime);
    }

    @Override
    public void setInviteHeadImage(String inviterUrl) {
    }

    @Override
    public void showInviteBody() {
    }

    @Override
    public void setInviteName(String inviterName) {
    }

    @Override
    public void setUserHeadImage(String userUrl) {
        headImage.loadBitmap(TextUtils.isEmpty(userUrl) ? null : Uri.parse(userUrl));

    }

    @Override
    public void setUserName(String userName) {
        shopNameText.setText(userName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_inviter_button:
                if (controller != null){
                    controller.toEditInviterView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rechecked when the screen is hidden or shown again, for example on return from the edit
        // screen, so the button follows the latest account data.
        updateEditButtonVisibility();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.buttonText.setText(R.string.inviter_edit);
        this.headerLayout.setVisibility(View.GONE);
        this.bodyLayout.setVisibility(View.VISIBLE);
        this.bottomView.setVisibility(View.GONE);
        this.addTipLayout.setVisibility(View.GONE);
        // Enabled directly, since the base class otherwise enables this button only in response to
        // typed text.
        this.buttonText.setEnabled(true);
        updateEditButtonVisibility();
    }
}
