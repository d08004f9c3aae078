/*
 * Holds every setting ConfigDialog reads, with defaults: cancelable true, centered gravity, theme
 * 0 meaning the default style, no auto-dismiss.
 */
package com.pririfen.seller.util.templibrary.Window.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

public class DialogParams {
    protected Context context;
    protected View view;
    protected int layoutId;
    protected int dismissViewId; // 删除取消消失的id
    protected BackPressListener backPressListener; // 按后退的监听
    protected DialogInterface.OnCancelListener cancelListener;
    protected DialogInterface.OnDismissListener dismissListener;
    protected boolean cancelable = true;
    protected boolean canceledOnTouchOutside; // 点击外部是否消失
    protected long showDelay; // 展现的时间。
    protected int theme;
    /**
     * Keyed by view id; created up front so the Builder can add to it without a null check.
     */
    protected SparseArray<OnViewClickListener> clickListeners = new SparseArray<>();
    protected int gravity = Gravity.CENTER;

    public interface BackPressListener {
        void onBackPressed(); // 按下返回键
    }
}
