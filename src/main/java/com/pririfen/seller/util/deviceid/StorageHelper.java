/*
 * Chooses external storage directories by Android version and supplies getImei's fallback id. From
 * KitKat on, both directory methods return the app's own external files directory; below it they
 * use the shared public directory or the external storage root. getFallbackId ignores its
 * TelephonyManager argument and returns DeviceAidStore's value.
 */
package com.pririfen.seller.util.deviceid;

import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.permission.DeviceAidStore;

import java.io.File;

class StorageHelper {
    static File getFilesDirByType(String type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return EssentialManager.getContext().getExternalFilesDir(type);
        } else {
            return DeviceIdProvider.getExternalStoragePublicDirectoryOf(type);
        }
    }

    static File getLegacyFilesDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return EssentialManager.getContext().getExternalFilesDir("");
        } else {
            return Environment.getExternalStorageDirectory();
        }
    }

    static String getFallbackId(TelephonyManager mTelephony) {
        return DeviceAidStore.getAid();
    }
}
