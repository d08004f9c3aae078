/*
 * Abstract activity base that, in onCreate, reads extras, builds views, loads data and sets
 * listeners, in that order, through hooks the subclass implements. Both startActivity and
 * startActivityForResult stamp the current session key onto the outgoing intent under "SESSKEY".
 */
package com.pririfen.seller.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.UserSession;

@SuppressLint("HandlerLeak")
public abstract class BranchNormalActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener {

    public LoadingDialog loadingDialog;

    public Context context;

    private void addSessionKey(Intent intent) {
        // Reads the session key from the UserSession singleton at launch time, so each intent
        // carries the key current when it is started.
        intent.putExtra("SESSKEY", UserSession.getInstance().getSessionKey());
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

        // Holds the base context, not the activity itself, so it is unsuitable where an activity
        // context is required.
        context = getBaseContext();
        // getExtraValues runs before initView, so subclasses can use launch extras while building
        // their views.
        getExtraValues();
        initView();
        initData();
        setListener();
    }

    public void getExtraValues(){

    }

    protected abstract void initView();
    protected abstract void initData();
    protected abstract void setListener();

	@Override
	public void startActivity(Intent intent) {
        addSessionKey(intent);
		super.startActivity(intent);
	}

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        addSessionKey(intent);
        super.startActivityForResult(intent, requestCode);
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}
