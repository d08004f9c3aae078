/*
 * Runs the viewer's replay screen for a recorded live room. It builds the control overlay, fills
 * the header from room data, and pauses or resumes playback through a player controller taken from
 * a shared adapter manager. The base activity supplies room data through initData and asks this
 * class for its message queue adapter, video adapter and broadcaster-user component. The player
 * adapter reports progress through onVLiveProgressChange, which updates the seek bar and time text
 * and pushes the position into the history message adapter. Sent and received messages are added
 * to the list, and command messages can change the follow state or trigger a heart animation.
 * Praise and follow requests each use a boolean as an in-flight guard that is set before the call
 * and cleared in onFinish.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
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
import com.pririfen.seller.constant.ActivityCode;
import com.pririfen.seller.mvc.view.IOnResultView;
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
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.UserInfo;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.bean.VLiveRoomInfoData;
import com.pririfen.seller.video.model.exception.MisfitArgumentException;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * description:v直播观众回看页
 */
public class DVDZBVLGuesterReviewActivity extends DVDZBVideoActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, DVDZBPlayerAdapter.OnVLiveProgressChangeListener {
    private SimpleDraweeView sdvLivevideoHead;
    private TextView tvLivevideoLivername;
    private TextView tvLivevideoPv;
    private TextView tvLivevideoBonusnum;
    private PeriscopeLayout praiseNnimatorLayout;

    /**
     * 消息列表
     */
    private ListView lvLivevideoMessages;
    private View ivVlreviewPlayer;
    private TextView tvVlivePraisenum;
    private SeekBar sbVlreview;
    private View flLivevideoPause;
    private TextView tvLivevideoProgress;
    /**
     * Assigned in createVideoAdapter, so it stays null until the base class has asked for the
     * video adapter; switchToPlay checks for that null.
     */
    private DVDZBPlayerAdapter.PlayerControler mPlayerControler;
    private DVDMessageAdapter dvdMessageAdapter;
    private DVDZBHistoryMessageAdapter historyMessageAdapter;
    /**
     * True while a praise request is in flight, so repeated taps send no second request; onFinish
     * clears it whatever the outcome.
     */
    private boolean praising;
    /**
     * Set in initData and null before it; toPraise and followLiver return early while it is null.
     */
    private VLiveRoomInfoData mVLiveRoomInfoData;
    /**
     * In-flight guard for the follow request, used the same way as praising.
     */
    boolean isFollowing;
    private View brlLivevideoHeadFollow;

    /**
     * 是否是主播
     */
    @Override
    protected boolean isLiver() {
        // Viewer side of the shared video activity, so this answers false.
        return false;
    }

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
        // Inflated with no parent; the base activity receives the returned view and places it.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_vlliver_review, null);

        lvLivevideoMessages = (ListView) view.findViewById(R.id.lv_livevideo_messages);
        dvdMessageAdapter = new DVDMessageAdapter(getApplicationContext());
        lvLivevideoMessages.setAdapter(dvdMessageAdapter);
        ivVlreviewPlayer = view.findViewById(R.id.iv_vlreview_player);
        ivVlreviewPlayer.setOnClickListener(this);
        flLivevideoPause = view.findViewById(R.id.fl_livevideo_pause);
        flLivevideoPause.setOnClickListener(this);

        View pg = view.findViewById(R.id.group_livevideo_praise);
        tvVlivePraisenum = ((TextView) pg.findViewById(R.id.tv_vlive_praisenum));
        praiseNnimatorLayout = ((PeriscopeLayout) pg.findViewById(R.id.praise_animator_layout));
        tvVlivePraisenum.setOnClickListener(this);

        sbVlreview = (SeekBar) view.findViewById(R.id.sb_vlreview);
        sbVlreview.setOnSeekBarChangeListener(this);
        tvLivevideoProgress = (TextView) view.findViewById(R.id.tv_livevideo_progress);

        brlLivevideoHeadFollow = view.findViewById(R.id.brl_livevideo_head_follow);
        // Shown by default; initCommData hides it once the room data says the liver is already
        // followed.
        brlLivevideoHeadFollow.setVisibility(View.VISIBLE);
        brlLivevideoHeadFollow.setOnClickListener(this);

