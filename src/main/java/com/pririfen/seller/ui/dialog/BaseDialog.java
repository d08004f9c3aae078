/*
 * Base dialog that removes the title, makes the window background transparent, dims what lies
 * behind, and logs lifecycle steps under the subclass's simple name. It also guards show and
 * dismiss against an Activity that is finishing. Both constructors run the same window setup
 * before any subclass sets content. dismiss() is routed through superDismiss(), so every dismissal
 * passes the same guard. While either lock flag is true, touches and back presses are swallowed.
 */
package com.pririfen.seller.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

    /**
     * The Context given at construction; show() and superDismiss() check whether it is an Activity
     * that is finishing.
     */
    protected Context context;
    /**
     * Log tag taken from the runtime subclass, so a ConfirmDialog subclass logs under its own
     * class name.
     */
    protected String tag;

    private boolean backLocked;

    private boolean touchLocked;

    public BaseDialog(Context context) {
        super(context);
        // Runs before any content is set, because requestWindowFeature must come before
        // setContentView, which subclasses call later in onCreate.
        initWindow();
        this.context = context;
        tag = this.getClass().getSimpleName();
        Log.d(tag, "constructor");
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow();
        this.context = context;
        tag = this.getClass().getSimpleName();
        Log.d(tag, "constructor");
    }

    private void initWindow() {
        // 去除dialog的默认title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置dialog window背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置dialog的默认状态为 背景变暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 设置背景变暗
     *
     * @param dimBehind true 表示变暗；false 表示不变暗
     * @return 返回BaseDialog对象
     */
    public BaseDialog setDimBehind(boolean dimBehind) {
        if (dimBehind) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return this;
    }

    @Override
    public void dismiss() {
        superDismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While either lock is set, every touch is consumed here and never reaches Dialog's own
        // handling or the dialog's views.
        if (backLocked || touchLocked) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Does nothing, so subclasses that call super.onCreate get no content from here and must set
     * their own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // Back presses are dropped while locked; otherwise the default path runs, which still
        // respects setCancelable.
        if (backLocked || touchLocked) {

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(tag, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(tag, "onStop");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(tag, "onDetachedFromWindow");
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    /**
     * 设置宽满屏
     */
    public void setFullS() {
        //去掉decorView的Padding
        Window window = getWindow();
        // Zeroing the decor padding lets the MATCH_PARENT width reach the screen edges instead of
        // stopping at whatever padding the decor view carries.
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置窗口宽度为充满全屏
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
        wlp.horizontalMargin = 0;
        window.setAttributes(wlp);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void show() {
        try {
            // Showing is skipped when the owning Activity is finishing, and any exception from
            // super.show() is printed rather than thrown, so the caller gets no signal that the
            // dialog did not appear.
            if (context instanceof Activity) {
                Activity a = (Activity) context;
                if (a != null && !a.isFinishing()) {
                    super.show();
                }
            } else {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same Activity guard as show(); a dialog whose Activity is finishing is left as it
     * is, and dismiss exceptions are silently dropped.
     */
    public void superDismiss() {
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            if (a != null && !a.isFinishing()) {
                try {
                    super.dismiss();
                } catch (Exception e) {
                }
            }
        } else {
            try {
                super.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
