/*
 * Process-wide singleton that starts an activity for a result through BridgeManager and passes the
 * outcome to one Listener. requestActivity stores the listener and intent; BridgeManager's
 * callback then routes into onReceivedResult or onUserCanceled, which notify that listener once.
 * Only one listener is held, so a newer request replaces one still waiting.
 */
package com.pririfen.seller.util.bridge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pririfen.seller.log.DVDDebugToggle;

public class Bridge{
    private static final String TAG = "Bridge";
    private static Bridge sBridge = new Bridge();

    public static Bridge getBridge() {
        return sBridge;
    }

    protected Intent target;

    public interface Listener {
        void onReceivedResult(int resultCode, Intent data);
        void onUserCanceled();
    }

    private Listener mListener;

    private Bridge() {

    }

    public void requestActivity(Context context, Intent whither, Listener listener) {
        mListener = listener;
        target = whither;
        // BridgeActivity launches BridgeManager's intent and answers its callback, so the request
        // goes through BridgeManager, which also adds NEW_TASK for a context that is not an Activity.
        BridgeManager.getInstance().start(context, whither, new BridgeManager.BridgeCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                onReceivedResult(resultCode, data);
            }

            @Override
            public void onUserCanceled() {
                Bridge.this.onUserCanceled();
            }
        });
    }

    void onUserCanceled() {
        if (DVDDebugToggle.DEBUGD) {
            Log.d(TAG, "onUserCanceled: ");
        }
        // The field is cleared before the callback runs, so each request is answered at most once,
        // and a listener that starts a new request from inside its callback keeps its new
        // listener.
        Listener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onUserCanceled();
        }

    }

    void onReceivedResult(int resultCode, Intent data) {
        if (DVDDebugToggle.DEBUGD) {
            Log.d(TAG, "onAccess: resultCode=" + resultCode + " data=" + data);
        }
        Listener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onReceivedResult(resultCode, data);
        }
    }

}
