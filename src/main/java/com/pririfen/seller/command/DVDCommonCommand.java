/*
 * Runs download, logging and WeChat actions requested by a web page; each public method reads its
 * input from the JSON in params and reports 1 or 0 through callH5WithCode. The two downloads share
 * downloadDone and downloadTask with a dismiss listener on the progress dialog, so closing the
 * dialog before a download ends cancels the running task. Images go through Glide and BitmapSaver
 * on Android Q and later, and through DownloadHelper below it; videos always use DownloadHelper.
 * Code 1 is sent once a download has been started, while its outcome is shown only through the
 * dialog and toasts.
 */
package com.pririfen.seller.command;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.httpV3.download.BitmapSaver;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.download.DownloadListener;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.DownloadTask2;
import com.pririfen.seller.httpV3.download.TaskCallback;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.log.LogJsonData;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.ui.dialog.DownloadProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * action
 * log 上报行为日志
 * downloadImages 下载图片
 * downloadVideo 下载视频
 * openWXMiniProgram 打开微信小程序
 * openWeChat 打开微信
 */
public class DVDCommonCommand extends DVDCommand {

    /**
     * Set by the download listeners when a task ends, so a later dismiss of the dialog cancels
     * nothing.
     */
    private boolean downloadDone = false;
    /**
     * Filled in by TaskCallback.onTaskCreated; it stays null on the Q path, so there dismissing
     * the dialog stops no Glide load.
     */
    private DownloadTask2 downloadTask;

