/*
 * Runs the seller login screen, which offers mobile-and-password login, a password-reset check, an
 * open-shop web page and login through WXLoginController. A single text watcher keeps the login
 * button and the two clear icons in step with what is typed. Each network call goes through
 * HttpApiManager.sendPostRequest with an anonymous listener that branches on the response code. A
 * successful login ends in openMainActivity, and every other outcome restores the login button so
 * the user can try again. The isReLogin flag is read from the launching intent and controls where
 * the back button leads and what is passed to MainActivity.
 */
package com.pririfen.seller.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.login.LoginPhoneCheckSend;
import com.pririfen.seller.httpV3.model.login.UserLoginSend;
import com.pririfen.seller.httpV3.model.login.WXLoginReceive;
import com.pririfen.seller.httpV3.model.user.UserInfoReceive;
import com.pririfen.seller.login.WXLoginController;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentOptions;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.DVDKeyBoardUtil;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.SharePreferenceUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.view.SimpleTextWatcher;
import com.pririfen.seller.web.BrowserActivity;

/**
 * 已有账号登陆界面
 */
public class DVDLogin4SellerActivity extends BaseActivity
{

    /**
     * checkInputStatus enables the login button only when the mobile text is exactly this many
     * characters long.
     */
    private static final int SHORT_MOBILE_LENGTH = 11;
    /**
     * Minimum password length, checked both when enabling the button and again when the login
     * button is clicked.
     */
    private static final int SHORT_PASSWORD_LENGTH = 6;
    private EditText etMobile;
    private EditText etPassword;
    private ImageView ivMobileClear;
    private ImageView ivPasswordClear;
    private TextView btnLogin;
    private LoadingDialog mLoadingDialog;
    private WXLoginController mWXLoginController;
    /**
     * Set once in initView from the launching intent; when true, both back paths open
     * ChooseLoginIdentityActivity, and openMainActivity forwards the value.
     */
    private boolean isReLogin;
    /**
     * Intent extra key for isReLogin; openMainActivity writes the same string as a literal rather
     * than through this constant.
     */
    public static final String LOGIN_RELOGIN = "com.pririfen.seller.activity.LOGIN_RELOGIN";
    private View mTvWxAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DVDKeyBoardUtil.init(this);
        initView();
    }

    private void initView()
    {
        setContentView(R.layout.activity_login_4_seller);
        etMobile = findViewById(R.id.tv_mobile);
        etPassword = findViewById(R.id.tv_password);
        ivMobileClear = findViewById(R.id.iv_login_mobile_clear);
        ivPasswordClear = findViewById(R.id.iv_login_password_clear);

        // Defaults to false when the extra is absent, as it is when openLoginActivity builds the
        // intent.
        isReLogin = getIntent().getBooleanExtra(LOGIN_RELOGIN, false);
        btnLogin = findViewById(R.id.btn_login);
        // One watcher is shared by both fields, so an edit to either field re-runs
        // checkInputStatus over both values.
        final SimpleTextWatcher textWatcher = new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                checkInputStatus();
            }
        };
        etMobile.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);

        // The mobile clear icon empties the password field as well as the mobile field.
        ivMobileClear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (etMobile != null)
                {
                    etMobile.getEditableText().clear();
                }
                if (etPassword != null)
                {
                    etPassword.getEditableText().clear();
                }
            }
        });

        ivPasswordClear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (etPassword != null)
                {
                    etPassword.getEditableText().clear();

                }
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The request object is built before validation, but it is only sent when both
                // checks below pass.
                UserLoginSend send = new UserLoginSend("/user/login");
                final String mobile = etMobile.getEditableText().toString();
                final String password = etPassword.getEditableText().toString();

                // Validation repeats here because the click handler checks emptiness and password
                // length but not the exact mobile length.
                if (TextUtils.isEmpty(mobile))
                {
                    DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.login_mobile_empty_hint));
                } else
                {
                    if (TextUtils.isEmpty(password) || SHORT_PASSWORD_LENGTH > password.length())
                    {
                        DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.login_passwd_hint));
                    } else
                    {
                        send.setMobile(mobile);
                        send.setPassword(password);
                        // The button is made unclickable while the request is in flight so
                        // repeated taps do not send duplicate logins; resetBtnLogin undoes this on
                        // every outcome except a successful login, where the screen is left
                        // instead.
                        btnLogin.setText(ResourcesUtil.getString(R.string.btn_logining));
                        btnLogin.setClickable(false);
                        HttpApiManager.sendPostRequest(send, UserInfoReceive.class, new HttpApiManager.HttpApiListener<UserInfoReceive>()
                        {
                            @Override
                            public void onApiRequestSuccess(UserInfoReceive data)
                            {
                                // Code 0 counts as success only when visitor status is also 3; any
                                // other visitor status gets the same seller tip as code 10015.
                                if (data.getCode() == 0)
                                {
                                    if (data.getVisitor_status() == 3)
                                    {
                                        // User data is saved before MainActivity is started, and
                                        // the user id is stored afterwards only when the payload
                                        // exists.
                                        UserLocalData.getInstance().saveUserData(data);
                                        openMainActivity();
                                        //用于登录成功初始化线报所需的userId
                                        if (data.getData() != null)
                                        {
                                            SharePreferenceUtil.saveUserId(data.getData().getUserId());
                                        }
                                    } else
                                    {
                                        //不是订客
                                        showSellerTip();
                                        resetBtnLogin();
                                    }
                                } else if (data.getCode() == 10015)
                                {
                                    // Code 10015 is handled like a successful response with a
                                    // non-3 visitor status: seller tip plus button reset.
                                    showSellerTip();
                                    resetBtnLogin();
                                } else
                                {
                                    // For any other code the server message, if present, is shown,
                                    // and the button is re-enabled.
                                    tryToShowFailureMsg(data);
                                    resetBtnLogin();
                                }
                            }

                            @Override
                            public void onApiRequestFailed(ApiResponse errorResult)
                            {
                                tryToShowFailureMsg(errorResult);
                                resetBtnLogin();
                            }

                            // Shows the server message as a long toast only when the response
                            // carries a payload, which is cast to ApiResponseMsgData.
                            private void tryToShowFailureMsg(ApiResponse data)
                            {
                                if (null != data.getData())
                                    DVDToastUtil.toastLong(((ApiResponseMsgData) data.getData()).getMsg());
                            }

                        });
                    }

                }
            }
        });

        /*
         * 重置密码
         */
        findViewById(R.id.tv_reset_pwd)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The reset flow reads the mobile field directly and does not depend on
                        // the login button's enabled state.
                        final String mobile = etMobile.getEditableText().toString();
                        if (mobile.isEmpty())
                        {
                            DVDToastUtil.toastLong(ResourcesUtil.getString(R.string.login_input_mobile_hint));
                        } else
                        {
                            // Only numbers accepted by DVDTextUtils.isTelephone are sent to the
                            // existence check; others get a format tip toast.
                            if (DVDTextUtils.isTelephone(mobile))
                            {
                                // Asks the server whether this mobile has an account before
                                // opening the reset screen.
                                LoginPhoneCheckSend checkSend = new LoginPhoneCheckSend("/user/exists");
                                checkSend.setMobile(mobile);
                                HttpApiManager.sendPostRequest(checkSend, UserInfoReceive.class, new HttpApiManager.HttpApiListener<UserInfoReceive>()
                                {
                                    @Override
                                    public void onApiRequestSuccess(UserInfoReceive userInfoReceive)
                                    {
                                        if (userInfoReceive.getCode() == 0)
                                        {
                                            // Only status 3 opens the reset screen; any other
                                            // status shows the seller tip instead.
                                            if (userInfoReceive.getData().getStatus() == 3)
                                            {
                                                Intent resetIntent = new Intent(DVDLogin4SellerActivity.this, DVDResetPwdActivity.class);
                                                // DVDResetPwdActivity receives the mobile under this
                                                // extra key.
                                                resetIntent.putExtra("login_reset_pwd", mobile);
                                                startActivity(resetIntent);
                                            } else
                                            {
                                                showSellerTip();
                                            }
                                        } else if (userInfoReceive.getCode() == 10001)
                                        {
                                            // For code 10001 the server's message is preferred,
                                            // and the local not-exist string is shown only when no
                                            // message was displayed.
                                            if (!tryToShowFailureMsg(userInfoReceive))
                                            {
                                                DVDToastUtil.toastLong(ResourcesUtil.getString(R.string.login_account_not_exist));
                                            }
                                        } else
                                        {
                                            tryToShowFailureMsg(userInfoReceive);
                                        }
                                    }

                                    @Override
                                    public void onApiRequestFailed(ApiResponse errorResult)
                                    {
                                        tryToShowFailureMsg(errorResult);
                                    }

                                    // Returns true only when a non-empty server message was
                                    // actually toasted, which lets the 10001 branch fall back to
                                    // its own text.
                                    private boolean tryToShowFailureMsg(ApiResponse data)
                                    {
                                        boolean result = false;
                                        if (data != null && null != data.getData() && !TextUtils.isEmpty(((ApiResponseMsgData) data.getData()).getMsg()))
                                        {
                                            DVDToastUtil.toastShort(((ApiResponseMsgData) data.getData()).getMsg());
                                            result = true;
                                        }
                                        return result;
                                    }
                                });
                            } else
                            {
                                DVDToastUtil.toastLong(ResourcesUtil.getString(R.string.login_input_mobile_tip));
                            }
                        }
                    }
                });

        /**
         * 注册
         */
        findViewById(R.id.tv_register)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Registering is not offered from this screen; the tap only shows the
                        // seller tip dialog.
                        showSellerTip();
                    }
                });

        /**
         * 开店
         */
        findViewById(R.id.tv_open_shop)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(DVDLogin4SellerActivity.this, BrowserActivity.class);
                        // BrowserActivity receives the fixed open-shop page address under the
                        // "cururl" extra.
                        intent.putExtra("cururl", "https://openshop.example/t-8429.html");
                        startActivity(intent);
                    }
                });

        findViewById(R.id.iv_login_back)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // In the re-login case the identity chooser is opened before this screen
                        // finishes, so the user is not left without a screen to return to.
                        if (isReLogin)
                        {
                            Intent intent = new Intent(DVDLogin4SellerActivity.this, ChooseLoginIdentityActivity.class);
                            startActivity(intent);
                        }

                        finish();

                    }
                });

        // Kept as a field so onResume can make it clickable again.
        mTvWxAccess = findViewById(R.id.tv_wx_access);
        mTvWxAccess
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(final View v)
                    {
                        // 考虑连续快速点击的情况
                        v.setClickable(false);
                        // The controller and its listener are created on the first tap only; later
                        // taps reuse them and just call login again. The listener captures the
                        // view from that first tap, and the click handler always receives this
                        // same button.
                        if (mWXLoginController == null)
                        {
                            mWXLoginController = new WXLoginController(DVDLogin4SellerActivity.this);
                            mWXLoginController.setLoginListener(new WXLoginController.LoginListener()
                            {
                                @Override
                                public void onLoginStart()
                                {
                                    if (mLoadingDialog == null)
                                    {
                                        mLoadingDialog = new LoadingDialog(DVDLogin4SellerActivity.this);
                                    }
                                    // The loading dialog is also created lazily and shared across
                                    // attempts; both success and failure dismiss it.
                                    mLoadingDialog.showDialogDelayed();
                                }

                                @Override
                                public void onLoginSuccess(WXLoginReceive wxLoginReceive)
                                {

                                    // Navigation happens before the button is re-enabled and the
                                    // dialog dismissed.
                                    openMainActivity();
                                    v.setClickable(true);
                                    if (mLoadingDialog != null)
                                    {
                                        mLoadingDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onLoginFailure()
                                {
                                    v.setClickable(true);
                                    if (mLoadingDialog != null)
                                    {
                                        mLoadingDialog.dismiss();
                                    }
                                }
                            });
                            // login is called right after the listener is set so its callbacks
                            // reach this screen on the first attempt.
                            mWXLoginController.login();
                        } else
                        {
                            mWXLoginController.login();
                        }
                    }
                });

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The login-access click handler disables the button; re-enabling it on every resume keeps
        // it from staying disabled after the user leaves and returns.
        if (mTvWxAccess != null)
        {
            mTvWxAccess.setClickable(true);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Shows a dialog with the not-seller text and one right-hand button; it is used for non-seller
     * logins, the reset check and the register link.
     */
    private void showSellerTip()
    {
        ContentOptions content = new ContentOptions();
        content.setContent(R.string.not_seller_tip);
        // The gravity value is passed through to ContentOptions unchanged.
        content.setContentGravity(2);
        content.setRightBtn(R.string.vlive_verify_disable_submit_text);
        new ContentDialog(this, content).show();
    }

    /**
     * Example: a 10-character mobile with any password disables the button; an 11-character mobile
     * with a 6-character password enables it, but a 5-character password keeps it disabled. Each
     * clear icon is shown only while its own field is non-empty.
     */
    private void checkInputStatus()
    {
        String mobile = etMobile.getText().toString();
        String password = etPassword.getEditableText().toString();

        if (mobile.length() == SHORT_MOBILE_LENGTH && password.length() >= SHORT_PASSWORD_LENGTH)
        {
            btnLogin.setEnabled(true);
        } else
        {
            btnLogin.setEnabled(false);
        }

        if (mobile.length() > 0)
        {
            ivMobileClear.setVisibility(View.VISIBLE);
        } else
        {
            ivMobileClear.setVisibility(View.GONE);
        }

        if (password.length() > 0)
        {
            ivPasswordClear.setVisibility(View.VISIBLE);
        } else
        {
            ivPasswordClear.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the idle button label and clickability after any failed or rejected login attempt.
     */
    private void resetBtnLogin()
    {
        btnLogin.setText(ResourcesUtil.getString(R.string.btn_login));
        btnLogin.setClickable(true);
    }

    @Override
    public void onBackPressed()
    {
        // super runs first, so the screen is finishing before the login-state listener is notified
        // and, for re-login, before the identity chooser is started.
        super.onBackPressed();
        if (LocalSettingsUtil.getInstance().getLoginStateChangeListener() != null)
        {
            // The registered listener is fetched and passed back to loginStatusChanged only when
            // one is set.
            LocalSettingsUtil.getInstance().loginStatusChanged(LocalSettingsUtil.getInstance().getLoginStateChangeListener());
        }
        if (isReLogin)
        {
            startActivity(new Intent(DVDLogin4SellerActivity.this, ChooseLoginIdentityActivity.class));
        }
    }

    /**
     * Starts MainActivity with the re-login flag under the same key string as LOGIN_RELOGIN.
     */
    protected void openMainActivity()
    {
        Intent toMainActivity = new Intent(DVDLogin4SellerActivity.this, MainActivity.class);
        toMainActivity.putExtra("com.pririfen.seller.activity.LOGIN_RELOGIN", isReLogin);
        startActivity(toMainActivity);
        // Called after startActivity so the activities above main are finished once MainActivity
        // has been requested.
        DVDActivityManager.getInstance().finishMainTopActivities();
    }

    @Override
    protected void onDestroy()
    {
        // The controller is destroyed and the field cleared only if it was ever created; it is
        // created lazily on the first login-access tap.
        super.onDestroy();

        // mWXLoginController可能为空
        if (mWXLoginController != null)
        {
            mWXLoginController.destroy();
            mWXLoginController = null;
        }
    }

    /**
     * 开启登录页面
     */

    public static void openLoginActivity(Activity from, boolean directOpenShop, boolean fromApp)
    {
        // Always sets LOGIN_RELOGIN to false, so a screen opened this way finishes normally on
        // back without opening the identity chooser.
        Intent toLogin = new Intent(from, DVDLogin4SellerActivity.class);
        toLogin.putExtra("directOpenShop", directOpenShop);
        toLogin.putExtra("fromApp", fromApp);
        toLogin.putExtra(LOGIN_RELOGIN, false);
        from.startActivity(toLogin);
    }


}
