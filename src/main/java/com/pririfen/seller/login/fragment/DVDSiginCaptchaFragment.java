/*
 * Captcha sign-in screen that shows the phone number from the entering DVDLoginEvent and sends a
 * captcha 300 ms after the first view is built. The user then submits the received code through
 * LoginPresenter.checkCaptcha. The countDown view callback starts a 60-second resend timer driven
 * by mHandler. The onlyCodeCommit callback posts a copied event marked EVENT_SIGIN_CAPTCHA with
 * sign set. The phone number is read from loginEvent each time an authentication is queried, so
 * onEnter must deliver the event before any request.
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
import com.pririfen.seller.login.event.DVDLoginEvent;
import com.pririfen.seller.login.persenter.LoginPresenter;
import com.pririfen.seller.mvp.UtilityMVP.Login.LoginContract;
import com.pririfen.seller.mvp.UtilityMVP.Login.SimpleAuthentication;

/**
 * 验证码登录
 */

public class DVDSiginCaptchaFragment extends BaseCubeFragment implements TextWatcher, View.OnClickListener
        , LoginContract.DVDAuthenticationView {
    private View contentView;
    private TextView tv_resetpwd_phone;
    private View tv_resetpwd_next;
    private TextView tv_resetpwd_getcode;
    private EditText et_resetpwd_vercode;
    private DVDLoginEvent loginEvent;

    private LoginPresenter loginPresenter;
    /**
     * Seconds left before resending is allowed; changed only by countDown and the handler ticks.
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
            // The automatic first send runs only on first creation, after initData has created
            // loginPresenter.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendCaptcha();
                }
            }, 300);
        } else {
            ViewUtil.release(contentView);
        }
        return contentView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sigin_captcha, null);
        tv_resetpwd_phone = (TextView) ViewUtil.findChildView(view, R.id.tv_resetpwd_phone);
        tv_resetpwd_next = ViewUtil.findChildView(view, R.id.tv_resetpwd_next);
        tv_resetpwd_getcode = (TextView) ViewUtil.findChildView(view, R.id.tv_resetpwd_getcode);
        et_resetpwd_vercode = (EditText) ViewUtil.findChildView(view, R.id.et_resetpwd_vercode);

        et_resetpwd_vercode.addTextChangedListener(this);
        tv_resetpwd_getcode.setOnClickListener(this);
        tv_resetpwd_next.setOnClickListener(this);
        return view;
    }

    @Override
    public void onEnter(Object data) {
        super.onEnter(data);
        if (data != null && data instanceof DVDLoginEvent) {
            loginEvent = (DVDLoginEvent) data;
        }
    }

    /**
     * For example, 1 shows "1s后重发" with the button disabled, and 0 shows the resend string and
     * enables it.
     */
    private void updateTimesRemind(int timesRemind) {
        String timeText = timesRemind > 0 ? (timesRemind + "s后重发") : ResourcesUtil.getString(R.string.login_reset_pwd_resend);
        tv_resetpwd_getcode.setEnabled(timesRemind <= 0);
        tv_resetpwd_getcode.setText(timeText);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_resetpwd_next://校验验证码
                checkCaptcha();
                break;
            case R.id.tv_resetpwd_getcode:
                sendCaptcha();
                break;
        }
    }

    private void checkCaptcha() {
        final String code = et_resetpwd_vercode.getText().toString();
        SimpleAuthentication authentication = new SimpleAuthentication() {
            @Nullable
            @Override
            public String getTelephone() {
                // The phone number is read from loginEvent when the presenter asks rather than
                // captured at the click, so it reflects loginEvent at that moment.
                return loginEvent.getTelephoneNo();
            }

            @Nullable
            @Override
            public String getVerCode() {
                return code;
            }
        };
        loginPresenter.checkCaptcha(authentication, this);
    }

    private void sendCaptcha() {
        SimpleAuthentication authentication = new SimpleAuthentication() {
            @Nullable
            @Override
            public String getTelephone() {
                return loginEvent.getTelephoneNo();
            }
        };
        loginPresenter.sendCaptcha(authentication, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty code enables submission; no length rule applies here.
        if (et_resetpwd_vercode.getText().length() > 0) {
            tv_resetpwd_next.setEnabled(true);
        } else {
            tv_resetpwd_next.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    protected void initData() {
        String tel = loginEvent.getTelephoneNo();
        tv_resetpwd_phone.setText(tel);

        loginPresenter = new LoginPresenter(getContext());
        // The keyboard opens on the code field after 300 ms, and only while getContext still
        // returns an activity.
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
    public void countDown() {
        // Starting at 61 makes the immediate first tick display 60, so the countdown shows 60 down
        // to the resend label.
        timesRemind = 61;
        mHandler.sendEmptyMessage(1000);
    }

    @Override
    public void onlyCodeCommit() {
        DVDLoginEvent event = DVDLoginEvent.obtain(loginEvent);
        event.setEvent(DVDLoginEvent.EVENT_SIGIN_CAPTCHA);
        event.setSign(true);
        post2Group(event, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so no countdown message reaches the view after destruction.
        mHandler.removeMessages(1000);
    }
}
