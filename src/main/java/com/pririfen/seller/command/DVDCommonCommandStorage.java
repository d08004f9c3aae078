/*
 * Picks a storage directory for commands: the app's external files dir from API 19 on, else the
 * shared external storage root.
 */
package com.pririfen.seller.command;

import android.os.Build;
import android.os.Environment;

import com.pririfen.seller.global.EssentialManager;

import java.io.File;

class DVDCommonCommandStorage {
    private DVDCommonCommandStorage() {
    }

    static File getStorageDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // getExternalFilesDir can return null when external storage is unavailable.
            return EssentialManager.getContext().getExternalFilesDir("");
        }
        return Environment.getExternalStorageDirectory();
    }
}
