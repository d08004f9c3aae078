/*
 * Shows two image cards side by side in a horizontal scroll view. The left card is a photo the
 * user picks, stacked over an image loaded from FIRST_URL; the right card is an image loaded from
 * SECOND_URL. Layout is sized once, on first window focus, from the scroll view's height, and
 * swipes set showingRightCard, which decides which card the share and save buttons use. A picked
 * photo goes through permission request, popup, crop activity and onActivityResult to
 * onImagePicked, which scales, stacks and saves it. Share progress and page teardown are posted to
 * the default EventBus as H5CallBackEvent objects.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.common.dvdutils.image.ImageUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.share.bean.H5CallBackEvent;
import com.pririfen.seller.ui.activity.RectanglePhotoActivity;
import com.pririfen.seller.ui.view.PhotoPopupWindow;
import com.pririfen.service.dvdshare.ShareClient;
import com.pririfen.service.dvdshare.bean.DVDSimpleShareData;
import com.pririfen.service.dvdshare.model.ShareCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 分享卡片页面
 */
public class NewShareCardActivity extends Activity {

    /**
     * Intent extra keys read in onCreate; each value is the address of one card image.
     */
    public static final String FIRST_URL = "first_url";
    public static final String SECOND_URL = "second_url";

    /** 根布局 */
    private View rootView;
    /** 卡片滚动view */
    private HorizontalScrollView scrollView;
    /** 左侧卡片View */
    private ILImageView leftCardView;
    /** 右侧卡片 */
    private Bitmap rightCardBitmap;
    /** 左侧卡片底部图片 */
    private Bitmap leftCardBottomBitmap;
    /** 需要分享或保存的卡片 */
    private Bitmap combinedBitmap;
    /** 根据拍照或相册选择的图片，拼接完成后保存的本地文件 */
    private File shareCardFile;
    /** 图片选择器 */
    private PhotoPopupWindow imagePickerPopup;
    /** 触摸屏幕时的横坐标值 */
    private float touchStartX;
    /** 卡片宽高及分割线y坐标 */
    private int cardWidth, cardHeight, splitOffset;
    /** 标记是否正在显示右侧卡片 */
    private boolean showingRightCard;

    /**
     * 左侧图片地址
     */
    private String firstUrl = "";

    /**
     * 右侧图片地址
     */
    private String secondUrl = "";

