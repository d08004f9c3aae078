/*
 * Builds and shows a dialog that asks the user either to log in again or to open a shop, picked by
 * a status constant. The static showView methods resolve an Activity, construct the view, show the
 * dialog and then put the tip text into it. A click on anything but the close icon goes to the
 * listener set with setOnConfirmListener when there is one, and otherwise to a default action for
 * that dialog. The listener can only be set on the instance that showView returns, so it applies
 * to clicks made after showView returns.
 */
package com.pririfen.seller.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;
import com.pririfen.seller.web.OpenShopActivity;

public class LoginView {

    public static final int STATUS_LOGIN = 0;
    public static final int STATUS_OPENSHOP = 1;
    private final Dialog loginDialog;
    private IOnConfirmListener mOnConfirmListener;
    public void setOnConfirmListener(IOnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    /**
     * Any status other than STATUS_LOGIN, not only STATUS_OPENSHOP, builds the open-shop dialog.
     */
    private LoginView(@NonNull Activity activity, int status) {
        if(status == STATUS_LOGIN){
            loginDialog = getLoginDialog(activity);
        } else {
            loginDialog = getOpenShopDialog(activity);
        }
    }

    private BnDialog getLoginDialog(final Activity curActivity){
        BnDialog bnDialog = BnDialogGenerator.createDefaultDialog(curActivity, R.layout.dvdzb_login_dialog, new OnBnDialogViewClickListener() {
            @Override
            public boolean onClick(@NonNull View view) {
                // The close icon triggers nothing here; any other clicked view counts as confirm.
                if (view.getId() == R.id.ic_login_dialog_close) {
                    // do nothing
                } else {
                    //to login
                    if(mOnConfirmListener != null){
                        mOnConfirmListener.onConfirm();
                    }else{
                        // Without a listener, confirming starts the relogin flow on the dialog's
                        // activity.
                        DVDZBActivityLauncher.reLogin(curActivity);
                    }
                }
                return true;
            }
        }, R.id.tv_login_dialog_content, R.id.tv_login_dialog_btn, R.id.ic_login_dialog_close);
        return bnDialog;
    }

    private BnDialog getOpenShopDialog(@NonNull final Activity curActivity){
        BnDialog bnDialog = BnDialogGenerator.createDefaultDialog(curActivity, R.layout.dvdzb_openshop_dialog, new OnBnDialogViewClickListener() {
            @Override
            public boolean onClick(@NonNull View view) {
                if (view.getId() == R.id.ic_login_dialog_close) {
                    // do nothing
                } else {
                    //开店状态
                    if(mOnConfirmListener != null){
                        mOnConfirmListener.onConfirm();
                    }else{
                        // Without a listener, confirming opens the shop-opening page from the
                        // dialog's activity.
                        OpenShopActivity.openShop(curActivity, 1000);
                    }
                }
                return true;
            }
        }, R.id.tv_login_dialog_btn, R.id.ic_login_dialog_close);
        return bnDialog;
    }

    private void updateTip(String tip) {
        // The tip view is looked up through the dialog's window, which is why showView shows the
        // dialog before setting the tip. A layout without this view leaves the tip unset.
        TextView RTVTip = loginDialog.getWindow().findViewById(R.id.tv_login_dialog_tip);
        if (RTVTip != null) {
            RTVTip.setText(tip);
        }
    }

    /**
     * Returns null and shows nothing when no activity is given and none can be found, so callers
     * must check the result before calling setOnConfirmListener.
     */
    public static LoginView showView(Activity activity, int status, String tip) {
        final LoginView loginView = newInstance(activity, status);
        if (loginView != null) {
            loginView.showDialog();
            loginView.updateTip(tip);
        }
        return loginView;
    }

    /**
     * @param activity if params activity is null,  DVDActivityManager.getCurContext().
     */
    public static LoginView showView(Activity activity, String tip) {
        return showView(activity, STATUS_LOGIN, tip);
    }

    @Nullable
    private static LoginView newInstance(@Nullable Activity activity, int status) {
        // A null activity falls back to the current one from DVDActivityManager.
        activity = activity == null ? getActivity() : activity;
        return activity == null ? null : new LoginView(activity, status);
    }

    @Nullable
    private static Activity getActivity() {
        DVDActivityManager manager = DVDActivityManager.getInstance();
        Activity curActivity = null;
        try {
            // Anything thrown here is swallowed, which gives null and therefore no dialog.
            curActivity = manager.getCurContext();
        } catch (Throwable e) {
        }
        return curActivity;
    }

    public void showDialog() {
        loginDialog.show();
    }

    /**
     * Set through setOnConfirmListener, it replaces the default confirm action of either dialog.
     */
    public interface IOnConfirmListener{
        void onConfirm();
    }
}
