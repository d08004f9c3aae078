/*
 * Switches between the soft keyboard and a bottom panel, the ISeafloor content view, without the
 * layout above them jumping. Callers chain with(activity), the binders and finally build().
 * iSeafloor and the edit text must be bound before any click, touch or back handling runs, because
 * those paths use them without checks. During a switch the content view is pinned at its current
 * pixel height with weight 0, and weight 1 is restored 200 ms later. Keyboard height is read from
 * the window's visible frame and saved to preferences, so the panel can match it while the
 * keyboard is closed.
 */
package com.pririfen.seller.util.Seafloor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.BLog;

/**
 * Util-Seafloor-MyEmotionInputDetector
 */
public class MyEmotionInputDetector {

    /**
     * Preference file and key that hold the last positive keyboard height in pixels.
     */
    private static final String SHARE_PREFERENCE_NAME = "com.sample.emotioninputdetector";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";

    private View mContentView;
    private Activity mActivity;
    private InputMethodManager mInputManager;//软键盘管理类
    private SharedPreferences sp;//保存软键盘高度
    private EditText mEditText;//输入框

    /**
     * iSeafloor is used by nearly every public method; iRequestEdit is optional and only called
     * from rise.
     */
    private IRequestEdit iRequestEdit;
    private ISeafloor iSeafloor;

    /**
     * Instances come only from with(), which sets the activity, the input manager and the
     * preferences.
     */
    private MyEmotionInputDetector() {

    }

    @NonNull
    public static MyEmotionInputDetector with(@NonNull Activity activity) {
        MyEmotionInputDetector detector = new MyEmotionInputDetector();
        detector.mActivity = activity;
        detector.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        detector.sp = PreferenceUtil.getPreferences(activity, SHARE_PREFERENCE_NAME);
        return detector;
    }


    @NonNull
    public MyEmotionInputDetector bindToContent(View v) {
        mContentView = v;
        return this;
    }

