/*
 * Binds a Wx account to the current user. bindWx starts authorization through WXAuthController
 * with this object as listener; onAccess posts the returned auth code to the bind endpoint. On
 * code 0 with data it stores the nickname through AccountBindModel, tells the BindListener and
 * shows a toast. Authorization failures, nonzero codes, missing data and failed requests each end
 * in onBindFailure. destroy sets the destroyed flag and clears the context and listener; the flag
 * is checked before the request and again when its success result arrives.
 */
package com.pririfen.seller.login;

import android.content.Context;
import android.text.TextUtils;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.user.BindWxReceive;
import com.pririfen.seller.httpV3.model.user.BindWxSend;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentOptions;
import com.pririfen.seller.util.DVDToastUtil;

/**
 * 绑定微信的控制类
 */

public class WXBindController implements WXAuthController.WXAuthListener {

    private Context mContext;
    private BindListener mListener;
    private boolean destroyed;

    public WXBindController(Context context) {
        this.mContext = context;
    }

    public void bindWx() {
        WXAuthController authController = new WXAuthController(mContext);
        authController.setListener(this);
        authController.request();
    }

    public void setListener(BindListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAccess(String authCode) {
        // After destroy no request is sent, since mContext is already null and the success path
        // needs it.
        if (destroyed) {
            return;
        }
        BindWxSend send = new BindWxSend("/mg/user/weixin/bindWeixin");
        send.setAuthCode(authCode);
        HttpApiManager.sendPostRequest(send, BindWxReceive.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                // After destroy mContext is null, and both the AccountBindModel constructor and
                // the tip dialog below need it.
                if (destroyed) {
                    return;
                }
                if (response.getCode() == 0) {
                    BindWxReceive receive = (BindWxReceive) response;
                    // Code 0 without data counts as a failure.
                    if (receive.getData() == null) {
                        DVDToastUtil.toastShort("BindWxReceive's data is null");
                        if (mListener != null) {
                            mListener.onBindFailure();
                        }
                        return;
                    }
                    String wxNickName = receive.getData().getWeixinNickName();
                    new AccountBindModel(mContext).writeBindWx(wxNickName);
                    if (mListener != null) {
                        // 回调
                        mListener.onBindSuccess(wxNickName);
                    }
                    // The server's message is shown if present, otherwise the default success
                    // text.
                    if (!TextUtils.isEmpty(receive.getData().getMsg())) {
                        DVDToastUtil.toastShort(receive.getData().getMsg());
                    } else {
                        DVDToastUtil.toastShort(R.string.default_bind_success);
                    }
                } else {
                    // A nonzero code with a message shows it in a dialog instead of a toast; the
                    // listener is told of the failure either way.
                    if (response.getData() != null && !TextUtils.isEmpty(response.getData().getMsg())) {
                        BindWxReceive receive = (BindWxReceive) response;
                        showSellerTip(mContext, ((ApiResponseMsgData) receive.getData()).getMsg());
                    }
                    if (mListener != null) {
                        mListener.onBindFailure();
                    }
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                // No toast after destroy; the listener check also fails then, since destroy sets
                // the listener to null.
                if (!destroyed && response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getMsg())) {
                    DVDToastUtil.toastShort(response.getData().getMsg());
                }
                if (mListener != null) {
                    mListener.onBindFailure();
                }
            }
        });
    }

    /**
     * 用对话框展示错误信息
     *
     * @param context 上下文
     * @param msg     后台返回的错误信息
     */
    private void showSellerTip(Context context, String msg) {
        ContentOptions options = new ContentOptions();
        options.setContent(msg);
        options.setRightBtn(R.string.vlive_verify_disable_submit_text);
        options.setContentGravity(2);
        new ContentDialog(context, options).show();
    }

    @Override
    public void onFailure(int code, String msg) {
        // Every authorization failure except code -10003 shows its message as a toast, and all of
        // them report onBindFailure.
        if (code != -10003) {
            DVDToastUtil.toastShort(msg);
        }
        if (mListener != null) {
            mListener.onBindFailure();
        }
    }

    /**
     * bindWx must not be called after this, since WXAuthController reads the application context
     * from the now null mContext.
     */
    public void destroy() {
        destroyed = true;
        this.mContext = null;
        this.mListener = null;
    }

    public interface BindListener {
        void onBindSuccess(String nickName);

        void onBindFailure();
    }

}
