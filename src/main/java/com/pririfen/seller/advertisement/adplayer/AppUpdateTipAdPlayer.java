/*
 * Optional-update counterpart of the forced player. It reads the same stored update info but
 * declines forced updates. It also skips a version whose text equals the version saved as ignored
 * in LocalSettings. The dialog shows at most once per instance, through the in-memory shown flag.
 * The two players never both accept the same info, because one requires getForced and the other
 * rejects it.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.advertisement.ActivityStateHelper;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateActionObjData;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.update.UpdateDialog;

import java.io.IOException;

/**
 * 检查更新提示
 * <p>
 * 可忽略（每次新版本忽略一次），下次仍提示
 */

public class AppUpdateTipAdPlayer implements AdPlayer<AppUpdateActionObjData> {

    private UpdateDialog dialog;

    private boolean shown;

    /**
     * Both conditions must hold: the server version is newer than the installed app
     * (compareVersion > 0), and it does not equal the ignored version as text. For example, server
     * "3.12" with ignored "3.12" gives false, while ignored "3.11" gives true. Exceptions are
     * logged and give false.
     */
    private boolean isNewerVersionUnseen(AppUpdateActionObjData updateVersion) {
        try {
            String serverVersion = updateVersion.getMajorVersion() + "." + updateVersion.getMinorVersion();
            String ignoredVersion = LocalSettings.getInstance().getIgnoredUpdateVersion();
            int i = StatusBarUtil.compareVersion(((EssentialManager.getInstance()).getAppContext()), serverVersion);
            if (i > 0 && !TextUtils.equals(serverVersion, ignoredVersion)) {
                return true;
            }
        } catch (Exception e) {
            Log.e("AppUpdateTipAdPlayer", "checkVersion", e);
        }
        return false;
    }

    @Override
    public AppUpdateActionObjData fetch() throws IOException {
        return LocalSettings.getInstance().getAppUpdateVersion();
    }

    @Override
    public boolean showData(AppUpdateActionObjData updateVersion) {
        if (isShown()) {
            return false;
        }
        if (updateVersion == null) {
            return false;
        }
        if (updateVersion.getForced()) {
            return false;
        }
        if (!ActivityStateHelper.isMainActivityShowing()) {
            return false;
        }
        if (!isNewerVersionUnseen(updateVersion)) {
            return false;
        }
        Activity activity = ActivityStateHelper.getTopActivity();
        dialog = new UpdateDialog(activity, updateVersion);
        dialog.show();
        // Marked only after the dialog opens, so earlier rejections can still show it on a later
        // call.
        shown = true;
        return true;
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
