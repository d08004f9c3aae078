/*
 * Runs a playback screen for a recorded room, plugged into DVDZBVideoActivity through its create*
 * and initData hooks. It inflates its own layout, fills the header from VLiveRoomInfoData, and
 * obtains a shared player adapter plus a history message adapter prepared for the room. Progress
 * reported by the player moves the seek bar and time label. The same progress is pushed into the
 * history adapter, so the messages follow the playback position. Received or sent messages are
 * appended to the list, and play, pause and lifecycle events all go through one switch that
 * toggles the button views and the PlayerControler.
 */
package com.pririfen.seller.video.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.BnDateUtils;
import com.pririfen.seller.video.adapter.DVDMessageAdapter;
import com.pririfen.seller.video.adapter.DVDZBHistoryMessageAdapter;
import com.pririfen.seller.video.adapter.base.DVDZBMsgQueAdapter;
import com.pririfen.seller.video.adapter.base.DVDZBPlayerAdapter;
import com.pririfen.seller.video.adapter.base.DVDZBVideoAdapter;
import com.pririfen.seller.video.animator.PeriscopeLayout;
import com.pririfen.seller.video.component.DVDZBLiveHeadListView;
import com.pririfen.seller.video.component.DVDZBVLiveBroadUser;
import com.pririfen.seller.video.component.DVDZBVLiveReviewBroadUser;
import com.pririfen.seller.video.component.IDVDZBHeadListCallBack;
import com.pririfen.seller.video.model.DVDZBLiveAdapterManager;
import com.pririfen.seller.video.model.bean.UserInfo;
import com.pririfen.seller.video.model.bean.VLiveRoomInfoData;
import com.pririfen.seller.video.model.exception.MisfitArgumentException;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.facebook.drawee.view.SimpleDraweeView;

public class DVDZBVLLiverReviewActivity extends DVDZBVideoActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, DVDZBPlayerAdapter.OnVLiveProgressChangeListener {
    /**
     * Stays null until initData stores the room data. onClick and onReceiveMessage check it before
     * use.
     */
    private VLiveRoomInfoData mVLiveRoomInfoData;
    ListView lvLivevideoMessages;
    DVDMessageAdapter DVDMessageAdapter;
    private View ivVlreviewPlayer;
    private View flLivevideoPause;
    private PeriscopeLayout praiseNnimatorLayout;
    private SeekBar sbVlreview;
    private TextView tvLivevideoProgress;
    private SimpleDraweeView sdvLivevideoHead;
    private TextView tvLivevideoLivername;
    private TextView tvLivevideoPv;
    private TextView tvLivevideoPraisenum;
    private TextView tvLivevideoBonusnum;
    private DVDZBHistoryMessageAdapter historyMessageAdapter;
    /**
     * Taken from the player adapter in createVideoAdapter. While it is null, switchToPlay does
     * nothing, the views included.
     */
    DVDZBPlayerAdapter.PlayerControler mPlayerControler;

    @Override
    protected int getVideoContainerId() {
        return R.id.fl_live_video;
    }

    @Override
    protected int getCurtainId() {
        return R.id.v_livevideo_gradient;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    protected View createView(Bundle savedInstanceState) {
        // The application context, not the activity, is used to inflate the layout and to build
        // the message adapter.
        Context context = getApplicationContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.activity_vlliver_review, null);

        lvLivevideoMessages = (ListView) view
                .findViewById(R.id.lv_livevideo_messages);
        DVDMessageAdapter = new DVDMessageAdapter(context);
        lvLivevideoMessages.setAdapter(DVDMessageAdapter);

        ivVlreviewPlayer = view
                .findViewById(R.id.iv_vlreview_player);
        ivVlreviewPlayer.setOnClickListener(this);
        flLivevideoPause = view.findViewById(R.id.fl_livevideo_pause);
        flLivevideoPause.setOnClickListener(this);
        View rlLivevideoPraise = view
                .findViewById(R.id.group_livevideo_praise);
        // Only the heart animator of the praise group is kept; the layout beside it is hidden.
        rlLivevideoPraise.findViewById(R.id.praise_br_layout).setVisibility(View.GONE);
        this.praiseNnimatorLayout = (PeriscopeLayout) rlLivevideoPraise
                .findViewById(R.id.praise_animator_layout);
        sbVlreview = (SeekBar) view.findViewById(R.id.sb_vlreview);
        sbVlreview.setOnSeekBarChangeListener(this);
        tvLivevideoProgress = (TextView) view
                .findViewById(R.id.tv_livevideo_progress);
        sdvLivevideoHead = (SimpleDraweeView) view
                .findViewById(R.id.sdv_livevideo_head);
        tvLivevideoLivername = (TextView) view
                .findViewById(R.id.tv_livevideo_livername);
        tvLivevideoPv = (TextView) view.findViewById(R.id.tv_livevideo_pv);
        tvLivevideoPraisenum = (TextView) view
                .findViewById(R.id.tv_livevideo_praisenum);
        tvLivevideoBonusnum = (TextView) view
                .findViewById(R.id.tv_livevideo_bonusnum);
        // Bonus, close, share and head clicks all route to onClick, which dispatches on the view
        // id.
        view.findViewById(R.id.brl_livevideo_bonus)
                .setOnClickListener(this);
        view.findViewById(R.id.fl_livevideo_close).setOnClickListener(
                this);
        view.findViewById(R.id.fl_livevideo_share).setOnClickListener(
                this);

        view.findViewById(R.id.sdv_livevideo_head)
                .setOnClickListener(this);
        return view;
    }

