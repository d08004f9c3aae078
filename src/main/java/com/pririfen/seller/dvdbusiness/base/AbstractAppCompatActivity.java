/*
 * Base activity that runs a subclass's setup in a fixed order and gives it a shared loading dialog
 * and toast helpers. onCreate passes any Intent extras to handleExtras, checks and sets the layout
 * from getContentLayoutId, binds ButterKnife views, creates the loading dialog and then calls
 * initViews. showDialog and dismissDialog share lastShowTime so the dialog stays up for about a
 * second even when work finishes quickly.
 */
package com.pririfen.seller.dvdbusiness.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.pririfen.seller.ui.view.LoadingDialog;

public abstract class AbstractAppCompatActivity extends AppCompatActivity {

    /** 上下文引用 */
    protected Context context = null;


    protected LoadingDialog loadingDialog;
    /**
     * Time in milliseconds when the dialog was last shown; zero until showDialog first shows it.
     */
    private long lastShowTime = 0;
    private Handler handler = new Handler();

    /**
     * 关闭加载界面
     */
    public void dismissDialog() {
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - lastShowTime;

        // If the dialog was shown less than 1000 ms ago, the dismiss is delayed so it stays up
        // about one second in total: shown at t=0 and dismissed at t=300, the dismiss runs 700 ms
        // later.
        if (delta < 1000) {
            lastShowTime = System.currentTimeMillis();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed run skips the dismiss once the activity is finishing, since it
                    // may fire after the window is going away.
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        loadingDialog.dismiss();
                    }
                }
            }, 1000 - delta);
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 加载的contentView布局
     */
    @LayoutRes
    protected abstract int getContentLayoutId();

    protected abstract void initViews();

    /**
     * 初始化Intent携带的extras
     *
     * @param extras extras
     */
    protected abstract void handleExtras(Bundle extras);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Resources resources = getResources();
        String name = getClass().getSimpleName();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            // Extras are handled before the layout is set, so handleExtras must not touch views.
            handleExtras(bundle);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Zero cannot name a layout resource, so a subclass that returns it fails here before any
        // view is built.
        if (0 == getContentLayoutId()) {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }

        setContentView(getContentLayoutId());

        // Binding must follow setContentView so the annotated views exist.
        ButterKnife.bind(this);

        // The dialog exists only from here on, so showDialog and dismissDialog need onCreate to
        // have run.
        loadingDialog = new LoadingDialog(AbstractAppCompatActivity.this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * 显示加载界面
     */
    public void showDialog() {
        if (!loadingDialog.isShowing()) {
            lastShowTime = System.currentTimeMillis();
            loadingDialog.show();
        }
    }

    /**
     * 调用系统Toast显示提示信息
     *
     * @param msg 要提示的信息
     */
    public void showToast(final String msg) {
        if(TextUtils.isEmpty(msg)) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 调用系统Toast显示提示信息
     *
     * @param resId 提示信息资源ID
     */
    public void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

}
