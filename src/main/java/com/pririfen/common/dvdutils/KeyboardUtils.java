/*
 * Opens and closes the soft keyboard through the system InputMethodManager. Each entry point
 * returns quietly on a null view or activity, except installTouchHandler, which needs a non-null
 * activity. The touch handlers hide the keyboard and clear focus on each new press.
 */
package com.pririfen.common.dvdutils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Focuses the view and opens the keyboard for it. */
    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Both flags are set first so that requestFocus can give the view focus even in touch
        // mode.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(View view) {
        showSoftInput(view);
    }

    public static void hideSoftInputFromView(View view) {
        if (view != null) {
            imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view, Context context) {
        if (view != null && context != null) {
            imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            hideSoftInput(focus, activity);
        }
    }

    public static void hideKeyboardAndClearFocus(Activity activity) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            hideSoftInput(focus, activity);
            focus.clearFocus();
        }
    }

    /** A touch on the view closes the keyboard and drops focus; the touch itself goes on as usual. */
    public static void installViewTouchHandler(View view, final Activity activity) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN acts, so a drag or release does not hide again; this replaces
                // any touch listener the view already had.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboardAndClearFocus(activity);
                }
                return false;
            }
        });
    }

    /** The same for the activity's whole content view. */
    public static void installTouchHandler(Activity activity) {
        // android.R.id.content is the frame holding the activity's layout; a child that consumes
        // the press keeps it from reaching this listener.
        installViewTouchHandler(activity.findViewById(android.R.id.content), activity);
    }
}
