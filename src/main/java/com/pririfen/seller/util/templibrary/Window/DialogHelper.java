/*
 * Static factories that set up ConfigDialog builders, all but createBottomDialog with a context, a
 * content view or layout, and a click listener. Every factory uses the bottom-dialog theme. The
 * confirm dialogs inflate a shared layout with a title, content text and two buttons, fill in the
 * texts, and hide the parts that are empty. They then wire cancel_tv and confirm_tv to a listener
 * that routes each click to a DialogCallback. Methods that return a builder leave room for more
 * settings before build, while the layout and legacy variants build at once.
 */
package com.pririfen.seller.util.templibrary.Window;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.seller.util.templibrary.Window.dialog.OnViewClickListener;

public class DialogHelper {
    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    public static ConfigDialog.Builder createConfirmDialog(Context context, String title, String content, String cancel, String confirm, final DialogCallback callback) {
        View view = inflateDialogView(context, title, content, cancel, confirm);
        // The lambda returns true for both buttons. With a null callback it returns before
        // routing, so clicks reach no callback.
        ConfigDialog.Builder builder = createDialogWithView(context, view, view1 -> {
            if (callback == null) return true;
            switch (view1.getId()) {
                case R.id.confirm_tv:
                    callback.onConfirm();
                    break;
                case R.id.cancel_tv:
                    callback.onCancel();
                    break;
            }
            return true;
        }, R.id.cancel_tv, R.id.confirm_tv);
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        return builder;
    }

    /**
     * Sets only the theme and cancel flags; no context, view or layout is given here.
     */
    public static ConfigDialog.Builder createBottomDialog() {
        ConfigDialog.Builder builder = new ConfigDialog.Builder();
        builder.theme(R.style.BnDialog_DefaultDialog_BottomDialog);
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        return builder;
    }

    /**
     * The ids name the views whose clicks go to the listener; they must exist in the given view.
     */
    public static ConfigDialog.Builder createDialogWithView(Context context, View view, OnViewClickListener listener, int... ids) {
        ConfigDialog.Builder builder = new ConfigDialog.Builder();
        builder.context(context);
        builder.view(view);
        builder.setClickListener(listener, ids);
        builder.theme(R.style.BnDialog_DefaultDialog_BottomDialog);
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        return builder;
    }

    /**
     * Same settings as createDialogWithView but takes a layout resource instead of an inflated
     * view, and returns the built dialog.
     */
    public static ConfigDialog createDialogWithLayout(Context context, int layoutId, OnViewClickListener listener, int... ids) {
        ConfigDialog.Builder builder = new ConfigDialog.Builder();
        builder.context(context);
        builder.layoutId(layoutId);
        builder.setClickListener(listener, ids);
        builder.theme(R.style.BnDialog_DefaultDialog_BottomDialog);
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        return builder.build();
    }


    /**
     * 创建简单的选择对话框
     */
    public static ConfigDialog createConfirmDialogWithCallback(Context context, String mTitle, String mContent, String mLeftContent, String mRightContent, DialogCallback callback) {
        // Routes clicks the same way as createConfirmDialog, but goes through createLegacyDialog,
        // so the dialog is built at once and cannot be cancelled.
        return createLegacyDialog(context, mTitle, mContent, mLeftContent, mRightContent, view -> {
            if (callback == null) return true;
            switch (view.getId()) {
                case R.id.confirm_tv:
                    callback.onConfirm();
                    break;
                case R.id.cancel_tv:
                    callback.onCancel();
                    break;
            }
            return true;
        });
    }

    /**
     * 创建不可取消的对话框
     */
    @Deprecated
    public static ConfigDialog createLegacyDialog(Context mContext, String mTitle, String mContent, String mLeftContent, String mRightContent, OnViewClickListener listener) {
        View dialogView = inflateDialogView(mContext, mTitle, mContent, mLeftContent, mRightContent);
        ConfigDialog.Builder builder = createDialogWithView(mContext, dialogView, listener, R.id.cancel_tv, R.id.confirm_tv);
        // createDialogWithView set both flags to true; these calls come after it so the legacy
        // dialog ends up with both false.
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        return builder.build();
    }

    private static View inflateDialogView(Context mContext, String mTitle, String mContent, String mLeftContent, String mRightContent) {
        // Inflated with a null parent, since the dialog, not a view hierarchy, will host it.
        View dialogView = View.inflate(mContext, R.layout.layout_dialog_default, null);
        TextView titleTv = dialogView.findViewById(R.id.title_tv);
        TextView contentTv = dialogView.findViewById(R.id.content_tv);
        TextView cancelTv = dialogView.findViewById(R.id.cancel_tv);
        TextView confirmTv = dialogView.findViewById(R.id.confirm_tv);
        View centerLine = dialogView.findViewById(R.id.line_buttons_center);

        titleTv.setText(mTitle);
        contentTv.setText(mContent);
        cancelTv.setText(mLeftContent);
        confirmTv.setText(mRightContent);


        if (TextUtils.isEmpty(mTitle)) {
            titleTv.setVisibility(View.GONE);
        }
        // Without content text, only the title remains, so its colour is changed as well as hiding
        // the content view.
        if (TextUtils.isEmpty(mContent)) {
            titleTv.setTextColor(0xFF030303);
            contentTv.setVisibility(View.GONE);
        }
        // Losing either button also hides the centre divider, so with only confirm text given the
        // dialog shows one button and no divider.
        if (TextUtils.isEmpty(mLeftContent)) {
            cancelTv.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mRightContent)) {
            confirmTv.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
        }
        return dialogView;
    }
}
