/*
 * Screen for editing an existing course: it loads the title, course description, teacher
 * description, cover and up to nine detail images from the server, lets the user replace the cover
 * by cropping and uploading it and add detail images, then posts every field back. Detail images
 * live in three static lists (local paths, upload states, server URLs) that share one index. A
 * static cursor, imgIndex, is walked forward by uploadCourseImageToServer one image at a time.
 * Each upload result is posted to uiHandler, which rewrites that index's state and URL and
 * restyles the matching grid cell. onCreate resets the shared lists before initViews and
 * initPhotoGrid run, and onDestroy clears them, sets them to null and drops pending handler
 * messages.
 */
package com.pririfen.seller.course.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.event.CropErrorEvent;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.edit.CourseDescImgUri;
import com.pririfen.seller.course.bean.edit.CourseEditInfoUpdateSend;
import com.pririfen.seller.course.bean.edit.CourseEditSend;
import com.pririfen.seller.course.bean.edit.CourseInfoEditReceive;
import com.pririfen.seller.course.publish.ImagePicker;
import com.pririfen.seller.course.publish.ValueHolder;
import com.pririfen.seller.course.view.DVDCourseCircleProgressView;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.http.api.SimpleHttpFileManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.interfaces.ActivityLauncher;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.CourseImageAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.data.container.DataContainer;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.activity.ZoomableImageActivity;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.CrazyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DVDCourseEditActivity extends BaseActivity implements ActivityLauncher {

    // 图片上传状态-完成
    public static final int STATE_COMPLETE = 3;
    // 图片上传状态-等待中
    public static final int STATE_WAIT = 4;
    // 图片上传状态-上传中
    public static final int STATE_UPLOADING = 2;
    // 图片上传状态-上传失败
    public static final int STATE_RE_UPLOAD = 5;
    // 课程被锁定时的返回码
    public static final int COURSE_LOCK = 65793;
    // 课程被锁定的接口错误码
    public static final int API_EC_COURSE_LOCK = 30035;
    // 编辑课程回调返回码
    public static final int EDIT_COURSE = android.R.attr.childIndicatorRight;
    // 存放上传状态的列表
    public static ArrayList<Integer> uploadResult = new ArrayList<Integer>();
    // 存放本地图片路径的列表
    public static ArrayList<String> pImages = new ArrayList<String>();
    // 存放服务器返回uri的列表
    public static ArrayList<String> imgUrls = new ArrayList<String>();
    // id
    public static final String COURSE_ID = "course_id";
    // 用于记录当前传入图片的索引
    public static int imgIndex;
    // 课程ID
    private String courseId;
    /**
     * Shows the cover upload percentage inside uploadingLayout; it is written from the upload
     * progress callback through post().
     */
    private TextView uploadPercentText;
    private RelativeLayout uploadingLayout;
    private DVDCourseCircleProgressView progressView;
    /**
     * Last computed cover upload percentage, held at 99 at most, so the overlay reads 99% until
     * onSuccess hides it.
     */
    private int uploadPercent;
    // 保存标题，描述信息的布局
    private EditText titleEdit;
    /**
     * Both this and teacherIntroEdit must be non-empty, or saveCourseInfo shows a toast and sends
     * nothing.
     */
    private EditText introEdit;
    private EditText teacherIntroEdit;
    // 保存按钮
    private TextView saveButton;
    // 记录信息是否有变化
    private boolean changed = true;
    // 放置课程详情图片的宫格
    private CrazyGridView photoGrid;
    // 上传图片数量
    private TextView photoNumText;
    // 课程详情宫格的适配器
    private CourseImageAdapter photoAdapter;
    // 图片数据持有者
    private ValueHolder imageListHolder = new ValueHolder();
    // 存放封面图片的控件
    private ILImageView coverImage;
    // 保存图片的网络地址
    private String coverUrl;
    // 记录当前是否处于上传状态
    private boolean uploadActive = true;
    // 上传图片uri的列表
    private List<CourseDescImgUri> descImgUris;
    // 上传失败的图片在列表中的索引集合
    private ArrayList<Integer> failedIndexes = new ArrayList<>();

    /**
     * Wires every view and listener, reads the course id extra and fires the baseInfo request.
     * That request's callback writes into photoAdapter, which initPhotoGrid creates right after
     * this method in onCreate.
     */
    private void initViews() {
        photoGrid = findViewById(R.id.gv_course_edit_photo);
        photoNumText = findViewById(R.id.tv_course_edit_num);

        progressView = findViewById(R.id.course_edit_progress);
        uploadingLayout = findViewById(R.id.course_edit_uploading);
        uploadPercentText = findViewById(R.id.course_edit_upload_percent);

        Intent intent = getIntent();
        // May be null when the extra is absent; saveCourseInfo then refuses to save and shows the
        // room-id-empty toast.
        courseId = intent.getStringExtra(COURSE_ID);

        titleEdit = findViewById(R.id.et_course_edit_title);
        coverImage = findViewById(R.id.iv_course_edit_cover);

        // 当title字段发生变化时，提示是否保存课程信息
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changed = true;
            }
        });

        // 点击封面，进行剪切上传
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先选择相册和相机
                cn.finalteam.rxgalleryfinal.RxGalleryFinal Matissse = cn.finalteam.rxgalleryfinal.RxGalleryFinal.with(DVDCourseEditActivity.this);

                // 相册配置
                Matissse.image();
                // The picker is set up for a single image (radio) with no camera entry, and
                // cropping is forced at a fixed 29:20 aspect ratio with the gesture options passed
                // as zeros.
                Matissse.imageConfig(Bitmap.Config.ARGB_8888);
                Matissse.cropAllowedGestures(0, 0, 0);
                Matissse.radio();
                Matissse.hideCamera();
                Matissse.cropHideBottomControls(true);
                // 1024 * 1024 * 10 = 10,485,760 bytes; the same limit is applied to the crop
                // bitmap and to the picked file size.
                Matissse.cropMaxBitmapSize(1024 * 1024 * 10);
                Matissse.maxSize(1024 * 1024 * 10);
                Matissse.cropWithAspectRatio(29, 20);
                Matissse.crop();
                Matissse.imageLoader(ImageLoaderType.GLIDE);
                Matissse.subscribe(new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent>() {
                    @Override
                    protected void onEvent(cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent entity) throws Exception {
                        // Any result event first locks the save button and the cover and shows the
                        // overlay, so no second pick or save can start while this one is handled.
                        saveButton.setEnabled(false);
                        coverImage.setEnabled(false);
                        uploadingLayout.setVisibility(View.VISIBLE);
                        if (entity instanceof cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent) {
                            cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent imageEntity = (cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent) entity;
                            // A null result means cropping produced nothing; the controls are
                            // unlocked again before returning.
                            if (imageEntity.getResult() == null) {
                                ToastUtils.showLong(ResourceUtils.getString(R.string.course_edit_cover_cut_failed_tip));
                                saveButton.setEnabled(true);
                                coverImage.setEnabled(true);
                                uploadingLayout.setVisibility(View.GONE);
                                return;
                            }

                            // 裁剪后的图片文件
                            File cutFile = new File(imageEntity.getResult().getCropPath());
                            // 如果文件不存在，就返回
                            if (cutFile.exists() && cutFile.isFile()) {
                                // 上传图片
                                SimpleHttpFileManager.uploadImage(new File(imageEntity.getResult().getCropPath()), new SimpleHttpFileManager.UploadCallback() {
                                    @Override
                                    public void onProgress(long current, long total, boolean isUploadSuccess) {
                                        // Float math avoids int overflow and truncation; for
                                        // example, 512,000 of 1,024,000 bytes gives 50, and
                                        // anything at 99 or above is shown as 99.
                                        uploadPercent = (int) ((float) current * 100 / (float) total);
                                        if (uploadPercent >= 99) {
                                            uploadPercent = 99;
                                        }
                                        // The progress view has its own off-thread setter, and the
                                        // text is posted to the view's thread instead of being set
                                        // directly from the callback.
                                        progressView.setProgressNotInUiThread(uploadPercent);
                                        uploadPercentText.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                uploadPercentText.setText(uploadPercent + "%");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSuccess(String imgUrl, String objectKey) {
                                        // On success the returned URL becomes coverUrl, which
                                        // saveCourseInfo later sends as the course image and which
                                        // must be non-empty for a save.
                                        saveButton.setEnabled(true);
                                        // 记录变化
                                        changed = true;
                                        if (DVDDebugToggle.DEBUGD) {
                                            Log.d("DVDCourseEditActivity", "file path is " + imgUrl);
                                        }
                                        uploadingLayout.setVisibility(View.GONE);
                                        coverUrl = imgUrl;
                                        coverImage.loadUrl(coverUrl);
                                        coverImage.setEnabled(true);
                                    }

                                    @Override
                                    public void onFailure() {
                                        // On failure coverUrl keeps its previous value, so a later
                                        // save still sends the old cover.
                                        saveButton.setEnabled(true);
                                        uploadingLayout.setVisibility(View.GONE);
                                        coverImage.setEnabled(true);
                                        ToastUtils.showShort(ResourceUtils.getString(R.string.course_create_cover_failed));
                                        if (DVDDebugToggle.DEBUGD) {
                                            Log.d("DVDCourseEditActivity", "file upload failed");
                                        }
                                    }
                                });
                            }
                        } else if (entity instanceof CropErrorEvent) {
                            // A crop error event gets the same crop-failed toast as a null result.
                            ToastUtils.showLong(ResourceUtils.getString(R.string.course_edit_cover_cut_failed_tip));
                            coverImage.setEnabled(true);
                            uploadingLayout.setVisibility(View.GONE);
                        }
                    }
                });
                Matissse.openGallery();
            }
        });

        titleEdit = findViewById(R.id.et_course_edit_title);
        introEdit = findViewById(R.id.et_course_intro);
        teacherIntroEdit = findViewById(R.id.et_course_edit_teacher_intro);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changed = true;
            }
        });
        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changed = true;
            }
        });
        teacherIntroEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changed = true;
            }
        });

        // 发送请求获取课程的基本信息
        CourseEditSend courseEditSend = new CourseEditSend("/mg/content/course/baseInfo");
        // The course id comes from the intent extra and the data version is always "0".
        courseEditSend.setCourseId(courseId);
        courseEditSend.setData_version("0");
        ApiHttpManager.sendAsync(courseEditSend, CourseInfoEditReceive.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // A code of 0 means success and the form is filled from the course. Any other code
                // only shows a toast, and only when the response carries data.
                if (response.getCode() == 0) {
                    CourseInfoEditReceive courseInfoEditReceive = (CourseInfoEditReceive) response;
                    String title = courseInfoEditReceive.getData().getCourse().getTitle();
                    titleEdit.setText(courseInfoEditReceive.getData().getCourse().getTitle());
                    // Selects the whole title, from index 0 to its length.
                    titleEdit.setSelection(0, title.length());
                    introEdit.setText(courseInfoEditReceive.getData().getCourse().getDesc());
                    teacherIntroEdit.setText(courseInfoEditReceive.getData().getCourse().getTeacherDesc());
                    coverUrl = courseInfoEditReceive.getData().getCourse().getImgUrl();
                    // Each image that already exists on the server is seeded into all three shared
                    // lists as STATE_COMPLETE, with its URI used as both the local path and the
                    // URL. Preview and save then work without uploading it again.
                    descImgUris = courseInfoEditReceive.getData().getCourse().getCourseDescImgUri();
                    if (null != descImgUris && descImgUris.size() > 0) {
                        // Shows the count out of nine, for example "4/9）" for four images.
                        photoNumText.setText(descImgUris.size() + "/9）");
                        // This container is the one handed to CourseImageAdapter in initPhotoGrid,
                        // so filling it and calling notifyDataSetChanged refreshes the grid.
                        DataContainer<String> textStore = imageListHolder.getTextStore();
                        textStore.clear();
                        for (int i = 0; i < descImgUris.size(); i++) {
                            textStore.add(descImgUris.get(i).getImgUri());
                            // 初始化状态码，图片URL，本地地址
                            if (uploadResult == null) {
                                uploadResult = new ArrayList<>();
                            }
                            if (imgUrls == null) {
                                imgUrls = new ArrayList<>();
                            }
                            if (pImages == null) {
                                pImages = new ArrayList<>();
                            }
                            uploadResult.add(STATE_COMPLETE);
                            imgUrls.add(descImgUris.get(i).getImgUri());
                            pImages.add(descImgUris.get(i).getImgUri());
                        }
                        // Moves the upload cursor past the server images; with 3 existing images,
                        // the next picked image is uploaded starting at index 3.
                        imgIndex = descImgUris.size();
                        photoAdapter.notifyDataSetChanged();
                    }
                    // The cover is loaded whether or not any detail images came back.
                    coverImage.loadUrl(coverUrl);
                } else {
                    if (response.getData() != null) {
                        ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                // Transport failures are also reported only when the response carries data.
                if (response.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
            }
        });

        ImageView backButton = findViewById(R.id.iv_course_edit_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果文案发生变化，就提示用户是否保存
                if (changed == true) {
                    // The dialog's left button cancels and the right button confirms.
                    ContentDialogParams cp = new ContentDialogParams();
                    cp.setContent(ResourceUtils.getString(R.string.course_save_info));
                    cp.setLeftText("取消");
                    cp.setRightText("确定");
                    new ConfirmDialog(DVDCourseEditActivity.this, cp) {
                        @Override
                        public void okClickCallBack() {
                            // saveCourseInfo finishes the screen only on server success, so a
                            // validation toast or a server error leaves the screen open.
                            saveCourseInfo();
                            dismiss();
                        }

                        @Override
                        public void cancelClickCallBack() {
                            // Cancel closes the screen without saving.
                            finish();
                        }
                    }.show();
                } else {
                    finish();
                }
            }
        });

        saveButton = findViewById(R.id.tv_course_edit_save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果文案和课程图片发生变化，就提交服务器保存
                if (changed == true) {
                    // 如果有图片失败，那就提示
                    int state = 0;
                    // Counts every entry that is not STATE_COMPLETE, which includes waiting and
                    // uploading images as well as failed ones, and records their indexes in
                    // ascending order.
                    failedIndexes.clear();
                    for (int i = 0; i < uploadResult.size(); i++) {
                        if (uploadResult.get(i) != STATE_COMPLETE) {
                            state++;
                            failedIndexes.add(i);
                        }
                    }
                    if (state > 0) {
                        ContentDialogParams tp = new ContentDialogParams();
                        // The message reports the successful count as size minus state; with 5
                        // images and 2 not complete it reports 3.
                        tp.setContent("只有" + (uploadResult.size() - state) + "张图片上传成功，确定直接保存吗？");
                        tp.setLeftText("取消");
                        tp.setRightText("确定");
                        new ConfirmDialog(DVDCourseEditActivity.this, tp) {
                            @Override
                            public void okClickCallBack() {
                                for (int i = 0; i < failedIndexes.size(); i++) {
                                    int failedIndex = failedIndexes.get(i);
                                    // Each earlier removal shifts later items left by one, so the
                                    // i-th recorded index is reduced by i. For failures at 1 and
                                    // 3, index 1 is removed first and then index 3 - 1 = 2.
                                    uploadResult.remove(failedIndex - i);
                                    imgUrls.remove(failedIndex - i);
                                    pImages.remove(failedIndex - i);
                                }
                                failedIndexes.clear();
                                // Only the three shared lists are trimmed before saving, so
                                // saveCourseInfo sends just the completed URLs.
                                saveCourseInfo();
                                dismiss();
                            }

                            @Override
                            public void cancelClickCallBack() {
                                // Cancel restarts the cursor walk from the current imgIndex; if
                                // the cursor is already past the last path, the call returns at
                                // once.
                                uploadActive = true;
                                uploadCourseImageToServer(pImages);
                                dismiss();
                            }
                        }.show();

                    } else {
                        saveCourseInfo();
                    }
                } else {
                    // When nothing changed, the save toast is shown and no request is sent.
                    ToastUtils.showLong(ResourceUtils.getString(R.string.course_edit_save_info));
                }
            }
        });
    }

    /**
     * Creates the grid adapter over imageListHolder's text store and routes cell taps to preview,
     * retry or the image picker.
     */
    private void initPhotoGrid() {
        ClickableItemAdapter.ItemListener photoListener = new ClickableItemAdapter.ItemListener() {
            @Override
            public void onItemClicked(ClickableItemAdapter adapter, ItemViewHolder helper, int position) {

            }

            @Override
            public void onItemChildClicked(View view, ClickableItemAdapter adapter, int position) {
                // Position equal to the container size is the trailing add cell; with 3 images,
                // position 3 is the add button, and an empty container makes every tap an add.
                DataContainer<String> container = photoAdapter.getImages();
                // 判断点击的是图片还是添加按钮
                boolean isPhoto = false;
                if (container.size() > 0 && container.size() != position) {
                    isPhoto = true;
                }
                imageListHolder.getGoodsStore().removeAt(position);
                if (isPhoto) {
                    // A cell in the re-upload state is uploaded again on tap; cells in any other
                    // state are opened in the previewer.
                    if (uploadResult.get(position) != STATE_RE_UPLOAD) {
                        previewPhoto(position);
                    } else {
                        reUpLoad(position);
                    }
                } else {
                    List<String> itemList = photoAdapter.getImages().getItems();
                    ArrayList<String> testImages = null;
                    if (null != itemList && itemList.size() > 0) {
                        testImages = new ArrayList<String>(itemList);
                    }

                    if (null != testImages) {
                        // Request code 20102 is matched in onActivityResult. The pick limit is
                        // nine minus the images already shown, for example 9 - 4 = 5.
                        ImagePicker.pickImages(DVDCourseEditActivity.this, DVDCourseEditActivity.this, 20102, 9 - testImages.size());
                    } else {
                        ImagePicker.pickImages(DVDCourseEditActivity.this, DVDCourseEditActivity.this, 20102, 9);
                    }
                }
            }


            // 数据改变回调
            @Override
            public boolean onItemAppear(ClickableItemAdapter adapter, ItemViewHolder helper, int position) {
                // Returning false leaves appearance handling to the adapter.
                return false;
            }
        };

        DataContainer<String> dc = imageListHolder.getTextStore();
        // The adapter and the add/refresh code share the same DataContainer instance, which is why
        // later mutations only need notifyDataSetChanged.
        photoAdapter = new CourseImageAdapter(dc, DVDCourseEditActivity.this, photoListener, "DVDCourseEdit");
        photoGrid.setAdapter(photoAdapter);
    }

    // 预览图片
    private void previewPhoto(int index) {
        // The previewer receives the whole static path list plus the tapped index. For server
        // images those paths are remote URIs.
        Intent intent = new Intent(this, ZoomableImageActivity.class);
        intent.putStringArrayListExtra("images", pImages);
        intent.putExtra("index", index);
        intent.putExtra("topActivity", "DVDCourseEditActivity");
        startActivity(intent);
    }

    // 保存课程信息
    private void saveCourseInfo() {
        // Builds a bracketed, quoted list from the non-empty URLs, for example ["u1","u2"].
        // Pending uploads, which still hold "", are skipped. With no URLs at all the value stays
        // "" rather than "[]".
        String goodsURLs = "";

        // 保存课程详情的uri
        if (imgUrls.size() > 0) {
            for (int i = 0; i < imgUrls.size(); i++) {
                if (imgUrls.get(i).length() > 0) {
                    if (i == imgUrls.size() - 1) {
                        goodsURLs += "\"" + imgUrls.get(i) + "\"";
                    } else {
                        goodsURLs += "\"" + imgUrls.get(i) + "\",";
                    }
                }
            }
            // 在uri外加上方括号
            goodsURLs = "[" + goodsURLs + "]";
        }


        // The fields are checked in order: title, course description, teacher description, course
        // id, then cover. The first empty one shows its own toast and stops the save before any
        // request is sent.
        String title = titleEdit.getEditableText().toString();
        String intro = introEdit.getEditableText().toString();
        String teacherIntro = teacherIntroEdit.getEditableText().toString();
        // 检查课程的必要信息是否完整
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.course_edit_info_title_empty));
            return;
        }
        if (TextUtils.isEmpty(intro)) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.course_edit_info_intro_empty));
            return;
        }
        if (TextUtils.isEmpty(teacherIntro)) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.course_edit_info_teacher_intro_empty));
            return;
        }
        if (TextUtils.isEmpty(courseId)) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.course_edit_info_room_id_empty));
            return;
        }
        if (TextUtils.isEmpty(coverUrl)) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.course_edit_info_cover_empty));
            return;
        }
        // 发送课程编辑消息
        CourseEditInfoUpdateSend courseEditSend = new CourseEditInfoUpdateSend("/mg/content/course/baseInfoUpdate");
        // 设置课程简介
        courseEditSend.setCourseDesc(intro);
        // 设置讲师简介
        courseEditSend.setTeacherDesc(teacherIntro);
        // 设置封面图片
        courseEditSend.setCourseImgUrl(coverUrl);
        // 设置标题
        courseEditSend.setCourseTitle(title);
        // The id sent here is the one from the intent extra, which the check above guarantees is
        // non-empty.
        courseEditSend.setCourseId(courseId);
        // 设置课程详情图片uri列表
        courseEditSend.setCourseDescImgUri(goodsURLs);
        // 数据版本号
        courseEditSend.setData_version("0");
        // The response is typed as FinalApiResponse, so its getData().getMsg() is available for
        // the error toast.
        ApiHttpManager.sendAsync(courseEditSend, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onSuccess(FinalApiResponse response) {
                // Success sets the EDIT_COURSE result for the caller and finishes the screen.
                if (response.getCode() == 0) {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.course_edit_save_info));
                    // 数据保存成功后，关闭界面
                    setResult(EDIT_COURSE, new Intent());
                    finish();
                } else {
                    // The course-lock code only sets COURSE_LOCK as the pending result and keeps
                    // the screen open; the caller sees it once the screen finishes.
                    if (response.getCode() == API_EC_COURSE_LOCK) {
                        setResult(COURSE_LOCK, new Intent());
                    }
                    if (response.getData() != null) {
                        ToastUtils.showShort(response.getData().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                if (response.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
            }
        });
    }

    // 图片添加成功回调
    private void addPhotos(ArrayList<String> photoPaths) {
        // 激活上传状态
        uploadActive = true;

        // uploadActive is switched on before this check, so even an empty or null selection
        // re-arms uploads. The empty case then only logs.
        if (photoPaths == null || photoPaths.size() <= 0) {
            DVDLog.i(DVDCourseEditActivity.this.getClass(), "toPublish on error!!");
            return;
        }
        // New paths go into the grid container and pImages, and each gets STATE_WAIT and an empty
        // URL, keeping the three lists aligned by index.
        DataContainer<String> textTabImages = imageListHolder.getTextStore();
        for (int i = 0; i < photoPaths.size(); i++) {
            textTabImages.add(photoPaths.get(i));
        }
        pImages.addAll(photoPaths);

        for (int i = 0; i < photoPaths.size(); i++) {
            uploadResult.add(STATE_WAIT);
            imgUrls.add("");
        }

        photoAdapter.notifyDataSetChanged();
        // Continues the cursor walk; if earlier walks finished, imgIndex points at the first image
        // just added.
        uploadCourseImageToServer(pImages);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选取照片
        if (requestCode == 20102 && resultCode == 100) {
            ArrayList<String> selectedPaths = data.getStringArrayListExtra("com.pririfen.seller.OUTPUT_IMAGES");
            addPhotos(selectedPaths);
            // 拍照
        } else if (requestCode == 20101) {
            // Request 20101 is a camera capture into ImagePicker's cache file. An OK result
            // uploads that file, and any other result deletes it.
            File cacheFile = ImagePicker.getCacheFile(getApplicationContext());
            if (resultCode == RESULT_OK) {
                if (cacheFile != null && cacheFile.exists()) {
                    ArrayList<String> photos = new ArrayList<String>();
                    photos.add(cacheFile.getAbsolutePath());
                    addPhotos(photos);
                } else {
                    DVDLog.i(getClass(), "file is not exist");
                }
            } else {
                if (cacheFile != null && cacheFile.exists()) {
                    cacheFile.delete();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 提示用户是否保存
        ContentDialogParams cp = new ContentDialogParams();
        cp.setContent(ResourceUtils.getString(R.string.course_save_info));
        cp.setLeftText("取消");
        cp.setRightText("确定");
        new ConfirmDialog(DVDCourseEditActivity.this, cp) {
            @Override
            public void okClickCallBack() {
                saveCourseInfo();
                dismiss();
            }

            @Override
            public void cancelClickCallBack() {
                finish();
            }
        }.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_edit);

        // The lists are static and outlive an instance, so each new screen empties any state left
        // by the previous one.
        if (null != uploadResult) {
            uploadResult.clear();
        } else {
            uploadResult = new ArrayList<>();
        }

        if (null != pImages) {
            pImages.clear();
        } else {
            pImages = new ArrayList<>();
        }

        if (null != imgUrls) {
            imgUrls.clear();
        } else {
            imgUrls = new ArrayList<>();
        }

        // Fresh list instances and a zero cursor are installed before initViews, whose baseInfo
        // callback appends to these lists.
        uploadResult = new ArrayList<Integer>();
        pImages = new ArrayList<String>();
        imgUrls = new ArrayList<String>();
        imgIndex = 0;

        initViews();
        initPhotoGrid();
    }

    @Override
    protected void onDestroy() {
        // Setting uiHandler to null makes late upload onSuccess callbacks return early, and
        // removeCallbacksAndMessages(null) drops every pending state message.
        super.onDestroy();
        if (null != pImages) {
            pImages.clear();
            pImages = null;
        }
        if (null != uploadResult) {
            uploadResult.clear();
            uploadResult = null;
        }
        if (null != imgUrls) {
            imgUrls.clear();
            imgUrls = null;
        }
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the grid container from pImages on every resume, for example after returning
        // from the previewer or the picker.
        DataContainer<String> dc = imageListHolder.getTextStore();
        dc.clear();
        int photoPathsSize = pImages == null ? 0 : pImages.size();
        for (int i = 0; i < photoPathsSize; i++) {
            dc.add(pImages.get(i));
            // Complete and waiting cells hide the overlay, while uploading and re-upload cells
            // show it with their own icon and text. Cells not yet laid out return null and are
            // skipped.
            if (uploadResult.get(i) == STATE_COMPLETE) {
                View view = photoGrid.getChildAt(i);
                if (view != null) {
                    FrameLayout courseUploadBg = view.findViewById(R.id.rl_course_image_upload_bg);
                    ImageView courseUploadState = view.findViewById(R.id.iv_course_image_upload_state);
                    TextView courseUploadStateText = view.findViewById(R.id.tv_course_image_upload_state);
                    courseUploadState.setImageResource(R.drawable.course_img_up_wait);
                    courseUploadStateText.setText(ResourceUtils.getString(R.string.course_img_state_wait));
                    courseUploadBg.setVisibility(View.GONE);
                }
            } else if (uploadResult.get(i) == STATE_RE_UPLOAD) {
                View view = photoGrid.getChildAt(i);
                if (view != null) {
                    FrameLayout courseUploadBg = view.findViewById(R.id.rl_course_image_upload_bg);
                    ImageView courseUploadState = view.findViewById(R.id.iv_course_image_upload_state);
                    TextView courseUploadStateText = view.findViewById(R.id.tv_course_image_upload_state);
                    courseUploadState.setImageResource(R.drawable.course_img_reup);
                    courseUploadStateText.setText(ResourceUtils.getString(R.string.course_img_state_re_upload));
                    courseUploadBg.setVisibility(View.VISIBLE);
                }
            } else if (uploadResult.get(i) == STATE_UPLOADING) {
                View view = photoGrid.getChildAt(i);
                if (view != null) {
                    FrameLayout courseUploadBg = view.findViewById(R.id.rl_course_image_upload_bg);
                    ImageView courseUploadState = view.findViewById(R.id.iv_course_image_upload_state);
                    TextView courseUploadStateText = view.findViewById(R.id.tv_course_image_upload_state);
                    courseUploadState.setImageResource(R.drawable.course_img_upload);
                    courseUploadStateText.setText(ResourceUtils.getString(R.string.course_img_state_uploading));
                    courseUploadBg.setVisibility(View.VISIBLE);
                }
            } else {
                View view = photoGrid.getChildAt(i);
                if (view != null) {
                    FrameLayout courseUploadBg = view.findViewById(R.id.rl_course_image_upload_bg);
                    ImageView courseUploadState = view.findViewById(R.id.iv_course_image_upload_state);
                    TextView courseUploadStateText = view.findViewById(R.id.tv_course_image_upload_state);
                    courseUploadState.setImageResource(R.drawable.course_img_up_wait);
                    courseUploadStateText.setText(ResourceUtils.getString(R.string.course_img_state_wait));
                    courseUploadBg.setVisibility(View.GONE);
                }
            }
        }
        photoAdapter.notifyDataSetChanged();
        // Shows the count out of nine from pImages, which the loop above has already copied into
        // the grid container.
        photoNumText.setText(pImages.size() + "/9）");
    }

    // 课程详情图片再上传一次
    public void reUpLoad(final int position) {
        // 记录变化
        changed = true;
        // 置为上传状态
        Message msg = Message.obtain();
        msg.what = STATE_UPLOADING;
        msg.arg1 = position;
        uiHandler.sendMessage(msg);
        // 再上传图片
        SimpleHttpFileManager.uploadImage(new File(pImages.get(position)), new SimpleHttpFileManager.UploadCallback() {
            @Override
            public void onProgress(long current, long total, boolean isUploadSuccess) {

            }

            @Override
            public void onSuccess(String imgUrl, String objectKey) {
                // 如果正在退出页面，就不处理
                if (uiHandler == null) {
                    return;
                }
                if (!uploadActive) {
                    return;
                }
                // 保存图片地址
                Message msg = Message.obtain();
                msg.what = STATE_COMPLETE;
                msg.arg1 = position;
                msg.obj = imgUrl;
                uiHandler.sendMessage(msg);
                uploadCourseImageToServer(pImages);
            }

            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                msg.what = STATE_RE_UPLOAD;
                msg.arg1 = position;
                // The retry result is posted only while the position still exists in uploadResult.
                if (msg.arg1 < uploadResult.size()) {
                    uiHandler.sendMessage(msg);
                    uploadCourseImageToServer(pImages);
                }
            }
        });
    }

    // 上传课程图片
    public void uploadCourseImageToServer(final ArrayList<String> photoUrls) {
        // 记录变化
        changed = true;
        // 判断服务器的上传是否还处于激活状态
        if (!uploadActive) {
            return;
        }
        // The list is the shared pImages passed in, so images appended by addPhotos during a walk
        // are picked up before it ends.
        final ArrayList<String> imagePaths = photoUrls;
        // 如果已经传完，索引值不正确
        if (imgIndex > (imagePaths.size() - 1)) {
            return;
        }
        // 在adapter中将当前索引的填加按钮修改为进度条
        Message msg = Message.obtain();
        msg.what = STATE_UPLOADING;
        msg.arg1 = imgIndex;
        // The cell is switched to the uploading look before the request starts.
        uiHandler.sendMessage(msg);

        // 上传当前索引的图片
        SimpleHttpFileManager.uploadImage(new File(imagePaths.get(imgIndex)), new SimpleHttpFileManager.UploadCallback() {
            @Override
            public void onProgress(long current, long total, boolean isUploadSuccess) {

            }

            @Override
            public void onSuccess(String imgUrl, String objectKey) {
                // 如果正在退出页面，就不处理
                if (uiHandler == null) {
                    return;
                }
                if (!uploadActive) {
                    return;
                }
                // 保存图片地址
                Message msg = Message.obtain();
                msg.what = STATE_COMPLETE;
                // imgIndex is read before it is incremented, so the message targets the image that
                // just finished.
                msg.arg1 = imgIndex;
                msg.obj = imgUrl;
                uiHandler.sendMessage(msg);

                imgIndex = imgIndex + 1;
                uploadCourseImageToServer(imagePaths);
            }

            @Override
            public void onFailure() {
                // 如果出错，先记录本次出错的索引，然后将索引加1，再递归
                Message msg = Message.obtain();
                msg.what = STATE_RE_UPLOAD;
                msg.arg1 = imgIndex;
                // A failure marks the cell for re-upload and moves on, so one bad image does not
                // block the rest. The user can retry it by tapping the cell or via the save
                // dialog's cancel.
                uiHandler.sendMessage(msg);

                imgIndex = imgIndex + 1;
                uploadCourseImageToServer(imagePaths);
            }
        });
    }

    /**
     * Created during construction on the main thread, so messages are handled there. This is where
     * the shared lists and grid cells change after an upload.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages for an index beyond the list are dropped, for example after the save dialog
            // removed failed entries.
            if (msg.arg1 < uploadResult.size()) {
                switch (msg.what) {
                    case STATE_COMPLETE:
                        // Remove followed by add at the same index replaces the state in place and
                        // keeps the length unchanged.
                        uploadResult.remove(msg.arg1);
                        uploadResult.add(msg.arg1, STATE_COMPLETE);
                        imgUrls.remove(msg.arg1);
                        // Only a completion writes the URL, taken from msg.obj; other states leave
                        // the URL slot as it is.
                        imgUrls.add(msg.arg1, (String) msg.obj);
                        // The cell is looked up by child position in the grid, so it matches the
                        // item at that index only while the two line up.
                        View selectedView1 = photoGrid.getChildAt(msg.arg1);
                        FrameLayout courseUploadBg1 = selectedView1.findViewById(R.id.rl_course_image_upload_bg);
                        ImageView courseUploadState1 = selectedView1.findViewById(R.id.iv_course_image_upload_state);
                        TextView courseUploadStateText1 = selectedView1.findViewById(R.id.tv_course_image_upload_state);
                        courseUploadState1.setImageResource(R.drawable.course_img_up_wait);
                        courseUploadStateText1.setText(ResourceUtils.getString(R.string.course_img_state_wait));
                        courseUploadBg1.setVisibility(View.GONE);
                        break;
                    // Waiting shows the overlay with the wait icon, unlike completion, which hides
                    // it.
                    case STATE_WAIT:
                        uploadResult.remove(msg.arg1);
                        uploadResult.add(msg.arg1, STATE_WAIT);
                        // 找到对应Item位置的view
                        View selectedView2 = photoGrid.getChildAt(msg.arg1);
                        FrameLayout courseUploadBg2 = selectedView2.findViewById(R.id.rl_course_image_upload_bg);
                        ImageView courseUploadState2 = selectedView2.findViewById(R.id.iv_course_image_upload_state);
                        TextView courseUploadStateText2 = selectedView2.findViewById(R.id.tv_course_image_upload_state);
                        courseUploadState2.setImageResource(R.drawable.course_img_up_wait);
                        courseUploadStateText2.setText(ResourceUtils.getString(R.string.course_img_state_wait));
                        courseUploadBg2.setVisibility(View.VISIBLE);
                        break;
                    // Uploading keeps the overlay visible with the upload icon and text.
                    case STATE_UPLOADING:
                        uploadResult.remove(msg.arg1);
                        uploadResult.add(msg.arg1, STATE_UPLOADING);
                        // 找到对应Item位置的view
                        View selectedSort3 = photoGrid.getChildAt(msg.arg1);
                        FrameLayout courseUploadBg3 = selectedSort3.findViewById(R.id.rl_course_image_upload_bg);
                        ImageView courseUploadState3 = selectedSort3.findViewById(R.id.iv_course_image_upload_state);
                        TextView courseUploadStateText3 = selectedSort3.findViewById(R.id.tv_course_image_upload_state);
                        courseUploadState3.setImageResource(R.drawable.course_img_upload);
                        courseUploadStateText3.setText(ResourceUtils.getString(R.string.course_img_state_uploading));
                        courseUploadBg3.setVisibility(View.VISIBLE);
                        break;
                    // The re-upload state is what the grid's tap handler checks to choose a retry
                    // over a preview.
                    case STATE_RE_UPLOAD:
                        uploadResult.remove(msg.arg1);
                        uploadResult.add(msg.arg1, STATE_RE_UPLOAD);
                        // 找到对应Item位置的view
                        View selectedView4 = photoGrid.getChildAt(msg.arg1);
                        FrameLayout courseUploadBg4 = selectedView4.findViewById(R.id.rl_course_image_upload_bg);
                        ImageView courseUploadState4 = selectedView4.findViewById(R.id.iv_course_image_upload_state);
                        TextView courseUploadStateText4 = selectedView4.findViewById(R.id.tv_course_image_upload_state);
                        courseUploadState4.setImageResource(R.drawable.course_img_reup);
                        courseUploadStateText4.setText(ResourceUtils.getString(R.string.course_img_state_re_upload));
                        courseUploadBg4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    };
}
