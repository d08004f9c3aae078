/*
 * Supplies the group invite ad to AdPlayerManager. fetch asks the server at most once per seven
 * days per user, and only while a user is logged in and the home tab is selected; showData opens a
 * WxGroupInviteDialog on the top activity. The per-user request time is kept in preferences under
 * a key built from the user id.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.app.Activity;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.advertisement.ActivityStateHelper;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.advert.WXGroupInviteBean;
import com.pririfen.seller.httpV3.model.advert.WXGroupInviteData;
import com.pririfen.seller.httpV3.model.advert.WXGroupInviteSend;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;

import java.io.IOException;

public class WxGroupChatAdPlayer implements AdPlayer<WXGroupInviteData> {

    private WxGroupInviteDialog dialog;

    @Override
    public WXGroupInviteData fetch() throws IOException {
        if (!AccountManager.getInstance().isLoggedIn()) {
            return null;
        } else if (!ActivityStateHelper.isHomeTabSelected()) {
            return null;
        }
        UserModel userModel = AccountManager.getInstance().getUserModel();
        // A missing value reads as "0", so a user with no record passes the check below.
        long lastTime = StringUtilsKt.parseLongOrDefault(PreferenceUtil.getString(EssentialManager.getContext(), "wx_group_invite_request" + userModel.getUserId(), "0"), 0L);
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms; the L suffix keeps the arithmetic in long.
        if (System.currentTimeMillis() - lastTime < 7 * 24 * 60 * 60 * 1000L) {
            return null;
        }
        ApiResponse response = ApiHttpManager.executeSync(new WXGroupInviteSend("/mg/user/advisergroup/indexPop"), WXGroupInviteBean.class);
        if (response.isResultOk()) {
            // The time is saved on any OK response, even when no popup is wanted; a failed
            // response saves nothing, so the next load asks again.
            PreferenceUtil.putString(EssentialManager.getContext(), "wx_group_invite_request" + userModel.getUserId(), String.valueOf(System.currentTimeMillis()));
            WXGroupInviteBean bean = (WXGroupInviteBean) response;
            if (bean.getData() == null) {
                return null;
            }
            WXGroupInviteData inviteData = bean.getData();
            // Only needPop equal to "1" yields data; anything else returns null, which showData
            // rejects.
            if (TextUtils.equals(inviteData.getNeedPop(), "1")) {
                return inviteData;
            }
        }
        return null;
    }

    @Override
    public boolean showData(WXGroupInviteData data) {
        if (data == null) {
            return false;
        } else if (TextUtils.isEmpty(data.getGroupQrcode())) {
            return false;
        }
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity != null) {
            dialog = new WxGroupInviteDialog(activity, data);
            dialog.show();
        }
        return true;
    }

    @Override
    public boolean isShowing() {
        // Reflects only the most recent dialog created by showData.
        return dialog != null && dialog.isShowing();
    }
}
