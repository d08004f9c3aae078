/*
 * Shows a static open-shop explanation from its layout; any view wired to onClick simply closes
 * the screen.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.pririfen.seller.R;

public class ShakeOpenShopExplainActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_openshop_explain);
    }

    public void onClick(View view) {
        finish();
    }
}
