/*
 * Coordinates the soft keyboard with an emoji panel and a "more" panel placed under an EditText,
 * switching the bottom area among them. Setup is fluent: with() captures the activity, input
 * manager, preferences and display height, the bind and set methods store views and attach click
 * and touch listeners, and build() puts the window in resize mode and hides the keyboard. Panels
 * are sized to the measured keyboard height, which getSupportSoftInputHeight saves to preferences
 * whenever it is positive, and that saved value is the fallback. During a switch,
 * lockContentHeight pins the content view to its current pixel height and a delayed task later
 * restores weight 1. The listeners dereference the emotion, other, content and edit views without
 * null checks, so all of them must be bound first.
 */
package com.pririfen.seller.course.component.layout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 键盘监听 管理
 */
public class EmotionInputDetector {
    /**
     * Preferences file and key that hold the last positive keyboard height in pixels.
     */
    private static final String SHARE_PREFERENCE_NAME = "com.pririfen.seller.course.component.layout.EmotionInputDetector";
    private static final String SHARE_PREFERENCE_TAG = "soft_input_height";
    private Activity mActivity;
    private InputMethodManager mInputManager;//软键盘管理类
    private SharedPreferences sharedPreferences;
    private View mEmotionLayout;//表情布局
    private View mRecourdView;//语音录音布局
    private View mRecourdButton;//语音录音按钮
    private View mOtherView;//更多布局
    private EditText mEditText;//编辑框
    private View mContentView;//内容布局view,即除了表情布局或者软键盘布局以外的布局，用于固定bar的高度，防止跳闪
    /**
     * Display height taken once in with(); the panels default to 5/11 of it.
     */
    private int screenHeight;//屏幕高度

    private EmotionInputDetector() {

    }

    public static EmotionInputDetector with(Activity activity) {
        EmotionInputDetector emotionInputDetector = new EmotionInputDetector();
        emotionInputDetector.mActivity = activity;
        emotionInputDetector.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        emotionInputDetector.sharedPreferences = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        emotionInputDetector.screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        return emotionInputDetector;
    }

    public EmotionInputDetector bindToRecourdView(View bindToRecourdView) {
        mRecourdView = bindToRecourdView;
        return this;
    }

    public EmotionInputDetector bindToRecourdButton(View recourdView) {
        return this;
    }

    public EmotionInputDetector bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionInputDetector bindToOtherView(View otherView) {
        mOtherView = otherView;
        return this;
    }

