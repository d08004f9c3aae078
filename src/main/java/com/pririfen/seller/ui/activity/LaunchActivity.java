/*
 * Runs the launch screen: an ad fragment, a wait for app-wide preparation and a storage permission
 * request, then opens the main screen. Each step sets one of adFinished, essentialDone or
 * permissionGranted and calls tryLaunchMain, which goes ahead only when all three are true, so the
 * callbacks may arrive in any order. The permission request starts only from essentialReady. A
 * command taken from an opened ad, or else from the "cmd" query parameter of a VIEW intent, is
 * passed on when the account has no seller relation.
 */
package com.pririfen.seller.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.R;
import com.pririfen.seller.advertisement.AdData;
import com.pririfen.seller.advertisement.AdEventListener;
import com.pririfen.seller.advertisement.AdFragment;
import com.pririfen.seller.advertisement.AdManager;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdaccount.AccountManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 启动页
 */

public class LaunchActivity extends FragmentActivity implements AdEventListener, AdManager.AdManagerListener, PermissionCallback, EssentialManager.ReadyListener {
    /**
     * The preferences file name is built from the class name, so it follows a rename or move of
     * the class.
     */
    private static final String PREFS_NAME = LaunchActivity.class.getName() + ":LaunchActivity";

    private boolean adFinished;
    private boolean essentialDone;
    private boolean permissionGranted;
    private AdFragment adFragment;
    private AdData adData;
    private String pendingCommand;

    private void initView() {
        StatusBarUtil.setFullScreen(getWindow());
        setContentView(R.layout.activity_launch_layout);
        try {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            adFragment = new AdFragment();
            adFragment.setListener(this);
            String name = adFragment.getClass().getName();
            beginTransaction.replace(R.id.fl_launch, adFragment, name);
            // commitAllowingStateLoss lets the transaction commit even after the activity state
            // has been saved, where a plain commit would throw.
            beginTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            if (DVDDebugToggle.DEBUGD) Log.e("LaunchActivity", "initView: ", e);
        }
    }

    @Override
    public void start() {
        AdManager adManager = AdManager.getInstance();
        adData = adManager == null ? null : adManager.findAvailableAd();
        if (adData != null && !TextUtils.isEmpty(adData.getImgUrl()) && adFragment != null) {
            adFragment.showImage(Uri.parse(adData.getImgUrl()));
            // Stores the moment this ad was shown on the ad manager.
            adManager.setLastAdTime(System.currentTimeMillis());
        } else {
            adFinished = true;
            tryLaunchMain();
        }
    }

    @Override
    public void onSkipAd() {
        adFinished = true;
        tryLaunchMain();
    }

    @Override
    public void onAdOpened() {
        adFinished = true;
        // Only this path sets pendingCommand, so a skipped ad never overrides the command from the
        // launching intent.
        pendingCommand = adData == null ? null : adData.getCmd();
        tryLaunchMain();
    }

    @Override
    public void onBackPressed() {
        // Back during the launch screen acts like skipping the ad; without a fragment the press is
        // consumed and the screen stays.
        if (adFragment != null) {
            adFragment.cancelCountDown();
            onSkipAd();
        }
    }

    /**
     * 广告、必要准备和权限都完成后启动主页面
     */
    private void tryLaunchMain() {
        // Example: the ad is skipped while the permission is still pending, so nothing happens
        // yet; the later onGranted call finds all three flags true and launches.
        boolean ok = adFinished && essentialDone && permissionGranted;
        if (ok) {
            // With a seller relation, no command is passed on at all.
            if (AccountManager.getInstance().hasSellerRelation()) {
                launchMain(null);
            } else {
                launchMain(pendingCommand == null ? getCommandFromIntent() : pendingCommand);
            }
        }
    }

    private String getCommandFromIntent() {
        Intent intent = getIntent();
        final String action = intent.getAction();
        String cmd = null;
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent.getData();
            // getQueryParameter throws on opaque URIs such as "mailto:" forms, so only
            // hierarchical URIs are read; a missing parameter gives null.
            if (data != null && !data.isOpaque()) {
                try {
                    cmd = data.getQueryParameter("cmd");
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        return cmd;
    }

    private void launchMain(String command) {
        MainActivity activity = ActivityTracker.getInstance().getActivityOfClass(MainActivity.class);
        // A live main screen is reused: it is brought to the front and given the command directly
        // instead of a new instance being started.
        if (activity == null || activity.isFinishing()) {
            Intent intent = new Intent(this, MainActivity.class);
            if (!TextUtils.isEmpty(command)) {
                intent.putExtra("command", command);
            }
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.activity_launch_start, R.anim.activity_launch_finish);
        } else {
            activity.moveToFront();
            WebUrlUtil.openLink(activity, command);
            finish();
        }
        // Runs on both paths, so the current version code is stored on every completed launch.
        saveVersionCode();
    }

    private void saveVersionCode() {
        int versionCode = StatusBarUtil.getVersionCode(this);
        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putInt("com.pririfen.seller.dvdbusiness.login:versionCode", versionCode)
                .apply();
    }

    @Override
    public void essentialReady() {
        essentialDone = true;
        PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
        builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionRequest request = builder.build();
        // The answer comes back through onGranted or onDenied.
        PermissionManager.getInstance(CommonApplication.getApp().getApplicationContext()).request(request, this);
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        // 存储权限被拒绝时退出
        if (deniedPermissions == null ||
                deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            finish();
        } else {
            onGranted();
        }
    }

    @Override
    public void onGranted() {
        permissionGranted = true;
        tryLaunchMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //  task和intent的冗余
        super.onCreate(savedInstanceState);
        // When the app's task already has other screens and this launch came from the launcher
        // icon, this copy closes at once, so the existing task is shown again instead of
        // restarting the launch flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && TextUtils.equals(action, Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        MobclickAgent.setCheckDevice(true);
        initView();
        EssentialManager.getInstance().addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops essentialReady from reaching a destroyed screen.
        EssentialManager.getInstance().removeListener(this);
    }
}
