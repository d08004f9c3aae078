/*
 * Static helpers for app-wide values: login and session fields in one named SharedPreferences
 * file, first-run flags keyed by the app's version code, intent extras, storage folders, and
 * device or display details. Most preference accessors go through getConfigSP, which opens the
 * file named by getConfigName. That name is read from resources once and kept in a static field
 * that every caller shares. Session key, shop URL and mobile are read from UserContent, not from
 * the file the save methods write. Version lookups go through getPackageInfo.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.ui.content.UserContent;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 一些简单的本地数据的获取或者缓存小技巧
 *
 */
public class LocalUtil {

    /**
     * Filled lazily by getConfigName and kept for the life of the process; null until the first
     * call.
     */
    private static String configName;// 存本地信息时候的配置文件名称

    /**
     * 保存登录信息
     */
    @Deprecated
    public static void saveLoginState(@NonNull Context context, @NonNull UserBean loginBean) {
        // Delegates with isLogin set to true, so the login flag is written as logged in.
        saveLoginState(context, loginBean, true);
    }

    /***
     * save user data to local
     *
     * @param isLogin   login state
     */
    @Deprecated
    public static void saveLoginState(@NonNull Context context, @NonNull UserBean loginBean, boolean isLogin) {
        BLog.log("saveLoginState");
        String configName = getConfigName(context);//配置文件名
        String isloginStr = CommonUtil.getString(context, R.string.config_islogin);
        String lastLoginTimeStr = CommonUtil.getString(context, R.string.config_lastlogintime);
        String isfirstinMainStr = CommonUtil.getString(context, R.string.config_mobile);
        String sesskeyStr = CommonUtil.getString(context, R.string.config_sesskey);
        String shopUrlStr = CommonUtil.getString(context, R.string.config_shopurl);
        String publishStr = context.getString(R.string.config_publish);
        String versionCodeStr = context.getString(R.string.config_versioncode);
        // Stored under the same config_versioncode key that isFirstInAppWithVersionCode reads, so
        // after a login that method reports this build as already seen.
        int versionCode = getVersionCode(context);
        String userIdStr = CommonUtil.getString(context, R.string.config_userid);
        SharedPreferences sp = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread. loginBean.data is dereferenced
        // directly, so it must be non-null. signIn, signInUrl and inviteUserId use literal keys,
        // while the other keys come from string resources, and readers must use the same keys.
        sp.edit()
                .putBoolean(isloginStr, isLogin)
                .putLong(lastLoginTimeStr, System.currentTimeMillis())//保存上次的登录时间
                .putString(sesskeyStr, loginBean.sess_key)
                .putString(isfirstinMainStr, loginBean.data.mobile)
                .putString(shopUrlStr, loginBean.shop_url)
                .putString(userIdStr, loginBean.data.userId)
                .putBoolean(publishStr, loginBean.data.publish)
                .putInt(versionCodeStr, versionCode)
                .putBoolean("signIn", loginBean.data.signIn)
                .putString("signInUrl", loginBean.data.signInUrl)
                .putString("inviteUserId", loginBean.data.inviteUserId)
                .commit();
    }

    @Deprecated
    public static boolean getLoginState(@NonNull Context context) {
        String loginState = CommonUtil.getString(context, R.string.config_islogin);
        // Defaults to false when the flag has never been written.
        return getConfigSP(context).getBoolean(loginState, false);
    }

    @Deprecated
    public static void setLoginState(@NonNull Context context, boolean loginState) {
        String loginKey = CommonUtil.getString(context, R.string.config_islogin);
        getConfigSP(context).edit().putBoolean(loginKey, loginState).commit();
    }

    /**
     * @param context Context
     * @return isFirstTask
     */
    @Deprecated
    public static boolean getIsFirstMain(@NonNull Context context) {
        String key = CommonUtil.getString(context, R.string.config_inmain_isfirst);
        // Defaults to true, so a fresh install reports a first entry until setIsFirstMain(false)
        // is stored.
        return getConfigSP(context).getBoolean(key, true);
    }

    @Deprecated
    public static void setIsFirstMain(@NonNull Context context, boolean isFirstTask) {
        String key = CommonUtil.getString(context, R.string.config_inmain_isfirst);
        getConfigSP(context).edit().putBoolean(key, isFirstTask).commit();
    }

    @Deprecated
    public static boolean getLoginSignIn(@NonNull Context context) {
        // Reads the literal key written by saveLoginState; false if it is absent.
        return getConfigSP(context).getBoolean("signIn", false);
    }

    @Nullable
    @Deprecated
    public static String getLoginSignUrl(@NonNull Context context) {
        // Returns the value saved under signInUrl by saveLoginState, or an empty string if the key
        // is absent.
        return getConfigSP(context).getString("signInUrl", "");
    }

    @Deprecated
    public static String getSessKey(@NonNull Context context) {
        // Reads the in-memory UserContent, not the preferences file written by saveLoginState.
        return UserContent.getUserContent(context).getSessKey();
    }

    @Deprecated
    public static String getShopUrl(@NonNull Context context) {
        return UserContent.getUserContent(context).getShopUrl();
    }

