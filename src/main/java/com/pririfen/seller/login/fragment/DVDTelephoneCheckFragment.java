/*
 * Collects a phone number as the first step of the login flow, checks it through
 * LoginPresenter.checkTelephone and posts the next step to its group as a DVDLoginEvent. The next
 * button is enabled only while the text passes FormUtil.isMobileNo. The presenter answers through
 * one of three callbacks. A known user or shopkeeper leads to toLogin, which posts event 100 with
 * the number and status taken from the response. An unknown number leads to toSignIn, which posts
 * forward event 300 with the typed number and status 0.
 */
package com.pririfen.seller.login.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.ui.fragment.BaseCubeFragment;
import com.pririfen.seller.util.DVDKeyBoardUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.login.event.DVDLoginEvent;
import com.pririfen.seller.login.persenter.LoginPresenter;
import com.pririfen.seller.mvp.UtilityMVP.Login.LoginContract;
import com.pririfen.seller.mvp.UtilityMVP.Login.SimpleAuthentication;
import com.pririfen.seller.util.FormUtil;

public class DVDTelephoneCheckFragment extends BaseCubeFragment
        implements TextWatcher, View.OnClickListener, LoginContract.DVDTelephoneCheckView {
    /**
     * Cached root view, so the widgets, listeners and presenter are built only once per fragment
     * instance.
     */
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls pass the cached tree to ViewUtil.release and return it without inflating
        // again or rerunning initData.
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
        View view = inflater.inflate(R.layout.activity_login, null);
        etLoginPhone = ViewUtil.findChildView(view, R.id.et_login_phone);
        tvLoginNext = ViewUtil.findChildView(view, R.id.tv_login_next);
        icLoginClear = ViewUtil.findChildView(view, R.id.ic_login_clear);
        View tvStroll = ViewUtil.findChildView(view, R.id.tv_stroll);

        etLoginPhone.addTextChangedListener(this);
        tvLoginNext.setOnClickListener(this);
        icLoginClear.setOnClickListener(this);
        tvStroll.setOnClickListener(this);

        tvStroll.setVisibility(View.GONE);
        return view;
    }


    /**
     * Set by onEnter. initData never reads it, so unlike the password step this screen can be
     * built before onEnter; it is used only when an event is posted.
     */
    DVDLoginEvent loginEvent;
    @Override
    public void onEnter(Object obj) {
        super.onEnter(obj);
        if(obj != null && obj instanceof DVDLoginEvent){
            loginEvent = (DVDLoginEvent) obj;
        }
    }

    EditText etLoginPhone;
    TextView tvLoginNext;
    ImageView icLoginClear;

    private LoginPresenter loginPresenter;
    private void initData() {
        // The presenter keeps the hosting activity for its loading components and for the
        // application context of its dispatchers.
        loginPresenter = new LoginPresenter(getContext());
        // Opens the keyboard on the phone field after 300 ms. Unlike the password step, the
        // runnable does not check for a missing activity first.
        this.etLoginPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                DVDKeyBoardUtil.showSoftInput(etLoginPhone);
            }
        },300);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()){
            case R.id.ic_login_clear:
                etLoginPhone.setText("");
                break;
            case R.id.tv_login_next:
                checkTelephone();
                break;
            case R.id.sdv_titlebar_backup:
                DVDActivityManager.getInstance().exitApp();
                break;
        }
    }

    private void checkTelephone() {
        // Sent as typed. A disabled view receives no clicks, so the isMobileNo check in
        // onTextChanged is the only format check before the request.
        String telephone = etLoginPhone.getText().toString();
        SimpleAuthentication authentication = new SimpleAuthentication(){
            @Override
            public @Nullable
            String getTelephone() {
                return telephone;
            }
        };
        // The presenter calls back on this fragment with isUser, isShopkeeper or isNewNo,
        // depending on the response.
        loginPresenter.checkTelephone(authentication, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
        // An empty field, or text that FormUtil.isMobileNo rejects, disables next. The clear icon
        // depends only on length, so text that fails the format check still shows it.
        if (TextUtils.isEmpty(s) || !FormUtil.isMobileNo(s.toString())) {
            tvLoginNext.setEnabled(false);
        } else {
            tvLoginNext.setEnabled(true);
        }
        showClear(s.length() > 0);
    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Posts event 100 marked as signed. The number stored comes from the response's mobile field,
     * not from the edit text. When the bean or its data is null, the status falls back to 0 and
     * the phone number is left as obtain produced it.
     */
    private void toLogin(UserBean bean) {
        DVDLoginEvent event = DVDLoginEvent.obtain(this.loginEvent);
        event.setEvent(100);
        if (bean != null && bean.data != null) {
            event.setVisitorStatus(bean.data.status);
            event.setTelephoneNo(bean.data.mobile);
        } else {
            event.setVisitorStatus(0);
        }
        event.setSign(true);
        post2Group(event, 0);
    }

    /**
     * A new number goes on as forward event 300 with visitor status 0 and the typed number, marked
     * as signed. No user bean is attached.
     */
    private void toSignIn(String telePhone) {
        DVDLoginEvent event = DVDLoginEvent.obtain(this.loginEvent);
        event.setForwardEvent(300);
        event.setVisitorStatus(0);
        event.setTelephoneNo(telePhone);
        event.setSign(true);
        post2Group(event, 0);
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

    /**
     * Status 3 and status 1 share toLogin; the visitor status stored on the event is the only
     * difference.
     */
    @Override
    public void isShopkeeper(UserBean bean) {
        toLogin(bean);
    }
    @Override
    public void isUser(UserBean bean) {
        toLogin(bean);
    }
    /**
     * Reached for result code 10001, or for a success whose status is 0 or missing; the number
     * comes from the authentication, not the response.
     */
    @Override
    public void isNewNo(String telephone) {
        toSignIn(telephone);
    }
}
