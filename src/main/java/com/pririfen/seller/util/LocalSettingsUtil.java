/*
 * Keeps the app's local settings in one private SharedPreferences file, named by getConfigName and
 * reached through a singleton: init must run once before getInstance, which throws until then.
 * Most methods are getter and setter pairs on fixed keys, some suffixed with the current user id
 * from UserLocalData or with the app version name, so each user or version gets its own entry. A
 * few values are held in fields after their first read, so later reads skip the file and only this
 * class's setters keep field and file in step. It also forwards session, shop and mobile lookups
 * to UserLocalData, reads package version info, pulls typed Intent extras and creates folders
 * under external storage.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.httpV3.IntrospectionUtils;
import com.pririfen.seller.httpV3.JSONHandler;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateActionObjData;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 本地配置util
 */
public class LocalSettingsUtil {

    /**
     * Public so other code can name the JPush key prefix; saveJPushRegId and getLastJPushRegId
     * append the version name to it.
     */
    public static final String JPUSH_REG_APP_CONFIG_KEY= "PRE_KEY_APP_JPUSH_REGIST_V7";

    private static final String LOG_TAG = "LocalSettingsUtil";
    //@formatter:off
    private static final String PRE_APP_UPDATE_VERSION              = "PRE_APP_UPDATE_VERSION";
    private static final String STATIC_RESOURCES_VERSION_KEY        = "STATIC_RESOURCES_VERSION_KEY";
    /**
     * Set only by init and never reset, so the Context and preferences chosen by the first init
     * call stay in use for the life of the process.
     */
    private static LocalSettingsUtil instance                      = null;
    private static final String PRE_KEY_VERSION_CODE                = "versioncode";// 保存之前版本标识
    private static final String PRE_KEY_SHOP_URL                    = "shopurl";
    private static final String PRE_KEY_CONFIG                      = "config";
    private static final String PRE_KEY_APP_DEVICE_TOKEN_KEY        = "PRE_KEY_APP_DEVICE_TOKEN_KEY";
    private static final String PRE_KEY_APP_DEVICE_TOKEN_KEY_V1     = "PRE_KEY_APP_DEVICE_TOKEN_KEY_V1";
    private static final String PRE_KEY_APP_SPLASH_AD_INFO_KEY      = "PRE_KEY_APP_SPLASH_AD_INFO_KEY";
    private static final String PRE_KEY_APP_SPLASH_INFO_TIME_KEY    = "PRE_KEY_APP_SPLASH_INFO_TIME_KEY";
    private static final String PRE_KEY_APP_UPDATE_VERSION          = "PRE_KEY_APP_UPDATE_VERSION";
    private static final String PRE_KEY_APP_UPDATE_VERSION_USER_IGNORE_VERSION = "PRE_KEY_APP_UPDATE_VERSION_USER_IGNORE_VERSION";
    private static final String PRE_KEY_CLICK_FROM_OPEN_SHOP_KEY    = "PRE_KEY_CLICK_FROM_OPEN_SHOP_KEY_";
    private static final String PRE_KEY_CLOSE_ACTIVITY              = "PRE_KEY_CLOSE_ACTIVITY";
    private static final String PRE_KEY_ADVERT_TOPBAR_DATA          = "PRE_KEY_ADVERT_TOPBAR_DATA";
    private static final String PRE_KEY_ADVERT_LAYER_DATA           = "PRE_KEY_ADVERT_LAYER_DATA";
    private static final String PRE_KEY_ADVERT_LAYYER_ID            = "PRE_KEY_ADVERT_LAYYER_ID";
    private static final String PRE_KEY_ADVERT_TOPBAR_ID            = "PRE_KEY_ADVERT_TOPBAR_ID";
    private static final String PRE_KEY_ADVERT_SIGN_DATA            = "PRE_KEY_ADVERT_SIGN_DATA";
    private static final String PRE_KEY_BAIDU_LOCATION              = "PRE_KEY_BAIDU_LOCATION";
    private static final String PRE_KEY_REFRESH_ADVERT_DATE         = "PRE_KEY_REFRESH_ADVERT_DATE";
    private static final String PRE_KEY_UPDATE_SHOW_DATE            = "PRE_KEY_UPDATE_SHOW_DATE";
    private static final String PRE_KEY_SHOW_ADVERT_DETE            = "PRE_KEY_SHOW_ADVERT_DETE";
    private static final String PRE_KEY_SHOW_SIGN_WINDOW            = "PRE_KEY_SHOW_SIGN_WINDOW";
    private static final String PRE_KEY_SHOW_SIGN_ING               = "PRE_KEY_SHOW_SIGN_ING";
    private static final String PRE_KEY_PUSH_MESSAGE_COUNT          = "PRE_KEY_PUSH_MESSAGE_COUNT";
    private static final String PRE_KEY_PUSH_MINE_GUIDE             = "PRE_KEY_PUSH_MINE_GUIDE";
    private static final String PRE_KEY_LOCAL_CHECK_ON_SSL_ERROR    = "PRE_KEY_LOCAL_CHECK_ON_SSL_ERROR";
    private static final String PRE_APP_UPDATE_CONSTANTS_VERSION    = "PRE_APP_UPDATE_CONSTANTS_VERSION";
        private static final String STATIC_RESOURCES_KEY                = "STATIC_RESOURCES_KEY";
    private static final String PRE_KEY_SESS_KEY                    = "sess_key";
    private static final String PRE_APP_ICON_VERSION                = "PRE_APP_ICON_VERSION";
    private static final String PRE_APP_ICON_DATA                   = "PRE_APP_ICON_DATA";
    private static final String PRE_PAY_REFRESH_USER_INFO_KEY       = "PAY_REFRESH_USER_INFO_KEY_";
//@formatter:on
    private Context mContext;
    /**
     * The single preferences file behind every key here; apply-based setters update it in memory
     * at once and write to disk in the background.
     */
    private SharedPreferences localSettingsSp;

