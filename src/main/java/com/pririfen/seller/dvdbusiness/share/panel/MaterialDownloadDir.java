/*
 * Picks the base folder for material downloads, used by RecordView's video download: the app's
 * external files folder on API 19 and above, otherwise the shared external storage root.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.os.Build;
import android.os.Environment;

import com.pririfen.seller.global.EssentialManager;

import java.io.File;

/**
 * 素材下载目录
 */
class MaterialDownloadDir {

    static File getShareDir() {
        File dir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //外部存储私有目录
             dir = EssentialManager.getContext().getExternalFilesDir("");
        }else {
            dir = Environment.getExternalStorageDirectory();
        }
        return dir;
    }
}
