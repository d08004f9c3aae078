/*
 * One-day red packet dialog. fetch returns a placeholder object only when a logged-in user is on
 * the home tab, has no stored shown flag, the index pop value is not "0", and the date is one
 * fixed calendar day. showData opens the dialog on the activity captured at construction and
 * stores the per-user flag, so the dialog is offered once per user. isShowing always reports false
 * because no dialog reference is kept.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.app.Activity;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.advertisement.ActivityStateHelper;
import com.pririfen.seller.home.index.IndexDataManager;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.service.dvdaccount.AccountManager;

import java.io.IOException;
import java.util.Calendar;

/**
 * 仅满足2018.10.18活动需求
 */

public class RedPacketAdPlayer implements AdPlayer {

    private Activity activity;

    /**
     * The resumed activity is captured when the player is created, not when it shows. showData
     * uses that activity and does nothing if it was null.
     */
    public RedPacketAdPlayer() {
        activity = ActivityTracker.getInstance().getResumedActivity();
    }

    @Override
    public boolean showData(Object data) {
        if (activity != null && data != null) {
            RedPacketDialog redPacketDialog = new RedPacketDialog(activity);
            redPacketDialog.show();
            String userId = AccountManager.getInstance().getUserModel().getUserId();
            // Written right after the dialog opens. fetch reads the same per-user key and stops
            // once it holds "1".
            PreferenceUtil.putUserString(CommonApplication.getAppContext(), userId + "1018dialogStorage", "1");
            return true;
        }
        return false;
    }

    @Override
    public Object fetch() throws IOException {
        if (!AccountManager.getInstance().isLoggedIn()) {
            return null;
        }
        if (!ActivityStateHelper.isHomeTabSelected()) {
            return null;
        }
        String userId = AccountManager.getInstance().getUserModel().getUserId();
        String str = PreferenceUtil.getUserString(CommonApplication.getAppContext(), userId + "1018dialogStorage", "");
        if (TextUtils.equals(str, "1") || TextUtils.equals(IndexDataManager.getInstance().getPopFourYearBonus(), "0")) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added before comparing with the usual month
        // number.
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (mYear == 2018 && mMonth == 10 && mDay == 18) {
            return new Object();
        }
        return null;
    }

    @Override
    public boolean isShowing() {
        return false;
    }
}
