/*
 * One-use wrapper around a BnDialog that shows the loading_default SimpleLoadingLayout. showDialog
 * shows the content at once, while showDialogDelayed shows the dialog with its content invisible
 * and a Handler reveals the content 250 ms later. Cancelling forwards to the OnCancelListener with
 * this wrapper. Dismissing stops the loading animation and drops every reference, after which
 * showDialog and showDialogDelayed do nothing and isDialogShowing returns false.
 */
package com.pririfen.seller.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.templibrary.Window.SimpleLoadingLayout;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;

/**
 * 弱提示性的加载框
 */

public class WeakLoadingDialog {
    public static final String TAG = "WeakLoadingDialog";
    public static final int SHOW_DIALOG = 1;

    /**
     * A Handler built without arguments uses the creating thread's Looper and throws if that
     * thread has none; the delayed reveal runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    // Covers a dismissal within the 250 ms delay, after which mContentView has
                    // already been cleared.
                    if (mContentView != null) {
                        mContentView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 要绑定的对象
     */
    @Nullable
    private Object mTag;
    @Nullable
    private Context mContext;
    /**
     * 内容
     */
    private
    @Nullable
    SimpleLoadingLayout mContentView;

    private
    @Nullable
    Dialog mDialog;
    private OnCancelListener mOnCancelListener;

    /**
     * 弱提示Dialog
     *
     * @param context 上下文
     */
    public WeakLoadingDialog(Context context) {
        mContext = context;
        mContentView = (SimpleLoadingLayout) LayoutInflater.from(context).inflate(R.layout.loading_default, null);
        mDialog = new BnDialog.Builder().bindContext(context)
                .setThemeId(R.style.StrongLoadingDialog)
                .setCancelable(true)
                .bindOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (DVDDebugToggle.DEBUGD) {
                            Log.i(TAG, "onDismiss: ");
                        }
                        // The null check makes a repeated dismiss callback do nothing.
                        if (mContentView != null) {
                            mContentView.stopLoading();
                            mContentView = null;
                            mDialog = null;
                            mContext = null;
                            mTag = null;
                            mOnCancelListener = null;
                        }
                    }
                })
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.CENTER)
                .bindContentView(mContentView)
                .bindOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (DVDDebugToggle.DEBUGD) {
                            Log.i(TAG, "onCancel: ");
                        }
                        // Android runs the cancel listener before dismissal, so mOnCancelListener
                        // is still set here.
                        if (mOnCancelListener != null) {
                            mOnCancelListener.onCancel(WeakLoadingDialog.this);
                        }
                    }
                })
                .create();

    }


    public void setOnCancelListener(OnCancelListener listener) {
        this.mOnCancelListener = listener;
    }

    public void setTag(@Nullable Object tag) {
        this.mTag = tag;
    }

    @Nullable
    public Object getTag() {
        return mTag;
    }

    @Nullable
    public Context getContext() {
        return mContext;
    }

    public void showDialog() {
        if (mDialog == null || mContentView == null) {
            return;
        }
        // Visibility is reset because an earlier showDialogDelayed may have left the content
        // INVISIBLE.
        mContentView.setVisibility(View.VISIBLE);
        mDialog.show();
        mContentView.startLoading();
    }

    public void showDialogDelayed() {
        if (mDialog == null || mContentView == null) {
            return;
        }
        mContentView.setVisibility(View.INVISIBLE);
        mDialog.show();
        mContentView.startLoading();
        // The message is never removed, so each call queues its own reveal; each reveal only sets
        // visibility.
        mHandler.sendEmptyMessageDelayed(SHOW_DIALOG, 250);
    }

    /**
     * After the first dismissal mDialog is null, so later calls do nothing.
     */
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 模仿原生的Dialog
     */
    public interface OnCancelListener {
        /**
         * 取消
         *
         * @param dialog 当前的dialog
         */
        void onCancel(WeakLoadingDialog dialog);
    }
}
