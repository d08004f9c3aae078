/*
 * Reset-password screen where the user enters a mobile, an SMS or voice code and a new password;
 * the next button passes them to the attached DVDLoginActivity's resetPwd. All view state is
 * recomputed by refreshViews from the field lengths, the codeSent flag and the countdown. That
 * state covers the clear icons, the next button, and the send views' labels and enabled state. A
 * successful send starts a CountdownTask that re-posts itself on sendCodeView every second and
 * calls refreshViews, holding the fragment only through a weak reference. onDestroy releases the
 * task so further ticks stop.
 */
package com.pririfen.seller.dvdbusiness.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.KeyboardUtils;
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

public class DVDResetPwdFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    private EditText mobileInput;
    private EditText codeInput;
    private EditText passwordInput;
    private ImageView mobileClearIcon;
    private ImageView codeClearIcon;
    private LinearLayout passwordClearLayout;
    private RelativeLayout passwordToggle;

    private TextView sendCodeView;
    private TextView sendVoiceView;
    private TextView nextButton;

    /**
     * Becomes true after the first send attempt, whether it succeeds or fails, and switches the
     * idle label from send to resend.
     */
    private boolean codeSent;
    /**
     * Created on the first successful send and reused for later sends; set back to null in
     * onDestroy.
     */
    private CountdownTask countdownTask;
    private DVDLoginActivity loginActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);

            mobileInput = rootView.findViewById(R.id.et_account_reset_password_mobile_input);
            mobileClearIcon = rootView.findViewById(R.id.iv_account_reset_password_mobile_input_clear);
            codeInput = rootView.findViewById(R.id.et_account_reset_password_code_input);
            codeClearIcon = rootView.findViewById(R.id.iv_account_reset_password_code_input_clear);
            passwordInput = rootView.findViewById(R.id.et_account_reset_password_input);
            passwordClearLayout = rootView.findViewById(R.id.ll_account_reset_password_input_clear);
            passwordToggle = rootView.findViewById(R.id.rl_reset_pwd_toggle);
            sendCodeView = rootView.findViewById(R.id.tv_account_reset_password_send_code);
            sendVoiceView = rootView.findViewById(R.id.tv_account_reset_password_send_voice);
            nextButton = rootView.findViewById(R.id.tv_account_reset_password_next);

            // Every edit to the mobile, code or password re-runs refreshViews, so all enablement
            // rules live in one method.
            SimpleTextWatcher tw = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    refreshViews();
                }
            };
            mobileInput.addTextChangedListener(tw);
            codeInput.addTextChangedListener(tw);
            // Requests a numeric keyboard for the code field.
            codeInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            passwordInput.addTextChangedListener(tw);

            mobileInput.addTextChangedListener(new SpanMarkWatcher(" "));
            sendCodeView.setOnClickListener(this);
            sendVoiceView.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            rootView.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loginActivity != null){
                        loginActivity.showUserAgreement();
                    }
                }
            });
            mobileClearIcon.setOnClickListener(this);
            codeClearIcon.setOnClickListener(this);
            passwordClearLayout.setOnClickListener(this);
            passwordToggle.setOnClickListener(this);

        } else {
            // A reused view is detached from its old parent and returned at once, so refreshViews
            // is skipped on this path.
            ViewUtilsKt.removeFromParent(rootView);
            return rootView;
        }

        refreshViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is shown 100 ms later through the mobile input's own message queue, rather
        // than directly inside onResume.
        mobileInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(mobileInput);
            }
        }, 100L);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loginActivity = (DVDLoginActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        loginActivity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing drops the task's fragment reference, so a tick already queued on sendCodeView
        // finds no fragment and stops without re-posting.
        if (countdownTask != null) {
            countdownTask.release();
            countdownTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_account_reset_password_mobile_input_clear){
            mobileInput.setText("");
        }else if (id == R.id.iv_account_reset_password_code_input_clear){
            codeInput.setText("");
        }else if (id == R.id.ll_account_reset_password_input_clear){
            passwordInput.setText("");
        }else if (id == R.id.rl_reset_pwd_toggle){
            // The toggle's selected state records whether the password is currently shown. Each
            // switch also puts the cursor back at the end of the text.
            if (!passwordToggle.isSelected()){
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordInput.setSelection(passwordInput.getText().length());
                passwordToggle.setSelected(true);
            }else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordInput.setSelection(passwordInput.getText().length());
                passwordToggle.setSelected(false);
            }
        }else if(id == R.id.tv_account_reset_password_send_code ||
                id == R.id.tv_account_reset_password_send_voice){
            // SMS and voice share one request with a register send type; only smsType differs,
            // chosen from the clicked view. The mobile is sent as typed, without trimming.
            SendSmsRequest send = new SendSmsRequest("/mg/auth/user/sendSms");
            send.setMobile(mobileInput.getText().toString());
            send.setSendType(SendSmsRequest.SEND_TYPE_REGISTER);
            if(v.getId() == R.id.tv_account_reset_password_send_code) {
                send.setSmsType(SendSmsRequest.SMS_TYPE_NORMAL);
            }else {
                send.setSmsType(SendSmsRequest.SMS_TYPE_VOICE);
            }
            ApiHttpManager.sendAsync(send, SendSmsReceive.class, new ApiHttpManager.ApiCallback<SendSmsReceive>() {
                @Override
                public void onFailure(ApiResponse response) {
                    onSendCodeFailed(ApiErrorHelper.getErrorMessage(response));
                }

                @Override
                public void onSuccess(SendSmsReceive response) {
                    // A reply that arrives but is not ok is routed to onFailure, so both cases
                    // show the message from ApiErrorHelper.
                    if(response.isResultOk()) {
                        String msg = response.getData() != null?response.getData().getMsg():null;
                        onSendCodeSucceeded(msg);
                    } else {
                        onFailure(response);
                    }
                }
            });
            // Only the SMS view is disabled while the request is in flight. The voice view keeps
            // its state until the next refreshViews, which any reply or edit triggers.
            sendCodeView.setEnabled(false);
        }else if(id == R.id.tv_account_reset_password_next){
            // Raw field values are passed untrimmed, in the order mobile, password, code.
            String mobile = mobileInput.getText().toString();
            String code = codeInput.getText().toString();
            String password = passwordInput.getText().toString();
            if (loginActivity != null){
                loginActivity.resetPwd(mobile, password, code);
            }
        }

    }

    /**
     * Clear icons use GONE, so an empty field's icon takes no space.
     */
    private void refreshViews() {
        int mobileLength = mobileInput.getText().toString().length();
        if (mobileLength > 0){
            mobileClearIcon.setVisibility(View.VISIBLE);
        }else {
            mobileClearIcon.setVisibility(View.GONE);
        }
        int codeLength = codeInput.getText().toString().length();
        if (codeLength > 0){
            codeClearIcon.setVisibility(View.VISIBLE);
        }else {
            codeClearIcon.setVisibility(View.GONE);
        }
        int passwordLength = passwordInput.getText().toString().length();
        if (passwordLength > 0){
            passwordClearLayout.setVisibility(View.VISIBLE);
        } else {
            passwordClearLayout.setVisibility(View.GONE);
        }
        // Next requires a password of at least 6 characters, a mobile of at least 11 and a code of
        // at least 4. For example, a 3-digit code keeps it disabled.
        if (passwordLength >= 6 && mobileLength >= 11 && codeLength >= 4){
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
        // While the countdown has seconds left, both send views are disabled and the label shows
        // the remaining count followed by the resend suffix, for example 42.
        if (countdownTask != null && countdownTask.hasRemainingSeconds()) {
            String text = countdownTask.remainingSeconds+"秒后重新发送";
            sendCodeView.setText(text);
            sendCodeView.setEnabled(false);
            sendVoiceView.setEnabled(false);
        } else {
            if (codeSent){
                sendCodeView.setText(R.string.account_bind_mobile_resend_code);
            }else {
                sendCodeView.setText(R.string.account_bind_mobile_send_code);
            }
            // Outside a countdown, both send views are enabled once the mobile has more than 10
            // characters, which is the same as 11 or more.
            if (mobileLength > 10) {
                sendCodeView.setEnabled(true);
                sendVoiceView.setEnabled(true);
            }else {
                sendCodeView.setEnabled(false);
                sendVoiceView.setEnabled(false);
            }
        }
    }

    /**
     * Marks a send as attempted, so the idle label becomes resend and refreshViews re-enables the
     * send views if the mobile is long enough.
     */
    private void onSendCodeFailed(String msg){
        codeSent = true;
        refreshViews();
        ToastUtils.showShort(msg);
    }

    private void onSendCodeSucceeded(String msg){
        codeSent = true;
        if (TextUtils.isEmpty(msg)){
            ToastUtils.showShortResource(R.string.default_send_success);
        }else {
            ToastUtils.showShort(msg);
        }
        // Both branches call start(60); the task is created once and restarted for later sends.
        // start refreshes with 60 and leaves 59 as the current count, and the refresh below
        // redraws from that value.
        if (countdownTask == null) {
            countdownTask = new CountdownTask(this);
            countdownTask.start(60);
        }else {
            countdownTask.start(60);
        }
        refreshViews();
    }

    /**
     * Posted on sendCodeView rather than owned by a view of its own. It is static and holds the
     * fragment through a weak reference, so a queued tick does not keep the fragment reachable.
     */
    private static class CountdownTask implements Runnable {
        private Reference<DVDResetPwdFragment> fragmentRef;
        private int remainingSeconds;

        CountdownTask(DVDResetPwdFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        boolean hasRemainingSeconds() {
            return remainingSeconds > 0;
        }

        /**
         * Resets the count and ticks at once, so the label updates without waiting a second.
         */
        public void start(int seconds) {
            remainingSeconds = seconds;
            run();
        }

        public void release() {
            fragmentRef = null;
        }

        @Override
        public void run() {
            // Each live tick removes any pending copy of itself before re-posting, so restarting
            // mid-countdown keeps a single chain. It refreshes with the current count before
            // decrementing: start(60) shows 60, then 59 a second later, down to 1. The tick after
            // that finds zero, refreshes once more to restore the send label, and does not
            // re-post.
            if (remainingSeconds > 0) {
                DVDResetPwdFragment dvdResetPwdFragment = fragmentRef == null ? null : fragmentRef.get();
                // If the fragment is gone or the task was released, nothing is posted again and
                // the countdown stops; remainingSeconds is then left unchanged.
                if (dvdResetPwdFragment != null) {
                    dvdResetPwdFragment.sendCodeView.removeCallbacks(this);
                    dvdResetPwdFragment.sendCodeView.postDelayed(this, 1000L);
                    dvdResetPwdFragment.refreshViews();
                    remainingSeconds--;
                }
            }else {
                DVDResetPwdFragment dvdResetPwdFragment = fragmentRef == null ? null : fragmentRef.get();
                if (dvdResetPwdFragment != null) {
                    dvdResetPwdFragment.refreshViews();
                }
            }

        }
    }
}
