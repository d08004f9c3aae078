/*
 * Runs the password-reset screen for one mobile number passed in the intent: it asks for a
 * verification code on entry and on demand, counts down before another code may be requested, and
 * enables the next-step button only once the password and code are long enough. Tapping next posts
 * the mobile, code and new password; a status of 3 saves the user data and opens the main screen.
 * The countdown field timesRemind is set by the code request callback and decremented by the
 * handler, and the next button's clickable flag is read by checkNexStepStatus to decide whether
 * the button is enabled. A separate button starts a login through WXLoginController, which is
 * created on first tap and destroyed with the activity.
 */
package com.pririfen.seller.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.login.ResetPwdSend;
import com.pririfen.seller.httpV3.model.login.VerifyCodeSend;
import com.pririfen.seller.httpV3.model.login.WXLoginReceive;
import com.pririfen.seller.httpV3.model.user.UserInfoReceive;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.login.WXLoginController;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.DVDKeyBoardUtil;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.UmUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.view.SimpleTextWatcher;
import com.pririfen.seller.web.BrowserActivity;

public class DVDResetPwdActivity extends BaseActivity {

    private static final String LOG_TAG = "DVDResetPwdActivity";
    /**
     * Public intent extra key under which callers must pass the mobile number; onCreate reads it
     * once.
     */
    public static final String LOGIN_RESET_PWD = "login_reset_pwd";
    private static final int PWD_MIN_LENGTH = 6; // 设置密码的最短位数
    private static final int VERIFY_CODE_LENGTH = 4; // 验证码的最短位数
    private static final int TIMER_INTERVAL = 1000; // 定时器的定时间隔1s
    /**
     * Seeds the countdown; because the first tick runs at once and decrements first, the user sees
     * 60s down to 1s, and the button resets 60 ticks after the response.
     */
    private static final int MAX_MILLS = 61;        // 最长等待时间（单位是s）
    /**
     * Message "what" that marks a countdown tick; it only happens to equal TIMER_INTERVAL
     * numerically.
     */
    private static final int TIMER_CASE = 1000;

