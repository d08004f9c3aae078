/*
 * Shows an app update prompt built from update info passed in or read from LocalSettings. The
 * title shows the version as major.minor, the content text scrolls, and an ignore button is
 * offered only for non-forced updates, storing the ignored version. The upgrade button starts an
 * APK download, opens a web page, or records the version as ignored, then closes the prompt and,
 * for forced updates, leaves a non-cancelable loading dialog up.
 */
package com.pririfen.seller.util.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateActionObjData;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.ApkDownload;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.web.util.WebUrlUtil;

public class UpdateDialog extends Dialog {

    private Context context;
    private AppUpdateActionObjData updateInfo;

    public UpdateDialog(Context context) {
        super(context, R.style.BnDialog_DefaultDialog);
        this.context = context;
        // Uses the update info stored in LocalSettings; it may be null, which hides the ignore
        // button and makes the upgrade button just close.
        updateInfo = LocalSettings.getInstance().getAppUpdateVersion();
    }

    public UpdateDialog(Context context, AppUpdateActionObjData info) {
        super(context, R.style.BnDialog_DefaultDialog);
        this.context = context;
        this.updateInfo = info;
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog only for a known, non-forced update; with a forced update or no
        // info it does nothing.
        if (updateInfo != null && !updateInfo.getForced()) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_upgrade);

        TextView app_upgrade_title = findViewById(R.id.app_upgrade_title);
        if (updateInfo != null) {
            // For major 3 and minor 2 the title ends with 3.2.
            app_upgrade_title.setText("检测到最新版本" + updateInfo.getMajorVersion() + "." + updateInfo.getMinorVersion());
        }

        // 更新提示内容
        TextView tv_update_info = findViewById(R.id.app_upgrade_content);
        // Lets long release notes scroll inside the text view.
        tv_update_info.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (updateInfo != null && updateInfo.getContent() != null) {
            tv_update_info.setText(updateInfo.getContent());
        }

        // 忽略按钮
        TextView app_upgrade_btn_cancel = findViewById(R.id.app_upgrade_ignore);
        if (updateInfo == null || updateInfo.getForced()) {
            app_upgrade_btn_cancel.setVisibility(View.GONE);
            findViewById(R.id.app_upgrade_btn_middle_line).setVisibility(View.GONE);// 中间的线
        } else {
            app_upgrade_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored as the same major.minor string, e.g. "3.2", as the title shows.
                    LocalSettings.getInstance().setIgnoredUpdateVersion(updateInfo.getMajorVersion() + "." + updateInfo.getMinorVersion());
                    dismiss();
                }
            });
        }

        // 更新按钮
        TextView app_upgrade_btn_upgrade = findViewById(R.id.app_upgrade_up);
        app_upgrade_btn_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A direct download URL takes priority over the page URL.
                if (updateInfo == null) {
                    // Without update info the prompt just closes.
                } else if (!TextUtils.isEmpty(updateInfo.getDownloadUrl())) {
                    new ApkDownload().downloadApk(context, updateInfo);
                } else if (!TextUtils.isEmpty(updateInfo.getUrl())) {
                    // 通知第三方浏览器下载
                    WebUrlUtil.openInBrowser(getContext(), updateInfo.getUrl());
                } else {
                    // 如果同时等于null，则忽略此更新。
                    LocalSettings.getInstance().setIgnoredUpdateVersion(updateInfo.getMajorVersion() + "." + updateInfo.getMinorVersion());
                }
                // The prompt closes in every branch.
                dismiss();
                if (updateInfo != null && updateInfo.getForced()) {
                    // For a forced update, a loading dialog that cannot be cancelled by back or
                    // outside taps replaces the closed prompt.
                    LoadingDialog dialog = new LoadingDialog(context, R.style.DVDDialog);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
    }

}
