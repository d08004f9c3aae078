/*
 * Runs a pick-and-upload screen for images and videos. On first window focus it reads the Intent
 * extras and asks for camera permission (plus storage below Android Q), then shows a source popup,
 * the album picker or the camera, depending on the source type. Picked or captured files come back
 * through onActivityResult and are listed in a grid as UpLoadInfo items. They are optionally
 * recompressed by CompressTask, whose result returns as a CompressEvent, and then uploaded by
 * ImageUploadTask or VideoUploadTask. Both tasks report state changes through
 * UploadResultCallback, which updates the shared uploadInfos and uploadedUrls lists and ends the
 * screen once every remaining item has a URL.
 */
package com.pririfen.seller.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.common.dvdutils.image.ImageUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.CompressEvent;
import com.pririfen.seller.bean.CourseliveOutEvent;
import com.pririfen.seller.bean.UpLoadInfo;
import com.pririfen.seller.command.bean.UploadVideoFile;
import com.pririfen.seller.httpV3.upload.ImageUploader;
import com.pririfen.seller.httpV3.upload.ProgressRequestBody;
import com.pririfen.seller.httpV3.upload.UploadEvent;
import com.pririfen.seller.httpV3.upload.UploadVideoEvent;
import com.pririfen.seller.im.base.manager.OssManager;
import com.pririfen.seller.imageloader.ImagePickerLoader;
import com.pririfen.seller.ui.bean.UploadBean;
import com.pririfen.seller.ui.view.PhotoPopupWindow;

import okhttp3.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.wangyi.imagepicker.ImagePickerBuilder;
import me.wangyi.imagepicker.model.SourceData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 提供上传图片和视频的统一能力
 */
public class UploadImageActivity extends AppCompatActivity {

    public static final String TAG = "UploadImageActivity";

    /**
     * Intent extra key read by initParams into sourceType. Its value is compared as a String
     * against the SOURCE_TYPE_* constants, so callers must pass it as a string, not an int.
     */
    public static final String DVD_SOURCE_TYPE = "dvd_source_type";

    /**
     * Keys of the other Intent extras read in initParams. MAX_IMAGE_NUMBER, COMPRESS, TAILOR and
     * BIZ are read as strings, HYBRID_SOURCE_TYPE and VIDEO_DURATION as ints, and IS_VIDEO as a
     * boolean whose value is not kept.
     */
    public static final String COMPRESS = "compress";
    public static final String TAILOR = "tailor";
    public static final String MAX_IMAGE_NUMBER = "maxImageNumber";
    public static final String BIZ = "biz";
    public static final String IS_VIDEO = "is_video";
    public static final String VIDEO_DURATION = "video_duration";
    public static final String HYBRID_SOURCE_TYPE = "hybrid_source_type";

    /**
     * 来源类型:0是相机拍照, 1是相册选取, 2是弹出弹窗选择
     */
    public static final String SOURCE_TYPE_CAMERA = "0";
    public static final String SOURCE_TYPE_ALBUM = "1";
    /**
     * Any other sourceType, including the empty string initParams uses when the extra is missing,
     * takes the default branch in checkPermissionAndStart and shows the popup just like this
     * value.
     */
    public static final String SOURCE_TYPE_SHOW_DIALOG = "2";
    /**
     * 裁剪类型
     *
     * @see #tailorType
     */
    public static final String TAILOR_TYPE_CLIP = "1";

    /**
     * Request code given to the image picker in openAlbum. onActivityResult reads the selected
     * items from the "extra_image_list" extra under this code.
     */
    public static final int SKAN_REQUEST_CODE = 10086;
    /**
     * 图片选择的最大数量，默认是9张图
     *
     * @see #maxImageNumber
     */
    private int maxImageNumber;
    /**
     * 来源类型:0是相机拍照, 1是相册选取, 2是弹出弹窗选择
     *
     * @see #SOURCE_TYPE_CAMERA 0
     * @see #SOURCE_TYPE_ALBUM 1
     * @see #SOURCE_TYPE_SHOW_DIALOG 2
     */
    private String sourceType;
    /**
     * 混合来源类型，1表示上传视频
     */
    private int hybridSourceType;
    /**
     * 压缩比(0-1, 0.3表示压缩质量为30%)
     */
    private String compressRatio;
    /**
     * Compared with TAILOR_TYPE_CLIP in openCamera, openAlbum and onActivityResult. initParams
     * turns a missing extra into "", so the switch statements on it never receive null.
     */
    private String tailorType;
    /**
     * Target of the plain camera capture. The 20481 branch of onActivityResult reads it back when
     * tailorType is not the clip type, so it must still be set when that result arrives.
     */
    public File imageFile;
    /**
     * Created in initParams and handed to ImageUploadTask, which sends each image through it.
     */
    private ImageUploader uploadManager;
    /**
     * These task references are kept so that onDestroy can cancel whichever task is still running.
     */
    private ImageUploadTask imageUploadTask;
    private VideoUploadTask videoUploadTask;
    private CompressTask compressTask;
    /**
     * Counter label. It is looked up in showUploadBeans or showUploadFiles and rewritten by the
     * upload callbacks, and it stays null until one of those show methods has run.
     */
    private TextView uploadCountView;
    /**
     * Container of the upload grid. It is hidden while the source popup is up and shown once files
     * are listed.
     */
    private LinearLayout uploadContainer;
    /**
     * Items shown in the grid; the adapter holds this same list object. The upload callbacks
     * remove failed items from it, so its size is the number of items still expected to yield a
     * URL.
     */
    private List<UpLoadInfo> uploadInfos;
    /**
     * URLs of successful uploads in completion order. Comparing its size with uploadInfos decides
     * when the screen finishes, and onDestroy posts it in the UploadEvent.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    private UploadImageAdapter adapter;
    /**
     * Business value sent with every upload. An empty value is replaced by "6" in the field before
     * the first upload, and later uploads reuse it.
     */
    private String biz;
    /**
     * Lets onWindowFocusChanged run setup only on the first focus gain, even though focus changes
     * whenever the popup, picker or camera returns.
     */
    private boolean firstFocus = true;
    /**
     * Set once a file has been picked or captured. onDestroy copies it into the UploadEvent, so
     * the event tells whether anything was chosen before the screen closed.
     */
    private boolean needCallback = false;

