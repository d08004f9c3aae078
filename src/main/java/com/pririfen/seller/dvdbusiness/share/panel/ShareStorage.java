/*
 * Picks the base directory for shared files: the app's external files directory on KitKat and
 * newer, otherwise the external storage root.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.os.Build;
import android.os.Environment;

import com.pririfen.seller.global.EssentialManager;

import java.io.File;

class ShareStorage {
    static File getShareDirectory() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                EssentialManager.getContext().getExternalFilesDir("") :
                Environment.getExternalStorageDirectory();
    }
}
