/*
 * Web page screen that runs JavaScript on request. onCreate registers a CloseBroadcastReceiver for
 * its execute-method action with this screen as listener, and each callback loads that method name
 * into the web view as a javascript: URL. onDestroy unregisters the receiver.
 */
package com.pririfen.seller.web;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class MineSubActivity extends H5BrowserActivity implements CloseBroadcastReceiver.OnExecuteMethodListener {

    private CloseBroadcastReceiver closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeReceiver = new CloseBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CloseBroadcastReceiver.actionExecuteJsMethod);
        closeReceiver.setListener(this);
        // From Android 13 the not-exported flag keeps other apps from sending to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is only logged, so onDestroy still completes.
        try {
            if (closeReceiver != null) {
                unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
            Log.e("MineSubActivity",
                    "onDestroy: ", e);
        }
    }

    @Override
    public void onExecutMethod(String methodName) {
        // An empty name or a missing web view is ignored. "refresh()" loads
        // "javascript:refresh()".
        if (!TextUtils.isEmpty(methodName) && webView != null) {
            webView.loadUrl("javascript:" + methodName);
        }
    }
}