    // 拍视频需要相关参数
    private int videoDuration;

    /**
     * Builds the popup and keeps it in sourcePopup, so later permission grants show the same
     * instance again instead of creating another. Choosing album or camera starts the matching
     * flow, the share callback closes the screen, and the grid container is hidden while the popup
     * is up.
     */
    private void showSourcePopup() {
        sourcePopup = new PhotoPopupWindow(this);
        sourcePopup.setDimEnabled(false);
        sourcePopup.setPhotoCallback(new PhotoPopupWindow.PhotoSelectCallback() {
            @Override
            public void onAlbumItemSelected() {
                openAlbum();
            }

            @Override
            public void onCameraItemSelected() {
                openCamera();
            }
        });
        sourcePopup.showAtLocation((View) findViewById(2131298376), Gravity.BOTTOM, 0, 0);
        uploadContainer.setVisibility(View.GONE);
        sourcePopup.setShareCallback(new PhotoPopupWindow.ShareCallback() {
            @Override
            public void onShare() {
                UploadImageActivity.this.finish();
            }
        });
    }

    /**
     * @param uploads 图片和视频的混合集合
     */
    private void showUploadBeans(List<UploadBean> uploads) {
        // Turns each picked bean into an UpLoadInfo in state "0" with progress 0 and replaces
        // uploadInfos with the new list. It then binds a fresh adapter over that same list, so
        // later edits to uploadInfos show after notifyDataSetChanged. A null or empty list
        // finishes the screen at once.
        GridView mGridView = findViewById(R.id.gv_up_load_images);
        uploadContainer.setVisibility(View.VISIBLE);
        uploadCountView = findViewById(R.id.tv_up_load_num);
        if (!CollectionUtils.isEmpty(uploads)) {
            uploadInfos = new ArrayList<>();
            for (UploadBean uploadBean : uploads) {
                UpLoadInfo uploadInfo = new UpLoadInfo();
                uploadInfo.setFile(uploadBean.getFile());
                uploadInfo.setBitMapFile(uploadBean.getBitMapFile());
                uploadInfo.setProgress(0);
                uploadInfo.setState("0");
                uploadInfo.setVideo(uploadBean.getIsVideo());
                uploadInfo.setDuration(uploadBean.getDuration());
                uploadInfo.setWidth(uploadBean.getWidth());
                uploadInfo.setHeight(uploadBean.getHeight());
                uploadInfos.add(uploadInfo);
            }
            adapter = new UploadImageAdapter(this, uploadInfos);
            mGridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The counter starts at 0 out of the item count. For example, 3 picked photos show
            // "已上传照片 0/3 张", while hybridSourceType 1 uses the video wording without the unit.
            int total = uploadInfos.size();
            String txt;
            if (hybridSourceType == 1) {
                txt = "已上传视频 " + 0 + "/" + total;
            } else {
                txt = "已上传照片 " + 0 + "/" + total + " 张";
            }
            uploadCountView.setText(txt);
        } else {
            finish();
        }
    }

    /**
     * Same flow as showUploadBeans for bare files from the camera or the clipper. Only file,
     * progress and state are set, so the video fields, cover and size keep UpLoadInfo's defaults.
     */
    private void showUploadFiles(List<File> files) {
        GridView mGridView = findViewById(R.id.gv_up_load_images);
        uploadContainer.setVisibility(View.VISIBLE);
        uploadCountView = findViewById(R.id.tv_up_load_num);
        if (!CollectionUtils.isEmpty(files)) {
            uploadInfos = new ArrayList<>();
            for (File file : files) {
                UpLoadInfo uploadInfo = new UpLoadInfo();
                uploadInfo.setFile(file);
                uploadInfo.setProgress(0);
                uploadInfo.setState("0");
                uploadInfos.add(uploadInfo);
            }
            adapter = new UploadImageAdapter(this, uploadInfos);
            mGridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            int total = uploadInfos.size();
            String txt;
            if (hybridSourceType == 1) {
                txt = "已上传视频 " + 0 + "/" + total;
            } else {
                txt = "已上传照片 " + 0 + "/" + total + " 张";
            }
            uploadCountView.setText(txt);
        } else {
            finish();
        }
    }

