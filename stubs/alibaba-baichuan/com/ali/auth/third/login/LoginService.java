// Stand-in for AliAuth's LoginService: where the sign-in outcome is reported.
package com.ali.auth.third.login;

import com.ali.auth.third.core.callback.LoginCallback;

public interface LoginService {
    void setLoginCallback(LoginCallback callback);
}
