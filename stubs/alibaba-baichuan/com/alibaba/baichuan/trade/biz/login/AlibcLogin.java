// Stand-in for Alibaba Baichuan's AlibcLogin: Taobao sign-in is not available here, so no one is signed in,
// a sign-in answers failure and a sign-out succeeds; answers come on the main thread.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public Session getSession() {
        return new Session();
    }

    public void showLogin(final AlibcLoginCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(-1, "Taobao sign-in is not available");
            }
        });
    }

    public void logout(final AlibcLoginCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0, null, null);
            }
        });
    }
}
