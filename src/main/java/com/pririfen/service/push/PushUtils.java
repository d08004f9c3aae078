/*
 * Detects the device ROM family and keeps push-related values in the "config" SharedPreferences
 * file. getRomType checks build.prop for MIUI and then EMUI keys, then the ro.build.display.id
 * system property for Flyme. It falls back to the manufacturer name only when reading fails. The
 * JPush token cache key joins a fixed prefix with the current versionName, so each app version
 * starts with no cached token, and the token is uploaded again after an upgrade.
 */
package com.pririfen.service.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.pririfen.common.dvdutils.application.CommonApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class PushUtils {

    /**
     * Package-private values returned by getRomType and compared in PushNotifier's switch.
     * SYS_FLYME and SYS_OTHER both fall to its default branch.
     */
    static final String SYS_FLYME = "sys_flyme";
    static final String SYS_MIUI = "sys_miui";
    static final String SYS_EMUI = "sys_emui";
    static final String SYS_OTHER = "sys_other";

    public static String getJPushRegisterToken() {
        final SharedPreferences sp = CommonApplication.getAppContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // Returns null when nothing is stored. If versionName cannot be read, string concatenation
        // makes the key end in the text "null".
        return sp.getString(PRE_KEY_APP_JPUSH_REGIST_V7 + getAppVersionName(), null);
    }

    private static String getRomDisplayId() {
        // The empty default means a failed lookup yields no Flyme match rather than an exception
        // in getRomType.
        return getSystemProperty("ro.build.display.id", "");
    }

    private static String getPrefsName() {
        return "config";
    }

    private static final String PRE_KEY_APP_JPUSH_REGIST_V7 = "PRE_KEY_APP_JPUSH_REGIST_V7";

    public static String getDeviceToken() {
        final SharedPreferences sp = CommonApplication.getAppContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // Returns "" rather than null when the key is missing.
        return sp.getString("PRE_KEY_APP_DEVICE_TOKEN_KEY", "");
    }

    private static PackageInfo getAppPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pkgManager = context.getPackageManager();
        return pkgManager.getPackageInfo(context.getPackageName(),
                PackageManager.GET_CONFIGURATIONS);
    }

    public static String getRomType() {
        String romType = SYS_OTHER;
        try {
            Properties p = new Properties();
            FileInputStream in = null;
            try {
                in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                p.load(in);
                // MIUI is checked first, so a build carrying both MIUI and EMUI keys is reported
                // as MIUI.
                if (p.getProperty("ro.miui.ui.version.code", null) != null
                        || p.getProperty("ro.miui.ui.version.name", null) != null
                        || p.getProperty("ro.miui.internal.storage", null) != null) {
                    romType = SYS_MIUI;
                } else if (p.getProperty("ro.build.hw_emui_api_level", null) != null
                        || p.getProperty("ro.build.version.emui", null) != null
                        || p.getProperty("ro.confg.hw_systemversion", null) != null) {
                    romType = SYS_EMUI;
                } else if (getRomDisplayId().toLowerCase().contains("flyme")) {
                    romType = SYS_FLYME;
                }
            } finally {
                // Closing in finally releases the stream even when load fails; an IOException from
                // close is also caught below.
                if (in != null) {
                    in.close();
                }
            }
        } catch (final IOException ex) {
            ex.printStackTrace();
            // On this path only the Huawei manufacturer is recognised, so MIUI and Flyme builds
            // are not detected when the read fails.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            if (manufacturer.contains("huawei")) {
                romType = SYS_EMUI;
            }
        }

        return romType;
    }

    /**
     * android.os.SystemProperties is not public API, so its static get is reached by reflection,
     * and the Class passed as receiver is ignored. Any failure returns defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private static String getAppVersionName() {
        // Stays null if the package info cannot be read, and that null ends up in the preference
        // key as "null".
        String versionName = null;
        try {
            versionName = getAppPackageInfo(CommonApplication.getAppContext()).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void saveJPushRegisterToken(String token) {
        final SharedPreferences sp = CommonApplication.getAppContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // Uses the same prefix-plus-versionName key as getJPushRegisterToken, so the two must
        // change together. apply updates the in-memory preferences at once and writes to disk
        // later.
        sp.edit().putString(PRE_KEY_APP_JPUSH_REGIST_V7 + getAppVersionName(), token).apply();
    }


}
