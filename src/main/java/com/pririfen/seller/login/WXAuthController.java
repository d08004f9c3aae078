/*
 * Starts a Wx authorization by building a SendAuth.Req and handing it to WxAuthBridge, then
 * forwards its onAccess or onFailure result to the listener set through setListener. The listener
 * is read only when the result arrives, so a result with no listener set is dropped.
 */
package com.pririfen.seller.login;

import android.content.Context;

import com.pririfen.seller.wxapi.WxAuthBridge;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * 微信授权的控制类，对于绑定微信和微信登录，统一由该控制类处理
 */

public class WXAuthController {

    private static final String SCOPE_SNSAPI_USERINFO = "snsapi_userinfo";
    private Context mContext;
    private WXAuthListener mListener;

    public interface WXAuthListener extends WxAuthBridge.Listener {
    }

    public WXAuthController(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public void setListener(WXAuthListener listener) {
        this.mListener = listener;
    }

    public void request() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE_SNSAPI_USERINFO;
        // The state is the current time in milliseconds, so requests made in different
        // milliseconds carry different values.
        req.state = String.valueOf(System.currentTimeMillis());
        WxAuthBridge wxAuthBridge = WxAuthBridge.getBridge(mContext);
        wxAuthBridge.request(req, new WxAuthBridge.Listener() {
            @Override
            public void onFailure(int code, String msg) {
                if (mListener != null) {
                    mListener.onFailure(code, msg);
                }
            }

            @Override
            public void onAccess(String authCode) {
                if (mListener != null) {
                    mListener.onAccess(authCode);
                }
            }
        });
    }

}
