/*
 * Shows a guide dialog at most once while the app's preferences keep its flag. showGuideOnce
 * checks a boolean in private SharedPreferences before building the dialog, and the constructor
 * makes the dialog non-cancelable, so the view wired there is its only way to close.
 */
package com.pririfen.seller.course;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.pririfen.seller.R;

public class CourseCacheGuideDialog extends Dialog {
    private CourseCacheGuideDialog(Context context) {
        super(context, R.style.MineGuideView);
        setCancelable(false);
        setContentView(R.layout.dialog_course_cache_guide);
        View cancleBtn = findViewById(R.id.iv_course_cache_known);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              cancel();
            }
        });
    }
    public static void showGuideOnce(Context context) {
        String fileName = "com.pririfen.seller.course.CourseCacheGuideView";
        String sharedKey = "hasShowGuide";
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        boolean hasShowGuide = prefs.getBoolean(sharedKey, false);
        if (!hasShowGuide) {
            // The flag is saved before the dialog is built, so a failure while showing still
            // counts as shown.
            prefs.edit().putBoolean(sharedKey, true).apply();
            CourseCacheGuideDialog guideDialog = new CourseCacheGuideDialog(context);
            guideDialog.show();
        }
    }
}