    /**
     * 是否首次获得焦点
     */
    private boolean firstFocus = true;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.layout_new_share_card, null);
        setContentView(rootView);
        // Portrait is only requested below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // getStringExtra gives null when the extra is absent, so later code checks these with
        // TextUtils.isEmpty rather than comparing to the empty default.
        firstUrl = getIntent().getStringExtra(FIRST_URL);
        secondUrl = getIntent().getStringExtra(SECOND_URL);
    }

    @Override
    protected void onDestroy() {
        // Passing empty strings makes postShareEvent skip both setters, so this event carries only
        // the destroy flag.
        super.onDestroy();
        postShareEvent("", "", true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // initViews runs once, on the first focus gain, because card sizes come from
        // scrollView.getHeight(), which is zero before layout. Clearing firstFocus stops focus
        // returning from the crop or share screens from binding listeners and resizing again.
        if (hasFocus && firstFocus) {
            initViews();
            firstFocus = false;
        }
    }

    /**
     * Binds the click handlers, starts both image loads, sizes the two cards from the scroll view
     * height and installs the swipe handler.
     */
    private void initViews() {
        // 页面空白处点击关闭页面
        rootView.findViewById(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 微信分享
        rootView.findViewById(R.id.ll_voice_share_card_buttons_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts platform code "1", the same code getPlatformCode gives for Wechat, with no
                // share state before the share starts.
                postShareEvent("1", "", false);
                // The right card shares its remote URL; the left card shares the saved combined
                // file. shareCardFile stays null until a photo is picked and written, and also
                // when that write fails.
                if (showingRightCard) {
                    if (!TextUtils.isEmpty(secondUrl)) {
                        // 4 is the platform argument this button passes to ShareClient.share; the
                        // moments button passes 5.
                        shareImage(secondUrl, 4);
                    } else {
                        ToastUtils.showLong("图片地址错误，请检查网络后重试");
                    }
                } else {
                    if (shareCardFile == null) {
                        ToastUtils.showLong("请先上传海报");
                    } else {
                        shareImage(shareCardFile.getAbsolutePath(), 4);
                    }
                }
            }
        });
        // 朋友圈分享
        rootView.findViewById(R.id.ll_voice_share_card_buttons_wx_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postShareEvent("0", "", false);
                if (showingRightCard) {
                    if (!TextUtils.isEmpty(secondUrl)) {
                        shareImage(secondUrl, 5);
                    } else {
                        ToastUtils.showLong("图片地址错误，请检查网络后重试");
                    }
                } else {
                    if (shareCardFile == null) {
                        ToastUtils.showLong("请先上传海报");
                    } else {
                        shareImage(shareCardFile.getAbsolutePath(), 5);
                    }
                }
            }
        });
        // 保存图片
        rootView.findViewById(R.id.ll_voice_share_card_buttons_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showingRightCard) {
                    // rightCardBitmap is only set once the right image load succeeds.
                    if (MediaStore.Images.Media.insertImage(getContentResolver(), rightCardBitmap, System.currentTimeMillis() + "poster", "description") != null) {
                        ToastUtils.showLong("图片保存成功，请到相册中查看");
                    } else {
                        ToastUtils.showLong("图片保存失败，请重试");
                    }
                } else {
                    if (combinedBitmap == null) {
                        ToastUtils.showLong("请先上传海报");
                    } else {
                        MediaStore.Images.Media.insertImage(getContentResolver(), combinedBitmap, System.currentTimeMillis() + "poster", "description");
                        ToastUtils.showLong("图片保存成功，请到相册中查看");
                    }
                }
            }
        });
        // 左侧卡片点击事件
        rootView.findViewById(R.id.iv_left_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first tap, which also requests permissions. Later taps
                // show it directly without asking again, and they also show it after an earlier
                // denial.
                if (imagePickerPopup == null) {
                    showImagePicker(v);
                } else {
                    imagePickerPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    // view_black_bg acts as the dim layer behind the popup, since showImagePicker
                    // turns off the popup's own dimming.
                    findViewById(R.id.view_black_bg).setVisibility(View.VISIBLE);
                }
            }
        });
        scrollView = rootView.findViewById(R.id.scroll_view);
        RelativeLayout rlLeftCardParent = rootView.findViewById(R.id.rl_left_card_parent);
        ILImageView ivRight = rootView.findViewById(R.id.iv_right_card);
        leftCardView = rootView.findViewById(R.id.iv_left_card);
        // Placeholder over the photo area. onImagePicked hides it once a combined card is shown.
        ImageView ivDefaultPic = (ILImageView) rootView.findViewById(R.id.iv_subscribe);
        ILImageView ivLeft = rootView.findViewById(R.id.iv_left_card_bottom);

        // 左侧图片加载
        ivLeft.loadWithListener(TextUtils.isEmpty(firstUrl) ? null : Uri.parse(firstUrl), new ILImageView.LoadListener() {
            @Override
            public void onStart(String requestId) {

            }

            @Override
            public void onSuccess(Bitmap bitmap, String requestId) {
                leftCardBottomBitmap = bitmap;
            }

            @Override
            public void onError(Exception e, String requestId) {

            }
        });
        // The bitmap stored on success is what the save button writes to the gallery for the right
        // card.
        ivRight.loadWithListener(TextUtils.isEmpty(secondUrl) ? null: Uri.parse(secondUrl), new ILImageView.LoadListener() {
            @Override
            public void onStart(String requestId) {

            }

            @Override
            public void onSuccess(Bitmap bitmap, String requestId) {
                rightCardBitmap = bitmap;
            }

            @Override
            public void onError(Exception e, String requestId) {

            }
        });

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivLeft.getLayoutParams();
        LinearLayout.LayoutParams rightParam = (LinearLayout.LayoutParams) ivRight.getLayoutParams();

        // 计算左侧卡片所需信息
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        scrollView.measure(w, h);
        // cardHeight uses the laid-out height, not the measured size from the call above.
        cardHeight = scrollView.getHeight();
        // The lower strip takes 96/413 of the height, truncated, and the photo area above it is
        // the rest. Example: cardHeight 826 gives a strip of 192 and splitOffset 634.
        params.height = cardHeight * 96 / 413;
        splitOffset = cardHeight - params.height;

        // 计算默认图片高度
        RelativeLayout.LayoutParams defaultPicLayout = (RelativeLayout.LayoutParams) ivDefaultPic.getLayoutParams();
        // The placeholder fills exactly the area the scaled photo will later cover.
        defaultPicLayout.height = splitOffset;
        ivDefaultPic.setLayoutParams(defaultPicLayout);

        ivLeft.setLayoutParams(params);
        // 计算右侧卡片所需信息
        rightParam.width = cardWidth = cardHeight * 232 / 413;
        rightParam.height = cardHeight;
        rightParam.rightMargin = (ScreenUtils.getWidthPixels() - cardWidth) / 2;
        ivRight.setLayoutParams(rightParam);
        // 目的：实现左侧卡片在屏幕中间
        LinearLayout.LayoutParams leftParam = (LinearLayout.LayoutParams) rlLeftCardParent.getLayoutParams();
        // The same margin before the left card lets each card sit centred at either end of the
        // scroll range.
        leftParam.leftMargin = rightParam.rightMargin;
        leftParam.width = cardWidth;
        leftParam.height = cardHeight;
        rlLeftCardParent.setLayoutParams(leftParam);

        // 滚动控制
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every event, so the scroll view's own dragging and fling
                // never run and this handler does all scrolling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchStartX = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float touchEndX = event.getX();
                        // The delta is taken from the previous event, not from the first touch.
                        // Example: last x 500, new x 460 gives move -40, so the view scrolls 40 px
                        // right.
                        float move = touchEndX - touchStartX;
                        touchStartX = event.getX();
                        int currentX = scrollView.getScrollX();
                        scrollView.scrollTo((int) (currentX - move), 0);

                        // 右滑
                        if (move > 0) {
                            showingRightCard = false;
                        } else {
                            // 左滑
                            showingRightCard = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (showingRightCard) {
                            // HorizontalScrollView.smoothScrollTo clamps to its maximum scroll, so
                            // the view's width lands at the right end.
                            scrollView.smoothScrollTo(scrollView.getWidth(), 0);
                        } else {
                            scrollView.smoothScrollTo(0, 0);
                        }
                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Creates and configures the popup, then asks for permissions; the popup is shown only from
     * onGranted, and a denial shows a toast instead.
     */
    private void showImagePicker(final View v) {
        imagePickerPopup = new PhotoPopupWindow(NewShareCardActivity.this);
        imagePickerPopup.setDimEnabled(false);
        PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
        // Below Jelly Bean no permission is added. Below Q both camera and storage read are
        // requested, and from Q on only the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                builder.permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                builder.permissions(Manifest.permission.CAMERA);
            }
        }
        PermissionRequest permissionRequest = builder.build();
        PermissionManager.with(CommonApplication.getApp().getApplicationContext()).request(permissionRequest, new PermissionCallback() {
            @Override
            public void onGranted() {
                imagePickerPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                findViewById(R.id.view_black_bg).setVisibility(View.VISIBLE);
            }

            @Override
            public void onDenied(List<String> permissions) {
                ToastUtils.showLongResource(R.string.default_photo_permission_tip);
            }
        });

        imagePickerPopup.setPhotoCallback(new PhotoPopupWindow.PhotoSelectCallback() {
            @Override
            public void onAlbumItemSelected() {
                // 启动选择相册裁剪
                startAlbumCrop();
            }

            @Override
            public void onCameraItemSelected() {
                // 启动相机拍照
                startCameraCrop();
            }
        });

        imagePickerPopup.setDismissCallback(new PhotoPopupWindow.DismissCallback() {
            @Override
            public void onDismiss() {
                // Hides the dim layer shown alongside the popup.
                findViewById(R.id.view_black_bg).setVisibility(View.GONE);
            }
        });
    }

    /**
     * 发起分享
     */
    private void shareImage(String url, int sharePlatform) {
        DVDSimpleShareData data;
        // Follows the same card choice as the caller: a remote address goes in as an image URL,
        // the local combined file as an image path.
        if (showingRightCard) {
            data = new DVDSimpleShareData.Builder().setImageUrl(url).build();
        } else {
            data = new DVDSimpleShareData.Builder().setImagePath(url).build();
        }
        ShareClient shareClient = ShareClient.create();

        // Share type 2 and the platform argument are both passed to ShareClient as given.
        shareClient.setShareType(2);

        // 设置回调事件
        shareClient.setListener(new ShareCallback() {
            @Override
            public void onComplete(Platform p) {
                // Share states posted: "3" on completion, "2" on error, "1" on cancel, each with
                // the platform's code from getPlatformCode.
                postShareEvent(getPlatformCode(p), "3", false);
            }

            @Override
            public void onError(Exception e, Platform p) {
                postShareEvent(getPlatformCode(p), "2", false);
            }

            @Override
            public void onCancel(Platform p) {
                postShareEvent(getPlatformCode(p), "1", false);
            }
        });
        shareClient.share(data, sharePlatform);
    }

    /**
     * 启动相机裁剪
     */
    private void startCameraCrop() {
        // Camera flow uses tag 10 and request code 4; the album flow uses tag 11 and request code
        // 3. onActivityResult ignores the request code, so both results take the same path.
        Intent intent = new Intent(NewShareCardActivity.this, RectanglePhotoActivity.class);
        intent.putExtra("tag", 10);
        intent.putExtra("extra_clip_type", "CLIP_TYPE_4");
        intent.putExtra("extra_clip_padding", ScreenUtils.dpToPx(71.0F));
        intent.putExtra("clip_location_type", 1);
        startActivityForResult(intent, 4);
    }

    /**
     * 启动相册裁剪
     */
    private void startAlbumCrop() {
        Intent intent = new Intent(NewShareCardActivity.this, RectanglePhotoActivity.class);
        intent.putExtra("tag", 11);
        intent.putExtra("extra_clip_type", "CLIP_TYPE_4");
        intent.putExtra("extra_clip_padding", ScreenUtils.dpToPx(71.0F));
        intent.putExtra("clip_location_type", 1);
        startActivityForResult(intent, 3);
    }

    /**
     * Returns the File, or null if writing failed.
     */
    public static File saveBitmapFile(Bitmap bitmap, String filePath){
        File file = new File(filePath);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            if (!written) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Maps a platform name to the code used in share events: QQ "2", QZone "3", Wechat "1",
     * WechatMoments "0". Any other name gives "", which postShareEvent treats as absent.
     */
    private String getPlatformCode(Platform platform) {
        String name = platform.getName();
        if (TextUtils.equals(name, QQ.NAME)) {
            return "2";
        }
        if (TextUtils.equals(name, QZone.NAME)) {
            return "3";
        }
        if (TextUtils.equals(name, Wechat.NAME)) {
            return "1";
        }
        if (TextUtils.equals(name, WechatMoments.NAME)) {
            return "0";
        }
        return "";
    }

    /**
     * Each call builds a new event. Empty strings and a false flag leave the matching fields
     * unset.
     */
    private void postShareEvent(String sharePlatformType, String shareState, boolean isDestroy) {
        H5CallBackEvent event = new H5CallBackEvent();
        if (!TextUtils.isEmpty(sharePlatformType)) {
            event.setSharePlatformType(sharePlatformType);
        }
        if (!TextUtils.isEmpty(shareState)) {
            event.setShareState(shareState);
        }
        if (isDestroy) {
            event.setDestroy(true);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Each check that fails shows a toast and returns, leaving the previous card, file and bitmap
     * as they were. The lower image must already be loaded before a photo can be combined.
     */
    private void onImagePicked(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showLong("图片上传失败，请重试");
            return;
        }
        File inputFile = new File(filePath);
        if (!inputFile.exists()) {
            ToastUtils.showLong("图片上传失败，请重试");
            return;
        }
        Bitmap bitmap = ImageUtils.loadCorrectedBitmap(inputFile.getAbsolutePath());
        if (bitmap == null) {
            ToastUtils.showLong("图片上传失败，请重试");
            return;
        }
        if (leftCardBottomBitmap == null) {
            ToastUtils.showLong("二维码图片获取失败，请检查网络后重试");
            return;
        }

        // 缩放海报与底部图片，并合并展示
        combinedBitmap = combineImages(scaleBitmap(bitmap, cardWidth, splitOffset), scaleBitmap(leftCardBottomBitmap, cardWidth, cardHeight - splitOffset));
        File dir = FileUtilsKt.getFilesDirPreferExternal(this, "shareCard");
        // The card is saved and shown only if the directory exists. If the write returns null, the
        // card is still shown but shareCardFile is null, so the share buttons ask for a poster
        // while save still works.
        if (dir.exists() && combinedBitmap != null) {
            // 保存根据用户选择的海报生成的分享卡片的本地路径
            shareCardFile = NewShareCardActivity.saveBitmapFile(combinedBitmap, dir.getAbsolutePath() + "/" + System.currentTimeMillis());
            findViewById(R.id.iv_subscribe).setVisibility(View.GONE);
            leftCardView.setImageBitmap(combinedBitmap);
            findViewById(R.id.rl_change_pic_tip).setVisibility(View.VISIBLE);
        }
    }

    // 缩放照片
    private Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        float scaleW = (float) dstWidth / (float) srcWidth;
        float scaleH = (float) dstHeight / (float) srcHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    /**
     * Returns null if either input is null. The canvas is as wide as the wider input and exactly
     * cardHeight tall. The top image is drawn at the origin and the bottom at splitOffset, so with
     * inputs from scaleBitmap the result is cardWidth x cardHeight with no gap.
     */
    public Bitmap combineImages(Bitmap top, Bitmap bottom) {
        Bitmap combined = null;
        if (top == null || bottom == null) {
            return combined;
        }
        int width;
        width = top.getWidth() > bottom.getWidth() ? top.getWidth() : bottom.getWidth();

        // 以左右最长的宽度为宽
        combined = Bitmap.createBitmap(width, cardHeight,
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        PorterDuffXfermode mode = new PorterDuffXfermode(
                PorterDuff.Mode.SRC_OVER);
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(top, 0, 0, null);
        paint.setXfermode(mode);
        canvas.drawBitmap(bottom, 0, splitOffset, paint);
        return combined;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. On RESULT_OK the file path of the cropped image is read from
        // the "bitmap" extra of the returned intent, whichever flow started it.
        switch (resultCode) {
            case Activity.RESULT_OK:
                String filePath = data.getStringExtra("bitmap");
                onImagePicked(filePath);
                break;
            case Activity.RESULT_CANCELED:
                break;
            default:
                break;
        }
    }

}
