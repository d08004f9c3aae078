/*
 * Hosts the open-shop web page on the H5BranchActivity base and turns the payment flow it starts
 * into one result for the caller. openShop launches it with the page address in "cururl". A child
 * started under request 10600 gets a "directreturn" flag, and a 100 from that child opens
 * PaySuccessOpenShopActivity under 10601. finish reports 101, while the exit paths inside
 * onActivityResult call super.finish so that code is not written over.
 */
package com.pririfen.seller.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;

import com.pririfen.seller.bean.h5.HeadAndFootShowBean;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.WebUtil.UrlUtil;

public class OpenShopActivity extends H5BranchActivity {
    @Override
    protected final void showViews(HeadAndFootShowBean headAndFootShowBean) {
        if (titleBar != null) {
            titleBar.tv_titlebar_title.setVisibility(View.VISIBLE);
            titleBar.ic_titlebar_backup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (titleBar != null) {
            titleBar.tv_titlebar_title.setText("加入大V店");
        }
    }

    @Override
    protected final void showViews(String headText) {
    }

    @Override
    protected void onReceivedTitle(WebView view, String title) {
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, @NonNull String url) {
        BLog.log("OpenShop..OverrideUrl..url:" + url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void startActivityForResult(@NonNull Intent intent, int requestCode) {
        // Only request 10600 gets the flag; the 10601 start from openPayResult also passes through
        // here unchanged.
        if (requestCode == 10600) {
            intent.putExtra("directreturn", true);
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called, so any other request code is dropped here.
        switch (requestCode) {
            case 10600:
                if (resultCode == 100) {
                    openPayResult();
                } else {
                    // super.finish skips the 101 in finish, so the caller keeps whatever result
                    // was last set.
                    super.finish();
                }
                break;
            case 10601:
                // Set without checking the child's result code, then super.finish is used so
                // finish cannot overwrite it with 101.
                setResult(100);
                super.finish();
                break;
        }
    }

    private void openPayResult() {
        Intent payIntent = new Intent(this, PaySuccessOpenShopActivity.class);
        startActivityForResult(payIntent, 10601);
    }

    @Override
    public void finish() {
        setResult(101);
        super.finish();
    }

    //openshop url
    public static void openShop(@NonNull Activity fromForResult, int reqCode) {
        Intent intent = new Intent(fromForResult, OpenShopActivity.class);
        intent.putExtra("cururl", UrlUtil.installShopUrl(fromForResult, "348.html"));
        // Zero or a negative code means a plain start, and the caller gets no result back.
        if (reqCode <= 0) {
            fromForResult.startActivity(intent);
        } else {
            fromForResult.startActivityForResult(intent, reqCode);
        }
    }

}
