/*
 * Holds the app's environment settings (API base URL, domain, native and H5 user agents, bravetime
 * URL) in one lazily created instance backed by a private SharedPreferences file. reload() reads
 * the debug toggle and, only when it is on, the stored environment type and project number. It
 * then builds every host and user agent from a switch on the environment type. The set* methods
 * for debug, environment and project number only write preferences, so the built fields change
 * only on the next reload(). The SSL flags are read from preferences on first access, cached in
 * Boolean fields, and written back by their setters.
 */
package com.pririfen.seller.global;

import com.pririfen.common.dvdhttp.ServerSetting;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.http.call.ClientCallback;

import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.util.StatusBarUtil;

/**
 * 此处配置空间是为了完成单应用APP可切换不同的环境而配置各个不同环境的配置参数
 */
public class GlobalConfig implements ClientCallback {

    /**
     * Static but filled only by reload(), so isDebugEnabled() reports false until getInstance()
     * has built the instance.
     */
    private static boolean debugEnabled;

    /**
     * Keeps the Context given to the constructor, which getInstance() always takes from
     * CommonApplication.getApp().
     */
    @SuppressLint("StaticFieldLeak")
    private static GlobalConfig instance;

    private Context context;

    private final SharedPreferences prefs;

    /**
     * 配置服务器地址
     */
    private String apiBaseUrl = "";

    /**
     * 当前环境的域名
     */
    private String domain = "";

    /**
     * 原生接口请求的用户代理,示例：android.pririfen.com/{版本}
     */
    private String apiUa = "";

    /**
     * H5页面的用户代理
     */
    private String h5Ua = "";


    /**
     * Set only inside reload(); every switch branch assigns it, so it is non-null once
     * construction finishes.
     */
    private String bravetimeUrl;
    /**
     * 当前环境类型: 0 dev, 1 gray, 2 beta(vyohui), 3 app_beta, 其他为正式环境
     */
    private int contextType = 4;

    /**
     * Copies the initial value 4, so reload() falls back to the production branch when no
     * environment type has been stored.
     */
    private int defaultContextType = contextType;

    /**
     * 项目编号,用于非正式环境的dvddomain
     */
    private int projectNum = 1;

    /**
     * Lives in memory only; unlike the SSL flags it is never written to preferences.
     */
    private Boolean pendingFlag = false;

    /**
     * A null value in this and the next three Boolean fields means the preference has not been
     * read yet.
     */
    private Boolean charlesSsl;

    private Boolean dvdSsl;

    private Boolean ignoreSsl;

    private Boolean ignoreSslValue;

    private GlobalConfig(Context context) {
        this.context = context;
        // The preferences file is named after the fully qualified class name, and reload() runs
        // here so every field is built before the instance is returned.
        prefs = context.getSharedPreferences(GlobalConfig.class.getName(), Context.MODE_PRIVATE);
        reload();
    }

    private void loadDebugToggle(){
        debugEnabled = prefs.getBoolean("debugToggle", false);
    }

    /**
     * @return true 开启调试 false 未开启调试
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static GlobalConfig getConfig() {
        return getInstance();
    }

    public static GlobalConfig getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (GlobalConfig.class) {
                if (instance == null) {
                    instance = new GlobalConfig(CommonApplication.getApp());
                }
            }
        }
        return instance;
    }

    /**
     * @return 融云appKey
     */
    public static String getRongAppKey() {
        int context = GlobalConfig.getInstance().getContextType();
        // Only types 1 and 4 get the release key; types 0, 2, 3 and any other stored value get the
        // debug key.
        if (context == 1 || context == 4) {
            return CommonApplication.getApp().getString(R.string.app_key_rong_release);
        } else {
            return CommonApplication.getApp().getString(R.string.app_key_rong_debug);
        }
    }

    @Override
    public String getBravetimeUrl() {
        return bravetimeUrl;
    }

