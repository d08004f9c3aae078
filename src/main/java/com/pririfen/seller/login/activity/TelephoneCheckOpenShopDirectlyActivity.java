/*
 * This variant of the phone-entry step skips the not-registered dialog. A number that FormUtil
 * accepts enables Next, and the TelephoneCheckPresenter reads it live through a
 * SimpleAuthentication adapter. The view callbacks send a known account to LoginActivity with
 * request code 10100. An unregistered number goes straight to SiginPwdOldActivity. Both routes
 * pass the number as the "shopurl" extra. The tv_stroll view is bound to openMainActivity but
 * hidden. The back key and the title-bar back button call exitApp.
 */
package com.pririfen.seller.login.activity;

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

public class TelephoneCheckOpenShopDirectlyActivity extends AboveContentPageActivity implements TextWatcher, LoginContract.ITelephoneCheckView {

    EditText etLoginPhone;
    TextView tvLoginNext;
    ImageView icLoginClear;

    LoginContract.ITelephoneCheckPresenter loginPresenter;


    public void setPresenter(LoginContract.ITelephoneCheckPresenter telephoneCheckPresenter) {

    }

    @Override
    public View createSuccessView() {
        // This uses the same activity_login layout as TelephoneCheckActivity. The views are bound
        // here and initData later reads etLoginPhone, so this method must run first.
        View inflate = View.inflate(TelephoneCheckOpenShopDirectlyActivity.this, R.layout.activity_login, null);
        etLoginPhone = findChildViewById(inflate, R.id.et_login_phone);
        tvLoginNext = findChildViewById(inflate, R.id.tv_login_next);
        icLoginClear = findChildViewById(inflate, R.id.ic_login_clear);
        View tvStroll = findChildViewById(inflate, R.id.tv_stroll);
        etLoginPhone.addTextChangedListener(this);
        tvLoginNext.setOnClickListener(this);
        icLoginClear.setOnClickListener(this);
        tvStroll.setOnClickListener(this);
        // The view is hidden after its listener is set, so the tv_stroll branch in onClick runs
        // only if the view is made visible again.
        tvStroll.setVisibility(View.GONE);
        return inflate;
    }

    @Override
    protected void afterInitView() {
        getBackView().setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Next clicks call star() on this presenter, so they depend on initData having run. The
        // adapter returns the field's text at the moment it is asked.
        loginPresenter = new TelephoneCheckPresenter(TelephoneCheckOpenShopDirectlyActivity.this, getPage(), TelephoneCheckOpenShopDirectlyActivity.this, new SimpleAuthentication() {
            @NonNull
            @Override
            public String getTelephone() {
                return etLoginPhone.getText().toString();
            }
        });
        // The keyboard opens on the phone field 300 ms after initData, posted through the field's
        // message queue.
        etLoginPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(etLoginPhone);
            }
        }, 300);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.ic_login_clear:
                etLoginPhone.setText("");
                break;
            case R.id.tv_login_next:
                loginPresenter.star();
                break;
            case R.id.tv_stroll:
                // This goes to MainActivity through openMainActivity, which sends the chat-room
                // broadcast first and then finishes this screen.
                openMainActivity(null);
                break;
            case R.id.sdv_titlebar_backup:
                DVDActivityManager.getInstance().exitApp();
                break;
            default:
                break;
        }
    }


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

    private void sendBroadcastForChatRoom() {
        Broadcast4ChatRoom.sendBroadcastForChatRoom(TelephoneCheckOpenShopDirectlyActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key calls exitApp. super.onKeyDown still runs and supplies the return
                // value for every key.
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
        // Worked case: a number that FormUtil.isMobileNo accepts enables Next. Deleting one digit
        // makes it fail the check, which disables Next again.
        if (!TextUtils.isEmpty(s) && FormUtil.isMobileNo(s.toString())) {
            tvLoginNext.setEnabled(true);
        } else {
            tvLoginNext.setEnabled(false);
        }
        // The icon is shown whenever the field holds any text.
        showClear(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    private void toLogin() {
        // Unlike TelephoneCheckActivity, known accounts go to LoginActivity here. This class has
        // no onActivityResult override for request code 10100.
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.putExtra("shopurl", etLoginPhone.getText().toString());
        startActivityForResult(intent, 10100);
    }

    private void toSignIn() {
        // An unregistered number lands on the password screen, which reads the number back from
        // the same "shopurl" extra.
        Intent intent = new Intent(getApplicationContext(), SiginPwdOldActivity.class);
        intent.putExtra("shopurl", etLoginPhone.getText().toString());
        startActivity(intent);
    }

    private void showClear(boolean clear) {
        if (icLoginClear != null) {
            if (clear) {
                icLoginClear.setVisibility(View.VISIBLE);
            } else {
                icLoginClear.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void isShopkeeper(UserInformation information) {
        BLog.log("isShopkeeper...");
        toLogin();
    }

    @Override
    public void isUser(UserInformation information) {
        // Shopkeepers and plain users share one path; only the log text differs, and here it is
        // written after the next screen is started.
        toLogin();
        BLog.log("isUser...");
    }

    @Override
    public void showNoRegTip(String msg) {
        toSignIn();
    }


}
