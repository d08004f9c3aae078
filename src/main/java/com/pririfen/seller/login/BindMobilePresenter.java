/*
 * Runs the two steps of binding a mobile number: sendCode asks the server to send a captcha to the
 * number, and bindMobile submits the number with the captcha. Results reach the view through the
 * BindMobileCallBack set by bindView, and unBindView clears it so responses that arrive later are
 * dropped. In each request a nonzero response code is passed to the same listener's failure
 * handler, so the view sees one error path per step. A successful bind also updates the mobile in
 * the per-user cache kept by AccountBindModel.
 */
package com.pririfen.seller.login;

import android.content.Context;
import android.text.TextUtils;

import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.user.BindMobileReceive;
import com.pririfen.seller.httpV3.model.user.BindMobileSend;
import com.pririfen.seller.httpV3.model.user.BindMobileSendCodeSend;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;

public class BindMobilePresenter {

    private BindMobileCallBack mCallBack;
    private AccountBindModel mBindModel;

    public BindMobilePresenter(Context context) {
        this.mBindModel = new AccountBindModel(context);
    }

    public void bindView(BindMobileCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void unBindView() {
        this.mCallBack = null;
    }

    public void sendCode(String mobile) {
        BindMobileSendCodeSend send = new BindMobileSendCodeSend("/mg/user/weixin/sendCaptcha");
        send.setMobile(mobile);
        HttpApiManager.sendPostRequest(send, ApiResponse.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    if (mCallBack != null) {
                        // The message is read from the response data as ApiResponseMsgData, and is
                        // null when there is no data.
                        mCallBack.onSendCodeSuccess(response.getData() == null ? null : ((ApiResponseMsgData) response.getData()).getMsg());
                    }
                } else {
                    onApiRequestFailed(response);
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                if (mCallBack != null) {
                    mCallBack.onSendCodeError(response.getCode(), response.getData() == null ? null : ((ApiResponseMsgData) response.getData()).getMsg());
                }
            }
        });
    }

    /**
     * mobile is final because the anonymous listener below still uses it after this method
     * returns.
     */
    public void bindMobile(final String mobile, String code) {
        BindMobileSend send = new BindMobileSend("/mg/user/weixin/bindMobile");
        send.setMobile(mobile);
        send.setCaptcha(code);
        HttpApiManager.sendPostRequest(send, BindMobileReceive.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    BindMobileReceive bindMobileReceive = (BindMobileReceive) response;
                    BindMobileReceive.BindMobileData bindMobileData = bindMobileReceive.getData();
                    // Prefers the mobile returned by the server; if there is no data or it is
                    // empty, the entered number is passed through DVDTextUtils.secretive before it
                    // is cached.
                    String mb = bindMobileData != null && !TextUtils.isEmpty(bindMobileData.getMobile()) ?
                            bindMobileData.getMobile() : DVDTextUtils.secretive(mobile);
                    if (mBindModel != null) {
                        mBindModel.writeBindMobile(mb);
                    }
                    if (mCallBack != null) {
                        // The callback receives the number as entered, not the cached value mb.
                        mCallBack.onBindMobileSuccess(mobile, response.getData() == null ? null : ((ApiResponseMsgData) response.getData()).getMsg());
                    }
                } else {
                    onApiRequestFailed(response);
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                String msg = null;
                int code = response.getCode();
                if (response.getData() != null) {
                    msg = ((ApiResponseMsgData) response.getData()).getMsg();
                }
                if (mCallBack != null) {
                    // An empty server message is replaced so the view always gets text, e.g. code
                    // 500 with no message gives "code=500".
                    mCallBack.onBindMobileError(code, TextUtils.isEmpty(msg) ? "code=" + code : msg);
                }
            }
        });
    }

    public interface BindMobileCallBack {
        void onSendCodeSuccess(String msg);

        void onSendCodeError(int code, String msg);

        void onBindMobileSuccess(String mobile, String msg);

        void onBindMobileError(int code, String msg);
    }

}
