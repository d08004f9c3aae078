/*
 * Lazily created singleton that sends a WeChat SDK request and routes the reply to a single
 * pending AuthCallback. sendRequest stores the callback, then checks that WeChat is installed and
 * supports the API, failing at once with -10001, -10002 or -10000. handleIntent must later be fed
 * the Intent that WeChat returns; it maps the response to onSuccess with the auth code, or to
 * onFailure with -10003 for a cancel and -10000 otherwise. The callback is shared mutable state
 * that is cleared on its first delivery, so each request is answered once at most, and a new
 * sendRequest replaces any unanswered callback.
 */
package com.pririfen.common.dvdwechat;

import android.content.Context;
import android.content.Intent;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatAuthManager {
    private static WeChatAuthManager instance;
    private AuthCallback callback;
    private final String appId;
    private Context context;

    private WeChatAuthManager(Context context) {
        this.context = context;
        // The id is looked up by name at runtime, so the app must define a string named wx_app_id;
        // without one construction throws IllegalAccessError.
        int id = context.getResources().getIdentifier("wx_app_id", "string", context.getPackageName());
        if (id == 0) {
            throw new IllegalAccessError("wx_app_id not found in string resources");
        }
        appId = ResourceUtils.getString(id);
    }

    /**
     * The callback is cleared after reporting, so a later response for the same request finds
     * nothing to call.
     */
    private void notifyFailure(int code, String msg) {
        if (callback != null) {
            callback.onFailure(code, msg);
            callback = null;
        }
    }

    public static WeChatAuthManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton does not hold on to the
            // Activity that first asked for it.
            instance = new WeChatAuthManager(context.getApplicationContext());
        }
        return instance;
    }

    public void handleIntent(Intent data) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        boolean ret = api.handleIntent(data, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // The callback is read and cleared before it is invoked, so a new sendRequest made
                // from inside the callback keeps its own callback.
                AuthCallback cb = callback;
                callback = null;
                if (cb != null) {
                    // Only a SendAuth reply with ERR_OK is cast and yields the code; any other
                    // reply goes to the unknown branch with its errCode appended, for example
                    // "...(-4)".
                    if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
                        SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        cb.onSuccess(authResp.code);
                    } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        cb.onFailure(-10003, ResourceUtils.getString(R.string.wx_auth_error_user_canceled));
                    } else {
                        cb.onFailure(-10000,
                                ResourceUtils.getString(R.string.wx_auth_error_unknown) + "(" + resp.errCode + ")");
                    }
                }
            }
        });
        // False means the SDK did not process the intent; any pending callback then gets -10000.
        if (!ret) {
            notifyFailure(-10000, ResourceUtils.getString(R.string.wx_auth_error_unknown));
        }
    }

    public void sendRequest(BaseReq req, AuthCallback callback) {
        // The callback is stored before the checks so that notifyFailure can reach it.
        this.callback = callback;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            notifyFailure(-10001, ResourceUtils.getString(R.string.wx_error_not_installed));
            return;
        }
        // A supported API level of 0 is treated as unsupported.
        if (api.getWXAppSupportAPI() == 0) {
            notifyFailure(-10002, ResourceUtils.getString(R.string.wx_error_not_support));
            return;
        }
        // When sending succeeds, the callback stays pending until handleIntent receives the reply.
        if (!api.sendReq(req)) {
            notifyFailure(-10000, ResourceUtils.getString(R.string.wx_auth_error_unknown));
        }
    }

    public interface AuthCallback {
        public void onSuccess(String code);

        public void onFailure(int code, String msg);
    }
}
