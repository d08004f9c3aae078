/*
 * Renders text as a QR code bitmap with ZXing. The text is encoded into a bit matrix of the
 * requested size, and every set bit becomes a foreground pixel and every clear bit a background
 * pixel. The pixel array is then copied into an ARGB_8888 bitmap. Empty text, a negative size or a
 * WriterException yields null instead of an image.
 */
package com.pririfen.seller.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码创建
 */

public class QrCodeUtil {

    public static Bitmap createQrBitmap(String content, int width, int height) {
        // Defaults are UTF-8 text, the highest error-correction level H, a margin of 2 modules,
        // and black on white.
        return createQrBitmapWithOptions(content, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }

    /**
     *
     * @param content               二维码内容
     * @param width                 宽
     * @param height                高
     * @param characterSet          编码方式
     * @param errorCorrectionLevel  容错率
     * @param margin                边距
     * @param colorBlack            二维码颜色
     * @param colorWhite            二维码背景颜色
     * @return 生成的二维码图片
     */
    public static Bitmap createQrBitmapWithOptions(String content, int width, int height, String characterSet, String errorCorrectionLevel, String margin, int colorBlack, int colorWhite){
        // Empty or null content and negative sizes return null before ZXing is called.
        if (TextUtils.isEmpty(content)) {
            return null;
        } else if (width < 0 || height < 0){
            return null;
        }
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // Each hint is added only when its string is non-empty, so an empty argument leaves
            // ZXing's own default in place.
            if (!TextUtils.isEmpty(characterSet)) hints.put(EncodeHintType.CHARACTER_SET, characterSet); //字符转码格式设置
            if (!TextUtils.isEmpty(errorCorrectionLevel)) hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel); //容错级别设置
            if (!TextUtils.isEmpty(margin)) hints.put(EncodeHintType.MARGIN, margin); //空白边距设置
            /** 2.生成二维码 */
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = colorBlack; //黑色色块像素设置
                    } else {
                        pixels[y * width + x] = colorWhite; // 白色色块像素设置
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride width match the row-major layout built above.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // Only WriterException is caught here and turned into a null result; other runtime
            // exceptions reach the caller.
            e.printStackTrace();
        }
        return null;
    }
}
