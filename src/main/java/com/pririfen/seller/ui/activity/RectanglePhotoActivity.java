/*
 * Lets the user take a photo with the camera or pick one from the gallery, shows it in a clipping
 * fragment, and returns the path of the cropped image. onCreate sizes the clip box from intent
 * extras, adds the fragment and at once launches the chosen image source. onActivityResult decodes
 * the returned image and passes it to the fragment through ClipCallback. The crop button reads the
 * clipped bitmap on a background task, scales it to the target size, saves it in the cache
 * directory and finishes with its path under EXTRA_BITMAP.
 */
package com.pririfen.seller.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.image.ImageUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.fragment.PhotoClip1Fragment;
import com.pririfen.seller.util.StatusBarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 矩形截图
 */
public class RectanglePhotoActivity extends ManageableFragmentActivity {
    private static final String TAG = "RectanglePhotoActivity";
    /**
     * Implemented by the clipping fragment: setBitmap receives the decoded source image, and
     * getClipBitmap supplies the bitmap that the crop button saves.
     */
    public static interface ClipCallback {
        Bitmap getClipBitmap();
        void setBitmap(Bitmap bitmap);
    }

    /**
     * Fallback size in raw pixels, used when no known clip type is given; unlike the clip-type
     * sizes it is not converted from dp.
     */
    public static final int DEFAULT_TARGET_WIDTH = 400;
    public static final int DEFAULT_TARGET_HEIGHT = 400;
    public static final String TARGET_WIDTH = "target_width";
    public static final String TARGET_HEIGHT = "target_height";
    /**
     * Passed unchanged to the fragment; onCreate uses 0 when the extra is absent.
     */
    public static final int CLIP_LOCATION_TYPE_UP_MOVE_30DP = 1;
    public static final String CLIP_LOCATION_TYPE = "clip_location_type";
    public static final String EXTRA_CLIP_TYPE = "extra_clip_type";
    public static final String EXTRA_CLIP_PADDING = "extra_clip_padding";

    public static final String CLIP_TYPE_4 = "CLIP_TYPE_4";
    public static final String CLIP_TYPE_3 = "CLIP_TYPE_3";
    public static final String CLIP_TYPE_2 = "CLIP_TYPE_2";
    public static final String CLIP_TYPE_1 = "CLIP_TYPE_1";
    public static final String EXTRA_BITMAP = "bitmap";

    /**
     * 传递来源信息的 key
     */
    public static final String EXTRA_DATA_CODE = "tag";
    /**
     * 来源是拍照的 value
     */
    public static final int DATA_CODE_CAMERA = 10;
    /**
     * 来源是相册的 value
     */
    public static final int DATA_CODE_ALBUM = 11;

    private ClipCallback clipCallback;
    private File cameraFile;
    /**
     * Clip box size in pixels, fixed in onCreate and used again by the background save to scale
     * the result.
     */
    private int targetWidth, targetHeight;

