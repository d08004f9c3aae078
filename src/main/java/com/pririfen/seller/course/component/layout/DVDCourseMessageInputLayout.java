/*
 * Bottom input bar for a live course chat. It shows a compact input row with emoji, more-actions
 * and voice-recording panels, and turns typed text, emoji and recorded voice into chat messages
 * handed to a SendMessageListener. Tapping the row or the face icon opens a CourseInputDialog,
 * whose callbacks build and send the text messages. setCourseData switches the bar between viewer
 * mode (role "2") and teacher mode, then applies the course's discussion state. Each outgoing
 * message carries extra-info JSON whose data object holds the message type, course id and a fresh
 * uuid that is also given to CourseMessageFactory. Panel visibility is shared state changed by
 * hidePanels, showRecordingPanel and showInputBar, and some switches are posted with a delay so
 * they run after the dialog or keyboard change.
 */
package com.pririfen.seller.course.component.layout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.course.activity.DVDCourseLiveActivity;
import com.pririfen.seller.course.adapter.CoursePagerAdapter;
import com.pririfen.seller.course.adapter.EmojiAdapter;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoData;
import com.pririfen.seller.course.bean.live.DVDCourseUserRole;
import com.pririfen.seller.course.bean.live.IMMessageExtraInfo;
import com.pririfen.seller.course.bean.live.IMMessageExtraInfoData;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.course.publish.ImagePicker;
import com.pririfen.seller.course.util.EmojiLoader;
import com.pririfen.seller.course.util.MessageIdGenerator;
import com.pririfen.seller.course.view.CourseInputDialog;
import com.pririfen.seller.imageloader.ImagePickerLoader;
import com.pririfen.seller.ui.activity.UploadImageActivity;
import com.pririfen.seller.util.PermissionHelper;
import com.pririfen.seller.video.model.message.DVDZBMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.wangyi.imagepicker.ImagePickerBuilder;

import viewpagerindicator.CirclePageIndicator;

/**
 * DVDCourseMessageInputLayout
 * 底部输入栏，包含表情面板，更多面板，录音面板
 */

public class DVDCourseMessageInputLayout extends RelativeLayout implements View.OnClickListener, TextWatcher, EmojiAdapter.EmojiClickListener, DVDCourseRecordingLayout.RecordingListener {

    private Context context;
    private TextView contentInput;
    private ImageView faceButton;
    private ImageView moreButton;
    private CirclePageIndicator emojiIndicator;
    private ViewPager emojiPager;
    private CoursePagerAdapter emojiPagerAdapter;
    private RelativeLayout emojiPanel;
    private RelativeLayout moreContent;
    private DVDCourseRecordingLayout recordingLayout;
    private RelativeLayout topLayout;
    private LinearLayout viewerLayout;
    private LinearLayout teacherLayout;
    private TextView viewerSendButton;
    private BnRoundLayout sendButton;
    private ImageView voiceButton;
    private ImageView videoButton;

    private View anchorView;
    private BnRoundLayout photoButton;
    private BnRoundLayout takePhotoButton;

    private CourseInputDialog inputDialog;
    private SendMessageListener sendListener;
    private PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Time in milliseconds of the last viewer comment handed to the listener; it starts at 0, so
     * the first comment always passes the 10-second gap check in onViewerSend.
     */
    private long lastSendTime;
    /**
     * Role of the current user, taken from liveBaseInfo in setCourseData; getDVDCourseExtraInfo
     * reads it to choose the message type.
     */
    private DVDCourseUserRole userRole;
    private String courseId;
    private DVDCourseLiveBaseInfoData liveBaseInfo;


    /**
     * Request code passed to PermissionHelper when the take-photo button asks for the camera
     * permission.
     */
    public static int cameraRequestCode = 7;

