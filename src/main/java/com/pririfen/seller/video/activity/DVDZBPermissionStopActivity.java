/*
 * Shows a fixed permission-stop screen whose only behaviour is closing itself when the close icon
 * is tapped.
 */
package com.pririfen.seller.video.activity;

import android.os.Bundle;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.BaseActivity;

public class DVDZBPermissionStopActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_request_stop);
        // The close icon's listener just finishes the activity without setting a result.
        findViewById(R.id.iv_permission_stop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
