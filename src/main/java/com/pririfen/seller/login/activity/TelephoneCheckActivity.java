/*
 * This is the phone-entry step. The user types a mobile number, Next stays disabled until FormUtil
 * accepts it, and a TelephoneCheckPresenter reads the number live through a SimpleAuthentication
 * adapter. Results come back through the ITelephoneCheckView callbacks. A known account of either
 * kind goes to LoginOldActivity with request code 10100. An unregistered number raises a dialog:
 * its open-shop button leads to SiginCaptchaActivity, and its cancel button enters MainActivity.
 * The back key and the title-bar back button both call exitApp instead of simply finishing.
 */
package com.pririfen.seller.login.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.mvp.UtilityMVP.Login.LoginContract;
import com.pririfen.seller.mvp.UtilityMVP.Login.SimpleAuthentication;
import com.pririfen.seller.mvp.UtilityMVP.Login.TelephoneCheckPresenter;
import com.pririfen.seller.mvp.presenter.Broadcast4ChatRoom;
import com.pririfen.seller.ui.activity.AboveContentPageActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.FormUtil;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;

public class TelephoneCheckActivity extends AboveContentPageActivity implements TextWatcher,LoginContract.ITelephoneCheckView{

    EditText et_login_phone;
    TextView tv_login_next;
    ImageView ic_login_clear;

   LoginContract.ITelephoneCheckPresenter loginPresenter;


    public void setPresenter(LoginContract.ITelephoneCheckPresenter telephoneCheckPresenter) {
        
    }

    @Override
    public View createSuccessView() {
        View inflate = View.inflate(TelephoneCheckActivity.this, R.layout.activity_login, null);
        et_login_phone = findChildViewById(inflate, R.id.et_login_phone);
        tv_login_next = findChildViewById(inflate, R.id.tv_login_next);
        ic_login_clear =  findChildViewById(inflate,R.id.ic_login_clear);
        et_login_phone.addTextChangedListener(this);
        tv_login_next.setOnClickListener(this);
        ic_login_clear.setOnClickListener(this);
        return inflate;
    }

    @Override
    protected void afterInitView() {
        getBackView().setVisibility(View.GONE);
        //去除返回键功能
    }


    @Override
    protected void initData() {
        // Next clicks depend on this presenter having been built here, because loginPresenter is
        // null before initData runs. The adapter returns the field's current text each time
        // getTelephone is called.
        loginPresenter = new TelephoneCheckPresenter(TelephoneCheckActivity.this, getPage(),TelephoneCheckActivity.this, new SimpleAuthentication() {
            @NonNull
            @Override
            public String getTelephone() {
                return et_login_phone.getText().toString();
            }
        });
        et_login_phone.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(et_login_phone);
            }
        },300);
    }

    @Override
    public void onClick(@NonNull View v) {
        // Unlike the default branch in SiginPwdOldActivity, unhandled ids are dropped here rather
        // than passed to the base class.
        switch (v.getId()){
            case R.id.ic_login_clear:
                et_login_phone.setText("");
                break;
            case R.id.tv_login_next:
                loginPresenter.star();
                break;
            case R.id.sdv_titlebar_backup:
                // The title-bar back button and the back key both call exitApp on
                // DVDActivityManager instead of a plain finish.
                DVDActivityManager.getInstance().exitApp();
                break;
            default:
                break;
                 }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // exitApp is called first. super.onKeyDown still runs afterwards, and its result
                // is returned for every key.
                DVDActivityManager.getInstance().exitApp();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
        // For example, an empty field or a number that FormUtil.isMobileNo rejects leaves Next
        // disabled. The TextUtils check short-circuits before toString on empty input.
        if (!TextUtils.isEmpty(s) && FormUtil.isMobileNo(s.toString())) {
            tv_login_next.setEnabled(true);
        } else {
            tv_login_next.setEnabled(false);
        }
        // The clear icon follows the current text length, so it stays visible while any text remains.
        showClear(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    private void toLogin() {
        // Request code 10100 is used for the login screen. This class overrides no
        // onActivityResult.
        Intent intent = new Intent(getApplicationContext(), LoginOldActivity.class);
        intent.putExtra("shopurl",et_login_phone.getText().toString());
        startActivityForResult(intent, 10100);
    }

    private void toSignIn(){
        // The captcha screen is started without a request code, so no result comes back here from
        // it.
        Intent intent =new Intent(getApplicationContext(),SiginCaptchaActivity.class);
        intent.putExtra("shopurl",et_login_phone.getText().toString());
        startActivity(intent);
    }

    private void showClear(boolean clear) {
        if (ic_login_clear != null) {
            if (clear) {
                ic_login_clear.setVisibility(View.VISIBLE);
            } else {
                ic_login_clear.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void isShopkeeper(UserInformation information) {
        BLog.log("isShopkeeper...");
             // Shopkeepers and plain users take the same path to the password login; only the log
             // text differs.
             toLogin();
    }

    @Override
    public void isUser(UserInformation information) {
        toLogin();
        BLog.log("isUser...");
    }


    /**
     * isUser picks the open-shop button's target: true leads to toLogin and false to toSignIn. The
     * only caller, showNoRegTip, passes false. The listener returns true for every click, and
     * tv_cancel leaves through openMainActivity(null).
     */
    private BnDialog getIsUserDialog(final boolean isUser) {
        View inflate = View.inflate(getApplicationContext(), R.layout.dialog_login_isuser, null);
        return BnDialogGenerator.createDefaultBuilder(TelephoneCheckActivity.this, inflate, new OnBnDialogViewClickListener() {
            @Override
            public boolean onClick(@NonNull View v) {
                switch (v.getId()){
                    case R.id.tv_cancel:
                        openMainActivity(null);
                        break;
                    case R.id.tv_openshop:
                        if (isUser) {
                            toLogin();
                        } else {
                            toSignIn();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        }, new int[]{R.id.tv_cancel, R.id.tv_openshop}).bindOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // When the dialog is cancelled, the keyboard is brought back for the phone field
                // after 100 ms.
                et_login_phone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSoftInput(et_login_phone);
                    }
                }, 100);

            }
        }).create();
    }


    /**
     * A null intent defaults to a plain MainActivity intent. The chat-room broadcast is sent
     * before the switch, and then this screen finishes so that back does not return to it.
     */
    protected void openMainActivity(@Nullable Intent intent) {
        if (intent == null) {
            intent = new Intent(this, MainActivity.class);
        }
        preLoginMain(intent);
        startActivity(intent);
        finish();
    }

    private void preLoginMain(Intent intent) {
        sendBroadcastForChatRoom();
    }
    private void sendBroadcastForChatRoom(){
        Broadcast4ChatRoom.sendBroadcastForChatRoom(TelephoneCheckActivity.this);
    }

    @Override
    public void showNoRegTip(String msg) {
        getIsUserDialog(false).show();
    }


}
