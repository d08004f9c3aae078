/*
 * Runs the mobile-and-password login screen inside DVDLoginActivity. It inflates one cached view
 * and uses a shared text watcher to keep the login button and clear icons in step with the two
 * fields. Login, reset-password, SMS-login, wx-icon and user-agreement taps are passed to the host
 * activity. The host is set in onAttach and cleared in onDetach, so each forwarding handler checks
 * it for null. A mobile passed to fillMobile before the view exists waits in pendingMobile until
 * the first inflation. The keyboard is shown shortly after the fragment is unhidden and hidden
 * when it pauses.
 */
package com.pririfen.seller.dvdbusiness.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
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
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.util.text.SpanMarkWatcher;
import com.pririfen.seller.view.SimpleTextWatcher;

public class DVDLoginFragment extends Fragment {

    /**
     * Set in onAttach and nulled in onDetach, so null means the fragment is detached and handlers
     * must not call into it.
     */
    private DVDLoginActivity activity;

    /**
     * Kept across view re-creation so the inflated layout, its listeners and the typed text are
     * reused rather than rebuilt.
     */
    private View rootView;

    private EditText mobileInput;
    private EditText passwordInput;

    private TextView loginButton;

    /**
     * Its selected state records whether the password is currently shown as plain text.
     */
    private RelativeLayout pwdToggle;
    private ImageView wxIcon;
    private ImageView mobileClearIcon;
    private LinearLayout passwordClearLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException for any other host, so this fragment can only attach
        // to DVDLoginActivity.
        activity = (DVDLoginActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // first. The early return also skips the wiring below, because the cached views still hold
        // their listeners.
        if (rootView != null) {
            ViewUtilsKt.removeFromParent(rootView);
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_account_login, container, false);
        mobileInput = rootView.findViewById(R.id.et_login_mobile);
        passwordInput = rootView.findViewById(R.id.et_login_password);

        pwdToggle = rootView.findViewById(R.id.rl_login_pwd_toggle);
        mobileClearIcon = rootView.findViewById(R.id.iv_login_mobile_clear);
        passwordClearLayout = rootView.findViewById(R.id.ll_login_password_clear);

        loginButton = rootView.findViewById(R.id.tv_account_login);
        // One watcher is shared by both fields, so an edit to either one re-evaluates the button
        // and the clear icons.
        SimpleTextWatcher simpleTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshButtons();
            }
        };
        mobileInput.addTextChangedListener(simpleTextWatcher);
        mobileInput.addTextChangedListener(new SpanMarkWatcher(" "));
        passwordInput.addTextChangedListener(simpleTextWatcher);

        pwdToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not selected means the text is hidden, so this tap reveals it. The cursor is
                // moved back to the end after the transformation method is swapped, then the flag
                // is flipped to match.
                if (!pwdToggle.isSelected()) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
                    passwordInput.setSelection(passwordInput.getText().length());
                    pwdToggle.setSelected(true);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
                    passwordInput.setSelection(passwordInput.getText().length());
                    pwdToggle.setSelected(false);
                }
            }
        });
        mobileClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mobileInput != null) {
                    // Clearing the mobile also clears the password. Each clear fires the shared
                    // watcher, which disables login and hides both clear icons.
                    mobileInput.getEditableText().clear();
                }

                if (passwordInput != null) {
                    passwordInput.getEditableText().clear();
                }
            }
        });
        passwordClearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordInput != null) {
                    passwordInput.getEditableText().clear();
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    // Passes the raw field text. The button is enabled only after refreshButtons
                    // has seen both length thresholds met.
                    activity.login(mobileInput.getText().toString(), passwordInput.getText().toString());
                }
            }
        });

        rootView.findViewById(R.id.tv_login_reset_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the view switch once the activity is finishing.
                if (activity != null && !activity.isFinishing()) {
                    activity.toResetPwdView();
                }
            }
        });

        rootView.findViewById(R.id.tv_login_through_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.toLoginThroughSms();
                }
            }
        });

        // Applies a number passed to fillMobile before the view existed. setText fires the watcher
        // so the buttons reflect it, and clearing pendingMobile means it is applied once.
        if (pendingMobile != null) {
            mobileInput.setText(pendingMobile);
            pendingMobile = null;
        }

        wxIcon = rootView.findViewById(R.id.iv_login_wx);
        wxIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && !activity.isFinishing()) {
                    activity.wxLogin();
                }
            }
        });

        rootView.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.showUserAgreement();
                }
            }
        });

        return rootView;
    }

    /**
     * Enables login only when the mobile text has at least 11 characters and the password at least
     * 6; an 11-character mobile with a 5-character password stays disabled. Each clear control is
     * shown only while its field has text.
     */
    private void refreshButtons() {
        String mobile = mobileInput.getText().toString();
        String password = passwordInput.getEditableText().toString();

        if (mobile.length() < 11 || password.length() < 6) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }

        if (mobile.length() > 0) {
            mobileClearIcon.setVisibility(View.VISIBLE);
        } else {
            mobileClearIcon.setVisibility(View.GONE);
        }
        if (password.length() > 0) {
            passwordClearLayout.setVisibility(View.VISIBLE);
        } else {
            passwordClearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        activity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only becoming visible shows the keyboard; hiding it is handled in onPause.
        if (!hidden) {
            showKeyboardDelayed();
        }
    }

    /**
     * Waits 100 ms before asking for the keyboard. The runnable checks the field again because it
     * runs later on the view's queue.
     */
    private void showKeyboardDelayed() {
        if (mobileInput != null) {
            mobileInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mobileInput != null) {
                        KeyboardUtils.showKeyboard(mobileInput);
                    }
                }
            }, 100);
        }
    }

    /**
     * Holds a mobile requested before onCreateView ran; null when nothing is waiting.
     */
    private String pendingMobile;

    /**
     * Writes straight into the field when the view exists, otherwise parks the value. A second
     * call before inflation replaces the first.
     */
    public void fillMobile(String mobile) {
        if (mobileInput != null) {
            mobileInput.setText(mobile);
        } else {
            pendingMobile = mobile;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard and clears focus on every pause while the fragment is still attached.
        if (activity != null) {
            KeyboardUtils.hideKeyboardAndClearFocus(activity);
        }
    }
}
