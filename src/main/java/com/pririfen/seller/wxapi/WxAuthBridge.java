/*
 * Connects the app to the WeChat SDK for one pending request at a time. request stores the
 * caller's listener and sends the request. It fails the listener at once when WeChat is not
 * installed, does not support the API, or refuses the send. The intent WeChat returns is passed by
 * code in this package to handleIntent, which decodes the response and reports either the auth
 * code or a failure. The singleton shares one listener field, which is cleared after its first
 * outcome, so each request gets at most one callback, and a new request replaces any listener
 * still waiting.
 */
package com.pririfen.seller.wxapi;

import android.content.Context;
import android.content.Intent;

import com.pririfen.seller.R;
import com.pririfen.seller.util.ResourcesUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxAuthBridge {

    private static final String APP_ID = "YOUR_WX_APP_ID";

    /** Command type of a SendAuth response */
    private static final int COMMAND_SENDAUTH = 1;

    /**
     * Created lazily on the first getBridge call and kept for the process; it holds the
     * application context, so no activity is retained.
     */
    private static WxAuthBridge sBridge;

    public static WxAuthBridge getBridge(Context context) {
        if (sBridge == null) {
            sBridge = new WxAuthBridge(context.getApplicationContext());
        }
        return sBridge;
    }

    private Context mContext;
    private Listener mListener;

    private WxAuthBridge(Context context) {
        mContext = context;
    }

    public void request(BaseReq baseReq, Listener listener) {
        // Stored before the checks because dispatchCancel reports through this field; this
        // replaces any listener from an earlier request that never got a reply.
        mListener = listener;
        final IWXAPI api = WXAPIFactory.createWXAPI(mContext, APP_ID);
        api.registerApp(APP_ID);
        // 利用API判断是否装有微信客户端
        if (!api.isWXAppInstalled()) {
            dispatchCancel(WxConstants.ERR_WX_NOT_INSTALLED, ResourcesUtil.getString(R.string.wx_error_not_installed));
        }
        // 利用API判断,是否支持微信调用
        else if (!api.isWXAppSupportAPI()) {
            dispatchCancel(WxConstants.ERR_WX_NOT_SUPPORT, ResourcesUtil.getString(R.string.wx_error_not_support));
        }
        // 不支持 or 未知错误
        else if (!api.sendReq(baseReq)) {
            dispatchCancel(WxConstants.ERR_UNKNOWN, ResourcesUtil.getString(R.string.wx_auth_error_unknown));
        }
    }

    void handleIntent(Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(mContext, APP_ID);
        api.registerApp(APP_ID);
        if (!api.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                // no op
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // The listener is taken and cleared before it is called, so a repeated response
                // for the same request finds null and is ignored.
                final Listener listener = mListener;
                mListener = null;
                // 正常的逻辑处理
                if (listener != null) {
                    // Success needs both the SendAuth command type and ERR_OK; any other response
                    // type with errCode 0 falls to the last branch, giving the unknown message
                    // with "(0)" appended.
                    if (baseResp.getType() == COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                        listener.onAccess(((SendAuth.Resp) baseResp).code);
                    }
                    // 用户取消
                    else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        listener.onFailure(WxConstants.ERR_USER_CANCELED, ResourcesUtil.getString(R.string.wx_auth_error_user_canceled));
                    }
                    // 异常
                    else {
                        listener.onFailure(WxConstants.ERR_UNKNOWN, ResourcesUtil.getString(R.string.wx_auth_error_unknown) + "(" + baseResp.errCode + ")");
                    }
                }
            }
        })) {
            // A false return means the intent could not be handled, and any waiting listener gets
            // the unknown error instead of waiting forever.
            dispatchCancel(WxConstants.ERR_UNKNOWN, ResourcesUtil.getString(R.string.wx_auth_error_unknown));
        }
    }

    /**
     * Reports a failure at most once, then clears the listener so a later response for the same
     * request is dropped.
     */
    private void dispatchCancel(int errorCode, String message) {
        if (mListener != null) {
            mListener.onFailure(errorCode, message);
            mListener = null;
        }
    }

    /**
     * Outcome of one request: onAccess receives the code from the SendAuth response, and onFailure
     * receives a WxConstants code with a readable message.
     */
    public interface Listener {

        void onAccess(String code);

        void onFailure(int errorCode, String message);

    }

}
