/*
 * Full-screen notice dialog with a formatted hint and a single confirm button. The constructor
 * inflates the layout and wires the button. showHint fills the text from the course_advance_hint
 * format string and then shows the dialog. The back key is swallowed, so confirming is the way to
 * close it.
 */
package com.pririfen.seller.course.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;

public class CourseAdvanceHintDialog extends Dialog {
    TextView hintView;
    TextView confirmView;

    public CourseAdvanceHintDialog(Context context, final View.OnClickListener listener) {
        super(context, R.style.Dialog_Fullscreen);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_course_live_popupwindow, null);
        //提示文字
        hintView = contentView.findViewById(R.id.tv_course_advance_hint);
        //确定按钮
        confirmView = contentView.findViewById(R.id.tv_course_advance_hint_ok);
        confirmView.setOnClickListener(listener);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes the key, so back neither cancels nor
                // dismisses the dialog; every other key returns false and keeps its default
                // handling.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                }
                return false;
            }
        });
        // Dismisses before forwarding the click, so the caller's listener runs with the dialog
        // already closed; a null listener just closes it.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        setContentView(contentView);
    }

    public void showHint(String timeString) {
        if (hintView != null) {
            // timeString is substituted into the placeholder of the course_advance_hint resource;
            // the dialog is still shown when hintView was not found.
            hintView.setText(String.format(ResourceUtils.getString(R.string.course_advance_hint), timeString));
        }
        show();
    }
}
