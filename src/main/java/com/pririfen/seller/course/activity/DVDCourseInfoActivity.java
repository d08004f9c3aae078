/*
 * Collects the basic details of a course (start time, title, introduction, lecturer introduction
 * and up to nine description images) and then opens the cover step with them. Picked images are
 * uploaded one at a time in a chain, and each result is posted to a Handler that keeps a per-image
 * state list and restyles that image's cell in the grid. Three static lists (local paths, upload
 * states, returned URLs) are kept index-aligned and shared by the methods. Every text edit, time
 * choice and successful upload rewrites a per-user JSON cache in SharedPreferences, which is read
 * back into the form when it is created.
 */
package com.pririfen.seller.course.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ManageableActivity;
import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.list.CourseInformation;
import com.pririfen.seller.course.publish.ImagePicker;
import com.pririfen.seller.course.publish.ValueHolder;
import com.pririfen.seller.course.view.TimePickerPopup;
import com.pririfen.seller.http.api.SimpleHttpFileManager;
import com.pririfen.seller.interfaces.ActivityLauncher;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.CourseImageAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.data.container.DataContainer;
import com.pririfen.seller.ui.activity.ZoomableImageActivity;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.DialogData;
import com.pririfen.seller.ui.view.CrazyGridView;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.util.json.GsonUtil;

import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as its own click listener and text watcher, so the start-time field, the background
 * layouts, the next button and all three text fields route through the callbacks below.
 */
public class DVDCourseInfoActivity extends ManageableActivity implements View.OnClickListener, TextWatcher, ActivityLauncher {
    public static final String TAG = "DVDCourseInfoActivity";

    /**
     * SHOW_POP matches the Handler's what value 1; the four STATE_ codes serve both as Handler
     * what values and as the entries stored in uploadResult.
     */
    public static final int SHOW_POP = 1;
    public static final int STATE_UPLOADING = 2;
    public static final int STATE_COMPLETE = 3;
    public static final int STATE_WAIT = 4;
    public static final int STATE_RE_UPLOAD = 5;

    /**
     * Its text store backs the grid adapter, so adding to it or clearing it changes what the grid
     * shows once notifyDataSetChanged runs.
     */
    private final ValueHolder photoModel = new ValueHolder();

    /** 已选择图片的本地路径 */
    public static ArrayList<String> pImages = new ArrayList<>();
    /**
     * pImages, uploadResult and imgUrls are parallel: entry i of each describes the same image, so
     * every add or remove must touch all three at the same index.
     */
    public static ArrayList<Integer> uploadResult = new ArrayList<>();  //2 上传中，3 上传成功，4 等待上传，5 需重新上传
    /**
     * Holds an empty string for an image until its upload succeeds; the Handler's case 3 then
     * replaces that slot with the returned URL.
     */
    public static ArrayList<String> imgUrls = new ArrayList<>();

    private CrazyGridView photoGrid;
    private CourseImageAdapter photoAdapter;

    // 已选图片数量
    private TextView photoNumView;

    //添加背景
    private ImageView allImageView;

    // 开始时间
    private TextView startTimeView;
    /**
     * Start time as a decimal string of epoch milliseconds; it is written to the cache and passed
     * on to the next screen.
     */
    private String startTimestamp;
    /**
     * Set only when the picker returns a non-default time; while it is null, checkInput falls back
     * to parsing startTimestamp.
     */
    private Date startDate;
    private TimePickerPopup timePopup;

    //系统当前时间
    private Date nowDate;
    /**
     * Current time in epoch milliseconds, cut to whole seconds by getSystemTime; it is the lower
     * bound that checkInput applies to the start time.
     */
    private long nowMillis;

    // 课程标题
    private EditText titleEdit;
    private String title;
    // 诱人介绍
    private EditText introduceEdit;
    private String desc;
    // 讲师介绍
    private EditText teacherEdit;
    private String teacherDesc;


    /**
     * Part of the SharedPreferences file name, so each user gets a separate draft; it must be set
     * before getDefaultData or keepData runs.
     */
    public static String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static lists outlive the activity instance, so they are emptied, or recreated if
        // onDestroy set them to null, before any old data can show up again.
        setContentView(R.layout.layout_course_create_info);
        // 清空上次遗留的静态数据
        if (uploadResult != null) {
            uploadResult.clear();
        } else {
            uploadResult = new ArrayList<>();
        }
        if (pImages != null) {
            pImages.clear();
        } else {
            pImages = new ArrayList<>();
        }
        if (imgUrls != null) {
            imgUrls.clear();
        } else {
            imgUrls = new ArrayList<>();
        }
        // Restarts the upload chain at the first image; getDefaultData then moves it past any
        // images restored as already uploaded.
        imgIndex = 0;

