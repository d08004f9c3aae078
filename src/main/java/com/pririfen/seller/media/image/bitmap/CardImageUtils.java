package com.pririfen.seller.media.image.bitmap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CardDetailBean;
import com.pririfen.seller.media.cache.image.ImageSaver;
import com.pririfen.seller.media.image.ShareDataFactory;

import java.io.File;

/**
 * Bitmaps for the share cards' backgrounds: a snapshot of the screen underneath, scaled to the
 * card size and blurred.
 */
public class CardImageUtils {

    /**
     * Shares the short video's card: a snapshot of the screen showing it, saved under the cache
     * directory and handed to the share panel of the top activity.
     */
    public static void generateAndShare(CardDetailBean.DataBean data) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        File card = activity == null ? null : ImageSaver.saveBitmap(new File(activity.getCacheDir(),
                ImageSaver.getFileName("video_card_" + data.getId()) + ".png"), captureDecorView());
        if (card != null) {
            new SharePanel(activity, ShareDataFactory.fromImageUrl(card.getAbsolutePath()), false).startShareActivity();
        }
    }

    /**
     * A snapshot of the top activity's window; null without one or before it is laid out.
     */
    public static Bitmap captureDecorView() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A copy of the top activity window's drawing cache; null when there is none.
     */
    public static Bitmap getCachedBitmap() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap cache = decorView.getDrawingCache();
        Bitmap copy = cache == null ? null : Bitmap.createBitmap(cache);
        decorView.destroyDrawingCache();
        decorView.setDrawingCacheEnabled(false);
        return copy;
    }

    /**
     * The centre of the bitmap cut to the aspect of width x height, then scaled to that size.
     */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int cropWidth = srcWidth;
        int cropHeight = (int) ((long) srcWidth * height / width);
        if (cropHeight > srcHeight) {
            cropHeight = srcHeight;
            cropWidth = (int) ((long) srcHeight * width / height);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (srcWidth - cropWidth) / 2, (srcHeight - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    public static Bitmap scale(Bitmap source, int width, int height) {
        return scaleBitmap(source, width, height);
    }

    /**
     * Gaussian blur by RenderScript; the radius is at most 25.
     */
    public static Bitmap blurBitmap(Context context, Bitmap source, float radius) {
        Bitmap output = source.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(context);
        try {
            Allocation in = Allocation.createFromBitmap(rs, source.copy(Bitmap.Config.ARGB_8888, false));
            Allocation out = Allocation.createFromBitmap(rs, output);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(Math.max(0.1f, Math.min(25f, radius)));
            blur.setInput(in);
            blur.forEach(out);
            out.copyTo(output);
        } finally {
            rs.destroy();
        }
        return output;
    }

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        return blurBitmap(context, source, radius);
    }

    /**
     * Blur without RenderScript: a box blur run twice in each direction. With canReuseInBitmap
     * the source bitmap, when mutable, is blurred in place.
     */
    public static Bitmap fastBlur(Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One pass of a running-sum box blur along rows (horizontal) or columns, edges clamped.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                int remove = in[index(line, clamp(i - radius, length), w, horizontal)];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
