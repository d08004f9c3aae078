/*
 * Returns getExternalFilesDir with an empty type on KITKAT and above, otherwise the shared
 * external storage root; ImageDownloadListener reads it.
 */
package com.pririfen.seller.httpV3.download;

import android.os.Build;
import android.os.Environment;

import com.pririfen.seller.global.EssentialManager;

import java.io.File;

class ImageStorageDir {
    static File getImageDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                EssentialManager.getContext().getExternalFilesDir("")
                : Environment.getExternalStorageDirectory();
    }
}
