package com.pririfen.seller.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of the plain screens: view lookup, the translucent status bar, and the closed and on-top
 * flags.
 */
public class BaseActivity extends ManageableFragmentActivity {

    protected boolean isActivityOnTop;
    private boolean closed;

    /**
     * Called by subclasses before super.onCreate.
     */
    protected void beforeCreate() {
        setTransparentStatus();
    }

    protected void setTransparentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findChildView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findChildView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void finish() {
        closed = true;
        super.finish();
        clearPlayerListener();
    }

    /**
     * Called when the screen finishes; subclasses stop listening to their players here.
     */
    protected void clearPlayerListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityOnTop = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityOnTop = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closed = true;
    }
}
