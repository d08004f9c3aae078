/*
 * Builds a share poster bitmap and uploads it as a JPEG to OSS storage. generateShareCard picks an
 * avatar (a bundled default image when imageUrl is empty, otherwise an image loaded by Glide,
 * scaled to 30dp and rounded) and passes it to drawPoster. drawPoster paints a QR code, the avatar
 * and the title over a scaled background and calls uploadPoster. uploadPoster saves the returned
 * URL in user preferences under "home_share_card" and hands it to the PosterCallback; on failure
 * it only shows a toast. roundCorners, scaleBitmap and bitmapToJpegBytes are the shared helpers.
 */
package com.pririfen.seller.media.image.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.im.base.manager.OssManager;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.QrCodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 海报工具类
 */
public class PosterUtils {

    /**
     * 获取圆角位图
     *
     * @param bitmap 原图
     * @param width  宽
     * @param height 高
     * @param radius 圆角半径
     */
    public static Bitmap roundCorners(Bitmap bitmap, int width, int height, int radius) {
        // Paints a filled rounded rectangle the size of the source, then SRC_IN keeps source
        // pixels only where that shape was painted; the output is width by height, so a larger
        // source is cropped and a smaller one leaves a transparent margin.
        Paint paint = new Paint();
        paint.setAntiAlias(true);//消除锯齿
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Must be set after the mask is drawn and before the bitmap, or the bitmap would simply
        // cover the rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100, the highest JPEG setting.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing a ByteArrayOutputStream keeps its buffer, so toByteArray still returns the
        // compressed data.
        return baos.toByteArray();
    }

    /**
     * 缩放bitmap  (注意此方法中如果传入的宽高与原图宽高的比值不同，则生成的bitmap会等比拉伸变形)
     *
     * @param bitmap    原图
     * @param newWidth  缩放后的宽
     * @param newHeight 缩放后的高
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // A null bitmap is returned as null rather than throwing.
        if (bitmap == null)
            return bitmap;
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // The x and y factors are separate, so 200x100 scaled to 30x30 gives 0.15 and 0.3 and
        // distorts the image; the float cast keeps 30/200 from becoming integer 0.
        matrix.postScale((float) newWidth / oldWidth, (float) newHeight / oldHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
    }


    /**
     * 生成分享卡片
     *
     * @param qrContent 二维码内容
     * @param title     标题文字
     */
    public static void generateShareCard(String imageUrl, String qrContent, String title, PosterCallback callback) {
        PreferenceUtil.getUserString(EssentialManager.getContext(), "home_share_card", "");
        // For a null or empty URL, the default head image is scaled to 30dp and drawn without
        // rounding, all on the calling thread.
        if (TextUtils.isEmpty(imageUrl)) {
            Bitmap bitmap = scaleBitmap(BitmapFactory.decodeResource(CommonApplication.getAppContext().getResources(), R.drawable.ic_mine_head_image)
                    , ScreenUtils.dpToPx(30), ScreenUtils.dpToPx(30));
            drawPoster(qrContent, bitmap, title, callback);
            return;
        }
        // Glide loads asynchronously, so drawing and upload happen after this method has returned.
        Glide.with(EssentialManager.getContext())
                .load(imageUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // A 100dp radius on a 30dp square is far above half the side, so the
                        // corners meet and the avatar comes out round.
                        Bitmap roundBitmap = roundCorners(scaleBitmap(((BitmapDrawable) resource).getBitmap(),
                                ScreenUtils.dpToPx(30), ScreenUtils.dpToPx(30)), ScreenUtils.dpToPx(30), ScreenUtils.dpToPx(30), ScreenUtils.dpToPx(100));
                        drawPoster(qrContent, roundBitmap, title, callback);
                    }
                });
    }

    /**
     * 绘制海报
     *
     * @param qrContent 二维码内容
     * @param avatar    头像Bitmap
     * @param title     标题文字
     */
    public static Bitmap drawPoster(String qrContent, Bitmap avatar, String title, PosterCallback callback) {
        // The background drawable is scaled to 261x387dp, and all later positions are dp offsets
        // inside that frame.
        Bitmap result = Bitmap.createBitmap(scaleBitmap(BitmapFactory.decodeResource(CommonApplication.getAppContext().getResources(), R.drawable.icon_dpfx), ScreenUtils.dpToPx(261), ScreenUtils.dpToPx(387)));
        Canvas canvas = new Canvas(result);
        // Applies anti-aliasing and bitmap filtering to every draw on this canvas, whatever paint
        // is passed.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setAntiAlias(true);//消除锯齿
        paint = new Paint();
        paint.setColor(Color.WHITE);

        //画二维码
        Bitmap qrBitmap = QrCodeUtil.createQrBitmap(qrContent, ScreenUtils.dpToPx(123), ScreenUtils.dpToPx(123));
        // If no QR bitmap is produced, the poster is still drawn and uploaded without it.
        if (qrBitmap != null) {
            Bitmap roundBitmap = PosterUtils.roundCorners(qrBitmap, ScreenUtils.dpToPx(123), ScreenUtils.dpToPx(123), ScreenUtils.dpToPx(3));
            // At x=69dp a 123dp square leaves 69dp on each side of the 261dp width, so the QR code
            // is centred horizontally.
            canvas.drawBitmap(roundBitmap, ScreenUtils.dpToPx(69), ScreenUtils.dpToPx(188), paint);
        }

        //画头像
        canvas.drawBitmap(avatar, ScreenUtils.dpToPx(114), ScreenUtils.dpToPx(113), paint);

        //画标题文字
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(ScreenUtils.dpToPx(14));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // With CENTER alignment, 128dp is the text's horizontal midpoint and 160dp its baseline;
        // the title is not wrapped.
        canvas.drawText(title, ScreenUtils.dpToPx(128), ScreenUtils.dpToPx(160), textPaint);

        canvas.save();
        canvas.restore();

        // Upload starts here, so the bitmap is returned before its URL is known.
        uploadPoster(result, callback);
        return result;
    }

    private static void uploadPoster(Bitmap shareCard, PosterCallback callback) {
        OssManager.UploadCallback uploadCallback = new OssManager.UploadCallback() {
            @Override
            public void onSuccess(String url, String key) {
                // An empty URL is treated as failure: a toast is shown and the callback is not
                // called.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showShort("海报生成失败，请重试");
                    return;
                }
                // Caches the URL per user under the same key generateShareCard reads.
                PreferenceUtil.putUserString(EssentialManager.getContext(), "home_share_card", url);
                callback.onSuccess(url);
            }

            @Override
            public void onFailure() {
                ToastUtils.showShort("生成图片失败，请重试");
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        };

        long time = System.currentTimeMillis();
        // The object key is built from the current milliseconds, e.g.
        // app/upload/images/<millis>.jpg.
        String key = "app/upload/images/"+time+".jpg";
        byte[] data = bitmapToJpegBytes(shareCard);
        OssManager.getInstance().uploadBytes(data, key, "media-oss", uploadCallback);
    }

    /**
     * Carries only the uploaded poster URL on success.
     */
    public interface PosterCallback {

        void onSuccess(String posterUrl);
    }
}