    /**
     * Replaces any existing file and writes the bitmap as PNG, which is lossless, so the quality
     * argument has no effect. An IOException from opening the stream reaches the caller.
     */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream foutCropImg = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, foutCropImg);
        FileUtilsKt.closeQuietly(foutCropImg);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rectangel_photo);
        StatusBarUtil.setFullScreen(getWindow());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String clipType = getIntent().getStringExtra(EXTRA_CLIP_TYPE);
        // When the extra is absent, padding defaults to 2dp converted to pixels.
        int padding = getIntent().getIntExtra(EXTRA_CLIP_PADDING, ScreenUtils.dpToPx(2));
        int clipLocationType = getIntent().getIntExtra(CLIP_LOCATION_TYPE, 0);
        // Each clip type maps to a fixed box in dp; for example, CLIP_TYPE_1 gives 176 by 68 dp. A
        // missing or unknown type falls back to 400 by 400 raw pixels.
        if (TextUtils.equals(clipType, CLIP_TYPE_1)) {
            targetWidth = ScreenUtils.dpToPx(176);
            targetHeight = ScreenUtils.dpToPx(68);
        } else if (TextUtils.equals(clipType, CLIP_TYPE_2)) {
            targetWidth = ScreenUtils.dpToPx(100);
            targetHeight = ScreenUtils.dpToPx(100);
        } else if (TextUtils.equals(clipType, CLIP_TYPE_3)) {
            targetWidth = ScreenUtils.dpToPx(152);
            targetHeight = ScreenUtils.dpToPx(100);
        } else if (TextUtils.equals(clipType, CLIP_TYPE_4)) {
            targetWidth = ScreenUtils.dpToPx(232);
            targetHeight = ScreenUtils.dpToPx(317);
        } else {
            targetWidth = DEFAULT_TARGET_WIDTH;
            targetHeight = DEFAULT_TARGET_HEIGHT;
        }
        // Explicit width and height extras override the clip type: CLIP_TYPE_2 with target_width
        // 300 yields a box 300 px wide and dpToPx(100) high.
        targetWidth = getIntent().getIntExtra(TARGET_WIDTH, targetWidth);
        targetHeight = getIntent().getIntExtra(TARGET_HEIGHT, targetHeight);
        PhotoClip1Fragment fragment = PhotoClip1Fragment.newInstance(targetWidth, targetHeight, padding, clipLocationType);
        ft.add(R.id.fl_photo_frag, fragment);
        ft.commitAllowingStateLoss();
        // The callback is the fragment instance itself, kept directly from newInstance.
        clipCallback = fragment;
        findViewById(R.id.id_cancle_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RectanglePhotoActivity.this.finish();
            }
        });
        Button crop = findViewById(R.id.crop_button);
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clipCallback == null) {
                    return;
                }
                new AsyncTask<Integer, Integer, String>() {

                    @Override
                    protected String doInBackground(Integer... params) {
                        try {
                            Bitmap clipBitmap = clipCallback.getClipBitmap();
                            File dir = getCacheDir();
                            String pth = null;
                            // Creates the cache directory if it is missing; if that fails, pth
                            // stays null and onPostExecute treats the run as a failure.
                            if (dir != null && (dir.exists() || dir.mkdirs())) {
                                Bitmap newBitmap = ImageUtils.compressAndDecodeScaled(clipBitmap, targetWidth, targetHeight, 100);
                                // The timestamp prefix gives each save its own file name.
                                File file = new File(dir, System.currentTimeMillis() + "bg.jpg");
                                saveBitmap(newBitmap, file);
                                pth = file.getAbsolutePath();
                            }
                            return pth;
                        } catch (Exception e) {
                            if (DVDDebugToggle.DEBUGD) {
                                Log.e(TAG, "doInBackground: ", e);
                            }
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // Skips result handling if the page is already closing when the task
                        // completes.
                        if (isFinishing()) {
                            if (DVDDebugToggle.DEBUGD) {
                                Log.i(TAG, "onPostExecute: activity is finishing");
                            }
                            return;
                        }
                        // A null or empty path shows a disk-check toast and closes without setting
                        // a result, so the caller gets the default canceled result.
                        if (TextUtils.isEmpty(result)) {
                            ToastUtils.showLongResource(R.string.default_check_disk_tip);
                            RectanglePhotoActivity.this.finish();
                        } else {
                            RectanglePhotoActivity.this.finishWithResult(result);
                        }
                    }
                }.execute();
            }
        });
        // With no source extra the camera is used; only DATA_CODE_ALBUM opens the gallery.
        int sendCode = getIntent().getIntExtra(EXTRA_DATA_CODE, RectanglePhotoActivity.DATA_CODE_CAMERA);
        if (RectanglePhotoActivity.DATA_CODE_ALBUM == sendCode) {
            ImageUtils.pickImageFromGallery(this);
        } else {
            if (cameraFile != null) {
                cameraFile.delete();
            }
            // A fresh file receives the capture, and onActivityResult reads it back from this
            // field.
            cameraFile = ImageUtils.createImageFile();
            ImageUtils.startCameraCapture(this, cameraFile);
        }
    }

    /**
     * The caller reads the saved path from the EXTRA_BITMAP extra.
     */
    private void finishWithResult(String result) {
        Intent data = new Intent();
        data.putExtra(EXTRA_BITMAP, result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the raw camera capture; the cropped copy saved in the cache directory is a
        // separate file and stays.
        if (cameraFile != null) {
            cameraFile.delete();
            cameraFile = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling either picker closes this page, since there is nothing to clip.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == 20482) {
            // 相册返回
            if (data != null) {
                try {
                    Uri uri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // The picked Uri is resolved to a file path through the MediaStore DATA column
                    // so that BitmapFactory can decode it.
                    Cursor c = getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (c == null) {
                        finish();
                        return;
                    }
                    String imgPath;
                    try {
                        c.moveToFirst();

                        int columIdx = c.getColumnIndex(filePathColumn[0]);
                        imgPath = c.getString(columIdx);
                    } finally {
                        // Runs even if reading the column throws, so the cursor is always
                        // released.
                        c.close();
                    }
                    // Without a clip callback, the picked file's path is returned directly instead
                    // of being clipped.
                    if (clipCallback != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                        bitmap = ImageUtils.compressAndDecodeScaled(bitmap, -1, -1, 100);
                        clipCallback.setBitmap(bitmap);
                    } else {
                        finishWithResult(imgPath);
                    }
                } catch (Exception e) {
                    // Query, decode or scaling errors close the page.
                    if (DVDDebugToggle.DEBUGD) {
                        Log.e(TAG, "onActivityResult: ", e);
                    }
                    finish();
                }
            } else {
                finish();
            }
        } else if (requestCode == 20481) {
            // 拍照返回
            if (cameraFile == null) {
                this.finish();
                return;
            }
            // Scaling to the screen happens before rotation, and rotation is given the original
            // capture file. A null bitmap leaves the fragment without an image.
            if (clipCallback != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(cameraFile.getAbsolutePath());
                // 这里进行的 旋转
                bitmap = ImageUtils.scaleToScreen(this, bitmap);
                bitmap = ImageUtils.rotateByExif(bitmap, cameraFile);
                if (bitmap != null) {
                    clipCallback.setBitmap(bitmap);
                }
            } else {
                finishWithResult(cameraFile.getAbsolutePath());
            }
        }
    }

}
