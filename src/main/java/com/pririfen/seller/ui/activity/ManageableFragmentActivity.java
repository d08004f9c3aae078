/*
 * Base fragment activity that forces portrait orientation, tracks whether it is in the foreground
 * and reports resume and pause to the analytics agent. It forwards destroy, pause, restart, resume
 * and stop to components registered with addComponent, each after the framework callback returns.
 * Two helpers adjust the status bar for subclasses. setTransparentStatusBar makes it translucent
 * and removes the space reserved for it at the top of the content. setStatusBarTheme picks light
 * or dark status bar icons, with a separate path per ROM type reported by StatusBarUtil.
 */
package com.pririfen.seller.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pririfen.common.dvdutils.activityManager.LifecycleComponent;
import com.pririfen.common.dvdutils.activityManager.LifecycleDispatcher;
import com.pririfen.seller.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ManageableFragmentActivity extends FragmentActivity {
    /**
     * Registered components get no create or start callbacks from this class, only the five
     * forwarded below.
     */
    private LifecycleDispatcher componentManager = new LifecycleDispatcher();
    /**
     * Starts true, so isFront reports true from creation until the first onPause; cleared in
     * onPause and set again in onResume.
     */
    private boolean foreground = true;

    /**
     * 注册随页面生命周期回调的组件
     * @param lifecycleComponent
     */
    public void addComponent(LifecycleComponent lifecycleComponent) {
        componentManager.addComponent(lifecycleComponent);
    }

    /**
     * 设置状态栏字体颜色（状态栏透明界面使用），按MIUI、Flyme、EMUI及其他系统分别处理
     * @param dark 是否使用深色字体
     */
    protected void setStatusBarTheme(boolean dark){
        // Nothing runs below API 21. Any reflection failure jumps to the catch, which prints the
        // trace and skips the remaining steps while keeping any flags already applied.
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if(sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                String romTag = StatusBarUtil.getRomType();
                // On API 24 and above, the DecorView's private semi-transparent status bar colour
                // field is set to transparent through reflection.
                if(sdkInt >= Build.VERSION_CODES.N) {//去掉DecorView默认的半透明状态栏底色
                    Class<?> windowClass = Class.forName("com.android.internal.policy.DecorView");
                    Field field = windowClass.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(window.getDecorView(), Color.TRANSPARENT);
                }
                if("sys_miui".equals(romTag)){
                    // The dark branch replaces all system UI visibility flags with the
                    // light-status-bar flag alone, while the light branch clears only that bit and
                    // keeps the others.
                    if (dark){
                        // 由窗口绘制状态栏背景
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        // 取消状态栏透明
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        // 状态栏使用深色图标
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }else {
                        int visibility = window.getDecorView().getSystemUiVisibility();
                        visibility = visibility & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        window.getDecorView().setSystemUiVisibility(visibility);
                    }

                    //设置状态栏文字颜色
                    Class<?> clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    // MIUI's extra flag is applied as setExtraFlags(value, mask) with the
                    // dark-mode flag as the mask, so only that bit is set for dark icons and
                    // cleared otherwise.
                    Field field = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    int darkmode = field.getInt(clazz);
                    Method method = window.getClass().getMethod("setExtraFlags", int.class, int.class);
                    method.invoke(window,dark?darkmode:0,darkmode);

                    //使得原先被状态栏占据的高度Padding给contentview，防止界面内容在statusbar下面
                    ViewGroup contentGroup = findViewById(android.R.id.content);
                    View childView = contentGroup.getChildAt(0);
                    if (childView != null) {
                        ViewCompat.setFitsSystemWindows(childView, false);
                    }
                    // From here the MIUI path repeats the steps of setTransparentStatusBar, so the
                    // translucent status flag ends up set for both dark and light.
                    int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int statusBarHeight = getResources().getDimensionPixelSize(identifier);
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    if (childView != null && childView.getLayoutParams() != null
                            && childView.getLayoutParams().height == statusBarHeight) {
                        //移除多余的fitsSystemWindows空间，以便其他组件可以填充到顶部
                        contentGroup.removeView(childView);
                        childView = contentGroup.getChildAt(0);
                    }
                    if(childView != null){
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childView.getLayoutParams();
                        if(layoutParams != null && layoutParams.topMargin >= statusBarHeight) {
                            layoutParams.topMargin -= statusBarHeight;
                            childView.setLayoutParams(layoutParams);
                        }
                    }
                }else if("sys_flyme".equals(romTag)){
                    // Flyme keeps its flag in the hidden meizuFlags field of the window
                    // attributes. The dark-icon bit is ORed in or masked out, and setAttributes
                    // must be called for the change to reach the window.
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    Field field = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field field1 = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    field.setAccessible(true);
                    field1.setAccessible(true);
                    int flag = field.getInt(null);
                    int value = field1.getInt(layoutParams);
                    if (dark){
                        field1.setInt(layoutParams, value | flag);
                    }else {
                        field1.setInt(layoutParams, value&(~flag));
                    }
                    window.setAttributes(layoutParams);
                }else if("sys_emui".equals(romTag)){
                    // EMUI on API 23 and above uses the light-status-bar flag with a transparent,
                    // window-drawn bar for dark icons. Light icons, and any API below 23, keep
                    // only the full-screen layout flag.
                    if(Build.VERSION.SDK_INT>=23){
                        if (dark){
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(Color.TRANSPARENT);
                        }else {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }else if(dark){
                    // On other ROMs dark icons are requested only on API 23 and above; below that
                    // the dark case changes nothing.
                    if(Build.VERSION.SDK_INT>=23){
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }else {
                    // Setting only the layout flag also drops any light-status-bar bit set
                    // earlier, which gives light icons.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 当前页面是否处于前台显示
     * @return
     */
    public boolean isFront() {
        return foreground;
    }

    /**
     * 设置状态栏透明，并去掉内容区顶部为状态栏预留的空间
     */
    protected void setTransparentStatusBar() {
        // Runs only on API 21 and above; any exception, including a failed cast of the child's
        // layout params, is printed and stops the remaining steps.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                //5.0及以上版本状态栏透明
                Window window = getWindow();
                //使得原先被状态栏占据的高度Padding给contentview，防止界面内容在statusbar下面
                ViewGroup contentGroup = findViewById(android.R.id.content);
                // Works on the first child of the content frame, normally the root of the layout
                // given to setContentView, so this must be called after setContentView; with no
                // child, the child steps are skipped.
                View childView = contentGroup.getChildAt(0);
                if (childView != null) {
                    ViewCompat.setFitsSystemWindows(childView, false);
                }
                // status_bar_height is read from the platform's dimen resources, in pixels.
                int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = getResources().getDimensionPixelSize(identifier);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // A first child exactly as tall as the status bar is treated as a spacer and
                // removed, and the next child takes its place; a height that differs even by one
                // pixel keeps it.
                if (childView != null && childView.getLayoutParams() != null
                        && childView.getLayoutParams().height == statusBarHeight) {
                    //移除多余的fitsSystemWindows空间，以便其他组件可以填充到顶部
                    contentGroup.removeView(childView);
                    childView = contentGroup.getChildAt(0);

                }
                if (childView != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childView.getLayoutParams();
                    // The top margin shrinks by the status bar height only when it is at least
                    // that large, e.g. with a 72 px bar a 100 px margin becomes 28 px and a 50 px
                    // margin is left alone.
                    if (layoutParams != null && layoutParams.topMargin >= statusBarHeight) {
                        layoutParams.topMargin -= statusBarHeight;
                        childView.setLayoutParams(layoutParams);
                    }
                }

            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    protected void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so it is in place before subclasses
        // inflate their layouts.
        setPortrait();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        componentManager.dispatchOnDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
        MobclickAgent.onPause(this);
        componentManager.dispatchOnPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        componentManager.dispatchOnRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        MobclickAgent.onResume(this);
        componentManager.dispatchOnResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        componentManager.dispatchOnStop();
    }
}
