// Stand-in for AliAuth's LoginCallback: the outcome of a Taobao sign-in.
package com.ali.auth.third.core.callback;

import com.ali.auth.third.core.model.Session;

public interface LoginCallback {
    void onSuccess(Session session);

    void onFailure(int code, String msg);
}
