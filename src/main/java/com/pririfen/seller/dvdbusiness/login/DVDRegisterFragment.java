/*
 * Registration screen that collects mobile, captcha, password and invite code, and hands them to
 * the attached DVDLoginActivity's register method. A bit mask, requirementMask, controls the
 * send-captcha view. Bit 0x2 is set while the trimmed mobile is shorter than 11 characters, and
 * bit 0x1 is set while a captcha request or its countdown is running; the view is enabled only
 * when the mask is zero. Pressing send first asks the server whether the mobile already exists. If
 * it does, the user goes to the login view; otherwise an SMS is requested and a main-looper
 * Handler counts down 60 seconds before clearing bit 0x1. A shared text watcher recomputes the
 * register button, the mask and the clear icons on every edit.
 */
package com.pririfen.seller.dvdbusiness.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.httpV3.model.login.CheckUserExistsSend;
import com.pririfen.seller.httpV3.model.login.SendCaptainSend;
import com.pririfen.seller.httpV3.model.user.UserInfoReceive;
import com.pririfen.seller.view.SimpleTextWatcher;

/**
 * 注册界面
 */
public class DVDRegisterFragment extends Fragment implements View.OnClickListener {

    /**
     * Starts with 0x2 set because the mobile field is empty when the screen opens, so the
     * send-captcha view starts disabled. Bit 0x1 means a captcha is pending and 0x2 means the
     * mobile is too short; zero means sending is allowed.
     */
    private int requirementMask = 0x2;

    private View rootView;

    private EditText mobileInput;
    private EditText captainInput;
    private EditText passwordInput;
    private EditText inviteInput;

    private TextView sendCaptchaView;

    private View mobileClearButton;
    private View captainClearButton;
    private View passwordClearButton;
    private View inviteClearButton;
    private View registerButton;

