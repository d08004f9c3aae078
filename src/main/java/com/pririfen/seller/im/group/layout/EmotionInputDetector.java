/*
 * Coordinates a chat input's soft keyboard with optional panels that take the keyboard's place,
 * and tracks the keyboard's height. A caller gets an instance from bind, then supplies the content
 * view, the EditText and any number of action view and panel pairs through the chained setters.
 * Panel taps and EditText touches then switch between keyboard and panel, and lock the content
 * area's height during the switch so it does not jump. Each measured keyboard height is cached in
 * SharedPreferences, so a panel can match it even while the keyboard is closed.
 */
package com.pririfen.seller.im.group.layout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EmotionInputDetector {
    private Activity activity;
    private InputMethodManager inputMethodManager;
    /**
     * Panels keyed by the id of the action view that toggles them; visibility checks loop over
     * every entry.
     */
    private SparseArray<View> panelViews;
    private EditText editText;
    private View contentView;

    private SharedPreferences preferences;

    private EmotionInputDetector() {
    }

    /**
     * The only way to create an instance, since the constructor is private. setContentView and
     * bindEditText must be called before any panel tap, touch, reset or back press, because those
     * paths use contentView and editText without null checks.
     */
    public static EmotionInputDetector bind(Activity act) {
        EmotionInputDetector inputDetector = new EmotionInputDetector();
        inputDetector.activity = act;
        inputDetector.inputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputDetector.preferences = act.getSharedPreferences("com.pririfen.seller.course.component.layout.EmotionInputDetector", Context.MODE_PRIVATE);
        // Used only for the fallback panel height in showPanel.
        inputDetector.screenHeight = act.getWindowManager().getDefaultDisplay().getHeight();
        inputDetector.panelViews = new SparseArray<>();
        return inputDetector;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        //getRealMetrics is only available with API 17 and +
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int usableHeight = dm.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int realHeight = dm.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        }
        return 0;
    }

    /**
     * Hides every visible panel, and brings up the keyboard only when showKeyboard is true and at
     * least one panel was actually hidden.
     */
    private void hidePanels(boolean showKeyboard) {
        int key;
        View panel;
        boolean hasShownPanel = false;
        for (int i = 0, size = panelViews.size(); i < size; i++) {
            key = panelViews.keyAt(i);
            panel = panelViews.get(key);
            if (panel != null && panel.isShown()) {
                panel.setVisibility(View.GONE);
                hasShownPanel = true;
            }
        }
        if (hasShownPanel && showKeyboard) {
            showKeyboard();
        }
    }

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private boolean hasVisiblePanel() {
        int key;
        View panel;
        for (int i = 0, size = panelViews.size(); i < size; i++) {
            key = panelViews.keyAt(i);
            panel = panelViews.get(key);
            if (panel != null && panel.isShown()) {
                return true;
            }
        }
        return false;
    }

    private boolean isKeyboardShown() {
        return getKeyboardHeight() != 0;
    }

    /**
     * Pins the content view at its current pixel height with zero weight, so opening the keyboard
     * or a panel does not resize it. Its parent must be a LinearLayout, or the cast fails.
     */
    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.height = contentView.getHeight();
        params.weight = 0.0f;
    }

    private int screenHeight;

    /**
     * 面板高度取键盘高度（键盘未弹出时取缓存值或屏幕高度的 5/11）
     */
    private static final int ITEM_VIRTUAL = -10086;
    /**
     * 保持面板当前高度
     */
    private static final int ITEM_CUR = -10010;

    private void showPanel(int resKey, int height) {
        View panel = panelViews.get(resKey);
        if (panel == null) return;
        switch (height) {
            case ITEM_CUR:
                break;
            // Falls back to the cached height, then to 5/11 of the screen; on a 1920 px screen
            // that is 1920 * 5 / 11 = 872 px in integer math.
            case ITEM_VIRTUAL:
                int keyboardHeight = getKeyboardHeight();
                if (keyboardHeight <= 0) {
                    int defKeyboardHeight = screenHeight * 5 / 11;
                    keyboardHeight = preferences.getInt("soft_input_height", defKeyboardHeight);
                }
                panel.getLayoutParams().height = keyboardHeight;
                break;
            default:
                panel.getLayoutParams().height = height;
                break;
        }
        // Hides the keyboard before showing the panel so that the two never share the screen.
        hideKeyboard();
        panel.setVisibility(View.VISIBLE);
    }

    private void showKeyboard() {
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * Undoes only the weight from lockContentHeight, 100 ms later, so the content fills the
     * remaining space again after the keyboard or panel has settled.
     */
    private void unlockContentHeight() {
        //延迟恢复内容区的权重
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                params.weight = 1.0f;
                contentView.invalidate();
                contentView.requestLayout();
            }
        }, 100L);
    }

    /**
     * @param actionView 被点击去切换面板的view，必须设置 id
     * @param panel 要显示的面板
     * @param panelHeight 面板高度，也可以是 ITEM_VIRTUAL 或 ITEM_CUR
     */
    public EmotionInputDetector bindPanel(View actionView, View panel, final int panelHeight) {
        // The action view's id becomes the panel's key, so binding a second panel to the same id
        // replaces the first; an id of 0 is rejected.
        final int actionId = actionView.getId();
        if (actionId == 0) throw new IllegalArgumentException("action view dose not set id");
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is looked up when the tap happens rather than captured, so the click
                // uses whichever panel is registered under this id at that moment.
                View panel = panelViews.get(actionId);

                if (panel.isShown()) {
                    //面板已显示：锁定内容高度，隐藏面板并弹出键盘，再恢复权重
                    lockContentHeight();
                    hidePanels(true);
                    unlockContentHeight();
                } else {
                    if (isKeyboardShown()) {
                        //键盘已弹出：锁定内容高度后切换到面板，防止跳闪
                        lockContentHeight();
                        showPanel(actionId, panelHeight);
                        unlockContentHeight();
                    } else {
                        //隐藏其他面板，显示当前面板
                        hidePanels(false);
                        showPanel(actionId, panelHeight);
                    }
                }
            }
        });
        panelViews.put(actionView.getId(), panel);
        return this;
    }

    public EmotionInputDetector setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EmotionInputDetector bindEditText(EditText editText) {
        this.editText = editText;
        this.editText.requestFocus();
        // The touch handler runs on every touch event, so the cached keyboard height is refreshed
        // often.
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //刷新缓存的键盘高度
                getKeyboardHeight();
                if (event.getAction() == MotionEvent.ACTION_UP && hasVisiblePanel()) {
                    lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪
                    hidePanels(false);//隐藏面板
                    showKeyboard();
                    // unlockContentHeight adds its own 100 ms delay, so on this path the weight
                    // comes back about 200 ms after the touch.
                    editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            unlockContentHeight();//显示软键盘后，解锁高度
                        }
                    }, 100L);
                }
                // Returns false so the EditText still handles the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });
        return this;
    }

    public EmotionInputDetector reset() {
        // Switches the window to resize for the keyboard and to keep it hidden, then closes both
        // the keyboard and the panels without reopening the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyboard();
        hidePanels(false);
        return this;
    }

    /* 获取或者缓存键盘的高度 */
    public int getKeyboardHeight() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Root view height minus the bottom of the visible frame; with a 1920 px root, a frame
        // bottom of 1100 and no navigation bar, the result is 820 px.
        int softInputHeight = activity.getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            /* 减去虚拟导航栏的高度 */
            softInputHeight -= getNavigationBarHeight();
        }
        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        // Only positive heights are cached, so a closed keyboard never overwrites the stored
        // value.
        if (softInputHeight > 0) {
            preferences.edit().putInt("soft_input_height", softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * Returns true when a keyboard or a panel was closed, so the caller knows the back press was
     * used up.
     */
    public boolean handleBackPress() {
        boolean result = false;
        if (isKeyboardShown()) {
            result = true;
            hideKeyboard();
        }
        if (hasVisiblePanel()) {
            result = true;
            hidePanels(false);
        }
        return result;
    }
}
