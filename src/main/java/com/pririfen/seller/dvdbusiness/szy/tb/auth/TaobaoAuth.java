/*
 * Binds and unbinds the user's Taobao account with the backend, and opens Taobao pages through the
 * Alibaba Baichuan SDK. login() registers a MemberSDK login callback and then shows the Baichuan
 * login. When a session comes back, its fields are posted to the backend and TbAuthActivity is
 * started with an OAuth authorize URL whose state carries the app account's session key.
 * unbindTaobao() asks the backend to unbind; on success it clears the local flag and logs out of
 * Baichuan through logout2(). openAuthPage and openProductUrl both open pages with
 * AlibcTrade.openByUrl: the first inside a caller-supplied WebView, the second in the Taobao
 * client.
 */
package com.pririfen.seller.dvdbusiness.szy.tb.auth;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.dvdbusiness.szy.tb.TbAuthActivity;
import com.pririfen.seller.dvdbusiness.szy.tb.bean.AuthCallbackBean;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.service.dvdaccount.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class TaobaoAuth {
    /**
     * Lazily created by getInstance(); the static methods use it only to reach the instance method
     * uploadAuthCallback().
     */
    public static TaobaoAuth instance = null;

    /**
     * Fire-and-forget backend call; the outcome is reported only through toasts and the szy login
     * flag in LocalSettings.
     */
    public static void unbindTaobao() {
        ApiHttpManager.sendAsync(new ApiRequest("/rebate/taobao/unbind"),
                FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
                    @Override
                    public void onSuccess(FinalApiResponse response) {
                        // On success the flag is set to "0" and the Baichuan session is also
                        // ended, so the next login() starts from a logged-out state.
                        if (response.isResultOk()) {
                            ToastUtils.showShort("解除授权成功");
                            LocalSettings.getInstance().setSzyLogin("0");
                            logout2();
                        } else if (response.getCode() == 1015) {
                            ToastUtils.showShort("未授权");
                            LocalSettings.getInstance().setSzyLogin("0");
                        } else {
                            // Any other result code shows the server-supplied message from the
                            // response data.
                            ToastUtils.showShort(response.getData().getMsg());
                        }

                    }

                    @Override
                    public void onFailure(ApiResponse response) {
                        ToastUtils.showShort("解除授权失败");
                    }
                });
    }

    /**
     * Creates the instance on first call and returns the same object afterwards.
     */
    public static TaobaoAuth getInstance() {
        if (instance == null) {
            instance = new TaobaoAuth();
        }
        return instance;
    }

    /**
     * 授权回调
     */
    private void uploadAuthCallback() {
        // Each field is read from the current Baichuan session, so this must run after a
        // successful login; login() calls it from the LoginCallback success path.
        AuthCallbackBean bean = new AuthCallbackBean("/rebate/taobao/authCallback");
        bean.setNick(AlibcLogin.getInstance().getSession().nick);
        bean.setAvatarUrl(AlibcLogin.getInstance().getSession().avatarUrl);
        bean.setOpenId(AlibcLogin.getInstance().getSession().openId);
        bean.setOpenSid(AlibcLogin.getInstance().getSession().openSid);
        bean.setTopAccessToken(AlibcLogin.getInstance().getSession().topAccessToken);
        bean.setTopAuthCode(AlibcLogin.getInstance().getSession().topAuthCode);

        // The response is not inspected, so the posted session data has no effect on what login()
        // does next.
        ApiHttpManager.sendAsync(bean, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onSuccess(FinalApiResponse response) {
            }

            @Override
            public void onFailure(ApiResponse response) {

            }
        });
    }

    //登录
    public static void login() {
        // 已登录，先退出
        if (AlibcLogin.getInstance().isLogin()) {
            // logout2() is asynchronous, so this does not wait for the logout to finish before the
            // new login is set up below.
            logout2();
        }
        // 登录
        MemberSDK.getService(LoginService.class).setLoginCallback(new LoginCallback() {
            // Registered before showLogin() below, so it is already in place when the login
            // completes.
            @Override
            public void onSuccess(Session session) {
                // A null session is ignored: nothing is uploaded and no authorization page is
                // opened.
                if (session != null) {
                    // Posts the new session's nick, avatar, openId, openSid and TOP token/auth
                    // code before the authorization page is shown.
                    getInstance().uploadAuthCallback();
                    // 打开淘宝授权页面
                    String url = ServerSetting.url("https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=" +
                            "https://mall.example/rebate/page/taobao/callback&state="
                            + AccountManager.getInstance().getUserModel().getSessionKey() + "&view=wap");

                    // Started from whichever activity ActivityTracker reports as topmost, because
                    // this callback has no Activity of its own.
                    Intent intent = new Intent(ActivityTracker.getInstance().getTopActivity(), TbAuthActivity.class);
                    // TbAuthActivity receives the authorize URL under the "cururl" extra; the
                    // state parameter carries the account session key so the callback page can tie
                    // the grant to this user.
                    intent.putExtra("cururl", url);
                    ActivityTracker.getInstance().getTopActivity().startActivity(intent);
                }
            }

            // Failures from the MemberSDK login surface only as a toast of the SDK message.
            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });

        // The success branch is empty; follow-up work is done by the LoginCallback registered
        // above.
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });

    }

    /**
     * Ends the Baichuan session; only a failure is reported to the user, as a toast.
     */
    public static void logout2() {
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {

            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    //打开授权页面
    public static void openAuthPage(String url, Activity mContext, WebViewClient webViewClient, WebView myweb) {
        // Flushes WebView cookies before the page loads so it sees the current cookie state.
        CookieSyncManager.getInstance().sync();
        // Native open type with an empty back URL.
        AlibcShowParams alibcShowParams = new AlibcShowParams();
// 设置页面打开的方式
        alibcShowParams.setOpenType(OpenType.Native);
        // The empty taoke parameters carry no promotion data for this page.
        alibcShowParams.setBackUrl("");
// 构建淘客参数
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");

// 扩展参数
        Map<String, String> trackParam = new HashMap<>();
        // Loads the same authorize URL that login() builds, with the account session key as state,
        // into the supplied WebView and client. The outcome is only logged.
        AlibcTrade.openByUrl(mContext, "", ServerSetting.url("https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=" +
                "https://mall.example/rebate/page/taobao/callback&state=" +
                AccountManager.getInstance().getUserModel().getSessionKey() + "&view=wap"), myweb, webViewClient, new WebChromeClient(),
                alibcShowParams, alibcTaokeParams, trackParam, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        AlibcLogger.i("WebViewActivity", "request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        AlibcLogger.e("WebViewActivity", "code=" + code + ", msg=" + msg);
                    }
                });
    }


    //阿里百川
    public static void openProductUrl(String url) {
        // Opens the URL in the Taobao client using the fixed pid, adzone id and taoke app key
        // below.
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        // 设置页面打开的方式
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setClientType("taobao");
        // If the native client cannot be opened, the SDK's download-jump fallback mode is used.
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid("YOUR_TAOKE_PID");
        alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
        // 淘客扩展参数
        Map<String, String> extraParams = new HashMap<>();
        // The taoke app key travels in the extra parameters map, not in a setter.
        extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
        alibcTaokeParams.setExtraParams(extraParams);
        //自定义参数部分，可任意增删改
        Map<String, String> trackParams = new HashMap<>();
        // Passing a null WebView with a new WebViewClient lets the SDK handle the page itself. It
        // is launched from the topmost tracked activity.
        AlibcTrade.openByUrl(ActivityTracker.getInstance().getTopActivity(), "", url,
                null, new WebViewClient(), new WebChromeClient(), alibcShowParams,
                alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        //打开成功
                        AlibcLogger.i("AliBabaManager", "request success");
                    }

                    // Every failure is logged. Only code -1 also shows the message as a toast on
                    // the topmost activity.
                    @Override
                    public void onFailure(int code, String msg) {
                        AlibcLogger.e("AliBabaManager", "code=" + code + ", msg=" + msg);
                        //打开失败
                        if (code == -1) {
                            Toast.makeText(ActivityTracker.getInstance().getTopActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
