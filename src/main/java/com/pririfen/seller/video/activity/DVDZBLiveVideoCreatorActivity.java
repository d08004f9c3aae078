/*
 * Lets a seller prepare a live broadcast with a camera preview, title, detail text, optional
 * topic, location, share channel, cover image and start time, then creates the room on the server
 * and opens it. A picked image goes through a clipping screen and becomes coverFile. On submit the
 * form is checked and copied into a LiveRoomText, the cover is uploaded, and its URL goes into the
 * create request. Location fixes from the Baidu SDK land in the shared liveParams holder and are
 * copied only while locationEnabled is true. A created room is kept in createdLiveData so onResume
 * can open it again.
 */
package com.pririfen.seller.video.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.course.publish.ImagePicker;
import com.pririfen.seller.course.view.TimePickerPopup;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateReceive;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateSend;
import com.pririfen.seller.httpV3.model.vlive.permission.DVDVLivePermissionTopicList;
import com.pririfen.seller.interfaces.ActivityLauncher;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.exception.TextException;
import com.pririfen.seller.model.LiveRoomParams;
import com.pririfen.seller.model.LiveRoomText;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.template.item.TimeUtils;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.video.component.LoadingDialog;
import com.pririfen.seller.video.model.bean.ImageUploadData;
import com.google.android.cameraview.CameraView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as its own click listener for most controls, as the launcher handed to ImagePicker, and as
 * the Baidu location listener registered in startLocation.
 */
public class DVDZBLiveVideoCreatorActivity extends BaseActivity implements View.OnClickListener, ActivityLauncher, BDLocationListener {
    /**
     * Intent extra key under which the caller passes a serializable ArrayList of topics; onCreate
     * shows the topic row only when the list has more than 7 entries.
     */
    public static final String TOPICLIST = "topicList";

    /**
     * Package-level helper returning the root of external storage; nothing in this class calls it.
     */
    static File getLegacyVideoDir() {
        return android.os.Environment.getExternalStorageDirectory();
    }
    private File coverFile;
    private View selectedShareView;
    private ILImageView coverImage;
    private TextView textCountView;
    private TextView submitButton;
    private TextView locationText;
    private TextView defaultLocationText;
    private CameraView cameraView;
    private EditText detailInput;
    private LocationClient locationClient;
    private EditText titleInput;
    /**
     * Holder for the last location fix, stored in unusual slots by applyLocation: country in
     * topic, province in cover, city in city and district in time. buildLiveParams also reads the
     * uploaded image name from here.
     */
    private LiveRoomText liveParams = new LiveRoomText();
    private boolean locationEnabled;
    private DVDVLivePermissionTopicList selectedTopic;
    private TextView topicTextView;
    private InputMethodManager inputMethodManager;
    /**
     * Title length after the last edit; -1 means no length is pending, and onKeyDown uses it to
     * tell a delete that just emptied the title from a delete on a title that was already empty.
     */
    private int titleLength = -1;
    /**
     * Set only after a successful create call; onResume and the handler use it to reopen the room
     * if navigation has to be repeated.
     */
    private DVDVLiveCreateData createdLiveData;

