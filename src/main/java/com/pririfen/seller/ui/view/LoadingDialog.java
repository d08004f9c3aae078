/*
 * Wraps a SimpleLoadingLayout in a dialog tied to the Activity it was built with. show,
 * showDelayed and cancel act only while that Activity exists and is not finishing, and dismiss
 * needs only a non-null Activity. When these checks fail, each method sends an error report
 * through MobclickAgent instead. showDelayed opens the dialog with its content invisible and
 * reveals it through a Handler message after 250 ms; dismiss and cancel drop that pending message.
 */
package com.pririfen.seller.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.util.templibrary.Window.SimpleLoadingLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * loading dialog
 */
public class LoadingDialog extends Dialog {

    private final Activity activity;
    private SimpleLoadingLayout loadingLayout;

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        // A non-Activity context leaves activity null, which turns every later show, dismiss or
        // cancel into a reported no-op.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }

        initLayout(context);

    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // This constructor casts unconditionally, so a non-Activity context throws
        // ClassCastException here.
        activity = (Activity) context;
        initLayout(context);
    }


    private void initLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        loadingLayout = (SimpleLoadingLayout) inflater.inflate(R.layout.view_loading, null);

        setContentView(loadingLayout);
    }


    @Override
    public void show() {
        if (activity != null && !activity.isFinishing()) {
            super.show();
            loadingLayout.startLoading();
        } else {
            boolean actIsNull = activity == null;
            boolean actIsFinishing = activity != null && activity.isFinishing();
            Exception e = new Exception("hand dialog at the wrong time[nullAct=" + actIsNull
                    + ",finishAct=" + actIsFinishing + "]");
            MobclickAgent.reportError(EssentialManager.getContext(), e);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so the
     * dialog must be built on a thread that has one, normally the main thread. Message 1 is the
     * delayed reveal.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    public void showDialogDelayed() {
        showDelayed();
    }

    public void showDelayed() {
        if (activity != null && !activity.isFinishing()) {
            loadingLayout.setVisibility(View.INVISIBLE);
            show();
            // Removing any queued message 1 first means repeated calls restart the 250 ms wait
            // instead of queueing several reveals. A load dismissed before then is never made
            // visible.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 250);
        } else {
            boolean actIsNull = activity == null;
            boolean actIsFinishing = activity != null && activity.isFinishing();
            Exception e = new Exception("hand dialog at the wrong time[nullAct=" + actIsNull
                    + ",finishAct=" + actIsFinishing + "]");
            MobclickAgent.reportError(EssentialManager.getContext(), e);
        }
    }

    @Override
    public void dismiss() {
        // When the activity is gone nothing is dismissed; the call is only reported.
        if (activity != null) {
            // Any exception from super.dismiss is swallowed, so the pending reveal below is still
            // removed.
            try {
                if (isShowing()) {
                    super.dismiss();
                }
            } catch (Exception e) {
            }
            handler.removeMessages(1);
        } else {
            boolean actIsNull = activity == null;
            boolean actIsFinishing = activity != null && activity.isFinishing();
            Exception e = new Exception("hand dialog at the wrong time[nullAct=" + actIsNull
                    + ",finishAct=" + actIsFinishing + "]");
            MobclickAgent.reportError(EssentialManager.getContext(), e);
        }
    }

    @Override
    public void cancel() {
        if (activity != null && !activity.isFinishing()) {
            if (isShowing()) {
                super.cancel();
            }
            handler.removeMessages(1);
        } else {
            boolean actIsNull = activity == null;
            boolean actIsFinishing = activity != null && activity.isFinishing();
            Exception e = new Exception("hand dialog at the wrong time[nullAct=" + actIsNull
                    + ",finishAct=" + actIsFinishing + "]");
            MobclickAgent.reportError(EssentialManager.getContext(), e);
        }
    }
}
