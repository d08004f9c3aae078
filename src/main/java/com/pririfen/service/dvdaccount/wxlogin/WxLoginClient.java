/*
 * Builds a sign-in request with the scope snsapi_userinfo and sends it through the shared
 * WeChatAuthManager. Success or failure goes to whichever listener is set. The listener is read
 * when the callback runs, not when start() is called, so setting or clearing it afterwards still
 * takes effect.
 */
package com.pririfen.service.dvdaccount.wxlogin;

import android.content.Context;

import com.pririfen.common.dvdwechat.WeChatAuthManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Asks WeChat for a sign-in code, through WeChatAuthManager, and hands it or the failure on.
 */
public class WxLoginClient {
    private final Context context;
    private WxCodeListener codeListener;

    public WxLoginClient(Context context) {
        this.context = context;
    }

    public void setCodeListener(WxCodeListener codeListener) {
        this.codeListener = codeListener;
    }

    public void start() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time in milliseconds, so requests made at different moments carry different
        // state values.
        req.state = String.valueOf(System.currentTimeMillis());
        WeChatAuthManager.getInstance(context).sendRequest(req, new WeChatAuthManager.AuthCallback() {
            @Override
            public void onSuccess(String code) {
                // With no listener set, the result is dropped without notice.
                if (codeListener != null) {
                    codeListener.onCode(code);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (codeListener != null) {
                    codeListener.onFailure(code, msg);
                }
            }
        });
    }

    public interface WxCodeListener {
        void onCode(String wxCode);

        void onFailure(int code, String json);
    }
}
