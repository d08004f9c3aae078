/*
 * Picks the root directory for cached files: the app's external files directory on KitKat and
 * newer, otherwise the external storage root.
 */
package com.pririfen.seller.util.cache;

import android.os.Build;
import android.os.Environment;

import com.pririfen.seller.global.EssentialManager;

import java.io.File;

class CacheDirs {
    static File getPrimaryCacheDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                EssentialManager.getContext().getExternalFilesDir("") : Environment.getExternalStorageDirectory();
    }
}
