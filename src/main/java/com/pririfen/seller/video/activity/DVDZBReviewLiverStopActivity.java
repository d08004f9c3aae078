/*
 * Shows the closing statistics of a finished live broadcast and lets the host share it or open a
 * bonus list. onCreate reads the room record from the launching intent into liveData and binds its
 * duration, view count, praise count and bonus total to four text views. It then asks the server
 * for the same room by its id, and a reply with code 0 replaces liveData and binds the views
 * again. The share buttons each pick a numeric share type and build the title, text, image and
 * link from liveData. Every finish, including the back button's, returns result code 100.
 */
package com.pririfen.seller.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdshare.ShareClient;
import com.pririfen.service.dvdshare.ShareFactory;
import com.pririfen.service.dvdshare.model.ShareCallback;
import com.pririfen.service.dvdshare.model.ShareData;

/**
 * 直播结束界面
 */
public class DVDZBReviewLiverStopActivity extends Activity implements View.OnClickListener {

    /**
     * The four statistic views are filled by bindStats, so initViews must run before bindStats.
     */
    private TextView userListText;
    private TextView praiseText;
    private TextView bonusText;
    private TextView durationText;

    /**
     * Room record on screen, first taken from the intent extra and later replaced by the server
     * reply; when the extra is absent it stays null, and bindStats and refreshRoomInfo then do
     * nothing.
     */
    private DVDVLiveCreateData liveData;

