/*
 * Shows a viewer the summary of a finished live room: duration, view count, praise count and
 * follow state, taken from the room data passed in the intent. After the first render, one request
 * to /vLive/room fetches fresh numbers, which are merged into the same object and rendered again.
 * The follow button sends a request whose callback shows the loading dialog, then flips the stored
 * follow flag and button text on success. finish either broadcasts a main-tab jump, when the page
 * came from an H5 route, or sets result code 100 for the caller.
 */
package com.pririfen.seller.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateReceive;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveRoomInfoSend;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.model.LiveRoomParams;
import com.pririfen.seller.livevideo.format.TimeFormatter;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;

public class DVDZBViewerOverActivity extends Activity implements View.OnClickListener{

    /**
     * Room data from the intent extra "VLiveRoomInfoData". It may be null, and each use of it here
     * checks for null first.
     */
    private DVDVLiveCreateData liveInfo;
    private BnRoundLayout tipLayout;
    private LinearLayout watchLayout;
    private TextView followText;

    private TextView timeText;
    private TextView userListText;
    private TextView praiseText;

    private LoadingDialog loadingDialog;

    private boolean fromH5Route; //是否从H5页面跳转过来

    /**
     * Shared by every follow click. A value of 1 counts as success: if the room was followed it
     * was an unfollow, so the text goes back to "关注主播", otherwise it becomes "取消关注". The stored
     * flag is then flipped to match. Any other value only shows a failure toast chosen by the same
     * flag.
     */
    StartCallback<VLiveCommonValueData> followCallback = new StartCallback<VLiveCommonValueData>() {

        @Override
        public void onStart() {
            if (loadingDialog!=null) {
                loadingDialog.show();
            }
        }

        @Override
        public void onLoading(boolean success) {
            if (loadingDialog!=null){
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onResult(VLiveCommonValueData followInfo) {
            if (followInfo.getValue() == 1){
                if (liveInfo != null && liveInfo.isFollow()) {
                    ToastUtils.showLong("取消成功!");
                    followText.setText("关注主播");
                    liveInfo.setIsFollow(false);
                }else if (liveInfo != null && !liveInfo.isFollow()){
                    ToastUtils.showLong("关注成功!");
                    followText.setText("取消关注");
                    liveInfo.setIsFollow(true);
                }
            }else {
                if (liveInfo != null && liveInfo.isFollow()) {
                    ToastUtils.showLong("取消失败!");
                }else if (liveInfo != null && !liveInfo.isFollow()){
                    ToastUtils.showLong("关注失败!");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvdzb_follow_over_layout);
        // Portrait is requested in code only below Android O (API 26).
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent intent = getIntent();
        // Both extras are read before any view work; a missing room extra leaves liveInfo null.
        liveInfo = (DVDVLiveCreateData) intent.getSerializableExtra("VLiveRoomInfoData");
        fromH5Route = intent.getBooleanExtra("isH5Route",false);

        setTransparentStatusBar();
        loadingDialog = new LoadingDialog(this);
        // initViews must run before updateViews, which writes to the views it finds. The first
        // render uses intent data only, before the network reply arrives.
        initViews();
        updateViews();
        refreshRoomInfo();
        LocalSettings.getInstance().setCloseActivity(true);
    }

    private void refreshRoomInfo(){
        if(null==liveInfo){
            return;
        }
        requestRoomInfo(String.valueOf(liveInfo.getLiveId()));
    }

    private void requestRoomInfo(String liveId){
        DVDVLiveRoomInfoSend roomInfoSend = new DVDVLiveRoomInfoSend("/vLive/room");
        // The id goes through a string and back to an int for the request.
        roomInfoSend.setLiveId(Integer.parseInt(liveId));
        ApiHttpManager.sendAsync(roomInfoSend, DVDVLiveCreateReceive.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                DVDVLiveCreateReceive roomInfoReceive = (DVDVLiveCreateReceive) response;
                if (roomInfoReceive.getCode() == 0) {
                    if(roomInfoReceive.getData() == null){
                        ToastUtils.showLong("获取直播间信息失败！");
                    }else {
                        DVDVLiveCreateData roomInfo =  roomInfoReceive.getData();
                        if(liveInfo != null ){
                            // Server values replace local ones only when larger, so the numbers
                            // shown never go down. Start and end times are taken as a pair: with a
                            // local span of 100 and a server span of 150, both server times are
                            // used; with a server span of 80 the local pair stays.
                            if(roomInfo.getPv()>liveInfo.getPv()){
                                liveInfo.setPv(roomInfo.getPv());
                            }
                            if(roomInfo.getPraiseNum()>liveInfo.getPraiseNum()){
                                liveInfo.setPraiseNum(roomInfo.getPraiseNum());
                            }
                            long reversedDuration = liveInfo.getEndTime() - liveInfo.getStartTime();
                            if((roomInfo.getEndTime() - roomInfo.getStartTime()) > reversedDuration ){
                                liveInfo.setEndTime(roomInfo.getEndTime());
                                liveInfo.setStartTime(roomInfo.getStartTime());
                            }
                            if(roomInfo.getDuration() > liveInfo.getDuration()){
                                liveInfo.setDuration(roomInfo.getDuration());
                            }
                        }
                        // Re-renders with the merged values; nothing is redrawn when the code is
                        // non-zero or the data is missing.
                        updateViews();
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                if (null != response.getData()) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
            }
        });
    }

    private void initViews(){
        timeText = findViewById(R.id.dvdzb_viewer_over_time);
        userListText = findViewById(R.id.dvdzb_viewer_over_userlist);
        praiseText = findViewById(R.id.dvdzb_viewer_over_praise);

        BnRoundLayout followLayout = findViewById(R.id.dvdzb_viewer_over_follow);
        followLayout.setOnClickListener(this);
        BnRoundLayout trueLayout = findViewById(R.id.dvdzb_viewer_over_true);
        trueLayout.setOnClickListener(this);
        tipLayout = findViewById(R.id.dvdzb_viewer_overed_tip);
        tipLayout.setOnClickListener(this);
        watchLayout = findViewById(R.id.dvdzb_viewer_overed_watch);
        watchLayout.setOnClickListener(this);
        followText = findViewById(R.id.dvdzb_viewer_over_follow_text);
    }

    private void updateViews(){
        // Both layouts are hidden first, so with no room data neither shows and the text fields
        // keep their layout defaults.
        watchLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
        if(null==liveInfo){
            return;
        }
        // Status 2 shows the watch layout, which is also the only status onClick will open the
        // player for; any other status shows the tip layout.
        if(liveInfo.getStatus() == 2){
            watchLayout.setVisibility(View.VISIBLE);
        }else {
            tipLayout.setVisibility(View.VISIBLE);
        }
        if (liveInfo.isFollow()){
            followText.setText("已关注");
        }else{
            followText.setText("关注主播");
        }
        String timeShow;
        // Status 3 derives the time from end minus start, cast to int; other statuses use the
        // stored duration.
        if (liveInfo.getStatus() == 3){
            timeShow = TimeFormatter.formatDuration((int) (liveInfo.getEndTime() - liveInfo.getStartTime()));
        }else {
            timeShow = TimeFormatter.formatDuration(liveInfo.getDuration());
        }
        timeText.setText(timeShow);
        userListText.setText(StatusBarUtil.formatCount(liveInfo.getPv()));
        praiseText.setText(StatusBarUtil.formatCount(liveInfo.getPraiseNum()));
    }

    @Override
    public void finish() {
        // Every path through finish, including the back key, runs this. From an H5 route, a
        // broadcast asks the main screen to switch to tab index 1. Otherwise result code 100 is
        // set, which must happen before super.finish to reach the caller.
        if (fromH5Route){
            Intent intent = new Intent();
            intent.addCategory("main.pririfen.seller");
            intent.setAction("com.pririfen.seller.intent.MAIN_TAB_JUMP");
            intent.putExtra("com.pririfen.seller.JUMP_MAIN_TAB_INDEX", 1);
            sendBroadcast(intent);
        }else {
            Intent resultIntent = new Intent();
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.setResult(100, resultIntent);
        }
        super.finish();
    }

    protected void setTransparentStatusBar() {
        // The translucent flags are added only on KitKat and later; earlier versions keep the
        // default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //Activity 全屏显示，但状态栏不会被隐藏覆盖，状态栏依然可见，Activity顶端布局部分会被状态栏遮住。
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dvdzb_viewer_over_true:
                this.finish();
                break;
            case R.id.dvdzb_viewer_over_follow:
                if(liveInfo != null){
                    // The current follow flag is passed as it is. The callback reads the same flag
                    // to tell whether a success was a follow or an unfollow.
                    if (liveInfo.isFollow()){
                        LiveApi.getInstance().followUser(liveInfo.getUserId(), true, followCallback);
                    }else {
                        LiveApi.getInstance().followUser(liveInfo.getUserId(), false, followCallback);
                    }
                }
                break;
            case R.id.dvdzb_viewer_overed_watch:
                if(liveInfo != null){
                    if(liveInfo.getStatus() == 2){
                        // Builds the player parameters from the same room data shown on this page.
                        LiveRoomParams.Builder roomParamsBuilder = new LiveRoomParams.Builder();
                        roomParamsBuilder.setRoomData(liveInfo);
                        LiveNavigator.openReviewPlayer(this, roomParamsBuilder.build());
                    }
                }
                break;
        }
    }
}
