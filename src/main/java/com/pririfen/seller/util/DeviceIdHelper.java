/*
 * Supplies device identifiers for the util package: both getDeviceIdSafe and a Settings.Secure
 * ANDROID_ID read return DeviceAidStore's stored value, while any other setting name is read from
 * Settings.Secure.
 */
package com.pririfen.seller.util;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pririfen.seller.permission.DeviceAidStore;

class DeviceIdHelper {
    static String getDeviceIdSafe(TelephonyManager manager) {
        return DeviceAidStore.getAid();
    }

    static String getSettingValue(ContentResolver contentResolver, String name) {
        if (TextUtils.equals(name, Settings.Secure.ANDROID_ID)) {
            return DeviceAidStore.getAid();
        }
        return Settings.Secure.getString(contentResolver, name);
    }
}
