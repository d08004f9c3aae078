/*
 * Holds one pending intent and callback for BridgeActivity to run. start overwrites any earlier
 * request, and each dispatch delivers the outcome to the stored callback at most once.
 */
package com.pririfen.seller.util.bridge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pririfen.seller.log.DVDDebugToggle;

/**
 * 通用代码
 */

public class BridgeManager {

    private static BridgeManager instance = new BridgeManager();

    public static BridgeManager getInstance() {
        return instance;
    }

    private BridgeCallback callback;
    protected Intent intent;

    private BridgeManager() {
    }

    void dispatchResult(int resultCode, Intent data) {
        if (DVDDebugToggle.DEBUGD) Log.d("Bridge", "onAccess: resultCode=" + resultCode + " data=" + data);
        // The field is cleared before the callback runs, so a result and a later cancel cannot
        // both reach it, and a callback that calls start again keeps its new callback.
        BridgeCallback o = callback;
        callback = null;
        if (o != null) {
            o.onResult(resultCode, data);
        }
    }

    void dispatchCancel() {
        if (DVDDebugToggle.DEBUGD) Log.d("Bridge", "onUserCanceled: ");
        BridgeCallback o = callback;
        callback = null;
        if (o != null) {
            o.onUserCanceled();
        }
    }

    public void start(Context context, Intent intent, BridgeCallback callback) {
        this.callback = callback;
        this.intent = intent;
        // NEW_TASK lets start work from an application context as well as from an Activity.
        context.startActivity(new Intent(context, BridgeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public interface BridgeCallback {
        void onResult(int resultCode, Intent data);

        void onUserCanceled();
    }
}