    /**
     * Set in onAttach and cleared in onDetach. Every use checks for null, so clicks and network
     * callbacks that arrive after onDetach do nothing with it.
     */
    private DVDLoginActivity loginActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be hosted by a DVDLoginActivity; any other host
        // throws ClassCastException here.
        loginActivity = (DVDLoginActivity) context;
    }

    /**
     * Bound to the main looper so its view updates run on the UI thread. Each message carries the
     * seconds left in arg1. A value above zero is shown, for example as "60S", and the handler
     * re-posts itself with arg1 - 1 one second later. Zero or less clears the pending bit and
     * shows the resend label. Starting at 60 shows 60S down to 1S, then the resend label about 60
     * seconds after the start.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int secondsLeft = msg.arg1;
            if (secondsLeft <= 0) {
                clearRequirement(0x1);
                refreshCaptchaButton();
                sendCaptchaView.setText(R.string.login_reset_pwd_resend);
            } else {
                String seconds = String.valueOf(secondsLeft) + "S";
                sendCaptchaView.setText(seconds);
                Message nextMessage = obtainMessage();
                nextMessage.arg1 = secondsLeft - 1;
                sendMessageDelayed(nextMessage, 1000L);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the fragment's view is re-created, so typed text and
        // listeners survive. On reuse it is first detached from its old parent, because a view can
        // have only one parent and it is about to be added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_account_register, container, false);

            mobileInput = rootView.findViewById(R.id.et_register_mobile);
            captainInput = rootView.findViewById(R.id.et_register_captain);
            passwordInput = rootView.findViewById(R.id.et_register_password);
            inviteInput = rootView.findViewById(R.id.et_register_invite);
            sendCaptchaView = rootView.findViewById(R.id.tv_register_send_captcha);
            registerButton = rootView.findViewById(R.id.btn_register);

            mobileClearButton = rootView.findViewById(R.id.iv_register_mobile_clear);
            captainClearButton = rootView.findViewById(R.id.iv_register_captain_clear);
            passwordClearButton = rootView.findViewById(R.id.iv_register_password_clear);
            inviteClearButton = rootView.findViewById(R.id.iv_register_invite_clear);

            sendCaptchaView.setOnClickListener(this);
            registerButton.setOnClickListener(this);
            mobileClearButton.setOnClickListener(this);
            captainClearButton.setOnClickListener(this);
            passwordClearButton.setOnClickListener(this);
            inviteClearButton.setOnClickListener(this);
            rootView.findViewById(R.id.tv_register_login).setOnClickListener(this);

            rootView.findViewById(R.id.tv_register_invite_tip2).setOnClickListener(this);


            // One shared watcher re-evaluates all fields whichever field changed. It is a field
            // initializer, so it already exists here even though it is declared further down.
            mobileInput.addTextChangedListener(inputWatcher);
            captainInput.addTextChangedListener(inputWatcher);
            passwordInput.addTextChangedListener(inputWatcher);
            inviteInput.addTextChangedListener(inputWatcher);
        } else {
            ViewUtilsKt.removeFromParent(rootView);
        }
        // Runs on both paths so the send view reflects the current mask, including a countdown
        // that is still in progress.
        refreshCaptchaButton();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_register_send_captcha) {
            requestCaptcha();
        } else if (id == R.id.btn_register) {
            if (loginActivity != null) {
                String mobile, captcha, password, invite;
                mobile = mobileInput.getText().toString().trim();
                captcha = captainInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                invite = inviteInput.getText().toString().trim();
                // Note the argument order: password comes before captcha in this call, unlike the
                // order in which the fields are read above.
                loginActivity.register(mobile, password, captcha, invite);
            }

        } else if (id == R.id.iv_register_mobile_clear) {
            // The mobile clear icon empties all four fields, not only the mobile, then returns
            // focus to the mobile input.
            mobileInput.setText("");
            captainInput.setText("");
            passwordInput.setText("");
            inviteInput.setText("");
            mobileInput.requestFocus();
        } else if (id == R.id.iv_register_captain_clear) {
            captainInput.setText("");
        } else if (id == R.id.iv_register_password_clear) {
            passwordInput.setText("");
        } else if (id == R.id.iv_register_invite_clear) {
            inviteInput.setText("");
        } else if (id == R.id.tv_register_login) {
            if (loginActivity != null) {
                loginActivity.toLoginView(null);
            }
        } else if (id == R.id.tv_register_invite_tip2) {
            if (loginActivity != null) {
                new InviteTipDialog(loginActivity).show();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        loginActivity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every queued countdown message, so the handler stops re-posting and touching views
        // once the fragment is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loginActivity != null) {
            KeyboardUtils.hideKeyboardAndClearFocus(loginActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null only if onCreateView has not run yet.
        if (mobileInput != null) {
            KeyboardUtils.showSoftInput(mobileInput);
        }
    }

    /**
     * 检测有没有发送验证码的条件
     */
    private void requestCaptcha() {
        // The click itself only checks that the trimmed mobile is non-empty; the 11-character rule
        // is enforced earlier, through bit 0x2 disabling the view.
        String mobile = mobileInput.getText().toString().trim();
        if (mobile.length() <= 0) {
            ToastUtils.showLong(getString(R.string.account_input_mobile_please));
        } else {
            // Setting bit 0x1 before the network call disables and selects the send view, so
            // repeated taps cannot start a second request.
            addRequirement(0x1);
            refreshCaptchaButton();
            CheckUserExistsSend send = new CheckUserExistsSend("/mg/auth/user/mobileExists");
            send.setMobile(mobile);
            ApiHttpManager.sendAsync(send, UserInfoReceive.class, new ApiHttpManager.ApiCallback<UserInfoReceive>() {
                @Override
                public void onFailure(ApiResponse response) {
                    sendSmsCode();
                }

                @Override
                public void onSuccess(UserInfoReceive response) {
                    int code = response.getCode();
                    // Code 80006 from the existence check is handled as an existing account. The
                    // pending bit is cleared, a message is shown, and the login view is opened
                    // with this mobile passed along.
                    if (code == 80006){
                        clearRequirement(0x1);
                        refreshCaptchaButton();
                        ToastUtils.showLongResource(R.string.result_mobile_exists);
                        if (loginActivity != null) {
                            loginActivity.toLoginView(mobile);
                        }
                    }else {
                        sendSmsCode();
                    }
                }

                // A local helper of the anonymous callback, so both callback paths share it; it
                // captures the effectively final mobile string.
                private void sendSmsCode(){
                    SendCaptainSend send = new SendCaptainSend("/mg/auth/user/sendSms");
                    send.setMobile(mobile);
                    send.setSmsType("1");
                    send.setSendType("1");
                    ApiHttpManager.sendAsync(send, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
                        @Override
                        public void onFailure(ApiResponse response) {
                            // Every failure, including a non-ok response routed here from
                            // onSuccess, clears bit 0x1. The send view then re-enables if the
                            // mobile is still long enough.
                            clearRequirement(0x1);
                            refreshCaptchaButton();
                            String msg = ApiErrorHelper.getErrorMessage(response);
                            ToastUtils.showLong(msg);
                        }

                        @Override
                        public void onSuccess(FinalApiResponse response) {
                            if (!response.isResultOk()) {
                                onFailure(response);
                            } else {
                                ApiResponseMsgData data = response.getData();
                                String msg = data == null ? null : data.getMsg();
                                // Falls back to the local success string when the server returns
                                // no data or an empty message.
                                msg = TextUtils.isEmpty(msg) ? ResourceUtils.getString(R.string.account_captain_send_success) : msg;
                                ToastUtils.showLong(msg);
                                // Earlier countdown messages are removed before posting 60, so a
                                // resend never runs two countdowns at once. Bit 0x1 stays set
                                // until the handler reaches zero.
                                countdownHandler.removeCallbacksAndMessages(null);
                                Message message = countdownHandler.obtainMessage();
                                message.arg1 = 60;
                                message.sendToTarget();
                            }
                        }
                    });
                }
            });
        }

    }

    private TextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Register is enabled only when the trimmed mobile has at least 11 characters, the
            // captcha is non-empty and the password has at least 6 characters. For example, a
            // 5-character password keeps the button disabled.
            if (mobileInput.getText().toString().trim().length() >= 11 &&
                    captainInput.getText().toString().trim().length() > 0 &&
                    passwordInput.getText().toString().trim().length() >= 6){
                registerButton.setEnabled(true);
            }else {
                registerButton.setEnabled(false);
            }
            // Keeps bit 0x2 in step with the mobile length. A 10-character mobile sets the bit and
            // disables sending even when no captcha is pending.
            if (mobileInput.getText().toString().trim().length() >= 11){
                clearRequirement(0x2);
                refreshCaptchaButton();
            }else {
                addRequirement(0x2);
                refreshCaptchaButton();
            }
            // INVISIBLE rather than GONE keeps each icon's space in the layout, so the fields do
            // not shift as icons appear.
            if (mobileInput.getText().toString().trim().length() > 0){
                mobileClearButton.setVisibility(View.VISIBLE);
            }else {
                mobileClearButton.setVisibility(View.INVISIBLE);
            }
            if (captainInput.getText().toString().trim().length() > 0){
                captainClearButton.setVisibility(View.VISIBLE);
            }else {
                captainClearButton.setVisibility(View.INVISIBLE);
            }
            if (passwordInput.getText().toString().trim().length() > 0){
                passwordClearButton.setVisibility(View.VISIBLE);
            }else {
                passwordClearButton.setVisibility(View.INVISIBLE);
            }
            if (inviteInput.getText().toString().trim().length() > 0){
                inviteClearButton.setVisibility(View.VISIBLE);
            }else {
                inviteClearButton.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 刷新获取验证码按钮状态
     */
    private void refreshCaptchaButton() {
        // Enabled only when the mask is zero, and selected while a captcha is pending. For
        // example, mask 0x3 gives disabled and selected, 0x2 gives disabled and unselected, and 0
        // gives enabled and unselected.
        sendCaptchaView.setEnabled(allRequirementsMet());
        sendCaptchaView.setSelected(isCaptchaPending());
    }

    /**
     * OR makes setting a bit idempotent; setting 0x1 twice leaves the mask unchanged.
     */
    private void addRequirement(int mask) {
        requirementMask = requirementMask | mask;
    }

    private boolean allRequirementsMet() {
        return requirementMask == 0;
    }

    private boolean isCaptchaPending() {
        return (requirementMask & 0x1) != 0;
    }

    /**
     * AND with the complement clears only the given bit and leaves the other untouched; for
     * example, clearing 0x1 from 0x3 leaves 0x2.
     */
    private void clearRequirement(int mask) {
        requirementMask = requirementMask & ~mask;
    }

}