        // Order matters: getSystemTime sets nowDate before initView calls getDefaultData, and
        // initPhotoGrid creates the adapter before onResume uses it.
        initTitleBar();
        getSystemTime();
        initPhotoGrid();
        initView();
    }

    /**
     * 处理时间弹窗的显示和图片上传状态的更新
     */
    private Handler uiHandler = new Handler() {
        // Runs on the main thread, so upload callbacks post their results here instead of touching
        // views themselves.
        @Override
        public void handleMessage(Message msg) {
            // 图片索引越界时忽略（弹窗消息除外）
            if (msg.arg1 >= uploadResult.size() && msg.what != 1) {
                return;
            }

            // Each state case swaps the entry at arg1 with a remove followed by an add, which
            // keeps the list size and the indexes of the other images unchanged; if the grid has
            // no child at arg1, only the list is updated.
            switch (msg.what){
                case 1:
                    // Message 1 is the delayed popup request from onClick; clickedView is the
                    // start-time field stored there.
                    if (clickedView != null) {
                        timePopup.showAtLocation(clickedView, Gravity.BOTTOM, 0, 0);
                        fadeIn(allImageView);
                    }
                    break;

                case 2:
                    uploadResult.remove(msg.arg1);
                    uploadResult.add(msg.arg1, STATE_UPLOADING);  //正在上传
                    // 更新grid view
                    View child2 = photoGrid.getChildAt(msg.arg1);
                    if (child2 == null) {
                        break;
                    }

                    FrameLayout courseImageUploadBg2 = child2.findViewById(R.id.rl_course_image_upload_bg);
                    ImageView courstImgStateIcon2 = child2.findViewById(R.id.iv_course_image_upload_state);
                    TextView courstImgStateMsg2= child2.findViewById(R.id.tv_course_image_upload_state);

                    courseImageUploadBg2.setVisibility(View.VISIBLE);
                    courstImgStateIcon2.setImageResource(R.drawable.course_img_upload);
                    courstImgStateMsg2.setText(ResourceUtils.getString(R.string.course_img_state_uploading));
                    break;

                case 3:
                    // A successful upload carries its URL in obj, and the URL replaces the
                    // placeholder in the same slot of imgUrls.
                    uploadResult.remove(msg.arg1);
                    uploadResult.add(msg.arg1, STATE_COMPLETE);  //上传成功
                    imgUrls.remove(msg.arg1);
                    imgUrls.add(msg.arg1, (String) msg.obj);

                    // Saves right away so the cache includes this image, since keepData writes
                    // only entries that are complete and have a URL.
                    keepData();

                    // 更新grid view
                    View child3 = photoGrid.getChildAt(msg.arg1);
                    if (child3 == null) {
                        break;
                    }

                    FrameLayout courseImageUploadBg3 = child3.findViewById(R.id.rl_course_image_upload_bg);
                    ImageView courstImgStateIcon3 = child3.findViewById(R.id.iv_course_image_upload_state);
                    TextView courstImgStateMsg3= child3.findViewById(R.id.tv_course_image_upload_state);

                    // The icon and text are reset to the waiting look before the overlay is
                    // hidden, so a later VISIBLE will not flash the uploading style.
                    courstImgStateIcon3.setImageResource(R.drawable.course_img_up_wait);
                    courstImgStateMsg3.setText(ResourceUtils.getString(R.string.course_img_state_wait));

                    courseImageUploadBg3.setVisibility(View.GONE);
                    break;
                // Sets the waiting style; uploadCourseImageToServer does not post this code,
                // because addPhotos writes STATE_WAIT into the list directly.
                case 4:
                    uploadResult.remove(msg.arg1);
                    uploadResult.add(msg.arg1, STATE_WAIT);  //等待上传
                    // 更新grid view
                    View child = photoGrid.getChildAt(msg.arg1);
                    if (child == null) {
                        break;
                    }

                    FrameLayout courseImageUploadBg = child.findViewById(R.id.rl_course_image_upload_bg);
                    ImageView courstImgStateIcon = child.findViewById(R.id.iv_course_image_upload_state);
                    TextView courstImgStateMsg= child.findViewById(R.id.tv_course_image_upload_state);

                    courseImageUploadBg.setVisibility(View.VISIBLE);
                    courstImgStateIcon.setImageResource(R.drawable.course_img_up_wait);
                    courstImgStateMsg.setText(ResourceUtils.getString(R.string.course_img_state_wait));
                    break;
                // Upload failure: the cell keeps its overlay with the retry icon, and a tap on it
                // in the grid then calls reUpLoad instead of opening the preview.
                case 5:
                    uploadResult.remove(msg.arg1);
                    uploadResult.add(msg.arg1, STATE_RE_UPLOAD);  //重新上传
                    // 更新grid view
                    View child5 = photoGrid.getChildAt(msg.arg1);
                    if (child5 == null) {
                        break;
                    }

                    FrameLayout courseImageUploadBg5 = child5.findViewById(R.id.rl_course_image_upload_bg);
                    ImageView courstImgStateIcon5 = child5.findViewById(R.id.iv_course_image_upload_state);
                    TextView courstImgStateMsg5= child5.findViewById(R.id.tv_course_image_upload_state);

                    courseImageUploadBg5.setVisibility(View.VISIBLE);
                    courstImgStateIcon5.setImageResource(R.drawable.course_img_reup);
                    courstImgStateMsg5.setText(ResourceUtils.getString(R.string.course_img_state_re_upload));
                    break;
            }
        }
    };

    /**
     * 带控件动画属性
     * 透明度0-1
     * @param imageView 控件
     */
    private void fadeIn(ImageView imageView) {
        // Animates alpha through fixed steps from 0 to 1 over 500 ms; the view is made visible
        // right after the animator starts, so the fade is seen from its first frame.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 0.2f, 0.5f, 0.7f, 0.9f, 1f);
        objectAnimator.setDuration(500);
        objectAnimator.setRepeatCount(0);
        objectAnimator.start();
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Converts the millisecond difference to fractional days, for example 172,800,000 ms / 1000 /
     * 60 / 60 / 24 = 2.0; the result is negative when next is earlier than old.
     */
    public float getDayCount(long old, long next) {
        float dayCount = (next - old) / 1000.0F / 60.0F / 60.0F / 24.0F;
        Log.i("DVDCourseInfoActivity", "getDayCount: -------------------------------" + dayCount);
        return dayCount;
    }


    /**
     * 获取SharedPreferences缓存里的内容
     */
    //缓存内容的键
    public static final String CONTENT = "content";
    //SharedPreferences文件名前缀
    public static final String COURSE_INFO = "course_info_";     // 课程信息标识

    /**
     * Reassigned from the user-specific file name each time it is read or written, so it always
     * follows the current userId.
     */
    private SharedPreferences prefs;

    public void getDefaultData() {
        // The file name is the prefix plus the user id, and the whole draft is one JSON string
        // stored under the CONTENT key.
        prefs = getSharedPreferences(COURSE_INFO + userId, MODE_PRIVATE);
        String defaultContentText = prefs.getString(CONTENT, "");
        // A null result is treated as no saved draft, which leads to the else branch that only
        // fills in the lecturer introduction.
        CourseInformation defaultCourseInformation = GsonUtil.fromJson(defaultContentText, CourseInformation.class);

        // 如果存在上次缓存
        if (defaultCourseInformation != null) {
            // 先初始化时间
            if (TextUtils.isEmpty(defaultCourseInformation.getsTime())) {
                startTimeView.setText(getTime(nowDate) + " (北京时间)");

            } else {
                try {
                    // sTime is written by keepData as a quoted millisecond number; if it cannot be
                    // parsed, the label and startTimestamp are left unchanged and the error is
                    // only logged.
                    long startTime = Long.parseLong(defaultCourseInformation.getsTime());
                    Date startDate = new Date(startTime);
                    startTimeView.setText(getTime(startDate) + " (北京时间)");
                    // 初始化起始时间戳，到时候获取直接使用这个
                    startTimestamp = String.valueOf(startTime);

                } catch (Exception e) {
                    Log.i(TAG, "Long.parseLong: failed " + e.getMessage());
                }
            }

            if (!TextUtils.isEmpty(defaultCourseInformation.getcName())) {
                titleEdit.setText(defaultCourseInformation.getcName());
            } else {
                titleEdit.setText("");
            }

            if (!TextUtils.isEmpty(defaultCourseInformation.getcIntroduce())) {
                introduceEdit.setText(defaultCourseInformation.getcIntroduce());
            } else {
                introduceEdit.setText("");
            }

            if (!TextUtils.isEmpty(defaultCourseInformation.gettIntroduce())) {
                teacherEdit.setText(defaultCourseInformation.gettIntroduce());
            } else {
                // The lecturer introduction from the previous screen's intent is used only when
                // the draft has none.
                teacherEdit.setText(getIntent().getStringExtra("teacherIntroduce"));    //之前介绍为空时，使用上一界面传入的数据
            }

            // Blank paths are skipped; each restored image is marked complete and moves imgIndex
            // on, so the upload chain will not send it again.
            if (defaultCourseInformation.getImagePaths() != null && defaultCourseInformation.getImagePaths().size() > 0) {
                for(int i = 0; i < defaultCourseInformation.getImagePaths().size(); i++) {
                    if (TextUtils.isEmpty(defaultCourseInformation.getImagePaths().get(i))) {
                        continue;
                    }
                    pImages.add(defaultCourseInformation.getImagePaths().get(i));
                    uploadResult.add(STATE_COMPLETE);
                    imgIndex++;
                }
            }

            // URLs are appended as saved. keepData writes a path and a URL only as a pair, so
            // these normally match the restored paths one to one.
            if (defaultCourseInformation.getImageUrls() != null && defaultCourseInformation.getImageUrls().size() > 0) {
                imgUrls.addAll(defaultCourseInformation.getImageUrls());
            }
            // Saves at once so the cache matches the restored lists.
            keepData();


        } else {
            //没有缓存时，使用上一界面传入的讲师介绍
            teacherEdit.setText(getIntent().getStringExtra("teacherIntroduce"));
        }
    }

    /**
     * Formats as year, month and day followed by a Chinese unit character each, then 24-hour
     * hour:minute, always in UTC+8 whatever the device time zone is.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return format.format(date);
    }


    /**
     * Formats now with a seconds-only pattern and parses it back in the same zone, so nowMillis is
     * the current instant cut to whole seconds; for example …56.789 s becomes …56.000 s.
     */
    public void getSystemTime(){
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String time = sdf1.format(new Date());//系统时间
        try {
            nowMillis = sdf1.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Parsing text this method has just produced should not fail; if it does, the
            // untrimmed device clock is used.
            nowMillis = System.currentTimeMillis();
        }
        nowDate = new Date(nowMillis);
        // Sets a default start of now, which getDefaultData or the picker may replace later.
        startTimestamp = String.valueOf(nowMillis);
    }


    /**
     * 保存当前课程信息到SharedPreferences缓存
     */
    public void keepData(){
        // Runs after every text change, time choice, successful upload, resume and back press, so
        // the cache always holds the latest form state.
        String sTime = startTimestamp;
        String cName = titleEdit.getText().toString().trim();
        String cIntroduce = introduceEdit.getText().toString().trim();
        String tIntroduce = teacherEdit.getText().toString().trim();

        String imagePaths, iUrls;   //图片的地址，图片的网址
        boolean oneHasAvatarPath = false;
        boolean hasUrlPath = false;
        String imgsPaths = "";
        String imgsUrls = "";

        // onDestroy sets the static lists to null; this check stops a save that arrives after that
        // from reading them.
        if (uploadResult == null) {
            return;
        }
        //只保存上传成功（状态3）的图片路径和url
        for (int i = 0; i < uploadResult.size(); i++) {
            // Only images that are complete and have both a path and a URL are saved; waiting or
            // failed images are left out and are not restored on the next visit.
            if (uploadResult.get(i) == STATE_COMPLETE
                    && !TextUtils.isEmpty(pImages.get(i))
                    && !TextUtils.isEmpty(imgUrls.get(i))) {
                if (!TextUtils.isEmpty(imgsPaths)) {
                    imgsPaths += ",";
                    imgsUrls += ",";
                }
                imgsPaths += "\"" + pImages.get(i) + "\"";
                imgsUrls += "\"" + imgUrls.get(i) + "\"";
            }
        }

        if(!TextUtils.isEmpty(imgsPaths)){
            oneHasAvatarPath = true;
        }
        if(!TextUtils.isEmpty(imgsUrls)){
            hasUrlPath = true;
        }

        // The joined values become JSON arrays; for example two complete images give ["p1","p2"]
        // and ["u1","u2"], and none give []. Paths and URLs are wrapped in plain quotes, while the
        // typed text goes through JSONObject.quote.
        String imagePaths_ = "[" + imgsPaths + "]";
        if (oneHasAvatarPath) {
            imagePaths = imagePaths_;
        } else {
            imagePaths = "[]";
        }

        String iUrls_ = "[" + imgsUrls + "]";
        if (hasUrlPath) {
            iUrls = iUrls_;
        } else {
            iUrls = "[]";
        }

        // 用户输入的文字需转义后再拼入JSON
        String index = "{\"sTime\":" + "\"" + sTime + "\"" + "," + "\"cName\":" + JSONObject.quote(cName) + "," + "\"cIntroduce\":" + JSONObject.quote(cIntroduce) + ","
                + "\"tIntroduce\":" + JSONObject.quote(tIntroduce) + "," + "\"imagePaths\":" + imagePaths + "," + "\"imageUrls\":" + iUrls + "}";


        //存储课程信息
        prefs = getSharedPreferences(COURSE_INFO + userId, MODE_PRIVATE);
        // commit writes synchronously, so the draft is on disk before finish() in the back handler
        // returns.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(CONTENT, index);
        edit.commit();
    }



    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit in any of the three fields saves the whole draft, including the setText calls
        // made by getDefaultData.
        keepData();
    }

    /**
     * 触发时间弹窗的控件
     */
    private View clickedView;
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){

            // Taps on the background layouts only close the soft keyboard.
            case R.id.course_create_info_rl:
                hideKeyBoard();
                break;

            case R.id.course_create_info_scroll_rl:
                hideKeyBoard();
                break;

            case R.id.course_create_start_time:
                // Stored so the delayed message 1 can anchor the popup to this view.
                clickedView = view;
                // With no focused window, the popup shows at once; otherwise the keyboard is
                // hidden first and the popup is posted 150 ms later, after the keyboard has gone.
                if ((getCurrentFocus() == null) || (getCurrentFocus().getWindowToken() == null)) {
                    // 没有输入焦点时直接显示弹窗
                    timePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    fadeIn(allImageView);
                } else {
                    // 当前在输入状态：先关闭软键盘，再延迟显示弹窗
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
                    uiHandler.sendEmptyMessageDelayed(1, 150);
                }
                break;
            case R.id.course_create_info_next:
                // checkInput also fills title, desc, teacherDesc and startTimestamp, which
                // goToCoverActivity reads, so it must run first.
                if(checkInput()){
                    int errorCount = 0;
                    failedIndexes.clear();
                    // Every image that is not complete (waiting, uploading or failed) counts as an
                    // error, and its index is recorded in ascending order.
                    for (int i = 0; i < uploadResult.size(); i++) {
                        if (uploadResult.get(i) != STATE_COMPLETE) {
                            errorCount++;
                            // 记录未上传成功的图片的索引
                            failedIndexes.add(i);
                        }
                    }
                    if (errorCount > 0) {
                        DialogData dialogData = new DialogData();
                        // The message gives the number of successful images as the total minus the
                        // errors.
                        dialogData.setContent("只有" + (uploadResult.size() - errorCount) + "张图片上传成功，确定进入下一步吗？");
                        dialogData.setCancelText("取消");
                        dialogData.setOkText("确定");
                        new ConfirmDialog(this, dialogData) {
                            @Override
                            public void okClickCallBack() {
                                for (int i = 0; i < failedIndexes.size(); i++) {
                                    // Each earlier removal shifts later items left by one, so the
                                    // i-th recorded index is reduced by i; for example recorded
                                    // indexes [1, 3] remove position 1 and then position 2, which
                                    // held the original item 3.
                                    int index = failedIndexes.get(i);
                                    // 索引需要自减，每删除一次数组index -1
                                    uploadResult.remove(index - i);
                                    imgUrls.remove(index - i);
                                    pImages.remove(index - i);
                                }
                                failedIndexes.clear();
                                // The dropped images are also gone from imgUrls, so only uploaded
                                // URLs are passed on to the next screen.
                                goToCoverActivity();
                                dismiss();
                            }

                            @Override
                            public void cancelClickCallBack() {
                                // Cancel restarts the chain from the current imgIndex, and only
                                // images at or after that index are sent again.
                                uploadEnabled = true;
                                uploadCourseImageToServer(pImages);
                                dismiss();
                            }
                        }.show();
                    } else {
                        goToCoverActivity();
                    }
                }

                break;
        }
    }

    public boolean checkInput(){
        // The trimmed values are kept in fields for goToCoverActivity.
        title = titleEdit.getText().toString().trim();
        desc = introduceEdit.getText().toString().trim();
        teacherDesc = teacherEdit.getText().toString().trim();

        // Compares the displayed start-time text with the empty string; on a match the field gets
        // an error background.
        if ("".equals(startTimeView.getText())) {
            ToastUtils.show(ResourceUtils.getString(R.string.course_info_start_time_hint));
            startTimeView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_edit_error));
            return false;
        }

        // An explicit picker choice wins; otherwise the stored timestamp (now, a default choice or
        // a restored draft) is parsed.
        long date = 0;
        if(startDate != null){
            date = startDate.getTime();
        }else{
            date = Long.parseLong(startTimestamp);
        }
        // A start earlier than nowMillis is rejected.
        if (date - nowMillis < 0) {
            ToastUtils.show(ResourceUtils.getString(R.string.course_create_time_error));
            return false;
        }
        // The start may be up to 365 days ahead; for example 365.5 days from now is rejected,
        // while exactly 365.0 passes.
        if (getDayCount(nowMillis, date) > 365) {
            ToastUtils.show(ResourceUtils.getString(R.string.course_create_time_error2));
            return false;
        }
        // Normalises the timestamp to the value just checked, so the next screen gets the same
        // time that was validated.
        startTimestamp = String.valueOf(date);



        // The 20-character limit applies to the trimmed title; the limit hint is shown and the
        // field is restyled as an error.
        if(title.length() > 20){
            LinearLayout limit_num_20 = findViewById(R.id.limit_num_20);
            limit_num_20.setVisibility(View.VISIBLE);
            titleEdit.setTextColor(ResourceUtils.getColor(R.color.course_text_checked_color));
            titleEdit.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_edit_error));
            ToastUtils.show(ResourceUtils.getString(R.string.course_create_title_error));
            return false;
        }

        // Empty checks run in the order introduction, lecturer, title, and all three show the same
        // message.
        if ("".equals(desc)) {
            ToastUtils.show(ResourceUtils.getString(R.string.course_create_info_input_error));
            return false;
        }
        if("".equals(teacherDesc)){
            ToastUtils.show(ResourceUtils.getString(R.string.course_create_info_input_error));
            return false;
        }
        if ("".equals(title)) {
            ToastUtils.show(ResourceUtils.getString(R.string.course_create_info_input_error));
            return false;
        }
        return true;
    }

    /**
     * 跳转至课程封面页面
     */
    private void goToCoverActivity() {
        Intent intent = new Intent(this, DVDCourseCoverActivity.class);
        // The course type (1 if missing), price, income and password come straight from the intent
        // that opened this screen.
        intent.putExtra("type", getIntent().getIntExtra("type", 1));
        intent.putExtra("price", getIntent().getStringExtra("price"));
        intent.putExtra("income", getIntent().getStringExtra("income"));
        intent.putExtra("password", getIntent().getStringExtra("password"));
        intent.putExtra("startTimestamp", startTimestamp);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("teacherDesc", teacherDesc);
        // Sends the uploaded URLs, not the local paths, as the description images.
        intent.putStringArrayListExtra("courseDescImgUri", imgUrls);
        startActivity(intent);
    }

    /**
     * Checked at the start of the upload chain and in each onSuccess before its result is used.
     */
    private boolean uploadEnabled = true;
    /**
     * True while one chained upload is running; it stops a second chain from starting, for example
     * when images are added during an upload.
     */
    private boolean chainUploading = false;
    /**
     * Filled by the next button with the indexes of images that are not complete, and read by the
     * confirm dialog's OK handler.
     */
    private ArrayList<Integer> failedIndexes = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 20102 is the multi-image picker, which answers with result code 100 and the list of
        // paths under the extra key.
        if (requestCode == 20102 && resultCode == 100) {
            ArrayList<String> images = intent.getStringArrayListExtra("com.pririfen.seller.OUTPUT_IMAGES");
            addPhotos(images);

        } else if (requestCode == 20101) {
            // Code 20101 uses a single cache file: on success its path is added as an image, and
            // on any other result the file is deleted.
            File courseGraphCacheFile = ImagePicker.getCacheFile(getApplicationContext());

            if (resultCode == RESULT_OK) {
                if (courseGraphCacheFile != null && courseGraphCacheFile.exists()) {
                    ArrayList<String> images = new ArrayList<>();
                    String path = courseGraphCacheFile.getAbsolutePath();
                    images.add(path);
                    addPhotos(images);
                } else {
                    DVDLog.i(getClass(), "file is not exist");
                }
            } else {
                if (courseGraphCacheFile != null && courseGraphCacheFile.exists()) {
                    courseGraphCacheFile.delete();
                }
            }
        }
    }

    private void addPhotos(ArrayList<String> images) {
        // Adding images turns the chain back on so the new entries get uploaded.
        uploadEnabled = true;
        if (images != null && images.size() > 0) {
            // The adapter's store only receives new items here; onResume rebuilds it from pImages.
            DataContainer<String> items = photoModel.getTextStore();
            for (int i = 0; i < images.size(); i++) {
                items.add(images.get(i));
            }
            pImages.addAll(images);
            // 新加入的图片状态为等待上传
            for (int i = 0; i < images.size(); i++) {
                // Each new path gets a waiting state and an empty URL slot, so the three lists
                // stay the same length.
                uploadResult.add(STATE_WAIT);
                imgUrls.add("");
            }

            photoAdapter.notifyDataSetChanged();

            // Starts the chain, or does nothing if one is already running; a running chain reaches
            // the new images because it re-reads pImages by imgIndex.
            uploadCourseImageToServer(pImages);

        } else {
            DVDLog.i(getClass(), "toPublish on error!!");
        }
    }

    // 当前正在上传的图片索引
    public static int imgIndex=0;

    /**
     * Uploads the image at imgIndex; each callback posts the result, moves imgIndex on and calls
     * this method again, so images go up one after another until imgIndex passes the last path.
     */
    public void uploadCourseImageToServer(final ArrayList<String> pImages){

        if (!uploadEnabled) {
            return;
        }

        // Returns when every image up to the end of the list has been tried; for 3 paths this
        // stops once imgIndex reaches 3.
        if (imgIndex > pImages.size() - 1) {
            return;
        }
        if (chainUploading) {
            return;
        }
        chainUploading = true;

        // The uploading style is posted before the request starts.
        Message uploadMsg = Message.obtain();
        uploadMsg.what = 2;
        uploadMsg.arg1 = imgIndex;
        uiHandler.sendMessage(uploadMsg);

        SimpleHttpFileManager.uploadImage(new File(pImages.get(imgIndex)), new SimpleHttpFileManager.UploadCallback() {
            @Override
            public void onProgress(long totalSize, long currentSize, boolean done) {

            }

            @Override
            public void onFailure() {
                // The flag is cleared before the recursive call below, otherwise that call would
                // return at once.
                chainUploading = false;
                Message uploadMsg = Message.obtain();
                uploadMsg.what = 5;
                uploadMsg.arg1 = imgIndex;
                // uiHandler is null after onDestroy; the callback then stops without posting or
                // moving the chain on.
                if(uiHandler == null){
                    return;
                }
                uiHandler.sendMessage(uploadMsg);

                // A failure still moves on to the next image; the failed one stays in the retry
                // state until it is tapped.
                imgIndex++;
                // 继续上传下一张
                uploadCourseImageToServer(pImages);
            }

            @Override
            public void onSuccess(String url, String result) {
                chainUploading = false;
                // This return comes before imgIndex is moved, so the chain halts on the current
                // image.
                if (!uploadEnabled) {
                    return;
                }
                Message successMsg = Message.obtain();
                successMsg.what = 3;
                successMsg.arg1 = imgIndex;
                successMsg.obj = url;
                if(uiHandler == null){
                    return;
                }
                uiHandler.sendMessage(successMsg);

                // imgIndex is moved only after the message has been queued, so the message keeps
                // the index of the image that finished.
                imgIndex++;
                // 继续上传下一张
                uploadCourseImageToServer(pImages);
            }
        });
    }

    /**
     * 初始化当前界面的一些控件视图
     */
    private void initView(){

        photoNumView = findViewById(R.id.tv_course_create_info_num);
        allImageView = findViewById(R.id.iv_all);

        RelativeLayout courseInfoScroll = findViewById(R.id.course_create_info_scroll_rl);
        courseInfoScroll.setOnClickListener(this);
        RelativeLayout courseInfoRl = findViewById(R.id.course_create_info_rl);
        courseInfoRl.setOnClickListener(this);

        // 开课时间
        startTimeView = findViewById(R.id.course_create_start_time);
        startTimeView.setOnClickListener(this);
        // A default-mode choice means start now and shows the start-now label; any other choice
        // stores the picked date and shows it in UTC+8 form. Both cases save the draft.
        timePopup = new TimePickerPopup(this, new TimePickerPopup.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(Date date, boolean defaultMode) {
                startTimeView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_edit_white));
                if(defaultMode){
                    startTimeView.setText(ResourceUtils.getString(R.string.course_info_start_now));
                    startTimestamp = String.valueOf(nowMillis);
                    keepData();
                }else{
                    startTimeView.setText(getTime(date) + " (北京时间)");
                    startDate = date;
                    startTimestamp = String.valueOf(date.getTime());
                    keepData();
                }
            }
        });
        // Each dismissal of the popup fades out the dim background that fadeIn showed.
        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 弹窗关闭时淡出背景
                propertyAnimExit(allImageView);
            }
        });

        // 课程标题
        titleEdit = findViewById(R.id.course_create_course_title);
        // 课程介绍
        introduceEdit = findViewById(R.id.course_create_info_introduce);
        // 讲师介绍
        teacherEdit = findViewById(R.id.course_create_info_introduce_teacher);

        // 下一步
        TextView createStartCourse_edit = findViewById(R.id.course_create_info_next);

        createStartCourse_edit.setOnClickListener(this);

        // The watchers are added before getDefaultData runs, so restoring the text also triggers
        // keepData.
        titleEdit.addTextChangedListener(this);
        introduceEdit.addTextChangedListener(this);
        teacherEdit.addTextChangedListener(this);
        // userId has to be known before getDefaultData opens the user's preferences file.
        userId = UserSession.getInstance().getUserId();

        getDefaultData();
    }

    public void propertyAnimExit(final ImageView imageView) {
        // Animates alpha from 1 to 0 over 500 ms; the listener added right after start hides the
        // view once the animation ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0.9f, 0.7f, 0.5f, 0.2f, 0f);
        objectAnimator.setDuration(500);
        objectAnimator.setRepeatCount(0);
        objectAnimator.start();
        // 动画结束后隐藏控件
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 初始化课程图片网格
     */
    private void initPhotoGrid() {
        photoGrid = findViewById(R.id.gv_course_create_info_photo);

        ClickableItemAdapter.ItemListener photoGridListener = new ClickableItemAdapter.ItemListener() {
            @Override
            public void onItemClicked(ClickableItemAdapter adapter, ItemViewHolder holder, int position) {
            }

            @Override
            public boolean onItemAppear(ClickableItemAdapter adapter, ItemViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemChildClicked(View view, ClickableItemAdapter adapter, int position) {
                // 点击已有图片时预览或重新上传，点击添加按钮时打开相册
                DataContainer<String> gis = photoAdapter.getImages();
                // The add button sits after the last image, so a position equal to the image count
                // opens the picker; for example with 3 images, positions 0 to 2 preview and
                // position 3 adds.
                boolean preview = gis.size() > 0 && (gis.size() != position);
                photoModel.getGoodsStore().removeAt(position);
                if (preview) {
                    // Failed images are sent again instead of being previewed.
                    if (uploadResult.get(position) != STATE_RE_UPLOAD) {
                        previewImage(position);
                    } else {
                        reUpLoad(position);
                    }
                } else {
                    List<String> items = photoAdapter.getImages().getItems();
                    ArrayList<String> images = null;
                    if (items != null && items.size() > 0) {
                        images = new ArrayList<>(items);
                    }
                    if (images != null) {
                        // The picker limit is 9 minus the images already in the grid; for example
                        // 3 images allow 6 more.
                        ImagePicker.pickImages(DVDCourseInfoActivity.this, DVDCourseInfoActivity.this, 20102, 9 - images.size());
                    } else {
                        ImagePicker.pickImages(DVDCourseInfoActivity.this, DVDCourseInfoActivity.this, 20102, 9);
                    }
                }
            }
        };
        // The adapter reads photoModel's text store, which addPhotos and onResume fill.
        photoAdapter = new CourseImageAdapter(photoModel.getTextStore(), this, photoGridListener, "DVDCourseInfo");
        photoGrid.setAdapter(photoAdapter);
    }

    /**
     * Uploads a single image by its index without moving imgIndex; when it finishes it calls
     * uploadCourseImageToServer so a paused chain can continue.
     */
    public void reUpLoad(final int index){
        uploadEnabled = true;
        Message m = Message.obtain();
        m.what = 2;
        m.arg1 = index;
        uiHandler.sendMessage(m);

        SimpleHttpFileManager.uploadImage(new File(pImages.get(index)), new SimpleHttpFileManager.UploadCallback() {
            @Override
            public void onProgress(long totalSize, long currentSize, boolean done) {

            }

            @Override
            public void onFailure() {
                Message m = Message.obtain();
                m.what = 5;
                m.arg1 = index;
                if(uiHandler == null){
                    return;
                }
                // The index can be out of range if the lists shrank during the upload; in that
                // case nothing is posted and the chain is not resumed.
                if (m.arg1 < uploadResult.size()) {
                    uiHandler.sendMessage(m);
                    uploadCourseImageToServer(pImages);
                }
            }

            @Override
            public void onSuccess(String url, String result) {
                if (!uploadEnabled) {
                    return;
                }
                Message m = Message.obtain();
                m.what = 3;
                m.arg1 = index;
                m.obj = url;

                if(uiHandler == null){
                    return;
                }
                uiHandler.sendMessage(m);
                // Resumes the chain; this does nothing if another chain upload is already running.
                uploadCourseImageToServer(pImages);
            }
        });
    }

    private void previewImage(int position) {
        // Passes all local paths and the tapped index, so the viewer opens on that image.
        Intent intent = new Intent(this, ZoomableImageActivity.class);
        intent.putStringArrayListExtra("images", pImages);
        intent.putExtra("index", position);
        intent.putExtra("topActivity", "DVDCourseInfoActivity");
        startActivity(intent);
    }

    /**
     *  键盘出现时点击屏幕空白处键盘收起
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides only when something holds focus with a window token; otherwise there is no
        // keyboard to close.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Activity销毁时清空静态数据，并移除Handler中的消息
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The static lists are cleared and set to null so they do not outlive the screen; onCreate
        // recreates them on the next visit.
        if (pImages != null) {
            pImages.clear();
            pImages = null;
        }
        if (uploadResult != null) {
            uploadResult.clear();
            uploadResult = null;
        }
        if (imgUrls != null) {
            imgUrls.clear();
            imgUrls = null;
        }
        // Drops pending messages such as the delayed popup, and the null is what the upload
        // callbacks test before posting.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    /**
     * 页面恢复时刷新adapter以及各图片的上传状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 返回 刷新列表
        DataContainer<String> itmes = photoModel.getTextStore();
        // The adapter's store is rebuilt from pImages on each resume, so it follows any change to
        // the shared lists.
        itmes.clear();
        // pImages is null only after onDestroy, which gives a length of 0 here.
        int length = pImages == null ? 0 : pImages.size();
        for (int i = 0; i < length; i++) {
            itmes.add(pImages.get(i));
            // Each grid cell that already exists is restyled from its stored state; cells without
            // a view are skipped and take their look when drawn.
            if (uploadResult.get(i) == STATE_COMPLETE) {
                View child = photoGrid.getChildAt(i);
                if (child == null) {
                    continue;
                }

                FrameLayout courseImageUploadBg = child.findViewById(R.id.rl_course_image_upload_bg);
                ImageView courstImgStateIcon = child.findViewById(R.id.iv_course_image_upload_state);
                TextView courstImgStateMsg= child.findViewById(R.id.tv_course_image_upload_state);

                courstImgStateIcon.setImageResource(R.drawable.course_img_up_wait);
                courstImgStateMsg.setText(ResourceUtils.getString(R.string.course_img_state_wait));

                courseImageUploadBg.setVisibility(View.GONE);
            } else if (uploadResult.get(i) == STATE_RE_UPLOAD) {
                View child = photoGrid.getChildAt(i);
                if (child == null) {
                    continue;
                }

                FrameLayout courseImageUploadBg = child.findViewById(R.id.rl_course_image_upload_bg);
                ImageView courstImgStateIcon = child.findViewById(R.id.iv_course_image_upload_state);
                TextView courstImgStateMsg= child.findViewById(R.id.tv_course_image_upload_state);

                courseImageUploadBg.setVisibility(View.VISIBLE);
                courstImgStateIcon.setImageResource(R.drawable.course_img_reup);
                courstImgStateMsg.setText(ResourceUtils.getString(R.string.course_img_state_re_upload));
            } else if (uploadResult.get(i) == STATE_UPLOADING) {
                View child = photoGrid.getChildAt(i);
                if (child == null) {
                    continue;
                }

                FrameLayout courseImageUploadBg = child.findViewById(R.id.rl_course_image_upload_bg);
                ImageView courstImgStateIcon = child.findViewById(R.id.iv_course_image_upload_state);
                TextView courstImgStateMsg= child.findViewById(R.id.tv_course_image_upload_state);

                courseImageUploadBg.setVisibility(View.VISIBLE);
                courstImgStateIcon.setImageResource(R.drawable.course_img_upload);
                courstImgStateMsg.setText(ResourceUtils.getString(R.string.course_img_state_uploading));
            } else {
                View child = photoGrid.getChildAt(i);
                if (child == null) {
                    continue;
                }

                FrameLayout courseImageUploadBg = child.findViewById(R.id.rl_course_image_upload_bg);
                ImageView courstImgStateIcon = child.findViewById(R.id.iv_course_image_upload_state);
                TextView courstImgStateMsg= child.findViewById(R.id.tv_course_image_upload_state);

                courseImageUploadBg.setVisibility(View.GONE);
                courstImgStateIcon.setImageResource(R.drawable.course_img_up_wait);
                courstImgStateMsg.setText(ResourceUtils.getString(R.string.course_img_state_wait));
            }
        }
        photoAdapter.notifyDataSetChanged();
        if (pImages == null) {
            return;
        }
        // Shows the number of chosen images out of the maximum of nine.
        photoNumView.setText(pImages.size() + "/9）");
        keepData();
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.course_create_titlebar);
        // The back arrow saves the draft before closing, so the next visit can restore it.
        ImageView _Back = titleBar.findViewById(R.id.course_create_back);
        TextView titleView = titleBar.findViewById(R.id.course_create_title);

        titleView.setText(ResourceUtils.getString(R.string.course_create_info));
        _Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keepData();
                finish();
            }
        });

    }

}