        view.findViewById(R.id.brl_livevideo_praise).setVisibility(View.GONE);

        sdvLivevideoHead = (SimpleDraweeView) view.findViewById(R.id.sdv_livevideo_head);
        tvLivevideoLivername = (TextView) view.findViewById(R.id.tv_livevideo_livername);
        tvLivevideoPv = (TextView) view.findViewById(R.id.tv_livevideo_pv);
        tvLivevideoBonusnum = (TextView) view.findViewById(R.id.tv_livevideo_bonusnum);
        View flClose = view.findViewById(R.id.fl_livevideo_close);
        flClose.setOnClickListener(this);
        View flShare = view.findViewById(R.id.fl_livevideo_share);
        flShare.setOnClickListener(this);

        // This is the same view as sdvLivevideoHead. Tapping it passes null to toShowBroadUser,
        // while a tap in the header list passes the tapped user.
        view.findViewById(R.id.sdv_livevideo_head).setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData(@NonNull VLiveRoomInfoData data) {
        //再处理子类逻辑
        super.initData(data);
        // Stored before initCommData, so the praise, follow and command handlers later update this
        // same object and redraw from it.
        mVLiveRoomInfoData = data;
        initCommData(data);
        dvdMessageAdapter.init(data);
        dvdMessageAdapter.notifyDataSetChanged();
    }


    private void showHeaderList(@NonNull VLiveRoomInfoData data) {
        FrameLayout flLivevideoPerson = (FrameLayout) findViewById(R.id.fl_livevideo_headerlist);
        DVDZBLiveHeadListView listView = new DVDZBLiveHeadListView(this.getApplicationContext());
        listView.setIDVDZBHeadListCallBack(headListCallBack);
        listView.setList(data.getUserList());
        flLivevideoPerson.addView(listView.getListView());
        addComponent(listView);
    }

    private void initCommData(@NonNull VLiveRoomInfoData data) {
        // Called again after every praise, follow or attention change, so the follow button is
        // shown or hidden from the current flag each time.
        if(data.isIsFollow()){
            brlLivevideoHeadFollow.setVisibility(View.GONE);
        }else{
            brlLivevideoHeadFollow.setVisibility(View.VISIBLE);
        }
        String liveName = data.getUserName();
        tvLivevideoLivername.setText(liveName);
        // The view count is formatted with the default locale, e.g. a pv of 120 shows "120人".
        String pvStr = String.format("%d人",data.getPv());
        tvLivevideoPv.setText(pvStr);
        int praiseNum = data.getPraiseNum();
        tvVlivePraisenum.setText(String.valueOf(praiseNum));
        tvLivevideoBonusnum.setText(String.format("红包 %s", data.getTotalBonus()));
        String headImage_ = data.getHeadImage();
        // The view's tag holds the URL last loaded. The image is reloaded only when the URL is
        // non-empty and differs from it, so the repeated calls after a praise do not reload the
        // same picture. An empty URL keeps the previous image.
        String headImage = (String) sdvLivevideoHead.getTag();
        if (!TextUtils.isEmpty(headImage_) && !TextUtils.equals(headImage, headImage_)) {
            sdvLivevideoHead.setImageURI(Uri.parse(headImage_));
            sdvLivevideoHead.setTag(headImage_);
        }
    }

    @Override
    protected DVDZBMsgQueAdapter createMsgQueAdapter(@NonNull VLiveRoomInfoData data) {
        historyMessageAdapter = new DVDZBHistoryMessageAdapter(getApplicationContext());
        // The live id is passed as a string, together with the start time and duration. The
        // adapter is later fed playback positions through pushProgress.
        historyMessageAdapter.prepare(String.valueOf(data.getLiveId()), data.getStartTime(), data.getDuration());
        return historyMessageAdapter;
    }

