package com.pririfen.seller.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.pririfen.seller.global.EssentialManager;

import java.io.File;

/**
 * On KitKat and later this uses the app's external files directory; older versions use the
 * shared external storage.
 */
class DownloadDirs {
    static File getStorageDir() {
        // KITKAT 及以上使用应用专属外部目录
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Context context = EssentialManager.getContext();
            return context.getExternalFilesDir("");
        } else {
            return Environment.getExternalStorageDirectory();
        }
    }
}
