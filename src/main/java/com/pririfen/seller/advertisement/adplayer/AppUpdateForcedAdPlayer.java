/*
 * Shows the update dialog for forced updates, at most once per instance. fetch returns the update
 * info stored in LocalSettings. showData opens the dialog only if this instance has not shown it
 * yet, the info is marked forced, the main activity is showing, and the server version is newer
 * than the installed one. The shown flag lives only in memory, so a new instance may show the
 * dialog again.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.app.Activity;
import android.util.Log;

import com.pririfen.seller.advertisement.ActivityStateHelper;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateActionObjData;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.update.UpdateDialog;

import java.io.IOException;

/**
 * 强制更新.
 * <p>
 * 与 AppUpdateTipAdPlayer 不同期望只执行一次
 */

public class AppUpdateForcedAdPlayer implements AdPlayer<AppUpdateActionObjData> {

    private UpdateDialog dialog;

    private boolean shown;

    /**
     * Builds the server version as major.minor, so 3 and 12 give "3.12". Only a positive
     * compareVersion result counts as newer. Any exception is logged and counts as not newer,
     * which keeps the dialog hidden.
     */
    private boolean isNewerVersion(AppUpdateActionObjData updateVersion) {
        try {
            String serverVersion = updateVersion.getMajorVersion() + "." + updateVersion.getMinorVersion();
            int i = StatusBarUtil.compareVersion(((EssentialManager.getInstance()).getAppContext()), serverVersion);
            if (i > 0) {
                return true;
            }
        } catch (Exception e) {
            Log.e("AppUpdateForcedAdPlayer", "checkVersion", e);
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
        if (!updateVersion.getForced()) {
            return false;
        }
        if (!ActivityStateHelper.isMainActivityShowing()) {
            return false;
        }
        if (!isNewerVersion(updateVersion)) {
            return false;
        }
        Activity activity = ActivityStateHelper.getTopActivity();
        dialog = new UpdateDialog(activity, updateVersion);
        dialog.show();
        // Set after show, so a second showData call on this instance returns false even after the
        // dialog has been dismissed.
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