    // 缓存deviceToken
    private String mDeviceToken;
    /**
     * Screen size as {width, height}, computed once by getScreenWidthAndHeight from mContext.
     */
    private int[] mScreenWidthHeight;
    private LoginStateChangeListener loginStateChangeListener;
    private String localCheckOnSslError;
    /**
     * Holds the same Set reference that was stored or read, so callers of getStaticResources share
     * it.
     */
    private Set<String> staticResDomainSet;
    /**
     * Boxed so that null can mean the count has not yet been read from preferences.
     */
    private Integer pushMessageCount;
    private boolean noNeedStaticRes;

    /**
     * Runs only from init; the Context is kept because getScreenWidthAndHeight needs it later.
     */
    private LocalSettingsUtil(Context context) {
        localSettingsSp = context.getSharedPreferences(getConfigName(), Context.MODE_PRIVATE);
        mContext = context;
    }

    public static LocalSettingsUtil getInstance() {
        if (instance == null) {
            throw new RuntimeException(LocalSettingsUtil.class.getSimpleName() + " has not been initialized!");
        }
        return instance;
    }

    /**
     * A second call with another Context does nothing, because the first instance is kept.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new LocalSettingsUtil(context);
        }
    }

    public boolean isLogin() {
        // 3 表示已登录的访客状态
        return UserLocalData.getInstance().getCurrentVisitorStatus() == 3;
    }

    /**
     * Replaces any listener set before and calls the new one straight away with the current login
     * state, so it starts in step without waiting for a change; passing null just clears it.
     */
    public void loginStatusChanged(LoginStateChangeListener loginStateChangeListener) {
        this.loginStateChangeListener = loginStateChangeListener;
        if (loginStateChangeListener != null) {
            loginStateChangeListener.onChange(isLogin());
        }
    }

    public LoginStateChangeListener getLoginStateChangeListener() {
        return loginStateChangeListener;
    }

    public String getSessKey() {
        return UserLocalData.getInstance().getCurrentSessionKey();
    }

    /**
     * Reads the session key kept in this file under "sess_key", unlike getSessKey, which asks
     * UserLocalData; an empty string comes back when none is stored.
     */
    public String getOldSessionKey() {

        return localSettingsSp.getString(PRE_KEY_SESS_KEY, "");
    }

    public String getShopUrl() {
        return UserLocalData.getInstance().getCurrentShopUrl();
    }

    public String getMobile() {
        return UserLocalData.getInstance().getCurrentMobile(UserLocalData.getInstance().getCurrentUserId());
    }

