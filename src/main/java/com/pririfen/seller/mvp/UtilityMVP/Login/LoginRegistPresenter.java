/*
 * Authentication presenter whose star() sends getAuthenParams, with this presenter as the
 * dispatcher. It adds a fallback message for result code 10006 and replaces the inherited
 * afterCorrect, so every success is saved and reported as a plain user.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvovio.templibrary.Widget.b_2;
import com.pririfen.seller.mvp.UtilityMVP.Login.Data.ILoginAuthenticationContainer;
import com.pririfen.seller.ui.content.UserContent;

public class LoginRegistPresenter extends LoginAuthenticationPresenter {
    public LoginRegistPresenter(Context context, b_2.a_2 param, LoginContract.IAuthenticationView view, IAuthentication authentication) {
        super(context, param, view, authentication);
    }

    @Override
    public void star() {
        loading(true);
        com.lanvovio.templibrary.c.a_2.a("https://app.seller.example/api/user/signInV2?format=json", this, getAuthenParams(), "null");
    }

    @Override
    public boolean interceptCorrect(@NonNull ILoginAuthenticationContainer iLoginAuthenticationContainer) {
        // 10006: invalid verification code
        if (10006 == iLoginAuthenticationContainer.resultCode()) {
            // Example: code 10006 with an empty error gets 无效验证码, while a non-empty server message
            // is kept; in every case super decides the outcome.
            if (TextUtils.isEmpty(iLoginAuthenticationContainer.error()))
                iLoginAuthenticationContainer.setError("无效验证码");
        }
        return super.interceptCorrect(iLoginAuthenticationContainer);
    }

    @Override
    public void afterCorrect(@NonNull ILoginAuthenticationContainer iLoginAuthenticationContainer) {
        // Always calls saveUserinfo and isUser and ignores isShopKeeper, unlike the inherited
        // version.
        UserContent.getUserContent(applicationContext).saveUserinfo(iLoginAuthenticationContainer.getParsedBean());
        LoginContract.IAuthenticationView view = authenViewBnReference.a();
        if(view != null)
            view.isUser(iLoginAuthenticationContainer.getParsedBean().data);
    }
}