    /**
     * Each constructor inflates view_course_input into this layout before calling initViews, so
     * the child views exist when they are looked up and wired.
     */
    public DVDCourseMessageInputLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_course_input, this);
        initViews();
    }

    public DVDCourseMessageInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_course_input, this);
        initViews();
    }

    public DVDCourseMessageInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_course_input, this);
        initViews();
    }

    /**
     * Creates the input dialog with its send and voice callbacks, looks up the child views,
     * registers this class as click, recording and emoji listener, and fills the emoji pager with
     * the pages from buildEmojiPages.
     */
    private void initViews() {
        //底部输入弹窗
        inputDialog = new CourseInputDialog(context, new CourseInputDialog.CourseInputListener() {
            // Teacher send path: empty text does nothing, and whitespace-only text just clears the
            // dialog. Otherwise the trimmed text (for example "  hi " becomes "hi") is sent as a
            // message with type "1" through the listener's two-argument callback with type 1, and
            // the dialog is cleared.
            @Override
            public void onSend(String text) {
                if (!TextUtils.isEmpty(text)) {
                    String newText = text.trim();
                    if (TextUtils.isEmpty(newText)) {
                        inputDialog.setInputText("");
                        return;
                    }
                    //组装扩展消息
                    IMMessageExtraInfo info = getDVDCourseExtraInfo();
                    // The data object passed to setInfo below carries the same uuid as the message
                    // built from it, which ties the extra JSON to that message.
                    IMMessageExtraInfoData data = new IMMessageExtraInfoData();
                    data.setMessageType("1");
                    data.setUserAsk("0");
                    data.setCourseId(courseId);
                    String uuid = MessageIdGenerator.generateUuid();
                    data.setUuid(uuid);
                    info.setInfo(data);
                    //构造消息体
                    DVDZBMessage message = CourseMessageFactory.createTextMessage(newText, info.toJsonString(), uuid);
                    message.setAnswer(false);
                    if (null != sendListener) {
                        sendListener.onSendMessageListener(1, message);
                    }
                    inputDialog.setInputText("");
                }
            }

            // Toggles the recording panel. If it is showing, every panel is hidden; otherwise the
            // top row is hidden and the recording panel opens. Either way the dialog is dismissed.
            @Override
            public void onVoiceClick() {
                if (recordingLayout.getVisibility() == VISIBLE) {
                    hidePanels();
                } else {
                    topLayout.setVisibility(GONE);
                    showRecordingPanel();
                }
                inputDialog.dismiss();
            }

            // Viewer send path: empty or whitespace-only text shows the empty-comment toast.
            // Otherwise a message with type "0" goes to the three-argument callback with type 0
            // and a null EditText.
            @Override
            public void onViewerSend(String text) {
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showLong("评论不能为空");
                } else {
                    String newText = text.trim();
                    if (TextUtils.isEmpty(newText)) {
                        inputDialog.setInputText("");
                        ToastUtils.showLong("评论不能为空");
                        return;
                    }
                    //组装扩展消息
                    IMMessageExtraInfo info = getDVDCourseExtraInfo();
                    IMMessageExtraInfoData data = new IMMessageExtraInfoData();
                    data.setMessageType("0");
                    data.setUserAsk("0");
                    data.setCourseId(courseId);
                    String uuid = MessageIdGenerator.generateUuid();
                    data.setUuid(uuid);
                    info.setInfo(data);
                    DVDZBMessage message = CourseMessageFactory.createTextMessage(newText, info.toJsonString(), uuid);
                    message.setAnswer(false);
                    if (null != sendListener) {
                        //10秒限制
                        if (System.currentTimeMillis() - lastSendTime < 10000) {
                            ToastUtils.showShort("发布过于频繁");
                            return;
                        } else {
                            lastSendTime = System.currentTimeMillis();
                            sendListener.onSendMessageListener(0, message, null);
                        }
                    }
                    inputDialog.setInputText("");
                }
            }
        });
        moreContent = findViewById(R.id.rl_course_more_content);
        recordingLayout = findViewById(R.id.rl_course_input_recording);
        // Recording results come back through onRecordingClose and onRecorded.
        recordingLayout.setOnRecordingListener(this);
        emojiPanel = findViewById(R.id.ll_course_input_emoji);
        contentInput = findViewById(R.id.edt_course_input_content);
        contentInput.setOnClickListener(this);
        faceButton = findViewById(R.id.iv_course_input_face);
        faceButton.setOnClickListener(this);
        moreButton = findViewById(R.id.iv_course_input_more);
        moreButton.setOnClickListener(this);
        //更多面板，语音录制和视频发布按钮
        voiceButton = findViewById(R.id.iv_course_voice);
        videoButton = findViewById(R.id.iv_course_video);
        voiceButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        sendButton = findViewById(R.id.ll_course_input_send);
        sendButton.setOnClickListener(this);
        //表情面板
        emojiPager = findViewById(R.id.vp_course_emoji);
        // The emoji pages are built once here; each page is a grid whose taps call onEmojiClick.
        List<View> pages = buildEmojiPages(new EmojiLoader().loadEmojis(context), context);
        emojiPagerAdapter = new CoursePagerAdapter(pages);
        emojiPager.setAdapter(emojiPagerAdapter);
        emojiIndicator = findViewById(R.id.pd_course_emoji);
        emojiIndicator.setViewPager(emojiPager);
        //更多消息面板
        topLayout = findViewById(R.id.rl_course_input_top);
        photoButton = findViewById(R.id.img_course_photo);
        photoButton.setOnClickListener(this);
        takePhotoButton = findViewById(R.id.img_course_take_photo);
        takePhotoButton.setOnClickListener(this);
        //判断老师还是观众
        teacherLayout = findViewById(R.id.rl_course_input_teacher);
        viewerLayout = findViewById(R.id.rl_course_input_viewer);
        viewerSendButton = findViewById(R.id.tv_course_input_viewer_send);
        viewerSendButton.setOnClickListener(this);
    }

    /**
     * 设置视频回话菜单的初始化状态
     *
     * @param liveBaseInfo
     * @param courseId     课程id
     */
    public void setCourseData(DVDCourseLiveBaseInfoData liveBaseInfo, String courseId) {
        // Role "2" selects viewer mode: the voice button and teacher row are hidden, the viewer
        // row is shown, the viewer hint is set and the dialog is put in viewer mode. Any other
        // non-empty role selects teacher mode. A null liveBaseInfo or user leaves the views
        // unchanged, but updateDiscussState still runs and, finding no status, enables input.
        this.courseId = courseId;
        this.liveBaseInfo = liveBaseInfo;
        if (null != liveBaseInfo) {
            userRole = liveBaseInfo.getUser();
            if (userRole != null) {
                if (!TextUtils.isEmpty(userRole.getRole()) && TextUtils.equals(userRole.getRole(), "2")) {
                    voiceButton.setVisibility(GONE);
                    teacherLayout.setVisibility(GONE);
                    viewerLayout.setVisibility(VISIBLE);
                    contentInput.setHint(ResourceUtils.getString(R.string.course_input_hit_viewer));
                    if (null != inputDialog) {
                        inputDialog.setViewerMode(true);
                    }
                } else {
                    voiceButton.setVisibility(VISIBLE);
                    teacherLayout.setVisibility(VISIBLE);
                    viewerLayout.setVisibility(GONE);
                    contentInput.setHint(ResourceUtils.getString(R.string.course_input_hit_teacher));
                    if (null != inputDialog) {
                        inputDialog.setViewerMode(false);
                    }
                }
            }
        }
        updateDiscussState();
    }

    /**
     * Returns the user's role string, or "0" when the base info, user or role is missing, so
     * callers can compare it without null checks.
     */
    private String getUserRole() {
        String role = "0";
        if (null != liveBaseInfo) {
            DVDCourseUserRole info = liveBaseInfo.getUser();
            if (null != info && !TextUtils.isEmpty(info.getRole())) {
                role = info.getRole();
            }
        }
        return role;
    }

    /**
     * Reads the course's discuss status and treats a missing one as "1". "0" disables input and
     * the viewer send button, "1" enables them, and any other value leaves the current state
     * untouched.
     */
    private void updateDiscussState() {
        String state = "1";
        if (null == liveBaseInfo || liveBaseInfo.getCourse() == null || TextUtils.isEmpty(liveBaseInfo.getCourse().getDiscussStatus())) {
            state = "1";
        } else {
            state = liveBaseInfo.getCourse().getDiscussStatus();
        }
        switch (state) {
            case "0":
                viewerSendButton.setEnabled(false);
                disableInput();
                break;
            case "1":
                viewerSendButton.setEnabled(true);
                enableInput();
                break;
        }
    }

    public void reset() {

    }

    /**
     * Asks the recording layout to reset its recording; does nothing before that layout exists.
     */
    public void stopRecording() {
        if (null != recordingLayout) {
            recordingLayout.resetRecording();
        }
    }

    /**
     * The keyboard hide is requested first, and the panel swap is posted to run 150 ms later,
     * after that request has been made.
     */
    private void showRecordingPanel() {
        hideSoftInput(context);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                topLayout.setVisibility(GONE);
                moreContent.setVisibility(GONE);
                recordingLayout.setVisibility(VISIBLE);
                emojiPanel.setVisibility(GONE);
            }
        }, 150);
    }

    /**
     * Restores the top input row and hides all panels when the recording layout closes.
     */
    @Override
    public void onRecordingClose() {
        topLayout.setVisibility(VISIBLE);
        hidePanels();
    }

    @Override
    public void onRecorded(File voice, int playTime) {
        // A playTime below 1 is refused with a toast, and a null message from the factory is
        // reported as a failed recording. Otherwise extra JSON with type "1" and the message's own
        // uuid is attached before the message goes to the two-argument callback with type 1.
        if (playTime < 1) {
            ToastUtils.showLong("语音录制时间过短!");
        } else {
            String uuid = MessageIdGenerator.generateUuid();
            DVDCourseVoiceMessage message = CourseMessageFactory.createVoiceMessage(playTime, voice, uuid);
            if (null != message) {
                IMMessageExtraInfo info = getDVDCourseExtraInfo();
                IMMessageExtraInfoData data = new IMMessageExtraInfoData();
                data.setMessageType("1");
                data.setUserAsk("0");
                data.setCourseId(courseId);
                data.setUuid(uuid);
                info.setInfo(data);
                message.setExtra(info.toJsonString());
                if (null != sendListener) {
                    sendListener.onSendMessageListener(1, message);
                }
            } else {
                ToastUtils.showLong("语音录制失败!");
            }
        }
    }

    /**
     * @param editable
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text shows the more button and hides send; any text swaps them, so only one of the
        // two is visible at a time.
        if (TextUtils.isEmpty(editable)) {
            sendButton.setVisibility(GONE);
            moreButton.setVisibility(VISIBLE);
        } else {
            sendButton.setVisibility(VISIBLE);
            moreButton.setVisibility(GONE);
        }
    }

    /**
     * The entry "del" acts as backspace by sending a synthetic DEL key-down to the input. Any
     * other name is appended as text, with null first turned into an empty string, which appends
     * nothing.
     */
    @Override
    public void onEmojiClick(String emojiName) {
        if (TextUtils.isEmpty(emojiName)) {
            emojiName = "";
        }
        if (TextUtils.equals(emojiName, "del")) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            contentInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        } else {
            contentInput.append(emojiName);
        }
    }

    /**
     * Enables the input and the viewer send button, then sets the enabled colour and the hint for
     * the current role. Both views are null-checked before use.
     */
    public void enableInput() {
        String role = getUserRole();
        if (null != viewerSendButton) {
            viewerSendButton.setEnabled(true);
        }
        if (null != contentInput) {
            contentInput.setEnabled(true);
            contentInput.setTextColor(ResourceUtils.getColor(R.color.course_live_input_hint_enable));
            if (role.equals("2")) {
                contentInput.setHint(ResourceUtils.getString(R.string.course_input_hit_viewer));
            } else {
                contentInput.setHint(ResourceUtils.getString(R.string.course_input_hit_teacher));
            }
        }

    }

    /**
     * Always disables the viewer send button. Only role "2" also gets a disabled input, the muted
     * hint and the disabled colour.
     */
    public void disableInput() {
        String role = getUserRole();
        if (null != viewerSendButton) {
            viewerSendButton.setEnabled(false);
        }
        if (null != contentInput) {
            if (role.equals("2")) {
                //当前身份为观众
                contentInput.setEnabled(false);
                contentInput.setHint(ResourceUtils.getString(R.string.course_input_hit_dis));
                contentInput.setTextColor(ResourceUtils.getColor(R.color.course_live_input_hint_disable));
            } else {
                //禁言不生效老师
                contentInput.setEnabled(true);
                contentInput.setHint(ResourceUtils.getString(R.string.course_input_hit_teacher));
                contentInput.setTextColor(ResourceUtils.getColor(R.color.course_live_input_hint_enable));
            }

        }
    }

    /**
     * Dispatches taps on the bar's buttons by view id; ids not listed reach the default branch and
     * do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_course_input_face:
                // The face icon and the input field both open the dialog and differ only in
                // whether its emoji area shows on open. The panels are hidden 500 ms later, after
                // the dialog has been asked to show.
                inputDialog.emojiVisibleOnShow = true;
                inputDialog.show();
                contentInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidePanels();
                    }
                }, 500);
                break;
            case R.id.iv_course_input_more:
                // This only shows the more panel; it is hidden again through hidePanels or
                // hidePanelIfVisible.
                moreContent.setVisibility(VISIBLE);
                break;
            case R.id.edt_course_input_content:
                inputDialog.emojiVisibleOnShow = false;
                inputDialog.show();
                contentInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidePanels();
                    }
                }, 500);
                break;
            case R.id.img_course_photo:
                // Photo picking needs the live activity as host, so from any other context the tap
                // does nothing. Up to 9 images are picked, and the results return to that activity
                // under request code 20102.
                if (context instanceof DVDCourseLiveActivity) {
                    DVDCourseLiveActivity activity = (DVDCourseLiveActivity) context;
                    ImagePickerBuilder picker = new ImagePickerBuilder();
                    picker.setMode(1);
                    picker.setLoader(new ImagePickerLoader());
                    picker.setMaxCount(9);
                    picker.setRequestCode(20102);
                    picker.setSourceType(0);
                    picker.start(activity);
                }
                break;
            case R.id.img_course_take_photo:
                if (context instanceof DVDCourseLiveActivity) {
                    DVDCourseLiveActivity activity = (DVDCourseLiveActivity) context;
                    // With camera permission, the photo is taken with request code 20101. Without
                    // it, a rationale dialog is shown first when the system asks for one, and then
                    // the permission is requested with cameraRequestCode.
                    if (permissionHelper.hasCameraPermission(activity)) {
                        ImagePicker.takePhoto(activity, activity, 20101);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                Manifest.permission.CAMERA)) {
                            permissionHelper.showConfirmDialog(activity
                                    .getResources().getString(
                                            R.string.camera_permission_tip), activity);
                        }
                        permissionHelper.requestCameraPermission(activity, cameraRequestCode);
                    }
                }
                break;
            case R.id.iv_course_voice:
                // Same toggle as the dialog's voice callback, but with no dialog to dismiss.
                if (recordingLayout.getVisibility() == VISIBLE) {
                    hidePanels();
                } else {
                    topLayout.setVisibility(GONE);
                    showRecordingPanel();
                }
                break;
            case R.id.iv_course_video:
                // Opens the upload screen in video mode; the duration extra is 10 * 60 * 1000 =
                // 600000 ms, which is ten minutes.
                Intent intent = new Intent(context, UploadImageActivity.class);
                intent.putExtra("maxImageNumber", 9);
                intent.putExtra("is_video", true);
                intent.putExtra("dvd_source_type", "1");
                intent.putExtra("hybrid_source_type", 1);
                intent.putExtra("video_duration", 10 * 60 * 1000);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Calls initViews once inflation from XML finishes, looking up the children and wiring the
     * listeners again.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 释放录音资源
     */
    public void release() {
        // Releases the recording layout's resources; does nothing before that layout exists.
        if (null != recordingLayout)
            recordingLayout.release();
    }

    /**
     * 构建表情页面，每页27个表情加一个删除键
     *
     * @param emojis
     * @param context
     * @return
     */
    public List<View> buildEmojiPages(String[] emojis, Context context) {
        // Splits the emojis into pages of 27 plus a trailing "del" entry, shown in a 7-column
        // grid, so the 28 cells make 4 full rows. Only whole groups of 27 get a page: with 60
        // emojis, size is 2, the pages hold indexes 0-26 and 27-53, and the last 6 are not shown.
        // Null or empty input returns null rather than a list.
        List<View> pages = null;
        if (emojis != null && emojis.length > 0) {
            pages = new ArrayList<>();
            int size = emojis.length / 27;
            for (int i = 0; i < size; i++) {
                GridView emojiGrid = new GridView(context);
                emojiGrid.setNumColumns(7);
                emojiGrid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                emojiGrid.setGravity(Gravity.CENTER);
                String[] tmpEmojis = new String[28];
                System.arraycopy(emojis, i * 27, tmpEmojis, 0, 27);
                tmpEmojis[27] = "del";
                EmojiAdapter adapter = new EmojiAdapter(context, tmpEmojis);
                adapter.setOnEmojiClickListener(this);
                emojiGrid.setAdapter(adapter);
                pages.add(emojiGrid);
            }
        }
        return pages;
    }

    /**
     * Hides the more, recording and emoji panels and resets the voice icon to its gray image; the
     * top row is left as it is.
     */
    public void hidePanels() {
        moreContent.setVisibility(GONE);
        recordingLayout.setVisibility(GONE);
        emojiPanel.setVisibility(GONE);
        voiceButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.img_course_release_voice_gray));
    }

    /**
     * Restores the plain input row and closes the keyboard, but only when the recording panel is
     * gone, so this call never hides an open recording panel.
     */
    public void showInputBar() {
        if (recordingLayout.getVisibility() == GONE) {
            voiceButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.img_course_release_voice_gray));
            topLayout.setVisibility(VISIBLE);
            moreContent.setVisibility(GONE);
            recordingLayout.setVisibility(GONE);
            emojiPanel.setVisibility(GONE);
            hideSoftInput(context);
        }
    }

    /**
     * Closes the keyboard for the focused view. The context is cast to Activity, and nothing
     * happens when the input method is inactive or no view has focus.
     */
    public static void hideSoftInput(Context context) {
        Activity cActivity = (Activity) context;
        if (null != cActivity) {
            InputMethodManager inputMethodManager = (InputMethodManager) cActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive() && cActivity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(cActivity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Without a listener, built messages are dropped and viewer comments skip the 10-second check.
     */
    public void setOnSendMessageListener(SendMessageListener listener) {
        this.sendListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Hides the panels and returns true when the more or emoji panel is visible, so a caller can
     * treat the event as handled; a visible recording panel on its own returns false.
     */
    public boolean hidePanelIfVisible() {
        if (moreContent.getVisibility() == VISIBLE || emojiPanel.getVisibility() == VISIBLE) {
            hidePanels();
            return true;
        }
        return false;
    }


    /**
     * 发送消息监听
     */
    public interface SendMessageListener {
        /**
         * In this class, type 0 with a null EditText is used for viewer comments, and the
         * two-argument form with type 1 is used for teacher text and voice.
         */
        void onSendMessageListener(int type, DVDZBMessage msg, EditText targetEt);

        void onSendMessageListener(int type, DVDZBMessage msg);
    }

    /**
     * Builds extra info with a fresh data object: message type "0" for role "2" and "1" otherwise,
     * user-ask "0" and its own uuid. Each caller here then passes its own data object to setInfo.
     */
    private IMMessageExtraInfo getDVDCourseExtraInfo() {
        IMMessageExtraInfo info = new IMMessageExtraInfo();
        IMMessageExtraInfoData data = new IMMessageExtraInfoData();
        info.setInfo(data);
        data.setMessageType(userRole != null && !TextUtils.isEmpty(userRole.getRole()) && TextUtils.equals(userRole.getRole(), "2") ?
                "0" : "1");
        data.setUserAsk("0");
        String uuid = MessageIdGenerator.generateUuid();
        data.setUuid(uuid);
        info.setInfo(data);
        return info;
    }

    public void setAnchorView(View view, Activity context) {
        anchorView = view;
    }
}
