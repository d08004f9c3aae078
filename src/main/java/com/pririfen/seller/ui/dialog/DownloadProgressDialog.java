/*
 * Plain dialog showing download progress as a single line of text. It is built fully in the
 * constructor, centered, as wide as the screen, and cancelable by a touch outside.
 */
package com.pririfen.seller.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pririfen.seller.R;

public class DownloadProgressDialog extends Dialog {

    private TextView progressText;

    public DownloadProgressDialog(Context context) {
        this(context, R.style.BnDialog_dialog);
    }

    public DownloadProgressDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        setContentView(R.layout.layout_dialog_download);
        progressText = findViewById(R.id.tv_progress);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            setCanceledOnTouchOutside(true);
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            // The width is read from the default display once here, making the window as wide as
            // the screen.
            p.width = display.getWidth();
            window.setAttributes(p);
        }
    }

    public void setProgress(int progress) {
        // The value is shown as given, with no clamping: 45 gives 正在下载...45%, and 120 would give
        // 120%.
        String str = "正在下载..." + progress + "%";
        progressText.setText(str);
    }
}