    public void downloadImages() {
        DownloadProgressDialog shownDialog = null;
        try {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            final DownloadProgressDialog dialog = new DownloadProgressDialog(activity);
            dialog.show();
            // Declared outside the try so that the catch can dismiss a dialog that was already
            // shown.
            shownDialog = dialog;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!downloadDone && downloadTask != null) {
                        downloadTask.cancel(true);
                    }
                }
            });
            ToastUtils.cancel();
            // imgList is read as text and parsed by Gson into a list of URLs; a missing key throws
            // and reports 0.
            JSONObject jsonObject = new JSONObject(params);
            String picUrlListText = jsonObject.getString("imgList");
            Gson gson = new Gson();
            List<String> pathUrlsList = gson.fromJson(picUrlListText, new TypeToken<List<String>>() {
            }.getType());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final int total = pathUrlsList.size();
                // counts[0] holds finished images and counts[1] failed ones; an array lets the
                // anonymous Glide targets update them.
                final int[] counts = new int[2];
                for (int i = 0; i < pathUrlsList.size(); i++) {
                    com.bumptech.glide.Glide.with(EssentialManager.getContext())
                            .asBitmap()
                            .load(pathUrlsList.get(i))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    // Each image is saved as soon as it loads, in whatever order
                                    // Glide finishes them.
                                    BitmapSaver.saveBitmap(EssentialManager.getContext(), bitmap);
                                    onImageFinished(dialog, counts, total, true);
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    onImageFinished(dialog, counts, total, false);
                                }
                            });
                }
            } else {
                // Below Q the whole list goes to DownloadHelper as one request with a single
                // listener.
                DownloadHelper.downloadFileListWithPermission(pathUrlsList, new DownloadListener() {
                    @Override
                    public void onFileDownloadStart() {

                    }

                    @Override
                    public void onFileDownloadFailed(DownloadException exception) {
                        downloadDone = true;
                        dialog.dismiss();
                        // Only exception code 8 gets the cancelled message; every other code gets
                        // the retry message.
                        if (exception.getCode() == 8) {
                            ToastUtils.showLong("图片下载已取消");
                        } else {
                            ToastUtils.showLong("图片下载失败，请重试");
                        }
                    }

                    @Override
                    public void onFileDownloadSuccess(DownloadTask[] result) {
                        downloadDone = true;
                        dialog.dismiss();
                        // A null or empty result dismisses the dialog without any toast.
                        if (result != null && result.length > 0) {
                            List<File> list = new ArrayList<>();
                            for (DownloadTask task : result) {
                                list.add(task.getFile());
                            }
                            if (!CollectionUtils.isEmpty(list)) {
                                DownloadHelper.scanImageFiles(list);
                                ToastUtils.showShort("图片下载成功，请到相册查看");
                            } else {
                                ToastUtils.showShort("图片下载失败，请重试");
                            }
                        }
                    }

                    @Override
                    public void onProgress(long bytesLoaded, long bytesTotal) {
                        if (bytesTotal != 0) {
                            // Example: 512 of 2048 bytes gives 512*100f/2048 = 25. The guard skips
                            // updates while bytesTotal is 0, which would otherwise produce an
                            // out-of-range value.
                            dialog.setProgress((int) (bytesLoaded * 100f / bytesTotal));
                        }
                    }
                }, new TaskCallback() {
                    @Override
                    public void onTaskCreated(DownloadTask2 downloadTask2) {
                        downloadTask = downloadTask2;
                    }

                    @Override
                    public void onTaskFailListener() {
                        // A failed task creation only closes the dialog, with no toast.
                        dialog.dismiss();
                    }
                });
            }
            // Reached as soon as the downloads are started, before any of them finishes.
            callH5WithCode(1);
        } catch (Exception e) {
            // A failure before show() leaves shownDialog null, so there is nothing to dismiss.
            if (shownDialog != null) {
                shownDialog.dismiss();
            }
            callH5WithCode(0);
        }
    }

    /**
     * Called once per image from the Glide callbacks. Progress is finished*100/total in integer
     * math, so 3 of 4 gives 75. The last call gives 100, closes the dialog and shows a single
     * summary toast, which reports success only when no image failed.
     */
    private void onImageFinished(DownloadProgressDialog dialog, int[] counts, int total, boolean success) {
        counts[0]++;
        if (!success) {
            counts[1]++;
        }
        dialog.setProgress(counts[0] * 100 / total);
        if (counts[0] == total) {
            dialog.dismiss();
            if (counts[1] == 0) {
                ToastUtils.showShort("图片下载成功，请到相册查看");
            } else {
                ToastUtils.showShort("图片下载失败，请重试");
            }
        }
    }

    /**
     * Same flow as the pre-Q image path for one "videoUrl", saved under a "pririfen" folder in
     * DVDCommonCommandStorage's directory.
     */
    public void downloadVideo() {
        try {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            final DownloadProgressDialog dialog = new DownloadProgressDialog(activity);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!downloadDone && downloadTask != null) {
                        downloadTask.cancel(true);
                    }
                }
            });
            JSONObject jsonObject = new JSONObject(params);
            String videoUrl = jsonObject.getString("videoUrl");
            ToastUtils.cancel();
            // The dialog is not shown here; it appears only once onTaskCreated delivers a task.
            DownloadHelper.downloadFileWithPermission(videoUrl, new File(DVDCommonCommandStorage.getStorageDirectory(), "pririfen").getAbsolutePath(), new DownloadListener() {
                @Override
                public void onFileDownloadStart() {

                }

                @Override
                public void onFileDownloadFailed(DownloadException exception) {
                    downloadDone = true;
                    dialog.dismiss();
                    if (exception.getCode() == 8) {
                        ToastUtils.showLong("视频下载已取消");
                    } else {
                        ToastUtils.showLong("视频下载失败，请重试");
                    }
                }

                @Override
                public void onFileDownloadSuccess(DownloadTask[] result) {
                    downloadDone = true;
                    dialog.dismiss();
                    // Success needs a first task whose file exists; only that file is scanned, and
                    // any further entries are ignored.
                    if (result != null && result.length > 0 && result[0].getFile().exists()) {
                        DownloadHelper.scanVideoFile(result[0].getFile().getAbsolutePath());
                        ToastUtils.showLong("视频下载成功，请到文件管理中查看视频");
                    } else {
                        ToastUtils.showLong("视频下载失败，请重试");
                    }
                }

                @Override
                public void onProgress(long bytesLoaded, long bytesTotal) {
                    if (bytesTotal != 0) {
                        int progress = (int) (bytesLoaded * 100f / bytesTotal);
                        dialog.setProgress(progress);
                    }
                }
            }, new TaskCallback() {
                @Override
                public void onTaskCreated(DownloadTask2 downloadTask2) {
                    downloadTask = downloadTask2;
                    // Because the dialog is shown only now, a task that is never created leaves
                    // nothing on screen to dismiss.
                    dialog.show();
                }

                @Override
                public void onTaskFailListener() {

                }
            });

            callH5WithCode(1);
        } catch (Exception e) {
            callH5WithCode(0);
        }
    }

    public void log() {
        // Empty params return before any callback is sent.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String production = jsonObject.getString("production");
            // This local action is the log field from params and hides the command's own action
            // field.
            String action = jsonObject.getString("action");
            String action_type = jsonObject.getString("action_type");
            // production, action and action_type are required, since getString throws on a missing
            // key and the call then reports 0. production_data is optional and is forwarded as
            // JSON text or null.
            JSONObject dataObject = jsonObject.optJSONObject("production_data");

            LogJsonData data = LogUtil.buildLog(production, action, action_type);
            data.setProduction_data(null == dataObject ? null : dataObject.toString());
            LogUtil.reportLog(data);

            callH5WithCode(1);
        } catch (Exception e) {
            callH5WithCode(0);
        }
    }

    public void openWXMiniProgram() {
        try {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            JSONObject jsonObject = new JSONObject(params);
            String programId = jsonObject.getString("programId");
            String path = jsonObject.getString("path");
            // The app id comes from resources; programId and path are both required in params.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, ResourceUtils.getString(R.string.wx_app_id));
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = programId;
            req.path = path;
            // Debug builds request the preview type unless the context type is 1 or 4; release
            // builds always request the release type.
            if (DVDDebugToggle.DEBUGD) {
                int contextType = GlobalConfig.getInstance().getContextType();
                if (contextType != 1 && contextType != 4) {
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
                } else {
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                }
            } else {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            }
            // The result of sendReq is not checked, so 1 is reported whenever no exception is
            // thrown.
            api.sendReq(req);
            callH5WithCode(1);
        } catch (Exception e) {
            callH5WithCode(0);
        }
    }

    public void openWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is set because context may not be an Activity. If the target app is
            // missing, startActivity throws ActivityNotFoundException and 0 is reported.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
            callH5WithCode(1);
        } catch (Exception e) {
            callH5WithCode(0);
        }
    }

}
