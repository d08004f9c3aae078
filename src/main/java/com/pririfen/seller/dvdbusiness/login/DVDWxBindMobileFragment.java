/*
 * Lets a user bind a phone number either with an SMS or voice code or with a password, switching
 * between the two with tabs that slide the code and password rows sideways. Every text change and
 * agreement toggle runs updateViewState, which derives the clear icons, the next button and the
 * send buttons from the inputs, codeSent and the countdown. Sending a code posts an async request
 * whose callbacks set codeSent and start a 60 second SendCodeCountdown that redraws the send
 * button once a second. Next hands the mobile plus either the code or the password to the host
 * DVDLoginActivity, chosen by passwordMode.
 */
package com.pririfen.seller.dvdbusiness.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.common.dvdutils.animation.AnimationUtils2;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.login.bean.SendSmsReceive;
import com.pririfen.seller.dvdbusiness.login.bean.SendSmsRequest;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.util.text.SpanMarkWatcher;
import com.pririfen.seller.view.SimpleTextWatcher;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class DVDWxBindMobileFragment extends Fragment implements View.OnClickListener {

    private ImageView mobileClear;                              //输入手机号清除
    private ImageView codeClear;                                //输入验证码清除
    private TextView sendCodeButton;                            //发送验证码
    private TextView sendVoiceButton;                           //发送语音验证码
    private TextView nextButton;                                //下一步

    private EditText mobileInput;                               //输入手机号
    private EditText codeInput;                                 //输入验证码
    private LinearLayout pwdLayout;
    private EditText pwdInput;
    /**
     * When false, updateViewState hides pwdLayout and empties pwdInput.
     */
    private boolean pwdInputVisible;

    private CheckBox agreementCheck;                            //服务协议


    private View codeUnderline;
    private TextView codeTab;
    private EditText passwordInput;
    private LinearLayout codeLayout;
    private LinearLayout passwordLayout;
    private View passwordUnderline;
    private TextView passwordTab;
    /**
     * False while the code row is shown; flipped by the tv_code and tv_password taps and read by
     * Next to choose wxBindMobile or wxBindPassword.
     */
    private boolean passwordMode = false;
    private ImageView pwdToggle;

    /**
     * The one place that derives screen state from the inputs, so it is safe to run after any
     * change in any order. Example: an 11 character mobile, empty code and password, agreement
     * checked and no countdown leaves Next disabled but enables both send buttons.
     */
    private void updateViewState() {
        if (pwdInputVisible) {
            pwdLayout.setVisibility(View.VISIBLE);
        } else {
            if (pwdInput.getText().length() > 0) {
                pwdInput.setText("");
            }
            pwdLayout.setVisibility(View.GONE);
        }
        // Length of the raw field text; the checks below need more than 10, that is 11 or more
        // characters.
        int mobileSize = mobileInput.getText().toString().length();
        if (mobileSize > 0) {
            mobileClear.setVisibility(View.VISIBLE);
        } else {
            mobileClear.setVisibility(View.GONE);
        }
        int codeSize = codeInput.getText().toString().length();
        if (codeSize > 0) {
            codeClear.setVisibility(View.GONE);
        } else {
            codeClear.setVisibility(View.GONE);
        }
        int passwordSize = this.passwordInput.getText().toString().length();

        // Next needs an 11+ character mobile, a non-empty password or code, and the agreement
        // checkbox ticked.
        if (((mobileSize > 10 && passwordSize > 0) || (mobileSize > 10 && codeSize > 0)) && agreementCheck.isChecked()) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
        // A running countdown overrides the mobile length check and keeps both send buttons off
        // while showing the seconds left, for example 45秒后重新发送.
        if (countDown != null && countDown.isCounting()) {
            String sendText = countDown.secondsRemaining + "秒后重新发送";
            sendCodeButton.setText(sendText);
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(getResources().getColor(R.color.global_gray));
            sendVoiceButton.setEnabled(false);
        } else {
            // codeSent switches the label to the resend text after the first attempt, whether it
            // succeeded or failed.
            if (codeSent) {
                sendCodeButton.setText(R.string.account_bind_mobile_resend_code);     //重新发送验证码
            } else {
                sendCodeButton.setText(R.string.account_bind_mobile_send_code);      //发送验证码
            }
            if (mobileSize > 10) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setTextColor(getResources().getColor(R.color.theme_text_color));
                sendVoiceButton.setEnabled(true);
            } else {
                sendCodeButton.setEnabled(false);
                sendCodeButton.setTextColor(getResources().getColor(R.color.global_gray));
                sendVoiceButton.setEnabled(false);
            }
        }
    }


    private DVDLoginActivity loginActivity;
    private View rootView;

    /**
     * Slides a view sideways over the given duration: sliding in runs translationX from toXDelta
     * to 0, sliding out from 0 to toXDelta. The view is made visible first and stays visible after
     * sliding out, only moved aside.
     */
    public static void slideView(final View view, int toXDelta, int durationMillis, boolean slideInLeftToRight) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        if (slideInLeftToRight) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "translationX", toXDelta, 0),
                    ObjectAnimator.ofFloat(view, "alpha", 1.0f, 1.0f)
            );
        } else {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "translationX", 0, toXDelta),
                    ObjectAnimator.ofFloat(view, "alpha", 1.0f, 1.0f)
            );
        }
        animatorSet.setDuration(durationMillis);
        animatorSet.start();
    }


    /**
     * Fades a view to transparent over 200 ms and marks it INVISIBLE when the fade ends, so it
     * keeps its layout space.
     */
    public void fadeOutHide(final View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f)
        );
        animatorSet.setDuration(200);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a DVDLoginActivity; any other host makes this cast throw
        // ClassCastException.
        loginActivity = (DVDLoginActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is detached from its old parent and returned,
        // so fields, listeners and typed text survive; a view can have only one parent, so adding
        // it to the new container without removing it would throw.
        if (rootView != null) {
            ViewUtilsKt.removeFromParent(rootView);
            return rootView;
        }


        rootView = inflater.inflate(R.layout.fragment_wx_bind_mobile, container, false);
        mobileInput = rootView.findViewById(R.id.et_account_bind_mobile_input);
        mobileClear = rootView.findViewById(R.id.iv_account_bind_mobile_input_clear);
        codeInput = rootView.findViewById(R.id.et_account_bind_mobile_code_input);
        codeClear = rootView.findViewById(R.id.iv_account_bind_mobile_code_input_clear);
        pwdLayout = rootView.findViewById(R.id.ll_account_bind_mobile_pwd_input);
        pwdInput = rootView.findViewById(R.id.et_account_bind_mobile_pwd_input);
        ImageView pwdClear = rootView.findViewById(R.id.iv_account_bind_mobile_pwd_input_clear);
        sendCodeButton = rootView.findViewById(R.id.tv_account_bind_mobile_send_code);
        sendVoiceButton = rootView.findViewById(R.id.tv_account_bind_mobile_send_voice);
        nextButton = rootView.findViewById(R.id.tv_account_bind_mobile_next);

        codeLayout = rootView.findViewById(R.id.ll_code);
        passwordLayout = rootView.findViewById(R.id.ll_password);


        codeUnderline = rootView.findViewById(R.id.v_code);
        passwordUnderline = rootView.findViewById(R.id.v_password);

        codeTab = rootView.findViewById(R.id.tv_code);
        passwordTab = rootView.findViewById(R.id.tv_password);


        passwordInput = rootView.findViewById(R.id.et_password_bind);

        pwdToggle = rootView.findViewById(R.id.iv_pwd_toggle);

        agreementCheck = rootView.findViewById(R.id.tv_pre_user_agreement_checkbox);


        // One watcher shared by all four text fields, so any edit recomputes the whole screen
        // state.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateViewState();
            }
        };
        mobileInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
        pwdInput.addTextChangedListener(textWatcher);
        this.passwordInput.addTextChangedListener(textWatcher);
        SpanMarkWatcher spanMarkWatcher = new SpanMarkWatcher(" ");
        mobileInput.addTextChangedListener(spanMarkWatcher);
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateViewState();
            }
        });
        sendCodeButton.setOnClickListener(this);
        sendVoiceButton.setOnClickListener(this);
        pwdToggle.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        rootView.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginActivity != null) {
                    loginActivity.showUserAgreement();
                }
            }
        });

        rootView.findViewById(R.id.tv_user_yinsi_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginActivity != null) {
                    loginActivity.showUserYinSi();
                }
            }
        });

        mobileClear.setOnClickListener(this);
        codeClear.setOnClickListener(this);

        // Runs once all views are found, because updateViewState reads every one of them and would
        // throw on a field still null.
        updateViewState();


        rootView.findViewById(R.id.tv_code).setOnClickListener(this);
        rootView.findViewById(R.id.tv_password).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_bind_mobile_input_clear:   //清除手机号输入
                mobileInput.setText("");
                break;
            case R.id.iv_account_bind_mobile_code_input_clear:   //清除验证码输入
                codeInput.setText("");
                break;
            case R.id.tv_account_bind_mobile_send_code:          //发送短信验证码
            case R.id.tv_account_bind_mobile_send_voice: {          //发送语音验证码
                // SMS and voice share one request and differ only in smsType; sendType is the
                // register type for both.
                SendSmsRequest sendSmsRequest = new SendSmsRequest("/mg/auth/user/sendSms");
                sendSmsRequest.setMobile(mobileInput.getText().toString());
                sendSmsRequest.setSendType(SendSmsRequest.SEND_TYPE_REGISTER);
                if (v.getId() == R.id.tv_account_bind_mobile_send_code) {
                    sendSmsRequest.setSmsType(SendSmsRequest.SMS_TYPE_NORMAL);
                } else {
                    sendSmsRequest.setSmsType(SendSmsRequest.SMS_TYPE_VOICE);
                }
                ApiHttpManager.sendAsync(sendSmsRequest, SendSmsReceive.class, new ApiHttpManager.ApiCallback<SendSmsReceive>() {
                    @Override
                    public void onFailure(ApiResponse apiResponse) {
                        // Callbacks can arrive after the fragment is removed, when getResources
                        // and view updates would fail, so they return early.
                        if (!isAdded()) {
                            return;
                        }
                        onSendCodeFailed(ApiErrorHelper.getErrorMessage(apiResponse));
                    }

                    @Override
                    public void onSuccess(SendSmsReceive sendSmsReceive) {
                        if (!isAdded()) {
                            return;
                        }
                        if (sendSmsReceive.isResultOk()) {
                            String msg = null;
                            if (sendSmsReceive.getData() != null) {
                                msg = sendSmsReceive.getData().getMsg();
                            }
                            onSendCodeSucceeded(msg);
                        } else {
                            // A response that arrives but is not result-ok takes the same failure
                            // path, using the response itself for the error message.
                            onFailure(sendSmsReceive);
                        }
                    }
                });
                // Disabled right away so repeat taps do not send again before a reply; the next
                // updateViewState decides the real state.
                sendCodeButton.setEnabled(false);
                sendCodeButton.setTextColor(getResources().getColor(R.color.global_gray));
            }
            break;
            case R.id.iv_pwd_toggle: {
                // Selected means the password shows as plain text; after the transformation method
                // changes, the cursor is put back at the end of the text.
                if (pwdToggle.isSelected()) {
                    pwdToggle.setSelected(false);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                } else {
                    pwdToggle.setSelected(true);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                }
            }
            break;
            case R.id.tv_account_bind_mobile_next:              //下一步
                String mobile = mobileInput.getText().toString();
                String code = codeInput.getText().toString();
                String password = this.passwordInput.getText().toString();
                if (loginActivity != null) {
                    if (passwordMode) {
                        loginActivity.wxBindPassword(mobile, password);
                    } else {
                        loginActivity.wxBindMobile(mobile, code);
                    }
                }
                break;
            case R.id.tv_code:
                // Acts only when switching modes, so tapping the active tab does nothing. The code
                // row slides in from the left while the password row slides out to the right, both
                // over 1000 ms, and the underline and tab colors follow.
                if (passwordMode) {
                    int codeWidth = codeLayout.getWidth();
                    slideView(codeLayout, -ScreenUtils.dpToPx(codeWidth), 1000, true);
                    slideView(passwordLayout, ScreenUtils.dpToPx(codeWidth), 1000, false);

                    AnimationUtils2.fadeIn(sendVoiceButton);


                    AnimationUtils2.fadeIn(codeUnderline);
                    fadeOutHide(passwordUnderline);

                    codeTab.setTextColor(ResourceUtils.getColor(R.color.colorAccent_v4));
                    passwordTab.setTextColor(ResourceUtils.getColor(R.color.ysf_grey_999999));

                    passwordMode = false;
                }
                break;
            case R.id.tv_password:
                // Mirror of the tv_code branch: the code row slides out to the left, the password
                // row slides in from the right, and the voice button and code underline fade out.
                if (!passwordMode) {
                    int codeWidth = codeLayout.getWidth();
                    slideView(codeLayout, -ScreenUtils.dpToPx(codeWidth), 1000, false);
                    slideView(passwordLayout, ScreenUtils.dpToPx(codeWidth), 1000, true);

                    fadeOutHide(sendVoiceButton);

                    AnimationUtils2.fadeIn(passwordUnderline);
                    fadeOutHide(codeUnderline);

                    codeTab.setTextColor(ResourceUtils.getColor(R.color.ysf_grey_999999));
                    passwordTab.setTextColor(ResourceUtils.getColor(R.color.colorAccent_v4));


                    passwordMode = true;
                }
                break;
        }
    }

    private boolean codeSent;

    //发送验证码接口调用成功
    private void onSendCodeSucceeded(String msg) {
        // Set before the countdown starts so the label turns to the resend text once the countdown
        // ends.
        codeSent = true;
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showShortResource(R.string.default_send_success);
        } else {
            ToastUtils.showShort(msg);
        }
        // An existing countdown is reused; startCountdown resets it to 60 and its first tick drops
        // any pending tick before posting a new one, so only one chain runs.
        if (countDown == null) {
            countDown = new SendCodeCountdown(this);
            countDown.startCountdown(60);
        } else {
            countDown.startCountdown(60);
        }
        updateViewState();
    }


    //发送验证码失败
    private void onSendCodeFailed(String msg) {
        // Failure also marks the code as sent, so the label becomes the resend text, but starts no
        // countdown, so the button turns on again at once if the mobile is long enough.
        codeSent = true;
        updateViewState();
        ToastUtils.showShort(msg);
    }


    private SendCodeCountdown countDown;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After detach, any tick still posted on sendCodeButton finds no fragment and stops
        // without posting another.
        if (countDown != null) {
            countDown.detach();
            countDown = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the click handlers, which null-check it, do nothing once the fragment is
        // detached.
        loginActivity = null;
    }

    /**
     * Ticks once a second by posting itself on sendCodeButton, and holds the fragment only weakly
     * so a pending tick does not keep it alive.
     */
    private static class SendCodeCountdown implements Runnable {

        private Reference<DVDWxBindMobileFragment> fragmentRef;
        private int secondsRemaining;

        SendCodeCountdown(DVDWxBindMobileFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        boolean isCounting() {
            return secondsRemaining > 0;
        }

        /**
         * Runs the first tick at once. Trace with 60: ticks show 60, 59, down to 1, each
         * decrementing after the redraw; the tick after that sees 0, redraws the normal button and
         * posts nothing more.
         */
        public void startCountdown(int seconds) {
            secondsRemaining = seconds;
            run();
        }

        public void detach() {
            fragmentRef = null;
        }

        @Override
        public void run() {
            if (secondsRemaining > 0) {
                DVDWxBindMobileFragment fragment = null;
                if (fragmentRef != null) {
                    fragment = fragmentRef.get();
                }
                // When the fragment is gone the count is not decremented and nothing is posted
                // again, so the chain ends here.
                if (fragment != null) {
                    // Removing first stops a restart during a countdown from running two chains
                    // that would count down twice as fast.
                    fragment.sendCodeButton.removeCallbacks(this);
                    fragment.sendCodeButton.postDelayed(this, 1000);
                    fragment.updateViewState();
                    secondsRemaining -= 1;
                }
            } else {
                DVDWxBindMobileFragment fragment = null;
                if (fragmentRef != null) {
                    fragment = fragmentRef.get();
                }
                if (fragment != null) {
                    fragment.updateViewState();
                }
            }
        }
    }
}
