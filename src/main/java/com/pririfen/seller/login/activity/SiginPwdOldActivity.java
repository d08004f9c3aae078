/*
 * Collects a password for the phone number passed in the "shopurl" intent extra, and the Next
 * button calls star() on a LoginRegistPresenter that reads both values through an IAuthentication
 * adapter. createSuccessView binds the views, and initData reads them, so it must run after
 * createSuccessView. The results come back through the view callbacks. isShopkeeper starts
 * MainActivity, and isUser calls OpenShopActivity.openShop with request code 10610 and then
 * finishes. onActivityResult finishes this screen when request 10610 returns result 100. The
 * tv_resetpwd view forwards the same phone number to ResetPwdActivity.
 */
package com.pririfen.seller.login.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.mvp.UtilityMVP.Login.IAuthentication;
import com.pririfen.seller.mvp.UtilityMVP.Login.LoginContract;
import com.pririfen.seller.mvp.UtilityMVP.Login.LoginRegistPresenter;
import com.pririfen.seller.mvp.UtilityMVP.Login.SimpleAuthentication;
import com.pririfen.seller.ui.activity.AboveContentPageActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.activity.OpenShopActivity;
import com.pririfen.seller.util.BLog;

public class SiginPwdOldActivity extends AboveContentPageActivity implements TextWatcher, LoginContract.IAuthenticationView {
    EditText et_login_pwd;
    ImageView ic_login_clear;
    TextView tv_login_next;
    TextView tv_loginold_phone;
    private IAuthentication iAuthentication;

    private LoginContract.IAuthenticationPresenter mAuthenticationPresenter;

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()){
            case R.id.ic_login_clear:
                et_login_pwd.setText("");
                break;
            case R.id.tv_login_next:
                mAuthenticationPresenter.star();
                break;
            case R.id.tv_resetpwd:
                Intent intent=new Intent(SiginPwdOldActivity.this.getBaseContext(),ResetPwdActivity.class);
                // The phone number is forwarded under the same "shopurl" key that this screen
                // reads it from, so the reset screen receives it the same way.
                intent.putExtra("shopurl", iAuthentication.getTelephone());
                startActivityForResult(intent,10104);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    public void setPresenter(LoginContract.IAuthenticationPresenter presenter) {
        
    }


    @Override
    protected void initData() {
        String phone = getIntent().getStringExtra("shopurl");
        // The adapter reads the password field on every getPwd call instead of capturing it once,
        // so the presenter always sees the text as it is at that moment. The phone number is fixed
        // from the intent and is null if the extra is absent.
        iAuthentication = new SimpleAuthentication(){
            @Override
            public String getTelephone() {
                return phone;
            }

            @NonNull
            @Override
            public String getPwd() {
                return et_login_pwd.getText().toString();
            }
        };

        mAuthenticationPresenter = new LoginRegistPresenter(SiginPwdOldActivity.this, getPage(), SiginPwdOldActivity.this, iAuthentication);
        tv_loginold_phone.setText(phone);

        // The keyboard request is deferred by 300 ms through the field's message queue, so the
        // keyboard opens after initData has returned rather than during it.
        et_login_pwd.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(et_login_pwd);
            }
        },300);
    }

    @Override
    public View createSuccessView() {
        View inflate = View.inflate(SiginPwdOldActivity.this, R.layout.activity_login_old, null);
        et_login_pwd = findChildViewById(inflate, R.id.et_login_pwd);
        tv_login_next = findChildViewById(inflate, R.id.tv_login_next);
        ic_login_clear =  findChildViewById(inflate,R.id.ic_login_clear);
        tv_loginold_phone =  findChildViewById(inflate,R.id.tv_loginold_phone);
        View viewById = findChildViewById(inflate, R.id.tv_resetpwd);
        et_login_pwd.addTextChangedListener(this);
        tv_login_next.setOnClickListener(this);
        ic_login_clear.setOnClickListener(this);
        viewById.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Next is enabled at six or more characters: with five typed it stays disabled, and the
        // sixth enables it. Both checks read the field itself rather than the parameter s.
        tv_login_next.setEnabled(et_login_pwd.getText().length() >= 6);
            boolean b;
            if (et_login_pwd.getText().length() > 0) {
                b = true;
            } else {
                b = false;
            }
            showClear(b);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onlyCodeCommit() {

    }


    @Override
    public void countDown() {

    }


    private void showClear(boolean clear) {
        if (ic_login_clear != null) {
            if (clear) {
                ic_login_clear.setVisibility(View.VISIBLE);
            } else {
                ic_login_clear.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void isShopkeeper(UserInformation information) {
        BLog.log("star...isShopkeeper");
        startActivity(new Intent(this, MainActivity.class));
        DVDActivityManager.getInstance().finishMainTopActivities();
    }

    @Override
    public void isUser(UserInformation information) {
        BLog.log("star...isUser");
        OpenShopActivity.openShop(this,10610);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode){
            // Only request 10610 with result 100 finishes this screen. Every other pair falls
            // through, and super runs in every case.
            case 10610:
                switch(resultCode){
                    case 100:
                        finish();
                        break;
                    default:
                        break;

                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
