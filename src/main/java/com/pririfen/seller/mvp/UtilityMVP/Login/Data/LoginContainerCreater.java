/*
 * Factory whose methods each wrap a complete code string in a new concrete container and return it
 * as the matching interface type, never null.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login.Data;

import android.support.annotation.NonNull;

public class LoginContainerCreater {

    @NonNull
    public static ILoginContainer createLoginContainer(String completeCode) {
        return new LoginContainer(completeCode);
    }

    @NonNull
    public static ILoginAuthenticationContainer createLoginAuthenticationContainer(String completeCode) {
        return new LoginAuthenticationContainer(completeCode);
    }

    @NonNull
    public static ILoginOldContainer createLoginOldContainer(String completeCode) {
        return new LoginOldContainer(completeCode);
    }


}
