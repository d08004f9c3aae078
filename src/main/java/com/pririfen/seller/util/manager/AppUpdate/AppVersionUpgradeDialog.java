/*
 * Shows an update prompt built from the update data cached in LocalSettingsUtil, which may be
 * null. A non-forced update offers an ignore button that stores the version as major.minor; a
 * forced update removes that button and keeps the dialog open when back is pressed. The upgrade
 * button tries an in-app DownloadManager download first, then a browser page, and otherwise marks
 * the version as ignored, dismissing the dialog in every branch. A receiver bound to the enqueued
 * download id installs the file when the download completes, but only if its package name and
 * signatures match the running app.
 */
package com.pririfen.seller.util.manager.AppUpdate;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateActionObjData;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.seller.web.util.UrlUtil;

import java.util.Arrays;

/**
 * 应用程序升级的对话框
 */
public class AppVersionUpgradeDialog extends Dialog {
    // logger
    private static final String LOG_TAG = "AppVersionUpgradeDialog";
    // 下载文件名
    private static final String downloadFileName = "PririFen.apk";
    // 升级信息
    private AppUpdateActionObjData upgradeInfoData;
    // download
    private DownloadManager downManager;

    /**
     * Reads the data only once, here, so later changes to the stored data are not seen. With null
     * data, each button and the back key just dismiss the dialog.
     */
    public AppVersionUpgradeDialog(Context context) {
        super(context, R.style.BnDialog_DefaultDialog);
        // 获得的upgradeInfoData信息
        upgradeInfoData = LocalSettingsUtil.getInstance().getAppUpdateData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_app_upgrade);

