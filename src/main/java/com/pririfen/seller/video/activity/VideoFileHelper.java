/*
 * Returns the directory for video files: the app's external files directory on KitKat and later,
 * otherwise the legacy directory from DVDZBLiveVideoCreatorActivity.
 */
package com.pririfen.seller.video.activity;

import android.os.Build;

import com.pririfen.seller.global.EssentialManager;

import java.io.File;

class VideoFileHelper {
    static File getVideoDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return EssentialManager.getContext().getExternalFilesDir("");
        } else {
            return DVDZBLiveVideoCreatorActivity.getLegacyVideoDir();
        }
    }
}
