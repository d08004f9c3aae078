/*
 * Shows the password step of the login flow for a phone number handed over by an earlier step, and
 * reports the outcome to its group as a DVDLoginEvent. onEnter must store the incoming
 * DVDLoginEvent before the first onCreateView, because initData reads its telephone number to fill
 * the phone label. Typing into the field toggles the next button and the clear icon. Tapping next
 * wraps the phone number and the typed password in a SimpleAuthentication and hands it to
 * LoginPresenter.sigin, with this fragment as the callback. Either presenter callback ends in
 * toLogin, which posts event 302; the reset link posts forward event 202 instead.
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

public class DVDSiginPwdFragment extends BaseCubeFragment
        implements TextWatcher, View.OnClickListener, LoginContract.DVDPwdCheckView {
    /**
     * Cached root view, kept across onCreateView calls so the widgets, listeners and presenter are
     * built once per fragment instance.
     */
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeated call the cached tree is passed to ViewUtil.release and returned again
        // instead of being inflated, so initData runs only on the first call.
        if(contentView == null){
            contentView = createView(inflater, container, savedInstanceState);
            initData();
        }else {
            ViewUtil.release(contentView);
        }
        return contentView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root does not take layout params from container.
        View view = inflater.inflate(R.layout.activity_login_old, null);
        etLoginPwd = ViewUtil.findChildView(view, R.id.et_login_pwd);
        tvLoginNext = ViewUtil.findChildView(view, R.id.tv_login_next);
        icLoginClear = ViewUtil.findChildView(view, R.id.ic_login_clear);
        tvLoginoldPhone = ViewUtil.findChildView(view, R.id.tv_loginold_phone);
        View tvResetPwd = ViewUtil.findChildView(view, R.id.tv_resetpwd);

        // This fragment is the single listener for text changes and for all three clickable views;
        // onClick tells the views apart by id.
        etLoginPwd.addTextChangedListener(this);
        tvLoginNext.setOnClickListener(this);
        icLoginClear.setOnClickListener(this);
        tvResetPwd.setOnClickListener(this);
        return view;
    }

    /**
     * Set by onEnter; every event this fragment posts is obtained from it, and it supplies the
     * phone number.
     */
    DVDLoginEvent loginEvent;
    @Override
    public void onEnter(Object obj) {
        super.onEnter(obj);
        // Objects of any other type are ignored, leaving any earlier loginEvent in place.
        if(obj != null && obj instanceof DVDLoginEvent){
            loginEvent = (DVDLoginEvent) obj;
        }
    }

    EditText etLoginPwd;
    ImageView icLoginClear;
    TextView tvLoginoldPhone;
    TextView tvLoginNext;

    private LoginPresenter loginPresenter;
    protected void initData() {
        String telePhone = loginEvent.getTelephoneNo();
        tvLoginoldPhone.setText(telePhone);
        // getContext here yields the hosting CubeFragmentActivity, which the presenter keeps for
        // its loading components and dispatchers.
        loginPresenter = new LoginPresenter(getContext());
        // Opens the keyboard on the password field after 300 ms; the runnable returns early if the
        // fragment has no activity by then.
        this.etLoginPwd.postDelayed(new Runnable() {
            @Override
            public void run() {
                CubeFragmentActivity context = getContext();
                if(null==context){
                    return;
                }
                DVDKeyBoardUtil.showSoftInput(etLoginPwd);
            }
        },300);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()){
            case R.id.ic_login_clear:
                etLoginPwd.setText("");
                break;
            case R.id.tv_login_next:
                sigin();
                break;
            case R.id.tv_resetpwd:
                resetPwd();
                break;
        }
    }

    private void resetPwd() {
        // Forward event 202 is derived from the stored loginEvent and posted with 0 as the second
        // argument of post2Group, as toLogin also does.
        DVDLoginEvent event = DVDLoginEvent.obtain(this.loginEvent);
        event.setForwardEvent(202);
        post2Group(event, 0);
    }

    private void sigin() {
        // Read once into a final local, so the anonymous SimpleAuthentication returns this exact
        // text even if the field changes while the request runs.
        final String pwd = this.etLoginPwd.getText().toString();
        SimpleAuthentication authentication = new SimpleAuthentication(){
            @Override
            public @Nullable
            String getTelephone() {
                return loginEvent.getTelephoneNo();
            }
            @Override
            public @Nullable
            String getPwd() {
                return pwd;
            }
        };
        // getVerCode is not overridden, so the captcha parameter that sigin sends is whatever the
        // base SimpleAuthentication returns.
        loginPresenter.sigin(authentication, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Next is enabled from six characters on: with five characters typed it stays disabled,
        // and the sixth enables it. The clear icon shows for any non-empty text.
        tvLoginNext.setEnabled(etLoginPwd.getText().length() >= 6);
        showClear(etLoginPwd.getText().length() > 0);
    }

    private void showClear(boolean b) {
        if(icLoginClear != null){
            if (b) {
                icLoginClear.setVisibility(View.VISIBLE);
            } else {
                icLoginClear.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Posts event 302 marked as signed. The visitor status comes from userBean.data.status, or is
     * 0 when the bean or its data is null, and the whole bean travels as the event's object.
     */
    private void toLogin(UserBean userBean) {
        DVDLoginEvent event = DVDLoginEvent.obtain(this.loginEvent);
        event.setEvent(302);
        event.setSign(true);
        if (userBean != null && userBean.data != null) {
            event.setVisitorStatus(userBean.data.status);
        } else {
            event.setVisitorStatus(0);
        }
        event.setObject(userBean);
        post2Group(event, 0);
    }

    /**
     * Status 3 and status 1 take the same path; only the visitor status copied onto the event
     * tells them apart.
     */
    @Override
    public void isShopkeeper(UserBean userBean) {
        toLogin(userBean);
    }

    @Override
    public void isUser(UserBean userBean) {
        toLogin(userBean);
    }
}
