/*
 * Signs in an existing account by password for the phone number passed in the "shopurl" extra.
 * createSuccessView inflates and wires the views, and initData then builds an IAuthentication that
 * returns that number and the password as currently typed, and hands it to LoginOldPresenter.
 * Tapping next calls star() on the presenter, and the outcome comes back through isShopkeeper or
 * isUser, each of which starts the next screen and calls finishMainTopActivities. The reset link
 * opens ResetPwdActivity for a result under request code 10104, and result code 100 from it closes
 * this screen as well.
 */
package com.pririfen.seller.login.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.mvp.UtilityMVP.Login.IAuthentication;
import com.pririfen.seller.mvp.UtilityMVP.Login.LoginContract;
import com.pririfen.seller.mvp.UtilityMVP.Login.LoginOldPresenter;
import com.pririfen.seller.mvp.UtilityMVP.Login.SimpleAuthentication;
import com.pririfen.seller.mvp.presenter.Broadcast4ChatRoom;
import com.pririfen.seller.ui.activity.AboveContentPageActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;
import com.umeng.analytics.MobclickAgent;

public class LoginOldActivity extends AboveContentPageActivity implements TextWatcher, LoginContract.ILoginOldView {

    /**
     * These package-private view fields stay null until createSuccessView assigns them, so
     * initData depends on that method having run first.
     */
    EditText et_login_pwd;
    TextView tv_login_next;
    ImageView ic_login_clear;
    TextView tv_loginold_phone;
    private IAuthentication iAuthentication;
    private LoginOldPresenter loginOldPresenter;

    @Override
    protected void initData() {
        String phone = getIntent().getStringExtra("shopurl");
        // getPwd reads the EditText on every call instead of storing a copy, so the presenter gets
        // whatever is typed at the moment star() runs.
        iAuthentication = new SimpleAuthentication() {
            @Override
            public String getTelephone() {
                return phone;
            }

            @NonNull
            @Override
            public String getPwd() {
                return et_login_pwd.getText().toString();
            }
        };
        loginOldPresenter = new LoginOldPresenter(this, getPage(), this,iAuthentication);


        tv_loginold_phone.setText(phone);
        // The keyboard request is posted to run 300 ms later on the view's queue instead of
        // running inside initData.
        et_login_pwd.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(et_login_pwd);
            }
        }, 300);
    }

    @Override
    public View createSuccessView() {
        View root = View.inflate(this, R.layout.activity_login_old, null);
        et_login_pwd = (EditText) findChildViewById(root, R.id.et_login_pwd);
        tv_login_next = (TextView) findChildViewById(root, R.id.tv_login_next);
        ic_login_clear = (ImageView) findChildViewById(root, R.id.ic_login_clear);
        tv_loginold_phone = (TextView) findChildViewById(root, R.id.tv_loginold_phone);
        View tv_resetpwd = findChildViewById(root, R.id.tv_resetpwd);

        et_login_pwd.addTextChangedListener(this);
        tv_login_next.setOnClickListener(this);
        ic_login_clear.setOnClickListener(this);
        tv_resetpwd.setOnClickListener(this);

        tryToGetSoftInputHeight(root);

        return root;
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.ic_login_clear:
                et_login_pwd.setText("");
                break;
            case R.id.tv_login_next:
                // The next view is only enabled once the password has at least six characters, as
                // set in onTextChanged.
                loginOldPresenter.star();
                break;
            case R.id.tv_resetpwd:
                Intent intent = new Intent(getBaseContext(), ResetPwdActivity.class);
                intent.putExtra("shopurl", iAuthentication.getTelephone());
                // The request code 10104 must match the case handled in onActivityResult.
                startActivityForResult(intent, 10104);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, a 5-character entry keeps next disabled but shows the clear icon, and a
        // sixth character enables next. Clearing through ic_login_clear sets empty text, which
        // fires this listener and hides the icon again.
        tv_login_next.setEnabled(et_login_pwd.getText().length() >= 6);
        showClear(et_login_pwd.getText().length() > 0);
    }

    private void showClear(boolean b) {
        // The null check covers a call made before createSuccessView has bound the icon.
        if (ic_login_clear != null) {
            if (b) {
                ic_login_clear.setVisibility(View.VISIBLE);
            } else {
                ic_login_clear.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void isShopkeeper(UserInformation userInformation) {
        // Registers the analytics profile as "DVD" followed by the stored user id. Unlike isUser,
        // this path neither sends the chat room broadcast nor calls finish() itself.
        MobclickAgent.onProfileSignIn("DVD" + UserContent.getUserContent(this).getUserId());
        startActivity(new Intent(this, MainActivity.class));
        DVDActivityManager.getInstance().finishMainTopActivities();
    }

    @Override
    public void isUser(UserInformation userInformation) {
        BLog.log("star...isUser");
        UserContent userContent = UserContent.getUserContent(this);
        MobclickAgent.onProfileSignIn("DVD" + userContent.getUserId());

        // inviteUserId is held as a string and parsed as an int. A value above zero, such as "37",
        // goes straight to MainActivity through openMainActivity, while "0" or a negative value
        // opens ChooseActivity instead.
        if (Integer.parseInt(userContent.getUserInformation().inviteUserId) > 0) {
            openMainActivity(null);
        } else {
            startActivity(new Intent(this, ChooseActivity.class));
        }
        DVDActivityManager.getInstance().finishMainTopActivities();
    }

    @Override
    public void setPresenter(LoginContract.ILoginOldPresenter presenter) {

    }

    /**
     * A null intent falls back to MainActivity. The chat room broadcast is sent before the target
     * is started, and finish() then removes this screen.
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
        //设置聊天室的广播
        sendBroadcastForChatRoom();
    }

    //设置聊天室的广播
    private void sendBroadcastForChatRoom() {
        Broadcast4ChatRoom.sendBroadcastForChatRoom(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result code 100 from ResetPwdActivity closes this screen too, while RESULT_OK and
            // any other code leave it open. super is called for every request code.
            case 10104:
                switch (resultCode) {
                    case 100:
                        finish();
                        break;
                    case RESULT_OK:
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
