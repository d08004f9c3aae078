/*
 * Shows the end-of-live summary for a room passed in the intent: duration, view count, praise
 * count and bonus, plus four share buttons. onCreate broadcasts a live refresh, reads the room and
 * an H5-route flag, binds the views and renders the intent data at once. It then requests the room
 * again from the server. The response is merged into the same roomData, keeping the larger of each
 * count and duration, and refreshViews renders again. finish is overridden so that closing either
 * tells the main screen which tab to show or returns a result code to the caller.
 */
package com.pririfen.seller.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateReceive;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveRoomInfoSend;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.livevideo.format.TimeFormatter;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.video.shopping.ShopCartBroadcastReceiver;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdshare.ShareClient;
import com.pririfen.service.dvdshare.ShareFactory;
import com.pririfen.service.dvdshare.model.ShareCallback;
import com.pririfen.service.dvdshare.model.ShareData;

/**
 * Acts as its own click listener: initViews registers this activity on the bonus layout, the
 * confirm layout and the four share buttons, and onClick tells them apart by id.
 */
public class DVDZBOverActivity extends Activity implements View.OnClickListener {
    private TextView liveTimeView;
    private TextView userListView;
    private TextView praiseView;
    private TextView bonusView;
    private BnRoundLayout overedTipLayout;
    private DVDVLiveCreateData roomData;
    /**
     * Read from the "isH5Route" extra, defaulting to false; it decides what finish does.
     */
    private boolean fromH5Route = false;

