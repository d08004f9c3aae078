/*
 * Shown after a paid shop opening. Its only way out is to log out and open the login screen,
 * through either the button or the title bar back icon.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.login.activity.DVDLogin4SellerActivity;
import com.pririfen.seller.manager.AppManager.ActivityLauncher;

public class PaySuccessOpenShopActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success_openshop);
        findViewById(R.id.btn_relogin).setOnClickListener(this);
        findViewById(R.id.sdv_titlebar_backup).setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.btn_relogin://重新登录
                reLogin();
                break;
            case R.id.sdv_titlebar_backup:
                reLogin();
                break;
        }
    }

    // back is ignored; the user has to log in again
    @Override
    public void onBackPressed() {
    }

    private void reLogin() {
        // Logout runs before the login screen opens, and result 100 is set before finish;
        // OpenShopActivity's 10601 branch does not read this code.
        ActivityLauncher.logoutV2(this);
        DVDLogin4SellerActivity.openLoginActivity(this, false, false);
        setResult(100);
        finish();
    }
}
