/*
 * Static helpers for screen geometry, status bar styling, version checks, device and network
 * identifiers, and launching SMS, call, browser and clipboard actions. Status bar styling branches
 * on getSystemType, which reads build.prop keys to tag the ROM, and then uses platform flags or
 * reflective, ROM-specific fields to switch dark icons. setStatusBarTheme and setFullScreen act as
 * a pair on the first child of android.R.id.content: the theme adds a top margin one status bar
 * high and a placeholder view at index 0, and full screen removes that placeholder and margin.
 * Version checks go through compareVersion against the installed versionName, and device
 * identifiers are read through DeviceIdHelper.
 */
package com.pririfen.seller.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.seller.global.DVDApplication;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.util.exception.MessageException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * Every member is static and the only fields are the string constants near the end, so methods can
 * be called from anywhere that has the Context or Window they need.
 */
public class StatusBarUtil {
    /**
     * 获取屏幕尺寸
     */
    public static Point getDisplaySize(Activity mActivity) {
        // getSize reports the area available to the app, so it can be smaller than the physical
        // size that getRealScreenSize returns.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        return screenSize;
    }

    public static void backToMainActivity() {
        // The tracker first finishes the other Activities, so the MainActivity it may still hold
        // is left on top; moveToTarget(0) is skipped when no MainActivity is tracked.
        final ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.finishOtherActivities(MainActivity.class);
        MainActivity mainActivity = tracker.getActivityOfClass(MainActivity.class);
        if (mainActivity != null) {
            mainActivity.moveToTarget(0);
        }
    }

    public static boolean isVersionChanged(Context context) {
        // The stored code lives under the key "AppUtil" in the preferences file of the same name.
        // The default ~versionCode always differs from versionCode, so a missing entry counts as a
        // change: versionCode 5 gives the default -6, and 5 != -6 returns true. When
        // getVersionCode fails it returns -1, whose complement is 0.
        SharedPreferences preferences = context.getSharedPreferences("AppUtil", Context.MODE_PRIVATE);
        int versionCode = getVersionCode(context);
        int preVersionCode = preferences.getInt("AppUtil", ~versionCode);
        return preVersionCode != versionCode;
    }

    public static boolean isSameUserId(String shopUrl2) {
        // TextUtils.equals treats two nulls as equal, so a null argument matches when the locally
        // stored shop URL is also null.
        String locUserId = LocalSettings.getInstance().getShopUrl();
        if (TextUtils.equals(shopUrl2, locUserId)) {
            return true;
        }
        return false;
    }

