/*
 * Shows the result of a red package draw. The activity reads a friendlyConfirm flag from its
 * intent and builds its result layout with a ShakeDialog showing. Five seconds later it posts one
 * HTTP request through sendPost. onHttpSuccess parses the JSON into HNYRedPackagesBean, fills in
 * the bonus and cash amounts and the list, and reveals the success panel; a rejected bean or an
 * HTTP failure reveals the failure panel instead, and both paths dismiss the dialog. Closing
 * through finish sends a refresh action through UpdateContent, and the open-shop button also sends
 * the jump action that HappyNewYearActivity is bound to.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.shake.HNYRedPackagesBean;
import com.pririfen.seller.ui.adapter.HNYRedPackageResultAdapter;
import com.pririfen.seller.ui.content.HNYRedPackageContent;
import com.pririfen.seller.ui.content.HNYRedPackagesContent;
import com.pririfen.seller.ui.content.UpdateContent;
import com.pririfen.seller.ui.view.ShakeDialog;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.util.LocalUtil;

public class HNYRedpackageResultActivity extends BranchWithTitleActivity {

    /**
     * Read from the intent in onCreate; createSuccessView uses it to choose whether tv_shake_sign
     * or ll_hny_result_sign becomes visible.
     */
    private boolean friendlyConfirm;
    private View failure;
    private View success;
    private ListView listView;
    private ShakeDialog shakeDialog;
    private TextView tv_redpackage_bonusmoney;
    private TextView tv_redpackage_cashmoney;
    private View ll_redpackage_cashmoney;
    private View tv_redpackage_openshop;
    private TextView tv_hny_title;

    // Requests the red package result after a delay
    @NonNull
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message starts the request whatever its what value is. Request code 1 is handed
            // to sendPost and comes back as requestCode in the HTTP callbacks, which here do not
            // branch on it.
            sendPost("http://app.shop.example/api/shake/bonususers?format=json", null, 1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate is called, so the flag is already set for anything that
        // call triggers.
        friendlyConfirm = LocalUtil.getBooleanPostFromIntent(getIntent(),
                "friendlyConfirm");
        super.onCreate(savedInstanceState);
        // The request is deferred by 5000 ms. handleMessage ignores the what value 1, so it only
        // matters for identifying the message.
        mHandler.sendEmptyMessageDelayed(1, 5000);
        setPageState(8);
    }

    @Override
    public void finish() {
        // Both exits, the back button and open-shop, go through finish, so the refresh action is
        // sent on every close before the activity is torn down.
        UpdateContent.getUpdateContent().update(HNYRedPackageContent.action_refresh, null);
        super.finish();
    }

    @Override
    protected void setListener() {
        titleBar.ic_titlebar_backup.setOnClickListener(this);
        tv_redpackage_openshop.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleBar.ic_titlebar_backup.setVisibility(View.VISIBLE);
        titleBar.tv_titlebar_title.setVisibility(View.VISIBLE);

    }

    @Override
    protected View createEmptyView() {
        return View.inflate(getApplicationContext(), R.layout.view_hny_empty, null);
    }

    @Override
    protected View createSuccessView() {
        View view = View.inflate(this, R.layout.activity_hny_redpackage_result, null);
        failure = findChildView(view, R.id.ll_hny_redpackage_failure);
        success = findChildView(view, R.id.ll_hny_redpackage_success);
        tv_hny_title = (TextView) findChildView(view, R.id.tv_hny_title);
        tv_redpackage_bonusmoney = (TextView) findChildView(view, R.id.tv_redpackage_bonusmoney);
        tv_redpackage_cashmoney = (TextView) findChildView(view, R.id.tv_redpackage_cashmoney);
        ll_redpackage_cashmoney = findChildView(view, R.id.ll_redpackage_cashmoney);
        tv_redpackage_openshop = findChildView(view, R.id.tv_redpackage_openshop);
        TextView tv_shake_sign = (TextView) findChildView(view, R.id.tv_shake_sign);
        View ll_hny_result_sign = findChildView(view, R.id.ll_hny_result_sign);
        if (friendlyConfirm) {
            tv_shake_sign.setVisibility(View.VISIBLE);
        } else {
            ll_hny_result_sign.setVisibility(View.VISIBLE);
        }
        // The dialog stays up while the result is pending. showSuccess and showFailure both
        // dismiss it, so they rely on this having run first.
        shakeDialog = new ShakeDialog(this);
        shakeDialog.show();
        // The list is looked up inside the success panel rather than from the root view.
        listView = (ListView) findChildView(success, R.id.lv_hny_redpackage);
        return view;
    }


    /**
     * Uses failure, titleBar and shakeDialog, so it must only run after createSuccessView has
     * assigned them.
     */
    public void showFailure() {
        failure.setVisibility(View.VISIBLE);
        titleBar.tv_titlebar_title.setText("");
        shakeDialog.dismiss();
    }

    public void showSuccess() {
        success.setVisibility(View.VISIBLE);
        titleBar.tv_titlebar_title.setText("");
        shakeDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.ic_titlebar_backup) {
            finish();
        } else if (v == tv_redpackage_openshop) {
            UpdateContent.getUpdateContent().update(HappyNewYearActivity.ACTION_JUMP_OPENSHOP,
                    null);
            finish();
        }
    }

    @Override
    protected int onHttpSuccess(String url, String json, int requestCode) {
        BLog.log("onHttpSuccess:" + json);
        HNYRedPackagesBean redpackages = JsonUtil.fromJson(json, HNYRedPackagesBean.class);
        // The parsed bean is passed as both arguments. When the check fails, only the failure
        // panel is shown and no amounts are filled.
        if (JsonUtil.isCorrectBean(redpackages, redpackages)) {
            HNYRedPackagesContent redPackageContent = new HNYRedPackagesContent(HNYRedpackageResultActivity.this, redpackages);
            int bonusStrInThis = redPackageContent.getBonusStrInThis();
            int cashStrInThis = redPackageContent.getCashStrInThis();
            // The cash row keeps its layout visibility unless the amount is positive. For example,
            // cash 0 leaves it unchanged, while cash 5 shows it with the text 5. The int is turned
            // into a String because setText with an int treats it as a string resource id.
            if (cashStrInThis > 0) {
                ll_redpackage_cashmoney.setVisibility(View.VISIBLE);
                tv_redpackage_cashmoney.setText(cashStrInThis + "");
            }
            tv_redpackage_bonusmoney.setText(bonusStrInThis + "");
            HNYRedPackageResultAdapter adapter = new HNYRedPackageResultAdapter(redPackageContent, this);
            listView.setAdapter(adapter);
            // The header takes the title of the list's first item, index 0.
            tv_hny_title.setText(redPackageContent.getListItemTitle(0));
            showSuccess();
        } else {
            showFailure();
        }
        // The base class's return value is passed through after the views are updated.
        return super.onHttpSuccess(url, json, requestCode);
    }

    @Override
    protected int onHttpFailure(String url, String json, int requestCode) {
        showFailure();
        return super.onHttpFailure(url, json, requestCode);
    }
}
