/*
 * Chooses where downloaded videos go: from KitKat on, the root of the app's external files
 * directory, and otherwise the shared external storage root.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist;

import android.os.Build;
import android.os.Environment;

import com.pririfen.seller.global.EssentialManager;

import java.io.File;

class VideoStorage {

    static File getVideoDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return EssentialManager.getContext().getExternalFilesDir("");
        } else {
            return Environment.getExternalStorageDirectory();
        }
    }
}
