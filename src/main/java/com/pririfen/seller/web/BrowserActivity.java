/*
 * Web page activity that, when launched with type "1", answers a back action by broadcasting a
 * request to run the given jsMethod and then closing, instead of navigating back. The launch
 * values come from a serializable DVDBrowserOpenParams extra. The page also closes on the
 * third-party-browser broadcast while it is resumed.
 */
package com.pririfen.seller.web;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pririfen.seller.command.params.DVDBrowserOpenParams;
import com.pririfen.seller.log.DVDDebugToggle;

public class BrowserActivity extends H5BrowserActivity {
    private CloseBroadcastReceiver closeReceiver = new CloseBroadcastReceiver();
    private String type;
    private String jsMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DVDBrowserOpenParams params = null;
        // Without extras or params, type stays null, so both back paths fall through to the normal
        // behavior.
        if (getIntent() != null && getIntent().getExtras() != null) {
            params = (DVDBrowserOpenParams) getIntent().getExtras().getSerializable("DVDBrowserOpenParams");
        }
        if (null != params) {
            String tempUrl = params.getUrl();
            type = params.getType();
            jsMethod = params.getJsMethod();
            if (DVDDebugToggle.DEBUGD) {
                String logString = "DVDBrowserOpenParams{url='" + tempUrl + "', type='" + type + "', jsMethod='" + jsMethod + "'}";
                Log.d("BrowserActivity", "onCreate: " + logString);
            }
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(type) && type.equals("1")) {
                    Intent intent = new Intent();
                    intent.setAction(CloseBroadcastReceiver.actionExecuteJsMethod);
                    // setPackage limits delivery to receivers inside this app.
                    intent.setPackage(getPackageName());
                    intent.putExtra("jsMethod", jsMethod);
                    sendBroadcast(intent);
                    finish();
                    return;
                }
                goBackOrFinish();
            }
        });
    }


    /**
     * Paired with the registration in onResume, so the close broadcast is only acted on while
     * resumed. unregisterReceiver throws if the receiver is not registered, so the exception is
     * caught and logged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            Log.e("BrowserActivity", "", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CloseBroadcastReceiver.actionThirdPartBrowser);
        registerReceiver(closeReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        // Same branch as the back button listener, so system back and the on-screen button behave
        // alike.
        if (!TextUtils.isEmpty(type) && type.equals("1")) {
            Intent intent = new Intent();
            intent.setAction(CloseBroadcastReceiver.actionExecuteJsMethod);
            intent.setPackage(getPackageName());
            intent.putExtra("jsMethod", jsMethod);
            sendBroadcast(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