        //标题
        TextView title = ((TextView) this.findViewById(R.id.app_upgrade_title));
        if (upgradeInfoData != null) {
            // For example, major 2 and minor 10 give 2.10, the same string that the ignore paths
            // store.
            title.setText("检测到最新版本" + upgradeInfoData.getMajorVersion() + "." + upgradeInfoData.getMinorVersion());
        }
        //内容
        TextView content = ((TextView) this.findViewById(R.id.app_upgrade_content));
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (upgradeInfoData != null && upgradeInfoData.getContent() != null) {
            content.setText(upgradeInfoData.getContent());
        }
        // 暂不升级
        TextView ignoreBtn = this.findViewById(R.id.app_upgrade_ignore);
        // 强制升级,不显示暂不升级
        if (upgradeInfoData == null || !upgradeInfoData.getForced()) {
            ignoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (upgradeInfoData != null) {
                        LocalSettingsUtil.getInstance().setAppUpdateUserIgnoreVersion(upgradeInfoData.getMajorVersion() + "." + upgradeInfoData.getMinorVersion());
                    }
                    dismiss();
                }
            });
        } else {
            // Also hides the divider between the two buttons, which leaves the upgrade button on
            // its own.
            ignoreBtn.setVisibility(View.GONE);
            findViewById(R.id.app_upgrade_btn_middle_line).setVisibility(View.GONE);
        }
        // 立即升级
        TextView upNowBtn = ((TextView) this.findViewById(R.id.app_upgrade_up));
        upNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 立即升级的逻辑，下载或跳转
                if (upgradeInfoData == null) {
                    dismiss();
                    return;
                }
                // The boolean from startToDownload is not checked, so a failed enqueue still
                // dismisses the dialog with nothing downloaded.
                if (!TextUtils.isEmpty(upgradeInfoData.getDownloadUrl())) {
                    startToDownload();
                } else if (!TextUtils.isEmpty(upgradeInfoData.getUrl())) {
                    UrlUtil.openBrowser(getContext(), upgradeInfoData.getUrl());
                } else {
                    // 没有跳转连接，直接忽略此版本
                    LocalSettingsUtil.getInstance().setAppUpdateUserIgnoreVersion(upgradeInfoData.getMajorVersion() + "." + upgradeInfoData.getMinorVersion());
                }
                // 隐藏对话框
                dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Because super is not called, back never goes through cancel(), so a cancel listener
        // would not fire; the dialog closes only through dismiss().
        if (upgradeInfoData == null || !upgradeInfoData.getForced()) {
            dismiss();
        }
    }

    /**
     * 处理版本升级，使用DownloadManager下载
     *
     * @return true=开始下载
     */
    public Boolean startToDownload() {
        // Enqueues the APK under the fixed name in the public Downloads directory, with a
        // notification shown while it runs. It then registers a completion receiver tied to the
        // returned id. Any exception, for example the Request constructor rejecting a URL whose
        // scheme is not http or https, gives false after a debug-only log.
        try {
            Uri resource = Uri.parse(upgradeInfoData.getDownloadUrl());
            downManager = (DownloadManager) this.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(resource);
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFileName);
            long downID = downManager.enqueue(request);
            // 注册广播，用于监听安装任务
            ApkDownloadCompletionReceiver carReceiver = new ApkDownloadCompletionReceiver(downID);
            // Registered on the context rather than bound to the dialog, so it outlives the
            // dismiss() that the click handler calls right after; it unregisters itself only when
            // its own download completes.
            this.getContext().registerReceiver(carReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } catch (Exception e) {
            if (DVDDebugToggle.DEBUGD) {
                Log.d(LOG_TAG, "download apk failed");
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * APK文件的下载完毕之后的接收与安装.
     */
    public class ApkDownloadCompletionReceiver extends BroadcastReceiver {
        // 下载的id
        private long downID;

        /**
         * Keeps the id returned by enqueue, because the completion broadcast is sent for every
         * finished download and onReceive must ignore the others.
         */
        public ApkDownloadCompletionReceiver(long downId) {
            super();
            this.downID = downId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract the download ID from the initial intent broadcast notifying us that the specified file download is complete
            long receivedID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE) && receivedID == downID) {
                // Unregisters on the same dialog context it was registered with, before
                // installing, so a repeated broadcast for this id is ignored; the context passed
                // to onReceive then starts the installer.
                AppVersionUpgradeDialog.this.getContext().unregisterReceiver(this);
                installApk(context);
            }
        }

        /**
         * 安装下载后的 apk 文件
         *
         * @param c Context of the ApkDownloadCompletionReceiver.
         */
        private void installApk(Context c) {
            // Reads the local file path and content URI from this download's row, checks the file,
            // then opens it with the APK MIME type for the package installer.
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity. An
            // empty cursor installs nothing.
            Cursor cursor = null;
            try {
                // 构建 apk 安装 Intent
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downID);
                cursor = ((DownloadManager) AppVersionUpgradeDialog.this.getContext()
                        .getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
                if (cursor.moveToFirst()) {
                    int fileNameIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                    int fileUriIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    String fileName = cursor.getString(fileNameIdx);
                    String fileUri = cursor.getString(fileUriIdx);
                    // The path feeds the signature check, while the URI goes to the intent; a
                    // mismatch returns early and leaves the downloaded file in place.
                    if (!isSignedAsInstalledApp(c, fileName)) {
                        if (DVDDebugToggle.DEBUGD) {
                            Log.d(LOG_TAG, "downloaded apk does not match installed app");
                        }
                        return;
                    }
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(install);
                }
            } catch (Exception e) {
                // Swallows every failure, including NameNotFoundException from the check; the user
                // sees nothing, and logs appear only in debug builds.
                if (DVDDebugToggle.DEBUGD) {
                    Log.d(LOG_TAG, "install apk failed");
                    e.printStackTrace();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * Passes only when the archive parses, declares this app's own package name, carries at
         * least one signature, and its signature array equals the installed one element by element
         * in the same order. A null path fails at once, and a NameNotFoundException from
         * getPackageInfo propagates to installApk's catch.
         */
        private boolean isSignedAsInstalledApp(Context c, String apkPath) throws PackageManager.NameNotFoundException {
            if (apkPath == null) {
                return false;
            }
            PackageManager pm = c.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo != null
                    && c.getPackageName().equals(archiveInfo.packageName)
                    && archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        }
    }
}
