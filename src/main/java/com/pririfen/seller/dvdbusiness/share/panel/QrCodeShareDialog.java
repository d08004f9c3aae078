/*
 * Dialog that shows the QR code image from a ShareData, saves it to the album, and shares it as an
 * image to one of two channels. The constructor does all the wiring: it starts the loading
 * spinner, loads the image, resizes the view when the bitmap arrives, and binds the close, save
 * and two share buttons. Each share click posts an H5CallBackEvent on EventBus, sends the image
 * through ShareClient, posts a tracking log and then dismisses. setLogData and setShareListener
 * must be called before a share click, because the click reads those fields at that moment.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.seller.dvdbusiness.share.bean.H5CallBackEvent;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.ImageDownloadListener;
import com.pririfen.seller.log.LogJsonData;
import com.pririfen.seller.log.LogShareProductionData;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.dialog.BaseDialog;
import com.pririfen.seller.util.templibrary.Window.progressbar.BnPageLoading;
import com.pririfen.seller.web.IndexDetailActivity;
import com.pririfen.service.dvdshare.ShareClient;
import com.pririfen.service.dvdshare.ShareFactory;
import com.pririfen.service.dvdshare.model.ShareCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看二维码窗口 与弹出分享渠道
 */
public class QrCodeShareDialog extends BaseDialog {


    /**
     * Hosting activity, checked in shareToPlatform to decide the log's share source.
     */
    private Activity activity;
    /**
     * 二维码图片加载进度
     */
    private BnPageLoading loadingView;

    /**
     * 分享埋点结构体
     */
    private LogJsonData<LogShareProductionData> logData;
    private ShareCallback shareListener;

    /**
     * context must be an Activity, otherwise the cast throws ClassCastException.
     */
    public QrCodeShareDialog(Context context, ShareData data) {
        super(context);
        activity = (Activity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_2code_dialog, null, false);
        final ILImageView qrImageView = view.findViewById(R.id.iv_2code_img);
        loadingView = view.findViewById(R.id.loading_qr_code);
        loadingView.onStart();
        loadingView.setVisibility(View.VISIBLE);
        String qrUrl = data.get2CodeImg();
        // An empty or null URL becomes a null Uri rather than a parsed empty string.
        Uri uri = !TextUtils.isEmpty(qrUrl)?Uri.parse(qrUrl):null;
        qrImageView.loadWithListener(uri, new ILImageView.LoadListener() {
            @Override
            public void onStart(String s) {
            }

            @Override
            public void onSuccess(Bitmap bitmap, String s) {
                loadingView.onStop();
                loadingView.setVisibility(View.GONE);
                //增加对二维码图片的适配
                // 获取bitmap
                float ttHeight = bitmap.getHeight();
                float ttWidth = bitmap.getWidth();
                // 重置大小
                RelativeLayout.LayoutParams imgLl = (RelativeLayout.LayoutParams) qrImageView.getLayoutParams();
                // Keeps the bitmap's aspect ratio at the view's width and can only shrink the
                // height. With a 600x600 layout, a bitmap 400 wide and 300 tall gives 300/400*600
                // = 450, so the height becomes 450. A bitmap 300 wide and 400 tall gives 800,
                // which is above 600, so the height stays 600. The params are cast to
                // RelativeLayout.LayoutParams, so the image view must sit in a RelativeLayout.
                float newHeight = ttHeight / ttWidth * imgLl.width;
                if (newHeight <= imgLl.height) {
                    imgLl.height = (int) newHeight;
                }
                qrImageView.setLayoutParams(imgLl);
            }

            @Override
            public void onError(Exception e, String s) {
                loadingView.onStop();
                loadingView.setVisibility(View.GONE);
                ToastUtils.showShort("图片加载失败");
            }
        });
        view.findViewById(R.id.iv_2code_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.lin_save_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the same URL that is displayed, read again from data at click time.
                saveImage(data.get2CodeImg());
            }
        });
        view.findViewById(R.id.lin_we_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postShareType("1");
                // If setLogData was called, that same object is reused and its share type is
                // overwritten on each click; otherwise each click creates a fresh LogJsonData.
                LogJsonData<LogShareProductionData> logData = QrCodeShareDialog.this.logData == null ? new LogJsonData<LogShareProductionData>() : QrCodeShareDialog.this.logData;
                //微信好友 的share_type是2
                logData.getProduction_data().setShare_type("2");
                // The friend button uses platform 4, H5 type "1" and log share_type "2"; the
                // moments button below uses 5, "0" and "1".
                shareToPlatform(4, data, logData);
                dismiss();
            }
        });
        view.findViewById(R.id.lin_we_chat_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postShareType("0");
                LogJsonData<LogShareProductionData> logData = QrCodeShareDialog.this.logData == null ? new LogJsonData<LogShareProductionData>() : QrCodeShareDialog.this.logData;
                //朋友圈moment的share_type是1
                logData.getProduction_data().setShare_type("1");
                shareToPlatform(5, data, logData);
                dismiss();
            }
        });

        setContentView(view);
    }

    /**
     * An empty URL shows an error toast and downloads nothing. A successful save toasts; a failed
     * save only runs the listener's inherited handling.
     */
    private void saveImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtils.showShort("图片加载错误，请检查网络");
            return;
        }
        DownloadHelper.saveImageToAlbum(imageUrl, new ImageDownloadListener() {
            @Override
            public void onFileDownloadFailed(DownloadException e) {
                super.onFileDownloadFailed(e);
            }

            @Override
            public void onFileDownloadSuccess(DownloadTask... downloadTask) {
                super.onFileDownloadSuccess(downloadTask);
                showSaveSuccess();
            }

            private void showSaveSuccess() {
                ToastUtils.showShort("保存成功");
            }
        });
    }

    /**
     * 给h5发送事件回调成功
     *
     * @param sharePlatformType
     */
    private void postShareType(String sharePlatformType) {
        H5CallBackEvent event = new H5CallBackEvent();
        event.setSharePlatformType(sharePlatformType);
        EventBus.getDefault().post(event);
    }

    private void shareToPlatform(int sharePlatform, ShareData data, LogJsonData<LogShareProductionData> logData) {
        // Only the QR image URL is shared, not the title or link in the ShareData.
        com.pririfen.service.dvdshare.model.ShareData shareData = ShareFactory.createImageContent(data.get2CodeImg());
        ShareClient shareClient = ShareClient.create();
        // The listener is whatever setShareListener stored at click time, possibly null.
        shareClient.setShareType(2);
        shareClient.setListener(shareListener);
        shareClient.share(shareData, sharePlatform);
        // Logs from MainActivity or IndexDetailActivity get share source "3" and dp
        // "share_source_3"; logs from other hosts keep the values already set on the log data.
        if (activity instanceof MainActivity || activity instanceof IndexDetailActivity) {
            logData.getProduction_data().setShare_source("3");
            logData.getProduction_data().setDp("share_source_3");
        }
        // The log is posted right after the share is started, not when its result arrives, so it
        // records share attempts.
        LogUtil.postLog(logData);
    }

    public void setLogData(LogJsonData<LogShareProductionData> logData) {

        this.logData = logData;
    }

    /**
     * 设置分享结果回调
     *
     * @param shareListener 分享结果回调
     */
    public void setShareListener(ShareCallback shareListener) {
        this.shareListener = shareListener;
    }
}
