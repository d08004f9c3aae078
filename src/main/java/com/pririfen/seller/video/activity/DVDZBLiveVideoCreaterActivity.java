/*
 * Lets a seller set up a live broadcast. It shows a camera preview through a Tencent push client,
 * takes a cover image from the photo picker and a crop screen, reads the device location, and lets
 * one share target be chosen. On submit it uploads the cover, builds the create parameters and
 * asks the server to create the room. It then starts the chosen share and finally opens the live
 * screen and finishes. The handler, the onCreating flag, vLiveRoomInfoData and mCreatePara are
 * shared between the lifecycle methods and the network callbacks, which lets room entry still
 * happen after a share app has taken focus.
 */
package com.pririfen.seller.video.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pririfen.seller.util.templibrary.Common.Utils.FrescoUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.mvp.UtilityMVP.Publish.ImagesGetter;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.CommonUtil;
import com.pririfen.seller.util.PermissionsUtils;
import com.pririfen.seller.util.ToastCommom;
import com.pririfen.seller.video.component.DVDZBBindLoadingCom;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.ImageUploadData;
import com.pririfen.seller.video.model.bean.VLiveRoomInfoData;
import com.pririfen.seller.video.model.exception.MisfitArgumentException;
import com.pririfen.seller.video.model.exception.ShowLogException;
import com.pririfen.seller.video.model.parameter.VLiveCreatePara;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import pririfen.share.DVDZBShareFactory;
import pririfen.share.DVDZBShareable;

import java.io.File;
import java.util.ArrayList;

/**
 * 生成直播
 *
 */
