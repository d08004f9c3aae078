/*
 * Shows the screen at the end of a replay for a live room: its follow state, duration, view count
 * and praise count. The room comes from the intent and is refreshed from the server once the
 * screen opens. onCreate binds the intent copy first, then reloadRoomInfo fetches the room by its
 * live id and bindRoomInfo redraws from the new liveInfo. The follow button sends a follow or
 * unfollow request through LiveApi, and followCallback flips liveInfo's follow flag on success.
 * finish() is the single exit point: the returnToLive flag set in onClick decides whether the room
 * is reopened in the review player and which result code is returned.
 */
package com.pririfen.seller.video.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.constants.RequestCodes;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateReceive;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveRoomInfoSend;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.livevideo.format.TimeFormatter;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.model.LiveRoomParams;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;

/**
 * 回看Stop页面
 */
public class DVDZBReviewViewerStopActivity extends Activity implements View.OnClickListener {
    private RelativeLayout bonusLayout;
    private TextView userListText;
    private TextView praiseText;

    private TextView followText;

    private TextView durationText;
    /**
     * Room data shared by every method here: it starts as the intent extra, is replaced by the
     * server copy in loadRoomInfo, has its follow flag flipped by followCallback, and is handed to
     * the review player in finish().
     */
    private DVDVLiveCreateData liveInfo;

    private LoadingDialog loadingDialog;
    /**
     * Set only by the look and back buttons just before they call finish(); any other call to
     * finish() sees the default false.
     */
    private boolean returnToLive;