    @Deprecated
    public static String getMobile(@NonNull Context context) {
        UserInformation userInformation = UserContent.getUserContent(context).getUserInformation();
        // Null when UserContent holds no user information yet.
        return userInformation != null ? userInformation.mobile : null;
    }

    @Deprecated
    public static void saveIsFirstInApp(@NonNull Context context, boolean isFirst) {
        String keyIsFirst = context.getString(R.string.config_inapp_isfirst);
        String keyVersionCode = context.getString(R.string.config_versioncode);
        int versionCode = getVersionCode(context);
        // Also records the current version code, so later isFirstInAppWithVersionCode calls return
        // false for this build.
        getConfigSP(context).edit().putBoolean(keyIsFirst, isFirst)
                .putInt(keyVersionCode, versionCode).commit();
    }

    /**
     * 根据version code判读是否是第一次安装并且第一次运行应用程序
     * param needSaveAsFirst 是否需要更新保存的值
     * return 是否是第一次安装并且第一次运行应用程序
     */
    @Deprecated
    public static boolean isFirstInAppWithVersionCode(@NonNull Context context, boolean needSaveAsFirst) {
        String keyVersionCode = context.getString(R.string.config_versioncode);
        int versionCode = getVersionCode(context);
        // -1 marks a version code that was never stored. Example: the first launch of build 12
        // reads -1, and 12 != -1 returns true. If needSaveAsFirst stored 12, the next call returns
        // false until an update changes the code.
        int cacheVersionCode = getConfigSP(context).getInt(keyVersionCode, -1);
        if (needSaveAsFirst) {
            // The write happens before the return, but the comparison uses the value already read,
            // so this call still reports the first run.
            getConfigSP(context).edit()
                    .putInt(keyVersionCode, versionCode).commit();
        }
        return versionCode != cacheVersionCode;
    }


    // 获取当前的版本号
    @Deprecated
    public static String getVersionName(@NonNull Context context) {
        return getPackageInfo(context).versionName;
    }

    // 获取当前的版本号
    @Deprecated
    public static int getVersionCode(@NonNull Context context) {
        return getPackageInfo(context).versionCode;
    }

    @Nullable
    @Deprecated
    private static PackageInfo getPackageInfo(@NonNull Context context) {
        // Stays null if the package manager lookup throws; the exception is only printed.
        PackageInfo packageInfo = null;
        try {
            String pkgName = context.getPackageName();
            packageInfo = context.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    @Nullable
    @Deprecated
    public static String getStringFromConfig(@NonNull Context context, String key) {
        SharedPreferences sharedPreferences = getConfigSP(context);
        // Falls back to an empty string when the key is absent.
        return sharedPreferences.getString(key, "");
    }

    @Deprecated
    public static boolean getBooleanFromConfig(@NonNull Context context, String key) {
        SharedPreferences sharedPreferences = getConfigSP(context);
        return sharedPreferences.getBoolean(key, false);
    }

    @Deprecated
    public static SharedPreferences getConfigSP(@NonNull Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(getConfigName(context), Context.MODE_PRIVATE);
    }

    @Deprecated
    public static String getConfigName(Context context) {
        // The first caller's context resolves the resource; later calls ignore their context.
        if (configName == null) {
            configName = CommonUtil.getString(context, R.string.config_name);
        }
        return configName;
    }

    @Nullable
    @Deprecated
    public static String getSessKeyFromIntent(Intent intent) {
        // Reads the extra stored under the literal key SESSKEY.
        return getStringPostFromIntent(intent, "SESSKEY");
    }

    @Deprecated
    @Nullable
    public static String getStringPostFromIntent(@Nullable Intent intent, String key) {
        String sessKey = null;
        // A null intent or missing extras yields null instead of throwing.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                sessKey = bundle.getString(key);
            }
        }
        return sessKey;
    }

