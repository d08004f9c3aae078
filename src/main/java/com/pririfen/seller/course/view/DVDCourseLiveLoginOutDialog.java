/*
 * Full-screen dialog holding one logout text button wired to the caller's click listener; back-key
 * events are consumed so they do not close it.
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

public class DVDCourseLiveLoginOutDialog extends Dialog {
    public DVDCourseLiveLoginOutDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        View loginOutDialogView = LayoutInflater.from(context).inflate(R.layout.layout_course_live_login_out, null, false);
        setContentView(loginOutDialogView);
        TextView loginOutDialogViewBtnLoginOut = loginOutDialogView.findViewById(R.id.course_live_login_out);
        loginOutDialogViewBtnLoginOut.setOnClickListener(listener);

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // True for back presses swallows both the down and up events, so Dialog's default
                // cancel on back never runs; any other key returns false and is handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}
