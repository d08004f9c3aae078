/*
 * Builds a dialog from a DialogParams object that a Builder fills in with fluent setters. build()
 * creates the dialog and applies theme, touch-outside cancelling and window gravity at once; the
 * content view, click handlers, listeners and cancelable flag are applied later in onCreate. The
 * Builder and the dialog share the same params instance, so setters called after build() but
 * before the dialog is first shown still take effect for the fields read in onCreate.
 */
package com.pririfen.seller.util.templibrary.Window.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;

import com.pririfen.seller.R;

public class ConfigDialog extends Dialog {

    DialogParams params;
    /**
     * Main-thread handler created in the constructor; show() posts the timed auto-dismiss on it.
     */
    public Handler handler;

    public ConfigDialog(Context context, DialogParams params) {
        this(context, R.style.BnDialog_dialog, params);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the optional listener is told.
        super.onBackPressed();
        if (params != null && params.backPressListener != null) {
            params.backPressListener.onBackPressed();
        }
    }

    public ConfigDialog(Context context, int theme, DialogParams params) {
        super(context, theme);
        this.params = params;
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A supplied view wins over layoutId.
        if (params.view != null) {
            setContentView(params.view);
        } else {
            setContentView(params.layoutId);
        }

        SparseArray<OnViewClickListener> clickListeners = params.clickListeners;
        if (clickListeners != null) {
            for (int i = 0; i < clickListeners.size(); i++) {
                final int viewId = clickListeners.keyAt(i);
                final OnViewClickListener listener = clickListeners.get(viewId);
                // Each registered id must exist in the content view. The listener's return value
                // decides whether the dialog is cancelled, which also fires the cancel listener.
                findViewById(viewId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener.onClick(v)) cancel();
                    }
                });
            }
        }

        // When no view matches dismissViewId, no close handler is attached.
        View dismissView = findViewById(params.dismissViewId);
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
        setOnCancelListener(params.cancelListener);
        setOnDismissListener(params.dismissListener);
        setCancelable(params.cancelable);
    }

    @Override
    public void show() {
        super.show();
        // showDelay is in milliseconds; for example 2000 dismisses the dialog two seconds after it
        // appears, while 0 keeps it open.
        if (params.showDelay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, params.showDelay);
        }
    }

    public static class Builder {

        DialogParams params;

        public Builder() {
            this.params = new DialogParams();
        }

        public Builder view(View view) {
            params.view = view;
            return this;
        }

        public Builder context(Context context) {
            params.context = context;
            return this;
        }

        public Builder layoutId(int layoutId) {
            params.layoutId = layoutId;
            return this;
        }

        public Builder cancelListener(OnCancelListener listener) {
            params.cancelListener = listener;
            return this;
        }

        public Builder setClickListener(OnViewClickListener listener, int... ids) {
            for (int id : ids) {
                // One listener can serve several ids; a repeated id replaces the earlier listener.
                params.clickListeners.put(id, listener);
            }
            return this;
        }

        public Builder dismissListener(OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        public ConfigDialog build() {
            ConfigDialog dialog;
            // Theme 0 means none was set, so the default dialog style is used.
            if (params.theme == 0) {
                dialog = new ConfigDialog(params.context, params);
            } else {
                dialog = new ConfigDialog(params.context, params.theme, params);
            }
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);

            // Gravity defaults to CENTER from DialogParams and is applied to the window before the
            // dialog is shown.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(this.params.gravity);
            }
            return dialog;
        }

        public Builder cancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.params.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder gravity(int gravity) {
            this.params.gravity = gravity;
            return this;
        }

        public Builder theme(int theme) {
            this.params.theme = theme;
            return this;
        }
    }


}