    /**
     * The EditText also supplies the window token for hiding the keyboard and the view used to
     * post the delayed tasks.
     */
    public EmotionInputDetector bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Called for its side effect of storing the current keyboard height when that
                // height is positive.
                getSupportSoftInputHeight();
                // Because of the grouping, the emoji case needs ACTION_UP, but a shown "more"
                // panel triggers on any touch action, including down and move.
                if ((event.getAction() == MotionEvent.ACTION_UP && mEmotionLayout.isShown()) || mOtherView.isShown()) {
                    lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                    mEmotionLayout.setVisibility(View.GONE);
                    mOtherView.setVisibility(View.GONE);
                    showSoftInput();

                    // This posts a task that itself posts the unlock, so weight is restored about
                    // 200 ms after the touch.
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            unlockContentHeightDelayed();//软件盘显示后，释放内容高度
                        }
                    }, 100L);
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
        return this;
    }

    /**
     * Toggles the "more" panel: if it is showing, the keyboard takes its place; otherwise the
     * emoji panel is hidden first and the "more" panel replaces the keyboard.
     */
    public EmotionInputDetector bindToMoreButton(View moreView) {
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOtherView.isShown()) {
                    lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                    hideMoreLayout(true);//隐藏更多布局，显示软件盘
                    unlockContentHeightDelayed();//软件盘显示后，释放内容高度
                } else {
                    if (mEmotionLayout.isShown()) {
                        mEmotionLayout.setVisibility(View.GONE);
                    }
                    // isSoftInputShown is true for any nonzero height, including a negative
                    // measurement.
                    if (isSoftInputShown()) { //同上
                        lockContentHeight();
                        showMoreLayout();
                        unlockContentHeightDelayed();
                    } else {
                        showMoreLayout();//软件盘没显示，直接显示更多布局
                    }
                }
            }
        });
        return this;
    }

    /**
     * Mirrors bindToMoreButton, with the emoji panel and the "more" panel swapping roles.
     */
    public EmotionInputDetector bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmotionLayout.isShown()) {
                    lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                    hideEmotionLayout(true);//隐藏表情布局，显示软件盘
                    unlockContentHeightDelayed();//软件盘显示后，释放内容高度
                } else {
                    if (mOtherView.isShown()) {
                        mOtherView.setVisibility(View.GONE);
                    }
                    if (isSoftInputShown()) { //同上
                        lockContentHeight();
                        showEmotionLayout();
                        unlockContentHeightDelayed();
                    } else {
                        showEmotionLayout();//软件盘没显示，直接显示表情布局
                    }
                }
            }
        });
        return this;
    }

    public EmotionInputDetector setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    /**
     * 设置软件盘模式并隐藏软件盘，需在 bindToEditText 之后调用
     */
    public EmotionInputDetector build() {
        //隐藏软件盘
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Needs mEditText's window token, so a call before bindToEditText throws
        // NullPointerException.
        hideSoftInput();
        return this;
    }

    /**
     * 点击返回键时先隐藏表情布局
     */
    public boolean interceptBackPress() {
        // Only the emoji panel is considered; a shown "more" panel does not intercept the back
        // press.
        boolean isInterceity = false;
        if (mEmotionLayout.isShown()) {
            hideEmotionLayout(false);//隐藏表情布局，不显示软件盘
            isInterceity = true;
        }

        return isInterceity;
    }

    /**
     * 显示表情布局
     */
    private void showEmotionLayout() {
        // Default is 5/11 of the display, for example 1920 × 5 / 11 = 872. A positive live
        // measurement wins, otherwise the stored value is used, falling back to the default. The
        // keyboard is measured before it is hidden.
        int softInputHeight = screenHeight * 5 / 11;
        int sdd = getSupportSoftInputHeight();
        if (sdd <= 0) {
            softInputHeight = sharedPreferences.getInt(SHARE_PREFERENCE_TAG, softInputHeight);
        } else {
            softInputHeight = sdd;
        }
        hideSoftInput();

        // The new height is written into the existing layout params and takes effect with the
        // layout that the visibility change brings.
        mEmotionLayout.getLayoutParams().height = softInputHeight;
        mEmotionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏表情布局
     *
     * @param showSoftInput 是否显示软件盘
     */
    private void hideEmotionLayout(boolean showSoftInput) {
        // isShown also requires every ancestor to be visible; when it is false, nothing happens,
        // not even the keyboard request.
        if (mEmotionLayout.isShown()) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    /**
     * 显示更多布局，高度与软件盘相同
     */
    private void showMoreLayout() {
        // Same sizing rule as showEmotionLayout, so the "more" panel matches the keyboard's
        // height.
        int softInputHeight = screenHeight * 5 / 11;
        int sdd = getSupportSoftInputHeight();
        if (sdd <= 0) {
            softInputHeight = sharedPreferences.getInt(SHARE_PREFERENCE_TAG, softInputHeight);
        } else {
            softInputHeight = sdd;
        }
        hideSoftInput();

        mOtherView.getLayoutParams().height = softInputHeight;
        mOtherView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏更多布局
     *
     * @param showSoftInput 是否显示软件盘
     */
    private void hideMoreLayout(boolean showSoftInput) {
        if (mOtherView.isShown()) {
            mOtherView.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    /**
     * 锁定内容高度，防止跳闪
     */
    private void lockContentHeight() {
        // Fixing the pixel height with weight 0 keeps the content from resizing while the window
        // resizes for the keyboard. The content view's params must be LinearLayout params or the
        // cast throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        params.height = mContentView.getHeight();
        params.weight = 0.0F;
    }

    /**
     * 释放被锁定的内容高度
     */
    private void unlockContentHeightDelayed() {
        // Restores weight 1 after 100 ms; the height field keeps the pixel value set by the lock.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1.0F;
            }
        }, 100L);
    }

    /**
     * 编辑框获取焦点，并显示软件盘
     */
    private void showSoftInput() {
        // Posting the show request lets the focus request be handled first.
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    /**
     * 隐藏软件盘
     */
    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 是否显示了软件盘
     */
    private boolean isSoftInputShown() {
        // Relies on the measurement, so a navigation-bar difference left after subtraction could
        // read as shown.
        return getSupportSoftInputHeight() != 0;
    }


    /**
     * 获取软件盘的高度
     */
    public int getSupportSoftInputHeight() {
        // The keyboard height is the root view height minus the bottom of the visible frame; for
        // example, a root of 2000 and a bottom of 1200 give 800, or 700 on API 20 and up with a
        // 100-pixel button bar.
        Rect r = new Rect();
        /*
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域。
         */
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        //计算软件盘的高度
        int softInputHeight = screenHeight - r.bottom;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // When SDK Level >= 20, the softInputHeight will contain the height of softButtonsBar (if has)
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }

        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }

        // Only positive values are stored, so a hidden keyboard (zero) never overwrites the saved
        // height.
        if (softInputHeight > 0) {
            sharedPreferences.edit().putInt(SHARE_PREFERENCE_TAG, softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * 底部虚拟按键栏的高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // Returns the real display height minus the usable height, for example 2000 − 1900 = 100,
        // or 0 when there is no difference. getRealMetrics needs API 17, and the only caller runs
        // on API 20 and up.
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }
}
