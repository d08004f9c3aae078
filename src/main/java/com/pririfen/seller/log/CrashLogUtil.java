/*
 * Installs a process-wide crash hook that hands crash data to CrashLogService. install first asks
 * the service to upload any pending report. It then wraps the previous default uncaught-exception
 * handler. Each uncaught exception is sent to the service with device details and API parameters,
 * after which the previous handler still runs.
 */
package com.pririfen.seller.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserSession;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashLogUtil {

    /**
     * The handler that was the default before install, kept so that crashes still reach it.
     */
    private static Thread.UncaughtExceptionHandler exceptionHandler;

    private static Map<String, String> collectDeviceInfo(Context context) {
        Map<String, String> infos = new HashMap<String, String>();

        infos.put("mobile", String.valueOf(UserSession.getInstance().getMobile()));
        infos.put("userId", UserSession.getInstance().getUserId());

        infos.put("versionName", StatusBarUtil.getVersionName());
        infos.put("versionCode", StatusBarUtil.getVersionCode(context) + "");

        infos.put("version_sdk", Build.VERSION.SDK_INT + "");
        infos.put("version_release", Build.VERSION.RELEASE);
        infos.put("device_model", Build.MODEL);

        // Every declared field of Build is read with a null receiver, which works for its static
        // fields. A field that cannot be read, or that holds null, throws and is skipped. An entry
        // keyed by a field name can overwrite an earlier entry with the same key.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
        int memClass = 0;
        int largeMemClass = 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            memClass = am.getMemoryClass();
            // largeMemClass stays 0 below Honeycomb, and both values stay 0 if no ActivityManager
            // is returned. Values are recorded in MB; for example, 256 becomes "256MB".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                largeMemClass = am.getLargeMemoryClass();
            }
        }
        infos.put("memClass", memClass + "MB");
        infos.put("largeMemClass", largeMemClass + "MB");


        return infos;
    }

    public static void install(final Context context) {
        // This must be read before the new handler is set; otherwise the new handler would
        // delegate to itself.
        exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (CrashLogService.hasPendingCrashLog(context)) {
            Intent intent = new Intent(context, CrashLogService.class);
            intent.putExtra(CrashLogService.START_TYPE, CrashLogService.START_TYPE_UPLOAD);
            intent.putExtra(CrashLogService.API_REQUEST_PARAMS, getCrashLogApiParams());
            context.startService(intent);
        }

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                CrashLogUtil.reportException(ex, context);
                if (exceptionHandler != null) {
                    // Delegating keeps whatever the previous handler does with the crash.
                    exceptionHandler.uncaughtException(thread, ex);
                }
            }
        });
    }

    public static void reportException(Throwable throwable, Context context){
        // Any failure while building or sending the intent is swallowed, so reporting from inside
        // the crash handler cannot throw a second exception.
        try {
            Intent intent = new Intent(context, CrashLogService.class);
            intent.putExtra(CrashLogService.START_TYPE, CrashLogService.START_TYPE_EXCEPTION);
            intent.putExtra(CrashLogService.EXCEPTION, throwable);
            intent.putExtra(CrashLogService.DEVICE_INFO, (Serializable) collectDeviceInfo(context));
            intent.putExtra(CrashLogService.API_REQUEST_PARAMS, getCrashLogApiParams());
            context.startService(intent);
        } catch (Throwable t) {

        }
    }

    /**
     * A snapshot of the current URL, user agent, session, device token and user id, taken at call
     * time.
     */
    private static CrashLogApiParams getCrashLogApiParams() {
        CrashLogApiParams apiParams = new CrashLogApiParams();
        apiParams.apiBaseUrl = GlobalConfig.getInstance().getApiBaseUrl();
        apiParams.sessionKey = UserSession.getInstance().getSessionKey();
        apiParams.apiUserAgent = GlobalConfig.getInstance().getApiUa();
        apiParams.deviceToken = LocalSettings.getInstance().getDeviceIdentifier();
        apiParams.userId = UserSession.getInstance().getUserId();
        return apiParams;
    }
}