    @NonNull
    public MyEmotionInputDetector bindToEditText(EditText et) {
        mEditText = et;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @NonNull MotionEvent event) {
                // On release with the panel open, hides the panel and raises the keyboard under a
                // height lock, then unlocks and re-measures. With the panel closed, it only
                // re-measures. Returning false lets the EditText handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_UP &&
                        iSeafloor.getContentView().isShown()) {
                    lockContentHeight();
                    diveOfAll(true);
                    // Timing: the runnable fires at 200 ms, weight 1 returns at about 400 ms after
                    // the touch, and the height is read at about 500 ms.
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            unlockContentHeightDelayed();
                            measeureSoftInputHeight(mEditText);
                        }
                    }, 200L);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    measeureSoftInputHeight(mEditText);

                }
                return false;
            }
        });
        return this;
    }

    /**
     * Does the same switch as the touch handler, but schedules the measure at once, whatever the
     * panel state.
     */
    private void tryShowSoftInput() {
        if (iSeafloor.getContentView().isShown()) {
            lockContentHeight();
            diveOfAll(true);
            mEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    unlockContentHeightDelayed();
                }
            }, 200L);
        } else {
            showSoftInput();
        }
        measeureSoftInputHeight(mEditText);
    }

    @NonNull
    public MyEmotionInputDetector bindIRequestEdit(IRequestEdit iRequestEdit) {
        this.iRequestEdit = iRequestEdit;
        return this;
    }

    public void toShowSoftInput() {
        tryShowSoftInput();
    }

    @NonNull
    public MyEmotionInputDetector bindToButton(@NonNull View v, final Object tag) {
        // Handles four cases. Panel open on this tag: close it and show the keyboard. Panel open
        // on another tag: switch tags in place. Panel closed with the keyboard up: swap the
        // keyboard for the panel under a height lock. Both closed: just raise the panel.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iSeafloor.getContentView().isShown()) {
                    if (iSeafloor.isShowOfTag(tag)) {
                        lockContentHeight();
                        diveOfAll(true);
                        unlockContentHeightDelayed();
                    } else {
                        iSeafloor.showByTag(tag);
                    }
                } else {
                    if (isSoftInputShown()) {
                        lockContentHeight();
                        rise(tag);
                        unlockContentHeightDelayed();
                    } else {
                        rise(tag);
                    }
                }
            }
        });
        return this;
    }

    @NonNull
    public MyEmotionInputDetector bindISeafloor(ISeafloor iSeafloor) {
        this.iSeafloor = iSeafloor;
        return this;
    }

    @NonNull
    public MyEmotionInputDetector build() {
        // Call build last, after bindToEditText, because hideSoftInput reads the edit text's
        // window token.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    /**
     * Returns true only when the press was used to close the panel; the keyboard is not shown in
     * that case.
     */
    public boolean interceptBackPress() {
        BLog.log("interceptBackPress");
        boolean isIntercept = false;
        if (iSeafloor.getContentView().isShown()) {
            diveOfAll(false);
            isIntercept = true;
        }
        return isIntercept;
    }

    public boolean interceptBackPress(int keyCode, KeyEvent event) {
        BLog.log("interceptBackPress");

        boolean isIntercept = false;
        // DEL is consumed only when the field is already empty, BACK defers to the overload
        // without arguments, and any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mEditText.getText().length() == 0) {
                isIntercept = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            isIntercept = interceptBackPress();
        }
        return isIntercept;
    }

    /**
     * Ensures the keyboard is up: from an open panel it swaps under a height lock, otherwise it
     * shows the keyboard only if no keyboard height is detected.
     */
    public void requestEdit() {
        if (iSeafloor.getContentView().isShown()) {
            lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
            iSeafloor.getContentView().setVisibility(View.GONE);//隐藏表情布局，显示软件盘
            unlockContentHeightDelayed();//软件盘显示后，释放内容高度
            showSoftInput();
        } else if (!isSoftInputShown()) {//同上
            showSoftInput();
        }
    }

    /**
     * Hides the keyboard, then the panel if it is open; no height lock is taken here.
     */
    public void cancelEdit() {
        hideSoftInput();
        if (iSeafloor.getContentView().isShown()) {
            diveOfAll(false);
        }
    }

    public void onEdit(boolean isRequest) {
        if (isRequest) {
            showSoftInput();
        } else {
            hideSoftInput();
        }
    }


    /**
     * Sizes the panel to the keyboard height so it takes the keyboard's place, hides the keyboard,
     * shows the panel for tag, then notifies iRequestEdit.
     */
    private void rise(Object tag) {
        // 0 or below means the keyboard is closed, so the last saved height is used, or 787 px if
        // none was ever saved.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight <= 0) {
            softInputHeight = sp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 787);
        }
        hideSoftInput();
        iSeafloor.getContentView().getLayoutParams().height = softInputHeight;
        iSeafloor.getContentView().setVisibility(View.VISIBLE);
        iSeafloor.showByTag(tag);
        if (iRequestEdit != null) {
            iRequestEdit.requestEdit();
        }
    }

    /**
     * Does nothing when the panel is not shown, and the keyboard is raised only in the case where
     * the panel was hidden.
     */
    private void diveOfAll(boolean showSoftInput) {
        if (iSeafloor.getContentView().isShown()) {
            iSeafloor.getContentView().setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    /**
     * Pinning the height with weight 0 stops the window resize during the switch from stretching
     * or shrinking the content. The params must be LinearLayout.LayoutParams, or the cast throws.
     */
    private void lockContentHeight() {
        if (mContentView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            params.height = mContentView.getHeight();
            params.weight = 0.0F;
        }
    }

    /**
     * Weight 1 lets the view take its share of free space again. The post goes through mEditText,
     * so the edit text must be bound.
     */
    private void unlockContentHeightDelayed() {
        if (mContentView != null) {
            mEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1.0F;
                }
            }, 200L);
        }
    }

    private void showSoftInput() {
        // Focus is requested now, and the show call is posted so it runs after the focus change.
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Any non-zero height, negative included, counts as shown.
     */
    private boolean isSoftInputShown() {
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * Height is the root view height minus the bottom of the visible frame, less the navigation
     * bar from API 20 on. Example: root 1920, visible bottom 1080 and bar 0 give 840. Each
     * positive result is saved as the fallback that rise uses.
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        // 窗口可见区域
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // 根视图高度
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        int softInputHeight = screenHeight - r.bottom;
        // 减去底部虚拟按键的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }

        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }

        if (softInputHeight > 0) {
            sp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight).apply();
        }
        return softInputHeight;
    }


    /**
     * 底部虚拟按键栏的高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // Only called from API 20 on, which covers the API 17 need of getRealMetrics. Example:
        // real 1920 and usable 1794 give 126, and a device without a bar gives 0.
        DisplayMetrics metrics = new DisplayMetrics();
        // 这个方法获取可能不是真实屏幕的高度
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // 获取当前屏幕的真实高度
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }


    /**
     * The result is dropped; the run matters only for the height it saves to preferences.
     */
    @NonNull
    Runnable measure = new Runnable() {
        @Override
        public void run() {
            // 计算键盘高度
            getSupportSoftInputHeight();
        }
    };


    /**
     * Waits 300 ms so the keyboard has finished opening before the frame is read.
     */
    private void measeureSoftInputHeight(@NonNull View v) {
        v.postDelayed(measure, 300L);
    }


    public interface IRequestEdit {
        void requestEdit();
    }

    /**
     * getContentView must return a non-null view. isShowOfTag decides whether a button click
     * closes the panel or only switches tags.
     */
    public interface ISeafloor {
        boolean isShowOfTag(Object o);

        void showByTag(Object tag);

        View getContentView();
    }

    /**
     * isShowOfTag is true whenever the content view is shown and showByTag does nothing, so a bound
     * button clicked while the panel is open switches back to the keyboard.
     */
    public static class SimpleSeafloor implements ISeafloor {
        View contentView;

        public SimpleSeafloor(View contentView) {
            this.contentView = contentView;
        }

        @Override
        public boolean isShowOfTag(Object tag) {
            return contentView.isShown();
        }

        @Override
        public void showByTag(Object tag) {

        }

        @Override
        public View getContentView() {
            return contentView;
        }
    }

}
