/*
 * Runs the SMS-code login screen. The user enters a mobile, requests a text or voice code from the
 * send-SMS endpoint, types the code and taps next, which passes mobile and code to
 * DVDLoginActivity. Text changes, send results and countdown ticks all call refreshViews. It
 * recomputes clear icons, the next button and the send buttons from the field lengths,
 * pwdLoginMode, codeSent and the countdown. After a successful send, a CountdownTask blocks
 * resending for 60 seconds, ticking on the send button's message queue and reaching the fragment
 * only through a weak reference.
 */
package com.pririfen.seller.dvdbusiness.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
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

public class DVDLoginThroughSmsFragment extends Fragment implements View.OnClickListener {

    private DVDLoginActivity activity;

    private View rootView;

    private EditText mobileInput;
    private ImageView mobileClearIcon;
    private EditText codeInput;
    private ImageView codeClearIcon;
    private TextView sendCodeButton;
    private TextView sendVoiceButton;

    private LinearLayout pwdInputLayout;
    private EditText pwdInput;
    private ImageView pwdClearIcon;

    private TextView nextButton;

    /**
     * When true, the password row is shown and must be non-empty for next to enable; when false,
     * refreshViews empties and hides it.
     */
    private boolean pwdLoginMode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = (DVDLoginActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached view after detaching it from its old parent; its listeners and field
        // contents carry over, so the wiring below does not run again.
        if (rootView != null) {
            ViewUtilsKt.removeFromParent(rootView);
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_account_login_through_sms, container, false);
        mobileInput = rootView.findViewById(R.id.et_account_bind_mobile_input);
        mobileClearIcon = rootView.findViewById(R.id.iv_account_bind_mobile_input_clear);
        codeInput = rootView.findViewById(R.id.et_account_bind_mobile_code_input);
        codeClearIcon = rootView.findViewById(R.id.iv_account_bind_mobile_code_input_clear);
        pwdInputLayout = rootView.findViewById(R.id.ll_account_bind_mobile_pwd_input);
        pwdInput = rootView.findViewById(R.id.et_account_bind_mobile_pwd_input);
        pwdClearIcon = rootView.findViewById(R.id.iv_account_bind_mobile_pwd_input_clear);
        sendCodeButton = rootView.findViewById(R.id.tv_account_bind_mobile_send_code);
        sendVoiceButton = rootView.findViewById(R.id.tv_account_bind_mobile_send_voice);
        nextButton = rootView.findViewById(R.id.tv_account_bind_mobile_next);

        SimpleTextWatcher simpleTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                refreshViews();
            }
        };
        mobileInput.addTextChangedListener(simpleTextWatcher);
        codeInput.addTextChangedListener(simpleTextWatcher);
        // Sets a numeric input type without replacing the field's key listener.
        codeInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        pwdInput.addTextChangedListener(simpleTextWatcher);
        mobileInput.addTextChangedListener(new SpanMarkWatcher(" "));
        wireListeners();

        // First pass sets icons, buttons and send labels before any text has changed.
        refreshViews();

        return rootView;
    }

    private void wireListeners() {
        sendCodeButton.setOnClickListener(this);
        sendVoiceButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        rootView.findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        rootView.findViewById(R.id.tv_login_through_pwd).setOnClickListener(this);
        rootView.findViewById(R.id.iv_login_wx).setOnClickListener(this);
        mobileClearIcon.setOnClickListener(this);
        codeClearIcon.setOnClickListener(this);
    }

    /**
     * Derives all view state from the current field text and fields, so it can be called any
     * number of times.
     */
    private void refreshViews() {
        if (pwdLoginMode) {
            pwdInputLayout.setVisibility(View.VISIBLE);
        } else {
            // Clearing the hidden password fires the watcher and re-enters this method. The length
            // check stops the nested call from clearing again, so recursion ends after one level.
            if (pwdInput.getText().length() > 0) {
                pwdInput.setText("");
            }
            pwdInputLayout.setVisibility(View.GONE);
        }

        int mobileLength = mobileInput.getText().toString().length();
        if (mobileLength > 0) {
            mobileClearIcon.setVisibility(View.VISIBLE);
        } else {
            mobileClearIcon.setVisibility(View.GONE);
        }

        int codeInputLength = codeInput.getText().toString().length();
        if (codeInputLength > 0) {
            codeClearIcon.setVisibility(View.VISIBLE);
        } else {
            codeClearIcon.setVisibility(View.GONE);
        }

        int pwdLength = pwdInput.getText().toString().length();
        if (pwdLength > 0) {
            pwdClearIcon.setVisibility(View.VISIBLE);
        } else {
            pwdClearIcon.setVisibility(View.GONE);
        }

        // Next needs at least 11 mobile characters and 4 code characters, plus a non-empty
        // password in pwdLoginMode. For example, lengths 11 and 3 stay disabled, while 11 and 4
        // enable it outside password mode.
        if ((pwdLoginMode && pwdLength <= 0) || mobileLength < 11 || codeInputLength < 4) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }

        // While counting, both send buttons stay disabled and the label shows the seconds left.
        // Otherwise the label reads send or resend depending on codeSent, and both buttons enable
        // once the mobile has 11 or more characters.
        if (countdownTask != null && countdownTask.isCounting()) {
            String text = countdownTask.secondsLeft + "秒后重新发送";
            sendCodeButton.setText(text);
            sendCodeButton.setEnabled(false);
            sendVoiceButton.setEnabled(false);
        } else {
            if (codeSent) {
                sendCodeButton.setText(R.string.account_bind_mobile_resend_code);
            } else {
                sendCodeButton.setText(R.string.account_bind_mobile_send_code);
            }

            if (mobileLength >= 11) {
                sendCodeButton.setEnabled(true);
                sendVoiceButton.setEnabled(true);
            } else {
                sendCodeButton.setEnabled(false);
                sendVoiceButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling nulls the task's fragment reference, so a tick already queued on the button
        // does nothing and posts no further ticks.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        activity = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_wx:
                if (activity != null) {
                    activity.wxLogin();
                }
                break;
            case R.id.iv_account_bind_mobile_input_clear:
                // setText fires the watcher, which hides this icon and re-evaluates the buttons.
                mobileInput.setText("");
                break;
            case R.id.iv_account_bind_mobile_code_input_clear:
                codeInput.setText("");
                break;
            case R.id.tv_account_bind_mobile_next:
                String mobile = mobileInput.getText().toString();
                String smsCode = codeInput.getText().toString();
                if (activity != null) {
                    // Only mobile and code are passed; pwdInput is not read here.
                    activity.loginThroughSms(mobile, smsCode);
                }
                break;
            case R.id.tv_login_through_pwd:
                if (activity != null) {
                    activity.toLoginView(null);
                }
                break;
            case R.id.tv_account_bind_mobile_send_code:
            // Both buttons build the same request with the register send type; only smsType
            // differs, normal for the text button and voice for the other.
            case R.id.tv_account_bind_mobile_send_voice:
                String mobileText = mobileInput.getText().toString();
                SendSmsRequest request = new SendSmsRequest("/mg/auth/user/sendSms");
                request.setMobile(mobileText);
                request.setSendType(SendSmsRequest.SEND_TYPE_REGISTER);
                if (v.getId() == R.id.tv_account_bind_mobile_send_code) {
                    request.setSmsType(SendSmsRequest.SMS_TYPE_NORMAL);
                } else {
                    request.setSmsType(SendSmsRequest.SMS_TYPE_VOICE);
                }

                ApiHttpManager.sendAsync(request, SendSmsReceive.class, new ApiHttpManager.ApiCallback<SendSmsReceive>() {
                    @Override
                    public void onFailure(ApiResponse response) {
                        onSmsFailed(ApiErrorHelper.getErrorMessage(response));
                    }

                    @Override
                    public void onSuccess(SendSmsReceive receive) {
                        // A response that arrives but reports a non-OK result goes down the
                        // failure path, so the server's error message is shown instead of a
                        // success toast.
                        if (receive.isResultOk()) {
                            String text = null;
                            if (receive.getData() != null) {
                                text = receive.getData().getMsg();
                            }
                            onSmsSent(text);
                        } else {
                            onFailure(receive);
                        }
                    }
                });
                // Disabled at once so it cannot fire a second request until the next refreshViews,
                // from a response or any text change, recomputes it.
                sendCodeButton.setEnabled(false);
                break;
            case R.id.tv_user_agreement:
                if (activity != null) {
                    activity.showUserAgreement();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks a code as sent so the label switches to resend, and shows the server message or a
     * default success text. Then it restarts a 60-second countdown, reusing the existing task so
     * the fragment keeps a single CountdownTask.
     */
    private void onSmsSent(String text) {
        codeSent = true;
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showLongResource(R.string.default_send_success);
        } else {
            ToastUtils.showShort(text);
        }
        if (countdownTask == null) {
            countdownTask = new CountdownTask(this);
            countdownTask.start(60);
        } else {
            countdownTask.start(60);
        }
        refreshViews();
    }

    /**
     * Also sets codeSent, so the button reads resend after a failure. No countdown starts, so the
     * buttons re-enable at once if the mobile is long enough.
     */
    private void onSmsFailed(String message) {
        codeSent = true;
        refreshViews();
        ToastUtils.showShort(message);
    }

    /**
     * Goes only from false to true during the fragment's life; it selects the send or resend
     * label.
     */
    private boolean codeSent;
    private CountdownTask countdownTask;

    // Ticks once per second on the send button, refreshing the fragment until the count reaches zero.
    private static class CountdownTask implements Runnable {
        /**
         * Weak so a pending tick does not keep the fragment alive; cancel nulls it to end the
         * chain.
         */
        private Reference<DVDLoginThroughSmsFragment> fragmentRef;
        private int secondsLeft;

        CountdownTask(DVDLoginThroughSmsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        boolean isCounting() {
            return secondsLeft > 0;
        }

        /**
         * Resets the count and ticks at once so the label updates immediately.
         */
        public void start(int seconds) {
            secondsLeft = seconds;
            run();
        }

        public void cancel() {
            fragmentRef = null;
        }

        @Override
        public void run() {
            // Each tick schedules the next one a second later, refreshes with the current count,
            // then decrements. start(60) shows 60, 59 down to 1, and the tick after 1 finds zero,
            // refreshes once to restore the send label and posts nothing. If the fragment is gone,
            // nothing is posted and the count stays as it was.
            if (secondsLeft > 0) {
                DVDLoginThroughSmsFragment fragment = null;
                if (fragmentRef != null) {
                    fragment = fragmentRef.get();
                }
                if (fragment != null) {
                    // Removing any queued copy first means a restart during a countdown never
                    // leaves two tick chains running.
                    fragment.sendCodeButton.removeCallbacks(this);
                    fragment.sendCodeButton.postDelayed(this, 1000);
                    fragment.refreshViews();
                    secondsLeft--;
                }
            } else {
                DVDLoginThroughSmsFragment fragment = null;
                if (fragmentRef != null) {
                    fragment = fragmentRef.get();
                }
                if (fragment != null) {
                    fragment.refreshViews();
                }
            }
        }
    }
}
