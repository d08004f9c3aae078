/*
 * Wraps a cancelable, centred loading dialog whose content is a SimpleLoadingLayout. The
 * constructor inflates the layout and builds the dialog once. show makes the layout visible, shows
 * the dialog and starts the loading; dismiss forwards to the dialog. When the dialog is dismissed,
 * its listener stops the loading and clears every field, so a wrapper can only be shown until its
 * first dismissal. Cancel events from the dialog are passed to the registered CancelCallback, with
 * this wrapper as the argument.
 */
package com.pririfen.seller.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.templibrary.Window.SimpleLoadingLayout;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;

public class LoadingDialogWrapper {
    private Context context;
    private Dialog dialog;
    private Object holder;
    private CancelCallback cancelCallback;
    private SimpleLoadingLayout loadingLayout;

    public LoadingDialogWrapper(Context context) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (null != loadingLayout) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        loadingLayout = (SimpleLoadingLayout) LayoutInflater.from(context).inflate(R.layout.loading_default, null);
        ConfigDialog.Builder builder = new ConfigDialog.Builder();
        builder.context(context);
        builder.theme(R.style.StrongLoadingDialog);
        builder.cancelable(true);
        builder.dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (DVDDebugToggle.DEBUGD) Log.i("WeakLoadingDialog", "onDismiss: ");
                // Nulling the fields drops the references to the context, layout and callback.
                // After this, show and dismiss both do nothing because dialog is null, so a new
                // wrapper must be built to show loading again.
                if (null != loadingLayout) {
                    loadingLayout.stopLoading();
                    LoadingDialogWrapper.this.dialog = null;
                    LoadingDialogWrapper.this.loadingLayout = null;
                    LoadingDialogWrapper.this.context = null;
                    LoadingDialogWrapper.this.holder = null;
                    LoadingDialogWrapper.this.cancelCallback = null;
                }
            }
        });
        builder.canceledOnTouchOutside(true);
        builder.gravity(Gravity.CENTER);
        builder.view(loadingLayout);
        builder.cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (DVDDebugToggle.DEBUGD) Log.i("WeakLoadingDialog", "onCancel: ");
                // The callback is optional and is registered through setCancelCallback; without
                // one, a cancel is only logged here.
                if (null != cancelCallback) {
                    cancelCallback.onLoadingCancelled(LoadingDialogWrapper.this);
                }
            }
        });
        dialog = builder.build();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        // Both fields are null after the first dismissal, so showing a dismissed wrapper is
        // silently skipped rather than touching released objects.
        if (null != dialog && null != loadingLayout) {
            loadingLayout.setVisibility(View.VISIBLE);
            dialog.show();
            loadingLayout.startLoading();
        }
    }


    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public interface CancelCallback {
        void onLoadingCancelled(LoadingDialogWrapper dialog);
    }
}
