/*
 * Activity shown as a re-login prompt whose one wired control is the cancel view: tapping it
 * starts the re-login flow through DVDZBActivityLauncher and then finishes this activity, so the
 * prompt leaves the back stack.
 */
package com.pririfen.seller.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.ui.activity.BaseActivity;

public class ReLoginActivityDialog extends BaseActivity {
    TextView cancelTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relogin_layout);
        initView();
    }

    private void initView() {
        cancelTextView = findViewById(R.id.id_cancle);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DVDZBActivityLauncher.reLogin(ReLoginActivityDialog.this);
                ReLoginActivityDialog.this.finish();
            }
        });
    }
}
