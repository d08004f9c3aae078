/*
 * Wraps another FeedItemListener so that feed item callbacks only reach it while the account is
 * logged in. When logged out, both onCommand and onBind open the login screen on the top tracked
 * activity instead of forwarding. MineFragment wraps its FeedItemDispatcher in this class and
 * hands it out through getFeedItemListener.
 */
package com.pririfen.seller.profile.mine;

import android.app.Activity;
import android.content.Intent;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplate;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;

/**
 * 用户没有登录，执行按钮，直接跳转至登录页
 */
public class LoginGuardFeedListener implements FeedItemListener {

    /**
     * Receives every call once the user is logged in; the constructor never checks it for null.
     */
    private FeedItemListener delegate;

    public LoginGuardFeedListener(FeedItemListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCommand(FeedItemCommand itemCommand) {
        // Login state is read on each call rather than cached, so a login that finishes later lets
        // the next tap through.
        if (!AccountManager.getInstance().isLoggedIn()) {
            openLogin();
        } else {
            delegate.onCommand(itemCommand);
        }
    }

    @Override
    public void onBind(FeedItemContent itemContent, FeedItemTemplate templateInfo, FeedItemTemplateChild childTemplate) {
        // Binding while logged out also launches the login page, so binding items for a logged-out
        // user opens it.
        if (!AccountManager.getInstance().isLoggedIn()) {
            openLogin();
        } else {
            delegate.onBind(itemContent, templateInfo, childTemplate);
        }
    }

    private void openLogin() {
        // Uses the globally tracked top activity because this listener holds no Context of its
        // own.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (null != activity && !activity.isFinishing()) {
            Intent intent = new Intent(activity, DVDLoginActivity.class);
            // Same extra as MineFragment.openLogin, so both paths open the login activity on the
            // same screen.
            intent.putExtra("extra_fragment", "login");
            activity.startActivity(intent);
        }
    }
}