    public void setStaticResourcesVersion(final String value) {
        localSettingsSp.edit().putString(STATIC_RESOURCES_VERSION_KEY, value).apply();
    }

    /**
     * Defaults to "0" when no version has been stored.
     */
    public String getStaticResourcesVersion() {
        return localSettingsSp.getString(STATIC_RESOURCES_VERSION_KEY, "0");
    }

    public void setPreAppUpdateVersion(final String value) {
        localSettingsSp.edit().putString(PRE_APP_UPDATE_VERSION, value).apply();
    }

    public String getPreAppUpdateVersion() {
        return localSettingsSp.getString(PRE_APP_UPDATE_VERSION, "0");
    }

    public void setPreAppIconVersion(final String value) {
        localSettingsSp.edit().putString(PRE_APP_ICON_VERSION, value).apply();
    }

    public String getPreAppIconVersion() {
        return localSettingsSp.getString(PRE_APP_ICON_VERSION, String.valueOf(0));
    }


    /**
     * Uses commit rather than apply, so the write finishes before returning and the boolean tells
     * whether it reached disk.
     */
    public boolean setPreAppIconData(final String value) {
        return localSettingsSp.edit().putString(PRE_APP_ICON_DATA, value).commit();
    }

    public String getPreAppIconData() {
        return localSettingsSp.getString(PRE_APP_ICON_DATA, null);
    }

    /**
     * Passing null makes putStringSet remove the key; the field then holds null and, with the flag
     * cleared, the next get reads preferences again, finds nothing and sets the flag.
     */
    public void setStaticResources(final Set<String> staticResDomain) {
        localSettingsSp.edit().putStringSet(STATIC_RESOURCES_KEY, staticResDomain).apply();
        staticResDomainSet = staticResDomain;
        noNeedStaticRes = false;
    }

    public Set<String> getStaticResources() {
        // Once the stored set is found missing, this flag makes every later call return null
        // without touching preferences again until setStaticResources stores a new set.
        if (noNeedStaticRes) {
            return null;
        }
        if (staticResDomainSet != null) {
            return staticResDomainSet;
        } else {
            Set<String> ret = localSettingsSp.getStringSet(STATIC_RESOURCES_KEY, null);
            staticResDomainSet = ret;
            if (staticResDomainSet == null) {
                noNeedStaticRes = true;
            }
            return staticResDomainSet;
        }
    }

    /**
     * 保存当期此次进入app(目前的判断规则为 是否同一个版本 如果在程序中进行了升级操作，则认为是第一次进入app)
     */
    public void saveIsFirstInApp() {
        // The version code stored here is what isFirstInAppWithVersionCode compares against.
        final int currentVersionCode = getVersionCode();

        localSettingsSp.edit().putInt(PRE_KEY_VERSION_CODE, currentVersionCode).apply();
    }

    /**
     * 是否第一次进入app(目前的判断规则为 是否同一个版本 如果在程序中进行了升级操作，则认为是第一次进入app)
     *
     * @return return true/false[true：对应versionCode第一次进入，false:对应versionCode不是第一次进入app]
     */
    public boolean isFirstInAppWithVersionCode() {
        // Example: stored 41 and installed 42 gives true until saveIsFirstInApp stores 42, after
        // which it gives false. If nothing is stored the default -1 is compared, and when
        // getVersionCode also falls back to -1 the result is false.
        final int currentVersionCode = getVersionCode();

        final int saveVersion = localSettingsSp.getInt(PRE_KEY_VERSION_CODE, -1);

        if (DVDDebugToggle.DEBUGD) {
            Log.d(LOG_TAG, "curVersionCode " + currentVersionCode + " savedVersionCode " + saveVersion);
        }

        return currentVersionCode != saveVersion;
    }

    public int getVersionCode() {
        PackageInfo pi = getPackageInfo();
        // Returns -1 when getPackageInfo failed and gave null.
        return pi == null ? -1 : pi.versionCode;
    }

    public String getVersionName() {
        PackageInfo pi = getPackageInfo();
        return pi == null ? null : pi.versionName;
    }

