/*
 * Reacts to the camera permission answer: on denial it just re-enables the view, and on grant it
 * picks a new JPEG path and launches an image-capture intent through BridgeManager, whose result
 * goes to a CameraResultListener that knows that path.
 */
package com.pririfen.seller.im.group.layout;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.util.bridge.BridgeManager;

import java.io.File;
import java.util.List;

class CameraPermissionCallback implements PermissionCallback {

    final CameraClickListener clickListener;
    final View view;

    CameraPermissionCallback(CameraClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onDenied(List<String> permissions) {
        view.setClickable(true);
    }

    @Override
    public void onGranted() {
        // Without mounted external storage no output file can be made, so the view is re-enabled
        // and a toast is shown.
        if (!FileUtilsKt.isExternalStorageMounted()) {
            view.setClickable(true);
            ToastUtils.showLongResource(R.string.dialog_nosupport_getpicture);
            return;
        }
        final String filename = "pririfen" + File.separator + System
                .currentTimeMillis() + ".jpg";
        final File filePath = new File(StorageDirs.getAudioDir(), filename);
        // Creates the pririfen subfolder; the parent is never null because the file name contains
        // a separator.
        filePath.getParentFile().mkdirs();
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filePath));
        BridgeManager.getInstance().start(clickListener.inputLayout.getContext(), intent, new CameraResultListener(this, filePath));
    }
}
