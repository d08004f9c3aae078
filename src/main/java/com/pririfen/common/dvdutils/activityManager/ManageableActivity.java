/*
 * Forwards the activity's pause, stop, restart, resume and destroy steps to registered components
 * through a LifecycleDispatcher, each one after the matching super call. It also records whether
 * the activity is in the foreground and whether it was closed. It forces portrait orientation on
 * creation, and on destroy it removes a stored global layout listener.
 */
package com.pririfen.common.dvdutils.activityManager;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * <p>
 * 可注册生命周期组件的Activity，组件会收到此Activity的生命周期回调
 * </p>
 * @see LifecycleComponent
 */
public class ManageableActivity extends Activity {

    /**
     * 生命周期分发器
     */
    private LifecycleDispatcher dispatcher = new LifecycleDispatcher();
    /**
     * 标识activity是否在前台
     */
    private boolean front = true;
    /**
     * 标识Activity是否被close
     */
    private boolean closed;

    /**
     * 注册生命周期监听器
     */
    public void addComponent(LifecycleComponent component) {
        dispatcher.addComponent(component);
    }

    /** 手动开启全屏效果 支持版本： API >=19 */
    protected void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 强制竖屏 默认：强制竖屏 设置：onCreate时 */
    protected void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * 显示键盘
     * @param view 当前焦点
     */
    protected final void showKeyboard(View view) {
        InputMethodManager keyboard = null;
        try {
            // A failure from getSystemService or showSoftInput is logged instead of thrown.
            keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(view, 0);
        } catch (Exception e) {
            Log.e("ManageableActivity", "showSoftInput: ",e );
        }
    }

    @Override
    public void finish() {
        // Set before super.finish, so isClosed already reports true while finishing, and onClosed
        // runs only after the platform has been asked to finish.
        closed = true;
        super.finish();
        onClosed();
    }

    /** @return 活动是否关闭 */
    public boolean isClosed() {
        return closed;
    }

    public boolean isFront()  {
        return front;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation; a subclass can override setPortrait to allow other orientations.
        setPortrait();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispatcher.dispatchOnDestroy();
        if (rootView != null && layoutListener != null) {
            // removeOnGlobalLayoutListener exists only from API 16; below that the listener stays
            // registered, but both references are still dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            rootView = null;
            layoutListener = null;
        }
        // Also covers an activity destroyed without finish being called, so isClosed is true after
        // destruction either way.
        if (!closed) {
            closed = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // front starts true before the first resume and flips here and in onResume.
        front = false;
        dispatcher.dispatchOnPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dispatcher.dispatchOnRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        front = true;
        dispatcher.dispatchOnResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatcher.dispatchOnStop();
    }

    /**
     * 在finish时调用，子类可重写此方法做清理
     */
    protected void onClosed() {
    }

    /**
     * 全局布局监听所在的View，销毁时移除监听
     */
    private View rootView;

    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

}
