/*
 * Shows and hides the soft keyboard through InputMethodManager and routes an EditText's editor
 * actions to a confirm or cancel callback.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class KeyBoardUtils {
    /**
     * 打开键盘
     *
     * @param mEditText 输入框
     */
    public static void openKeybord(EditText mEditText, @NonNull Context context) {
        // InputMethodManager is looked up from the given context on each call.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭键盘
     *
     * @param mEditText
     */
    public static void closeKeybord(@NonNull EditText mEditText, @NonNull Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding targets the window the EditText is attached to, identified by its window token.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Each callback's return value becomes the onEditorAction result, where true marks the action
     * as handled.
     */
    public interface IKeyBoardListener {
        boolean confirm(TextView view);

        boolean cancel(TextView view);
    }

    public static void setKeyBoardDefaultListener(@NonNull EditText editText, @Nullable final IKeyBoardListener iKeyBoardListener) {
        // Null detaches any previous listener from the field.
        if (iKeyBoardListener == null) {
            editText.setOnEditorActionListener(null);
        } else {
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                /**
                 * IME_ACTION_NEXT 或回车键确认, 删除键取消
                 */
                @Override
                public boolean onEditorAction(TextView v, int actionId, @Nullable KeyEvent event) {
                    BLog.log("keycode", actionId + "");
                    // The event is null when the action comes from the IME button rather than a
                    // key, hence the null checks before reading key codes.
                    if (actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        return iKeyBoardListener.confirm(v);
                    } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                        return iKeyBoardListener.cancel(v);
                    }
                    // Other actions return false so the field's default handling still runs.
                    return false;
                }
            });
        }
    }
}
