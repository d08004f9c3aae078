// Stand-in for AliAuth's MemberSDK: hands out its services; only the login service is asked for, and as no
// sign-in succeeds here (see AlibcLogin) its callback is never called.
package com.ali.auth.third.core;

import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.login.LoginService;

public class MemberSDK {
    private static final LoginService LOGIN = new LoginService() {
        @Override
        public void setLoginCallback(LoginCallback callback) {
        }
    };

    public static <T> T getService(Class<T> type) {
        return type == LoginService.class ? type.cast(LOGIN) : null;
    }
}
