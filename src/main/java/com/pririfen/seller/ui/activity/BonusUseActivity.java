/*
 * Shows the bonus-use layout; onClick finishes the activity, whatever view is passed to it.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.pririfen.seller.R;

public class BonusUseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usebonus);
    }

    public void onClick(View v) {
        finish();
    }

}
