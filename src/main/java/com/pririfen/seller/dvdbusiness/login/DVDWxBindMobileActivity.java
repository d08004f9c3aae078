/*
 * Shows the wx bind-mobile layout; its back icon behaves like the system back action.
 */
package com.pririfen.seller.dvdbusiness.login;

import android.os.Bundle;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.base.AbstractActivity;

public class DVDWxBindMobileActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_bind_mobile);
        // Delegates to onBackPressed, so the back icon and the back key go through the same
        // handling.
        findViewById(R.id.iv_wx_bind_mobile_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
