/*
 * Resolves a named directory such as DIRECTORY_DCIM: the app-specific external one from KITKAT on,
 * otherwise the shared public directory of that name.
 */
package com.pririfen.seller.httpV3.download;

import android.os.Build;
import android.os.Environment;

import com.pririfen.seller.global.EssentialManager;

import java.io.File;

class NamedStorageDir {

    static File getNamedDir(String dirName) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                EssentialManager.getContext().getExternalFilesDir(dirName)
                : Environment.getExternalStoragePublicDirectory(dirName);

    }
}
