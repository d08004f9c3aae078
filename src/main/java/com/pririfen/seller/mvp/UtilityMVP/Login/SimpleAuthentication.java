/*
 * IAuthentication whose four getters all return null, so a presenter using it sends null for
 * mobile, password and captcha unless a subclass overrides the getters.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login;

import android.support.annotation.Nullable;

public class SimpleAuthentication implements IAuthentication {
    @Nullable
    @Override
    public String getTelephone() {
        return null;
    }

    @Nullable
    @Override
    public String getPwd() {
        return null;
    }

    @Nullable
    @Override
    public String getVerCode() {
        return null;
    }

    @Nullable
    @Override
    public String getInviteCode() {
        return null;
    }
}