    /**
     * The id is parsed with Integer.parseInt, so a non-numeric string throws NumberFormatException
     * before any request is sent.
     */
    private void requestRoomInfo(String liveId) {
        DVDVLiveRoomInfoSend send = new DVDVLiveRoomInfoSend("/vLive/room");
        send.setLiveId(Integer.parseInt(liveId));
        ApiHttpManager.sendAsync(send, DVDVLiveCreateReceive.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // The cast holds because DVDVLiveCreateReceive.class is passed to sendAsync as the
                // reply type.
                DVDVLiveCreateReceive result = (DVDVLiveCreateReceive) response;
                // A missing payload is checked before the code, so a reply without data ends here
                // even when its code is 0.
                if (result.getData() == null) {
                    ToastUtils.showLong("");
                    return;
                }
                // Code 0 means success; any other code shows the server's error text, but only
                // when the reply carries data.
                if (response.getCode() == 0) {
                    liveData = (DVDVLiveCreateData) result.getData();
                    bindStats();
                } else if (response.getData() != null) {
                    String msg = ApiErrorHelper.getErrorMessage(response);
                    ToastUtils.showLong(msg);
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                // With no data in the failed reply nothing is shown.
                if (response.getData() != null) {
                    String msg = ApiErrorHelper.getErrorMessage(response);
                    ToastUtils.showLong(msg);
                }
            }
        });
    }

    /**
     * Without an intent record there is no id, so the server is never asked.
     */
    private void refreshRoomInfo() {
        if (liveData == null) {
            return;
        }
        // The id goes through String.valueOf only to be parsed back to an int in requestRoomInfo.
        String liveId = String.valueOf(liveData.getLiveId());
        requestRoomInfo(liveId);
    }

    private void initViews() {
        userListText = findViewById(R.id.dvdzb_review_stop_userlist);
        praiseText = findViewById(R.id.dvdzb_review_stop_praise);
        bonusText = findViewById(R.id.dvdzb_review_stop_bonus);
        durationText = findViewById(R.id.dvdzb_review_liver_time);

        // All six clickable views route their clicks to this activity's onClick.
        RelativeLayout rll = findViewById(R.id.dvdzb_review_liver_bonus_rll);
        rll.setOnClickListener(this);
        BnRoundLayout closeText = findViewById(R.id.dvdzb_review_stop_back);
        closeText.setOnClickListener(this);

        RadioButton wxButton = findViewById(R.id.dvdzb_review_share_wx);
        wxButton.setOnClickListener(this);
        RadioButton wxFriendButton = findViewById(R.id.dvdzb_review_share_wx_friends);
        wxFriendButton.setOnClickListener(this);
        RadioButton qqButton = findViewById(R.id.dvdzb_review_share_qq);
        qqButton.setOnClickListener(this);
        RadioButton qzoneButton = findViewById(R.id.dvdzb_review_share_qzone);
        qzoneButton.setOnClickListener(this);
    }

    /**
     * Runs twice: once with the intent data in onCreate, then again after a successful server
     * reply.
     */
    private void bindStats() {
        if (liveData == null) {
            return;
        }

        String duration = TimeFormatter.formatDuration(liveData.getDuration());
        durationText.setText(duration);
        // The view count and bonus total are shown as raw numbers, while the praise count goes
        // through StatusBarUtil.formatCount.
        String userList = "" + liveData.getPv();
        userListText.setText(userList);

        String praiseCount = StatusBarUtil.formatCount(liveData.getPraiseNum());
        praiseText.setText(praiseCount);
        String bonus = "" + liveData.getTotalBonus();
        bonusText.setText(bonus);

    }

    @Override
    public void finish() {
        // Set on every finish, from the back view or otherwise, so the caller always receives 100.
        setResult(100);
        super.finish();
    }

    protected void setTransparentStatusBar() {
        // Below API 19 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//如果当前SDK版本号大于等于19
            Window window = getWindow();//得到Window对象
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//增加透明状态属性
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//增加透明导航属性
        }
    }

    @Override
    public void onClick(View v) {
        // -1 means no share; only the four share buttons set another value, so the back and bonus
        // clicks skip the share block.
        int shareType = -1;

        switch (v.getId()) {
            //分享微信
            case R.id.dvdzb_review_share_wx:
                shareType = 4;
                break;
            //分享朋友圈
            case R.id.dvdzb_review_share_wx_friends:
                shareType = 5;
                break;
            //分享QQ
            case R.id.dvdzb_review_share_qq:
                shareType = 1;
                break;
            //分享QQ空间
            case R.id.dvdzb_review_share_qzone:
                shareType = 2;
                break;
            case R.id.dvdzb_review_stop_back:
                finish();
                break;
            case R.id.dvdzb_review_liver_bonus_rll:
                // The bonus list is opened with -1 rather than a live id.
                LiveNavigator.openBonusList(this, -1);
                break;
        }

        if (shareType != -1) {
            // Reads liveData directly; the title is built from the host name and room title.
            String title = String.format("%s正在星河优选直播#%s#", liveData.getUserName(), liveData.getTitle());
            String url = UserSession.getInstance().getShopUrl();
            // The link joins the shop URL from the session with the room's share path.
            String shareUrl = WebUrlUtil.joinUrl(url, liveData.getShareUrl());
            // An unset shop name becomes an empty string inside the text.
            String shopName = StringUtils.defaultIfEmpty(UserSession.getInstance().getShopName(), "");
            String content = String.format("快来%s和我一起看现场直播吧!我在星河优选等你呦", shopName);

            ShareData shareData = ShareFactory.createContent(title, content, liveData.getImageUrl(), shareUrl);
            // A new client per click; cancel is ignored and an error shows the exception message.
            ShareClient client = ShareClient.create();
            client.setListener(new ShareCallback() {
                @Override
                public void onCancel(Platform platform) {

                }

                @Override
                public void onError(Exception e, Platform platform) {
                    ToastUtils.showLong(e.getMessage());
                }
            });
            client.share(shareData, shareType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvdzb_review_anchor_stop);
        // Portrait is locked only below Android O (API 26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setTransparentStatusBar();


        Intent intent = getIntent();
        // The extra must hold a serialized DVDVLiveCreateData; another type throws
        // ClassCastException here.
        liveData = (DVDVLiveCreateData) intent.getSerializableExtra("VLiveRoomInfoData");


        // Views are found first because bindStats writes into them, and binding the intent data
        // before the request fills the screen before any reply arrives.
        initViews();
        bindStats();
        refreshRoomInfo();
    }
}