    /**
     * Stores the room, fills the header texts and hands the same data to the message adapter, then
     * refreshes the list.
     */
    @Override
    protected void initData(@NonNull VLiveRoomInfoData liveRoomInfo) {
        super.initData(liveRoomInfo);
        this.mVLiveRoomInfoData = liveRoomInfo;
        initCommData(mVLiveRoomInfoData);
        DVDMessageAdapter.init(liveRoomInfo);
        DVDMessageAdapter.notifyDataSetChanged();
    }

    @NonNull
    IDVDZBHeadListCallBack<UserInfo> headListCallBack = new IDVDZBHeadListCallBack<UserInfo>() {

        @Override
        public void onCallBack(UserInfo t) {
            toShowBroadUser(t);
        }
    };

    private void showHeaderList(@NonNull VLiveRoomInfoData VLiveRoomInfoData) {
        FrameLayout flLivevideoHeaderList = (FrameLayout) findViewById(R.id.fl_livevideo_headerlist);
        DVDZBLiveHeadListView headerListController = new DVDZBLiveHeadListView(
                getApplicationContext());
        headerListController.setIDVDZBHeadListCallBack(this.headListCallBack);
        // The header list shows the room's user list, and addComponent hands the list view to the
        // base activity as a component.
        headerListController.setList(VLiveRoomInfoData.getUserList());
        flLivevideoHeaderList.addView(headerListController.getListView());
        addComponent(headerListController);
    }

    private void initCommData(@NonNull VLiveRoomInfoData VLiveRoomInfoData) {
        String userName = VLiveRoomInfoData.getUserName();
        tvLivevideoLivername.setText(userName);
        // For example, a pv of 120 yields "120人". %d needs an integral value from getPv, while the
        // bonus line uses %s and accepts any type.
        String pv = String.format("%d人", VLiveRoomInfoData.getPv());
        tvLivevideoPv.setText(pv);
        String praiseNum = String.format("赞 %d",
                VLiveRoomInfoData.getPraiseNum());
        tvLivevideoPraisenum.setText(praiseNum);
        String bonusNum = String.format("红包 %s",
                VLiveRoomInfoData.getTotalBonus());
        tvLivevideoBonusnum.setText(bonusNum);
        String headsrc = VLiveRoomInfoData.getHeadImage();
        // The view tag holds the last loaded URL. An empty source or the same URL skips reloading,
        // so the current image stays.
        String oldTag = (String) sdvLivevideoHead.getTag();
        if (!TextUtils.isEmpty(headsrc)
                && !TextUtils.equals(oldTag, headsrc)) {
            sdvLivevideoHead.setImageURI(Uri.parse(headsrc));
            sdvLivevideoHead.setTag(headsrc);
        }
    }

    @Override
    protected DVDZBMsgQueAdapter createMsgQueAdapter(@NonNull VLiveRoomInfoData liveRoomInfo) {
        // Prepared with the live id as a string, the start time and the duration. It is kept in a
        // field so onVLiveProgressChange can push playback progress into it.
        this.historyMessageAdapter = new DVDZBHistoryMessageAdapter(
                getApplicationContext());
        this.historyMessageAdapter.prepare(String.valueOf(liveRoomInfo.getLiveId()),
                liveRoomInfo.getStartTime(), liveRoomInfo.getDuration());
        return historyMessageAdapter;
    }

    @NonNull
    private String getAdapterKey(VLiveRoomInfoData data) {
        // Returns the same key whatever the data, so every room asks the manager for the one
        // adapter stored under it.
        return "adapter_tx_playerAdapter";
    }

    @Override
    @NonNull
    protected DVDZBVideoAdapter createVideoAdapter(VLiveRoomInfoData data) {
        String adapterKey = getAdapterKey(data);
        // The cast requires the manager to hold a DVDZBPlayerAdapter under this key. This activity
        // then becomes its progress listener and keeps its controller for play and pause.
        DVDZBPlayerAdapter playerAdapter = (DVDZBPlayerAdapter) DVDZBLiveAdapterManager.getAdapterManager()
                    .getAdapter(adapterKey);
        playerAdapter.setOnProgressBarListener(this);
        mPlayerControler = playerAdapter.getControler();

        return playerAdapter;
    }

