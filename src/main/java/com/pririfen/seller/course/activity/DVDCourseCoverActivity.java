/*
 * Final step of course creation. The user picks and crops a cover image, which is uploaded at
 * once, then submits the course with the cover's returned key plus the fields received as intent
 * extras. The complete button stays disabled until an upload succeeds and coverUrl holds its key,
 * and picking a new image clears coverUrl and disables the button again. submitCourse sends
 * everything to the create endpoint. When a course id comes back, it opens the course
 * introduction, blanks the stored course info and finishes this screen and the earlier type and
 * info screens.
 */
package com.pririfen.seller.course.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.event.CropErrorEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.activityManager.ManageableActivity;
import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.create.CourseCreateCompleteSend;
import com.pririfen.seller.course.bean.create.CourseCreateSuccessBean;
import com.pririfen.seller.course.bean.create.CourseCreateSuccessData;
import com.pririfen.seller.course.view.DVDCourseCircleProgressView;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.http.api.SimpleHttpFileManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.log.DVDDebugToggle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 选择培训封面
 */
public class DVDCourseCoverActivity extends ManageableActivity {
    //封面
    private ImageView coverImage;
    //提交信息
    private TextView completeButton;
    //请求参数
    private String type;
    /**
     * Seconds since the epoch as text, converted in readIntentData from the millisecond extra.
     */
    private String startTimestamp;
    private String title;
    private String desc;
    private String teacherDesc;
    private String password;
    private String price;
    private String income;
    /**
     * Holds "" when no image uris came in, otherwise a bracketed list of quoted uris built in
     * readIntentData.
     */
    private String courseDescImgUris;
    /**
     * Key returned by the last successful cover upload. Empty means there is no usable cover, and
     * the complete button's click checks this before submitting.
     */
    private String coverUrl = "";
    private RelativeLayout uploadingLayout;
    private TextView uploadPercent;
    private DVDCourseCircleProgressView progressView;
    /**
     * Written by the upload progress callback and read by the posted Runnable, so the label shows
     * whatever value is current when that Runnable runs.
     */
    private int uploadProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_course_create_cover);
        initTitleBar();
        // initView finds uploadingLayout before adjustCoverSize resizes it. The intent fields read
        // afterwards are used only when the course is submitted.
        initView();
        readIntentData();
    }

    private void initView() {
        progressView = findViewById(R.id.course_cover_progress);
        uploadingLayout = findViewById(R.id.course_cover_uploading);
        uploadPercent = findViewById(R.id.course_cover_upload_percent);
        //封面
        coverImage = findViewById(R.id.course_create_cover_choose);
        adjustCoverSize();
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cn.finalteam.rxgalleryfinal.RxGalleryFinal gallery = cn.finalteam.rxgalleryfinal.RxGalleryFinal.with(DVDCourseCoverActivity.this);
                gallery.image();
                gallery.radio();
                // The 375:260 crop ratio matches the proportions adjustCoverSize gives the cover
                // view.
                gallery.cropWithAspectRatio(375.0F, 260.0F);
                gallery.crop();
                gallery.hideCamera();
                gallery.imageLoader(ImageLoaderType.GLIDE);
                gallery.subscribe(new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent>() {
                    @Override
                    protected void onEvent(cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent baseResultBean) throws Exception {
                        if (baseResultBean instanceof ImageRadioResultEvent) {
                            // The cover is locked against a second pick while this upload is in
                            // progress. onFailure, onSuccess and the CropErrorEvent branch re-enable it.
                            coverImage.setEnabled(false);
                            uploadingLayout.setVisibility(View.VISIBLE);
                            ImageRadioResultEvent imageRadioResultEvent = (ImageRadioResultEvent) baseResultBean;
                            // Decodes the cropped file into the cover view as a preview before the
                            // upload starts.
                            coverImage.setImageBitmap(BitmapFactory.decodeFile(imageRadioResultEvent.getResult().getCropPath()));
                            File file = new File(imageRadioResultEvent.getResult().getCropPath());
                            if (file.exists() && file.isFile()) {
                                // Clearing coverUrl and disabling the button stops a submit from
                                // using the previous cover's key while this upload runs.
                                coverUrl = "";
                                completeButton.setEnabled(false);
                                completeButton.setTextColor(ResourceUtils.getColor(R.color.course_next_error_color));
                                completeButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_next_step_error));
                                completeButton.setText(ResourceUtils.getString(R.string.course_create_complete));

                                SimpleHttpFileManager.uploadImage(
                                        new File(imageRadioResultEvent.getResult().getCropPath()),
                                        new SimpleHttpFileManager.UploadCallback() {
                                            @Override
                                            public void onFailure() {
                                                // Restores the placeholder cover, so the failed crop
                                                // is not shown as if it had been uploaded.
                                                coverImage.setImageResource(R.drawable.course_cover);
                                                if (DVDDebugToggle.DEBUGD) {
                                                    Log.d("DVDCourseCover", "file upload failed");
                                                }
                                                coverImage.setEnabled(true);
                                                uploadingLayout.setVisibility(View.GONE);
                                                ToastUtils.showShort(ResourceUtils.getString(R.string.course_create_cover_failed));
                                            }

                                            @Override
                                            public void onProgress(long currentByte, long totalByte, boolean done) {
                                                // capped at 99 until the upload result arrives
                                                uploadProgress = (int) (currentByte * 100.0f / totalByte);
                                                // Example: 512 of 1024 bytes gives 50, and 1024 of
                                                // 1024 gives 100, held at 99. With totalByte 0, the
                                                // float division gives NaN, cast to 0, or Infinity,
                                                // cast to Integer.MAX_VALUE and then held at 99.
                                                if (uploadProgress >= 99) {
                                                    uploadProgress = 99;
                                                }
                                                // The circle is set through its own
                                                // setProgressNotInUiThread, while the percent label
                                                // is changed through View.post, which runs the
                                                // Runnable on the UI thread.
                                                progressView.setProgressNotInUiThread(uploadProgress);
                                                uploadPercent.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        uploadPercent.setText(uploadProgress + "%");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onSuccess(String filesKey, String filePath) {
                                                // A non-empty filesKey becomes the cover key that
                                                // submitCourse sends as the image url.
                                                if (!TextUtils.isEmpty(filesKey)) {
                                                    coverUrl = filesKey;
                                                } else {
                                                    this.onFailure();
                                                }
                                                if (DVDDebugToggle.DEBUGD) {
                                                    Log.d("DVDCourseCover", "file path is " + filesKey);
                                                }
                                                coverImage.setEnabled(true);
                                                uploadingLayout.setVisibility(View.GONE);
                                                ToastUtils.showShort(ResourceUtils.getString(R.string.course_create_cover_success));
                                                completeButton.setEnabled(true);
                                                completeButton.setTextColor(ResourceUtils.getColor(R.color.course_text_color));
                                                completeButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_next_step));
                                            }
                                        });
                            }
                        } else if (baseResultBean instanceof CropErrorEvent) {
                            // A crop failure unlocks the cover for another pick; the complete
                            // button keeps whatever state it already had.
                            ToastUtils.showLong(ResourceUtils.getString(R.string.course_edit_cover_cut_failed_tip));
                            coverImage.setEnabled(true);
                            uploadingLayout.setVisibility(View.GONE);
                        }
                    }
                });
                gallery.openGallery();
            }
        });
        //创建完成
        completeButton = findViewById(R.id.course_create_cover_complete);
        // Starts disabled with the error styling; it is enabled only from the upload success
        // callback and the submit callbacks.
        completeButton.setEnabled(false);
        completeButton.setTextColor(ResourceUtils.getColor(R.color.course_next_error_color));
        completeButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_next_step_error));
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second guard besides the disabled state: submits only when an uploaded cover
                // key exists, and otherwise prompts the user to choose a cover.
                if (!TextUtils.isEmpty(coverUrl)) {
                    submitCourse();
                } else {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.course_create_choose_cover));
                }
            }
        });
    }

    private void adjustCoverSize() {
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        params.width = ScreenUtils.getWidthPixels();
        // Keeps the 375:260 aspect at full screen width using integer math: a 1080-pixel-wide
        // screen gives 1080 * 260 / 375 = 748 pixels high. The uploading overlay gets the same
        // params object, so it matches the image's size.
        params.height = ScreenUtils.getWidthPixels() * 260 / 375;
        coverImage.setLayoutParams(params);
        uploadingLayout.setLayoutParams(params);
    }

    private void initTitleBar() {
        View view = findViewById(R.id.course_create_titlebar);
        ImageView backImage = view.findViewById(R.id.course_create_back);
        TextView titleText = view.findViewById(R.id.course_create_title);
        titleText.setText(ResourceUtils.getString(R.string.course_create_cover));
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void readIntentData() {
        // type defaults to 1 when the extra is absent and is kept as its decimal string.
        int typeInt = getIntent().getIntExtra("type", 1);
        type = typeInt + "";

        // The extra holds milliseconds as text, and dividing by 1000 truncates to whole seconds;
        // for example, "90500" becomes "90".
        startTimestamp = String.valueOf(Long.parseLong(getIntent().getStringExtra("startTimestamp")) / 1000);
        title = getIntent().getStringExtra("title");
        desc = getIntent().getStringExtra("desc");
        teacherDesc = getIntent().getStringExtra("teacherDesc");
        password = getIntent().getStringExtra("password");
        price = getIntent().getStringExtra("price");
        income = getIntent().getStringExtra("income");
        ArrayList<String> urlList = getIntent().getStringArrayListExtra("courseDescImgUri");
        // Builds a bracketed list of quoted strings and skips empty entries. For example, the
        // entries a and b yield ["a","b"]. An empty list yields "" rather than [].
        if (urlList.size() > 0) {
            String imgPaths = "";
            for (int i = 0; i < urlList.size(); i++) {
                if (urlList.get(i).length() > 0) {
                    if (i == urlList.size() - 1) {
                        imgPaths += "\"" + urlList.get(i) + "\"";
                    } else {
                        imgPaths += "\"" + urlList.get(i) + "\",";
                    }
                }
            }
            courseDescImgUris = "[" + imgPaths + "]";
        } else {
            courseDescImgUris = "";
        }


        // The debug line masks the password as *** and turns the seconds value back into a
        // yyyy-MM-dd HH:mm date.
        if (DVDDebugToggle.DEBUGD) {
            Log.i("DVDCourseCover", "initUpLoadData: "
                    + type + " "
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(startTimestamp) * 1000)) + " "
                    + startTimestamp + " "
                    + title + " "
                    + desc + " "
                    + teacherDesc + " "
                    + "***" + " "
                    + price + " "
                    + income + " "
                    + courseDescImgUris);
        }

    }

    private void submitCourse() {
        // Showing the launching text and disabling the button stops a second create request while
        // this one is pending.
        completeButton.setText(ResourceUtils.getString(R.string.course_create_launching));
        completeButton.setEnabled(false);
        // The request targets the course create path, and data_version is always sent as "0".
        CourseCreateCompleteSend courseCreateSend = new CourseCreateCompleteSend("/mg/content/course/create");
        courseCreateSend.setType(type);
        courseCreateSend.setStartTimestamp(startTimestamp);
        courseCreateSend.setTitle(title);
        courseCreateSend.setDesc(desc);
        courseCreateSend.setTeacherDesc(teacherDesc);
        courseCreateSend.setImgUrl(coverUrl);
        courseCreateSend.setPassword(password);
        courseCreateSend.setPrice(price);
        courseCreateSend.setIncome(income);
        courseCreateSend.setCourseDescImgUri(courseDescImgUris);
        courseCreateSend.setData_version("0");
        ApiHttpManager.sendAsync(courseCreateSend, CourseCreateSuccessBean.class, new ApiHttpManager.ApiCallback<CourseCreateSuccessBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                // Re-enables the button so the user can submit again.
                completeButton.setEnabled(true);
            }

            @Override
            public void onSuccess(CourseCreateSuccessBean successBean) {
                // Code 0 with a non-empty course id is the only path that leaves this screen. A
                // code-0 reply with data but without an id shows the server's message or a default
                // failure text, then restores the button.
                if (successBean.getCode() == 0) {
                    if (successBean.getData() != null) {
                        CourseCreateSuccessData data = successBean.getData();
                        if (data.getCourse() != null && data.getCourse().getId() != null && data.getCourse().getId().length() != 0) {
                            // openVoiceIntroActivity finishes the same screens again in its own
                            // callback when the launch succeeds, but the finishes below run right
                            // away, whatever that result is.
                            openVoiceIntroActivity(data.getCourse().getId());
                            completeButton.setEnabled(true);
                            cleanData();
                            ActivityTracker.getInstance().finishActivitiesOfClass(DVDCourseTypeActivity.class);
                            ActivityTracker.getInstance().finishActivitiesOfClass(DVDCourseInfoActivity.class);
                            finish();
                            if (DVDDebugToggle.DEBUGD) {
                                Log.i("DVDCourseCover", "onApiRequestSuccess: " + data.getCourse().getId());
                            }
                        } else {
                            if (DVDDebugToggle.DEBUGD) {
                                Log.i("DVDCourseCover", "onApiRequestSuccess: not found courseId" + successBean.getData().getMsg());
                            }
                            if (successBean.getData().getMsg() != null) {
                                ToastUtils.showShort(successBean.getData().getMsg());
                            } else {
                                ToastUtils.showShort(ResourceUtils.getString(R.string.course_create_launch_failed));
                            }

                            completeButton.setText(ResourceUtils.getString(R.string.course_create_complete));
                            completeButton.setEnabled(true);
                        }
                    }
                } else {
                    if (DVDDebugToggle.DEBUGD) {
                        if (successBean.getData() != null && successBean.getData().getMsg() != null) {
                            Log.i("DVDCourseCover", "onApiRequestSuccess: create failed" + successBean.getData().getMsg());
                        }
                    }

                    // A non-zero code shows the server's message when data is present, and
                    // otherwise a default failure text, then restores the button text and state.
                    ToastUtils.showShort(successBean.getData() != null ? successBean.getData().getMsg() : ResourceUtils.getString(R.string.course_create_launch_failed));
                    completeButton.setText(ResourceUtils.getString(R.string.course_create_complete));
                    completeButton.setEnabled(true);
                }
            }
        });
    }

    public void cleanData() {
        // The preferences file is named per user from DVDCourseInfoActivity.userId. Only its
        // content key is blanked, and commit writes synchronously before returning.
        SharedPreferences settings = getSharedPreferences("course_info_" + DVDCourseInfoActivity.userId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("content", "");
        editor.commit();
    }

    /**
     * Returns without launching when the id is null or empty. On a successful launch, the callback
     * finishes the course type screen, the course info screen and this one; on failure it leaves
     * them open.
     */
    public void openVoiceIntroActivity(String courseId) {
        if (TextUtils.isEmpty(courseId)) {
            return;
        }
        CourseNavigator.openCourseIntroduce(courseId, new CourseNavigator.LaunchCallback() {
            @Override
            public void onResult(boolean success, String message) {
                if (success) {
                    ActivityTracker.getInstance().finishActivitiesOfClass(DVDCourseTypeActivity.class);
                    ActivityTracker.getInstance().finishActivitiesOfClass(DVDCourseInfoActivity.class);
                    finish();
                }
            }
        });
    }
}