    /** The shop-manage H5 host (s<projectNum>.<domain>) with a trailing slash. */
    public String getBaseShopManegeUrl() {
        return ServerSetting.url("http://s" + projectNum + "." + domain + "/");
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public String getApiUa() {
        return apiUa;
    }


    public int getContextType() {
        return contextType;
    }

    public String getDomain() {
        return domain;
    }

    public String getH5Ua() {
        return h5Ua;
    }


    public int getProjectNum() {
        return projectNum;
    }

    public void reload() {
        loadDebugToggle();
        // With debugging off, the stored choices are ignored and contextType and projectNum keep
        // their in-memory values, which start at 4 and 1.
        if (debugEnabled) {
            contextType = prefs.getInt("contextType", defaultContextType);
            projectNum = prefs.getInt("projectNum", projectNum);
        }
        String version = StatusBarUtil.getVersionName();
        String grayHostUrl;
        String betaHostUrl;
        // Example: contextType 1, projectNum 5 and version "3.2.0" give apiUa
        // "android.pririfen.com/3.2.0/gray/dvddomain=5". The default branch puts only the version
        // into the user agents.
        switch (contextType) {
            case 0:
                domain = "bravetime.net";
                apiBaseUrl = "https://app.bravetime.net/api";
                apiUa = "android.pririfen.com/" + version + "/dev/" + "dvddomain=" + projectNum;
                h5Ua = "android.bravetime.net/" + version + "/dev/" + "dvddomain=" + projectNum;
                bravetimeUrl = "https://bravetime.bravetime.net";
                break;
            case 1:
                domain = "pririfen.com";
                apiBaseUrl = "https://app.pririfen.com/api";
                apiUa = "android.pririfen.com/" + version + "/gray/" + "dvddomain=" + projectNum;
                h5Ua = "android.pririfen.com/" + version + "/gray/" + "dvddomain=" + projectNum;
                grayHostUrl = "http://s" + projectNum + ".pririfen.com/";
                bravetimeUrl = "https://bravetime.pririfen.com";
                break;
            case 2:
                domain = "vyohui.cn";
                apiBaseUrl = "https://app.vyohui.cn/api";
                apiUa = "android.pririfen.com/" + version + "/beta/" + "dvddomain=" + projectNum;
                h5Ua = "android.vyohui.cn/" + version + "/beta/" + "dvddomain=" + projectNum;
                betaHostUrl = "http://s" + projectNum + ".vyohui.cn/";
                bravetimeUrl = "https://bravetime.vyohui.cn";
                break;
            case 3:
                domain = "pririfen.com";
                apiBaseUrl = "https://app_beta.pririfen.com/api";
                apiUa = "android.pririfen.com/" + version + "/" + "dvddomain=" + projectNum;
                h5Ua = "android.pririfen.com/" + version + "/" + "dvddomain=" + projectNum;
                bravetimeUrl = "https://bravetime.pririfen.com";
                break;
            default:
                domain = "pririfen.com";
                apiBaseUrl = "https://app.pririfen.com/api";
                apiUa = "android.pririfen.com/" + version;
                h5Ua = "android.pririfen.com/" + version;
                bravetimeUrl = "https://bravetime.pririfen.com";
        }
        // Only the two full URLs pass through ServerSetting.url, after the switch so every branch
        // is treated alike; domain and the user agents are left as built.
        apiBaseUrl = ServerSetting.url(apiBaseUrl);
        bravetimeUrl = ServerSetting.url(bravetimeUrl);
        if (debugEnabled) {
            Log.i("GlobalConfig", "GlobalConfig: " + this.toString());
        }
    }

    public boolean isCharlesSsl() {
        if (charlesSsl == null) {
            charlesSsl = prefs.getBoolean("charles_ssl", false);
        }
        return charlesSsl;
    }

    public boolean isDvdSsl() {
        if (dvdSsl == null) {
            dvdSsl = prefs.getBoolean("dvd_ssl", true);
        }
        return dvdSsl;
    }

    public boolean isPendingFlag() {
        return pendingFlag;
    }

    public boolean isIgnoreSsl() {
        if (ignoreSsl == null) {
            ignoreSsl = prefs.getBoolean("ignore_ssl", false);
        }
        return ignoreSsl;
    }

    public boolean isIgnoreSslValue() {
        if (ignoreSslValue == null) {
            ignoreSslValue = prefs.getBoolean("ignore_ssl", false);
        }
        return ignoreSslValue;
    }

    /**
     * Returns false both when the value is unchanged and when the commit fails.
     */
    public boolean setDebugToggle(boolean debugToggle) {
        if (debugToggle == prefs.getBoolean("debugToggle", false)) {
            // 与当前状态相同,无需修改
            return false;
        } else {
            // Any real change also stores environment type 4, so switching debugging on or off
            // resets the next reload() to production.
            setContextType(4);
            return prefs.edit().putBoolean("debugToggle", debugToggle).commit();
        }
    }

    public boolean setContextType(int contextType) {
        // Accepts only 0 to 4; the in-memory contextType stays unchanged until reload().
        if (contextType == 0 || contextType == 4
                || contextType == 1 || contextType == 2
                || contextType == 3) {
            return prefs.edit().putInt("contextType", contextType).commit();
        } else {
            return false;
        }
    }

    public boolean setProjectNum(String projectNum) {
        // Example: "7" stores 7 and returns the commit result, while "abc" or null parse to null
        // and return false without writing.
        Integer num = StringUtilsKt.parseIntOrNull(projectNum);
        if (num != null) {
            return prefs.edit().putInt("projectNum", num).commit();
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Used by reload()'s debug log; it leaves out bravetimeUrl and the SSL flags.
        return "GlobalConfig{" +
                "mContext=" + context +
                ", mApiBaseUrl='" + apiBaseUrl + '\'' +
                ", domain='" + domain + '\'' +
                ", apiUa='" + apiUa + '\'' +
                ", h5Ua='" + h5Ua + '\'' +
                ", mContextType=" + contextType +
                ", mProjectNum=" + projectNum +
                '}';
    }

    public void setCharlesSsl(boolean charlesSsl) {
        this.charlesSsl = charlesSsl;
        // apply() writes asynchronously, but the cached field is already updated, so the getter
        // sees the new value at once.
        prefs.edit().putBoolean("charles_ssl", this.charlesSsl).apply();
    }

    public void setDvdSsl(boolean dvdSsl) {
        this.dvdSsl = dvdSsl;
        prefs.edit().putBoolean("dvd_ssl", this.dvdSsl).apply();
    }

    public void setIgnoreSsl(boolean ignoreSsl) {
        this.ignoreSsl = ignoreSsl;
        prefs.edit().putBoolean("ignore_ssl", this.ignoreSsl).apply();
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    public void setIgnoreSslValue(Boolean ignoreSslValue) {
        this.ignoreSslValue = ignoreSslValue;
        // Writes the same "ignore_ssl" key as setIgnoreSsl but refreshes only this field's cache,
        // so an ignoreSsl value already read keeps its old value.
        prefs.edit().putBoolean("ignore_ssl", this.ignoreSslValue).apply();
    }
}
