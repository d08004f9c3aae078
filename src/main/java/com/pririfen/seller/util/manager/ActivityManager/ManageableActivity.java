/*
 * A base activity that fixes the screen to portrait at creation and forwards lifecycle steps to a
 * LifeCycleComponentManager, so that added components hear of visibility changes and destruction.
 * It reports resume and pause to MobclickAgent, and tracks whether it is in front and whether it
 * is closing. Subclasses can hook onCloseActivity, which runs after finish.
 */
package com.pririfen.seller.util.manager.ActivityManager;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.pririfen.seller.util.templibrary.Common.lifecycle.IComponentContainer;
import com.pririfen.seller.util.templibrary.Common.lifecycle.LifeCycleComponent;
import com.pririfen.seller.util.templibrary.Common.lifecycle.LifeCycleComponentManager;
import com.umeng.analytics.MobclickAgent;

public class ManageableActivity extends Activity implements IComponentContainer {

    private static final String TAG = "ManageableActivity";
    /**
     * Starts true, so it reads as in front before the first resume.
     */
    private boolean isFront = true;

    public boolean isFront() {
        return isFront;
    }

    private boolean isClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVerticalOrientation();
    }

    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public void finish() {
        // Set before super.finish, so isClosed already reads true while finishing runs.
        // onCloseActivity runs afterwards.
        isClosed = true;
        super.finish();
        onCloseActivity();
    }

    protected void onCloseActivity() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
        MobclickAgent.onResume(this);
        // Resume maps to leaving a partial hide, and restart maps to leaving a full hide, matching
        // the pause and stop callbacks below.
        mComponentContainer.onBecomesVisibleFromPartiallyInvisible();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        MobclickAgent.onPause(this);
        mComponentContainer.onBecomesPartiallyInvisible();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mComponentContainer.onBecomesVisibleFromTotallyInvisible();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mComponentContainer.onBecomesTotallyInvisible();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mComponentContainer.onDestroy();
        // Detaches the layout listener from the view tree so that the tree no longer refers to it
        // after destroy.
        if (observeSIView != null && softInputObserver != null) {
            observeSIView.getViewTreeObserver().removeOnGlobalLayoutListener(softInputObserver);
            observeSIView = null;
            softInputObserver = null;
        }
        // Marks the activity closed even when it is destroyed without finish being called.
        if (!isClosed) {
            isClosed = true;
        }
    }

    /**
     * The field is initialized during construction, so it is ready before onCreate and every later
     * callback.
     */
    private LifeCycleComponentManager mComponentContainer = new LifeCycleComponentManager();

    @Override
    public void addComponent(LifeCycleComponent component) {
        mComponentContainer.addComponent(component);
    }

    protected final void toggleSoftInput() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // SHOW_FORCED toggles the keyboard. Any failure is logged instead of thrown.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } catch (Exception e) {
            Log.e(TAG, "toggleSoftInput: ", e);
        }
    }

    protected final void showSoftInput(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, 0);
        } catch (Exception e) {
            Log.e(TAG, "showSoftInput: ", e);
        }
    }

    ViewTreeObserver.OnGlobalLayoutListener softInputObserver;
    private View observeSIView;

    protected void setVerticalOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void setTransparentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from KITKAT, so the call is skipped on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
