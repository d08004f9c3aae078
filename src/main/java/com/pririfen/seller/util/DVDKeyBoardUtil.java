/*
 * Hides the soft keyboard when the user presses outside the focused text field, and wraps
 * InputMethodManager calls that show or hide the keyboard. init attaches a touch listener to the
 * activity's content root; each touch goes to dispatchTouchEvent, which on a press asks
 * isShouldHideInput about the focused view and hides the keyboard from that view's window. The
 * listener always returns false, so it observes touches without consuming them.
 */
package com.pririfen.seller.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class DVDKeyBoardUtil {

    public static final String SHARE_PREFERENCE_NAME = "com.dss886.emotioninputdetector";
    public static final String SHARE_PREFERENCE_TAG = "soft_input_height";

    public static void init(Activity activity) {
        final ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        // The listener reaches the activity only through this weak reference and skips the check
        // once it has been cleared.
        final WeakReference<Activity> reference = new WeakReference<>(activity);
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Activity activity = reference.get();
                if (activity != null) {
                    dispatchTouchEvent(activity, event);
                }
                return false;
            }
        });
    }


    public static boolean dispatchTouchEvent(Activity activity, MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a drag or lift never hides the keyboard; the result is
        // false in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = activity.getCurrentFocus();
            if (v != null && isShouldHideInput(v, ev)) {
                hideSoftKeyboard(v);
            }
        }
        return false;
    }

    /**
     * Hides unless the focused view is an EditText and the touch falls inside its on-screen bounds.
     * Any other focused view always hides.
     */
    private static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            Rect rect = new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
            // Raw coordinates are screen-relative, matching getLocationOnScreen above.
            if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return false;
            }
        }
        return true;
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }



    public static void hideSoftInput(Activity a) {
        View view = a.getCurrentFocus();
        if (view != null) {
            // Does nothing when no view has focus. Focus is cleared before hiding, and
            // HIDE_NOT_ALWAYS leaves open a keyboard the user opened explicitly.
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideSoftInput(View view, Context context) {

        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike hideSoftInput(Activity), focus is kept and the window token comes from the given
        // view.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // 显示软键盘
    public static void showInputMethod(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 请求焦点显示软键盘
     * @param editText
     */
    public static void showSoftInput(EditText editText) {
        // Focus is requested first because the input method shows the keyboard for the focused
        // view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

}
