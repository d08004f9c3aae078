/*
 * Sets up the Sophix hot-patch SDK at startup and reports the result of each patch load.
 * initHotFixManager reads the app's version name through getVersionName. It then configures the
 * SophixManager singleton with the application, that version and the debug flag, registers this
 * object as the load-status listener, initializes the SDK and asks for a new patch at once. The
 * SDK reports back through onLoad, which sends the values as a counted statistics event via UmUtil
 * and, in debug builds, logs them by outcome. DVDApplicationContext must be initialized before
 * either method runs, because both read its context and getInstance throws otherwise.
 */
package com.pririfen.seller.fix;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.UmUtil;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.HashMap;
import java.util.Map;

public class HotFixManager implements PatchLoadStatusListener {

    /**
     * Created on the first getHotFixManager call; every later call returns this same object.
     */
    private static HotFixManager hotFixManager;
    private static String LOG_TAG = "HotFixManager";

    private HotFixManager() {
    }

    public static HotFixManager getHotFixManager() {
        if (hotFixManager == null) {
            hotFixManager = new HotFixManager();
        }
        return hotFixManager;
    }

    /**
     * The query runs after initialize(), so the SDK already has the version and listener when it
     * looks for a patch. The version name may be null if the package lookup fails, and it is
     * passed on unchanged.
     */
    public void initHotFixManager(Application application) {
        // The version comes from the global context, not from the application argument.
        String appVersion = getVersionName(DVDApplicationContext.getInstance().getApplicationContext());
        SophixManager.getInstance().setContext(application)
                .setAppVersion(appVersion)
                .setAesKey(null)
                .setEnableDebug(DVDDebugToggle.DEBUGD)
                .setPatchLoadStatusStub(this)
                .initialize();
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    /**
     * Each callback records one "dvd_hot_fix_load_result" event whose four values are turned into
     * strings. For example, code 12 is stored as "code" → "12". A null info is put into the map as
     * is.
     */
    @Override
    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
        Log.i(LOG_TAG, "success -mode : " + mode + "-code :" + code + "-info" + info + "-handlePatchVersion" + handlePatchVersion);
        Map<String, String> map = new HashMap<>();
        map.put("mode", String.valueOf(mode));
        map.put("code", String.valueOf(code));
        map.put("info", info);
        map.put("handlePatchVersion", String.valueOf(handlePatchVersion));
        UmUtil.countCommonStatus(DVDApplicationContext.getInstance().getApplicationContext(),
                "dvd_hot_fix_load_result", map);
        // The statistics event above is sent in every build; only the extra outcome-specific log
        // line depends on the debug flag.
        if (DVDDebugToggle.DEBUGD) {
            if (code == 1) {
                // 表明补丁加载成功
                Log.i(LOG_TAG, "success -mode : " + mode + "-code :" + code + "-info" + info + "-handlePatchVersion" + handlePatchVersion);
            } else if (code == 12) {
                // 表明新补丁生效需要重启
                Log.i(LOG_TAG, "Re -mode : " + mode + "-code :" + code + "-info" + info + "-handlePatchVersion" + handlePatchVersion);
            } else if (code == 13) {
                // 补丁加载失败
                Log.i(LOG_TAG, "Fail -mode : " + mode + "-code :" + code + "-info" + info + "-handlePatchVersion" + handlePatchVersion);
            } else {
                // 其它错误信息, 查看PatchStatus类说明
                Log.i(LOG_TAG, "Other -mode : " + mode + "-code :" + code + "-info" + info + "-handlePatchVersion" + handlePatchVersion);
            }
        }
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        // Reads versionName from the package info with flags 0. If the package is not found, the
        // stack trace is printed and null is returned.
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        String versionName = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