    @Deprecated
    public static boolean getBooleanPostFromIntent(@Nullable Intent intent, String key) {
        boolean sessKey = false;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // false when there is no intent, no extras or no such key.
                sessKey = bundle.getBoolean(key);
            }
        }
        return sessKey;
    }

    @Deprecated
    public static int getIntPostFromIntent(@Nullable Intent intent, String key) {
        int sessKey = 0;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // 0 when there is no intent, no extras or no such key.
                sessKey = bundle.getInt(key, 0);
            }
        }
        return sessKey;
    }


    @Deprecated
    @Nullable
    public static File getFrescoCache(@NonNull Context context) {
        String file1 = "fresco";
        // Prefers a fresco folder under the external app folder. Falls back to the app's internal
        // cache dir when external storage gives no root or the folder could not be created.
        File file = getCatchRoot(context, file1);
        File fileCache = context.getApplicationContext().getCacheDir();
        if (file != null) {
            if (!file.exists()) {
                boolean mkdirs = file.mkdirs();
            }
            // Checked again because mkdirs can fail.
            if (file.exists()) {
                fileCache = file;
            }
        }
        return fileCache;
    }

    /**
     * @param context  Context
     * @param filePath 文件路径目录 如 "download"
     * @param fileName 文件名字
     * @return file
     */
    @Deprecated
    public static File getFilePath(@NonNull Context context, @NonNull String filePath, @NonNull String fileName) {
        File file = getCatchRoot(context, filePath);
        // Null when getCatch found no external root.
        if (file == null) return null;
        File new_file = new File(file, fileName);
        // Creates an empty file if it is missing. On IOException the trace is printed and the File
        // is still returned, even though it may not exist.
        if (!new_file.exists()) {
            try {
                new_file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new_file;

    }

    /**
     * 获取缓存目录
     */
    @Deprecated
    public static File getCatchRoot(@NonNull Context context, @NonNull String filePath) {
        File catchRoot = getCatch(context);
        if (catchRoot == null) {
            return null;
        }
        // The mkdirs result is ignored, so the returned File can point at a folder that does not
        // exist.
        File file = new File(catchRoot, filePath);
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
        }
        return file;
    }

    @Nullable
    @Deprecated
    public static File getCatch() {
        // Uses the application context from the DVDApplicationContext singleton.
        return getCatch(DVDApplicationContext.getInstance().getApplicationContext());
    }

    /**
     * 通过Environment.getExternalStorageDirectory()获取主存储器的路径
     *
     * @return 获取一个应用可以用的路径
     */
    @Nullable
    @Deprecated
    public static File getCatch(@NonNull Context context) {
        File catchRoot = null;
        try {
            // The path is the external storage root plus a folder named after the package. Any
            // exception leaves it null, and nothing is created here.
            catchRoot = Environment.getExternalStorageDirectory();
            if (catchRoot != null) {
                catchRoot = new File(catchRoot, context.getPackageName());
            }
        } catch (Exception e) {
        }
        return catchRoot;
    }

    @NonNull
    @Deprecated
    public static File getPhoneCache(@NonNull Context context, String dir, String name) {
        // Only builds a path under the internal cache dir; neither the folder nor the file is
        // created.
        String path = context.getCacheDir().
                getAbsolutePath() + File.separator + dir + File.separator + name;
        return new File(path);
    }

    @Deprecated
    public static String getUserAgent(@NonNull Context context) {
        // The debug toggle chooses the format string, and the version name fills its argument.
        if (DVDDebugToggle.debugContext) {
            return context.getString(R.string.useragent_debug, LocalUtil.getVersionName(context));
        }
        return context.getString(R.string.useragent, LocalUtil.getVersionName(context));
    }

    @Deprecated
    public static String getDeviceToken(Context context) {
        String deviceToken = StatusBarUtil.getDeviceId(context);
        // Falls back to StatusBarUtil.getDeviceUniqueId when the device id is null or empty.
        if (deviceToken == null || deviceToken.length() == 0) {
            deviceToken = StatusBarUtil.getDeviceUniqueId();
        }
        return deviceToken;
    }

    @Deprecated
    private static String getDeviceId(@NonNull Context context) {
        // TelephonyManager.getDeviceId needs the phone-state permission.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = manager.getDeviceId();
        BLog.log("getDeviceId:" + deviceId);
        return deviceId;
    }

    @Deprecated
    @Nullable
    private static String getMac(@NonNull Context context) {
        String mac = null;
        try {
            // Runs the shell command held in the adb_wlan string resource and keeps only the first
            // output line, trimmed. The result is null if there is no output or the process cannot
            // start.
            String cmd = context.getString(R.string.adb_wlan);
            Process pp = Runtime.getRuntime().exec(
                    cmd);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            while (true) {
                if (line == null) {
                    break;
                }
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        BLog.log("getMac:" + mac);
        return mac;
    }

    @Deprecated
    public static void setNotifyInfor(boolean num, @NonNull Context context, String name) {
        // name is both the preferences file name and the key, so each flag lives in its own file.
        SharedPreferences preferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(name, num);
        editor.commit();
    }

    @Deprecated
    public static boolean getNotifyInfor(@NonNull Context context, String name) {
        boolean num = false;
        SharedPreferences preferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        try {
            // Defaults to true when the flag was never set. false comes back only if false was
            // stored or if reading throws, as when the key holds a non-boolean.
            num = preferences.getBoolean(name, true);
        } catch (Exception e) {

        }
        return num;
    }

    /**
     * Get Screen Width and Height
     *
     * param context Context
     * return int[] -->[0] screen width [1] screen height
     */
    @Deprecated
    public static int[] getScreenWidthAndHeight(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Null when the window service is not available.
        if (windowManager == null) {
            return null;
        }
        int[] ints = new int[2];
        // Width and height in pixels from the default display.
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        ints[0] = width;
        ints[1] = height;
        return ints;
    }

    @Nullable
    @Deprecated
    public static String getNewUserSessKey(@NonNull Context context, @Nullable String defValue) {
        String configName = getConfigName(context);
        // A null default is replaced, so a missing newUserSessKey key yields an empty string.
        if (defValue == null) {
            defValue = "";
        }
        return context.getSharedPreferences(configName, Context.MODE_PRIVATE)
                .getString("newUserSessKey", defValue);
    }

}
