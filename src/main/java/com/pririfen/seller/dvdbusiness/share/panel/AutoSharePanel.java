/*
 * Builds a bottom-anchored share dialog for one piece of material (a video, a single image or an
 * image set) and routes taps on its platform, save and close buttons to sharing, saving or
 * dismissing. Saving and the image-set share both fill downloadedFiles, which acts as a per-panel
 * cache: once it holds files, later saves skip the network and image-set shares reuse them. One
 * loading overlay with a percentage label fades in and out around downloads, and tapping it or
 * dismissing the dialog cancels the task held in downloadTask. Each platform tap logs an analytics
 * record and posts an EventBus event, and every dismissal posts a final event flagged as destroy.
 * The setters must run before the taps that read their values.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.share.bean.DVDSimpleShareData;
import com.pririfen.seller.dvdbusiness.share.bean.H5CallBackEvent;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.download.BitmapSaver;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.download.DownloadListener;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.DownloadTask2;
import com.pririfen.seller.httpV3.download.TaskCallback;
import com.pririfen.seller.log.LogConstant;
import com.pririfen.seller.log.LogJsonData;
import com.pririfen.seller.log.LogShareProductionData;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.service.dvdshare.ShareClient;
import com.pririfen.service.dvdshare.ShareFactory;
import com.pririfen.service.dvdshare.model.ShareCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AutoSharePanel implements View.OnClickListener {

    private TextView progressText;
    private LinearLayout loadingLayout;
    private Dialog dialog;
    private Context context;
    private int mediaType; // -3 视频，-2 多张图片，2 单张图片
    /**
     * Source of every URL, text and title used for sharing and saving; read on each tap, never
     * modified here.
     */
    private DVDSimpleShareData material;
    private TextView titleText;
    private TextView descText;
    private String productionId;
    private String actionType;
    private ShareCallback shareListener;
    private String detailUrl;
    /**
     * Read once in the constructor and used by show() as the dialog width.
     */
    private final Point screenSize; // 屏幕尺寸
    /**
     * True until the first show() has applied the width, so the width is set at most once.
     */
    private boolean sizeApplied = true; // 是否设置屏幕尺寸
    /**
     * Handle to the running download, delivered through TaskCallback.onTaskCreated; the overlay
     * tap and the dismiss listener cancel it. It is not cleared after a download ends.
     */
    private DownloadTask2 downloadTask;
    /**
     * Files from the last successful download. A non-empty list makes saves skip downloading and
     * lets image-set shares go straight to shareTo.
     */
    private List<File> downloadedFiles = new ArrayList<>();


    /**
     * The dialog is built on the top tracked activity, not on the passed context; the context is
     * only used to inflate the layout and later to reach the clipboard.
     */
    public AutoSharePanel(Context context,
                          DVDSimpleShareData material,
                          int mediaType
    ) {
        this.context = context;
        this.material = material;
        this.mediaType = mediaType;
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        screenSize = StatusBarUtil.getScreenSize(activity);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_auto_share_panel, null);
        bindViews(view);
        TextView downloadText = view.findViewById(R.id.tv_download_text);
        LinearLayout qqZoneLayout = view.findViewById(R.id.ll_platform_qq_zone);
        // The QZone listener is wired here rather than in bindViews because this view is also
        // shown or hidden per media type below.
        qqZoneLayout.setOnClickListener(this);

        TextView shareTip = view.findViewById(R.id.tv_material_share_card_links_tip);
        // Any mediaType other than these three leaves the layout's default tip text, save label
        // and QZone visibility.
        switch (mediaType) {
            case -3:
                shareTip.setText("分享视频给好友");
                downloadText.setText("保存视频");
                break;

            case -2:
                qqZoneLayout.setVisibility(View.GONE);
                shareTip.setText("分享图片给好友");
                downloadText.setText("保存图片");
                break;

            case 2:
                qqZoneLayout.setVisibility(View.VISIBLE);
                shareTip.setText("分享图片给好友");
                downloadText.setText("保存图片");
                break;

        }
        ConfigDialog.Builder builder = new ConfigDialog.Builder();
        builder.context(activity);
        builder.theme(R.style.ShareComponent);
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        builder.gravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        builder.view(view);
        // Runs on every dismissal: close buttons, back, outside touch, or the dismiss after a
        // share. It cancels an in-flight download and tells H5 the panel is gone, using an empty
        // platform type.
        builder.dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (downloadTask != null && !downloadTask.isCancelled()) {
                    downloadTask.cancel(true);
                }
                postShareEvent("", true);
            }
        });
        dialog = builder.build();
    }

    @Override
    public void onClick(View v) {
        // Each platform tap logs first, then shares, then posts the H5 event with that platform's
        // code (WeChat 1, Moments 0, QQ 2, QZone 3). The event is posted even when share() stops
        // with a toast. The share() argument uses a separate numbering: 4, 5, 1, 2.
        switch (v.getId()) {
            case R.id.ll_platform_wx:
                logShare(LogConstant.SHARE_TYPE_WX);
                share(4);
                postShareEvent("1", false);
                break;
            case R.id.ll_platform_wx_moment:
                logShare(LogConstant.SHARE_TYPE_WX_MOMENT);
                share(5);
                postShareEvent("0", false);
                break;
            case R.id.tv_share_card_close:
                dialog.dismiss();
                break;
            case R.id.ll_platform_qq:
                logShare(LogConstant.SHARE_TYPE_QQ);
                share(1);
                postShareEvent("2", false);
                break;
            case R.id.ll_platform_qq_zone:
                logShare(LogConstant.SHARE_TYPE_QZNOE);
                share(2);
                postShareEvent("3", false);
                break;
            // Saving posts no H5 event; startDownload logs its own share type.
            case R.id.ll_platform_download:
                startDownload();

                break;
            case R.id.ll_close:
                dialog.dismiss();
                break;
            // Only cancels the task. The overlay is hidden by the download callbacks, not here.
            case R.id.ll_loading:
                if ((downloadTask != null) && !downloadTask.isCancelled()) {
                    downloadTask.cancel(true);
                }
                break;
        }
    }

    /**
     * Logs share type "8" for video and "7" for images, then downloads. For any other mediaType it
     * does nothing.
     */
    private void startDownload() {
        switch (mediaType) {
            case -3:
                logShare("8");
                downloadVideo();
                break;
            case -2:
            case 2:
                logShare("7");
                downloadImages(mediaType);
                break;
        }

    }

    /**
     * Saves the material's images to the device. When downloadedFiles already holds files from an
     * earlier save or image-set share, it only rescans them and reports success. goodType is the
     * current mediaType, as passed by startDownload.
     */
    private void downloadImages(int goodType) {
        if (CollectionUtils.isEmpty(downloadedFiles)) {
            List<String> mImageList = new ArrayList<>();
            switch (goodType) {
                case -2:
                    if (!CollectionUtils.isEmpty(material.getImageList())) {
                        mImageList.addAll(material.getImageList());
                    }
                    break;
                case 2:
                    // A single image with no URL toasts and returns before the overlay is shown.
                    if (!TextUtils.isEmpty(material.getImageUrl())) {
                        mImageList.add(material.getImageUrl());
                    } else {
                        ToastUtils.showLong("缺少图片地址");
                        return;
                    }
                    break;

            }
            showLoading();
            // On Android 10 and above, each URL is decoded by Glide into a Bitmap and passed to
            // BitmapSaver. No DownloadTask is created, so these saves cannot be cancelled from the
            // overlay and do not fill downloadedFiles; a later save fetches the images again. Each
            // image's callback shows its own toast and hides the overlay on its own.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                for (int i = 0; i < mImageList.size(); i++) {
                    Glide.with(EssentialManager.getContext())
                            .asBitmap()
                            .load(mImageList.get(i))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    BitmapSaver.saveBitmap(EssentialManager.getContext(), resource);
                                    ToastUtils.showShort("图片下载成功，请到相册查看");
                                    hideLoading();
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    hideLoading();
                                    ToastUtils.showShort("图片下载失败，请重试");
                                }

                            });
                }
            } else {
                // Below Android 10, all URLs are downloaded as one batch behind a permission
                // request. TaskCallback hands back the DownloadTask2 so the overlay tap and
                // dismissal can cancel it.
                DownloadHelper.downloadFileListWithPermission(mImageList, new DownloadListener() {
                    @Override
                    public void onFileDownloadStart() {

                    }

                    @Override
                    public void onFileDownloadFailed(DownloadException exception) {
                        hideLoading();
                        // Error code 8 gets the "cancelled" message; any other code gets the retry
                        // message.
                        if (exception.getCode() == 8) {
                            ToastUtils.showShort("图片下载已取消");
                        } else {
                            ToastUtils.showShort("图片下载失败，请重试");
                        }

                    }

                    @Override
                    public void onFileDownloadSuccess(DownloadTask[] tasks) {

                        hideLoading();
                        // A null or empty tasks array hides the overlay without any toast.
                        if ((tasks != null) && (tasks.length > 0)) {
                            for (DownloadTask task : tasks) {
                                downloadedFiles.add(task.getFile());
                            }
                            if (!CollectionUtils.isEmpty(downloadedFiles)) {
                                DownloadHelper.scanImageFiles(downloadedFiles);
                                ToastUtils.showShort("图片下载成功，请到相册查看");
                            } else {
                                ToastUtils.showShort("图片下载失败，请重试");
                            }
                        }
                    }

                    @Override
                    public void onProgress(long current, long total) {
                        if (total != 0) {
                            // Multiplying by 100f keeps the math in float, e.g. current 512 and
                            // total 2048 gives 25.0, shown as "25%". The total check avoids
                            // dividing by zero when the size is unknown.
                            progressText.setText("正在下载..." + ((int) ((current * 100f) / total)) + "%");
                        }

                    }
                }, new TaskCallback() {
                    @Override
                    public void onTaskCreated(DownloadTask2 task) {
                        downloadTask = task;
                    }

                    @Override
                    public void onTaskFailListener() {
                        // Called when no task could be created, so the overlay shown above must be
                        // hidden here.
                        hideLoading();
                    }
                });
            }
        } else {
            // Cached path: no fade is needed because no download overlay was shown.
            loadingLayout.setVisibility(View.GONE);
            DownloadHelper.scanImageFiles(downloadedFiles);
            ToastUtils.showLong("图片下载成功，请到相册查看");
        }


    }

    /**
     * Downloads material.getVideoUrl() behind a permission request. Unlike the image path, the
     * overlay appears only once onTaskCreated delivers the task, so onTaskFailListener has nothing
     * to hide.
     */
    private void downloadVideo() {
        // Video is saved under "pririfen" in the share directory, and only one file is ever cached.
        if (CollectionUtils.isEmpty(downloadedFiles)) {
            File sharePath = new File(ShareStorage.getShareDirectory(), "pririfen");
            DownloadHelper.downloadFileWithPermission(material.getVideoUrl(), sharePath.getAbsolutePath(), new DownloadListener() {
                @Override
                public void onFileDownloadStart() {

                }

                @Override
                public void onFileDownloadFailed(DownloadException exception) {
                    hideLoading();
                    if (exception.getCode() == 8) {
                        ToastUtils.showShort("视频下载已取消");
                    } else {
                        ToastUtils.showLong("视频下载失败，请重试");
                    }

                }

                @Override
                public void onFileDownloadSuccess(DownloadTask[] tasks) {
                    hideLoading();
                    // Success requires a non-empty array and a first file that exists on disk;
                    // only tasks[0] is used.
                    if ((tasks != null) && (tasks.length > 0) && (tasks[0].getFile().exists())) {
                        downloadedFiles.add(tasks[0].getFile());
                        DownloadHelper.scanVideoFile(tasks[0].getFile().getAbsolutePath());
                        ToastUtils.showLong("视频下载成功，请到文件管理中查看视频");
                    } else {
                        ToastUtils.showLong("视频下载失败，请重试");
                    }
                }

                @Override
                public void onProgress(long current, long total) {
                    if (total != 0) {
                        progressText.setText("正在下载..." + ((int) ((current * 100f) / total)) + "%");
                    }

                }
            }, new TaskCallback() {
                @Override
                public void onTaskCreated(DownloadTask2 task) {
                    downloadTask = task;
                    showLoading();
                }

                @Override
                public void onTaskFailListener() {
                }
            });
        } else {
            // A cached video is not downloaded or rescanned again; the user only sees the success
            // toast.
            ToastUtils.showLong("视频下载成功，请到文件管理中查看视频");
        }
    }

    /**
     * Forces the overlay visible, then fades alpha from 1 to 0 over 300 ms and sets it GONE at the
     * end, so it leaves the layout and stops taking taps. Alpha stays at 0, which is why
     * showLoading always fades from 0.
     */
    private void hideLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(loadingLayout, "alpha", 1f, 0f)
        );
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingLayout.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * Used only for image sets after their files are in downloadedFiles. It sends those local
     * files plus text straight to the platform app, then copies the same text to the clipboard. If
     * shareToApp throws, the exception is logged and the clipboard step is skipped.
     */
    private void shareTo(int platform) {

        try {
            String content;
            if (!TextUtils.isEmpty(material.getUrl())) {
                String shareUrl = material.getUrl();
                // e.g. text "Nice" and URL "u" give "Nice 查看详情：u"; with no URL, the text alone is
                // used.
                content = material.getText() + " " + "查看详情：" + shareUrl;
            } else {
                content = material.getText();
            }
            ShareClient shareClient = ShareClient.create();
            shareClient.shareToApp(context, downloadedFiles, content, platform);


            // The clipboard service object extends the legacy android.text.ClipboardManager, so
            // this cast and setText work on every API level.
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(content);
            ToastUtils.showLong("文字已自动粘贴到剪贴板");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("AutoNormalPanel", "toShare Exception: " + e.getMessage());
        }

    }

    /**
     * type is the platform code from onClick. Video shares a link card through the listener set by
     * setShareListener. A single image shares its URL with share type 2. An image set is first
     * downloaded to local files and then goes through shareTo. The dialog is dismissed after a
     * share that completes here, but not when a guard fails or the image-set download is still
     * pending.
     */
    private void share(int type) {
        switch (mediaType) {
            case -3:
                // The guard checks the material URL, while the clipboard text below appends
                // detailUrl, which may be unset.
                if (TextUtils.isEmpty(material.getUrl())) {
                    ToastUtils.showLong("分享失败，缺少分享链接");
                    return;
                } else {
                    String content = material.getText();
                    if (!TextUtils.isEmpty(detailUrl)) {
                        content = content + " " + "查看详情：" + detailUrl;
                    }
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(content);
                    ToastUtils.showLong("文字已自动粘贴到剪贴板");
                    // The card carries title, text, cover image URL and material URL; detailUrl is
                    // not part of it.
                    com.pririfen.service.dvdshare.model.ShareData data = ShareFactory.createContent(material.getTitle(), material.getText(), material.getImageUrl(), material.getUrl());
                    ShareClient shareClient = ShareClient.create();
                    shareClient.setListener(shareListener);
                    shareClient.share(data, type);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(material.getImageUrl())) {
                    ToastUtils.showLong("分享失败，缺少分享图片地址");
                    return;
                } else {
                    com.pririfen.service.dvdshare.model.ShareData data = ShareFactory.createImageContent(material.getImageUrl());
                    ShareClient shareClient = ShareClient.create();
                    shareClient.setShareType(2);
                    shareClient.setListener(shareListener);
                    shareClient.share(data, type);
                }
                break;
            case -2:
                if (CollectionUtils.isEmpty(material.getImageList())) {
                    ToastUtils.showLong("分享失败，缺少分享图片地址");
                    return;
                } else {
                    // Image-set shares need local files, so an empty cache triggers a batch
                    // download that ends in shareTo.
                    if (CollectionUtils.isEmpty(downloadedFiles)) {
                        showLoading();
                        DownloadHelper.downloadFileListWithPermission(material.getImageList(), new DownloadListener() {
                            @Override
                            public void onFileDownloadStart() {

                            }


                            @Override
                            public void onFileDownloadFailed(DownloadException exception) {
                                hideLoading();
                                ToastUtils.showShort("分享失败，请重试");
                            }

                            @Override
                            public void onFileDownloadSuccess(DownloadTask[] tasks) {
                                hideLoading();
                                // Cleared before refilling so only this batch's files are shared.
                                downloadedFiles.clear();
                                if ((tasks != null) && (tasks.length > 0)) {
                                    for (DownloadTask task : tasks) {
                                        downloadedFiles.add(task.getFile());
                                    }
                                    if (!CollectionUtils.isEmpty(downloadedFiles)) {
                                        shareTo(type);
                                    } else {
                                        ToastUtils.showShort("分享失败，请重试");
                                    }
                                }
                            }

                            @Override
                            public void onProgress(long current, long total) {
                                if (total != 0) {
                                    progressText.setText("正在下载..." + ((int) ((current * 100f) / total)) + "%");
                                }

                            }

                        }, new TaskCallback() {
                            @Override
                            public void onTaskCreated(DownloadTask2 task) {
                                downloadTask = task;
                            }

                            @Override
                            public void onTaskFailListener() {
                                hideLoading();
                            }
                        });
                        // Returns without dismissing: dismissal would run the dismiss listener,
                        // which cancels downloadTask and would abort this download.
                        return;
                    } else {
                        shareTo(type);
                    }

                }
                break;
        }
        // Also reached for an unhandled mediaType, which simply closes the dialog.
        dialog.dismiss();
    }

    /**
     * Fades the overlay from 0 to 1 over 300 ms and makes it VISIBLE when the animation starts,
     * then clears any toast on screen.
     */
    private void showLoading() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(loadingLayout, "alpha", 0f, 1f)
        );
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                loadingLayout.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
        ToastUtils.cancel();
    }

    /**
     * The overlay starts GONE and is clickable so a tap can cancel downloads. QZone is wired in
     * the constructor instead.
     */
    private void bindViews(View view) {
        progressText = view.findViewById(R.id.tv_progress);
        loadingLayout = view.findViewById(R.id.ll_loading);
        loadingLayout.setOnClickListener(this);
        loadingLayout.setVisibility(View.GONE);
        view.findViewById(R.id.ll_platform_wx).setOnClickListener(this);
        view.findViewById(R.id.ll_platform_wx_moment).setOnClickListener(this);
        view.findViewById(R.id.ll_platform_qq).setOnClickListener(this);
        view.findViewById(R.id.ll_platform_download).setOnClickListener(this);
        view.findViewById(R.id.ll_close).setOnClickListener(this);
        view.findViewById(R.id.tv_share_card_close).setOnClickListener(this);
        titleText = view.findViewById(R.id.tv_goods_title_share_component);
        descText = view.findViewById(R.id.tv_goods_desc_share_component);
    }

    /**
     * Action is always "2". Production id and action type come from the setters and are null if
     * they were never set. The material type is "2" for video, "1" for an image set and "0" for a
     * single image; other types leave it unset.
     */
    private void logShare(String shareType) {
        LogJsonData data = new LogJsonData();
        data.setProduction(productionId);
        data.setAction("2");
        data.setAction_type(actionType);
        LogShareProductionData prodData = new LogShareProductionData();
        prodData.setShare_type(shareType);
        switch (mediaType) {

            case -3:
                prodData.setShare_goodsmaterial_type("2");
                break;
            case -2:
                prodData.setShare_goodsmaterial_type("1");
                break;
            case 2:
                prodData.setShare_goodsmaterial_type("0");
                break;
        }
        data.setProduction_data(prodData);
        LogUtil.postLog(data);
    }

    /**
     * 发送事件通知H5
     */
    private void postShareEvent(String sharePlatformType, boolean isDestroy) {
        H5CallBackEvent h5CallBackEvent = new H5CallBackEvent();
        if (!TextUtils.isEmpty(sharePlatformType)) {
            h5CallBackEvent.setSharePlatformType(sharePlatformType);
        }
        if (isDestroy) {
            h5CallBackEvent.setDestroy(true);
        }
        EventBus.getDefault().post(h5CallBackEvent);
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * Used only in the clipboard text for video shares.
     */
    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setProductionId(String productionId) {
        this.productionId = productionId;
    }

    /**
     * Attached only for video and single-image shares; the image-set path through shareTo does not
     * use it.
     */
    public void setShareListener(ShareCallback shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Colors the part of the title after "赚" with the theme color. e.g. "好货赚5元" has "赚" at index
     * 2, so the span starts at 3 and colors "5元". An empty title or description hides its view.
     */
    public void bindGoodsInfo(String goodsTitle, String goodsDesc) {
        if (!TextUtils.isEmpty(goodsTitle)) {
            int moreIndex = goodsTitle.indexOf("赚");
            // If "赚" is at index 0 or absent, the title is shown plain.
            if (moreIndex > 0) {
                SpannableString spannableString  = new SpannableString(goodsTitle);
                int themeColor = ResourceUtils.getColor(R.color.theme_text_color);
                // 从“赚”之后开始着色
                if (moreIndex + 1 < goodsTitle.length()) {
                    // When "赚" is the last character the start is not advanced, so the span colors
                    // "赚" itself and is never empty.
                    moreIndex = moreIndex + 1;
                }
                spannableString.setSpan(new ForegroundColorSpan(themeColor), moreIndex,
                        goodsTitle.length(), 0);
                titleText.setText(spannableString);

            } else {
                titleText.setText(goodsTitle);
            }

        } else {
            titleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(goodsDesc)) {
            descText.setText(goodsDesc);
        } else {
            descText.setVisibility(View.GONE);
        }
    }

    /**
     * The width is applied after dialog.show() and only on the first call; later calls reuse the
     * window attributes already set.
     */
    public void show() {
        dialog.show();
        if (sizeApplied && dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = screenSize.x;
            dialog.getWindow().setAttributes(params);
            sizeApplied = false;
        }

    }
}
