/*
 * Picks the base directory for audio files: the app's own external files directory on API 19 and
 * above, otherwise the root of external storage.
 */
package com.pririfen.seller.im.group.layout;

import android.os.Build;
import android.os.Environment;

import com.pririfen.seller.global.EssentialManager;

import java.io.File;

class StorageDirs {

    static File getAudioDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File audioDir = EssentialManager.getContext().getExternalFilesDir("");
            return audioDir;
        }
        else {
            File audioDirLegacy = Environment.getExternalStorageDirectory();
            return audioDirLegacy;
        }
    }
}
