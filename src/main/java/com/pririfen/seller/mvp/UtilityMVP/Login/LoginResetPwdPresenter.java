/*
 * Authentication presenter whose star() passes getAuthenParams to its own URL. Captcha handling
 * and afterCorrect, including the shopkeeper split, are inherited unchanged.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login;

import android.content.Context;

import com.lanvovio.templibrary.Widget.b_2;

public class LoginResetPwdPresenter extends LoginAuthenticationPresenter {

    public LoginResetPwdPresenter(Context context, b_2.a_2 param, LoginContract.IAuthenticationView view, IAuthentication authentication) {
        super(context, param, view, authentication);
    }

    @Override
    public void star() {
        loading(true);
        com.lanvovio.templibrary.c.a_2.a("https://app.seller.example/api/user/reset?format=json", this, getAuthenParams(), "null");
    }
}
