/*
 * Screen where the user enters a mobile number and a verification code, requests the code, then
 * submits both to bind the number. Two text watchers keep the clear icons and the enabled state of
 * the send-code and next controls in step with the input. Clicks go through onViewClicked to a
 * lazily created BindMobilePresenter, whose four callbacks come back here. Each control's
 * clickable flag acts as a lock: it is cleared when a request starts and restored by the
 * callbacks, and enabled is set to length-valid and clickable. After a code is sent, a Countdown
 * ticks once a second to relabel the send-code view until it unlocks.
 */
package com.pririfen.seller.login.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.login.BindMobilePresenter;
import com.pririfen.seller.ui.activity.base.AbstractTitleActivity;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentOptions;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.view.ShadowButton;
import com.pririfen.seller.view.SimpleTextWatcher;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 绑定手机号
 */
public class BindMobileActivity extends AbstractTitleActivity implements BindMobilePresenter.BindMobileCallBack {
    private static final String LOG_TAG = "BindMobileActivity";

    BindMobilePresenter mBindMobilePresenter;

    EditText mEtAccountBindMobileInput;
    ImageView mIvAccountBindMobileInputClear;

    EditText mEtAccountBindMobileCodeInput;
    ImageView mIvAccountBindMobileCodeInputClear;

    TextView mTvAccountBindMobileSendCode;
    ShadowButton mTvAccountBindMobileNext;

