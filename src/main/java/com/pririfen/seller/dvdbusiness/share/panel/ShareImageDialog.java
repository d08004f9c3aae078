/*
 * Dialog that shows an image from a URL, saves it to the album, and shares it as an image to two
 * channels, with optional share tracking. All three constructors store their arguments and call
 * initView. initView loads the image, resizes its view using a width-based scale table, and binds
 * the close, save and share buttons. A share click posts an H5CallBackEvent, sends the image
 * through ShareClient with the listener from setShareListener, and reports the share through
 * ShareInfoRequest when a track id was given. Below Android 10, sharing first requests storage
 * permission and runs only if it is granted; the dialog stays open after sharing.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.media.image.bitmap.ShareInfoRequest;
import com.pririfen.seller.dvdbusiness.share.bean.H5CallBackEvent;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.ImageDownloadListener;
import com.pririfen.seller.ui.dialog.BaseDialog;
import com.pririfen.seller.util.templibrary.Window.progressbar.BnPageLoading;
import com.pririfen.service.dvdshare.ShareClient;
import com.pririfen.service.dvdshare.ShareFactory;
import com.pririfen.service.dvdshare.model.ShareCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 查看二维码窗口 与弹出分享渠道
 */
public class ShareImageDialog extends BaseDialog {

    /**
     * 二维码图片加载进度
     */
    private BnPageLoading loadingView;
    /**
     * The one URL used for display, saving and sharing.
     */
    private String qrUrl;
    /**
     * source, trackExtra and trackId are passed through to ShareInfoRequest; only the
     * five-argument constructor sets them, so otherwise they stay null.
     */
    private String source;
    private String trackExtra;
    private String trackId;
    /**
     * Boxed Boolean that defaults to false; only the three-argument constructor can turn it on,
     * which switches initView to the compact scaling rule.
     */
    private Boolean compact = false; //是否是分享紧凑模式
    private ShareCallback shareListener;

    /**
     * Only this constructor sets the tracking fields, so only these dialogs report shares, and
     * only when trackId is non-empty. context must be an Activity or the cast throws.
     */
    public ShareImageDialog(Context context,String qrCodeUrl,String source,String trackId,String trackExtra) {
        super(context, R.style.ShareComponent);
        Activity activity = (Activity) context;
        this.source = source;
        this.trackId = trackId;
        this.trackExtra = trackExtra;
        this.qrUrl = qrCodeUrl;
        initView();
    }

    /**
     * Builds a non-compact dialog without tracking.
     */
    public ShareImageDialog(Context context,String qrCodeUrl) {
        super(context, R.style.ShareComponent);
        Activity activity = (Activity) context;
        this.qrUrl = qrCodeUrl;
        initView();
    }
 /**
  * @param compact 是否使用紧凑模式
  * */
    public ShareImageDialog(Context context,String qrCodeUrl,boolean compact) {
        super(context, R.style.ShareComponent);
        Activity activity = (Activity) context;
        this.qrUrl = qrCodeUrl;
        this.compact = compact;
        initView();
    }