    @Nullable
    private PackageInfo getPackageInfo() {
        PackageInfo pi = null;

        try {
            final Context application = DVDApplicationContext.getInstance().getApplicationContext();
            pi = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }

        return pi;
    }

    // --------------------------------------------------------------
    public String getConfigName() {
        // Called from the constructor, so a different value here would switch the whole class to
        // another preferences file.
        return PRE_KEY_CONFIG;
    }

    public String getSessKeyFromIntent(@Nullable final Intent intent) {
        return getStringPostFromIntent(intent, "SESSKEY");
    }

    /**
     * Gives null when the Intent is null, has no extras or lacks the key.
     */
    public String getStringPostFromIntent(@Nullable final Intent intent, final String key) {
        String value = null;
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (null != bundle) {
                value = bundle.getString(key);
            }
        }

        return value;
    }

    public boolean getBooleanPostFromIntent(@Nullable final Intent intent, final String key) {
        // Defaults to false when the Intent is null or has no extras; Bundle.getBoolean also gives
        // false for a missing key.
        boolean value = false;
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (null != bundle) {
                value = bundle.getBoolean(key);
            }
        }

        return value;
    }

    public int getIntPostFromIntent(@Nullable final Intent intent, final String key) {
        // Defaults to 0 both when there are no extras and when the key is missing.
        int value = 0;
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (null != bundle) {
                value = bundle.getInt(key, 0);
            }
        }

        return value;
    }

    /**
     * Null only when getCatch gave null; otherwise the File is returned even if createNewFile
     * fails, because the IOException is only printed.
     */
    public File getFilePath(@NonNull final String path, @NonNull final String fileName) {
        final File root = getCacheRoot(path);
        if (root == null) {
            return null;
        }

        File result = new File(root, fileName);
        if (!result.exists()) {
            try {
                result.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Creates the folder with mkdirs when absent and returns the File whether or not that call
     * succeeded.
     */
    public File getCacheRoot(@NonNull final String dirName) {
        File catche = getCatch();
        if (catche == null) {
            return null;
        }
        File temp = new File(catche, dirName);
        if (!temp.exists()) {
            temp.mkdirs();
        }
        return temp;
    }

    @Nullable
    public File getCatch() {
        File catche = null;
        try {
            catche = Environment.getExternalStorageDirectory();
            if (catche != null) {
                catche = new File(catche,
                    DVDApplicationContext.getInstance().getApplicationContext().getPackageName());
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }
        return catche;
    }

    public String getApiUserAgent() {
        return GlobalConfig.getConfig().getApiUa();
    }

    public String getUserAgent() {
        return GlobalConfig.getConfig().getH5Ua();
    }

    public String getOldDeviceToken() {
        return localSettingsSp.getString(PRE_KEY_APP_DEVICE_TOKEN_KEY, "");

    }

    /*获取设备token*/
    public String getDeviceToken() {
        // Lookup order is the field, then the stored V1 value, then
        // StatusBarUtil.getDeviceUniqueId, then an MD5 of a random UUID plus the current time; an
        // empty string at any step counts as missing.
        String ret;
        if (!TextUtils.isEmpty(mDeviceToken)) {
            ret = mDeviceToken;
        } else {
            ret = localSettingsSp.getString(PRE_KEY_APP_DEVICE_TOKEN_KEY_V1, null);
            if (TextUtils.isEmpty(ret)) {
                ret = StatusBarUtil.getDeviceUniqueId();
                if (TextUtils.isEmpty(ret)) {
                    ret = CryptoUtils.md5(UUID.randomUUID().toString() + System.currentTimeMillis());
                }
            }
            // Written back even when the value came from preferences, so a token made once is
            // stored and reused on later launches.
            localSettingsSp.edit().putString(PRE_KEY_APP_DEVICE_TOKEN_KEY_V1, ret).apply();
            mDeviceToken = ret;
        }

        return ret;
    }

    public void setNotifyInfor(final boolean notify, String key) {

        localSettingsSp.edit().putBoolean(key, notify).apply();
    }

    // 获取通知信息
    public boolean getNotifyInfor(String key) {
        // A key never written reads as true; false comes back only when stored, or when getBoolean
        // throws, for example a ClassCastException because the key holds another type.
        boolean isNotify = false;
        try {
            isNotify = localSettingsSp.getBoolean(key, true);
        } catch (Exception e) {
        }
        return isNotify;

    }

    // 获取屏幕信息
    public int[] getScreenWidthAndHeight() {
        if (mScreenWidthHeight != null) {
            return mScreenWidthHeight;
        }

        // Computed on first call only; later calls return the same array, so any change a caller
        // makes to it, or a later change in screen size, is not picked up.
        final Point point = StatusBarUtil.getScreenSize(mContext);
        mScreenWidthHeight = new int[]{point.x, point.y};
        return mScreenWidthHeight;
    }

    public void setShopUrl(final String shopUrl) {
        localSettingsSp.edit().putString(PRE_KEY_SHOP_URL, shopUrl).apply();
    }

    public void saveJPushRegId(final  String value) {
        // The key ends with the current version name, so after an upgrade getLastJPushRegId
        // returns null until an ID is saved again.
        localSettingsSp.edit().putString(LocalSettingsUtil.JPUSH_REG_APP_CONFIG_KEY + StatusBarUtil.getVersionName(), value).apply();
    }

    public String getLastJPushRegId() {
        return localSettingsSp.getString(LocalSettingsUtil.JPUSH_REG_APP_CONFIG_KEY + StatusBarUtil.getVersionName(), null);
    }

    public void setRefreshUserFlag(boolean flag) {
        // Per-user key: for user id 123 it becomes "PAY_REFRESH_USER_INFO_KEY_123", so switching
        // users reads another flag.
        localSettingsSp.edit().putBoolean(PRE_PAY_REFRESH_USER_INFO_KEY + UserLocalData.getInstance().getCurrentUserId(), flag).apply();
    }

    public boolean isNeedRefreshUser() {
        return localSettingsSp.getBoolean(PRE_PAY_REFRESH_USER_INFO_KEY + UserLocalData.getInstance().getCurrentUserId(), false);
    }

    public int getAddressVersion() {
        return localSettingsSp.getInt("addressVersion", -1);
    }

    public void setAddressVersion(int version) {
        localSettingsSp.edit().putInt("addressVersion", version).apply();
    }

    public String getAddressJson() {
        return localSettingsSp.getString("addressJson", null);
    }

    public boolean setAddressJson(String data) {

        // Like setPreAppIconData, this commits at once and reports whether the write succeeded.
        return localSettingsSp.edit().putString("addressJson", data).commit();
    }

    public void setAppSplashUpdateInfo(String imageInfo) {
        localSettingsSp.edit().putString(PRE_KEY_APP_SPLASH_AD_INFO_KEY, imageInfo).apply();
    }

    public String getAppSplashUpdateInfo() {
        // Defaults to "0" when no splash info has been stored.
        return localSettingsSp.getString(PRE_KEY_APP_SPLASH_AD_INFO_KEY, "0");
    }

    public void setAppUpdateInfoMills() {
        localSettingsSp.edit().putLong(PRE_KEY_APP_SPLASH_INFO_TIME_KEY, System.currentTimeMillis()).apply();
    }

    public boolean isNeedRefreshAppUpdateInfo() {
        final long cur = System.currentTimeMillis();
        final long pre = localSettingsSp.getLong(PRE_KEY_APP_SPLASH_INFO_TIME_KEY, 0);

        // 300000 ms is five minutes. Example: saved at 1000 and now 301001 gives a gap of 300001,
        // so true; a gap of exactly 300000 gives false, as does a negative gap if the clock moved
        // back. A never-saved time of 0 always gives true.
        return pre == 0 || (cur - pre) > 300000;
    }

    public void setFromOpenShop(boolean flag) {
        localSettingsSp.edit().putBoolean(PRE_KEY_CLICK_FROM_OPEN_SHOP_KEY, flag).apply();
    }

    public boolean isFromOpenShop() {
        return localSettingsSp.getBoolean(PRE_KEY_CLICK_FROM_OPEN_SHOP_KEY, false);
    }

    public void setAppUpdateVersion(AppUpdateActionObjData updateVersion) {
        try {
            // The object is turned into a map of String pairs and then JSON, so getAppUpdateData
            // can rebuild it with JSONHandler; reflection errors are logged and leave the old
            // value stored.
            Map<String, String> map = IntrospectionUtils.getParamMapV2(updateVersion);
            JSONObject jsonObject = new JSONObject(map);
            if (DVDDebugToggle.DEBUGD) {
                Log.d(LOG_TAG, "setAppUpdateVersion " + jsonObject.toString());
            }

            localSettingsSp.edit().putString(PRE_KEY_APP_UPDATE_VERSION, jsonObject.toString()).apply();
        } catch (InvocationTargetException | IllegalAccessException e) {
            Log.e(LOG_TAG, "", e);
        }

    }

    /**
     * Returns null whenever JSONHandler.parse throws; the empty string default is what gets parsed
     * when nothing was saved.
     */
    public AppUpdateActionObjData getAppUpdateData() {
        String updateData = localSettingsSp.getString(PRE_KEY_APP_UPDATE_VERSION, "");
        AppUpdateActionObjData parse = null;
        try {
            parse = JSONHandler.parse(updateData, AppUpdateActionObjData.class);
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }

        return parse;
    }

    public void setAppUpdateUserIgnoreVersion(final String version) {
        localSettingsSp.edit().putString(PRE_KEY_APP_UPDATE_VERSION_USER_IGNORE_VERSION, version).apply();
    }

    public String getAppUpdateUserIgnoreVersion() {
        return localSettingsSp.getString(PRE_KEY_APP_UPDATE_VERSION_USER_IGNORE_VERSION, "");
    }

    public void setClose(boolean isClose) {
        localSettingsSp.edit().putBoolean(PRE_KEY_CLOSE_ACTIVITY, isClose).apply();
    }

    public boolean getClose() {
        return localSettingsSp.getBoolean(PRE_KEY_CLOSE_ACTIVITY, false);
    }

    public void setAdvertTopBarDate(String date) {
        localSettingsSp.edit().putString(PRE_KEY_ADVERT_TOPBAR_DATA, date).apply();
    }

    public String getAdvertTopBarDate() {

        return localSettingsSp.getString(PRE_KEY_ADVERT_TOPBAR_DATA, "");
    }

    public void setAdvertLayerDate(String date) {
        localSettingsSp.edit().putString(PRE_KEY_ADVERT_LAYER_DATA, date).apply();
    }

    public String getAdvertLayerDate() {

        return localSettingsSp.getString(PRE_KEY_ADVERT_LAYER_DATA, "");
    }

    public void setAdvertLayerID(String id) {
        localSettingsSp.edit().putString(PRE_KEY_ADVERT_LAYYER_ID, id).apply();
    }

    public String getAdvertLayerID() {

        return localSettingsSp.getString(PRE_KEY_ADVERT_LAYYER_ID, "");
    }

    public void setAdvertTopBarID(String id) {
        localSettingsSp.edit().putString(PRE_KEY_ADVERT_TOPBAR_ID, id).apply();
    }

    public String getAdvertTopBarID() {

        return localSettingsSp.getString(PRE_KEY_ADVERT_TOPBAR_ID, "");
    }

    public void setSignDate(String date) {
        // Key is the prefix, an underscore and the user id, e.g. "PRE_KEY_ADVERT_SIGN_DATA_123"
        // for user 123.
        localSettingsSp.edit().putString(PRE_KEY_ADVERT_SIGN_DATA + "_" + UserLocalData.getInstance().getCurrentUserId(), date).apply();
    }

    public String getSignDate() {

        return localSettingsSp.getString(PRE_KEY_ADVERT_SIGN_DATA + "_" + UserLocalData.getInstance().getCurrentUserId(), "");
    }

    public void setBaiduLocation(String location) {
        localSettingsSp.edit().putString(PRE_KEY_BAIDU_LOCATION, location).apply();
    }

    public String getBaiduLocation() {

        return localSettingsSp.getString(PRE_KEY_BAIDU_LOCATION, "");
    }

    public void setRefreshAdvertDate(long time) {
        localSettingsSp.edit().putLong(PRE_KEY_REFRESH_ADVERT_DATE, time).apply();
    }

    public long getRefreshAdvertDate() {
        return localSettingsSp.getLong(PRE_KEY_REFRESH_ADVERT_DATE, 0);
    }

    public void setUpDateShowTime(String time) {
        localSettingsSp.edit().putString(PRE_KEY_UPDATE_SHOW_DATE, time).apply();
    }

    public String getUpDateShowTime() {

        return localSettingsSp.getString(PRE_KEY_UPDATE_SHOW_DATE, "");
    }

    public void setShowAdvertDate(String time) {
        localSettingsSp.edit().putString(PRE_KEY_SHOW_ADVERT_DETE, time).apply();
    }

    public String getShowAdvertDate() {

        return localSettingsSp.getString(PRE_KEY_SHOW_ADVERT_DETE, "");
    }
    public void setSignWindowDate(String date) {
        // No separator here, unlike setSignDate: user 123 gives "PRE_KEY_SHOW_SIGN_WINDOW123".
        // Keep getSignWindowDate building the same key.
        localSettingsSp.edit().putString(PRE_KEY_SHOW_SIGN_WINDOW + UserLocalData.getInstance().getCurrentUserId(), date).apply();
    }

    public String getSignWindowDate() {

        return localSettingsSp.getString(PRE_KEY_SHOW_SIGN_WINDOW + UserLocalData.getInstance().getCurrentUserId(), "");
    }

    public void setSignShowing(String signShowing) {
        // Same no-separator per-user key scheme as setSignWindowDate.
        localSettingsSp.edit().putString(PRE_KEY_SHOW_SIGN_ING + UserLocalData.getInstance().getCurrentUserId(), signShowing).apply();
    }

    public String getSignShowing() {

        return localSettingsSp.getString(PRE_KEY_SHOW_SIGN_ING + UserLocalData.getInstance().getCurrentUserId(), "");
    }

    public int getPushMessageCount() {
        // Reads preferences once; after that the field answers, kept current by
        // setPushMessageCount.
        if (pushMessageCount == null) {
            pushMessageCount = localSettingsSp.getInt(PRE_KEY_PUSH_MESSAGE_COUNT, 0);
        }
        return pushMessageCount;
    }

    public void setPushMessageCount(int totalNum) {
        // The field is updated first, so a read on any thread right after sees the new count even
        // before apply reaches disk.
        pushMessageCount = totalNum;
        localSettingsSp.edit().putInt(PRE_KEY_PUSH_MESSAGE_COUNT, totalNum).apply();
    }

    public boolean isShowMineGuide() {
        // Defaults to true, so the guide counts as due until setShowGuide(false) is stored.
        return localSettingsSp.getBoolean(PRE_KEY_PUSH_MINE_GUIDE, true);
    }

    public void setShowGuide(boolean isShow) {
        localSettingsSp.edit().putBoolean(PRE_KEY_PUSH_MINE_GUIDE, isShow).apply();
    }

    public String getAppUpdateConstantsVersion() {
        return localSettingsSp.getString(PRE_APP_UPDATE_CONSTANTS_VERSION, String.valueOf(0));
    }

    public void setAppUpdateConstantsVersion(final String value) {
        // Null or empty input is stored as "0", matching the getter's default.
        String result = TextUtils.isEmpty(value) ? String.valueOf(0) : value;
        localSettingsSp.edit().putString(PRE_APP_UPDATE_CONSTANTS_VERSION, result).apply();
    }

    public String getLocalCheckOnSslError() {
        // Null here means not loaded, so while nothing is stored every call reads preferences
        // again.
        if (localCheckOnSslError == null) {
            localCheckOnSslError = localSettingsSp.getString(PRE_KEY_LOCAL_CHECK_ON_SSL_ERROR, null);
        }
        return localCheckOnSslError;
    }

    public void setLocalCheckOnSslError(String localCheckOnSslError) {
        // Null is stored as an empty string, so after any set the field is non-null and the getter
        // stops rereading preferences.
        if (localCheckOnSslError == null) {
            localCheckOnSslError = "";
        }
        localSettingsSp.edit().putString(PRE_KEY_LOCAL_CHECK_ON_SSL_ERROR, localCheckOnSslError).apply();
        this.localCheckOnSslError = localCheckOnSslError;
    }

    /**
     * Given the login state whenever loginStatusChanged registers a listener.
     */
    public interface LoginStateChangeListener {
        void onChange(boolean isLogin);
    }
}
