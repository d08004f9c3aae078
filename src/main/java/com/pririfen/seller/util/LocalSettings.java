/*
 * Gives one process-wide access point to the app's "config" SharedPreferences, plus values read
 * from other singletons (account, global config, user session) and a few in-memory switches.
 * Callers get the single instance through getInstance, which opens the prefs file on first use;
 * most other methods read or write one key. The push count, the web HTTP DNS switch, the SSL-check
 * string and the screen size are cached in fields on first read. The setters for the first three
 * update both the field and prefs, so cache and file stay in step. Keys for the token, its expiry
 * and player history include the current user id, so each user gets separate entries.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.http.api.ApiJsonParser;
import com.pririfen.seller.http.api.ParamsEncoder;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateActionObjData;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.deviceid.DeviceIdProvider;
import com.pririfen.service.dvdaccount.AccountManager;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LocalSettings {

    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * built object.
     */
    private static volatile LocalSettings instance;
    private SharedPreferences prefs;
    private boolean ready;
    private Context context;
    private DeviceIdProvider deviceIdentity;
    private String deviceId;
    private int[] screenSize;
    /**
     * Null until the first read; after that it holds the count, and setPushMessageCount keeps it
     * in step with prefs.
     */
    private Integer pushMessageCount;
    /**
     * Boxed so that null can mean "not loaded yet"; see isWebHttpDns.
     */
    private Boolean webHttpDns = null;
    /**
     * enabled, ready and flags live only in memory and start from their defaults in each new
     * instance; nothing here writes them to prefs.
     */
    private boolean enabled = true;
    /**
     * Starts with bits 0 and 4 set (1 | 16 = 17); setFlags replaces the whole value rather than
     * adding bits.
     */
    private int flags = 1 << 0 | 1 << 4;
    /**
     * Cache for the SSL-error check string; null means prefs has not been read yet.
     */
    private String localCheckOnSslError;

    private LocalSettings(Context context) {
        // The file name comes from getPrefsName, so values live in the app-private "config" file.
        this.prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        this.context = context;
    }

    public static LocalSettings getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (LocalSettings.class) {
                if (instance == null) {
                    // EssentialManager's context is passed in and used right away by the
                    // constructor to open prefs.
                    instance = new LocalSettings(EssentialManager.getContext());
                }
            }
        }
        return instance;
    }

    // 当前应用的包信息
    private PackageInfo getPackageInfo2() {
        PackageInfo packageInfo = null;
        try {
            // Looks the package up through EssentialManager's app context, not the stored context
            // field.
            Context context = EssentialManager.getInstance().getAppContext();
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 16384);
        } catch (Exception e) {
            Log.e("LocalSettingsUtil", "", e);
        }
        return packageInfo;
    }

    // 推送消息消息的数量
    public int getPushMessageCount() {
        if (pushMessageCount == null) {
            // A missing key reads as 0; once cached, prefs changes made other than through
            // setPushMessageCount are not seen.
            pushMessageCount = prefs.getInt("PRE_KEY_PUSH_MESSAGE_COUNT", 0);
        }
        return pushMessageCount;
    }

    // 屏幕宽高
    public int[] getScreenSize() {
        // Computed once per instance from StatusBarUtil as {x, y}; later calls return the same
        // array object, so a caller that changes it changes the cache.
        if (screenSize != null) {
            return screenSize;
        }
        Point point = StatusBarUtil.getScreenSize(context);
        return screenSize = new int[]{point.x, point.y};
    }

    // session key
    public String getSessionKey() {
        return AccountManager.getInstance().getUserModel().getSessionKey();
    }


    // 当前web版本
    public String getStaticResourcesVersion() {
        // Returns "0" when no version has been stored.
        return prefs.getString("STATIC_RESOURCES_VERSION_KEY", "0");
    }

    public String getSessionKeyFromIntent(Intent intent) {
        return getIntentString(intent, "SESSKEY");
    }

    public String getIntentString(Intent intent, String key) {
        // A null intent, missing extras and a missing key all give null, so callers can't tell
        // these cases apart.
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }

        return bundle.getString(key);
    }

    public String getAppChannel() {
        return GlobalConfig.getInstance().getH5Ua();
    }

    public String getVersionName() {
        PackageInfo pi = getPackageInfo2();
        // Null when the package lookup in getPackageInfo2 failed.
        if (pi == null) {
            return null;
        }
        return pi.versionName;
    }

    public boolean isWebHttpDns() {
        if (webHttpDns == null) {
            // A missing key defaults to true, so this reads as on until setWebHttpDns(false) is
            // stored.
            webHttpDns = prefs.getBoolean("PRE_KEY_WEB_HTTP_DNS", true);
        }
        return webHttpDns;
    }

    public String getXmlyExpires() {
        UserSession userSession = UserSession.getInstance();
        // The key is the prefix plus the user id, e.g. user id "42" reads
        // "PRE_KEY_XMLY_EXPIRES42"; another logged-in user reads a different entry.
        String xmlyExpires = prefs.getString("PRE_KEY_XMLY_EXPIRES" + userSession.getUserId(), null);
        return xmlyExpires;
    }

    public String getXmlyToken() {
        UserSession userSession = UserSession.getInstance();
        return prefs.getString("PRE_KEY_XMLY_TOKEN" + userSession.getUserId(), null);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLoggedIn() {
        return AccountManager.getInstance().isLoggedIn();
    }

    public String getShopUrl() {
        return AccountManager.getInstance().getUserModel().getShopUrl();
    }

    public boolean isSplashExpired() {
        long startTime = prefs.getLong("PRE_KEY_APP_SPLASH_INFO_TIME_KEY", 0);
        // 0 is the default for a missing key, meaning no splash time was ever saved, which counts
        // as expired.
        if (startTime == 0) {
            return true;
        }
        // 5 * 60 * 1000 = 300000 ms, five minutes; the test is strictly greater, so a time saved
        // 300000 ms ago is still fresh and one saved 300001 ms ago is expired.
        if (System.currentTimeMillis() - startTime > 5 * 60 * 1000) {
            return true;
        }
        return false;
    }

    public void setSzyLogin(String szyLogin) {
        prefs.edit().putString("szy_login", szyLogin).apply();
    }

    public String getPlayerHistory(String id) {
        UserSession userSession = UserSession.getInstance();
        // The key joins prefix, user id, "_" and id, e.g. user "7" and id "15" give
        // "PRE_KEY_PLAYER_HISTORY7_15".
        return prefs.getString("PRE_KEY_PLAYER_HISTORY" + userSession.getUserId() + "_" + id, null);
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPlayerHistory(String id, String model) {
        UserSession userSession = UserSession.getInstance();
        // Builds the key exactly as getPlayerHistory does; if either format changes, the getter
        // stops finding saved entries.
        prefs.edit().putString("PRE_KEY_PLAYER_HISTORY" + userSession.getUserId() + "_" + id, model).apply();
    }

    public String getIconVersion() {
        return prefs.getString("PRE_APP_ICON_VERSION_V2", String.valueOf(0));
    }

    public void setDeviceToken(String token) {
        prefs.edit().putString("PRE_KEY_APP_DEVICE_TOKEN_KEY_V1", token).apply();
    }

    public void setPlayerSort(int sortOrder) {
        prefs.edit().putInt("PRE_KEY_PLAYER_SORT", sortOrder).apply();
    }

    public void setXmlyExpires(String xmlyExpires) {
        UserSession userSession = UserSession.getInstance();
        prefs.edit().putString("PRE_KEY_XMLY_EXPIRES" + userSession.getUserId(), xmlyExpires).apply();
    }

    public void setXmlyToken(String xmlyToken) {
        UserSession userSession = UserSession.getInstance();
        prefs.edit().putString("PRE_KEY_XMLY_TOKEN" + userSession.getUserId(), xmlyToken).apply();
    }

    public boolean saveAddressJson(String json) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("addressJson", json);
        // commit writes synchronously and reports whether the write succeeded, unlike the apply
        // calls elsewhere, which write in the background and return nothing.
        return editor.commit();
    }

    public void setAddressVersion(int version) {
        prefs.edit().putInt("addressVersion", version).apply();
    }

    public void setSplashAdInfo(String savedVersion) {
        prefs.edit().putString("PRE_KEY_APP_SPLASH_AD_INFO_KEY", savedVersion).apply();
    }

    public void setUpdateConstantsVersion(String version) {
        // Null or empty becomes "0", the same value getUpdateConstantsVersion returns for a
        // missing key.
        if (TextUtils.isEmpty(version)) {
            version = String.valueOf(0);
        }
        prefs.edit().putString("PRE_APP_UPDATE_CONSTANTS_VERSION", version).apply();
    }

    public void saveSplashTime() {
        // Stamps the current time, which isSplashExpired measures against.
        prefs.edit().putLong("PRE_KEY_APP_SPLASH_INFO_TIME_KEY", System.currentTimeMillis()).apply();
    }

    public String getAddressJson() {
        return prefs.getString("addressJson", null);
    }

    public void setIgnoredUpdateVersion(String version) {
        prefs.edit().putString("PRE_KEY_APP_UPDATE_VERSION_USER_IGNORE_VERSION", version).apply();
    }

    public int getAddressVersion() {
        // Returns -1 when no version has been stored.
        return prefs.getInt("addressVersion", -1);
    }

    // 保存版本更新信息
    public void saveAppUpdateVersion(AppUpdateActionObjData data) {
        try {
            // The update data is flattened to a string map by ParamsEncoder and stored as JSON
            // text; getAppUpdateVersion parses it back with ApiJsonParser.
            Map<String, String> map = ParamsEncoder.toParamMap(data);
            JSONObject jsonObject = new JSONObject(map);
            if (DVDDebugToggle.DEBUGD) {
                Log.d("LocalSettingsUtil", "setAppUpdateVersion " + jsonObject.toString());
            }
            prefs.edit().putString("PRE_KEY_APP_UPDATE_VERSION", jsonObject.toString()).apply();
        } catch (Exception e) {
            Log.e("LocalSettingsUtil", "", e);
        }
    }

    public String getDeviceId() {
        // Returns GlobalConfig's API UA value, not an id from DeviceIdProvider;
        // getDeviceIdentifier is the provider-backed lookup.
        return GlobalConfig.getInstance().getApiUa();
    }

    public void setBaiduLocation(String baiduLocation) {
        prefs.edit().putString("PRE_KEY_BAIDU_LOCATION", baiduLocation).apply();
    }

    public String getSplashAdInfo() {
        return prefs.getString("PRE_KEY_APP_SPLASH_AD_INFO_KEY", "0");
    }

    public void setBaiduLocationH5(String baiduLocation) {
        prefs.edit().putString("PRE_KEY_BAIDU_LOCATION_FOR_H5", baiduLocation).apply();
    }

    public String getUpdateConstantsVersion() {
        return prefs.getString("PRE_APP_UPDATE_CONSTANTS_VERSION", String.valueOf(0));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // 获取版本更新信息
    public AppUpdateActionObjData getAppUpdateVersion() {
        // A missing key yields "", which is still handed to the parser; any exception is logged
        // and the method returns null.
        String jsonStr = prefs.getString("PRE_KEY_APP_UPDATE_VERSION", "");
        try {
            return ApiJsonParser.parseJson(jsonStr, AppUpdateActionObjData.class);
        } catch (Exception e) {
            Log.e("LocalSettingsUtil", "", e);
        }
        return null;
    }

    public void setCloseActivity(boolean close) {
        prefs.edit().putBoolean("PRE_KEY_CLOSE_ACTIVITY", close).apply();
    }

    public String getIgnoredUpdateVersion() {
        return prefs.getString("PRE_KEY_APP_UPDATE_VERSION_USER_IGNORE_VERSION", "");
    }

    public boolean saveHomepageLoadTime(String currentTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PRE_KEY_HOMEPAGE_LOADTIME", currentTime);
        return editor.commit();
    }

    public String getBaiduLocation() {
        return prefs.getString("PRE_KEY_BAIDU_LOCATION", "");
    }

    public void setLocalCheckOnSslError(String localCheckOnSslError) {
        // Null is stored as "" so the cached field becomes non-null and getLocalCheckOnSslError
        // returns it without reading prefs.
        if (localCheckOnSslError == null) {
            localCheckOnSslError = "";
        }
        prefs.edit().putString("PRE_KEY_LOCAL_CHECK_ON_SSL_ERROR", localCheckOnSslError).apply();
        this.localCheckOnSslError = localCheckOnSslError;
    }

    public String getBaiduLocationH5() {
        return prefs.getString("PRE_KEY_BAIDU_LOCATION_FOR_H5", "");
    }

    public void setAppUpdateVersion(String version) {
        prefs.edit().putString("PRE_APP_UPDATE_VERSION", version).apply();
    }

    public String getUpdateVersion() {
        return prefs.getString("PRE_APP_UPDATE_VERSION", "0");
    }

    public File getSubDir(String subDir) {
        File base = getBaseDir();
        // With no base directory, the method returns null and creates nothing.
        if (base == null) {
            return null;
        }
        File file = new File(base, subDir);
        if (!file.exists()) {
            // mkdirs also creates missing parents, so a subDir of "a/b" creates both levels under
            // the base.
            file.mkdirs();
        }
        return file;
    }

    public void setPushMessageCount(int count) {
        // The cache is updated first, so getPushMessageCount sees the new count at once, before
        // apply has written it.
        this.pushMessageCount = count;
        prefs.edit().putInt("PRE_KEY_PUSH_MESSAGE_COUNT", count).apply();
    }

    public File getBaseDir() {
        File externalStorageDir = null;
        try {
            // The helper gives the app's external files dir on API 19 and above and shared
            // external storage below; a folder named after the package is then added under it.
            externalStorageDir = ExternalStorageHelper.getStorageDir();
            if (externalStorageDir != null) {
                externalStorageDir = new File(externalStorageDir, EssentialManager.getInstance().getAppContext().getPackageName());
            }
        } catch (Exception e) {
            // Failures are logged rather than thrown, so callers must handle a null result.
            Log.e("LocalSettingsUtil", "", e);
        }
        return externalStorageDir;
    }

    public void setPushMineGuide(boolean guide) {
        prefs.edit().putBoolean("PRE_KEY_PUSH_MINE_GUIDE", guide).apply();
    }

    public boolean isCloseActivity() {
        return prefs.getBoolean("PRE_KEY_CLOSE_ACTIVITY", false);
    }

    public void setStaticResourcesKeys(Set<String> keys) {
        // Delegates to LocalSettingsUtil's instance; the keys are not written to this class's
        // prefs.
        LocalSettingsUtil.getInstance().setStaticResources(keys);
    }

    public void setStaticResourcesVersion(String version) {
        prefs.edit().putString("STATIC_RESOURCES_VERSION_KEY", version).apply();
    }

    public String getDeviceIdentifier() {
        // The first call creates the provider and keeps its id in deviceId; later calls ask the
        // provider again instead of reading deviceId.
        if (deviceIdentity == null) {
            deviceIdentity = new DeviceIdProvider();
            deviceId = deviceIdentity.getDeviceId();
            return deviceId;
        }
        return this.deviceIdentity.getDeviceId();
    }

    public void setWebHttpDns(boolean dns) {
        this.webHttpDns = dns;
        prefs.edit().putBoolean("PRE_KEY_WEB_HTTP_DNS", dns).apply();
    }

    public String getDeviceToken() {
        return prefs.getString("PRE_KEY_APP_DEVICE_TOKEN_KEY_V1", null);
    }

    public String getHomepageLoadTime() {
        return prefs.getString("PRE_KEY_HOMEPAGE_LOADTIME", null);
    }

    public String getLocalCheckOnSslError() {
        // A missing key leaves the field null, so prefs is read again on each call until a value
        // is set.
        if (localCheckOnSslError == null) {
            this.localCheckOnSslError = prefs.getString("PRE_KEY_LOCAL_CHECK_ON_SSL_ERROR", null);
        }
        return localCheckOnSslError;
    }

    public boolean isReady() {
        return ready;
    }

    public int getFlags() {
        return flags;
    }

    public boolean getBoolean(String name) {
        try {
            // A missing key gives true; a key holding a non-boolean value makes SharedPreferences
            // throw ClassCastException, which becomes false.
            return prefs.getBoolean(name, true);
        } catch (Exception e) {
            return false;
        }
    }

    public String getPrefsName() {
        // The constructor uses this name; changing it opens a different prefs file and hides every
        // value already stored.
        return "config";
    }

    /** The H5 host the app's own links are opened on. */
    public String getHostUrl() {
        return GlobalConfig.getInstance().getBravetimeUrl();
    }
}
