/*
 * Dialog with the seller tip layout that keeps the activity that opened it so its confirm view can
 * start the open-shop flow. Close only cancels; confirm cancels first and then calls
 * OpenShopActivity.openShop with that activity and 0.
 */
package com.pririfen.seller.dvdbusiness.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.web.OpenShopActivity;

public class SellerTipDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;

    public SellerTipDialog(Activity activity) {
        super(activity, R.style.DVDDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_seller_tip);
        findViewById(R.id.iv_seller_tip_close).setOnClickListener(this);
        findViewById(R.id.v_seller_tip_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_seller_tip_close:
                cancel();
                break;
            case R.id.v_seller_tip_confirm:
                cancel();
                OpenShopActivity.openShop(activity, 0);
                break;
        }
    }
}
