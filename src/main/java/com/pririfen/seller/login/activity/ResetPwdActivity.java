/*
 * Resets the password for the phone number in the "shopurl" extra using an SMS verification code.
 * initData builds a SimpleAuthentication that returns the number, plus the code and the new
 * password as currently typed, then creates LoginResetPwdPresenter and asks for a code at once.
 * countDown and mHandler share timesRemind to run the resend countdown shown on the get-code view,
 * and finish() drops any pending tick. Next calls star(). The outcome arrives as isShopkeeper,
 * which opens MainActivity, or isUser, which calls OpenShopActivity.openShop with request code
 * 10610.
 */
package com.pririfen.seller.login.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.mvp.UtilityMVP.Login.LoginContract;
import com.pririfen.seller.mvp.UtilityMVP.Login.LoginResetPwdPresenter;
import com.pririfen.seller.mvp.UtilityMVP.Login.SimpleAuthentication;
import com.pririfen.seller.ui.activity.AboveContentPageActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.activity.OpenShopActivity;
import com.pririfen.seller.util.BLog;

public class ResetPwdActivity extends AboveContentPageActivity implements TextWatcher, LoginContract.IAuthenticationView {
    private TextView tv_resetpwd_phone;
    private View tv_resetpwd_next;
    private LoginContract.IAuthenticationPresenter mAuthenticationPresenter;
    private TextView tv_resetpwd_getcode;
    private EditText et_resetpwd_vercode;
    private EditText et_resetpwd_pwd;

    /**
     * Seconds left before another code can be asked for. countDown sets it and only mHandler
     * decrements it, on the main thread.
     */
    private int timesRemind;

    // ticks the resend countdown once per second
    @NonNull
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A worked run: countDown sets 61 and sends message 1000 at once, and the first tick
            // shows 60. Each later tick comes one second after the one before it. The tick that
            // reaches 0 clears the text, enables the view again and schedules nothing more, so the
            // countdown lasts about 60 seconds.
            switch (msg.what) {
                case 1000:
                    timesRemind--;
                    updateTimesRemind(timesRemind);
                    if (timesRemind > 0) {
                        mHandler.sendEmptyMessageDelayed(1000, 1000L);
                    }
                    break;
            }
        }
    };

    /**
     * A positive t shows the number, an "s" and a fixed suffix, and disables the view; for
     * example, t=12 shows "12s" plus the suffix. Zero or below shows empty text and enables the
     * view again.
     */
    private void updateTimesRemind(int t) {
        String s = "";
        if (t > 0) {
            s = t + "s\u540e\u91cd\u53d1";
        }
        tv_resetpwd_getcode.setEnabled(t <= 0);
        tv_resetpwd_getcode.setText(s);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.tv_resetpwd_getcode:
                // Asks for another code. While timesRemind is positive, updateTimesRemind keeps
                // this view disabled.
                mAuthenticationPresenter.sendVerCode();
                break;
            case R.id.tv_resetpwd_next:
                mAuthenticationPresenter.star();
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Next needs both a non-empty code and a password of at least six characters, so a 4-digit
        // code with a 5-character password stays disabled. Both EditTexts share this listener, so
        // editing either one checks the rule again.
        if (et_resetpwd_vercode.getText().length() > 0 && et_resetpwd_pwd.getText().length() >= 6) {
            tv_resetpwd_next.setEnabled(true);
        } else {
            tv_resetpwd_next.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public View createSuccessView() {
        View root = View.inflate(this, R.layout.activity_resetpwd, null);

         tv_resetpwd_phone = (TextView) findChildViewById(root, R.id.tv_resetpwd_phone);
        tv_resetpwd_next = findChildViewById(root, R.id.tv_resetpwd_next);
        tv_resetpwd_getcode = (TextView) findChildViewById(root, R.id.tv_resetpwd_getcode);
        et_resetpwd_vercode = (EditText) findChildViewById(root, R.id.et_resetpwd_vercode);
        et_resetpwd_pwd = (EditText) findChildViewById(root, R.id.et_resetpwd_pwd);

        et_resetpwd_pwd.addTextChangedListener(this);
        et_resetpwd_vercode.addTextChangedListener(this);
        tv_resetpwd_getcode.setOnClickListener(this);
        tv_resetpwd_next.setOnClickListener(this);

        return root;
    }

    @Override
    protected void initData() {
        final String phone = getIntent().getStringExtra("shopurl");
        tv_resetpwd_phone.setText(phone);
        // Each getter reads its EditText on every call, so sendVerCode and star() both see the
        // current input.
        SimpleAuthentication simpleAuthentication = new SimpleAuthentication() {
            @Override
            public String getTelephone() {
                return phone;
            }

            @NonNull
            @Override
            public String getVerCode() {
                return et_resetpwd_vercode.getText().toString();
            }

            @NonNull
            @Override
            public String getPwd() {
                return et_resetpwd_pwd.getText().toString();
            }
        };
        mAuthenticationPresenter = new LoginResetPwdPresenter(this, getPage(), ResetPwdActivity.this, simpleAuthentication);
        //发送验证码
        mAuthenticationPresenter.sendVerCode();

        //弹出软键盘
        et_resetpwd_vercode.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(et_resetpwd_vercode);
            }
        }, 300);
    }

    @Override
    public void countDown() {
        // The value is 61 because the first message is handled at once and decrements before
        // anything is shown, so the first visible count is 60.
        timesRemind = 61;
        mHandler.sendEmptyMessage(1000);
    }

    @Override
    public void onlyCodeCommit() {

    }

    @Override
    public void isShopkeeper(UserInformation userInformation) {

        // Shopkeeper accounts go to MainActivity, and finishMainTopActivities is called; this
        // method does not call finish() itself.
        startActivity(new Intent(this, MainActivity.class));
        DVDActivityManager.getInstance().finishMainTopActivities();
    }

    @Override
    public void isUser(UserInformation userInformation) {
        BLog.log("star....isUser");
        OpenShopActivity.openShop(this, 10610);
    }

    @Override
    public void setPresenter(LoginContract.IAuthenticationPresenter presenter) {

    }

    @Override
    public void finish() {
        // Removing the pending 1000 messages stops the countdown, so no tick updates these views
        // after finish().
        mHandler.removeMessages(1000);
        super.finish();
    }
}
