/*
 * Full-screen dialog whose two text buttons both report to one caller-supplied click listener, so
 * the caller tells them apart by view id. Back-key events are consumed, so they do not close it.
 * showEnterRoomDialog picks the second button's label from a flag and then shows the dialog.
 */
package com.pririfen.seller.course.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.util.ResourcesUtil;

/**================
 *   聊天室弹窗
 *================*/
public class DVDCourseLiveDialog extends Dialog {
    TextView first;
    TextView continue_or_enter;
    /**
     * Holds the last flag passed to showEnterRoomDialog.
     */
    boolean isSecond;

    public DVDCourseLiveDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_course_live_popupwindow, null);
        first = view.findViewById(R.id.first_voice);
        continue_or_enter = view.findViewById(R.id.continue_or_enter);
        first.setOnClickListener(listener);
        continue_or_enter.setOnClickListener(listener);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for every back-key event, both down and up, consumes it so
                // Dialog's default cancel does not run; other keys return false and are handled
                // normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        setContentView(view);
    }

    /**
     * 显示重新进入直播间
     */
    public void showEnterRoomDialog(boolean isSecond) {
        this.isSecond = isSecond;
        if (continue_or_enter != null) {
            // True selects the second-entry string and false the first-entry string; the text is
            // set before show() so the dialog opens with the right label.
            if (isSecond) {
                continue_or_enter.setText(ResourcesUtil.getString(R.string.course_enter_room_second));
            } else {
                continue_or_enter.setText(ResourcesUtil.getString(R.string.course_enter_room_first));
            }
        }
        this.show();
    }

}