    /**
     * These are minimum lengths, not exact ones. A 10-character number keeps send-code disabled,
     * while 11 or more characters enable it if the view is clickable. A 3-character code keeps
     * next disabled.
     */
    public static final int SHORT_MOBILE_LENGTH = 11;
    public static final int SHORT_CODE_LENGTH = 4;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleVal(R.string.account_bind_mobile_title);
    }

    /**
     * 发送验证码按钮状态
     */
    private void checkSendCodeStatus() {
        String mobile = mEtAccountBindMobileInput.getText().toString();
        if (mobile.length() < SHORT_MOBILE_LENGTH) {
            mTvAccountBindMobileSendCode.setEnabled(false);
        } else {
            // Enabled follows clickable here, so a pending request or a running countdown keeps
            // the view disabled even when the number is long enough.
            mTvAccountBindMobileSendCode.setEnabled(mTvAccountBindMobileSendCode.isClickable());
        }
        // The label has three states: the remaining seconds while counting (for example 42s), the
        // resend text once any send callback has fired, and the initial send text otherwise.
        if (mCountdown != null && mCountdown.isRunning()) {
            String restTime = mCountdown.mTime + "s";
            mTvAccountBindMobileSendCode.setText(restTime);
        } else {
            if (codeHasSend) {
                mTvAccountBindMobileSendCode.setText(R.string.account_bind_mobile_resend_code);
            } else {
                mTvAccountBindMobileSendCode.setText(R.string.account_bind_mobile_send_code);
            }
        }
    }

    /**
     * 按钮状态
     */
    private void checkConfirmViewStatus() {
        String mobile = mEtAccountBindMobileInput.getText().toString();
        String code = mEtAccountBindMobileCodeInput.getText().toString();
        if (mobile.length() < SHORT_MOBILE_LENGTH || code.length() < SHORT_CODE_LENGTH) {
            mTvAccountBindMobileNext.setEnabled(false);
        } else {
            // Clickable is cleared while a bind request is pending, so the button stays disabled
            // until a bind callback restores it.
            mTvAccountBindMobileNext.setEnabled(mTvAccountBindMobileNext.isClickable());
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // Clearing the field through its clear icon also lands here, which hides the icon again.
        // This watcher rechecks both controls because each depends on the number.
        mEtAccountBindMobileInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mIvAccountBindMobileInputClear.setVisibility(View.VISIBLE);
                } else {
                    mIvAccountBindMobileInputClear.setVisibility(View.GONE);
                }
                checkSendCodeStatus();
                checkConfirmViewStatus();
            }
        });

        // Only the next button is rechecked, since the send-code state depends on the number
        // alone.
        mEtAccountBindMobileCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mIvAccountBindMobileCodeInputClear.setVisibility(View.VISIBLE);
                } else {
                    mIvAccountBindMobileCodeInputClear.setVisibility(View.GONE);
                }
                checkConfirmViewStatus();
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_account_bind_mobile_input_clear:
                mEtAccountBindMobileInput.getText().clear();
                break;
            case R.id.iv_account_bind_mobile_code_input_clear:
                mEtAccountBindMobileCodeInput.getText().clear();
                break;
            // Clickable is cleared before the request, so later taps are ignored until
            // onSendCodeSuccess starts the countdown or onSendCodeError restores it. The enabled
            // state is not recomputed at this point.
            case R.id.tv_account_bind_mobile_send_code:
                checkBindMobilePresenter();
                v.setClickable(false);
                mBindMobilePresenter.sendCode(mEtAccountBindMobileInput.getText().toString());
                break;
            // Same lock for binding: the button stays unclickable until onBindMobileSuccess or
            // onBindMobileError sets it back.
            case R.id.tv_account_bind_mobile_next:
                checkBindMobilePresenter();
                v.setClickable(false);
                String mobile = mEtAccountBindMobileInput.getText().toString();
                String code = mEtAccountBindMobileCodeInput.getText().toString();
                mBindMobilePresenter.bindMobile(mobile, code);
                break;
        }
    }

    /**
     * Creates the presenter on first use and passes this activity to bindView. onDestroy detaches
     * it and drops the field, so a later click would create a fresh one.
     */
    private void checkBindMobilePresenter() {
        if (mBindMobilePresenter == null) {
            mBindMobilePresenter = new BindMobilePresenter(BindMobileActivity.this);
            mBindMobilePresenter.bindView(this);
        }
    }

    /**
     * codeHasSend switches the idle label to the resend text and is never reset on this screen.
     */
    private boolean codeHasSend;
    private Countdown mCountdown;

    /**
     * Ticks once per second on the send-code view's message queue and holds the activity only
     * weakly. Once the reference is cleared, a tick does nothing and posts no further tick.
     */
    private static class Countdown implements Runnable {
        private int mTime;
        private Reference<BindMobileActivity> mReference;

        Countdown(BindMobileActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        /**
         * start(60) runs the first tick at once, showing 60s and leaving mTime at 59. Each tick
         * shows the current value before decrementing, so the tick that sees 1 shows 1s and leaves
         * 0. The tick after that unlocks the view and shows the resend text.
         */
        public void start(int time) {
            this.mTime = time;
            run();
        }

        @Override
        public void run() {
            if (mTime > 0) {
                BindMobileActivity activity = mReference.get();
                if (activity != null) {
                    // Removing pending callbacks before posting keeps a single tick queued, so
                    // calling start while counting resets the time instead of running two
                    // countdowns.
                    activity.mTvAccountBindMobileSendCode.removeCallbacks(this);
                    activity.mTvAccountBindMobileSendCode.postDelayed(this, 1000);
                    activity.mTvAccountBindMobileSendCode.setClickable(false);
                    activity.checkSendCodeStatus();
                    mTime--;
                }
            } else {
                BindMobileActivity activity = mReference.get();
                if (activity != null) {
                    activity.mTvAccountBindMobileSendCode.setClickable(true);
                    activity.checkSendCodeStatus();
                }
            }
        }

        /**
         * True while at least one tick remains; after the last decrement it is already false
         * before the unlocking tick runs.
         */
        public boolean isRunning() {
            return mTime > 0;
        }
    }

    @Override
    public void onSendCodeSuccess(String msg) {
        // Set before the countdown starts, so the label switches to the resend text when counting
        // ends.
        codeHasSend = true;
        if (TextUtils.isEmpty(msg)) {
            DVDToastUtil.toastShort(R.string.default_send_success);
        } else {
            DVDToastUtil.toastShort(msg);
        }
        if (mCountdown == null) {
            mCountdown = new Countdown(BindMobileActivity.this);
            mCountdown.start(60);
        } else {
            mCountdown.start(60);
        }
        // start has already decremented mTime, so this call shows 59s right away.
        checkSendCodeStatus();
    }

    @Override
    public void onSendCodeError(int errCode, String errMsg) {
        // A failed send also switches the label to the resend text, and the view is unlocked at
        // once because no countdown starts.
        codeHasSend = true;
        mTvAccountBindMobileSendCode.setClickable(true);
        checkSendCodeStatus();

        //800010、80006 时弹窗，其余 toast
        if (errCode == 800010 || errCode == 80006) {
            ContentOptions mContentOptions = new ContentOptions();
            mContentOptions.setRightBtn(R.string.default_confirm);
            mContentOptions.setContent(errMsg);
            mContentOptions.setContentGravity(2);
            new ContentDialog(BindMobileActivity.this, mContentOptions).show();
        } else {
            DVDToastUtil.toastShort(errMsg);
        }
    }

    @Override
    public void onBindMobileSuccess(String mobile, String msg) {
        if (TextUtils.isEmpty(msg)) {
            DVDToastUtil.toastShort(R.string.default_bind_success);
        } else {
            DVDToastUtil.toastShort(msg);
        }
        // The button is unlocked and rechecked before the screen closes. The screen closes only on
        // success; on error it stays open for another try.
        mTvAccountBindMobileNext.setClickable(true);
        checkConfirmViewStatus();
        BindMobileActivity.this.finish();
    }

    @Override
    public void onBindMobileError(int errCode, String errMsg) {
        mTvAccountBindMobileNext.setClickable(true);
        checkConfirmViewStatus();

        //80004、80003 时弹窗，其余 toast
        if (errCode == 80004 || errCode == 80003) {
            ContentOptions mContentOptions = new ContentOptions();
            mContentOptions.setRightBtn(R.string.default_confirm);
            mContentOptions.setContent(errMsg);
            mContentOptions.setContentGravity(2);
            new ContentDialog(BindMobileActivity.this, mContentOptions).show();
        } else {
            DVDToastUtil.toastShort(errMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter and drops the field, matching the bindView
        // call in checkBindMobilePresenter.
        if (mBindMobilePresenter != null) {
            mBindMobilePresenter.unBindView();
            mBindMobilePresenter = null;
        }
    }
}
