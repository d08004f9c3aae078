/*
 * Shows a centered, full-width dialog without dimming, holding a circular bar and a percentage
 * label for download progress. Both constructors end in the themed one, which inflates the layout
 * and configures the window right away, so setProgress can be called straight after construction.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pririfen.seller.R;

/**
 * 显示下载进度弹窗
 */

public class DownloadProgressDialog extends Dialog {
    private CircleProgressBar progressBar;
    private TextView progressView;

    public DownloadProgressDialog(Context context) {
        this(context, R.style.BnDialog_dialog);
    }

    private void setupWindow() {
        setContentView(R.layout.layout_dialog_video_download);
        progressView = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.cpb_bar);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            setCanceledOnTouchOutside(true);
            // The width is the whole display width in pixels, and the height stays as the layout
            // sets it.
            Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕
            WindowManager.LayoutParams attributes = window.getAttributes(); // 获取对话框当前的参数值
            attributes.width = d.getWidth(); // 宽度设置为屏幕宽度
            window.setAttributes(attributes);
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A dim amount of zero keeps the screen behind at full brightness, while the transparent
        // background leaves only the layout visible.
        params.dimAmount = 0f;
        getWindow().setAttributes(params);
    }

    public void setProgress(int progress) {
        // The same integer feeds both the label and the bar, so 45 shows as 45% and moves the bar
        // to 45.
        this.progressView.setText(progress + "%");
        progressBar.setProgress(progress);
    }


    public DownloadProgressDialog(Context context, int theme) {
        super(context, theme);
        setupWindow();
    }
}