    private void fetchRoomInfo(String roomId) {
        // roomId is the room's live id as a string; parseInt turns it back into the integer the
        // "/vLive/room" request needs.
        DVDVLiveRoomInfoSend infoSend = new DVDVLiveRoomInfoSend("/vLive/room");
        infoSend.setLiveId(Integer.parseInt(roomId));
        ApiHttpManager.sendAsync(infoSend, DVDVLiveCreateReceive.class, new ApiHttpManager.ApiCallback<DVDVLiveCreateReceive>() {
            @Override
            public void onFailure(ApiResponse apiResponse) {
                if (apiResponse.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(apiResponse));
                }
            }

            @Override
            public void onSuccess(DVDVLiveCreateReceive act) {
                // A non-zero code is dropped without a message or a redraw, while a zero code with
                // no data shows a toast.
                if (act.getCode() == 0) {
                    if (act.getData() == null) {
                        ToastUtils.showLong("获取直播间信息失败！");
                        return;
                    }
                    // The merge below only raises values, so a reply with smaller numbers never
                    // lowers what is shown. For example, if the local pv is 120 and the server
                    // says 100, 120 stays.
                    DVDVLiveCreateData fetch = act.getData();
                    // 更新播放数据
                    if (roomData != null) {
                        // 播放量
                        if (fetch.getPv() > roomData.getPv()) {
                            roomData.setPv(fetch.getPv());
                        }
                        // 点赞量
                        if (fetch.getPraiseNum() > roomData.getPraiseNum()) {
                            roomData.setPraiseNum(fetch.getPraiseNum());
                        }
                        long myDuration = roomData.getEndTime() - roomData.getStartTime();
                        long fetchDuration = fetch.getEndTime() - fetch.getStartTime();
                        // Start and end are replaced as a pair, and only when the server span is
                        // longer, so both times always come from the same source.
                        if (fetchDuration > myDuration) {
                            roomData.setEndTime(fetch.getEndTime());
                            roomData.setStartTime(fetch.getStartTime());
                        }
                        if (fetch.getDuration() > roomData.getDuration()) {
                            roomData.setDuration(fetch.getDuration());
                        }
                    }
                    // Runs for every successful reply with data, even when roomData is null; in
                    // that case refreshViews only hides the tip.
                    refreshViews();
                }
            }
        });
    }

    /**
     * The live id comes from roomData, so without it no request is sent.
     */
    private void refreshRoomInfo() {
        if (roomData == null) {
            return;
        }
        String roomId = roomData.getLiveId() + "";
        fetchRoomInfo(roomId);
    }

    private void initViews() {
        // These ids are looked up in the content view, so this must run after setContentView.
        RelativeLayout bonusStopLayout = findViewById(R.id.id_bonus_stop);
        bonusStopLayout.setOnClickListener(this);
        liveTimeView = findViewById(R.id.dvdzb_live_over_time);
        userListView = findViewById(R.id.dvdzb_anchor_ive_over_userlist);
        praiseView = findViewById(R.id.dvdzb_live_over_praise);
        bonusView = findViewById(R.id.dvdzb_live_over_bonus);
        BnRoundLayout bnRoundLayout = findViewById(R.id.dvdzb_live_over_true);
        bnRoundLayout.setOnClickListener(this);

        ((RadioButton) findViewById(R.id.dvdzb_share_wx)).setOnClickListener(this);
        ((RadioButton) findViewById(R.id.dvdzb_share_wx_friends)).setOnClickListener(this);
        ((RadioButton) findViewById(R.id.dvdzb_share_qq)).setOnClickListener(this);
        ((RadioButton) findViewById(R.id.dvdzb_share_qzone)).setOnClickListener(this);
        overedTipLayout = findViewById(R.id.dvdzb_anchor_overed_tip);
    }

    private void refreshViews() {
        // Hiding first leaves the tip hidden when roomData is null; otherwise the status check
        // below sets its visibility again.
        hideOveredTip();
        if (roomData == null) {
            return;
        }
        // Status 3 shows the tip and also switches the duration source below.
        if (roomData.getStatus() == 3) {
            overedTipLayout.setVisibility(View.VISIBLE);
        } else {
            overedTipLayout.setVisibility(View.GONE);
        }
        long duration = roomData.getDuration();
        // For status 3 the shown duration is end minus start; otherwise it is the stored duration
        // field. For example, start 1000 and end 4600 give 3600, which
        // TimeFormatter.formatDuration turns into text.
        if (roomData.getStatus() == 3) {
            duration = roomData.getEndTime() - roomData.getStartTime();
        }
        String timeFormat = TimeFormatter.formatDuration(duration);
        liveTimeView.setText(timeFormat);
        userListView.setText(StatusBarUtil.formatCount(roomData.getPv()));
        praiseView.setText(StatusBarUtil.formatCount(roomData.getPraiseNum()));
        String bonus = roomData.getTotalBonus();
        // An empty or null bonus leaves whatever text the bonus view already has.
        if (!TextUtils.isEmpty(bonus)) {
            bonusView.setText(bonus);
        }
    }

    private void hideOveredTip() {
        overedTipLayout.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // On an H5 route the broadcast asks the main screen to jump to tab index 1; otherwise
        // result code 100 is set for the caller before closing.
        if (fromH5Route) {
            // 通知主页切换标签
            Intent tabJumpIntent = new Intent().addCategory("main.pririfen.seller")
                    .setAction("com.pririfen.seller.intent.MAIN_TAB_JUMP")
                    .putExtra("com.pririfen.seller.JUMP_MAIN_TAB_INDEX", 1);
            sendBroadcast(tabJumpIntent);
        } else {
            setResult(100);
        }
        super.finish();
    }

    protected void setTranslucentStatus() {
        // The translucent window flags need KITKAT or later, so older versions keep the default
        // bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onClick(View v) {
        // Stays -1 for the bonus list, the confirm button and unknown ids, so only the four share
        // buttons reach the share code below.
        int type = -1;
        switch (v.getId()) {
            case R.id.id_bonus_stop:
                LiveNavigator.openBonusList(this, -1);
                break;
            case R.id.dvdzb_share_wx:
                type = 4;
                break;
            case R.id.dvdzb_share_wx_friends:
                type = 5;
                break;
            case R.id.dvdzb_share_qq:
                type = 1;
                break;
            case R.id.dvdzb_share_qzone:
                type = 2;
                break;
            case R.id.dvdzb_live_over_true:
                finish();
                break;
            default:
                break;
        }
        // The numeric type goes straight to ShareClient.share to select the target. Title and
        // description are built from the room's user name and title and the shop name, with a
        // fallback when the shop name is empty.
        if (type != -1) {
            // 可以的类型
            String title = String.format("%s正在星光小铺直播#%s#", roomData.getUserName(), roomData.getTitle());
            String shopUrl = UserSession.getInstance().getShopUrl();
            // The room's share path is joined onto the current user's shop URL.
            String shareUrl = WebUrlUtil.joinUrl(shopUrl, roomData.getShareUrl());
            String desc = String.format("快来%s和我一起看现场直播吧!我在星光小铺等你呦", StringUtils.defaultIfEmpty(UserSession.getInstance().getShopName(), "我的星光小铺"));
            ShareData shareContent = ShareFactory.createContent(title, desc, roomData.getImageUrl(), shareUrl);
            ShareClient client = ShareClient.create();
            client.setListener(new ShareCallback() {
                @Override
                public void onError(Exception e, Platform platform) {
                    // Share errors are shown as their exception message; cancel is ignored and no
                    // success callback is set here.
                    ToastUtils.showLong(e.getMessage());
                }

                @Override
                public void onCancel(Platform platform) {
                    // 无需处理
                }
            });
            client.share(shareContent, type);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Announces the end of the live with ShopCartBroadcastReceiver.LIVE_REFRESH before any
        // layout work.
        Intent endIntent = new Intent();
        endIntent.setAction(ShopCartBroadcastReceiver.LIVE_REFRESH);
        sendBroadcast(endIntent);
        setContentView(R.layout.dvdzb_anchor_over_layout);
        // Portrait is forced only below O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent intent = getIntent();
        roomData = (DVDVLiveCreateData) intent.getSerializableExtra("VLiveRoomInfoData");
        fromH5Route = intent.getBooleanExtra("isH5Route", false);
        setTranslucentStatus();
        // Order matters: views must be found before refreshViews uses them, and the first refresh
        // shows the intent data while the server request started next is pending.
        initViews();
        refreshViews();
        refreshRoomInfo();
        // Sets the close-activity setting to true once the screen is set up.
        LocalSettings.getInstance().setCloseActivity(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
