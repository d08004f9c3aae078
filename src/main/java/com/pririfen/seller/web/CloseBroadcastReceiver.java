/*
 * Broadcast receiver that dispatches on the intent action. It can close the registering browser
 * activity, forward a JavaScript method name to a listener, or close the registering activity for
 * the login action. Intents without an action are ignored.
 */
package com.pririfen.seller.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloseBroadcastReceiver extends BroadcastReceiver {
    public static String actionThirdPartBrowser = "third_part_browser";
    public static String actionExecuteJsMethod = "execute_js_method";
    public static String actionCloseChooseLogin = "com.pririfen.seller.dvdbusiness.login.ChooseLoginIdentityActivity.close_choose_login_identity_activity";
    OnExecuteMethodListener listener;

    public void setListener(OnExecuteMethodListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (null == action) {
            return;
        }
        if (action.equals(CloseBroadcastReceiver.actionThirdPartBrowser)) {
            // The context here is the one the receiver was registered with, so only a registering
            // BrowserActivity or IndexDetailActivity is finished.
            if (context instanceof BrowserActivity) {
                ((BrowserActivity) context).finish();
            } else if (context instanceof IndexDetailActivity) {
                ((IndexDetailActivity) context).finish();
            }
        } else if (action.equals(CloseBroadcastReceiver.actionExecuteJsMethod)) {
            String jsMethod = intent.getStringExtra("jsMethod");
            // With no listener set, the method name is dropped.
            if (listener != null) {
                listener.onExecutMethod(jsMethod);
            }
        } else if (action.equals(CloseBroadcastReceiver.actionCloseChooseLogin)) {
            ((Activity) context).finish();
        }
    }

    public interface OnExecuteMethodListener {
        void onExecutMethod(String middleMethod);
    }
}