    //请求关注
    StartCallback<VLiveCommonValueData> followCallback = new StartCallback<VLiveCommonValueData>() {
        // Shows the loading dialog while the follow request runs; onLoading hides it again before
        // the result is handled.
        @Override
        public void onStart() {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        public void onLoading(boolean toCache) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onResult(VLiveCommonValueData livePoisedInfo) {
            // A value of 1 means the request succeeded, and the branch is chosen by the follow
            // state held before the request; with isFollow true and value 1 the screen toasts the
            // cancel success, relabels to 关注主播 and stores isFollow false.
            if (1 == livePoisedInfo.getValue()) {
                if (liveInfo != null && liveInfo.isFollow()) {
                    ToastUtils.showLong("取消成功!");
                    followText.setText("关注主播");
                    liveInfo.setIsFollow(false);
                } else if (liveInfo != null && !liveInfo.isFollow()) {
                    ToastUtils.showLong("关注成功!");
                    followText.setText("取消关注");
                    liveInfo.setIsFollow(true);
                }
            } else {
                if (liveInfo != null && liveInfo.isFollow()) {
                    ToastUtils.showLong("取消失败!");
                } else if (liveInfo != null && !liveInfo.isFollow()) {
                    ToastUtils.showLong("关注失败!");
                }
            }
        }
    };

    /**
     * 关注、取消关注
     */
    private void toggleFollow() {
        if (this.liveInfo == null) {
            ToastUtils.showLong("操作失败");
            return;
        }
        // The second argument to followUser is the current follow state, true asking to unfollow,
        // so each request asks for the opposite of what liveInfo holds now.
        if (this.liveInfo.isFollow()) {
            // 取消关注
            LiveApi.getInstance().followUser(this.liveInfo.getUserId(), true, followCallback);
        } else {
            // 关注
            LiveApi.getInstance().followUser(this.liveInfo.getUserId(), false, followCallback);
        }
    }

    /**
     * 加载直播间信息
     */
    private void loadRoomInfo(String liveId) {
        DVDVLiveRoomInfoSend request = new DVDVLiveRoomInfoSend("/vLive/room");
        // The id must be numeric text or Integer.parseInt throws; reloadRoomInfo builds it with
        // String.valueOf from liveInfo.getLiveId().
        request.setLiveId(Integer.parseInt(liveId));
        ApiHttpManager.sendAsync(request, DVDVLiveCreateReceive.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                DVDVLiveCreateReceive vLiveCreateReceive = (DVDVLiveCreateReceive) response;
                // The data check runs before the code check, so an empty body shows the generic
                // failure toast whatever code came back.
                if (vLiveCreateReceive.getData() == null) {
                    ToastUtils.showLong("获取直播间信息失败！");
                    return;
                }
                // Only a zero code replaces liveInfo and rebinds; otherwise the old data stays on
                // screen and a server message is shown when one is present.
                if (response.getCode() == 0) {
                    liveInfo = (DVDVLiveCreateData) vLiveCreateReceive.getData();
                    bindRoomInfo();
                } else {
                    if (response.getData() != null) {
                        ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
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

    /**
     * Does nothing when no room arrived in the intent, so the screen then keeps its layout
     * defaults.
     */
    private void reloadRoomInfo() {
        if (this.liveInfo == null) {
            return;
        }
        loadRoomInfo(String.valueOf(liveInfo.getLiveId()));
    }


    /**
     * 初始化布局
     */
    private void initView() {
        bonusLayout = this.findViewById(R.id.dvdzb_review_stop_bonus);
        bonusLayout.setOnClickListener(this);

        LinearLayout followLayout = this.findViewById(R.id.dvdzb_review_liver_follow);
        followLayout.setOnClickListener(this);

        BnRoundLayout lookButton = this.findViewById(R.id.dvdzb_viewer_liver_look);
        lookButton.setOnClickListener(this);

        BnRoundLayout backButton = this.findViewById(R.id.dvdzb_viewer_liver_back);
        backButton.setOnClickListener(this);

        userListText = ((TextView) this.findViewById(R.id.dvdzb_riview_liver_userlist));
        praiseText = ((TextView) this.findViewById(R.id.dvdzb_review_liver_praise));
        followText = ((TextView) this.findViewById(R.id.dvdzb_review_follow));
        durationText = this.findViewById(R.id.dvdzb_riview_viewer_time);

        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Fills the labels from liveInfo; it runs once with the intent copy in onCreate and again
     * after each successful reload.
     */
    private void bindRoomInfo() {
        if (this.liveInfo == null) {
            return;
        }
        if (this.liveInfo.isFollow()) {
            followText.setText("已关注");
        } else {
            followText.setText("关注主播");
        }
        String timeDesc = TimeFormatter.formatDuration(liveInfo.getDuration());
        durationText.setText(timeDesc);
        userListText.setText(liveInfo.getPv() + "");
        praiseText.setText(StatusBarUtil.formatCount(liveInfo.getPraiseNum()));
    }


    @Override
    public void finish() {
        // Reopens the room in the review player with the latest liveInfo and reports
        // RequestCodes.requestCode as the result code; the other branch reports 100.
        if (returnToLive) {
            setResult(RequestCodes.requestCode);
            LiveRoomParams.Builder builder = new LiveRoomParams.Builder();
            builder.setRoomData(liveInfo);
            LiveNavigator.openReviewPlayer(DVDZBReviewViewerStopActivity.this, builder.build());
        } else {
            setResult(100);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dvdzb_review_liver_follow:
                // 关注、取消关注
                toggleFollow();
                break;
            case R.id.dvdzb_viewer_liver_look:
                // 回顾直播
                returnToLive = true;
                DVDZBReviewViewerStopActivity.this.finish();
                break;
            case R.id.dvdzb_viewer_liver_back:
                // 返回
                returnToLive = false;
                DVDZBReviewViewerStopActivity.this.finish();
                break;
            case R.id.dvdzb_review_stop_bonus:
                // 打赏榜单
                LiveNavigator.openBonusList(DVDZBReviewViewerStopActivity.this, -1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dvdzb_review_follow_stop);
        StatusBarUtil.setFullScreen(getWindow());

        // May be null when the extra is absent; bindRoomInfo, reloadRoomInfo and toggleFollow each
        // check for that.
        liveInfo = (DVDVLiveCreateData) this.getIntent().getSerializableExtra("VLiveRoomInfoData");

        // initView must run before bindRoomInfo because binding writes into the text views it
        // looks up; the reload comes last so its asynchronous result lands on views that already
        // exist.
        initView();
        bindRoomInfo();
        reloadRoomInfo();
    }
}
