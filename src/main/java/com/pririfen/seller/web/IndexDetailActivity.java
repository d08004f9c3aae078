/*
 * Web page activity that closes itself when the third-party-browser broadcast arrives. It stays
 * registered for that broadcast from creation to destruction, so it reacts even while in the
 * background.
 */
package com.pririfen.seller.web;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

public class IndexDetailActivity extends H5BrowserActivity {
    private CloseBroadcastReceiver closeReceiver = new CloseBroadcastReceiver();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 102 from any started activity closes this page as well.
        if (resultCode == 102) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CloseBroadcastReceiver.actionThirdPartBrowser);
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered; the exception is only
        // logged.
        try {
            if (null != closeReceiver)
                unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            Log.e("IndexDetailActivity", "", e);
        }
    }
}
