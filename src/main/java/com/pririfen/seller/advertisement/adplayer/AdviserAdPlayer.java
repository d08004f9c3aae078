/*
 * Daily guide dialog. fetch asks the index data manager for adviser info only when nothing has
 * been shown today and a user is logged in. showData re-checks the pop flag and the main activity.
 * Through tryShowDialog it then checks the home tab, the login and whether the top activity is
 * still alive before opening the dialog. Only a dialog that actually opens is recorded through
 * markShownNow, so any failed check leaves the day open for another attempt.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.app.Activity;
import android.app.Dialog;

import com.pririfen.seller.advertisement.ActivityStateHelper;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.home.AdviserDialog;
import com.pririfen.seller.home.index.IndexDataManager;
import com.pririfen.seller.index.request.bean.DVDAdviserInfo;
import com.pririfen.service.dvdaccount.AccountManager;

import java.io.IOException;

/**
 * 每日一次引导弹框
 */

public class AdviserAdPlayer extends AbstractDayAdPlayer<DVDAdviserInfo> {
    private Dialog dialog;

    /**
     * Null info, or a needPop value that BooleanPogo does not treat as true, means there is
     * nothing to show.
     */
    private boolean isInfoSkipped(DVDAdviserInfo adviserInfo) {
        return adviserInfo == null || !BooleanPogo.isTruePogo(adviserInfo.getNeedPop());
    }

    private boolean tryShowDialog(Activity activity, DVDAdviserInfo adviserInfo) {
        // The day and tab checks come first; the info, login and activity checks only run once
        // both pass.
        if (!isShownToday()
                && ActivityStateHelper.isHomeTabSelected()) {
            if (isInfoSkipped(adviserInfo)) {
                return false;
            }
            if (!AccountManager.getInstance().isLoggedIn()) {
                return false;
            }
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            dialog = AdviserDialog.showButtons(activity);
            return true;
        }
        return false;
    }

    @Override
    public DVDAdviserInfo fetch() throws IOException {
        if (isShownToday()) {
            return null;
        }
        if (!AccountManager.getInstance().isLoggedIn()) {
            return null;
        }
        return IndexDataManager.getInstance().getAdviserInfo();
    }

    @Override
    public boolean showData(DVDAdviserInfo adviserInfo) {
        if (isInfoSkipped(adviserInfo)) {
            return false;
        }
        if (!ActivityStateHelper.isMainActivityShowing()) {
            return false;
        }
        Activity activity = ActivityStateHelper.getTopActivity();
        // The show time is saved only after the dialog has been created, so a rejected attempt can
        // retry later the same day.
        boolean shown = tryShowDialog(activity, adviserInfo);
        if (shown) {
            markShownNow();
        }
        return shown;
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
