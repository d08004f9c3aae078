/*
 * Invisible relay that lets a caller without an Activity start an activity for result. It launches
 * the intent stored in BridgeManager, forwards the result back to the manager and then finishes. A
 * 500 ms timer posted on each resume reports a cancel if this screen stays in front that long
 * without being covered.
 */
package com.pririfen.seller.util.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class BridgeActivity extends Activity {
    Handler handler = new Handler();
    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                BridgeManager.getInstance().dispatchCancel();
                BridgeActivity.this.finish();
            }
        }
    };

    private void startBridgeIntent() {
        Intent intent = BridgeManager.getInstance().intent;
        if (intent != null) {
            // onActivityResult does not check request code 100, so every result is forwarded.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding happens before finish, and once finishing the timer's isFinishing check skips
        // the cancel dispatch.
        BridgeManager.getInstance().dispatchResult(resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches pass through the relay window, so it does not take input while it is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // After recreation the target activity is already running, so it is not launched a second
        // time.
        if (savedInstanceState == null) startBridgeIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startBridgeIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(finishRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removed again in onPause, so it fires only if this screen stays resumed for 500 ms, for
        // example when no intent was stored.
        handler.postDelayed(finishRunnable, 500);
    }
}
