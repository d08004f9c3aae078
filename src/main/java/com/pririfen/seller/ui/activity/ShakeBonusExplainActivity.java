/*
 * Shows a static shake-bonus explanation from its layout; any view wired to onClick closes the
 * screen.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.pririfen.seller.R;

public class ShakeBonusExplainActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_bonus);
    }

    public void onClick(View view) {
        finish();
    }
}