    /**
     * Any facing other than back, including front or an unknown value, switches to back; only back
     * switches to front.
     */
    public void changeCamera() {
        int facing = cameraView.getFacing();
        switch (facing) {
            case CameraView.FACING_BACK:
                cameraView.setFacing(CameraView.FACING_FRONT);
                break;
            case CameraView.FACING_FRONT:
            default:
                cameraView.setFacing(CameraView.FACING_BACK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent ends handling for both request codes, so a cancelled pick or clip
        // leaves the current cover unchanged.
        if (data == null) return;
        // Result of the image picker opened with this request code in chooseCoverImage; only
        // result code 100 with a non-empty first path moves on to the clipping screen.
        if (requestCode == 20102) {
            if (resultCode == 100) {
                ArrayList<String> images = data.getStringArrayListExtra("com.pririfen.seller.OUTPUT_IMAGES");
                if (images == null || images.size() <= 0) return;
                String imgPath = images.get(0);
                if (!TextUtils.isEmpty(imgPath)) {
                    openCoverClip(imgPath);
                }
            }
        } else if (requestCode == 20103) {
            String bitmap = data.getStringExtra("bitmap");
            if (TextUtils.isEmpty(bitmap)) return;
            File file = new File(VideoFileHelper.getVideoDir(), bitmap);
            if (!file.exists()) {
                ToastUtils.showLong("文件丢失");
                return;
            }
            // The preview is brought to the front so it covers the camera view behind it, and
            // coverFile is set only after the file is confirmed to exist.
            coverImage.bringToFront();
            coverImage.loadFile(file);
            coverFile = file;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles between the live city label and the default label; this only flips
            // locationEnabled and does not start or stop the location client.
            case R.id.fl_vlive_location:
                if (locationEnabled) {
                    locationText.setVisibility(View.GONE);
                    defaultLocationText.setVisibility(View.VISIBLE);
                    locationEnabled = false;
                    ToastUtils.showLong("位置已关闭");
                } else {
                    locationText.setVisibility(View.VISIBLE);
                    defaultLocationText.setVisibility(View.GONE);
                    locationEnabled = true;
                    ToastUtils.showLong("显示当前位置");
                }
                break;
            case R.id.fl_createvideo_qq:
            case R.id.fl_createvideo_qzone:
            case R.id.fl_createvideo_wechart:
            case R.id.fl_createvideo_moments:
                onShareChannelSelected(v);
                break;
            case R.id.sdv_createvideo_addpic:
                chooseCoverImage();
                break;
            // Checks run in order: cover, then start time present, then start time in the future,
            // then a non-empty title inside buildLiveParams. The button is disabled before the
            // upload, and the upload and create callbacks turn it back on.
            case R.id.btn_createvideo_submit:
                if (coverFile == null) {
                    ToastUtils.showLong("请上传直播封面");
                } else {
                    try {
                        if (openTime == null) {
                            ToastUtils.showShort("请输入开播时间");
                            return;
                        }
                        if (openTime.getTime() < System.currentTimeMillis()) {
                            ToastUtils.showShort("开播时间不能小于当前时间");
                            return;
                        }
                        // The local copy shadows the field, so the upload callback writes the
                        // image URL into this copy and not into the shared holder.
                        LiveRoomText liveParams = buildLiveParams(this.liveParams);
                        v.setClickable(false);
                        uploadCoverAndCreate(coverFile, liveParams);
                    } catch (TextException e) {
                        ToastUtils.showLong(e.getMessage());
                    }
                }
                break;
            case R.id.fl_createvideo_switchcamera:
                changeCamera();
                // The switch control is marked selected when the camera ends up back-facing.
                v.setSelected(cameraView.getFacing() == CameraView.FACING_BACK);
                break;
            case R.id.iv_livevideo_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // beforeCreate must run before super.onCreate.
        beforeCreate();
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_live_video_creater);
        cameraView = findViewById(R.id.cv_create_video);
        findViewById(R.id.fl_vlive_location).setOnClickListener(this);
        coverImage = findViewById(R.id.sdv_createvideo_addpic);
        coverImage.setOnClickListener(this);
        findViewById(R.id.fl_createvideo_switchcamera).setOnClickListener(this);
        findViewById(R.id.fl_createvideo_moments).setOnClickListener(this);
        findViewById(R.id.fl_createvideo_wechart).setOnClickListener(this);
        findViewById(R.id.fl_createvideo_qq).setOnClickListener(this);
        findViewById(R.id.fl_createvideo_qzone).setOnClickListener(this);
        findViewById(R.id.iv_livevideo_close).setOnClickListener(this);
        locationText = findViewById(R.id.tv_createvideo_location);
        defaultLocationText = findViewById(R.id.tv_createvideo_location_default);
        titleInput = findViewById(R.id.et_live_video_title);
        detailInput = findViewById(R.id.et_detail_input);
        textCountView = findViewById(R.id.tv_txt_num);
        openTimeText = findViewById(R.id.tv_open_time);
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTitleStyle();
                titleLength = s.length();
            }
        });
        detailInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        detailInput.setSingleLine(false);
        detailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text longer than 40 characters is cut back, for example a 45-character paste
                // becomes its first 40. Calling setText fires this method again with 40
                // characters, and that second pass updates the counter to "40/40".
                if (s.length() > 40) {
                    String str = s.toString().substring(0, 40);
                    detailInput.setText(str);
                    detailInput.setSelection(str.length());
                }
                if (s.length() <= 40) {
                    textCountView.setText(s.length() + "/40");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        submitButton = findViewById(R.id.btn_createvideo_submit);
        submitButton.setOnClickListener(this);

        // Location is requested only after fine-location permission is granted, and not when the
        // activity is already closed; on denial the location fields stay empty.
        PermissionManager permissionManager = PermissionManager.getInstance(CommonApplication.getApp().getApplicationContext());
        PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
        builder.addPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionManager.requestPermission(builder.build(), new PermissionCallback() {
            @Override
            public void onGranted() {
                if (!isClosed()) {
                    startLocation();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
            }
        });

        ArrayList<DVDVLivePermissionTopicList> topicList = (ArrayList<DVDVLivePermissionTopicList>) getIntent().getSerializableExtra(TOPICLIST);
        // The topic grid has 8 slots, four rows of two, so it is shown only when at least 8 topics
        // arrive.
        if (topicList != null && topicList.size() > 7) {
            showTopicList(topicList);
        }

        //@ 隐藏键盘
        findViewById(R.id.v_permissoning_gradient).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
                return false;
            }
        });

        // The default start time is two hours ahead (7,200,000 ms). The label helper takes
        // seconds, so the value is divided by 1000.
        long timeStamp = System.currentTimeMillis() + 2 * 60 * 60 * 1000;
        openTime = new Date(timeStamp);
        openTimeText.setText(TimeUtils.formatFullDateTime(timeStamp / 1000));
        findViewById(R.id.ll_open_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(openTimeText);
            }
        });

        findViewById(R.id.ll_sp_fz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCamera();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a topic chosen and the title empty, it takes two deletes to clear the topic. The
        // first resets titleLength from 0 to -1, and the next one, seeing -1, removes the topic
        // and restores the large hint style.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (titleInput.getText().toString().length() == 0) {
                if (titleLength < 0) {
                    if (selectedTopic != null && topicTextView != null) {
                        selectedTopic = null;
                        topicTextView.setText("");
                        updateTitleStyle();
                    }
                } else {
                    titleLength = -1;
                }
            } else {
                //光标在开头时删除已选话题
                if (titleInput.getSelectionEnd() == 0 && titleInput.getSelectionStart() == 0) {
                    if (selectedTopic != null && topicTextView != null) {
                        selectedTopic = null;
                        topicTextView.setText("");
                        updateTitleStyle();
                    }
                }
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.stop();
        // Any pending navigation message is dropped while paused, so the room is not opened from
        // the background.
        handler.removeMessages(200);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        String country = bdLocation.getCountry();
        String province = bdLocation.getProvince();
        String city = bdLocation.getCity();
        String district = bdLocation.getDistrict();
        // A fix is used only when country, province, city and district are all non-empty, and the
        // country is then replaced by a fixed string. Any gap clears all four fields, but
        // applyLocation still switches location on.
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            applyLocation("中国", province, city, district);
        } else {
            applyLocation("", "", "", "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.start();
        handler.removeMessages(200);
        // If the room was already created, for example because the create call returned while the
        // activity was paused, resuming opens it and finishes this screen.
        if (createdLiveData != null) {
            onLiveCreated(createdLiveData);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The location client is released only when isClosed() reports true; otherwise it stays
        // registered across a stop.
        if (isClosed()) {
            if (locationClient != null) {
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
            }
        }
    }

    /**
     * Message 200 reopens the created room when one exists; pause and resume both remove it from
     * the queue.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    if (createdLiveData != null) {
                        onLiveCreated(createdLiveData);
                    }
                    break;
            }
        }
    };

    /**
     * 创建新的直播间 并且跳转到直播间进行直接开始直播
     */
    private void createLive(LiveRoomText liveParams) {
        // Fields are read from the LiveRoomText slots buildLiveParams filled: tag becomes intro,
        // time becomes area, topic becomes country, name becomes the image URL, cover becomes
        // province, avatar becomes title and remark becomes topic id. The start time is sent as
        // epoch seconds in string form.
        DVDVLiveCreateSend dvdvLiveCreateSend = new DVDVLiveCreateSend("/vLive/createV2");
        dvdvLiveCreateSend.setIntro(liveParams.getTag());
        dvdvLiveCreateSend.setArea(liveParams.getTime());
        dvdvLiveCreateSend.setCity(liveParams.getCity());
        dvdvLiveCreateSend.setCountry(liveParams.getTopic());
        dvdvLiveCreateSend.setImage(liveParams.getName());
        dvdvLiveCreateSend.setProvince(liveParams.getCover());
        dvdvLiveCreateSend.setTitle(liveParams.getAvatar());
        dvdvLiveCreateSend.setTopicId(liveParams.getRemark());
        dvdvLiveCreateSend.setExpectedStartTime("" + openTime.getTime() / 1000);
        ApiHttpManager.sendAsync(dvdvLiveCreateSend, DVDVLiveCreateReceive.class, new ApiHttpManager.ApiCallback<DVDVLiveCreateReceive>() {
            @Override
            public void onFailure(ApiResponse response) {
                // A failure shows a server message only when the response has data, and in every
                // case the submit button is enabled again.
                if (response.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
                submitButton.setClickable(true);
            }

            @Override
            public void onSuccess(DVDVLiveCreateReceive result) {
                // Code 0 keeps the room data for onResume and navigates right away. Any other code
                // shows the message in the data, when present, and leaves the user on the form.
                if (result.getCode() == 0) {
                    createdLiveData = result.getData();
                    onLiveCreated(createdLiveData);
                } else if (result.getData() != null) {
                    if (result.getData() != null) {
                        ToastUtils.showLong(result.getData().getMsg());
                    }

                }
                submitButton.setClickable(true);
            }
        });
    }

    private void onLiveCreated(DVDVLiveCreateData data) {
        DVDLog.logInfo("createVideo...onResult..onSuccess");
        LiveRoomParams liveRoomParams = new LiveRoomParams();
        liveRoomParams.roomData = data;
        // The room opens with the front camera and through the native route, not the H5 route;
        // finish removes this screen so back does not return to the form.
        liveRoomParams.isFront = true;
        liveRoomParams.isH5Route = false;
        LiveNavigator.openByStatus(DVDZBLiveVideoCreatorActivity.this, liveRoomParams);
        finish();
    }

    private void chooseCoverImage() {
        // Single-image pick; the result comes back to onActivityResult under the same request
        // code.
        ImagePicker.pickImages(this, this, 20102, 1);
    }

    private void startLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        // Single fix in high-accuracy mode with GCJ-02 coordinates, and address lookup turned on
        // so the country, province, city and district callbacks get values.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        locationClient = new LocationClient(this);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
        locationClient.start();
    }

    private void onShareChannelSelected(View view) {
        final String shareChannel;
        switch (view.getId()) {
            // IDs that do not match a share control fall back to the default channel name.
            default:
                shareChannel = "大V店";
                break;
            case R.id.fl_createvideo_wechart:
                shareChannel = "微信";
                break;
            case R.id.fl_createvideo_qq:
                shareChannel = "QQ";
                break;
            case R.id.fl_createvideo_qzone:
                shareChannel = "QQ空间";
                break;
            case R.id.fl_createvideo_moments:
                shareChannel = "朋友圈";
                break;
        }

        // The tapped view is selected before the old one is cleared, so tapping the same view
        // again still leaves it selected and reports it as chosen.
        view.setSelected(true);
        if (selectedShareView != null) {
            selectedShareView.setSelected(false);
        }

        if (view.isSelected()) {
            // The toast names the current submit button text and the chosen channel; only the last
            // tapped view is kept in selectedShareView.
            ToastUtils.showLong(String.format("点击%s后,会跳转至%s分享", submitButton.getText(), shareChannel));
            selectedShareView = view;
        } else {
            ToastUtils.showLong("分享已关闭");
            selectedShareView = null;
        }
    }

    /**
     * Builds a fresh object instead of changing the shared holder, copying the image name and,
     * only while location is on, the four location slots. Throws TextException with a toast
     * message when the title is empty, so the caller never disables the button for an invalid
     * form.
     */
    private LiveRoomText buildLiveParams(LiveRoomText liveParams) throws TextException {

        LiveRoomText roomText = new LiveRoomText();
        if (selectedTopic != null) {
            roomText.setRemark(selectedTopic.getTopicId());
        }
        roomText.setAvatar(titleInput.getText().toString());// 标题
        roomText.setName(liveParams.getName());
        if (TextUtils.isEmpty(roomText.getAvatar())) {
            throw new TextException("请填写标题");
        }
        roomText.setTag(detailInput.getText().toString());// 详情
        if (locationEnabled) {
            roomText.setTopic(liveParams.getTopic());
            roomText.setCover(liveParams.getCover());
            roomText.setCity(liveParams.getCity());
            roomText.setTime(liveParams.getTime());
        }
        return roomText;
    }

    private void applyLocation(String country, String province, String city, String area) {
        // Any fix, even an empty one, switches location display on, so location must be turned off
        // again by the user after each callback.
        if (!locationEnabled) {
            locationEnabled = true;
        }
        DVDLog.logInfo("setLocation");
        DVDLog.logFormattedDefault("country:%s|provice:%s|city:%s|area:%s", country, province, city, area);
        liveParams.setTopic(country);
        liveParams.setCover(province);
        liveParams.setCity(city);
        liveParams.setTime(area);
        locationText.setText(city);
    }

    private TextView openTimeText;
    private Date openTime;

    private void showTimePicker(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The picked date replaces openTime with no check here; the future-time rule is enforced
        // only on submit.
        TimePickerPopup timePickerPopup = new TimePickerPopup(this, new TimePickerPopup.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(Date date, boolean isDonePressed) {
                openTime = date;
                textView.setText(getTime(date));
            }
        });
        timePickerPopup.showAtLocation(textView, Gravity.BOTTOM, 0, 0);
    }

    //跳转截图返回页面
    private void openCoverClip(String cover) {
        Intent clip = new Intent(this, DVDZBClipCoverActivity.class);
        clip.putExtra("cover", cover);
        startActivityForResult(clip, 20103);
    }

    /**
     * 上传封面图片后创建直播
     */
    private void uploadCoverAndCreate(final File cover, final LiveRoomText liveParams) {
        // A cancelable loading dialog follows the upload; the callback closes it when loading ends
        // and re-enables submit only when the user cancelled.
        final LoadingDialog dialog = LoadingDialog.createCancelable(this);
        StartCallback<ImageUploadData> callback = new StartCallback<ImageUploadData>() {
            @Override
            public void onLoading(boolean canceled) {
                dialog.cancel();
                if (canceled) {
                    submitButton.setClickable(true);
                }
            }

            @Override
            public void onResult(ImageUploadData data) {
                String url = data.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // The uploaded URL goes into the built copy's name slot, which createLive
                    // sends as the image; an empty URL just re-enables submit.
                    liveParams.setName(url);
                    createLive(liveParams);
                } else {
                    submitButton.setClickable(true);
                }
            }

            @Override
            public void onStart() {
                // Clears the image name on the shared holder at upload start, so an earlier
                // upload's URL is not carried into later builds.
                DVDZBLiveVideoCreatorActivity.this.liveParams.setName(null);
            }
        };
        dialog.show(LiveApi.getInstance().uploadImage(cover.getPath(), 5, callback));
    }

    private String getTime(Date date) {
        // Always formats in GMT+08 regardless of device zone, so an instant of 00:30 UTC is shown
        // as "08:30" on that date.
        SimpleDateFormat OUTPUT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        OUTPUT_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return OUTPUT_FORMAT.format(date);
    }

    private void updateTitleStyle() {
        // An empty title with no topic shows the hint at 18sp; any title text or chosen topic
        // switches to 14sp with no hint.
        if (titleInput.getText().toString().length() == 0
                && selectedTopic == null) {
            titleInput.setTextSize(18f);
            titleInput.setHint(R.string.vlive_create_title_hint);
        } else {
            titleInput.setTextSize(14f);
            titleInput.setHint("");
        }
    }

    protected void showTopicList(ArrayList<DVDVLivePermissionTopicList> list) {
        findViewById(R.id.v_vlive_create_topic).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_vlive_create_topic).setVisibility(View.VISIBLE);
        topicTextView = findViewById(R.id.tv_vlive_create_topic_select);
        Resources resources = getResources();
        String packageName = getPackageName();
        int t = 0;
        // Each slot keeps its topic in the view tag; a tap selects that topic, shows its title
        // before the input and asks for the soft keyboard on the title field.
        View.OnClickListener topicClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTopic = (DVDVLivePermissionTopicList) v.getTag();
                topicTextView.setText(selectedTopic.getTitle());
                updateTitleStyle();
                inputMethodManager.showSoftInput(titleInput, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        // Slots are found by building resource names with row index i and column index j, filled
        // row by row, and the loop stops as soon as the topics run out; with 10 topics, only the
        // first 8 are shown.
        outer:
        for (int i = 0; i < 4; i++) {
            int layoutId = resources.getIdentifier("layout_vlive_create_topic_item" + i, "id", packageName);
            View layout = findViewById(layoutId);
            for (int j = 0; j < 2; j++) {
                int itemId = resources.getIdentifier("tv_vlive_create_topic_item" + j, "id", packageName);
                TextView itemText = layout.findViewById(itemId);
                DVDVLivePermissionTopicList topic = list.get(t);
                itemText.setText(topic.getTitle());
                itemText.setTag(topic);
                itemText.setOnClickListener(topicClickListener);
                t++;
                if (t >= list.size()) {
                    break outer;
                }
            }
        }
    }

}
