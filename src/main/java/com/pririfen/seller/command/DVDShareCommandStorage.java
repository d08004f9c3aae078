/*
 * Returns a download directory chosen the same way as in DVDCommonCommandStorage: the app's
 * external files dir on API 19 and up, the shared external root below.
 */
package com.pririfen.seller.command;

import android.os.Build;
import android.os.Environment;

import com.pririfen.seller.global.EssentialManager;

import java.io.File;

class DVDShareCommandStorage {
    /**
     * Private constructor, so the class is used only through its static method.
     */
    private DVDShareCommandStorage(){}

    // API 19 起使用应用专属外部目录
    static File getDownloadDir(){

         return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? EssentialManager.getContext().getExternalFilesDir("") : Environment.getExternalStorageDirectory();
    }
}
