/*
 * Shows short, centered toasts from one custom layout, reusing a single Toast through a singleton
 * created on first use. The Toast is held weakly, so once it is collected the next call inflates a
 * new one. While it lives, later calls only change its text and show it again.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pririfen.seller.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Util-ToastCommom
 */
public class ToastCommom {
    private static ToastCommom toastCommom;

    private ToastCommom() {

    }

    /**
     * The weak hold keeps the singleton from pinning the Toast; getToast returns null before the
     * first show or after collection.
     */
    private Reference<Toast> toastReference;

    private Toast getToast() {
        return toastReference == null ? null : toastReference.get();
    }

    private void setToast(Toast toast) {
        toastReference = new WeakReference<Toast>(toast);
    }

    public static ToastCommom createToastConfig() {
        if (toastCommom == null) {
            toastCommom = new ToastCommom();
        }
        return toastCommom;
    }

    public void ToastShow(@NonNull Context context, int strId) {
        ToastShow(context, null, context.getString(strId));
    }

    public void ToastShow(Context context, String text) {
        ToastShow(context, null, text);
    }

    public void ToastShow(Context context, ViewGroup viewGroup, String text) {
        // The application context is used for inflation and for the Toast, so no activity is held;
        // a null context throws here.
        context = context.getApplicationContext();
        Toast toast = getToast();
        if (toast != null) {
            // Relies on the cached view being the inflated toast_xml layout that contains
            // R.id.text.
            TextView textView = toast.getView().findViewById(R.id.text);
            textView.setText(text);
            // Duration 0 is Toast.LENGTH_SHORT.
            toast.setDuration(0);
            toast.show();
        } else if (context != null) {//第一次加载，先去拿context
            // A non-null viewGroup makes inflate attach the layout to it and return that group,
            // which is then searched for R.id.text.
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_xml, viewGroup);
            TextView textView = toastRoot.findViewById(R.id.text);
            textView.setText(text);
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(0);
            toast.setView(toastRoot);
            toast.show();
            setToast(toast);
        }
    }
}
