/*
 * A Dialog configured entirely from a BnDialogParams that its nested Builder fills and hands over
 * at create. The Builder picks the theme and applies the outside-touch setting and gravity to the
 * window. onCreate then sets the content, wires click handlers from the params, and attaches the
 * cancel listener, dismiss listener and cancelable setting. show adds an optional timed dismiss
 * through a Handler, and back presses are forwarded to an optional listener.
 */
package com.pririfen.seller.util.templibrary.Window.bndialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;

import com.pririfen.seller.R;

/**
 * 自定义Dialog，可以说是传参式Dialog
 */

public class BnDialog extends Dialog {
    /**
     * Shared by reference with the Builder that created this dialog; onCreate, show and
     * onBackPressed all read it.
     */
    BnDialogParams params;
    public Handler mHandler;
    private Runnable mDismissRunnable;

    public BnDialog(Context context, BnDialogParams params) {
        this(context, R.style.BnDialog_dialog, params);
    }

    public BnDialog(Context context, int themeResId, BnDialogParams params) {
        super(context, themeResId);
        this.params = params;
        // Created on the constructing thread and bound to its Looper, so the timed dismiss runs on
        // that thread.
        mHandler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bound content view takes precedence, and layoutId is used only when no view was bound.
        if (params.contentView != null) {
            setContentView(params.contentView);
        } else {
            setContentView(params.layoutId);
        }
        if (params.listenerArray != null) {
            final SparseArray<OnBnDialogViewClickListener> temp = params.listenerArray;
            for (int i = 0; i < temp.size(); i++) {
                int id = temp.keyAt(i);
                final OnBnDialogViewClickListener listener = temp.get(id);
                // Every id bound through the Builder must exist in the content view, because the
                // lookup result is used directly.
                findViewById(id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A true result means the click was handled, and cancel then calls the
                        // cancel listener and dismisses the dialog.
                        if (listener.onClick(v)) {
                            cancel();
                        }
                    }
                });
            }
        }
        // This is bound after the listener loop, so if cancelId is also in listenerArray this
        // handler replaces that listener and the click only cancels.
        View cancel = findViewById(params.cancelId);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }

        setOnCancelListener(params.onCancelListener);
        setOnDismissListener(params.onDismissListener);
        setCancelable(params.cancelAble);
    }

    @Override
    public void show() {
        super.show();
        // Each show posts its own timed dismiss and removes one still pending from an earlier
        // show.
        mHandler.removeCallbacks(mDismissRunnable);
        if (params.dismissDelay > 0) {
            mDismissRunnable = new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            };
            mHandler.postDelayed(mDismissRunnable, params.dismissDelay);
        }
    }

    @Override
    public void onBackPressed() {
        // super cancels only when the dialog is cancelable, but the back listener is called either
        // way.
        super.onBackPressed();
        if (params != null && params.onBackPressListener != null) {
            params.onBackPressListener.onBackPress();
        }
    }

    /**
     * Each Builder owns one params object, so calling create again gives a dialog that shares
     * those params with the first.
     */
    public static class Builder {
        BnDialogParams p;

        public Builder() {
            p = new BnDialogParams();
        }

        public Builder bindContext(Context context) {
            p.context = context;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancelable) {
            p.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder bindLayoutId(int layoutId) {
            p.layoutId = layoutId;
            return this;
        }

        public Builder bindContentView(View contentView) {
            p.contentView = contentView;
            return this;
        }

        /**
         * SparseArray put replaces any earlier listener for the same id, so the last binding wins.
         */
        public Builder bindOnClickListener(OnBnDialogViewClickListener listener, int... ids) {
            for (int id : ids) {
                p.listenerArray.put(id, listener);
            }
            return this;
        }

        public Builder bindOnClickListener(int id, OnBnDialogViewClickListener listener) {
            p.listenerArray.put(id, listener);
            return this;
        }

        public Builder bindCancelId(int id) {
            p.cancelId = id;
            return this;
        }

        public Builder bindOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            p.onCancelListener = onCancelListener;
            return this;
        }

        public Builder bindOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            p.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            p.cancelAble = cancelable;
            return this;
        }

        public Builder setDismissDelay(long delay) {
            p.dismissDelay = delay;
            return this;
        }
        
        public Builder setThemeId(int themeId) {
            p.themeId = themeId;
            return this;
        }

        public Builder setGravity(int gravity) {
            p.gravity = gravity;
            return this;
        }

        public Builder setOnBackPressListener(BnDialogParams.OnBackPressListener listener) {
            p.onBackPressListener = listener;
            return this;
        }

        public BnDialog create() {
            BnDialog dialog;
            // A themeId of 0, the unset value, falls back to the default BnDialog_dialog theme
            // through the two-argument constructor.
            if (p.themeId == 0) {
                dialog = new BnDialog(p.context, p);
            } else {
                dialog = new BnDialog(p.context, p.themeId, p);
            }
            dialog.setCanceledOnTouchOutside(p.canceledOnTouchOutside);
            // Gravity is applied to the window here; without a setGravity call it is
            // Gravity.CENTER from the params.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(p.gravity);
            }
            return dialog;
        }
    }
}
