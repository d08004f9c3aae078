/*
 * Launches image selection and camera capture through a caller-supplied launcher, and remembers
 * the camera's output file between the launch and the result. takePhoto creates a timestamped
 * file, stores its absolute path in shared preferences, then passes a URI for it to the camera
 * intent. getCacheFile reads that path back, so it returns the most recently created file rather
 * than one tied to a request code. The picker methods only build an intent carrying the selection
 * limit and any preselected paths.
 */
package com.pririfen.seller.course.publish;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.interfaces.ActivityLauncher;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.ui.activity.SkanV2Activity;
import com.pririfen.seller.util.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;

public class ImagePicker {

    /**
     * This preference file and key are shared by createTempFile, which writes the path, and
     * getCacheFile, which reads it; changing either one breaks reading the photo path back.
     */
    private static String prefsName = "com.pririfen.seller.feed.Publish";
    private static String cacheKey = "photo";


    /**
     * 挑选图片（无初始选中图片模式）
     *
     * @param context
     * @param launcher
     * @param requestCode
     * @param maxSelectCount
     */
    public static void pickImages(Context context, ActivityLauncher launcher, int requestCode,
                                  int maxSelectCount) {
        pickImagesWithSelection(context, launcher, requestCode, null,
                maxSelectCount);
    }

    /**
     * 挑选图片（含初始选中图片模式）
     *
     * @param context
     * @param launcher
     * @param requestCode
     * @param selectPaths    初始选中图片
     * @param maxSelectCount
     */
    public static void pickImagesWithSelection(Context context, ActivityLauncher launcher, int requestCode,
                                               ArrayList<String> selectPaths, int maxSelectCount) {

        Intent intent = new Intent(context.getApplicationContext(), SkanV2Activity.class);
        intent.putExtra("image_max_select", maxSelectCount);
        // An empty list is treated like null, so the extra is left out rather than sent empty.
        if (selectPaths != null && selectPaths.size() > 0) {
            intent.putExtra("image_selected", selectPaths);
        }
        launcher.startActivityForResult(intent, requestCode);
    }

    public static File getCacheFile(Context context) {
        String cached = PreferenceUtil.getPreferences(context, prefsName).getString(cacheKey, null);
        DVDLog.logInfo("getCacheFile:" + cached);
        // Returns null when no photo path has been stored yet; a non-null result is only a path
        // and may name a file the camera never wrote.
        if (TextUtils.isEmpty(cached)) {
            return null;
        }
        return new File(cached);
    }

    public static void takePhoto(final Context context, ActivityLauncher launcher, int requestCode) {
        Context appContext = context.getApplicationContext();

        File outputFile = createTempFile(appContext);

        String sdState = Environment.getExternalStorageState();
        if (outputFile == null || !sdState.equals(Environment.MEDIA_MOUNTED)) {// 未安装SD卡
            ToastUtils.showLong("请确认手机内存是否足够");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File tempFile = new File(outputFile.toURI());

            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", tempFile);

            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            launcher.startActivityForResult(openCameraIntent, requestCode);
        } else {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
            launcher.startActivityForResult(openCameraIntent, requestCode);
        }
    }

    private static File createTempFile(Context context) {
        File baseDir = FileUtilsKt.getExternalPackageDir(context, "temp");
        // The file is named after the current time in milliseconds, so successive calls get
        // distinct names unless two of them fall in the same millisecond.
        File tmp = new File(baseDir, System.currentTimeMillis() + ".jpg");

        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // getCacheFile in the same process sees the path immediately.
        PreferenceUtil.getPreferences(context, prefsName).edit().putString(cacheKey, tmp.getAbsolutePath()).apply();

        return tmp;
    }
}
