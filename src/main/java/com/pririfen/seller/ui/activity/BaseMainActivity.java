/*
 * Base main activity that needs two back presses to exit the app and records whether it is in the
 * foreground for DelayReceiver. onCreate initialises the sharing SDK before super.onCreate and
 * PostHttpRequest after it. The flag mCloseWarned is set by the first back press; pausing the
 * activity or pushing a fragment clears it, so the warning must be shown again before exiting.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.pririfen.seller.ui.fragment.FragmentParam;
import com.lanvovio.templibrary.Common.UI.a.h;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.ui.reciver.DelayReceiver;

public abstract class BaseMainActivity extends h implements DelayReceiver.IActivityObserver {

    /**
     * True between onResume and onPause, and read through isActivityAtFront.
     */
    boolean activityOnTop;

    private boolean mCloseWarned;

    @Override
    public boolean isActivityAtFront() {
        return activityOnTop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, while PostHttpRequest.init runs after it.
        ShareSDK.initSDK(this);
        super.onCreate(savedInstanceState);
        PostHttpRequest.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityOnTop = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        activityOnTop = false;
        // Leaving the screen cancels a pending exit, so the next back press shows the warning
        // again.
        mCloseWarned = false;
        super.onPause();
    }

    @Override
    public void add2Manager() {
        com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager.getInstance().a(this);
    }

    @Override
    public void pushFragmentToBackStack(Class<?> clz, Object arguments, com.pririfen.seller.ui.IRightHand function) {
        super.pushFragmentToBackStack(clz, arguments, function);
        // Pushing a fragment also cancels a pending exit; the same holds for the FragmentParam
        // overload below.
        mCloseWarned = false;
    }

    @Override
    public void pushFragmentToBackStack(FragmentParam fragmentParam) {
        super.pushFragmentToBackStack(fragmentParam);
        mCloseWarned = false;
    }

    /**
     * The first press shows the warning and consumes the event. A second press while the flag is
     * still set calls DVDActivityManager.getInstance().exitApp().
     */
    @Override
    protected boolean processBackPressed() {
        if (mCloseWarned) {
            com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager.getInstance().exitApp();
        } else {
            showCloseWarning();
            mCloseWarned = true;
        }
        // Both branches report the back press as handled, so the default back behaviour never runs
        // here.
        return true;
    }

    @Override
    protected boolean showCloseWarning() {
        Toast.makeText(this, "再次点击返回键退出App", Toast.LENGTH_LONG).show();
        return true;
    }

}