public class DVDZBLiveVideoCreaterActivity extends BaseActivity implements View.OnClickListener, BDLocationListener
        , IActivityLauncher, ITXLivePushListener {

    private static final String LOG_TAG = "DVDZBCREATORActivity";
    /**
     * Request code for the combined camera and location request made in onCreate and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION_CAMERA_LOCATION = 112;


    /**
     * Row holding the location text; its children are made visible on the first location result,
     * and tapping it toggles whether location is shown.
     */
    private View fl_livevideo_loactiaon;
    private LocationClient locationClient;
    /**
     * The chosen share target view, or null when sharing has been turned off; toShare reads its id
     * to pick the platform.
     */
    @Nullable
    private View oldSelectShare;
    /**
     * True when location is shown and sent. The first location result sets it, tapping the row
     * flips it, and produceParams copies the location fields only while it is true.
     */
    boolean showLocation;
    FrescoUtil frescoUtil;
    private SimpleDraweeView sdv_createvideo_addpic;
    /**
     * Local path of the cropped cover. It stays empty until the crop screen returns an existing
     * file, and submit refuses to start while it is empty.
     */
    private String path;
    private TextView btn_createvideo_submit;
    private TextView tv_createvideo_location;
    @Nullable
    private TXCloudVideoView videoView;

    private TextView titleView;

    /**
     * Handler message codes: one starts the camera preview after resume, the other enters the room
     * after creation and sharing.
     */
    private final int WHAT_OPEN_CAMERA = 100;
    private final int WHAT_ENTER_ROOM = 200;
    /**
     * Room returned by the create request; once it is set, both onResume and the delayed message
     * go straight to the live screen.
     */
    VLiveRoomInfoData vLiveRoomInfoData;
    /**
     * Guards submit against repeated taps. It is true from submit until the upload or the create
     * request fails or finishes.
     */
    boolean onCreating;
    @NonNull
    VLiveCreatePara mCreatePara = new VLiveCreatePara();
    @Nullable
    private TXLivePusher mPublisher;
    private final PermissionsUtils permissionsUtils = new PermissionsUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparentStatus();
        super.onCreate(savedInstanceState);

        frescoUtil = new FrescoUtil(this, 60, 60);

        setContentView(R.layout.activity_live_video_creater);

        fl_livevideo_loactiaon = findViewById(R.id.fl_livevideo_loactiaon);
        fl_livevideo_loactiaon.setOnClickListener(this);
        sdv_createvideo_addpic = (SimpleDraweeView) findViewById(R.id.sdv_createvideo_addpic);
        sdv_createvideo_addpic.setOnClickListener(this);
        findViewById(R.id.fl_createvideo_switchcamera).setOnClickListener(this);
        findViewById(R.id.fl_createvideo_wechart).setOnClickListener(this);
        findViewById(R.id.fl_createvideo_qq).setOnClickListener(this);
        findViewById(R.id.fl_createvideo_qzone).setOnClickListener(this);
        findViewById(R.id.iv_livevideo_close).setOnClickListener(this);
        View moments = findViewById(R.id.fl_createvideo_moments);
        moments.setOnClickListener(this);
        //默认选中朋友圈
        moments.setSelected(true);
        // Moments starts selected, so a share is attempted after creation unless the user taps it
        // again to turn sharing off.
        oldSelectShare = moments;


        tv_createvideo_location = (TextView) findViewById(R.id.tv_createvideo_location);
        titleView = (TextView) findViewById(R.id.et_live_video_title);
        btn_createvideo_submit = (TextView) findViewById(R.id.btn_createvideo_submit);
        btn_createvideo_submit.setOnClickListener(this);
        initLocation();
        videoView = (TXCloudVideoView) findViewById(R.id.tvv_livevideo);

        //腾讯云视频
        videoView.setRenderMode(0);
        //创建推流实例
        mPublisher = new TXLivePusher(getApplicationContext());
        mPublisher.setPushListener(this);
        mPublisher.setBeautyFilter(9, 6);//设置美颜和美白

        //初始化配置信息
        TXLivePushConfig config = new TXLivePushConfig();
        config.setFrontCamera(true);//默认为前置
        mPublisher.setConfig(config);

        // If either permission is missing, a rationale dialog is shown first when the system says
        // a camera rationale is due, and then both permissions are requested together.
        if (!permissionsUtils.checkPermissionCamera(this) || !permissionsUtils.checkLocationPermission(this)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                permissionsUtils.showMessageOKCancel(getString(R.string.camera_permission_tip), this);
            }
            permissionsUtils.requestCameraAndLocationPermission(this, REQUEST_CODE_PERMISSION_CAMERA_LOCATION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops any pending room entry so it cannot run twice. With a room already created, the
        // live screen opens at once; otherwise the preview starts 300 ms later through the
        // handler, which onPause cancels.
        handler.removeMessages(WHAT_ENTER_ROOM);
        if (vLiveRoomInfoData != null) {
            enterRoom(vLiveRoomInfoData);
        } else {
            handler.sendEmptyMessageDelayed(WHAT_OPEN_CAMERA, 300);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA_LOCATION) {
            // A denied first result shows the camera-forbidden message and finishes the screen
            // when its button is tapped; a denied second result only shows the location message,
            // and the screen stays open.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                permissionsUtils.showMessageOKCancel(getString(R.string.camera_permission_forbidden_tip), this);
                permissionsUtils.setPermissionMsgListener(new PermissionsUtils.PermissionMsgListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
            }
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_DENIED) {
                permissionsUtils.showMessageOKCancel(getString(R.string.location_permission_forbidden_tip), this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels pending preview and room entry while paused. A room entry cancelled here is
        // redone by onResume, because vLiveRoomInfoData is still set.
        handler.removeMessages(WHAT_OPEN_CAMERA);
        handler.removeMessages(WHAT_ENTER_ROOM);

        if (mPublisher != null) {
            mPublisher.stopCameraPreview(false);
        }
    }

    @NonNull
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case WHAT_OPEN_CAMERA:
                    if (mPublisher != null) {
                        mPublisher.startCameraPreview(videoView);
                    }
                    break;
                case WHAT_ENTER_ROOM:
                    if (vLiveRoomInfoData != null) {
                        enterRoom(vLiveRoomInfoData);
                    }
                    break;
            }
        }
    };
    /**
     * Tracks the camera facing. It starts true to match setFrontCamera(true) and is handed to the
     * live screen so the same camera is used there.
     */
    boolean isFront = true;

    /**
     * Opens the live screen with the room and the camera facing, then finishes so that going back
     * does not return to setup.
     */
    private void enterRoom(@NonNull VLiveRoomInfoData data) {
        BLog.log("createVideo...onResult..onSuccess");
        DVDZBActivityLauncher.forVLiving(this, data, isFront);
        finish();
    }


    /**
     * 切换摄像头
     */
    public void changeCamera() {
        //1.改变状态
        this.isFront = !isFront;
        // The flag is flipped together with the pusher's camera so that enterRoom reports the
        // camera actually in use.
        mPublisher.switchCamera();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，默认gcj02，设置返回的定位结果坐标系
        option.setCoorType("gcj02");
        option.setScanSpan(0);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        locationClient = new LocationClient(this);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
        locationClient.start();
    }

    @Override
    public void onReceiveLocation(@NonNull BDLocation location) {
        String country = location.getCountry();
        String province = location.getProvince();
        String city = location.getCity();
        String area = location.getDistrict();

        if (TextUtils.isEmpty(country) || TextUtils.isEmpty(province)
                || TextUtils.isEmpty(city) || TextUtils.isEmpty(area)) {
            setLocation("", "", "", "");
        } else {
            setLocation("中国", province, city, area);
        }

    }

    /**
     * Called on every location result. The first call reveals the row and sets showLocation; later
     * calls only overwrite the four fields in mCreatePara and show the city.
     */
    private void setLocation(String country, String province, String city, String area) {
        if (!showLocation) {
            showLocation = true;
            ViewUtil.setChildsVisibility(fl_livevideo_loactiaon, View.VISIBLE);
        }

        BLog.log("setLocation");
        BLog.logd("country:%s|provice:%s|city:%s|area:%s", country, province, city, area);
        mCreatePara.setCountry(country);
        mCreatePara.setProvince(province);
        mCreatePara.setCity(city);
        mCreatePara.setArea(area);
        tv_createvideo_location.setText(city);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            // Only the city text and showLocation change here. The stored values are kept, so
            // switching location back on sends the last fix again.
            case R.id.fl_livevideo_loactiaon:
                if (showLocation) {
                    tv_createvideo_location.setVisibility(View.GONE);
                    showLocation = false;
                    ToastCommom.createToastConfig().ToastShow(this, "位置已关闭");
                } else {
                    tv_createvideo_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    ToastCommom.createToastConfig().ToastShow(this, "显示当前位置");
                }
                break;
            case R.id.iv_livevideo_close:
                finish();
                break;
            case R.id.sdv_createvideo_addpic:
                getImage();
                break;
            case R.id.fl_createvideo_switchcamera:
                changeCamera();
                break;
            case R.id.fl_createvideo_wechart:
            case R.id.fl_createvideo_moments:
            case R.id.fl_createvideo_qq:
            case R.id.fl_createvideo_qzone:
                onShareViewClick(view);
                break;
            case R.id.btn_createvideo_submit:
                // The cover is required before any request is made; the title is checked later, in
                // produceParams, after the upload.
                if (TextUtils.isEmpty(path)) {
                    ToastCommom.createToastConfig().ToastShow(this, "请上传直播封面");
                    return;
                }

                // Set here and cleared by the upload or create callbacks, so a second tap during a
                // request does nothing.
                if (!onCreating) {
                    onCreating = true;
                    upLoadCover(path);
                }
                break;

        }
    }

    /**
     * 图片选取
     */
    private void getImage() {
        // Request code 20102 is matched in onActivityResult to take the picked image.
        ImagesGetter.fromPhotos(this, this, 20102, 1);
    }

    /**
     * 分享view点击处理
     */
    private void onShareViewClick(@NonNull View view) {

        // This label is only a default: onClick calls this method solely for the four share ids,
        // and each of them overwrites it.
        String platform = "大V店";
        switch (view.getId()) {
            case R.id.fl_createvideo_wechart:
                platform = "微信";
                break;
            case R.id.fl_createvideo_moments:
                platform = "朋友圈";
                break;
            case R.id.fl_createvideo_qq:
                platform = "QQ";
                break;
            case R.id.fl_createvideo_qzone:
                platform = "QQ空间";
                break;
        }
        // Selecting a new view selects it and clears the old one. Tapping the view that is already
        // selected selects it and then deselects it, so isSelected is false and sharing is turned
        // off with oldSelectShare set to null; the next tap selects it again.
        view.setSelected(true);
        if (oldSelectShare != null) {
            oldSelectShare.setSelected(false);
        }
        if (view.isSelected()) {
            ToastCommom.createToastConfig().ToastShow(getApplicationContext()
                    , String.format("点击%s后,会跳转至%s分享", btn_createvideo_submit.getText(), platform));
            oldSelectShare = view;
        } else {
            ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "分享已关闭");
            oldSelectShare = null;
        }
    }

    /**
     * 填装接口参数
     *
     * @return 填装后的参数
     */
    @NonNull
    private VLiveCreatePara produceParams(@NonNull VLiveCreatePara createPara) throws ShowLogException {
        VLiveCreatePara vLiveCreatePara = new VLiveCreatePara();

        vLiveCreatePara.setTitle(titleView.getText().toString());
        vLiveCreatePara.setImage(createPara.getImage());
        if (TextUtils.isEmpty(vLiveCreatePara.getTitle())) {
            throw new ShowLogException("请填写标题");
        }

        if (TextUtils.isEmpty(vLiveCreatePara.getImage())) {
            throw new ShowLogException("请设置背景图片");
        }

        if (TextUtils.isEmpty(vLiveCreatePara.getIntro())) {
            vLiveCreatePara.setIntro(vLiveCreatePara.getTitle());
        }

        //位置信息设置
        if (showLocation) {
            vLiveCreatePara.setCountry(createPara.getCountry());
            vLiveCreatePara.setProvince(createPara.getProvince());
            vLiveCreatePara.setCity(createPara.getCity());
            vLiveCreatePara.setArea(createPara.getArea());
        }

        return vLiveCreatePara;
    }

    /**
     * 创建直播
     */
    private void createVideo(VLiveCreatePara vLiveCreatePara) {
        // onFinish always clears onCreating, even on success. onResult stores the room, starts the
        // share and schedules room entry 300 ms later.
        DVDZBNetManager.getInstance().vLiveCreate(getApplicationContext(), vLiveCreatePara,
                new IOnResultView<VLiveRoomInfoData>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(boolean failed) {
                        onCreating = false;
                        if (failed) {
                            ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "直播创建失败");
                        }
                    }

                    @Override
                    public void onResult(@NonNull final VLiveRoomInfoData data) {
                        // Stored before sharing, so that if the share app pauses this screen and
                        // onPause cancels the delayed message, onResume still enters the room.
                        vLiveRoomInfoData = data;
                        try {
                            toShare(data, new DVDZBShareable.IOnShareListener() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(@NonNull Exception e) {
                                    BLog.log(e.getMessage());
                                }
                            });
                            // 200 is WHAT_ENTER_ROOM, so the handler enters the room after the
                            // delay.
                            handler.sendEmptyMessageDelayed(200, 300);
                        } catch (Exception e) {
                            // Any exception from toShare, including having no share target
                            // selected, skips sharing and enters the room immediately.
                            enterRoom(data);
                        }
                    }
                });
    }

    /**
     * 分享
     */
    private void toShare(@NonNull VLiveRoomInfoData data, DVDZBShareable.IOnShareListener listener) throws MisfitArgumentException {
        // Maps the selected share view's id to a type code for the share factory, and throws
        // MisfitArgumentException when sharing is off or the id is not one of the four share
        // views.
        if (oldSelectShare == null) {
            throw new MisfitArgumentException("oldSelectShare == null");
        }
        int type;
        switch (oldSelectShare.getId()) {
            case R.id.fl_createvideo_wechart:
                type = 4;
                break;
            case R.id.fl_createvideo_moments:
                type = 5;
                break;
            case R.id.fl_createvideo_qq:
                type = 1;
                break;
            case R.id.fl_createvideo_qzone:
                type = 2;
                break;
            default:
                throw new MisfitArgumentException(String.format("unknown type[%d]", -1));
        }
        DVDZBShareable shareable = DVDZBShareFactory.createShareable(this, data
                , type);
        shareable.toShare(listener);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and destroys the video view. Clearing mPublisher makes the null
        // checks in the handler and in onPause skip the pusher.
        super.onDestroy();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
            mPublisher = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result returns before any request code is checked, so a cancelled picker or crop
        // keeps the previous cover.
        if (data == null) {
            return;
        }
        if (requestCode == 20102) {
            // The picker result is accepted only with result code 100; the first non-empty path is
            // sent on to cropping.
            if (resultCode == 100) {
                ArrayList<String> images = data.getStringArrayListExtra("images");
                if (images != null && images.size() > 0) {
                    String s = images.get(0);
                    if (!TextUtils.isEmpty(s)) {
                        //做裁剪处理
                        toClipCover(s);
                    }
                }
            }
        } else if (requestCode == 20103) {
            // The crop screen returns a file name that is resolved under external storage. The
            // path is set only when that file exists, so submit stays blocked otherwise.
            String name = data.getStringExtra("bitmap");
            if (!TextUtils.isEmpty(name)) {
                File file = new File(Environment
                        .getExternalStorageDirectory(), name);
                if (!file.exists()) {
                    CommonUtil.toastError("文件丢失");
                } else {
                    sdv_createvideo_addpic.bringToFront();
                    frescoUtil.loadLocalImage(sdv_createvideo_addpic, file.getAbsolutePath());
                    path = file.getPath();
                }
            }
        }
    }

    /**
     * 裁剪封面图
     */
    private void toClipCover(String s) {
        // Passes the picked image as the "cover" extra; the cropped result comes back under
        // request code 20103.
        Intent intent = new Intent(this, DVDZBClipCoverActivity.class);
        intent.putExtra("cover", s);
        startActivityForResult(intent, 20103);
    }

    /**
     * 图片上传
     */
    private void upLoadCover(@NonNull String s) {
        // Shows a loading component bound to the upload request. onStart clears the image so a URL
        // from an earlier submit cannot be reused, and onFinish hides the loading and releases the
        // submit guard on failure. On success the same callback goes on to produceParams and
        // createVideo.
        final DVDZBBindLoadingCom mLoadingCom = DVDZBBindLoadingCom.newLoadingCom(this);

        IOnResultView<ImageUploadData> callback = new IOnResultView<ImageUploadData>() {
            @Override
            public void onStart() {
                mCreatePara.setImage(null);
            }

            @Override
            public void onFinish(boolean failed) {
                mLoadingCom.cancel();
                if (failed) {
                    onCreating = false;
                }
            }

            @Override
            public void onResult(@NonNull ImageUploadData data) {
                String imageUrl = data.getUrl();
                // An empty URL skips creation entirely: an error is shown, no create request is
                // sent, and submit is allowed again.
                if (!TextUtils.isEmpty(imageUrl)) {
                    mCreatePara.setImage(imageUrl);

                    try {
                        VLiveCreatePara vLiveCreatePara = produceParams(mCreatePara);
                        createVideo(vLiveCreatePara);
                    } catch (ShowLogException e) {
                        ToastCommom.createToastConfig().ToastShow(getApplicationContext(), e.getMessage());
                        onCreating = false;
                    }

                } else {
                    ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "封面上传失败");
                    onCreating = false;
                }
            }
        };
        mLoadingCom.show(DVDZBNetManager.getInstance().vLiveImageUpload(this, s, 5, callback));
    }

    @Override
    public void onPushEvent(int i, Bundle bundle) {
        // -1301 is the only event code handled here; it shows a camera failure message and leaves
        // the screen open.
        if (i == -1301) {
            ToastCommom.createToastConfig().ToastShow(this, "打开摄像头失败");
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }
}
