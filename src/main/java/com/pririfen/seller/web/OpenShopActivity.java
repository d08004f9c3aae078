/*
 * Opens the shop-joining page "348.html" and passes on the results of screens it starts. openShop
 * starts it for a result when the code is positive and as a plain start otherwise. Any start with
 * request code 10600 gets the "directreturn" extra.
 */
package com.pririfen.seller.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pririfen.seller.web.util.WebUrlUtil;

public class OpenShopActivity extends H5BrowserActivity {

    public static void openShop(Activity activity, int activityResultCode) {
        Intent intent = new Intent(activity, OpenShopActivity.class);
        intent.putExtra("cururl", WebUrlUtil.buildFullUrl("348.html"));
        if (activityResultCode <= 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, activityResultCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10600 closes this screen, and 10601 also sets result 100 for the caller first.
        // Other codes are ignored, and super is not called.
        switch (requestCode) {
            case 10600:
                finish();
                break;
            case 10601:
                setResult(100);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the title before setting it, so the page cannot replace "加入大V店".
        titleLocked = true;
        setTitleText("加入大V店");
        webViewHelper.setH5HeadListener(null);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (requestCode == 10600) {
            intent.putExtra("directreturn", true);
        }
        super.startActivityForResult(intent, requestCode);
    }
}