    /**
     * In clip mode the photo is taken by RectanglePhotoActivity, whose result comes back under
     * request code 20481 with the file path in the "bitmap" extra. Otherwise a capture is started
     * into a newly created imageFile, which the 20481 branch of onActivityResult reads when
     * tailorType is not the clip type.
     */
    private void openCamera() {
        switch (tailorType) {
            case TAILOR_TYPE_CLIP: {
                Intent intent = new Intent(this, RectanglePhotoActivity.class);
                intent.putExtra("tag", 10);
                intent.putExtra("extra_clip_type", "CLIP_TYPE_2");
                startActivityForResult(intent, 20481);
            }
            break;
            default: {
                imageFile = ImageUtils.createImageFile();
                ImageUtils.startCameraCapture(this, imageFile);
            }
            break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void courseliveOutEvent(CourseliveOutEvent event) {
        this.finish();
    }

    /**
     * Builds the permission list by API level: from Android Q only CAMERA, and below it CAMERA
     * plus READ_EXTERNAL_STORAGE. Below JELLY_BEAN nothing is added, so the request carries an
     * empty list.
     */
    private void checkPermissionAndStart() {
        PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String[] permissions = {
                        Manifest.permission.CAMERA
                };
                builder.addPermissions(permissions);
            } else {
                String[] permissions = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                builder.addPermissions(permissions);
            }
        }
        PermissionManager.get(this).request(
                builder.build(), new PermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        ToastUtils.showLongResource(R.string.default_photo_permission_tip);
                        finish();
                    }

                    @Override
                    public void onGranted() {
                        // Routes by sourceType once permission is granted. The value is never null
                        // here because initParams defaults it to "", and "" falls into the default
                        // branch, which behaves the same as SOURCE_TYPE_SHOW_DIALOG.
                        switch (sourceType) {
                            case SOURCE_TYPE_SHOW_DIALOG: {
                                // A popup left from an earlier grant is reused: only the grid is
                                // hidden and the popup is shown again at the bottom.
                                if (sourcePopup == null) {
                                    showSourcePopup();
                                } else {
                                    uploadContainer.setVisibility(View.GONE);
                                    sourcePopup.showAtLocation((View) findViewById(2131298376),
                                            Gravity.BOTTOM, 0, 0);
                                }
                            }
                            break;
                            case SOURCE_TYPE_ALBUM: {
                                openAlbum();
                            }
                            break;
                            case SOURCE_TYPE_CAMERA: {
                                openCamera();
                            }
                            break;
                            default: {
                                if (sourcePopup == null) {
                                    showSourcePopup();
                                } else {
                                    uploadContainer.setVisibility(View.GONE);
                                    sourcePopup.showAtLocation((View) findViewById(2131298376),
                                            Gravity.BOTTOM, 0, 0);
                                }
                            }
                            break;
                        }
                    }
                });
    }

    /**
     * A fresh loader is stored in pickerCallback so that onDestroy can drop it. With
     * maxImageNumber 1 the picker runs in mode 0, and clip mode also turns on the picker's camera.
     * Any other count uses mode 1 capped at maxImageNumber, for example the default 9. Every
     * variant passes hybridSourceType and videoDuration and reports back under SKAN_REQUEST_CODE.
     */
    private void openAlbum() {
        pickerCallback = new ImagePickerLoader();
        if (maxImageNumber == 1) {
            switch (tailorType) {
                case TAILOR_TYPE_CLIP: {
                    ImagePickerBuilder pickerBuilder = new ImagePickerBuilder();
                    pickerBuilder.setMode(0);
                    pickerBuilder.showCamera(true);
                    pickerBuilder.setLoader(pickerCallback);
                    pickerBuilder.setRequestCode(SKAN_REQUEST_CODE);
                    pickerBuilder.setSourceType(hybridSourceType);
                    pickerBuilder.setVideoDuration(videoDuration);
                    pickerBuilder.start(this);
                }
                break;
                default: {
                    ImagePickerBuilder pickerBuilder = new ImagePickerBuilder();
                    pickerBuilder.setMode(0);
                    pickerBuilder.setLoader(pickerCallback);
                    pickerBuilder.setRequestCode(SKAN_REQUEST_CODE);
                    pickerBuilder.setSourceType(hybridSourceType);
                    pickerBuilder.setVideoDuration(videoDuration);
                    pickerBuilder.start(this);
                }
                break;
            }
        } else {
            ImagePickerBuilder pickerBuilder = new ImagePickerBuilder();
            pickerBuilder.setMode(1);
            pickerBuilder.setLoader(pickerCallback);
            pickerBuilder.setMaxCount(maxImageNumber);
            pickerBuilder.setRequestCode(SKAN_REQUEST_CODE);
            pickerBuilder.setSourceType(hybridSourceType);
            pickerBuilder.setVideoDuration(videoDuration);
            pickerBuilder.start(this);
        }
    }

    /**
     * Posts the given list, which may be null, as an UploadVideoEvent. It is called when all video
     * covers are settled and again, with null, from onDestroy.
     */
    private void postVideoUploadEvent(List<UpLoadInfo> loadInfoList) {
        UploadVideoEvent event = new UploadVideoEvent();
        event.setLoadInfoList(loadInfoList);
        EventBus.getDefault().post(event);
    }


    /**
     * Uploads images one after another on the background thread and publishes every state change
     * of an item. States, as the adapter labels them, are "0" waiting, "1" uploading, "2"
     * succeeded with a URL and "3" failed. doInBackground returns null, so results reach the
     * caller only through onProgressUpdate.
     */
    private static class ImageUploadTask extends AsyncTask<List, UpLoadInfo, UpLoadInfo> {

        private ImageUploader uploader;
        private List<UpLoadInfo> infos;
        /**
         * Items whose final state has already been forwarded. onProgressUpdate adds to it, so each
         * item's result reaches the callback once even when several queued updates see the same
         * ended item.
         */
        private final Set<UpLoadInfo> resulted = new HashSet<>();
        private UploadResultCallback callback;
        private String biz;

        ImageUploadTask(ImageUploader uploader, List<UpLoadInfo> infos, String biz, UploadResultCallback callback) {
            this.uploader = uploader;
            this.infos = infos;
            this.callback = callback;
            this.biz = biz;
        }

        @Override
        protected UpLoadInfo doInBackground(List[] params) {
            // The list passed to execute. Each item's position is set to its index so
            // onProgressUpdate can write it back into infos; uploadImages passes the same list to
            // the constructor and to execute, so these indexes match.
            List<UpLoadInfo> toUpload = params[0];
            if (!CollectionUtils.isEmpty(toUpload)) {
                for (int index = 0; index < toUpload.size(); index++) {
                    UpLoadInfo info = toUpload.get(index);
                    info.setPosition(index);
                    try {
                        Response response = uploader.uploadImageWithProgress(info.getFile(),
                                info.getFile().getName(), biz, new ProgressRequestBody.ProgressListener() {
                                    @Override
                                    public void onProgress(long current, long total, boolean done) {
                                        // Percentage of bytes sent, capped at 99 so that 100
                                        // appears only after the reply is checked. For example,
                                        // 512 of 1024 bytes gives 50, and 1024 of 1024 gives 100,
                                        // cut to 99 until the response arrives.
                                        int progress = (int) (current * 100f / total);
                                        info.setState("1");
                                        if (progress > 99) {
                                            progress = 99;
                                        }
                                        info.setProgress(progress);
                                        publishProgress(info);
                                    }
                                }).execute();
                        // An item counts as state "2" only when code() returns 200, the JSON "code"
                        // is 0 and "data.url" is non-empty. Every other outcome, including any
                        // exception, becomes state "3" with progress 100.
                        if (response.code() == 200) {
                            // string() reads the whole body and also closes it, which is why only
                            // the non-200 branch below calls close().
                            String resultJson = response.body().string();
                            JSONObject jsonObject = new JSONObject(resultJson);
                            if (jsonObject.getInt("code") == 0) {

                                JSONObject data = jsonObject.optJSONObject("data");
                                String url = "";
                                if (data != null) {
                                    url = data.optString("url");
                                }
                                if (!TextUtils.isEmpty(url)) {
                                    info.setState("2");
                                    info.setProgress(100);
                                    info.setUrl(url);
                                    publishProgress(info);
                                } else {
                                    info.setState("3");
                                    info.setProgress(100);
                                    publishProgress(info);
                                }
                            } else {
                                info.setState("3");
                                info.setProgress(100);
                                publishProgress(info);
                            }
                        } else {
                            response.close();
                            info.setState("3");
                            info.setProgress(100);
                            publishProgress(info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        info.setState("3");
                        info.setProgress(100);
                        publishProgress(info);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(UpLoadInfo... values) {
            super.onProgressUpdate(values);
            UpLoadInfo uploadInfo = values[0];
            // Writes the item back at the index set in doInBackground. Because the published
            // object is the same instance already held in infos, this keeps the list consistent
            // rather than adding anything new.
            infos.set(uploadInfo.getPosition(), uploadInfo);
            // Every update hands on the same UpLoadInfo, so those handled after its upload ended
            // all read its result: the result is handed on once.
            boolean ended = TextUtils.equals(uploadInfo.getState(), "2") || TextUtils.equals(uploadInfo.getState(), "3");
            if (callback != null && (!ended || resulted.add(uploadInfo))) {
                callback.onUploadResult(uploadInfo);
            }
        }
    }

    /**
     * Same progress and result protocol as ImageUploadTask. Here each video goes through
     * OssManager with its path, content MD5 and file suffix, and the item's state is set inside
     * OssManager's callbacks rather than from an HTTP reply.
     */
    private static class VideoUploadTask extends AsyncTask<List, UpLoadInfo, UpLoadInfo> {

        private List<UpLoadInfo> infos;
        private final Set<UpLoadInfo> resulted = new HashSet<>();
        private UploadResultCallback callback;
        private String biz;


        VideoUploadTask(ImageUploader uploader, List<UpLoadInfo> infos, String biz, UploadResultCallback callback) {
            this.infos = infos;
            this.callback = callback;
            this.biz = biz;
        }


        @Override
        protected UpLoadInfo doInBackground(List[] params) {
            final List<UpLoadInfo> toUpload = params[0];
            if (!CollectionUtils.isEmpty(toUpload)) {
                for (int index = 0; index < toUpload.size(); index++) {
                    UpLoadInfo info = toUpload.get(index);
                    info.setPosition(index);
                    try {
                        UploadVideoFile uploadVideoFile = new UploadVideoFile();
                        uploadVideoFile.setPath(info.getFile().toString());
                        uploadVideoFile.setMd5(CryptoUtils.md5File(info.getFile()));
                        // The suffix keeps the dot: "/a/clip.mp4" gives ".mp4". A path with no dot
                        // makes lastIndexOf return -1, so substring throws and the catch below
                        // marks the item as failed.
                        final int lastCount = info.getFile().toString().lastIndexOf(".");
                        uploadVideoFile.setSuffix(info.getFile().toString().substring(lastCount, info.getFile().toString().length()));
                        OssManager.getInstance().uploadVideoFile(uploadVideoFile, new OssManager.UploadCallback() {
                            @Override
                            public void onSuccess(String url, String localFile) {
                                if (!TextUtils.isEmpty(url)) {
                                    info.setState("2");
                                    info.setProgress(100);
                                    info.setUrl(url);
                                    publishProgress(info);
                                } else {
                                    info.setState("3");
                                    info.setProgress(100);
                                    publishProgress(info);
                                }
                            }

                            @Override
                            public void onProgress(PutObjectRequest oss, long current, long total) {
                                // Same 0..99 scaling as the image task. For example, 3 of 4 MB
                                // gives 75, and a finished transfer stays at 99 until onSuccess
                                // sets 100.
                                int progress = (int) (current * 100f / total);
                                info.setState("1");
                                if (progress > 99) {
                                    progress = 99;
                                }
                                info.setProgress(progress);
                                publishProgress(info);
                            }

                            @Override
                            public void onFailure() {
                                info.setState("3");
                                info.setProgress(100);
                                publishProgress(info);
                            }
                        }, biz);
                    } catch (Exception e) {
                        e.printStackTrace();
                        info.setState("3");
                        info.setProgress(100);
                        publishProgress(info);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(UpLoadInfo... values) {
            super.onProgressUpdate(values);
            UpLoadInfo uploadInfo = values[0];
            infos.set(uploadInfo.getPosition(), uploadInfo);
            // Every update hands on the same UpLoadInfo, so those handled after its upload ended
            // all read its result: the result is handed on once.
            boolean ended = TextUtils.equals(uploadInfo.getState(), "2") || TextUtils.equals(uploadInfo.getState(), "3");
            if (callback != null && (!ended || resulted.add(uploadInfo))) {
                callback.onUploadResult(uploadInfo);
            }
        }
    }

    /**
     * Re-encodes files in the background at the quality given by compressRatio and posts the
     * result as a CompressEvent. The activity's uploadResult subscriber turns that event back into
     * waiting items and uploads them.
     */
    static class CompressTask extends AsyncTask<List<File>, Boolean, List<File>> {

        private String compressRatio;

        CompressTask(String compressRatio) {
            this.compressRatio = compressRatio;
        }

        /**
         * Turns the ratio string into a 1..100 quality; for example, "0.3" gives 30 and writes a
         * new .png under pririfen/ in external storage. An empty ratio, or one mapping to 0 or
         * less or above 100 such as "0" or "1.5", returns the source unchanged, and a non-numeric
         * ratio makes Float.valueOf throw.
         */
        private File compressFile(File source) {
            if (!TextUtils.isEmpty(compressRatio)) {
                float resultFloat = Float.valueOf(compressRatio);
                int resultInt = (int) (resultFloat * 100);
                if (resultInt > 0 && resultInt <= 100) {
                    // The name is the current time in milliseconds, so each call writes a separate
                    // file.
                    File target = new File(Environment.getExternalStorageDirectory(), "pririfen/" + System.currentTimeMillis() + ".png");
                    Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
                    ImageUtils.saveBitmapToFile(bitmap, target, resultInt);
                    return target;
                }
            }
            return source;
        }

        @Override
        protected List<File> doInBackground(List<File>[] sourceList) {
            // Keeps input order with one output per input, so index i of the result replaces index
            // i of uploadInfos in uploadResult.
            List<File> fileList = sourceList[0];
            List<File> targetList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(fileList)) {
                for (File file : fileList) {
                    targetList.add(compressFile(file));
                }
            }
            return targetList;
        }

        @Override
        protected void onPostExecute(List<File> temps) {
            super.onPostExecute(temps);
            // An empty result posts nothing, so no upload follows.
            if (!CollectionUtils.isEmpty(temps)) {
                CompressEvent event = new CompressEvent();
                event.setList(temps);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Receives every published state change from both upload tasks on the main thread, since
     * AsyncTask delivers onProgressUpdate there. Final states "2" and "3" arrive once per item.
     */
    interface UploadResultCallback {

        void onUploadResult(UpLoadInfo info);
    }

    /**
     * Draws each UpLoadInfo as a thumbnail with a state label, an icon and a progress bar. It
     * keeps a reference to the caller's list rather than a copy, so list changes show after
     * notifyDataSetChanged.
     */
    static class UploadImageAdapter extends BaseAdapter {

        private Context context;

        private List<UpLoadInfo> items;

        UploadImageAdapter(Context context, List<UpLoadInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid instead of an exception.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its ViewHolder in the tag, so findViewById runs only
            // when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_up_load_image_dialog, parent, false);
                holder = new ViewHolder();
                holder.image = convertView.findViewById(R.id.iv_image);
                holder.stateIcon = convertView.findViewById(R.id.iv_up_load_state);
                holder.stateText = convertView.findViewById(R.id.tv_up_load_state);
                holder.progressBar = convertView.findViewById(R.id.progress_up_load);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UpLoadInfo info = items.get(position);
            holder.image.loadFile(info.getFile());
            // A switch on a String throws on null, so every item needs a state. showUploadBeans,
            // showUploadFiles and uploadResult all start items at "0".
            switch (info.getState()) {
                case "0": {
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.stateText.setText("等待上传");
                    holder.progressBar.setVisibility(View.GONE);
                }
                break;
                case "1": {
                    holder.stateIcon.setVisibility(View.GONE);
                    int progress = info.getProgress();
                    // Both tasks cap progress at 99 while an item is in state "1", so the bar
                    // stays visible during uploads; only a value of 100 would hide it.
                    if (progress == 100) {
                        holder.progressBar.setVisibility(View.GONE);
                    } else {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }
                    holder.progressBar.setProgress(progress);
                    // Shows, for example, "上传完成50%" for an item halfway through.
                    String txt = "上传完成" + progress + "%";
                    holder.stateText.setText(txt);
                }
                break;
                case "2": {
                    holder.stateIcon.setImageResource(R.drawable.icon_up_load_success);
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.stateText.setText("上传成功");
                    holder.progressBar.setVisibility(View.GONE);
                }
                break;
                case "3": {
                    holder.stateIcon.setImageResource(R.drawable.icon_up_load_failed);
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.stateText.setText("上传失败");
                    holder.progressBar.setVisibility(View.GONE);
                }
                break;
                // Unknown states are drawn the same way as waiting.
                default: {
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.stateText.setText("等待上传");
                    holder.progressBar.setVisibility(View.GONE);
                }
                break;
            }
            return convertView;
        }

        class ViewHolder {

            ILImageView image;
            ILImageView stateIcon;
            TextView stateText;
            ProgressBar progressBar;
        }
    }

    /**
     * 已上传到OSS的视频封面数量
     */
    int videoImgCount = 0;

    /**
     * Runs once every video has a URL or has been dropped. It uploads each item's cover under
     * "app/upload/video/" plus the cover file name and counts settled covers in videoImgCount. An
     * item without a cover, a failed cover upload and a successful one each raise the count, and
     * when the count equals infos.size() the items are posted and the screen finishes.
     */
    private void uploadVideosToOss (final List<UpLoadInfo> infos){
        for (int index = 0; index < infos.size(); index++) {
            if (infos.get(index).getBitMapFile() == null) {
                countVideoImg(infos);
                continue;
            }
            final File videoImgD = new File(infos.get(index).getBitMapFile());
            OssManager.getInstance().uploadCommonFile(infos.get(index).getBitMapFile(),"app/upload/video/"+videoImgD.getName(), new OssManager.UploadCallback() {
                @Override
                public void onSuccess(String remoteFile, String localFile) {
                    // Matches by local cover path, not index, so the remote name goes to every
                    // item sharing that cover. For example, with two videos, the second success
                    // brings the count to 2 and triggers the post.
                    for (UpLoadInfo info : infos){
                        if (TextUtils.equals(info.getBitMapFile(),localFile)){
                            info.setVideoImg(remoteFile);
                            videoImgCount++;
                        }
                    }
                    if (videoImgCount == infos.size()){
                        postVideoUploadEvent(infos);
                        finish();
                    }
                }

                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {}
                @Override
                public void onFailure() {
                    countVideoImg(infos);
                }
            });
        }
    }

    /**
     * Count step for an item that ends without a remote cover, either because it had no cover file
     * or because the cover upload failed. It applies the same completion check as a successful
     * upload.
     */
    private void countVideoImg(List<UpLoadInfo> infos) {
        videoImgCount++;
        if (videoImgCount == infos.size()) {
            postVideoUploadEvent(infos);
            finish();
        }
    }

    /**
     * Copies the list so the task keeps its own list while the callback removes failed items from
     * uploadInfos; the item objects stay shared, so state changes still show in the grid. State
     * "2" records the URL and updates the counter, and state "3" drops the item. Once uploadInfos
     * is no longer than uploadedUrls, the remaining items all have URLs and the screen finishes.
     */
    private void uploadImages(final List<UpLoadInfo> infos) {
        if (CollectionUtils.isEmpty(infos)) {
            return;
        }
        biz = TextUtils.isEmpty(biz) ? "6" : biz;
        final List<UpLoadInfo> items = new ArrayList<>(infos);
        imageUploadTask = new ImageUploadTask(uploadManager, items, biz, new UploadResultCallback() {
            @Override
            public void onUploadResult(UpLoadInfo info) {
                adapter.notifyDataSetChanged();
                if (TextUtils.equals(info.getState(), "2")) {
                    uploadedUrls.add(info.getUrl());
                    // For example, after 2 of 3 photos succeed, the label reads "已上传照片 2/3 张".
                    String txt = "已上传照片 " + uploadedUrls.size() + "/" + uploadInfos.size() + " 张";
                    uploadCountView.setText(txt);
                    if (uploadInfos.size() == uploadedUrls.size()) {
                        finish();
                    }
                } else if (TextUtils.equals(info.getState(), "3")) {
                    // The item is removed by reference, because earlier removals have already
                    // shifted the list away from this position.
                    if (uploadInfos.contains(info)) {
                        uploadInfos.remove(info);
                    }
                    if (uploadInfos.size() == uploadedUrls.size()) {
                        finish();
                    }
                }
            }


        });
        imageUploadTask.execute(items);
    }

    /**
     * Like uploadImages but for videos, except that the task works directly on infos. When
     * uploadInfos and uploadedUrls reach the same size, the cover upload in uploadVideosToOss runs
     * instead of finishing at once.
     */
    private void uploadVideos(final List<UpLoadInfo> infos) {
        if (CollectionUtils.isEmpty(infos)) {
            return;
        }
        biz = TextUtils.isEmpty(biz) ? "6" : biz;
        videoUploadTask = new VideoUploadTask(uploadManager, infos, biz, new UploadResultCallback() {
            @Override
            public void onUploadResult(UpLoadInfo info) {
                adapter.notifyDataSetChanged();
                if (TextUtils.equals(info.getState(), "2")) {
                    uploadedUrls.add(info.getUrl());
                    String txt = "已上传视频 " + uploadedUrls.size() + "/" + uploadInfos.size();
                    uploadCountView.setText(txt);
                    // Copies the URL onto every item in infos with the same absolute path, so
                    // entries for one file all carry it.
                    for (UpLoadInfo temp : infos) {
                        if (TextUtils.equals(temp.getFile().getAbsolutePath(), info.getFile().getAbsolutePath())) {
                            temp.setUrl(info.getUrl());
                        }
                    }
                    if (uploadInfos.size() == uploadedUrls.size()) {
                        uploadVideosToOss(infos);
                    }
                } else if (TextUtils.equals(info.getState(), "3")) {
                    // Dropping the failed item lets the size comparison stop waiting for a URL it
                    // will never get.
                    uploadInfos.remove(info);
                    if (uploadInfos.size() == uploadedUrls.size()) {
                        uploadVideosToOss(infos);
                    }
                }
            }
        });
        videoUploadTask.execute(infos);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to fileName + ".jpg" in the external storage
     * root, replacing any existing file, and returns its absolute path. A null bitmap or an
     * IOException while writing gives null.
     */
    public String bitmap2File(Bitmap bitmap, String fileName){
        if (bitmap == null) {
            return null;
        }
        String iconPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + fileName+".jpg";
        File file = new File(iconPath);
        if(file.exists()){
            file.delete();
        }
        FileOutputStream out;
        try{
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();

    }

    /**
     * Reads a frame through the file's descriptor and saves it with bitmap2File, named by the
     * current time in milliseconds. If the file can't be opened or read, bitmap stays null and
     * null is returned; the item then has no cover, and uploadVideosToOss counts it without
     * uploading one.
     */
    public String  getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(path));
            media.setDataSource(inputStream.getFD());
            // The stream is closed here and again in finally; closing an already closed
            // FileInputStream has no effect.
            inputStream.close();
            // 获得视频某一帧的bitmap数据
            bitmap = media.getFrameAtTime();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return  bitmap2File(bitmap,""+System.currentTimeMillis());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SKAN_REQUEST_CODE: {//选择图片回调
                // With no data, for example when the picker is closed without a choice, the screen
                // finishes; the retry toast is skipped when hybridSourceType is 1.
                if (data != null) {
                    ArrayList<SourceData> selected = data.getParcelableArrayListExtra("extra_image_list");
                    if (!CollectionUtils.isEmpty(selected)) {
                        needCallback = true;
                        List<UploadBean> uploadBeans = new ArrayList<>();
                        for (SourceData sourceData : selected) {
                            // A path that no longer exists leaves the bean without a file, but the
                            // bean is still listed.
                            File ori = new File(sourceData.getPath());
                            UploadBean uploadBean = new UploadBean();
                            if (sourceData.isVideo()) {
                                // Videos get a cover frame extracted right away; if extraction
                                // fails, the cover stays null.
                                uploadBean.setBitMapFile(getVideoThumb(sourceData.getPath()));
                            }
                            if (ori.exists()) {
                                uploadBean.setFile(ori);
                            }
                            uploadBean.setIsVideo(sourceData.isVideo());
                            // Stored as text, so a duration of 15000 becomes "15000".
                            uploadBean.setDuration(""+sourceData.getDuration());
                            uploadBean.setWidth(sourceData.getWidth());
                            uploadBean.setHeight(sourceData.getHeight());
                            uploadBeans.add(uploadBean);
                        }
                        // 展示文件
                        showUploadBeans(uploadBeans);
                        // 将文件进行压缩
                        if (!TextUtils.isEmpty(compressRatio)) {
                            // Only the first selected file goes into the compress task.
                            // uploadResult then overwrites uploadInfos starting at index 0 with
                            // the compressed output.
                            compressTask = new CompressTask(compressRatio);
                            File ori = new File(selected.get(0).getPath());
                            if (ori.exists()) {
                                List<File> oris = new ArrayList<>();
                                oris.add(ori);
                                compressTask.execute(oris);
                            }
                        } else {
                            // 此处分开上传，有视频有图片
                            List<UpLoadInfo> videoLoadInfoList = new ArrayList<>();
                            List<UpLoadInfo> imgLoadInfoList = new ArrayList<>();
                            // Splits items by the isVideo flag so each kind goes to its own task.
                            // Both tasks may run at once and share uploadedUrls and uploadInfos.
                            for (UpLoadInfo loadInfo : uploadInfos){
                                if (loadInfo.isVideo()){
                                    videoLoadInfoList.add(loadInfo);
                                }else {
                                    imgLoadInfoList.add(loadInfo);
                                }
                            }
                            if (!CollectionUtils.isEmpty(videoLoadInfoList)){
                                uploadVideos(videoLoadInfoList);
                            }
                            if (!CollectionUtils.isEmpty(imgLoadInfoList)) {
                                uploadImages(imgLoadInfoList);
                            }
                        }
                    } else {
                        ToastUtils.showLong("选取图片集合失败");
                        finish();
                    }
                    return;
                } else if (hybridSourceType != 1) {
                    ToastUtils.showLong("选取图片集合失败,请重试");
                }
                finish();
            }
            break;
            case 20481: {//拍照回调
                File resFile = null;
                // In clip mode the path comes from the "bitmap" extra, and a null intent finishes
                // the screen. Otherwise the result is the imageFile chosen in openCamera.
                if (TextUtils.equals(tailorType, TAILOR_TYPE_CLIP)) {
                    if (data == null) {
                        finish();
                        return;
                    }
                    String bMap = data.getStringExtra("bitmap");
                    resFile = new File(bMap);
                } else {
                    resFile = imageFile;
                }
                // A null or missing file ends the screen with a toast, before needCallback is set.
                if (resFile == null || !resFile.exists()) {
                    ToastUtils.showLong("拍摄照片失败");
                    finish();
                    return;
                }

                //开始文件处理
                needCallback = true;
                List<File> fileList = new ArrayList<>();
                fileList.add(resFile);

                // 展示文件
                showUploadFiles(fileList);

                // 将文件进行压缩
                if (!TextUtils.isEmpty(compressRatio)) {
                    compressTask = new CompressTask(compressRatio);
                    compressTask.execute(fileList);
                } else {
                    // At this point uploadInfos holds just the one item created by
                    // showUploadFiles.
                    uploadImages(uploadInfos);
                }
            }
            break;
            case 20482: {//选择图片回调
                if (data == null) {
                    finish();
                    return;
                }
                // In clip mode the intent carries a file path in the "bitmap" extra; it is handled
                // like the camera result and the method returns.
                if (TextUtils.equals(tailorType, TAILOR_TYPE_CLIP)) {
                    String bMap = data.getStringExtra("bitmap");
                    File resFile = new File(bMap);
                    if (resFile.exists()) {
                        needCallback = true;
                        List<File> fileList = new ArrayList<>();
                        fileList.add(resFile);

                        // 展示文件
                        showUploadFiles(fileList);
                        // 将文件进行压缩
                        if (!TextUtils.isEmpty(compressRatio)) {
                            compressTask = new CompressTask(compressRatio);
                            compressTask.execute(fileList);
                        } else {
                            uploadImages(uploadInfos);
                        }
                    } else {
                        ToastUtils.showLong("选取图片失败，图片不存在");
                        finish();
                    }
                    return;
                }


                // Outside clip mode the result is a content Uri, resolved to a file path through
                // the DATA column.
                final Uri selectedImage = data.getData();
                if (selectedImage == null) {
                    ToastUtils.showLong("选取图片失败，selectedImage == null");
                    finish();
                    return;
                }

                String[] filePathColumns = {MediaColumns.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                if (c == null) {
                    ToastUtils.showLong("选取图片失败，cursor == null");
                    finish();
                    return;
                }

                // Only the first row is read, and its DATA value is taken as the file path.
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String picturePath = c.getString(columnIndex);
                c.close();

                // Only an existing file is listed and uploaded; otherwise a toast is shown and the
                // screen finishes.
                File resFile = new File(picturePath);
                if (resFile.exists()) {
                    needCallback = true;
                    List<File> fileList = new ArrayList<>();
                    fileList.add(resFile);
                    // 展示文件
                    showUploadFiles(fileList);

                    // 将文件进行压缩
                    if (!TextUtils.isEmpty(compressRatio)) {
                        compressTask = new CompressTask(compressRatio);
                        compressTask.execute(fileList);
                    } else {
                        uploadImages(uploadInfos);
                    }
                } else {
                    ToastUtils.showLong("选取图片失败，图片不存在");
                    finish();
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_up_load_img_dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) also interrupts the worker thread, and once a task is cancelled AsyncTask
        // no longer delivers its onProgressUpdate or onPostExecute, so no callback touches this
        // finished activity.
        if (imageUploadTask != null && !imageUploadTask.isCancelled()) {
            imageUploadTask.cancel(true);
            imageUploadTask = null;
        }
        if (videoUploadTask != null && !videoUploadTask.isCancelled()) {
            videoUploadTask.cancel(true);
            videoUploadTask = null;
        }
        if (compressTask != null && !compressTask.isCancelled()) {
            compressTask.cancel(true);
            compressTask = null;
        }
        if (pickerCallback != null) {
            pickerCallback = null;
        }
        if (hybridSourceType != 1) {
            UploadEvent event = new UploadEvent();
            if (needCallback) {
                event.setNeedCallback(true);
            } else {
                event.setNeedCallback(false);
            }
            event.setImgList(uploadedUrls);
            EventBus.getDefault().post(event);
        }
        postVideoUploadEvent(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstFocus) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            uploadContainer = findViewById(R.id.ll_up_load_parent);
            initParams();
            checkPermissionAndStart();
            firstFocus = false;
        }
    }

    private void initParams() {
        // Reads every extra and turns missing strings into "", so later switch statements and
        // equals checks never see null. maxImageNumber falls back to the 9 passed to
        // parseIntOrDefault.
        sourceType = getIntent().getStringExtra(DVD_SOURCE_TYPE);
        hybridSourceType = getIntent().getIntExtra(HYBRID_SOURCE_TYPE, 0);
        maxImageNumber = StringUtilsKt.parseIntOrDefault(getIntent().getStringExtra(MAX_IMAGE_NUMBER), 9);
        compressRatio = getIntent().getStringExtra(COMPRESS);
        tailorType = getIntent().getStringExtra(TAILOR);
        biz = getIntent().getStringExtra(BIZ);
        getIntent().getBooleanExtra(IS_VIDEO, false);
        // A missing VIDEO_DURATION extra gives 180 * 1000, which is 180000.
        videoDuration = getIntent().getIntExtra(VIDEO_DURATION, 180 * 1000);
        if (sourceType == null) {
            sourceType = "";
        }
        if (compressRatio == null) {
            compressRatio = "";
        }
        if (tailorType == null) {
            tailorType = "";
        }
        if (biz == null) {
            biz = "";
        }
        uploadManager = new ImageUploader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadResult(CompressEvent event) {
        List<File> tempList = event.getList();
        if (!CollectionUtils.isEmpty(tempList)) {
            for (int index = 0; index < event.getList().size(); index++) {
                UpLoadInfo uploadInfo = new UpLoadInfo();
                uploadInfo.setFile((File) event.getList().get(index));
                uploadInfo.setProgress(0);
                uploadInfo.setState("0");
                // Index i of the event list replaces index i of uploadInfos, so the event list
                // must not be longer than uploadInfos, or set throws.
                uploadInfos.set(index, uploadInfo);
            }
            uploadImages(uploadInfos);
        }
    }

    /**
     * Created by showSourcePopup the first time it is needed and reused by later permission
     * grants.
     */
    private PhotoPopupWindow sourcePopup;
    /**
     * Loader handed to the picker in openAlbum and cleared in onDestroy.
     */
    private ImagePickerLoader pickerCallback;
}
