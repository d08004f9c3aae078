/*
 * Web page screen built on H5BranchActivity. onCreate loads the URL passed in the "cururl" extra
 * and hides the title. While the screen is resumed, a receiver listens for the close-browser
 * broadcast action, and registration in onResume and removal in onPause must stay paired.
 */
package com.pririfen.seller.browser;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.pririfen.seller.ui.activity.H5BranchActivity;

public class BrowserActivity extends H5BranchActivity {
    private static final String LOG_TAG = "BrowserActivity";

    /**
     * One receiver instance, created with the activity, is registered on each resume and
     * unregistered on each pause.
     */
    private CloseBroadcastReceiver closeBroadcastReceiver = new CloseBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras or no "cururl" value, nothing is loaded here.
        Bundle bundle = getIntent().getExtras();
        String url = bundle != null ? bundle.getString("cururl") : null;
        if (url != null) {
            webView.loadUrl(url);
        }
        setTitleVisibile(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CloseBroadcastReceiver.CLOSE_THIRD_PART_BROWSER_ACTON);
        registerReceiver(closeBroadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must match the registration in onResume, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(closeBroadcastReceiver);
    }
}
