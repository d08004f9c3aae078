/*
 * Daily sign-in reminder per user. fetch requests /m/index/sign unless the current user already
 * saw the reminder today. It stamps the result with the user id, loads its background bitmap on
 * the calling thread and caches it in pendingSign for reuse. showData calls showSign, which opens
 * the dialog when the user is logged in, on the home tab or tab 3, and the bitmap is present, then
 * records the time under a key containing the user id. The bitmap is then released. The last show
 * time is reread from preferences on every check, so switching users picks up each user's own
 * record.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.dvdimageloader.ImageLoader;
import com.pririfen.seller.advertisement.ActivityStateHelper;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.sign.DVDSignItemDataSign;
import com.pririfen.seller.httpV3.model.sign.SignReceive;
import com.pririfen.seller.httpV3.model.sign.SignSend;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.service.dvdaccount.AccountManager;

import java.io.IOException;

/**
 * 签到提示
 */

public class SignAdPlayer implements AdPlayer<DVDSignItemDataSign> {

    private SignDialog dialog;

    /**
     * 第一次collectAd 缓存下所得到的签到提示信息
     * 以防活动改变或者用户切换而出现问题
     * 保存了userId
     */
    private DVDSignItemDataSign pendingSign;

    /**
     * The key includes the current user id, so each user has a separate record. An absent entry
     * reads as 1.
     */
    private long loadLastShowTime() {
        String key = getClass().getName() + ":" + "lastShowTime_userId=" + AccountManager.getInstance().getUserModel().getUserId();
        SharedPreferences prefs = PreferenceUtil.getUserPreferences(EssentialManager.getInstance().getAppContext());
        return prefs.getLong(key, 1L);
    }

    private boolean showSign(DVDSignItemDataSign data) {
        if (data == null) {
            return false;
        }
        if (isShownToday()) {
            return false;
        }
        // The dialog is allowed on either the home tab or tab 3, and is rejected only when neither
        // is selected.
        if (!ActivityStateHelper.isHomeTabSelected()
                && !ActivityStateHelper.isTab3Selected()
                ) {
            return false;
        }
        if (!AccountManager.getInstance().isLoggedIn()) {
            return false;
        }
        Activity activity = ActivityStateHelper.getTopActivity();
        Bitmap bitmap = data.mBitmap;
        if (bitmap == null) {
            return false;
        }
        dialog = new SignDialog(activity);
        dialog.show(data.getMsg(), bitmap);
        saveLastShowTime();
        // Clearing the cache after a show means a later fetch must request again instead of
        // reusing this data.
        pendingSign = null;
        return false;
    }

    private void saveLastShowTime() {
        String key = getClass().getName() + ":" + "lastShowTime_userId=" + AccountManager.getInstance().getUserModel().getUserId();
        SharedPreferences prefs = PreferenceUtil.getUserPreferences(EssentialManager.getInstance().getAppContext());
        prefs.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    @Override
    public DVDSignItemDataSign fetch() throws IOException {
        if (isShownToday()) {
            return null;
        }
        if (!AccountManager.getInstance().isLoggedIn()) {
            return null;
        }
        // Reuses the cached sign only for the same user. The bitmap is reloaded because showData
        // clears it after each attempt.
        if (pendingSign != null
                && TextUtils.equals(pendingSign.mUserId, AccountManager.getInstance().getUserModel().getUserId())) {
            String bgUrl = pendingSign.getImageUrl();
            pendingSign.mBitmap = ImageLoader.loadBitmapSync(EssentialManager.getInstance().getAppContext(), bgUrl);
            return pendingSign;
        }

        SignSend send = new SignSend("/m/index/sign");
        send.setData_version("0");
        ApiResponse response = ApiHttpManager.executeSync(send, SignReceive.class);
        if (response.isResultOk()) {
            try {
                // Any exception here, including a null sign from getSign or a failed cast, is
                // logged, and fetch returns null.
                if (((SignReceive) response).getData() != null) {
                    DVDSignItemDataSign items = ((SignReceive) response).getData().getSign();
                    items.mUserId = AccountManager.getInstance().getUserModel().getUserId();
                    String bgUrl = items.getImageUrl();

                    items.mBitmap = ImageLoader.loadBitmapSync(EssentialManager.getInstance().getAppContext(), bgUrl);
                    // Cached before returning, so later fetches for this user skip the request.
                    pendingSign = items;
                    return items;
                }
            } catch (Exception e) {
                Log.e("SignAdPlayer", "collectAd: ", e);
            }
        }
        return null;
    }

    @Override
    public boolean showData(DVDSignItemDataSign data) {
        // The bitmap is released whatever showSign decided, so a retained data object holds no
        // image between rounds.
        boolean shown = showSign(data);
        if (data != null) {
            data.mBitmap = null;
        }
        return shown;
    }


    /**
     * Rereads preferences on each call instead of caching, so the answer follows the user who is
     * logged in now.
     */
    public boolean isShownToday() {
        long lastShowTime = loadLastShowTime();
        return ActivityStateHelper.isSameDay(lastShowTime);
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isDialogShowing();
    }

}