    @NonNull
    protected DVDZBVideoAdapter createVideoAdapter(VLiveRoomInfoData data) {
        String adapterKey = getAdapterKey(data);
        DVDZBLiveAdapterManager adapterManager = DVDZBLiveAdapterManager.getAdapterManager();
        // Expects the manager to hold a DVDZBPlayerAdapter under this key. Any other type would
        // fail the cast, and a null would fail on the next line.
        DVDZBPlayerAdapter adapter = (DVDZBPlayerAdapter) adapterManager.getAdapter(adapterKey);
        // Registers this activity so onVLiveProgressChange receives the playback position.
        adapter.setOnProgressBarListener(this);
        mPlayerControler = adapter.getControler();
        return adapter;
    }

    @NonNull
    private String getAdapterKey(VLiveRoomInfoData data) {
        // The key is fixed and does not depend on the room data.
        return "adapter_tx_playerAdapter";
    }

    @NonNull
    @Override
    protected DVDZBVLiveBroadUser createBroadUser(VLiveRoomInfoData data) {
        return new DVDZBVLiveReviewBroadUser(this, data);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.sdv_livevideo_head:
                toShowBroadUser(null);
                break;
            case R.id.brl_livevideo_head_follow:
                followLiver();
                break;
            case R.id.fl_livevideo_share:
                toShare();
                break;
            case R.id.fl_livevideo_close:
                tryToLeaveRoom(mVLiveRoomInfoData);
                break;
            case R.id.fl_livevideo_pause:
                // The pause overlay pauses playback, and the play button below resumes it;
                // switchToPlay swaps which of the two is visible.
                switchToPlay(false);
                break;
            case R.id.iv_vlreview_player:
                switchToPlay(true);
                break;
            case R.id.tv_vlive_praisenum:
                toPraise();
                break;

        }
    }

    private void toPraise() {
        if(mVLiveRoomInfoData == null || praising){
            return;
        }
        praising = true;
        DVDZBNetManager.getInstance().vLivePraise(this, mVLiveRoomInfoData.getLiveId(), new IOnResultView<VLiveCommonValueData>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(@NonNull VLiveCommonValueData data) {
                // The response may arrive after the screen has closed, so the count and the
                // animation are not touched then.
                if(isClosed()){
                    return;
                }
                // Only a value of 1 counts as a successful praise; any other value leaves the
                // count unchanged.
                if (data.getValue() != 1) {
                    return;
                }
                VLiveRoomInfoData liveRoomInfoData = mVLiveRoomInfoData;
                int praiseNum = liveRoomInfoData.getPraiseNum();
                // The count is raised locally and not reloaded, e.g. 7 becomes 8, and initCommData
                // then shows the new text.
                praiseNum += 1;
                liveRoomInfoData.setPraiseNum(praiseNum);
                initCommData(liveRoomInfoData);
                praiseNnimatorLayout.addHeart();
            }

            @Override
            public void onFinish(boolean success) {
                praising = false;
            }
        });

    }

    private void followLiver() {
        if(mVLiveRoomInfoData == null || isFollowing){
            return;
        }
        isFollowing = true;
        IOnResultView<VLiveCommonValueData> listener = new IOnResultView<VLiveCommonValueData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(@NonNull VLiveCommonValueData data) {
                // On a value of 1 the flag is set and initCommData hides the follow button; other
                // values leave it visible.
                if (data.getValue() == 1) {
                    mVLiveRoomInfoData.setIsFollow(true);
                    initCommData(mVLiveRoomInfoData);
                }
            }

            @Override
            public void onFinish(boolean success) {
                isFollowing = false;
            }
        };

        DVDZBNetManager.getInstance().vLiveFollow(getApplicationContext(), mVLiveRoomInfoData.getUserId(),false, listener);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back goes through the same leave-room path as the close button.
        tryToLeaveRoom(mVLiveRoomInfoData);
    }

    private void switchToPlay(boolean toplay) {
        // Before the controller exists this does nothing, and the play and pause views keep their
        // current visibility.
        if (mPlayerControler != null) {
            // The play button and the pause overlay are never visible together; exactly one shows,
            // matching the state asked of the controller.
            if (toplay) {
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
        dvdMessageAdapter.addItemData(message);
        dvdMessageAdapter.notifyDataSetChanged();
        // Scrolls to the last index, count - 1, so the newest message comes into view.
        lvLivevideoMessages.smoothScrollToPosition(dvdMessageAdapter.getCount() - 1);
    }

    @Override
    protected void onNetStatusChanged(int code, int errorCode) {
        super.onNetStatusChanged(code, errorCode);
    }


    @Override
    protected void onPauseVideo() {
        super.onPauseVideo();
        // Keeps the buttons in step when the base class pauses the video.
        switchToPlay(false);
    }

    @Override
    protected void onRestarVideo() {
        super.onRestarVideo();
        // Keeps the buttons in step when the base class restarts the video.
        switchToPlay(true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the screen leaves the foreground. onResume does not resume it, so
        // the user taps play again.
        switchToPlay(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onHandle(Object any, int code) {
        if (any instanceof DVDZBCommandMessage) {
            String command = ((DVDZBCommandMessage) any).getCommand();
            if ("RC_ATTENTION".equals(command)) {
                // A code of 1 means followed, and any other code means not followed. The header is
                // redrawn before the base class also handles the message.
                mVLiveRoomInfoData.setIsFollow(code == 1);
                initCommData(mVLiveRoomInfoData);
            }
        }
        super.onHandle(any, code);
    }

    @Override
    public void onVLiveProgressChange(int current, int max) {
        // The max is set before the progress because a SeekBar clamps progress to its current max,
        // and a new position above an old max would otherwise be cut short.
        sbVlreview.setMax(max);
        sbVlreview.setProgress(current);
        String currentms = BnDateUtils.timing(current);
        String maxms = BnDateUtils.timing(max);
        // Both values are formatted by BnDateUtils.timing and joined as "current/max".
        tvLivevideoProgress.setText(String.format("%s/%s",currentms,maxms));
        if(historyMessageAdapter != null){
            // Feeds the position to the history adapter so it can hand out the stored messages
            // that match it.
            historyMessageAdapter.pushProgress(current);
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
        int progress = seekBar.getProgress();
        BLog.logd("onStopTrackingTouch...progress:%d",progress);
    }

    protected void onVideoStatusChanged(int code, int errorCode) {
        super.onVideoStatusChanged(code, errorCode);
    }

    protected void onMsgStatusChanged(int code, int errorCode) {
        super.onMsgStatusChanged(code, errorCode);
    }

    protected void onMessageSendSuccess(DVDZBMessage message) {
        try {
            // A sent message is added to the local list. If addItemData throws
            // MisfitArgumentException, the message is simply not shown.
            updateMessageList(message);
        } catch (MisfitArgumentException e) {
            //ignore
        }
    }

    protected void onMessageSendFailure(int errorCode) {

    }

    @Override
    public void onReceiveMessage(DVDZBMessage message, int offest) {
        BLog.log("onReceiveMessage:" + message);
        try {
            // Every message, including command messages, goes to the list first; the command check
            // below only adds effects.
            updateMessageList(message);
        } catch (MisfitArgumentException e) {
           //ignore
        }
        if (message instanceof DVDZBCommandMessage) {
            DVDZBCommandMessage cmsg = (DVDZBCommandMessage) message;
            String command = cmsg.getCommand();
            BLog.log(command);
            // RC_FIRST_PRAISE plays one heart animation, but only once room data has loaded.
            if("RC_FIRST_PRAISE".equals(command) && mVLiveRoomInfoData != null) {
                praiseNnimatorLayout.addHeart();
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the seek bar once it is destroyed.
        sbVlreview.setOnSeekBarChangeListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 is handled here; all other codes go to the base class.
        if(requestCode == 1000){
            // On VIEWER_REVIEW the play state is shown, the message list is cleared, the
            // controller is told to restart and the history adapter is reset, so past messages can
            // show again. Any other result closes the screen.
            if(resultCode == ActivityCode.VIEWER_REVIEW){
                switchToPlay(true);
                dvdMessageAdapter.clear();
                mPlayerControler.reStart();
                historyMessageAdapter.reset();
            }else{
                finish();
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Passes a user tapped in the header list to toShowBroadUser.
     */
    @NonNull
    IDVDZBHeadListCallBack<UserInfo> headListCallBack = new  IDVDZBHeadListCallBack<UserInfo>() {
        @Override
        public void onCallBack(UserInfo userInfo) {
            toShowBroadUser(userInfo);
        }
    };
}
