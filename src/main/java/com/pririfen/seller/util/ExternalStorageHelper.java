package com.pririfen.seller.util;

import android.os.Build;
import android.os.Environment;

import com.pririfen.seller.global.EssentialManager;

import java.io.File;

/**
 * Returns the app's external files directory, or the shared external storage directory below API 19.
 */
class ExternalStorageHelper {
    /**
     * The KitKat-and-later path may return null when external storage is unavailable, so callers
     * must handle null.
     */
    static File getStorageDir() {
        File storageDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            storageDir = EssentialManager.getContext().getExternalFilesDir("");
        } else {
            storageDir = Environment.getExternalStorageDirectory();
        }
        return storageDir;
    }
}
