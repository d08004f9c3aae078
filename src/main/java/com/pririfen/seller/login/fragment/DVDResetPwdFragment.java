/*
 * Password reset screen that shows the phone number from the entering DVDLoginEvent. It asks
 * LoginPresenter to send a captcha 300 ms after the first view is built, then lets the user type
 * the captcha and a new password. The countDown view callback starts a 60-second resend timer
 * driven by mHandler messages. Submitting passes the phone, password and code to
 * LoginPresenter.resetPwd. Either result callback then posts a copied event marked EVENT_PWD_RESET
 * with the UserBean and reports the sign-in to Umeng analytics. onEnter must supply the event
 * before the first onCreateView.
 */
package com.pririfen.seller.login.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pririfen.seller.ui.fragment.BaseCubeFragment;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.util.DVDKeyBoardUtil;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.login.event.DVDLoginEvent;
import com.pririfen.seller.login.persenter.LoginPresenter;
import com.pririfen.seller.mvp.UtilityMVP.Login.LoginContract;
import com.pririfen.seller.mvp.UtilityMVP.Login.SimpleAuthentication;
import com.umeng.analytics.MobclickAgent;

public class DVDResetPwdFragment extends BaseCubeFragment implements TextWatcher, View.OnClickListener
        , LoginContract.DVDAuthenticationView, LoginContract.DVDPwdCheckView {
    private View contentView;
    private TextView tv_resetpwd_phone;
    private View tv_resetpwd_next;
    private TextView tv_resetpwd_getcode;
    private EditText et_resetpwd_vercode;
    private EditText et_resetpwd_pwd;
    private DVDLoginEvent loginEvent;

    private LoginPresenter loginPresenter;
    /**
     * Seconds left before a resend is allowed; only countDown and the handler change it.
     */
    private int timesRemind;
    @NonNull
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1000://倒计时
                    timesRemind--;
                    updateTimesRemind(timesRemind);
                    if (timesRemind > 0) {
                        mHandler.sendEmptyMessageDelayed(1000, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = createView(inflater, container, savedInstanceState);
            initData();
            // The first captcha request is sent automatically, only on first creation, after
            // initData has built the presenter.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCode();
                }
            }, 300);
        } else {
            ViewUtil.release(contentView);
        }
        return contentView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_resetpwd, null);
        tv_resetpwd_phone = (TextView) ViewUtil.findChildView(view, R.id.tv_resetpwd_phone);
        tv_resetpwd_next = ViewUtil.findChildView(view, R.id.tv_resetpwd_next);
        tv_resetpwd_getcode = (TextView) ViewUtil.findChildView(view, R.id.tv_resetpwd_getcode);
        et_resetpwd_vercode = (EditText) ViewUtil.findChildView(view, R.id.et_resetpwd_vercode);
        et_resetpwd_pwd = (EditText) ViewUtil.findChildView(view, R.id.et_resetpwd_pwd);

        et_resetpwd_pwd.addTextChangedListener(this);
        et_resetpwd_vercode.addTextChangedListener(this);
        tv_resetpwd_getcode.setOnClickListener(this);
        tv_resetpwd_next.setOnClickListener(this);
        return view;
    }

    protected void initData() {
        String tel = loginEvent.getTelephoneNo();
        tv_resetpwd_phone.setText(tel);

        loginPresenter = new LoginPresenter(getContext());
        // Same delayed keyboard request as the password screen, guarded by the activity check,
        // aimed at the captcha field.
        et_resetpwd_vercode.postDelayed(new Runnable() {
            @Override
            public void run() {
                final CubeFragmentActivity act = getContext();
                if (act != null) {
                    DVDKeyBoardUtil.showSoftInput(et_resetpwd_vercode);
                }
            }
        }, 300);
    }

    @Override
    public void onEnter(Object data) {
        super.onEnter(data);
        if (data != null && data instanceof DVDLoginEvent) {
            loginEvent = (DVDLoginEvent) data;
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_resetpwd_next://下一步
                resetPwd();
                break;
            case R.id.tv_resetpwd_getcode:
                getCode();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void getCode() {
        final String telephone = loginEvent.getTelephoneNo();
        SimpleAuthentication authentication = new SimpleAuthentication() {
            @Nullable
            @Override
            public String getTelephone() {
                return telephone;
            }
        };
        loginPresenter.sendCaptcha(authentication, this);

    }

    private void resetPwd() {
        final String telephone = loginEvent.getTelephoneNo();
        final String pwd = et_resetpwd_pwd.getText().toString();
        final String code = et_resetpwd_vercode.getText().toString();
        // Phone, password and code are captured at the click, so the presenter sees the values
        // submitted, not later edits.
        SimpleAuthentication authentication = new SimpleAuthentication() {
            @Nullable
            @Override
            public String getTelephone() {
                return telephone;
            }

            @Nullable
            @Override
            public String getPwd() {
                return pwd;
            }

            @Nullable
            @Override
            public String getVerCode() {
                return code;
            }
        };
        loginPresenter.resetPwd(authentication, this);
    }


    /**
     * While counting, the button is disabled and shows "Ns后重发". At 0 or below it is re-enabled
     * with the resend label.
     */
    private void updateTimesRemind(int timesRemind) {
        // For example, 45 gives "45s后重发" with the button disabled, and 0 gives the resend string
        // and enables it.
        String timeText = timesRemind > 0 ? (timesRemind + "s后重发") : ResourcesUtil.getString(R.string.login_reset_pwd_resend);
        tv_resetpwd_getcode.setEnabled(timesRemind <= 0);
        tv_resetpwd_getcode.setText(timeText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields gate the button: the captcha must be non-empty and the password at least six
        // characters. For example, code "1" with a five-character password still leaves it
        // disabled.
        if (et_resetpwd_vercode.getText().length() > 0
                && et_resetpwd_pwd.getText().length() >= 6) {
            tv_resetpwd_next.setEnabled(true);
        } else {
            tv_resetpwd_next.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void countDown() {
        // Starting at 61 makes the immediate first tick show 60, and the tick that reaches 0
        // restores the resend label, so the button stays locked for about 60 seconds.
        timesRemind = 61;
        // Pending ticks are dropped first, so a repeated countDown restarts the timer instead of
        // running two chains that would count twice per second.
        mHandler.removeMessages(1000);
        mHandler.sendEmptyMessage(1000);
    }

    @Override
    public void onlyCodeCommit() {

    }

    private void toLogin(UserBean bean) {
        DVDLoginEvent eventLogin = DVDLoginEvent.obtain(loginEvent);
        eventLogin.setEvent(DVDLoginEvent.EVENT_PWD_RESET);
        // A missing data block counts as visitor status 0.
        eventLogin.setVisitorStatus(bean.data == null ? 0 : bean.data.status);
        eventLogin.setObject(bean);
        eventLogin.setSign(true);
        post2Group(eventLogin, 0);
        // The sign-in is reported only when data exists, because userId is read from it.
        if (bean.data != null) {
            MobclickAgent.onProfileSignIn("DVD" + bean.data.userId);
        }
    }

    @Override
    public void isShopkeeper(UserBean bean) {
        toLogin(bean);
    }

    @Override
    public void isUser(UserBean bean) {
        toLogin(bean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so the handler stops updating the view once the fragment is
        // destroyed.
        mHandler.removeMessages(1000);
    }
}
