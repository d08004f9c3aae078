/*
 * Finishes the camera flow: whatever the outcome it makes the clicked view clickable again, and on
 * RESULT_OK it reports the captured file path to the input layout's listener.
 */
package com.pririfen.seller.im.group.layout;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.bridge.BridgeManager;

import java.io.File;
import java.util.ArrayList;

class CameraResultListener implements BridgeManager.BridgeCallback {
    final CameraPermissionCallback permissionCallback;
    final File file;

    CameraResultListener(CameraPermissionCallback permissionCallback, File file) {
        this.permissionCallback = permissionCallback;
        this.file = file;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("GroupChatMessageInput", "onReceivedResult: resultCode=" + resultCode);
        }
        permissionCallback.view.setClickable(true);
        // A missing listener drops the photo silently; the single path is wrapped in a list so
        // camera and gallery picks share onImagesSelected.
        if (resultCode == Activity.RESULT_OK && permissionCallback.clickListener
                .inputLayout.inputListener != null) {
            final ArrayList<String> images = new ArrayList<>();
            images.add(file.getAbsolutePath());
            permissionCallback.clickListener
                    .inputLayout.inputListener.onImagesSelected(images);
        }
    }

    /**
     * Cancelling still re-enables the view, or the camera button would stay unclickable.
     */
    @Override
    public void onUserCanceled() {
        permissionCallback.view.setClickable(true);
    }
}
