/*
 * Full-screen review dialog with two text buttons, both wired to the one click listener passed in,
 * so the caller tells them apart by view id; back-key events are consumed so they do not close it.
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

/**================
 *   聊天室弹窗
 *================*/
public class DVDCourseLiveReviewDialog extends Dialog {

    public DVDCourseLiveReviewDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_course_live_review_popupwindow, null);
        // Both views are held only in locals, so after construction the caller reaches them
        // through the View argument its listener receives.
        TextView tvReviewFirstVoice= view.findViewById(R.id.tv_review_first_voice);
        TextView tvReviewContinueOrEnter= view.findViewById(R.id.tv_review_continue_or_enter);
        tvReviewFirstVoice.setOnClickListener(listener);
        tvReviewContinueOrEnter.setOnClickListener(listener);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key so it does not cancel the dialog; other keys return false
                // for default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        setContentView(view);
    }



}
