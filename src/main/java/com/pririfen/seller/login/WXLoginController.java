/*
 * Logs the user in with a Wx account. login starts authorization through WXAuthController with
 * this object as listener; onAccess tells the LoginListener that login has started and posts the
 * auth code to the login endpoint. On code 0 with data it saves the user data, user id and binding
 * data and reports onLoginSuccess. Codes 80002 and 80003 show an account tip dialog and other
 * codes a toast with the code; every failure path, including authorization failures, ends in
 * onLoginFailure. destroy sets the destroyed flag and clears the context and listener, so results
 * that arrive later are ignored.
 */
package com.pririfen.seller.login;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.login.WXLoginReceive;
import com.pririfen.seller.httpV3.model.login.WXLoginSend;
import com.pririfen.seller.httpV3.model.user.UserInfo;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentOptions;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.SharePreferenceUtil;
import com.pririfen.seller.util.UserLocalData;

/**
 * 微信登录的控制类
 */

public class WXLoginController implements WXAuthController.WXAuthListener {

    private static final String LOG_TAG = "WXLoginController";
    private Context mContext;
    private LoginListener mLoginListener;
    private boolean destroyed;

    public WXLoginController(Context context) {
        this.mContext = context;
    }

    public void login() {
        WXAuthController authController = new WXAuthController(mContext);
        authController.setListener(this);
        authController.request();
    }

    public void setLoginListener(LoginListener mLoginListener) {
        this.mLoginListener = mLoginListener;
    }

