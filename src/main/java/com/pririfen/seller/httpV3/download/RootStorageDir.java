/*
 * Base directory for downloads: getExternalFilesDir with an empty type from KITKAT on, otherwise
 * the shared external storage root.
 */
package com.pririfen.seller.httpV3.download;

import android.os.Build;
import android.os.Environment;

import com.pririfen.seller.global.EssentialManager;

import java.io.File;

class RootStorageDir {
    static File getRootDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                EssentialManager.getContext().getExternalFilesDir("")
                : Environment.getExternalStorageDirectory();
    }
}
