/*
 * Full-screen dialog with a single logout control whose clicks go straight to the caller's
 * listener. The dialog does not dismiss itself, so closing it is left to that listener or the
 * caller.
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

public class CourseLoginOutDialog extends Dialog {
    public CourseLoginOutDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.Dialog_Fullscreen);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_course_live_login_out,null,false);
        setContentView(contentView);
        TextView user_login_out = contentView.findViewById(R.id.course_live_login_out);
        user_login_out.setOnClickListener(listener);//退出登录
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed, so the dialog cannot be dismissed with back; other
                // keys keep their default handling.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                }
                return false;
            }
        });
    }
}
