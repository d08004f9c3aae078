/*
 * Builds and shows one of two prompt dialogs: type 0 gives the login prompt, and any other type
 * gives the open-shop prompt. show resolves an activity, falling back to the tracker's top
 * activity, builds the dialog, displays it, then fills in the tip text. A tap on any registered
 * view except the close icon runs the listener field's onAction when it is set, and otherwise
 * opens login or the shop screen.
 */
package com.pririfen.seller.ui.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.util.templibrary.Window.DialogHelper;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.seller.util.templibrary.Window.dialog.OnViewClickListener;
import com.pririfen.seller.web.OpenShopActivity;

public class LoginDialog {
    private final Dialog dialog;
    private DialogActionListener listener;

    public interface DialogActionListener {
        void onAction();
    }

    private LoginDialog(final Activity activity, int type) {
        if (type == 0) {
            this.dialog = buildLoginDialog(activity);
        } else {
            this.dialog = buildOpenShopDialog(activity);
        }
    }

    /**
     * Any exception from the tracker is swallowed and treated as no activity.
     */
    private static Activity findActivity() {
        ActivityTracker tracker = ActivityTracker.getInstance();
        Activity activity = null;
        try {
            activity = tracker.getTopActivity();
        } catch (Throwable th) {
        }
        return activity;
    }

    private ConfigDialog buildLoginDialog(final Activity activity) {
        return DialogHelper.createDialogWithLayout(activity, R.layout.dvdzb_login_dialog, 
            new OnViewClickListener() {
                @Override
                public boolean onClick(View v) {
                    // The content text and the button both trigger the action, while a tap on the
                    // close icon skips it.
                    if (v.getId() != R.id.ic_login_dialog_close) {
                        if (listener != null) {
                            listener.onAction();
                        } else {
                            LiveNavigator.openLogin(activity);
                        }
                    }
                    return true;
                }
            }, R.id.tv_login_dialog_content, R.id.tv_login_dialog_btn, R.id.ic_login_dialog_close);
    }

    private ConfigDialog buildOpenShopDialog(final Activity activity) {
        // Unlike the login dialog, only the button and the close icon are registered here, so the
        // text is not a tap target.
        return DialogHelper.createDialogWithLayout(activity, R.layout.dvdzb_openshop_dialog, 
            new OnViewClickListener() {
                @Override
                public boolean onClick(View v) {
                    if (v.getId() != R.id.ic_login_dialog_close) {
                        if (listener != null) {
                            listener.onAction();
                        } else {
                            OpenShopActivity.openShop(activity, 1000);
                        }
                    }
                    return true;
                }
            }, R.id.tv_login_dialog_btn, R.id.ic_login_dialog_close);
    }

    private static LoginDialog create(Activity activity, int type) {
        if (activity == null) {
            activity = findActivity();
        }
        // Returns null when neither the argument nor the tracker gives an activity; show passes
        // that null back, so callers must check it.
        if (activity == null) {
            return null;
        }
        return new LoginDialog(activity, type);
    }

    public static LoginDialog show(Activity activity, int type, String tipsMsg) {
        LoginDialog loginDialog = create(activity, type);
        if (loginDialog != null) {
            // The tip is set after the dialog is shown, and setTip leaves it unset when the layout
            // has no tip view.
            loginDialog.display();
            loginDialog.setTip(tipsMsg);
        }
        return loginDialog;
    }

    public static LoginDialog showLogin(Activity activity, String tipsMsg) {
        return show(activity, 0, tipsMsg);
    }

    private void setTip(String tipsMsg) {
        TextView tipsView = this.dialog.getWindow().findViewById(R.id.tv_login_dialog_tip);
        if (tipsView != null) {
            tipsView.setText(tipsMsg);
        }
    }

    public void display() {
        this.dialog.show();
    }
}
