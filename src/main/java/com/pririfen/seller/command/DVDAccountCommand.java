/*
 * Handles account commands sent from H5 pages in a WebView: it puts the session into cookies,
 * starts login, opens the shop or inviter screens, and refreshes user info. Each method reads its
 * arguments from the inherited params JSON string. Results go back to the page through
 * callH5WithCode or by loading buildCallbackUrl into webView. login registers this object with
 * EventBus only when it shows the login screen. loginResult unregisters on the next LoginConstants
 * event and replies 1 or 0, depending on whether the account is now logged in.
 */
package com.pririfen.seller.command;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.login.LoginConstants;
import com.pririfen.seller.dvdbusiness.login.SellerTipDialog;
import com.pririfen.seller.dvdbusiness.login.inviter.DVDEditInviterActivity;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.ui.bean.ActivityEvent;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.web.OpenShopActivity;
import com.pririfen.service.dvdaccount.AccountManager;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DVDAccountCommand extends DVDCommand {

    /**
     * On success, no callback is sent to the page from here; only the failure path reports, with
     * code 0.
     */
    public void getUserInfo() {
        try {
            JSONObject accountJson = new JSONObject(params);
            String token = accountJson.optString("token");
            String sessionKey = accountJson.optString("sess_key");
            String shopUrl = accountJson.optString("shop_url");
            String visitorStatus = accountJson.optString("visitor_status");

            //SessKey这里是设置的 Cookie
            AccountManager.getInstance().getUserModel().setSessionKeyShopUrlAndVisitorStatusIgnoreChanged(sessionKey, shopUrl, visitorStatus);

            CookieSyncManager.createInstance(EssentialManager.getInstance().getAppContext());
            // The URL and session key are read back from the user model after the setter, so the
            // cookie uses whatever the model now holds.
            String url = AccountManager.getInstance().getUserModel().getShopUrl();
            String sessKey = AccountManager.getInstance().getUserModel().getSessionKey();
            String domain = GlobalConfig.getInstance().getDomain();

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Clearing every cookie before setting the new one leaves only the current session
            // cookie in the WebView store.
            cookieManager.removeAllCookie();

            // The cookie header is formatted from the R.string.cookie resource with the session
            // key, the configured domain and the path resource.
            String value = EssentialManager.getInstance().getAppContext().getString(R.string.cookie, sessKey, domain, ResourceUtils.getString(R.string.path));
            cookieManager.setCookie(url, value);
            // The sync flushes the cookie to storage so the WebView sends it on later requests.
            CookieSyncManager.getInstance().sync();

            Unicorn.logout();
            AccountManager.getInstance().saveToken(token);
            EventBus.getDefault().post(new ActivityEvent());

            // Resets two per-user preference flags to empty strings for the newly set account.
            PreferenceUtil.putUserString(context, "mine_doit_red", "");
            PreferenceUtil.putUserString(context, "home_share_card", "");
        } catch (Exception e) {
            Log.e("DVDAccountCommand", "getUserInfo: ", e);
            // Any exception, including params that are not valid JSON, reports 0 to the page.
            callH5WithCode(0);
        }
    }

    public void login() {
        boolean logined = AccountManager.getInstance().isLoggedIn();
        Activity activity = ActivityTracker.getInstance().getTopActivity();

        String inviteCode = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            inviteCode = jsonObject.getString("inviteCode");
        } catch (Exception e) {
            Log.e("DVDAccountCommand", "login: ", e);
        }

        if (!logined) {
            // Registers before starting the login screen, so the LoginConstants event that ends
            // the login reaches loginResult.
            EventBus.getDefault().register(this);

            Intent intent = new Intent(context, DVDLoginActivity.class);
            intent.putExtra("extra_fragment", "login");
            intent.putExtra("invite_code", inviteCode);

            activity.startActivity(intent);
        } else {
            // An already logged-in user gets code 2 at once, but only when the page supplied a
            // callback.
            if (webView != null && callback != null) {
                webView.loadUrl(buildCallbackUrl(2));
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginResult(LoginConstants event) {
        // Unregistering first means the LoginConstants this method posts on success is not
        // delivered back to it.
        EventBus.getDefault().unregister(this);

        boolean isLoginSuccess = AccountManager.getInstance().isLoggedIn();
        if (webView != null) {
            if (isLoginSuccess) {
                // 登录成功
                EventBus.getDefault().post(new LoginConstants());
                // 告诉H5，登录成功：1
                webView.loadUrl(buildCallbackUrl(1));
            } else {
                // 告诉H5，登录失败：0
                webView.loadUrl(buildCallbackUrl(0));
            }
        }
    }

    public void openShop() {
        boolean showDialog = false;
        try {
            JSONObject jsonObject = new JSONObject(params);
            String s = jsonObject.getString("showDialog");
            // A missing or unparsable showDialog leaves the flag false.
            showDialog = BooleanPogo.isTruePogo(s);
        } catch (Exception ignore) {
        }

        // Acts only when the command's context is an Activity that is not finishing, yet it
        // launches from the tracker's top activity.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            Activity activity = ActivityTracker.getInstance().getTopActivity();

            if (showDialog) {
                SellerTipDialog dialog = new SellerTipDialog(activity);
                dialog.show();
            } else {
                OpenShopActivity.openShop(activity, 0);
            }
        }
    }


    public void editInviter() {
        try {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            Intent intent = new Intent(context, DVDEditInviterActivity.class);
            // Adds FLAG_ACTIVITY_NEW_TASK because the intent is built from the command's context,
            // which may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

            // Code 1 is sent once startActivity returns, and 0 is sent if any step throws.
            callH5WithCode(1);
        } catch (Exception e) {
            callH5WithCode(0);
            Log.e("DVDAccountCommand", "editInviter: ", e);
        }
    }

    public void refreshUserInfo() {
        try {
            // Exceptions are ignored, and the page gets no reply.
            AccountManager.getInstance().fetchUserInfo(null);
        } catch (Exception ignore) {
        }
    }
}
