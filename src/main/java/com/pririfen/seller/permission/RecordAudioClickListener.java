/*
 * Click wrapper that asks for microphone permission on every click and replays the click on the
 * wrapped listener only if access is granted.
 */
package com.pririfen.seller.permission;

import android.view.View;

import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;

public class RecordAudioClickListener implements View.OnClickListener {

    private final View.OnClickListener delegate;

    public RecordAudioClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
        builder.addPermission("android.permission.RECORD_AUDIO");
        builder.setConfirmText("好的");
        PermissionRequest request = builder.build();
        // The dialog title, message and cancel text are registered for this new request object
        // before the request is sent.
        PermissionDialogConfig.register(request, "授权麦克风权限", "为了方便您能更便捷地和客服进行沟通，请您允许授权", "取消");
        PermissionManager.with(v.getContext()).request(request, new ViewClickPermissionCallback(v, delegate));
    }

}
