/*
 * A click asks for the CAMERA permission and passes along a CameraPermissionCallback holding this
 * listener and the clicked view, which carry on the camera flow.
 */
package com.pririfen.seller.im.group.layout;

import android.Manifest;
import android.view.View;

import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.application.CommonApplication;

class CameraClickListener implements View.OnClickListener {

    final GroupChatMessageInputLayout inputLayout;

    CameraClickListener(GroupChatMessageInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public void onClick(View v) {
        // The clicked view stays unclickable until a permission or camera-result callback turns it
        // back on, so repeat taps are ignored meanwhile.
        v.setClickable(false);
        PermissionManager pManager = PermissionManager.getInstance(CommonApplication.getApp()
                .getApplicationContext());
        PermissionRequest.PermissionRequestBuilder rBuilder = new PermissionRequest.PermissionRequestBuilder();
        rBuilder.addPermission(Manifest.permission.CAMERA);
        pManager.requestPermission(rBuilder.build(), new CameraPermissionCallback(this, v));
    }
}
