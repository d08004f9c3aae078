/*
 * Runs on start-up in a fixed order. It records whether this installed version is being launched
 * for the first time, initialises each process-wide helper in turn and calls
 * EssentialManager.setReady only at the end. Listeners waiting there therefore run after every
 * helper is set up. It also offers a lookup of the current process's name.
 */
package com.pririfen.seller.global;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.advertisement.appicon.AppIconManager;
import com.pririfen.seller.db.GreenDaoHelper;
import com.pririfen.seller.dvdbusiness.szy.search.ClipboardSearchHelper;
import com.pririfen.seller.fix.HotFixManager;
import com.pririfen.seller.log.CrashLogUtil;
import com.pririfen.seller.permission.DeviceAidStore;
import com.pririfen.seller.util.DiskUtil;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;

/**
 * The app's Application: runs the process-wide initialisers, then marks the essentials ready.
 */
public class DVDApplication extends CommonApplication {

    /**
     * Static and set once in onCreate; it reads false until onCreate has run.
     */
    private static boolean firstEnterApp;

    /**
     * True when this version of the app is started for the first time.
     */
    public static boolean isFirstEnterApp() {
        return firstEnterApp;
    }

    /**
     * Matches this process's pid against the running app processes. Returns null when the
     * ActivityManager or its process list is unavailable, or when no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        // The base class is set up first, before any of the initialisers below run.
        super.onCreate();
        DVDApplicationContext.init(this);
        LocalSettingsUtil.init(this);
        // Has to follow LocalSettingsUtil.init, because getInstance is used right after that
        // set-up.
        firstEnterApp = LocalSettingsUtil.getInstance().isFirstInAppWithVersionCode();
        UserLocalData.init(this);
        ActivityTracker.init(this);
        DVDActivityManager.init(this);
        DiskUtil.StorageUtil.init(this);
        GreenDaoHelper.init(this);
        Fresco.initialize(this);
        DeviceAidStore.initAid(this);
        AppIconManager.init();
        CrashLogUtil.install(this);
        ClipboardSearchHelper.registerLifecycle();
        HotFixManager.getHotFixManager().initHotFixManager(this);
        // Kept last so that ready listeners are called only once every initialiser above has
        // returned. It runs on the thread that calls onCreate.
        EssentialManager.getInstance().setReady();
    }
}