    public static boolean isNewerVersion(Context context, String serverVersionName) {
        boolean newer;
        try {
            // compareVersion is positive when serverVersionName is newer than the installed
            // versionName: server "2.1" against installed "2.0" gives 1, so true.
            newer = compareVersion(context, serverVersionName) > 0;
        } catch (MessageException e) {
            newer = false;
        }
        return newer;
    }
    public static boolean isCurrentVersionAtLeast(String serverVersionName) {
        boolean atLeast = false;
        try {
            // The context comes from EssentialManager, so no caller Context is needed. A result <=
            // 0 means the server version equals or is older than the installed one: "1.0" against
            // installed "1.2" gives -1, so true; "1.3" gives 1, so false.
            Context context = EssentialManager.getInstance().getAppContext();
            int result = compareVersion(context, serverVersionName);
            atLeast = result <= 0;
        } catch (MessageException e) {
            e.printStackTrace();
        }
        return atLeast;
    }
    public static boolean isAppInForeground() {
        final Context context = EssentialManager.getInstance().getAppContext();
        ActivityManager am =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The process named after the app's literal package name counts as foreground when its
        // importance is IMPORTANCE_FOREGROUND.
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and the app is then reported as not in the
        // foreground; the first entry with the matching name decides the result.
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if ("com.pririfen.seller".equals(info.processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
    private static int parseVersionPart(String part) throws MessageException {
        // Turns a parse failure into a MessageException carrying the original message, so
        // compareVersion deals with one exception type for a non-numeric part such as "2b".
        try {
            return Integer.parseInt(part);
        } catch (Exception e) {
            throw MessageException.of(e.getMessage());
        }
    }

    /**
     * 打开第三方短信
     */
    public static void sendSms(final Context pContext, final String telNumber) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("AppUtil", "sendMessage() called with: pContext = [" + pContext + "], telNumber = [" + telNumber + "]");
        }
        // ACTION_SENDTO with an smsto: URI opens a compose screen addressed to telNumber;
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + telNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pContext.startActivity(intent);
    }

    /**
     * 设置全屏
     */
    @TargetApi(VERSION_CODES.LOLLIPOP)
    public static boolean setFullScreen(final Window window) {
        // Below Lollipop nothing changes and false is returned; true means the content view was
        // moved back up under the status bar.
        if (Build.VERSION.SDK_INT < VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            // From Nougat on, a reflective write zeroes the DecorView's private semi-transparent
            // status bar colour; if the field is missing the lookup throws and the catch returns
            // false.
            if (Build.VERSION.SDK_INT >= VERSION_CODES.N) {
                Field mSystemUiVisibility = Class.forName("com.android.internal.policy.DecorView").getDeclaredField("mSemiTransparentStatusBarColor");
                mSystemUiVisibility.setAccessible(true);
                mSystemUiVisibility.setInt(window.getDecorView(), 0x0000);
            }
            final ViewGroup contentContainer = window.findViewById(android.R.id.content);
            // Child 0 of android.R.id.content is the layout the Activity set; with no child there
            // is nothing to move.
            View v = contentContainer.getChildAt(0);
            if (v == null) {
                return false;
            }
            android.support.v4.view.ViewCompat.setFitsSystemWindows(v, false);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight(window.getContext());
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // A first child exactly one status bar tall is taken as the placeholder
            // setStatusBarTheme inserted at index 0, and removing it makes the real content child
            // 0 again.
            if (lp != null && lp.height == statusBarHeight) {//有占位的时候去除占位
                contentContainer.removeView(v);
                v = contentContainer.getChildAt(0);
            }
            if (v == null) {
                return false;
            }
            //把ContentView到顶部
            FrameLayout.LayoutParams marginLp = (FrameLayout.LayoutParams) v.getLayoutParams();
            if (marginLp != null && marginLp.topMargin >= statusBarHeight) {
                marginLp.topMargin -= statusBarHeight;
                v.setLayoutParams(marginLp);
            }
            return true;
        } catch (Exception e) {
            if (DVDDebugToggle.DEBUGD) {
                Log.e("AppUtil", "setFullScreen: ", e);
            }
            return false;
        }
    }

    /**
     * 设置状态栏的背景
     */
    @SuppressWarnings("deprecation")
    public static void setStatusBarBackground(View titleBar, int statusBarColor) {
        if(Build.VERSION.SDK_INT >= VERSION_CODES.M){
            // From Marshmallow on the requested colour is used on every ROM; below it only the
            // SYS_MIUI and SYS_FLYME tags keep it, and any other tag gets the fixed 0xFFDDDDDD.
            titleBar.setBackgroundColor(statusBarColor);
        }else{
            String systemType = getSystemType();
            if (SYS_MIUI.equals(systemType)) {
                //小米
                titleBar.setBackgroundColor(statusBarColor);
            } else if (SYS_FLYME.equals(systemType)) {
                //魅族
                titleBar.setBackgroundColor(statusBarColor);
            } else {
                //其他
                titleBar.setBackgroundColor(0xFFDDDDDD);
            }
        }
    }

    /**
     * 设置状态栏主题
     */
    @SuppressWarnings("deprecation")
    @TargetApi(VERSION_CODES.LOLLIPOP)
    public static void setStatusBarTheme(final Window window, int backgroundColor, boolean dark) {
        try {
            // Runs only from Lollipop on, where Window.setStatusBarColor exists. Any exception,
            // including a failed reflective lookup for a ROM-specific field, is caught and
            // printed, and the steps after the failing one are skipped.
            if (Build.VERSION.SDK_INT < VERSION_CODES.LOLLIPOP) {
                return;
            }
            if (Build.VERSION.SDK_INT >= VERSION_CODES.N) {
                Field mSystemUiVisibility = Class.forName("com.android.internal.policy.DecorView").getDeclaredField("mSemiTransparentStatusBarColor");
                mSystemUiVisibility.setAccessible(true);
                mSystemUiVisibility.setInt(window.getDecorView(), 0x0000);
            }
            final ViewGroup contentContainer = window.findViewById(android.R.id.content);
            // Order matters: translucent flags are cleared, the decor is laid out behind the
            // status bar, the bar colour becomes transparent and FLAG_TRANSLUCENT_STATUS is added
            // back; some branches below clear it again to draw dark icons.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            String systemType = getSystemType();
            // getSystemType re-reads build.prop on each call, so choosing the branch costs a file
            // read every time the theme is applied.
            if (SYS_MIUI.equals(systemType)) {
                //小米
                if (dark) {
                    //设置浅色状态栏时的界面显示
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                } else {
                    //恢复状态栏白色时候的界面显示
                    int tempValue = window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.getDecorView().setSystemUiVisibility(tempValue);
                }

                // The ROM's dark-mode extra flag is found by reflection and passed to the window's
                // setExtraFlags(value, mask) as the mask, so it is set when dark is true and
                // cleared otherwise. Without these classes the lookup throws, and the margin and
                // placeholder steps are skipped.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field exFlagsField = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int extraFlags = exFlagsField.getInt(layoutParams);
                Class<?> cls = window.getClass();
                Method setExtraFlags = cls.getMethod("setExtraFlags", int.class, int.class);
                setExtraFlags.invoke(window, dark ? extraFlags : 0, extraFlags);
            } else if (SYS_FLYME.equals(systemType)) {
                //魅族
                WindowManager.LayoutParams lp = window.getAttributes();
                // The bit value comes from a static field, hence getInt(null), and is toggled in
                // the per-window flag field; setAttributes writes the changed params back to the
                // window.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
            } else if (SYS_EMUI.equals(systemType)) {
                //华为
                if (Build.VERSION.SDK_INT >= VERSION_CODES.M) {
                    // Dark icons use the platform light-status-bar flag, which is drawn only when
                    // the window paints the bar background itself, hence clearing translucency and
                    // adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
                    if (dark) {
                        int tempValue = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                        window.getDecorView().setSystemUiVisibility(tempValue);

                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.TRANSPARENT);
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            } else {
                // On any other tag, dark icons are used only from Marshmallow on; when they are
                // not requested, or on older versions, the requested background is replaced by the
                // fixed 0xFFDDDDDD before the placeholder is painted.
                if (Build.VERSION.SDK_INT >= VERSION_CODES.M) {
                    if (dark) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        backgroundColor = 0xFFDDDDDD;
                    }
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    backgroundColor = 0xFFDDDDDD;
                }
            }

            //给ContentView留出状态栏的高度
            int statusBarHeight = getStatusBarHeight(window.getContext());
            View contentView = contentContainer.getChildAt(0);
            if (contentView != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                // The margin is added once: a topMargin already one bar high, or a child that is
                // itself the bar-high placeholder, is left alone. With a 72 px bar a topMargin of
                // 0 becomes 72 on the first call, and a repeat call finds the placeholder as child
                // 0 and skips.
                if (lp != null && lp.topMargin < statusBarHeight && lp.height != statusBarHeight) {
                    android.support.v4.view.ViewCompat.setFitsSystemWindows(contentView, false);
                    lp.topMargin += statusBarHeight;
                    contentView.setLayoutParams(lp);
                }
            }

            //已有顶部占位时只改颜色，否则添加占位
            contentView = contentContainer.getChildAt(0);
            // Child 0 is read again because an earlier call may have inserted the placeholder. A
            // child exactly one bar tall is only recoloured, so repeated calls never stack
            // placeholders; otherwise a new View of width -1 (MATCH_PARENT) and bar height is
            // inserted at index 0, ahead of the content, for setFullScreen to remove later.
            if (contentView != null && contentView.getLayoutParams() != null && contentView.getLayoutParams().height == statusBarHeight) {
                contentView.setBackgroundColor(backgroundColor);
            } else {
                View view = new View(window.getContext());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, statusBarHeight);
                view.setBackgroundColor(backgroundColor);
                contentContainer.addView(view, 0, lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches status bar icons with the same per-ROM branches as setStatusBarTheme but changes
     * neither the content layout nor, outside the dark branches for SYS_EMUI and other tags, the
     * bar colour. Exceptions are swallowed without logging, so a device without the reflected
     * fields keeps its current look.
     */
    @SuppressWarnings("deprecation")
    public static void setStatusBarLightMode(final Window window, boolean dark) {
        try {
            String systemType = getSystemType();
            if (SYS_MIUI.equals(systemType)) {
                //小米
                if (dark) {
                    //设置浅色状态栏时的界面显示
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                } else {
                    //恢复状态栏白色时候的界面显示
                    int tempValue = window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.getDecorView().setSystemUiVisibility(tempValue);
                }
                // The visibility change above is already applied when this reflection runs, so a
                // failure here leaves the light-bar flag changed but the extra flag untouched.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field exFlagsField = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int extraFlags = exFlagsField.getInt(layoutParams);
                Class<?> cls = window.getClass();
                Method setExtraFlags = cls.getMethod("setExtraFlags", int.class, int.class);
                setExtraFlags.invoke(window, dark ? extraFlags : 0, extraFlags);
            } else if (SYS_FLYME.equals(systemType)) {
                //魅族
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
            } else if (SYS_EMUI.equals(systemType)) {
                //华为
                if (Build.VERSION.SDK_INT >= VERSION_CODES.M) {
                    if (dark) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.TRANSPARENT);
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            } else {
                if (Build.VERSION.SDK_INT >= VERSION_CODES.M) {
                    if (dark) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.TRANSPARENT);
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 打开浏览器
     */
    public static void openUrl(Context context, String url) {
        // The plain VIEW action lets the system pick an app for the URL's scheme; no
        // FLAG_ACTIVITY_NEW_TASK is added, so the context passed in is expected to be an Activity.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }
    /**
     * 复制内容到粘贴板
     *
     * @param content 复制内容
     */
    public static void copyToClipboard(Context context, CharSequence content) {
        // The clip is labelled "text" and replaces whatever is on the primary clipboard.
        ClipboardManager manager = getClipboardManager(context);
        ClipData data = ClipData.newPlainText("text", content);
        manager.setPrimaryClip(data);
    }
    /**
     * 直接拨打电话 需要电话权限拨打电话
     */
    public static void callPhone(final Context context, final String telNumber) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("AppUtil", "callTel() called with: pContext = [" + context + "], telNumber = [" + telNumber + "]");
        }
        // CALL_PHONE is a runtime permission, so the call goes through PermissionManager built on
        // the application context; onDenied does nothing, so a refused permission drops the call
        // without notice.
        PermissionRequest.PermissionRequestBuilder toForbidDialog = new PermissionRequest.PermissionRequestBuilder();
        toForbidDialog.addPermission(Manifest.permission.CALL_PHONE);
        PermissionRequest request = toForbidDialog.build();
        final Context appContext = CommonApplication.getApp().getApplicationContext();
        final PermissionManager manager = PermissionManager.getInstance(appContext);
        manager.request(request, new PermissionCallback() {
            @Override
            public void onGranted() {
                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNumber));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starting ACTION_CALL without the permission throws a SecurityException, so it is
                // checked again here; the caller's context starts the activity, and NEW_TASK lets
                // a non-Activity context do so.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(intent);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
            }
        });
    }

    /**
     * 获取ClipboardManager
     */
    public static ClipboardManager getClipboardManager(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboardManager;
    }



    /**
     * 版本号比较
     * <p>
     * 返回 0 相同，大于 0 目标版本较新，小于 0 当前版本较新
     *
     * @param context           上下文
     * @param targetVersionName 更新的版本名
     * @throws MessageException 异常
     */
    public static int compareVersion(Context context, String targetVersionName) throws MessageException {
        String currentVersionName = null;
        try {
            currentVersionName = getPackageInfo3(context).versionName;
        } catch (Exception e) {
            // A failed lookup of the installed versionName throws and catches a MessageException
            // on the spot, logs it and returns 0, so callers see the versions as equal rather than
            // an exception.
            try {
                throw MessageException.withoutMessage("App版本号获取失败");
            } catch (Exception e1) {
                Log.e("AppUtil", "", e1);
                return 0;
            }
        }
        try {
            // Identical strings, including two nulls, return 0 before any parsing.
            if (TextUtils.equals(targetVersionName, currentVersionName)) {
                return 0;
            } else {
                Log.e("DVDLog", "compareToCurVersion: v:" + targetVersionName + "|c:" + currentVersionName);

                // Both names are split on dots and compared part by part as integers over the
                // shorter length, stopping at the first difference. For target "1.2.10" and
                // current "1.2.9": 1-1=0, 2-2=0, 10-9=1, so 1 is returned, where a text comparison
                // would rank "10" below "9".
                String[] v = targetVersionName.split("\\.");
                String[] c = currentVersionName.split("\\.");
                int length = Math.min(c.length, v.length);
                int index = 0;
                int versionResult = 0;
                while (index < length) {
                    String current = c[index];
                    String target = v[index];
                    // 版本号相减
                    versionResult = parseVersionPart(target) - parseVersionPart(current);
                    if (versionResult != 0) {
                        break;
                    }
                    index++;
                }
                // When the shared parts match, the longer name wins only if one of its extra parts
                // is above zero: target "1.2.1" against current "1.2" returns 1, while "1.2.0"
                // against "1.2" passes both loops and returns 0.
                if (versionResult == 0) {
                    int sub = index;
                    while (sub < v.length) {
                        String current = v[sub];
                        if (parseVersionPart(current) > 0) {
                            return 1;
                        }
                        sub++;
                    }
                    int subCur = index;
                    while (subCur < c.length) {
                        String current = c[subCur];
                        if (parseVersionPart(current) > 0) {
                            return -1;
                        }
                        subCur++;
                    }
                    return 0;
                } else {
                    Log.e("DVDLog", "compareToCurVersion: diff:" + versionResult);
                    // The raw difference is reduced to 1 or -1, so callers see only -1, 0 or 1.
                    return versionResult > 0 ? 1 : -1;
                }
            }
        } catch (Exception e) {
            // A non-numeric part, reported by parseVersionPart, or a null targetVersionName that
            // fails in split ends here and is treated as equal, 0.
            Log.e("AppUtil", "", e);
            return 0;
        }
    }

    /**
     * AndroidId
     */
    public static String getAndroidId() {
        String androidID = null;
        try {
            // DeviceIdHelper answers an ANDROID_ID request with DeviceAidStore's stored value
            // rather than the system setting. Any exception leaves the result null, and the value
            // is logged either way.
            androidID = DeviceIdHelper.getSettingValue(EssentialManager.getInstance().getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        Log.i("AppUtil", "getAndroidID: ===========" + androidID);
        return androidID;
    }

    /**
     * 获取当前的进程的名称
     * 同时多进程下 用来区分不同进程启动App
     *
     * @param context App的上下文
     * @return String
     */
    public static String getCurrentProcessName(Context context) {
        // Returns the name of the running-process entry whose pid matches this process; null comes
        // back when ActivityManager or its list is unavailable or no entry matches. The list is
        // fetched twice, once for the null check and once to iterate.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null || activityManager.getRunningAppProcesses() == null) {
            return processName;
        }
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return processName;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * <p/>
     * 需要READ_PHONE_STATE 权限
     *
     * @param context 上下文
     * @return String
     */
    public static String getDeviceId(Context context) {
        try {
            // Without READ_PHONE_STATE an empty string is returned and any exception returns null,
            // so callers must handle both; with the permission, DeviceIdHelper returns the stored
            // AID and ignores the TelephonyManager.
            int permissionStorage = android.support.v4.content.ContextCompat.checkSelfPermission(CommonApplication.getApp().getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            return DeviceIdHelper.getDeviceIdSafe(getTelephonyManager(context));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getIpAddress(Context context) {
        try {
            // The Wi-Fi address is a little-endian int, so its lowest byte is the first octet:
            // 0x0101A8C0 becomes 192.168.1.1. A value of 0 means no address and falls through to
            // the interface scan.
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // 判断wifi是否开启
            if (wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                if (ipAddress != 0) {
                    String ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
                    return ip;
                }
            }
        } catch (Exception ex) {
            Log.e("AppUtil", "getIp: ", ex);
        }
        try {
            // The fallback returns the first non-loopback address of any interface in enumeration
            // order, IPv4 or IPv6; null comes back when there is none or the scan throws.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress address = enumIpAddr.nextElement();
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("AppUtil", "getIp: ", ex);
        }
        return null;
    }

    public static String getMacAddress() {
        StringBuffer sb = new StringBuffer();
        // On the first entry into the app no interface is read and the fixed fallback string is
        // returned; the same string is returned when neither eth1 nor wlan0 exists or the read
        // throws.
        if (DVDApplication.isFirstEnterApp()) {
            return "02:00:00:00:00:00";
        }
        try {
            String interfaceName = "eth1";
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            if (networkInterface == null) {
                interfaceName = "wlan0";
                networkInterface = NetworkInterface.getByName(interfaceName);
            }
            if (networkInterface == null) {
                return "02:00:00:00:00:00";
            }
            // A null hardware address makes address.length throw, and the catch returns the
            // fallback. Each byte becomes two upper-case hex digits and a colon, and the trailing
            // colon is removed: bytes 0x0A, 0xFF give "0A:FF".
            byte[] address = networkInterface.getHardwareAddress();
            byte[] bytes = address;
            int length = address.length;
            for (int i = 0; i < length; ++i) {
                byte b = bytes[i];
                sb.append(String.format("%02X:", b));
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "02:00:00:00:00:00";
        }
    }

    private static String getBuildDisplayId() {
        // The empty default keeps getSystemType's toLowerCase from receiving null when the
        // property can't be read.
        return StatusBarUtil.getSystemProperty("ro.build.display.id", "");
    }

    private static PackageInfo getPackageInfo3(Context context) throws PackageManager.NameNotFoundException {
        // Looks up the app's own package with GET_CONFIGURATIONS; callers read only versionName
        // and versionCode from the result.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
    }

    /**
     * 获取设备唯一标识
     *
     * @return String
     */
    public static String getDeviceUniqueId() {
        // The pseudo ID and the Android ID are concatenated before hashing; a null Android ID is
        // appended as the text "null", so a hash is still produced.
        String md5 = CryptoUtils.md5(getPseudoUniqueId() + getAndroidId());
        Log.i("AppUtil", "===========" + md5 + "=============");
        return md5;
    }

    /**
     * 获取这台手机的操作系统类型
     */
    public static String getSystemType() {
        // Starts as SYS_OTHER and changes only on a match. The KEY_MIUI_* keys are checked first,
        // then the KEY_EMUI_* keys, then the build display id, so a build.prop holding keys of two
        // kinds is tagged by the earlier check.
        String sysType = SYS_OTHER;
        try {
            Properties prop = new Properties();
            // The file is build.prop in the system root directory; finally closes the stream even
            // when load throws.
            FileInputStream fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                prop.load(fis);
                if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                        || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                        || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
                    sysType = SYS_MIUI;//小米
                } else if (prop.getProperty(KEY_EMUI_API_LEVEL, null) != null
                        || prop.getProperty(KEY_EMUI_VERSION, null) != null
                        || prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null) {
                    sysType = SYS_EMUI;//华为
                } else {
                    String buildDisplayId = StatusBarUtil.getBuildDisplayId();
                    if (buildDisplayId.toLowerCase().contains("flyme")) {
                        sysType = SYS_FLYME;//魅族
                    }
                }
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                sysType = SYS_EMUI; //华为
            }
        }
        return sysType;
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // From API 17 getRealSize includes system decorations; API 14 to 16 call the hidden
        // getRawWidth and getRawHeight by reflection; older versions leave the Point at 0. A side
        // of 0, including after a reflection failure, returns null.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                size.x = (Integer) mGetRawW.invoke(display);
                size.y = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                Log.e("AppUtil", "getRealScreenSize: ", e);
            }
        }
        if (size.x > 0 && size.y > 0) {
            return size;
        }
        return null;
    }

    public static Point getScreenSize(Context context) {
        // Same area as getDisplaySize, but read through the WindowManager service, so any Context
        // works.
        Point mPoint = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getSize(mPoint);
        return mPoint;
    }

    public static String formatCount(int count) {
        // Counts below 100000, negatives included, are returned as plain digits; larger ones are
        // divided by 10000 with truncation and given the suffix: 123456 becomes "12万", and 199999
        // becomes "19万".
        if (count < 100000) {
            return String.valueOf(count);
        }
        count /= 10000;
        return String.valueOf(count + "万");
    }

    /**
     * 获取顶部状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度(单位px)
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The framework dimen is looked up by name at runtime; when it isn't found getIdentifier
        // returns 0 and the height stays 0 px.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Property keys that getSystemType looks for in build.prop, and the tag strings it returns;
     * callers compare tags with equals against these same constants.
     */
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
    private static final String SYS_EMUI = "sys_emui";
    private static final String SYS_MIUI = "sys_miui";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String SYS_FLYME = "sys_flyme";
    private static final String SYS_OTHER = "sys_other";

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            // android.os.SystemProperties is hidden from the SDK, so get(key, default) is called
            // by reflection; the class is passed as the receiver, which a static method ignores.
            // Any failure returns defaultValue.
            Class clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            return (String) get.invoke(clz, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 获取TelephonyManager (常用来获取手机串号 需要权限 READ_PHONE_STATE)
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getUmengChannel() {
        String umengChannel = null;
        try {
            Context context = EssentialManager.getInstance().getAppContext();
            PackageManager packageManager = context.getPackageManager();
            // Reads the channel entry from the application's manifest meta-data; a missing
            // meta-data bundle throws, is printed and leaves null, as does a missing key.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName()
                    , PackageManager.GET_META_DATA);
            umengChannel = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return umengChannel;
    }

    public static String getPseudoUniqueId() {
        // Builds "35" followed by the last digit of the length of each of 13 Build fields, 15
        // characters in all; a BOARD of length 12 contributes 2, and devices whose fields have the
        // same lengths get the same string.
        String m_szDevIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10;
        String m_szAndroidID = m_szDevIDShort + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        Log.i("AppUtil", "uniqueID =======" + m_szAndroidID + "========");
        return m_szAndroidID;
    }

    public static void setStatusBarColor(Window window, int backgroundColor, boolean dark) {
        // Delegates unchanged to setStatusBarTheme.
        setStatusBarTheme(window, backgroundColor, dark);
    }

    /** Transparent status bar with the content drawn under it. */
    public static void setStatusBar(Window window) {
        // The translucent flag is added before setFullScreen and stays set even when setFullScreen
        // returns false below Lollipop or finds no content child.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setFullScreen(window);
    }

    public static void setStatusBarDarkMode(Window window, boolean dark) {
        // Delegates unchanged to setStatusBarLightMode.
        setStatusBarLightMode(window, dark);
    }

    /** Whether the Activity is gone or going, so nothing more should be shown on it. */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static String getRomType() {
        return getSystemType();
    }

    /** Puts the text on the clipboard. */
    public static void setText(Context context, String text) {
        copyToClipboard(context, text);
    }

    public static String getDeviceId() {
        // Uses EssentialManager's app context, so the permission check and the empty-string and
        // null results of getDeviceId(Context) apply here too.
        return getDeviceId(EssentialManager.getInstance().getAppContext());
    }

    /** Whether the audio float may show: it is attached on the Activity's own window, which needs no permission. */
    public static boolean canShowFloatWindow() {
        return true;
    }

    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * 获取当前的VersionCode
     */
    public static int getVersionCode(final Context context) {
        // -1 marks a failed lookup; isVersionChanged then compares the stored code against a
        // default of ~(-1), which is 0.
        int versionCode = -1;
        try {
            versionCode = getPackageInfo3(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取当前的VersionName
     */
    public static String getVersionName() {
        // Returns null when the package lookup throws, unlike compareVersion, which falls back to
        // 0.
        String versionName = null;
        try {
            PackageInfo pi = getPackageInfo3(EssentialManager.getInstance().getAppContext());
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