    @Override
    @NonNull
    protected DVDZBVLiveBroadUser createBroadUser(VLiveRoomInfoData data) {
        return new DVDZBVLiveReviewBroadUser(this, data);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.sdv_livevideo_head:
                // Passes null, unlike the head list callback, which passes the tapped user.
                toShowBroadUser(null);
                break;
            case R.id.brl_livevideo_bonus:
                // The bonus list opens only after initData has stored the room.
                if (mVLiveRoomInfoData != null) {
                    DVDZBActivityLauncher.forMyBonusList(this, mVLiveRoomInfoData.getLiveId());
                }
                break;
            case R.id.fl_livevideo_share:
                toShare();
                break;
            case R.id.fl_livevideo_close:
                tryToLeaveRoom(mVLiveRoomInfoData);
                break;
            case R.id.fl_livevideo_pause:  // pause
                switchToPlay(false);
                break;
            case R.id.iv_vlreview_player:
                switchToPlay(true);
                break;
            default:
                break;
        }
    }

    /**
     * true hides the play icon, shows the pause overlay and resumes; false does the reverse and
     * pauses. The views and the player thus change together.
     */
    private void switchToPlay(boolean b) {
        if (mPlayerControler != null) {
            if (b) {
                ivVlreviewPlayer.setVisibility(View.GONE);
                flLivevideoPause.setVisibility(View.VISIBLE);
                mPlayerControler.resume();
            } else {
                ivVlreviewPlayer.setVisibility(View.VISIBLE);
                flLivevideoPause.setVisibility(View.GONE);
                mPlayerControler.pause();
            }
        }
    }

    private void updateMessageList(DVDZBMessage message) throws MisfitArgumentException {
        this.DVDMessageAdapter.addItemData(message);
        this.DVDMessageAdapter.notifyDataSetChanged();
        // Scrolls to the last index, count minus one, so the newest message is shown.
        lvLivevideoMessages.smoothScrollToPosition(DVDMessageAdapter
                .getCount() - 1);
    }

    @Override
    protected void onPauseVideo() {
        super.onPauseVideo();
        // Keeps the buttons in step when the base activity pauses the video.
        switchToPlay(false);
    }

    @Override
    protected void onRestarVideo() {
        super.onRestarVideo();
        // A base restart resumes playback and shows the pause overlay again.
        switchToPlay(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and brings the play icon back.
        switchToPlay(false);
    }

    @Override
    public void onHandle(Object obj, int option) {
        // An RC_ATTENTION command sets the follow flag from option (1 means following) and refills
        // the header. Every object still reaches the base handler afterwards.
        if (obj instanceof DVDZBCommandMessage) {
            DVDZBCommandMessage command = ((DVDZBCommandMessage) obj);
            if ("RC_ATTENTION".equals(command.getCommand())) {
                mVLiveRoomInfoData.setIsFollow(option == 1);
                initCommData(mVLiveRoomInfoData);
            }
        }
        super.onHandle(obj, option);
    }


    @Override
    public void onVLiveProgressChange(int progress, int total) {
        // The max is set before the progress, since SeekBar clamps progress to its current max.
        // For total 300 and progress 120, the bar is set to 300 then 120, and the label reads
        // timing(120)/timing(300).
        sbVlreview.setMax(total);
        sbVlreview.setProgress(progress);
        String curTiming = BnDateUtils.timing(progress);
        String maxTiming = BnDateUtils.timing(total);
        tvLivevideoProgress.setText(String.format("%s/%s", curTiming, maxTiming));
        // The history adapter is null until createMsgQueAdapter runs, so early progress is shown
        // but not pushed.
        if (historyMessageAdapter != null) {
            historyMessageAdapter.pushProgress(progress);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(@NonNull SeekBar seekBar) {
        // A drag by the user is only logged; no seek reaches the player.
        BLog.logd("onStopTrackingTouch...progress:%d", seekBar.getProgress());
    }

    @Override
    protected void onVideoStatusChanged(int what, int extra) {
        super.onVideoStatusChanged(what, extra);
    }

    @Override
    protected void onMsgStatusChanged(int state, int bufferedPercent) {
        super.onMsgStatusChanged(state, bufferedPercent);
    }

    @Override
    protected void onMessageSendSuccess(DVDZBMessage messages) {
        // A sent message is appended like a received one. If the adapter rejects it with
        // MisfitArgumentException, the message is dropped quietly.
        try {
            updateMessageList(messages);
        } catch (MisfitArgumentException e) {
        }
    }

    @Override
    protected void onMessageSendFailure(int errorCode) {

    }

    @Override
    public void onReceiveMessage(DVDZBMessage msg, int left) {
        BLog.log("onReceiveMessage:" + msg);

        try {
            // Every message, command messages included, is appended before any command check.
            updateMessageList(msg);
        } catch (MisfitArgumentException e) {
        }
        if (msg instanceof DVDZBCommandMessage) {
            DVDZBCommandMessage commandMsg = (DVDZBCommandMessage) msg;
            BLog.log(commandMsg.getCommand());
            // 点赞
            if ("RC_FIRST_PRAISE".equals(commandMsg
                    .getCommand())) {
                if (mVLiveRoomInfoData != null) {
                    praiseNnimatorLayout.addHeart();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the seek bar so no callbacks reach it after destruction.
        sbVlreview.setOnSeekBarChangeListener(null);

    }

}
