/*
 * Plain holder for the dialog settings that the Builder collects and BnDialog reads. The
 * constructor sets the non-zero defaults: cancelable, centered, and an empty listener map ready
 * for put calls. Every other field starts at zero, null or false, where a themeId of 0 selects the
 * default theme and a dismissDelay of 0 turns off the timed dismiss.
 */
package com.pririfen.seller.util.templibrary.Window.bndialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

public class BnDialogParams {
    protected Context context;
    protected int themeId;
    protected int gravity;
    protected boolean cancelAble;
    protected int layoutId;
    protected View contentView;
    protected DialogInterface.OnCancelListener onCancelListener;
    protected DialogInterface.OnDismissListener onDismissListener;
    protected SparseArray<OnBnDialogViewClickListener> listenerArray;
    protected boolean canceledOnTouchOutside;
    protected int cancelId;
    protected long dismissDelay;
    protected OnBackPressListener onBackPressListener;

    public BnDialogParams() {
        this.cancelAble = true;
        this.listenerArray = new SparseArray<>();
        this.gravity = Gravity.CENTER;
    }

    public interface OnBackPressListener {
        void onBackPress();
    }
}
