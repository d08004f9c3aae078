/*
 * Hosts AdFragment full screen and acts as its listener. Once the fragment's view exists, it looks
 * up an ad again through AdManager and either shows its image or finishes at once. Every exit
 * through skip, expiry, opening or back posts a ShowViewEvent. Opening the ad also runs the
 * command stored with it.
 */
package com.pririfen.seller.advertisement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.ShowViewEvent;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementing AdManagerListener keeps resumes of this screen from scheduling another ad check.
 */
public class AdV2Activity extends FragmentActivity implements AdEventListener, AdManager.AdManagerListener {
    private AdFragment adFragment;
    private AdData adData;

    private void initView() {
        StatusBarUtil.setFullScreen(getWindow());
        setContentView(R.layout.activity_launch_layout);

        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            adFragment = new AdFragment();
            // The listener is set before commit so that the fragment's onCreateView reaches start.
            adFragment.setListener(this);
            fragmentTransaction.replace(R.id.fl_launch, adFragment);
            int enterAnim = R.anim.fragment_default_in;
            int exitAnim = R.anim.fragment_default_out;
            fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
            // Commits even after state is saved; any failure is only logged, and only in debug
            // builds.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            if (DVDDebugToggle.DEBUGD) {
                Log.e("AdV2Activity", "initView: ", e);

            }

        }
    }

    @Override
    public void onAdOpened() {
        sendEvent();
        finish();
        overridePendingTransition(0, R.anim.activity_finish);
        // A null ad gives a null cmd; a command runs only when it exists and checkAppUpdate(true)
        // approves it.
        String cmd = adData == null ? null : adData.getCmd();
        // Falls back to the application context when no activity is tracked.
        Context context = ActivityTracker.getInstance().getTopActivity();
        DVDCommand command = DVDCommandFactory.createCommand(context == null ? getApplicationContext() : context, cmd);
        if (command != null && command.checkAppUpdate(true)) {
            command.executeCommand();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back posts the event and then lets the default key handling run.
            sendEvent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSkipAd() {
        sendEvent();
        finish();
        overridePendingTransition(0, R.anim.activity_finish);
    }

    public void sendEvent() {
        ShowViewEvent event = new ShowViewEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void start() {
        if (isFinishing()) {
            return;
        }
        AdManager adManager = AdManager.getInstance();
        // Runs a fresh lookup instead of receiving the ad, so a null result or a missing Uri
        // closes the screen immediately.
        adData = adManager == null ? null : adManager.findAvailableAd();
        if (adData == null || adData.get_imageUri() == null) {
            finish();
            return;
        }
        adFragment.showImage(adData.get_imageUri());

    }
}