   private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_code_dialog_v2, null, false);
        final ILImageView qrImageView = view.findViewById(R.id.iv_2code_img);
        loadingView = view.findViewById(R.id.loading_qr_code);
        loadingView.onStart();
        loadingView.setVisibility(View.VISIBLE);
        // An empty or null URL becomes a null Uri rather than a parsed empty string.
        Uri uri = !TextUtils.isEmpty(qrUrl)? Uri.parse(qrUrl):null;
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
                int ttHeight = bitmap.getHeight();
                int ttWidth = bitmap.getWidth();
                // 重置大小
                FrameLayout.LayoutParams imgLl = (FrameLayout.LayoutParams) qrImageView.getLayoutParams();
                // Outside compact mode, one factor is chosen by comparing the bitmap width with
                // the screen width W. A width up to W/3 doubles; between W/3 and W/2 it uses 1.6;
                // between W/2 and 0.6W it uses 1.15; from 0.7W up it uses 0.7. All other widths
                // keep their size. With W = 1080, 300 becomes 600, 400 becomes 640, 600 becomes
                // 690 and 800 becomes 560. Exactly 540, and anything from 648 to 755, stays
                // unchanged.
                if (!compact){//是否是分享紧凑模式
                    if (ttWidth<=(ScreenUtils.getWidthPixels()/3)){
                        ttWidth = ttWidth * 2;//放大2倍
                        ttHeight = ttHeight * 2;
                    }else if(ttWidth > (ScreenUtils.getWidthPixels()/3) && ttWidth < (ScreenUtils.getWidthPixels()/2)){
                        ttWidth = (int) (ttWidth *1.6);//放大1.6倍
                        ttHeight = (int) (ttHeight *1.6);
                    }else if (ttWidth > (ScreenUtils.getWidthPixels()/2) && ttWidth < (ScreenUtils.getWidthPixels()*0.6)){
                        ttWidth = (int) (ttWidth *1.15);//放大1.15倍
                        ttHeight = (int) (ttHeight *1.15);
                    }else if (ttWidth >= (ScreenUtils.getWidthPixels()*0.7)){
                        ttWidth = (int) (ttWidth *0.7);//缩小为0.7倍
                        ttHeight = (int) (ttHeight *0.7);
                    }
                }else{
                    // Compact mode only enlarges widths strictly between W/2 and 0.7W, by 1.2; for
                    // example, 600 becomes 720 when W is 1080. Every other size is used as loaded.
                    if (ttWidth > (ScreenUtils.getWidthPixels()/2) && ttWidth < (ScreenUtils.getWidthPixels()*0.7)){
                        ttWidth = (int) (ttWidth *1.2);//放大1.2倍
                        ttHeight = (int) (ttHeight *1.2);
                    }
                }
                // The scaled bitmap size in pixels becomes the view size, so the view matches the
                // image rather than the layout's own dimensions.
                imgLl.height = ttHeight;
                imgLl.width = ttWidth;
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
                saveImage(qrUrl);
            }
        });
        view.findViewById(R.id.lin_we_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 10 on, sharing starts at once with no storage permission request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    postShareType("1");
                    shareToPlatform(4);
                }else {
                    PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // API 16 and above requests both write and read storage; older versions
                        // request write only, since the read permission exists only from API 16.
                        builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else {
                        builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    PermissionRequest request = builder.build();
                    // The request goes through the application context. A refusal reaches
                    // onDenied, which does nothing, so no event is posted and nothing is shared.
                    PermissionManager.getInstance(CommonApplication.getApp().getApplicationContext())
                            .request(request, new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    postShareType("1");
                                    shareToPlatform(4);
                                }

                                @Override
                                public void onDenied(List<String> deniedList) {
                                }
                            });
                }
            }
        });
        view.findViewById(R.id.lin_we_chat_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Moments mirrors the friend button, using platform 5 and H5 type "0" with the
                    // same permission flow.
                    postShareType("0");
                    shareToPlatform(5);
                }else{
                    PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else {
                        builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    PermissionRequest request = builder.build();
                    PermissionManager.getInstance(CommonApplication.getApp().getApplicationContext())
                            .request(request, new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    postShareType("0");
                                    shareToPlatform(5);
                                }

                                @Override
                                public void onDenied(List<String> deniedList) {
                                }
                            });
                }
            }
        });
        setContentView(view);
    }

    /**
     * An empty URL shows an error toast and downloads nothing; success and failure both just run
     * the listener's inherited handling.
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

    private void shareToPlatform(int sharePlatform) {
        com.pririfen.service.dvdshare.model.ShareData shareData = ShareFactory.createImageContent(qrUrl);
        ShareClient shareClient = ShareClient.create();
        shareClient.setShareType(2);
        shareClient.setListener(shareListener);
        shareClient.share(shareData, sharePlatform);
        // Maps the share platform to the tracking code: 4 reports "3" and any other value, here 5,
        // reports "4".
        String sharePlatform2 = sharePlatform == 4?"3":"4";
        // The tracking request is sent only when a track id exists, after the share has started.
        // Its callbacks are ignored, so a failed report does not affect the share.
        if (!TextUtils.isEmpty(trackId)) {
            ShareInfoRequest.requestShareInfo("",trackId,trackExtra,source,sharePlatform2, new ShareInfoRequest.RequestCallback() {
                @Override
                public void onSuccess() {
                }
                @Override
                public void onFailure() {
                }
            });
        }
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
