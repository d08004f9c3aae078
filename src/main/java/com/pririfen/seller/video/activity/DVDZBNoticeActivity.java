/*
 * Shows the announcement for an upcoming live room passed in as a serialized DVDVLiveCreateData,
 * with different controls for the room's owner and for viewers. handleExtras stores the room.
 * initViews fills the texts and images, builds a share panel and, for viewers only, starts a
 * countdown to the expected start time. The countdown recomputes its text from the wall clock
 * every second; when it finishes, it asks LiveNavigator to fetch the room and route onward. All
 * clicks go through onViewClick, which closes, shares, edits, cancels, plays or subscribes to the
 * start reminder, and onDestroy cancels any running countdown.
 */
package com.pririfen.seller.video.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.media.image.ShareDataFactory;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveRoomInfoSend;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.template.item.TimeUtils;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.bean.VLiveCommonValueReceive;

public class DVDZBNoticeActivity extends AbstractTitleActivity {
    @Bind(R.id.ilv_zb_notice_img)
    ILImageView ilvZbNoticeImg;
    @Bind(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @Bind(R.id.tv_notice_detail)
    TextView tvNoticeDetail;
    @Bind(R.id.ilv_pre_head_img)
    ILImageView ilvPreHeadImg;
    @Bind(R.id.tv_pre_name)
    TextView tvPreName;
    @Bind(R.id.tv_zb_cancel)
    TextView tvZbCancel;
    @Bind(R.id.tv_zb_edit)
    TextView tvZbEdit;
    @Bind(R.id.tv_zb_play)
    TextView tvZbPlay;
    @Bind(R.id.tv_pre_time)
    TextView tvPreTime;
    @Bind(R.id.ll_self)
    LinearLayout llSelf;
    @Bind(R.id.tv_start_cut_time)
    TextView tvStartCutTime;
    @Bind(R.id.tv_zb_start_tip)
    TextView tvZbStartTip;
    @Bind(R.id.ll_no_self)
    FrameLayout llNoSelf;
    @Bind(R.id.iv_pre_share)
    ImageView ivPreShare;
    @Bind(R.id.iv_zb_tip_img)
    ImageView ivZbTipImg;
    /**
     * Created in initViews from the room data; only the share icon click uses it.
     */
    private SharePanel sharePanel;
    /**
     * Null while no countdown is running. It is never created for the owner or when the start time
     * has already passed, and it is cleared again in onFinish and onDestroy.
     */
    private CountDownTimer countDownTimer;
    private DVDVLiveCreateData roomData;
    /**
     * Set when the room already reports a subscription or after a successful subscribe request;
     * while true, subscribeLive returns without sending another request.
     */
    private boolean subscribed = false;

    private void startCountDown() {
        long currentTime = System.currentTimeMillis();
        // The code treats the expected start time as seconds and scales it to milliseconds so it
        // can be compared with currentTimeMillis.
        long destTime = roomData.getExpectedStartTime() * 1000L;
        long interval = destTime - currentTime;
        // A start time already in the past skips the timer and shows the waiting state at once:
        // tip image shown, fixed text set, reminder button hidden.
        if (interval < 0) {
            ivZbTipImg.setVisibility(View.VISIBLE);
            tvStartCutTime.setText("主播正在赶来的路上，再等等吧～");
            tvZbStartTip.setVisibility(View.GONE);
            return;
        }
        // Ticks every 1000 ms until the start time; each tick ignores millisUntilFinished and
        // recomputes the remaining time from the clock in updateCountDownText.
        countDownTimer = new CountDownTimer(interval, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                // Same waiting state as the already-started case, followed by a room fetch whose
                // outcome is not used here.
                ivZbTipImg.setVisibility(View.VISIBLE);
                tvStartCutTime.setText("主播正在赶来的路上，再等等吧～");
                tvZbStartTip.setVisibility(View.GONE);
                // 请求数据
                LiveNavigator.fetchRoomAndRoute(DVDZBNoticeActivity.this, roomData.getLiveId() + "", new LiveNavigator.ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // ignore
                    }
                });
                countDownTimer.cancel();
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }

    private void subscribeLive(final String roomId) {
        if (subscribed) {
            return;
        }
        // roomId was built from the room's integer live id, so parseInt turns it back into the
        // integer the request carries.
        DVDVLiveRoomInfoSend infoSend = new DVDVLiveRoomInfoSend("/vLive/subscribe");
        infoSend.setLiveId(Integer.parseInt(roomId));
        ApiHttpManager.sendAsync(infoSend, VLiveCommonValueReceive.class, new ApiHttpManager.ApiCallback<VLiveCommonValueReceive>() {
            @Override
            public void onFailure(ApiResponse apiResponse) {
                // A failure toast appears only when the response carries data for ApiErrorHelper
                // to read; otherwise the failure passes without a message.
                if (apiResponse.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(apiResponse));
                }
            }

            @Override
            public void onSuccess(VLiveCommonValueReceive result) {
                if (result.getData() == null) {
                    ToastUtils.showLong("请求失败");
                    return;
                }
                VLiveCommonValueData data = result.getData();
                // Only a value of 1 counts as success; it sets the flag and gives the button the
                // same subscribed style that initViews applies to rooms already subscribed.
                if (data.getValue() == 1) {
                    subscribed = true;
                    ToastUtils.showLong("提醒成功");
                    tvZbStartTip.setBackgroundResource(R.drawable.corners_zb_blue_k);
                    tvZbStartTip.setTextColor(ResourceUtils.getColor(R.color.txt_zb_blue));
                } else {
                    ToastUtils.showLong("提醒失败");
                }
            }
        });
    }

    private void updateCountDownText() {
        long currentTime = System.currentTimeMillis();
        long destTime = roomData.getExpectedStartTime() * 1000L;
        // Converts to whole seconds left, then splits that into days, hours, minutes and seconds
        // by subtracting each larger unit. For 90061 seconds: day is 1, hour is 25−24=1, min is
        // 1501−1440−60=1 and sec is 90061−86400−3600−60=1.
        long interval = (destTime - currentTime) / 1000;
        long day = interval / (24 * 60 * 60);
        long hour = interval / (60 * 60) - 24 * day;
        long min = interval / 60 - 24 * 60 * day - 60 * hour;
        long sec = interval - 24 * 60 * 60 * day - 60 * 60 * hour - 60 * min;
        String text = day + "天" + hour + "小时" + min + "分" + sec + "秒";
        tvStartCutTime.setText(text);
    }

    @Override
    protected void handleExtras(Bundle args) {
        // A missing "vLiveRoomData" extra leaves roomData null, which initViews handles by closing
        // the screen.
        roomData = (DVDVLiveCreateData) args.getSerializable("vLiveRoomData");
    }

    @Override
    protected void initViews() {
        hideTitleBar();
        // Without room data nothing can be shown, so the screen closes before any view is filled.
        if (roomData == null) {
            finish();
            return;
        }
        ShareData data = ShareDataFactory.fromLiveRoom(roomData);
        sharePanel = new SharePanel(this, data, false);
        tvNoticeTitle.setText(roomData.getTitle());
        tvNoticeDetail.setText(roomData.getIntro());
        ilvPreHeadImg.loadUrl(roomData.getHeadImage());
        tvPreName.setText(roomData.getUserName());
        ilvZbNoticeImg.loadUrl(roomData.getImageUrl());
        tvPreTime.setText(TimeUtils.formatShortTime(roomData.getExpectedStartTime()));
        // The owner check compares the room's user id, as a string, with the logged-in session.
        // Only viewers see the no-self layout and get a countdown.
        if (!UserSession.getInstance().isCurrentUser(String.valueOf(roomData.getUserId()))) {
            // 不是主播
            llSelf.setVisibility(View.GONE);
            llNoSelf.setVisibility(View.VISIBLE);
            startCountDown();
        } else {
            llSelf.setVisibility(View.VISIBLE);
            llNoSelf.setVisibility(View.GONE);
        }
        // The subscribe flag arrives as the string "1"; TextUtils.equals also copes with a null
        // value here.
        if (TextUtils.equals(roomData.getSubscribe(), "1")) {
            // 已经订阅
            tvZbStartTip.setBackgroundResource(R.drawable.corners_zb_blue_k);
            tvZbStartTip.setTextColor(ResourceUtils.getColor(R.color.txt_zb_blue));
            subscribed = true;
        }
    }

    @OnClick({R.id.iv_pre_back, R.id.iv_pre_share, R.id.tv_zb_edit, R.id.tv_zb_cancel, R.id.tv_zb_play, R.id.tv_zb_start_tip})
    public void onViewClick(View view) {
        // Each case matches one of the ids wired in the view binder.
        switch (view.getId()) {
            case R.id.iv_pre_back:
                finish();
                break;
            case R.id.iv_pre_share:
                sharePanel.startShareActivity();
                break;
            case R.id.tv_zb_edit:
                // 编辑
                LiveNavigator.fetchRoomAndRoute(this, roomData.getLiveId() + "", new LiveNavigator.ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // 无需关心结果
                    }
                });
                break;
            // Cancelling calls stopLive. A result value of 1 closes this screen, and any other
            // value shows the message the result carries.
            case R.id.tv_zb_cancel:
                // 取消
                LiveApi.getInstance().stopLive(roomData.getLiveId(), new StartCallback<VLiveCommonValueData>() {

                    @Override
                    public void onStart() {
                        // ignore
                    }

                    @Override
                    public void onResult(VLiveCommonValueData result) {
                        if (result.getValue() == 1) {
                            ToastUtils.showLong("取消成功");
                            DVDZBNoticeActivity.this.finish();
                        } else {
                            ToastUtils.showLong(result.getMsg());
                        }
                    }

                    @Override
                    public void onLoading(boolean error) {
                        // ignore
                    }
                });
                break;
            case R.id.tv_zb_play:
                // 播放
                LiveNavigator.startLiveRoom(this, roomData.getLiveId() + "");
                break;
            // subscribeLive ignores the click when the room is already subscribed.
            case R.id.tv_zb_start_tip:
                // 开播提醒
                subscribeLive(roomData.getLiveId() + "");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so onTick and onFinish no longer touch views or start
        // navigation after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_zb_notice_layout;
    }
}