    private EditText etResetPwd; // 输入新密码
    private EditText etCodeInput; // 输入验证码
    private TextView tvSendCode; // 获取验证码
    private String mobile = null; // 需要重设密码的手机号
    /**
     * Zero by default, so the voice-code button works until a code request first succeeds; it then
     * stays above zero until the countdown ends.
     */
    private int timesRemind; // 下次重新发送的时间（单位是s）
    private TextView tvNextStep; // 下一步
    private ImageView ivPwdClear;
    private ImageView ivCodeClear;
    private LoadingDialog mLoadingDialog;
    private View mTvWxAccess;
    private WXLoginController mWXLoginController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DVDKeyBoardUtil.init(this);
        setContentView(R.layout.login_reset_pwd_mobile);
        // If the extra is absent, mobile stays null and is still shown and sent in every request.
        mobile = getIntent().getStringExtra(LOGIN_RESET_PWD);
        if (DVDDebugToggle.DEBUGD) {
            Log.d(LOG_TAG, "mobile is " + mobile);
        }
        initView();
        // The send-code button is disabled at once by this call, so the user cannot request a
        // second code before the first answer arrives.
        sendVerifyCodeRequest("0", R.string.um_find_password_verification_code_first);  //进入页面时发送类型为0的验证码

    }

    private void initView() {
        TextView phoneNum = findViewById(R.id.tv_reset_pwd_phone);// 显示要重设密码的手机号的地点
        phoneNum.setText(mobile);
        tvSendCode = findViewById(R.id.tv_reset_pwd_send_code);

        tvNextStep = findViewById(R.id.tv_reset_pwd_next);

        etResetPwd = findViewById(R.id.et_reset_pwd_input);// 输入密码

        etCodeInput = findViewById(R.id.et_reset_pwd_code_input);// 验证码

        ivPwdClear = findViewById(R.id.iv_reset_pwd_input_clear);
        ivPwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which runs checkNexStepStatus and
                // hides this clear icon again.
                if (etResetPwd != null && !TextUtils.isEmpty(etResetPwd.getEditableText().toString())) {
                    etResetPwd.getEditableText().clear();
                }
            }
        });

        ivCodeClear = findViewById(R.id.iv_reset_pwd_code_input_clear);
        ivCodeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etCodeInput != null && !TextUtils.isEmpty(etCodeInput.getEditableText().toString())) {
                    etCodeInput.getEditableText().clear();
                }
            }
        });

        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses type "0", like the request on entry, but a different count id so retries
                // are counted apart from the first send.
                sendVerifyCodeRequest("0", R.string.um_find_password_verification_code_retry);
            }
        });

        findViewById(R.id.tv_open_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转h5活动页
                Intent intent = new Intent(DVDResetPwdActivity.this, BrowserActivity.class);
                intent.putExtra("cururl", "https://shop.example/t-8429.html");
                startActivity(intent);
            }
        });

        // 点击返回关闭当前页面
        findViewById(R.id.iv_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击发送语音验证码按钮
        findViewById(R.id.tv_reset_pwd_send_voice_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive countdown means a code was sent less than a minute ago, so the voice
                // request is refused with a toast instead.
                if (timesRemind > 0) {
                    DVDToastUtil.toastLong(ResourcesUtil.getString(R.string.login_reset_pwd_too_many));
                } else {
                    sendVerifyCodeRequest("1", R.string.um_find_password_verification_code_voice);
                }
            }
        });
        // 新密码键入事件
        etResetPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkNexStepStatus();
            }
        });

        // 验证码键入事件
        etCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkNexStepStatus();
            }
        });

        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 点击下一步
                UmUtil.UsedCount(DVDResetPwdActivity.this, R.string.um_find_password_verification_code_next_button);
                // The request carries the code and password exactly as typed; checkNexStepStatus
                // has only checked their lengths.
                ResetPwdSend resetPwdSend = new ResetPwdSend("/user/reset");
                resetPwdSend.setCaptcha(etCodeInput.getText().toString());
                resetPwdSend.setMobile(mobile);
                resetPwdSend.setPassword(etResetPwd.getEditableText().toString());
                tvNextStep.setText(ResourcesUtil.getString(R.string.btn_logining));
                // Clickable is cleared before checkNexStepStatus runs so that the check disables
                // the button for the whole request; checkNexStepStatus enables it only while it is
                // clickable.
                tvNextStep.setClickable(false);
                checkNexStepStatus();
                HttpApiManager.sendPostRequest(resetPwdSend, UserInfoReceive.class, new HttpApiManager.HttpApiListener() {
                    @Override
                    public void onApiRequestSuccess(ApiResponse response) {
                        // The cast holds because UserInfoReceive.class was passed as the response
                        // type for this request.
                        UserInfoReceive information = (UserInfoReceive) response;
                        if (information.getCode() == 0) {
                            int status = information.getData().getStatus();
                            // Only statuses 3 and 1 are handled; for any other status the button
                            // is made clickable again below, but its label is left as set before
                            // the request.
                            switch (status) {
                                case 3:
                                    // 登录成功
                                    UserLocalData.getInstance().saveUserData(information);
                                    Intent mainIntent = new Intent(DVDResetPwdActivity.this, MainActivity.class);
                                    // Both flags are set so the main screen opens over a cleared
                                    // stack rather than on top of this page.
                                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);//清除栈上方的activity并以新任务方式打开
                                    startActivity(mainIntent);
                                    break;
                                case 1:
                                    // 不是卖家
                                    DVDToastUtil.toastLong(ResourcesUtil.getString(R.string.not_seller_tip));
                                    tvNextStep.setText(ResourcesUtil.getString(R.string.login_reset_pwd_next_step));
                                    break;
                            }
                        } else {
                            // 密码重置失败
                            if (information.getData() != null)
                                DVDToastUtil.toastLong(information.getData().getMsg());
                            tvNextStep.setText(ResourcesUtil.getString(R.string.login_reset_pwd_next_step));
                        }
                        // Re-enabling must come before checkNexStepStatus, otherwise the check
                        // would keep the button disabled even with valid input.
                        tvNextStep.setClickable(true);
                        checkNexStepStatus();
                    }

                    @Override
                    public void onApiRequestFailed(ApiResponse response) {
                        // 密码重置失败
                        tvNextStep.setClickable(true);
                        checkNexStepStatus();
                        tvNextStep.setText(ResourcesUtil.getString(R.string.login_reset_pwd_next_step));
                        if (response.getData() != null)
                            DVDToastUtil.toastLong(((ApiResponseMsgData) response.getData()).getMsg());
                    }
                });
            }
        });
        mTvWxAccess = findViewById(R.id.tv_wx_access);
        mTvWxAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Blocks repeated taps while a login is running; the success and failure callbacks
                // and onResume make it clickable again.
                v.setClickable(false);
                // The controller and its listener are built only on the first tap; later taps
                // reuse them and just call login again.
                if (mWXLoginController == null) {
                    mWXLoginController = new WXLoginController(DVDResetPwdActivity.this);
                    mWXLoginController.setLoginListener(new WXLoginController.LoginListener() {
                        @Override
                        public void onLoginStart() {
                            if (mLoadingDialog == null) {
                                mLoadingDialog = new LoadingDialog(DVDResetPwdActivity.this);
                            }
                            // The dialog is also created lazily and reused for every later login
                            // attempt.
                            mLoadingDialog.showDialogDelayed();
                        }

                        @Override
                        public void onLoginSuccess(WXLoginReceive wxLoginReceive) {
                            Intent intent = new Intent(DVDResetPwdActivity.this, MainActivity.class);
                            startActivity(intent);
                            DVDActivityManager.getInstance().finishMainTopActivities();
                            v.setClickable(true);
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onLoginFailure() {
                            v.setClickable(true);
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                        }
                    });
                    mWXLoginController.login();
                } else {
                    mWXLoginController.login();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Null-checked because the field is assigned only in initView; returning to the screen
        // undoes the unclickable state set on tap even if no login callback ran.
        if (mTvWxAccess != null) {
            mTvWxAccess.setClickable(true);
        }
    }

    // 自定义的handler,里面实现定时任务,用于让获取验证码的按钮常显示验证码发送的剩余时间
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case TIMER_CASE:
                    // Example: timesRemind 61 becomes 60 on the immediate first tick and shows
                    // "60s"; when it reaches 0, resetSendCodeView runs and no further tick is
                    // scheduled.
                    timesRemind--;
                    // 如果需要重发的时间还没到
                    if (timesRemind > 0) {
                        tvSendCode.setText(timesRemind + "s");
                        mHandler.sendEmptyMessageDelayed(TIMER_CASE, TIMER_INTERVAL);
                    } else {// 需要重发的时间到了，显示重新获取按钮，超时不变为灰色
                        resetSendCodeView();
                    }
                    break;
                default:
                    break;
            }

        }
    };


    private void resetSendCodeView() {
        // Sets the resend label and re-enables the button; it runs when the countdown ends or when
        // a code request fails outright.
        tvSendCode.setText(ResourcesUtil.getString(R.string.login_reset_pwd_resend));
        tvSendCode.setEnabled(true);
    }

    private void disableSendCode() {
        tvSendCode.setEnabled(false);
    }

    // 检测是否可以点击执行下一步
    private void checkNexStepStatus() {
        String pwd = etResetPwd.getText().toString();
        String captcha = etCodeInput.getEditableText().toString();
        if (pwd.length() >= PWD_MIN_LENGTH && captcha.length() >= VERIFY_CODE_LENGTH) {
            tvNextStep.setEnabled(tvNextStep.isClickable());
        } else {
            tvNextStep.setEnabled(false);
        }
        if (pwd.length() > 0){
            ivPwdClear.setVisibility(View.VISIBLE);
        } else {
            ivPwdClear.setVisibility(View.GONE);
        }

        if (captcha.length() > 0){
            ivCodeClear.setVisibility(View.VISIBLE);
        } else {
            ivCodeClear.setVisibility(View.GONE);
        }
    }

    /**
     * The type string is sent as given; callers use "0" for the text buttons and "1" for the voice
     * button. umCount is the string id passed to UmUtil when the request succeeds.
     */
    private void sendVerifyCodeRequest(String type, final int umCount) {
        // Disabled before the request; it stays disabled until the countdown ends or the request
        // fails.
        disableSendCode();
        VerifyCodeSend send = new VerifyCodeSend("/user/captcha");
        send.setMobile(mobile);
        send.setType(type);
        HttpApiManager.sendPostRequest(send, ApiResponse.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    UmUtil.UsedCount(DVDResetPwdActivity.this, umCount);
                    if (response.getData() != null && !TextUtils.isEmpty(((ApiResponseMsgData) response.getData()).getMsg())) {
                        DVDToastUtil.toastShort(((ApiResponseMsgData) response.getData()).getMsg());
                    }
                } else {
                    if (response.getData() != null)
                        DVDToastUtil.toastShort(((ApiResponseMsgData) response.getData()).getMsg());
                    else
                        DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.send_verifycode_failed));
                }
                // The countdown starts after any server reply, including a non-zero code, so a
                // rejected request still has to wait before a resend.
                timesRemind = MAX_MILLS;
                // Removing pending ticks first keeps one tick chain; two chains would decrement
                // timesRemind twice per second.
                mHandler.removeMessages(TIMER_CASE);
                mHandler.sendEmptyMessage(TIMER_CASE);
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                // A request that gets no server reply starts no countdown; the button is usable
                // again at once.
                resetSendCodeView();
                if (response.getData() != null) {
                    String error = ((ApiResponseMsgData) response.getData()).getMsg();
                    // A null or empty message shows no toast.
                    if (error == null || "".equals(error)) return;
                    DVDToastUtil.toastShort(((ApiResponseMsgData) response.getData()).getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler does not update the views of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mWXLoginController != null) {
            // The reference is cleared after destroy so the destroyed controller is not used
            // again.
            mWXLoginController.destroy();
            mWXLoginController = null;
        }
    }
}
