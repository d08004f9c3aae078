/*
 * Shrinks an activity's content view to the visible window height while the soft keyboard is open,
 * and restores its height when the keyboard closes. attach registers a global-layout listener on
 * the first child of the activity's content frame. On each layout pass, the visible height is
 * compared with the last one seen; when it differs, the view's layout height is reset and a new
 * layout is requested. onDestroy removes the listener, and the other lifecycle callbacks do
 * nothing.
 */
package com.pririfen.seller.livevideo;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.pririfen.common.dvdutils.activityManager.LifecycleComponent;

/**
 * 使用
 * attach(activity)方法来 添加视图监听者，当键盘弹出的时候对content重置高度
 * 并用onDestroy()方法去 移除监听
 */
public class SoftKeyboardAdjuster implements LifecycleComponent{
    /**
     * Must run after the activity's layout is set, because it takes child 0 of the content frame.
     * Field initializers run before this body, so layoutListener already exists when it is
     * registered.
     */
    private SoftKeyboardAdjuster(Activity activity) {
        //获取activity的根视图
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        //视图添加测量监听视图树
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // 获得当前视图的参数对象
        contentLayoutParams = contentView.getLayoutParams();
    }

    public static SoftKeyboardAdjuster attach(Activity activity) {
        return new SoftKeyboardAdjuster(activity);
    }

    /**
     *  上次的可见高度
     **/
    private int lastVisibleHeight;
    /**
     * contentView是activity的根视图，里面撑满了整个屏幕除去状态栏
     **/
    private View contentView;
    /**
     * contentView的参数
     **/
    private ViewGroup.LayoutParams contentLayoutParams;
    /**
     * 测量可视像素高变化值
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        /**
         * Callback method to be invoked when the global layout state or the visibility of views
         * within the view tree changes
         */
        @Override
        public void onGlobalLayout() {
            adjustContentHeight();
        }

    };

    /**
     * 得到窗口可见区域的高度
     * @return 可见区域的高度
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        // 获得窗口可见区域
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * lastVisibleHeight starts at 0, so the first layout pass always sets a height. With a root
     * height of 1920, a visible height of 1000 gives a difference of 920, which is above 480, so
     * the height becomes 1000. A visible height of 1850 gives a difference of 70, so the height
     * returns to 1920. The requestLayout pass that follows sees the same visible height and
     * changes nothing.
     */
    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        //上次可见高度与当前可见高度不一样
        if (visibleHeight != lastVisibleHeight) {
            // 获得rootview的高度
            int rootViewHeight = contentView.getRootView().getHeight();
            // 测量根视图高度与可视高度差（键盘高度）
            int softKeyboardHeight = rootViewHeight - visibleHeight;
            //键盘高度超过根视图高度的1/4
            if (softKeyboardHeight > (rootViewHeight / 4)) {
                // 布局参数设置为根视图高度-键盘高度
                contentLayoutParams.height = rootViewHeight - softKeyboardHeight;
            } else {
                // 键盘收起，还原根视图高度
                contentLayoutParams.height = rootViewHeight;
            }
            //请求重新布局
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * 移除测量可视像素变化监听器
     */
    @Override
    public void onDestroy() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume3() {

    }
}
