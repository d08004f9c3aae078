/*
 * Screen that only supplies its layout to the title base activity; it reads no extras and sets up
 * no views of its own.
 */
package com.pririfen.seller.dvdbusiness.login;

import android.os.Bundle;

import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity;

public class FindPasswordActivity extends AbstractTitleActivity {
    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.acitivity_find_password_layout;
    }

    @Override
    protected void initViews() {

    }
}
