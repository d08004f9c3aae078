/*
 * One-time gift dialog per user. fetch calls the getPrize endpoint unless the current user is
 * already marked as claimed. When the returned status is true, fetch stores that status under a
 * per-user key instead of returning data. showData opens the dialog only for non-null data, while
 * the user is still unclaimed and the main activity is showing. isAlreadyClaimed reads the same
 * key, built from the class name and the user id, so fetch and the check must keep building it the
 * same way.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.app.Activity;
import android.content.Context;

import com.pririfen.seller.advertisement.ActivityStateHelper;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.home.GiftBean;
import com.pririfen.seller.httpV3.model.home.GiftData;
import com.pririfen.seller.httpV3.model.home.GiftSend;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.view.GiftDialog;
import com.pririfen.service.dvdaccount.AccountManager;

import java.io.IOException;

/**
 * 有礼接口充货
 * 一次性
 */

public class GiftAdPlayer implements AdPlayer<GiftData> {

    private GiftDialog dialog;

    @Override
    public GiftData fetch() throws IOException {
        if (isAlreadyClaimed()) {
            return null;
        }
        ApiResponse response = ApiHttpManager.executeSync(new GiftSend("/mg/sale/index/getPrize"), GiftBean.class);
        if (response.isResultOk()) {
            GiftData data;
            data = (GiftData) response.getData();
            // A true status is persisted and nothing is returned, so later fetch and showData
            // calls for this user stop at isAlreadyClaimed.
            if (BooleanPogo.isTruePogo(data.getStatus())) {
                EssentialManager essentialManager = EssentialManager.getInstance();
                Context context = essentialManager.getAppContext();
                String userId = AccountManager.getInstance().getUserModel().getUserId();
                PreferenceUtil.putUserString(context, GiftAdPlayer.this.getClass().getName() + ":" + "isNewMember_" + userId, data.getStatus());
                return null;
            }
            return data;
        }
        // A failed response returns null without storing anything, so the next round asks again.
        return null;
    }

    @Override
    public boolean showData(GiftData data) {
        if (data == null) {
            return false;
        }
        // Checked again because the user may have changed, or claimed the gift, between fetch and
        // show.
        if (isAlreadyClaimed()) {
            return false;
        }
        if (!ActivityStateHelper.isMainActivityShowing()) {
            return false;
        }
        Activity activity = ActivityStateHelper.getTopActivity();
        // A missing command leaves the title null instead of throwing.
        String title = data.getCommand() == null ? null : data.getCommand().getContent();
        String column = data.getLink();
        String icon = data.getImgUrl();
        dialog = new GiftDialog(activity, title, column, icon);
        dialog.show();
        return true;
    }

    public boolean isAlreadyClaimed() {
        EssentialManager essentialManager = EssentialManager.getInstance();
        Context context = essentialManager.getAppContext();
        String userId = AccountManager.getInstance().getUserModel().getUserId();
        return BooleanPogo.isTruePogo(PreferenceUtil.getUserString(context, GiftAdPlayer.this.getClass().getName() + ":" + "isNewMember_" + userId, ""));
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
