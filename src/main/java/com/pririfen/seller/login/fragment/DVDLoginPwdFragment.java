/*
 * Password login screen for a phone number that arrives in a DVDLoginEvent through onEnter. The
 * next button enables once the password reaches six characters. A click builds a
 * SimpleAuthentication from the phone and password and hands it to LoginPresenter.checkPwd, with
 * this fragment as the callback view. Both result callbacks post a copied event marked
 * EVENT_PWD_VERIFY that carries the UserBean, while the reset link posts a copy with forwardEvent
 * EVENT_PWD_RESET. onEnter must deliver the event before the first onCreateView, since initData
 * reads its phone number.
 */
package com.pririfen.seller.login.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.ui.fragment.BaseCubeFragment;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.util.DVDKeyBoardUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.login.event.DVDLoginEvent;
import com.pririfen.seller.login.persenter.LoginPresenter;
import com.pririfen.seller.mvp.UtilityMVP.Login.LoginContract;
import com.pririfen.seller.mvp.UtilityMVP.Login.SimpleAuthentication;

public class DVDLoginPwdFragment extends BaseCubeFragment implements TextWatcher, View.OnClickListener
        , LoginContract.DVDPwdCheckView {
    private EditText et_login_pwd;
    private TextView tv_login_next;
    private TextView tv_loginold_phone;
    private ImageView ic_login_clear;
    /**
     * Set only by onEnter; supplies the phone number for initData and login, and is the source
     * copied by resetPwd and forNext.
     */
    private DVDLoginEvent loginEvent;
    /**
     * Created in initData on the first onCreateView; login depends on it being set.
     */
    private LoginPresenter loginPresenter;
    /**
     * Cached root view, so later onCreateView calls reuse the same widgets and listeners instead
     * of inflating again.
     */
    private View contentView;

    /**
     * The view is built and initData runs only on the first call. Later calls return the same
     * contentView after passing it to ViewUtil.release.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = createView(inflater, container, savedInstanceState);
            initData();
        } else {
            ViewUtil.release(contentView);
        }
        return contentView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied here.
        View pwdView = inflater.inflate(R.layout.activity_login_old, null);
        et_login_pwd = (EditText) ViewUtil.findChildView(pwdView, R.id.et_login_pwd);
        tv_login_next = (TextView) ViewUtil.findChildView(pwdView, R.id.tv_login_next);
        ic_login_clear = (ImageView) ViewUtil.findChildView(pwdView, R.id.ic_login_clear);
        tv_loginold_phone = (TextView) ViewUtil.findChildView(pwdView, R.id.tv_loginold_phone);
        View tv_resetpwd = ViewUtil.findChildView(pwdView, R.id.tv_resetpwd);

        et_login_pwd.addTextChangedListener(this);
        tv_login_next.setOnClickListener(this);
        ic_login_clear.setOnClickListener(this);
        tv_resetpwd.setOnClickListener(this);

        return pwdView;
    }

    protected void initData() {
        String tel = loginEvent.getTelephoneNo();
        loginPresenter = new LoginPresenter(getContext());
        tv_loginold_phone.setText(tel);
        // The keyboard is requested 300 ms later, and only if getContext still returns an
        // activity, so a fragment that has been detached meanwhile does not touch the input.
        et_login_pwd.postDelayed(new Runnable() {
            @Override
            public void run() {
                final CubeFragmentActivity act = getContext();
                if (act != null) {
                    DVDKeyBoardUtil.showSoftInput(et_login_pwd);
                }
            }
        }, 300);

    }

    @Override
    public void onEnter(Object data) {
        super.onEnter(data);
        // Any other payload is ignored, and loginEvent keeps its previous value.
        if (data != null && data instanceof DVDLoginEvent) {
            loginEvent = (DVDLoginEvent) data;
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_login_next://登录
                login();
                break;
            case R.id.ic_login_clear://清除文字
                et_login_pwd.setText("");
                break;
            case R.id.tv_resetpwd://重置密码
                resetPwd();
                break;
        }
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        DVDLoginEvent event = DVDLoginEvent.obtain(loginEvent);
        event.setForwardEvent(DVDLoginEvent.EVENT_PWD_RESET);
        post2Group(event, 0);
    }

    /**
     * 登录
     */
    private void login() {
        final String telephone = loginEvent.getTelephoneNo();
        // Both values are captured in final locals, so the anonymous authentication returns what
        // was entered at the click, not any later edits.
        final String pwd = et_login_pwd.getText().toString();
        SimpleAuthentication authentication = new SimpleAuthentication() {
            @Nullable
            @Override
            public String getTelephone() {
                return telephone;
            }

            @Nullable
            @Override
            public String getPwd() {
                return pwd;
            }
        };
        loginPresenter.checkPwd(authentication, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Six is the minimum: 5 characters leave the button disabled and 6 enable it.
        if (et_login_pwd.getText().length() >= 6) {
            tv_login_next.setEnabled(true);
        } else {
            tv_login_next.setEnabled(false);
        }
        // The clear icon shows for any text and is GONE when the field is empty.
        showClear(et_login_pwd.getText().length() > 0);
    }

    private void showClear(boolean show) {
        if (ic_login_clear != null) {
            if (show) {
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
    public void isShopkeeper(UserBean bean) {
        forNext(bean);
    }

    private void forNext(UserBean bean) {
        // Starting from a copy keeps the phone and visitor fields while clearing forwardEvent, so
        // the group sees a verify result rather than a redirect.
        DVDLoginEvent addEvent = DVDLoginEvent.obtain(loginEvent);
        addEvent.setEvent(DVDLoginEvent.EVENT_PWD_VERIFY);
        addEvent.setSign(true);
        addEvent.setObject(bean);
        post2Group(addEvent, 0);
    }

    @Override
    public void isUser(UserBean bean) {
        forNext(bean);
    }
}