    @Override
    public void onAccess(String authCode) {
        // After destroy no request is sent, since mContext is already null and the success path
        // needs it.
        if (destroyed) {
            return;
        }
        WXLoginSend send = new WXLoginSend("/mg/user/weixin/login");
        send.setAuthCode(authCode);

        // Called before the request; each response path that runs while not destroyed then calls
        // onLoginSuccess or onLoginFailure if a listener is set.
        if (mLoginListener != null) {
            mLoginListener.onLoginStart();
        }

        HttpApiManager.sendPostRequest(send, WXLoginReceive.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                if (destroyed) {
                    return;
                }
                if (response.getCode() == 0) {
                    WXLoginReceive proReceive = (WXLoginReceive) response;
                    // Code 0 without data counts as a failure.
                    if (proReceive.getData() == null) {
                        DVDToastUtil.toastShort("WXLoginReceive's data is null");
                        if (mLoginListener != null) {
                            mLoginListener.onLoginFailure();
                        }
                        return;
                    }
                    UserLocalData.getInstance().saveUserData(proReceive);
                    SharePreferenceUtil.saveUserId(proReceive.getData().getUserId());
                    // The binding record is keyed by the current user id that UserLocalData
                    // reports at this point, after saveUserData has run.
                    new AccountBindModel(mContext).writeBindData(proReceive.getData().getMobile(), proReceive.getData().getWeixinNickName());
                    if (mLoginListener != null) {
                        mLoginListener.onLoginSuccess(proReceive);
                    }
                } else {
                    switch (response.getCode()) {
                        // Both codes show the tip dialog with the nickname and mobile from the
                        // response data; either is null when the data is missing.
                        case 80002:
                        case 80003:
                            WXLoginReceive proReceive = (WXLoginReceive) response;
                            UserInfo userInfo = proReceive.getData();
                            String wxNickName = userInfo == null ? null : userInfo.getWeixinNickName();
                            String mobile = userInfo == null ? null : userInfo.getMobile();
                            showSellerTip(mContext, wxNickName, mobile);
                            break;
                        default:
                            WXLoginReceive reason = (WXLoginReceive) response;
                            String apiErrorMsg;
                            // Falls back to the formatted resource message with the code when
                            // there is no data or no message; otherwise the code is appended, e.g.
                            // message "Denied" with code 1001 gives "Denied(1001)".
                            if (reason.getData() == null) {
                                apiErrorMsg = ResourcesUtil.getStringFromArgs(R.string.api_error_message_with_code, response.getCode());
                            } else {
                                String apiMsg = reason.getData().getMsg();
                                apiErrorMsg = TextUtils.isEmpty(apiMsg) ? ResourcesUtil.getStringFromArgs(R.string
                                        .api_error_message_with_code, response.getCode()) : apiMsg +
                                        "(" + response.getCode() + ")";
                            }
                            DVDToastUtil.toastShort(apiErrorMsg);
                            break;
                    }

                    // Reached for every nonzero code, after the dialog or toast.
                    if (mLoginListener != null) {
                        mLoginListener.onLoginFailure();
                    }
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                // The toast needs a live controller and a message, while the failure report only
                // needs a listener.
                if (!destroyed && response != null && response.getData() != null && !TextUtils.isEmpty(((ApiResponseMsgData) response.getData()).getMsg
                        ())) {
                    DVDToastUtil.toastShort(((ApiResponseMsgData) response.getData()).getMsg());
                }
                if (mLoginListener != null) {
                    mLoginListener.onLoginFailure();
                }
            }
        });
    }

    /**
     * 显示账号提示对话框，有手机号时将其高亮
     *
     * @param context 上下文
     * @param wxName  微信昵称
     * @param mobile  手机号
     */
    private void showSellerTip(Context context, String wxName, String mobile) {
        // The nickname part is shown only when a nickname exists; without one the dialog shows
        // account_wx_login_tip alone and the mobile is left out.
        CharSequence content = null;
        if (!TextUtils.isEmpty(wxName)) {
            // Nicknames longer than 13 characters are cut to their first 12 plus the ellipsis
            // string, e.g. a 20-character name shows 12; a name of exactly 13 is kept whole.
            content = ResourcesUtil.getString(R.string.login_seller_tip1) + (wxName.length() > 13 ? wxName.substring
                    (0, 12) + ResourcesUtil.getString(R.string.ellipsis) : wxName) + ":\n";
            if (!TextUtils.isEmpty(mobile)) {
                String part2 = content.toString() + ResourcesUtil.getString(R.string.login_seller_tip2);
                // The span runs from the length of the text before the mobile to that length plus
                // the mobile's length, e.g. if part2 is 30 characters and the mobile 11, it covers
                // indices 30 to 41, end exclusive.
                int mobileStartIndex = part2.length();
                int mobileEndIndex = mobileStartIndex + mobile.length();
                String part3 = part2 + mobile + "\n";
                String part4 = part3 + ResourcesUtil.getString(R.string.account_wx_login_tip);

                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(part4);
                // Colors only the mobile number within the full text built above.
                stringBuilder.setSpan(new ForegroundColorSpan(-15395563),
                        mobileStartIndex, mobileEndIndex, 0);

                content = stringBuilder;
            } else {
                content = content.toString() + ResourcesUtil.getString(R.string.account_wx_login_tip);
            }
        } else {
            content = ResourcesUtil.getString(R.string.account_wx_login_tip);
        }

        ContentOptions options = new ContentOptions();
        options.setContent(content);
        options.setRightBtn(R.string.vlive_verify_disable_submit_text);
        new ContentDialog(context, options).show();
    }

    @Override
    public void onFailure(int code, String msg) {
        // Every authorization failure except code -10003 shows its message as a toast, and all of
        // them report onLoginFailure.
        if (code != -10003) {
            DVDToastUtil.toastShort(msg);
        }
        if (mLoginListener != null)
            mLoginListener.onLoginFailure();
    }

    /**
     * login must not be called after this, since WXAuthController reads the application context
     * from the now null mContext.
     */
    public void destroy() {
        this.destroyed = true;
        this.mContext = null;
        this.mLoginListener = null;
    }

    public interface LoginListener {
        void onLoginStart();

        void onLoginSuccess(WXLoginReceive receive);

        void onLoginFailure();
    }

}
