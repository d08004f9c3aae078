/*
 * Entry screen for wx login. The wx button calls the attached DVDLoginActivity's wxLogin only when
 * the agreement checkbox is ticked and the activity is not finishing. The other views forward to
 * the activity's SMS login, user agreement and privacy policy screens. The phone-login link is
 * shown only when the stored user preference isShowMobileEntrance equals "1".
 */
package com.pririfen.seller.dvdbusiness.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.R;
import com.pririfen.seller.util.PreferenceUtil;

public class DVDWXLoginFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    private LinearLayout wxLoginButton;
    private TextView phoneLoginView;
    private TextView userAgreementView;
    private TextView privacyPolicyView;
    private CheckBox agreementCheckBox;

    private DVDLoginActivity loginActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the host must be a DVDLoginActivity; any other host throws
        // ClassCastException here.
        loginActivity = (DVDLoginActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view and its listeners are kept when the view is re-created. On reuse the
        // view is detached from its previous parent so it can be added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wx_login, container, false);

            wxLoginButton = rootView.findViewById(R.id.ll_wx_login);
            wxLoginButton.setOnClickListener(this);

            phoneLoginView = rootView.findViewById(R.id.tv_wx_phone);
            phoneLoginView.setOnClickListener(this);

            userAgreementView = rootView.findViewById(R.id.tv_user_agreement_text);
            userAgreementView.setOnClickListener(this);

            privacyPolicyView = rootView.findViewById(R.id.tv_user_yinsi_text);
            privacyPolicyView.setOnClickListener(this);

            agreementCheckBox = rootView.findViewById(R.id.ll_user_agreement_checkbox);

            setupAgreementViews();

                // Read only when the view is first inflated, so a later change to the preference
                // does not affect a reused view. Any value other than "1", including the empty
                // default, hides the link.
                String isShowMobileEntrance = PreferenceUtil.getUserString(CommonApplication.getAppContext(), "isShowMobileEntrance", "");
                if(TextUtils.equals(isShowMobileEntrance, "1")){
                    phoneLoginView.setVisibility(View.VISIBLE);
                }else {
                    phoneLoginView.setVisibility(View.GONE);
                }


        } else {
            ViewUtilsKt.removeFromParent(rootView);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wx_login:
                // If the checkbox is not ticked, the click only shows a toast and returns, and
                // wxLogin is not called.
                if (!agreementCheckBox.isChecked()) {
                    ToastUtils.showShort("您尚未勾选同意示例商城《用户协议》和《隐私政策》");
                    return;
                }
                // Skips the login call when the host activity is already finishing.
                if (loginActivity != null && !loginActivity.isFinishing()) {
                    loginActivity.wxLogin();
                }
                break;
            case R.id.tv_wx_phone:
                if (loginActivity != null) {
                    loginActivity.toLoginThroughSms();
                }
                break;

            case R.id.tv_user_agreement_text:
                if (loginActivity != null){
                    loginActivity.showUserAgreement();
                }
                break;
            case R.id.tv_user_yinsi_text:
                if (loginActivity != null){
                    loginActivity.showUserYinSi();
                }
                break;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        loginActivity = null;
    }

    private void setupAgreementViews(){
    }

}
