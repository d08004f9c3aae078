/*
 * Base screen for a live room, used for watching, streaming and replay; subclasses supply the user
 * card, the video controller key and UI hooks. onCreate reads the room from the "vLiveRoomData"
 * extra, builds the views and components, then sets up messaging and video. Adapters come from
 * LiveAdapterManager by the keys registered in the static block. Replay (room status 2) uses the
 * history buffer and the live states use the chat room queue. The handle* methods each test one
 * command and return true when they consume it. Updates to roomData are drawn by a debounced task
 * on uiHandler. Video starts on the first onResume; when isSwitching is set, it stops in onStop
 * and restarts in onRestart.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ManageableActivity;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter2.ChatMessageQueue;
import com.pririfen.seller.adapter2.HistoryMessageBuffer;
import com.pririfen.seller.adapter2.MessageQueueAdapter;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.exception.ResultCodeException;
import com.pririfen.seller.exception.SimpleException;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.create.SimpleUserInfo;
import com.pririfen.seller.live.adapter.LiveAdapterManager;
import com.pririfen.seller.live.bonus.LiveBonusOverlay;
import com.pririfen.seller.live.message.MessageListener;
import com.pririfen.seller.live.message.SendCallback;
import com.pririfen.seller.live.player.BasePresenter;
import com.pririfen.seller.live.player.PlayerStatusListener;
import com.pririfen.seller.live.player.PushFlowParams;
import com.pririfen.seller.live.player.StreamInfo;
import com.pririfen.seller.live.player.VideoControl;
import com.pririfen.seller.live.player.VideoPresenter;
import com.pririfen.seller.live.player2.LivePlayerController;
import com.pririfen.seller.live.player2.LiveStreamController;
import com.pririfen.seller.live.player2.VodPlayerController;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.media.image.ShareDataFactory;
import com.pririfen.seller.model.LiveRoomParams;
import com.pririfen.seller.support.MessageCallback;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.video.component.DVDNetStatusCom;
import com.pririfen.seller.video.component.HeadUserListComponent;
import com.pririfen.seller.video.component.LiveUserCardDialog;
import com.pririfen.seller.video.component.ValueReceiver;
import com.pririfen.seller.video.model.message.DVDZBAllowedSendMsg;
import com.pririfen.seller.video.model.message.DVDZBBonusMessage;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBDisableSendMsg;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBRecommendGoodsMessage;
import com.pririfen.seller.video.model.message.DVDZBSystemMessage;
import com.pririfen.seller.video.model.message.DVDZBUpdateInfoMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.pririfen.seller.video.shopping.ShopCommandTipView;
import com.pririfen.seller.video.shopping.ShoppingEnterView;
import com.pririfen.seller.video.shopping.WindowDimUtils;

/**
 * 视频直播间（V6）：观看直播、推流直播、回看共用的界面。
 * 房间数据由 "vLiveRoomData" 传入；视频由 getLiveUrl 选出的控制器播放，消息走聊天室（回看时走历史消息）。
 */
public abstract class DVDZBVideoV6Activity extends ManageableActivity implements MessageCallback, MessageListener {

    /**
     * When the page opened with this code returns, onActivityResult finishes this screen.
     */
    public static final int REQUESTCODE_VIDEO_FINISHING = 1000;
    /**
     * When the goods page returns with this code, the window dim is cleared.
     */
    public static final int REQUESTCODE_GOODS = 10001;

    static {
        // Runs once when the class loads, before any instance exists, so the keys used by
        // initMessages, initVideo and getLiveUrl can resolve.
        LiveAdapterManager manager = LiveAdapterManager.getInstance();
        manager.registerAdapterClass("ADAPTER_TX_LIVE_PLAYER", LivePlayerController.class);
        manager.registerAdapterClass("ADAPTER_TX_STREAMING", LiveStreamController.class);
        manager.registerAdapterClass("ADAPTER_TX_PLAYER", VodPlayerController.class);
        manager.registerAdapterClass("ADAPTER_RONGIM", ChatMessageQueue.class);
        manager.registerAdapterClass("ADAPTER_MESSAGE_HISTORY", HistoryMessageBuffer.class);
    }

    /**
     * Rendered by updateRoomInfo and changed in place by the praise and update-info handlers.
     */
    protected DVDVLiveCreateData roomData;
    /** 视频（播放器或推流器） */
    protected BasePresenter videoAdapter;
    protected VideoControl videoControl;
    /**
     * A subclass may set this before initVideo; otherwise initVideo creates it. onStop and
     * onRestart dispatch through it.
     */
    protected VideoControl.ControlDispatcher videoConfig;
    /** 直播聊天室，回看时为空 */
    protected VideoPresenter msgQueueAdapter;
    /** 回看的历史消息，直播时为空 */
    protected VideoPresenter videoPresenter;
    /**
     * Created in onCreate and assumed present by postMessageNow, dispatchMessage and the UI task.
     */
    protected MessageQueueAdapter messageAdapter;
    protected SharePanel sharePanel;
    protected ShopCommandTipView shopCommandTipView;
    protected FrameLayout mShoppingFrameLayout;
    protected FrameLayout mShopTipFrameLayout;
    protected View iv_videolive_share;
    /** 是否被禁言 */
    protected boolean isSendDisabled;
    /** 去了商品页等本房间的页面 */
    protected boolean isInBackground;
    /** 切到后台时停掉直播流，回来时重新拉流 */
    protected boolean isSwitching;

    private LiveUserCardDialog userCard;
    private HeadUserListComponent headerList;
    private LiveBonusOverlay bonusOverlay;
    private ShoppingEnterView shoppingEnterView;
    private ListView messageList;
    /**
     * Makes sure the video is started only on the first onResume, not on every return to the
     * screen.
     */
    private boolean videoStarted;
    /**
     * Created with the activity on the main thread, so posted tasks may touch views.
     */
    private final Handler uiHandler = new Handler();
    /**
     * A single refresh of the counts and the message list; scheduleUiUpdate coalesces requests
     * into it.
     */
    private final Runnable uiUpdateTask = new Runnable() {
        @Override
        public void run() {
            updateRoomInfo();
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
                // Scrolls to the newest message after the adapter has taken the pending ones.
                messageList.setSelection(messageAdapter.getCount() - 1);
            }
            onRoomInfoUpdated();
        }
    };
    private final Runnable praiseAnimTask = new Runnable() {
        @Override
        public void run() {
            // Role 2 animates the left praise view, and every other role animates the bottom one.
            View praise = findViewById(roomData.getUserRole() == 2 ? R.id.brl_vlive_left_praise : R.id.fl_vlive_bottom_praise);
            praise.setScaleX(1.2f);
            praise.setScaleY(1.2f);
            // Pops the view to 1.2x and scales it back to normal over 200 ms.
            praise.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    };

    protected abstract LiveUserCardDialog createUserListComponent(DVDVLiveCreateData roomData);

    /** @return 视频控制器的键，为空时不播放视频 */
    protected abstract String getLiveUrl(DVDVLiveCreateData roomData);

    protected abstract void onRoomInfoUpdated();

    protected abstract void onViewsReady();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The extra is required: without it, roomData is null and the next lines throw.
        roomData = (DVDVLiveCreateData) getIntent().getSerializableExtra("vLiveRoomData");
        setContentView(R.layout.activity_livevideo_v6);
        isSendDisabled = roomData.isDisable();

        messageList = findViewById(R.id.lv_vlive_messages);
        messageAdapter = new MessageQueueAdapter(this, roomData);
        // The activity is the adapter's listener, so name and avatar taps in messages reach
        // onHandle.
        messageAdapter.setListener(this);
        messageList.setAdapter(messageAdapter);

        TextView userName = findViewById(R.id.tv_vlive_user_name);
        userName.setText(roomData.getUserName());
        ILImageView head = findViewById(R.id.iv_vlive_head);
        if (!TextUtils.isEmpty(roomData.getHeadImage())) {
            head.loadCircleUrl(roomData.getHeadImage());
        }
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the room owner's avatar opens the same user card as a tap in a message.
                onHandle(SimpleUserInfo.fromZbUserInfo(new DVDZBUserInfo(roomData.getUserId(), roomData.getUserName(), roomData.getHeadImage())), v.getId());
            }
        });

        // Subclasses may return null; onHandle then shows no card.
        userCard = createUserListComponent(roomData);
        if (userCard != null) {
            userCard.setMessageSender(this);
            addComponent(userCard);
        }
        // Bonus animations are queued into these two side containers by handleBonus.
        bonusOverlay = new LiveBonusOverlay((LinearLayout) findViewById(R.id.ll_vlive_bonus_left),
                (LinearLayout) findViewById(R.id.ll_vlive_bonus_right), this);
        addComponent(bonusOverlay);

        sharePanel = new SharePanel(this, ShareDataFactory.fromLiveRoom(roomData), false);
        addComponent(sharePanel);
        iv_videolive_share = findViewById(R.id.iv_videolive_share);
        iv_videolive_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePanel.startShareActivity();
                // The share command is sent with no callback, so a failed send or a missing queue
                // goes unnoticed.
                sendMessage(new DVDZBCommandMessage("RC_SHARE"));
            }
        });

        mShoppingFrameLayout = findViewById(R.id.fl_livevideo_v6_shopping_v2);
        shoppingEnterView = new ShoppingEnterView(this, roomData);
        mShoppingFrameLayout.addView(shoppingEnterView.createView());
        mShopTipFrameLayout = findViewById(R.id.fl_vlive_shop_tip);
        // Refreshed by handleRecommendGoods when a goods recommendation arrives.
        shopCommandTipView = new ShopCommandTipView(this, roomData);

        addComponent(new DVDNetStatusCom(this, new DVDNetStatusCom.NetStatusListener() {
            @Override
            public void onStatusChanged(int oldStatus, int curStatus) {
                onNetStatusChanged(oldStatus, curStatus);
            }
        }));

        // Subclass views are ready before the first fill of the counts, and messaging is set up
        // before video.
        onViewsReady();
        updateRoomInfo();
        onRoomInfoUpdated();
        initMessages();
        initVideo();
    }

    private void initMessages() {
        // Status 2 selects the history buffer and stores it in videoPresenter; other statuses use
        // the chat room queue in msgQueueAdapter.
        boolean review = roomData.getStatus() == 2;
        VideoPresenter presenter = (VideoPresenter) LiveAdapterManager.getInstance()
                .getAdapter(review ? "ADAPTER_MESSAGE_HISTORY" : "ADAPTER_RONGIM");
        // Without an adapter, both fields stay null; sendMessageWithCallback then reports failure
        // to its callback.
        if (presenter == null) {
            return;
        }
        if (review) {
            videoPresenter = presenter;
        } else {
            msgQueueAdapter = presenter;
        }
        addComponent(presenter);
        presenter.setListener(new PlayerStatusListener() {
            @Override
            public void onStatusChanged(int oldStatus, int curStatus) {
                // Queue status and errors go to overridable hooks; errors share onMsgError with
                // the video.
                onMsgQueueStatus(oldStatus, curStatus);
            }

            @Override
            public void onError(Throwable e) {
                onMsgError(e);
            }
        });
        // The activity receives the incoming messages as a MessageListener.
        presenter.addListener(this);
        if (!review) {
            // 房间号为聊天室 id，先取 token 连接，连上后进入聊天室
            StreamInfo room = new StreamInfo(roomData.getChatroomId());
            presenter.startStream(room);
            presenter.stopStream(room);
        }
    }

    private void initVideo() {
        String key = getLiveUrl(roomData);
        // A null key means this room shows no video.
        videoAdapter = key == null ? null : (BasePresenter) LiveAdapterManager.getInstance().getAdapter(key);
        // This also returns when the key is unknown or the adapter cannot be controlled, leaving
        // videoControl null so the lifecycle methods skip the video.
        if (!(videoAdapter instanceof VideoControl)) {
            return;
        }
        videoControl = (VideoControl) videoAdapter;
        if (videoConfig == null) {
            videoConfig = new VideoControl.ControlDispatcher();
        }
        videoControl.setPresenter(videoConfig);
        videoControl.setListener(new PlayerStatusListener() {
            @Override
            public void onStatusChanged(int oldStatus, int curStatus) {
                onVideoStatus(oldStatus, curStatus);
            }

            @Override
            public void onError(Throwable e) {
                onMsgError(e);
            }
        });
        // Must come before getVideoView, which returns the view that prepare sets up.
        videoControl.prepare(this, new PushFlowParams(roomData));
        View videoView = videoControl.getVideoView();
        if (videoView != null) {
            // A view can have only one parent, so a reused controller's view is detached before
            // addView, which would otherwise throw.
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            ((ViewGroup) findViewById(R.id.fl_vlive_video)).addView(videoView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addComponent(videoControl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInBackground = false;
        // The flag is set before the call, so returning from another screen does not start the
        // video a second time.
        if (!videoStarted && videoControl != null) {
            videoStarted = true;
            // 开始播放（推流）
            videoControl.onVideoFinished();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The stream is stopped only for a trip to the background, not while the screen is
        // closing; onRestart is its pair.
        if (isSwitching && !isFinishing() && videoConfig != null) {
            videoConfig.dispatchStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isSwitching && videoConfig != null) {
            videoConfig.dispatchRestart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_GOODS) {
            WindowDimUtils.clearDim(this);
        } else if (requestCode == REQUESTCODE_VIDEO_FINISHING) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending refresh and praise tasks so they do not touch views after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** 头像列表：在线用户 */
    protected void initHeaderList() {
        // Called by subclasses that show online users; without it, headerList stays null and the
        // come-in/leave handlers only consume the message.
        headerList = new HeadUserListComponent(this);
        headerList.setUserSelectListener(new ValueReceiver<SimpleUserInfo>() {
            @Override
            public void onAccept(SimpleUserInfo value) {
                onHandle(value, R.id.fl_vlive_header_list);
            }
        });
        ((ViewGroup) findViewById(R.id.fl_vlive_header_list)).addView(headerList.getRootView());
        addComponent(headerList);
    }

    /** 主播端：显示红包总额入口 */
    protected void showBonusEntry() {
        findViewById(R.id.brl_vlive_bonus).setVisibility(View.VISIBLE);
    }

    /**
     * The bonus total shows "0" while the room has none.
     */
    private void updateRoomInfo() {
        ((TextView) findViewById(R.id.tv_vlive_pv)).setText(StatusBarUtil.formatCount(roomData.getPv()) + "人");
        ((TextView) findViewById(R.id.tv_vlive_bonus_num)).setText(String.format("红包 %s", roomData.getTotalBonus() == null ? "0" : roomData.getTotalBonus()));
    }

    protected void scheduleUiUpdate() {
        // Each call pushes the refresh 100 ms further: messages at 0, 50 and 90 ms give one
        // refresh at 190 ms.
        uiHandler.removeCallbacks(uiUpdateTask);
        uiHandler.postDelayed(uiUpdateTask, 100);
    }

    protected void schedulePraiseAnim() {
        // Unlike the refresh, the praise pop runs at once, but two posts pending together still
        // give only one animation.
        uiHandler.removeCallbacks(praiseAnimTask);
        uiHandler.post(praiseAnimTask);
    }

    /** 网络状态变化，由子类处理 */
    public void onNetStatusChanged(int oldStatus, int newStatus) {
    }

    protected void onMsgQueueStatus(int oldStatus, int newStatus) {
        DVDLog.logWithClass(getClass(), "onMsgQueueStatus:%d-->%d", oldStatus, newStatus);
    }

    protected void onVideoStatus(int oldStatus, int newStatus) {
        DVDLog.logWithClass(getClass(), "onVideoStatus:%d-->%d", oldStatus, newStatus);
        // Status 40001 is the only one acted on here; it ends the room through onVideoComplete.
        if (newStatus == 40001) {
            onVideoComplete();
        }
    }

    protected void onMsgError(Throwable error) {
        DVDLog.logErrorWithClass(getClass(), "onMsgError:" + error);
        // Only ResultCodeException is shown to the user, and only when no subclass claims it;
        // other errors are just logged.
        if (error instanceof ResultCodeException && !shouldIgnoreError((ResultCodeException) error)) {
            ToastUtils.showLong(error.getMessage());
            // Code 300 also closes the room after the toast.
            if (((ResultCodeException) error).code == 300) {
                finish();
            }
        }
    }

    /** @return true 时错误已由子类处理 */
    protected boolean shouldIgnoreError(ResultCodeException e) {
        // Subclasses return true for codes they handle themselves, which suppresses the toast and
        // the finish.
        return false;
    }

    protected String getErrorTip(int code) {
        // Gives a tip for these player codes and null for any other, so callers must handle null.
        switch (code) {
            case 11300:
                return "网络连接已断开，请检查网络后重试";
            case 12101:
            case 12201:
                return "视频解码失败，请重试";
            case 31001:
                return "视频加载失败，请重试";
            default:
                return null;
        }
    }

    /** 直播结束或回看播完 */
    protected void onVideoComplete() {
        // Disconnects only when still connected, so a second completion does not disconnect twice.
        if (videoAdapter != null && !videoAdapter.isDisconnected()) {
            videoAdapter.disconnect();
        }
        // Either page is opened with REQUESTCODE_VIDEO_FINISHING, so this screen finishes when it
        // returns.
        if (roomData.getStatus() == 2) {
            LiveNavigator.openReviewStop(this, roomData, REQUESTCODE_VIDEO_FINISHING);
        } else {
            LiveNavigator.openOverPage(this, REQUESTCODE_VIDEO_FINISHING, new LiveRoomParams.Builder().setRoomData(roomData).build());
        }
    }

    protected void sendMessage(DVDZBMessage message) {
        sendMessageWithCallback(message, null);
    }

    protected void sendMessageWithCallback(DVDZBMessage message, SendCallback callback) {
        if (msgQueueAdapter != null) {
            msgQueueAdapter.sendMessage(message, callback);
        } else if (callback != null) {
            // Replay has no queue, so a send there fails at once with code -1.
            callback.onSendFailed(message, -1, new Throwable("message queue is null"));
        }
    }

    /** 消息立即显示在消息列表 */
    protected void postMessageNow(DVDZBMessage message) {
        try {
            // A message the adapter refuses with SimpleException is logged and not shown.
            messageAdapter.addMessage(message);
            messageAdapter.notifyDataSetChanged();
            messageList.setSelection(messageAdapter.getCount() - 1);
        } catch (SimpleException e) {
            DVDLog.logWithClass(getClass(), "postMessageNow: not shown " + message);
        }
    }

    /** 消息放入列表，随下一次界面刷新显示 */
    protected void dispatchMessage(DVDZBMessage message) {
        try {
            // The message waits in the adapter until the debounced refresh calls
            // notifyDataSetChanged.
            messageAdapter.addPendingMessage(message);
            scheduleUiUpdate();
        } catch (SimpleException e) {
            DVDLog.logWithClass(getClass(), "dispatchMessage: not shown " + message);
        }
    }

    protected void showChatMessage(DVDZBMessage message) {
        dispatchMessage(message);
    }

    protected void recordMessage(DVDZBMessage message) {
        DVDLog.logWithClass(getClass(), "recordMessage:" + message);
    }

    private static String commandOf(DVDZBMessage message) {
        // Null for non-command messages; the handlers call equals on the constant, so null simply
        // fails the match.
        return message instanceof DVDZBCommandMessage ? ((DVDZBCommandMessage) message).getCommand() : null;
    }

    private boolean isMe(DVDZBUserInfo user) {
        return user != null && UserSession.getInstance().isCurrentUser(user.getUserId());
    }

    protected boolean handleDisableSend(DVDZBMessage message) {
        // The message is consumed even when it targets someone else or fails to parse; only a
        // match with the current user mutes sending.
        if (!"RC_DISABLEMSG".equals(commandOf(message))) {
            return false;
        }
        try {
            if (isMe(DVDZBDisableSendMsg.toDisableSendMsg(message).getDisableUserInfo())) {
                isSendDisabled = true;
            }
        } catch (Exception e) {
            DVDLog.logError(e.getMessage());
        }
        return true;
    }

    protected boolean handleAllowedSend(DVDZBMessage message) {
        if (!"RC_CANCELDISABLE".equals(commandOf(message))) {
            return false;
        }
        try {
            if (isMe(DVDZBAllowedSendMsg.toAllowedSendMsg(message).getAllowedUserInfo())) {
                isSendDisabled = false;
            }
        } catch (Exception e) {
            DVDLog.logError(e.getMessage());
        }
        return true;
    }

    protected boolean handleCommandMessage(DVDZBMessage message) {
        // The two commands differ, so at most one of these matches a given message.
        return handleAllowedSend(message) || handleDisableSend(message);
    }

    /** 红包：总额与红包动画 */
    protected boolean handleBonus(DVDZBMessage message) {
        if (!"RC_BONUS".equals(commandOf(message))) {
            return false;
        }
        // The cast holds because commandOf returned a command only for a DVDZBCommandMessage.
        DVDZBBonusMessage bonus = DVDZBBonusMessage.toBonusMessage((DVDZBCommandMessage) message);
        bonusOverlay.enqueue(bonus);
        return true;
    }

    protected boolean handlePraise(DVDZBMessage message) {
        String command = commandOf(message);
        if (!"RC_PRAISE".equals(command) && !"RC_FIRST_PRAISE".equals(command)) {
            return false;
        }
        // The local count goes up by one per praise; the next RC_UPDATEINFO replaces it with the
        // server's count.
        roomData.setPraiseNum(roomData.getPraiseNum() + 1);
        schedulePraiseAnim();
        scheduleUiUpdate();
        return true;
    }

    protected boolean handleComeInOrLeave(DVDZBMessage message) {
        String command = commandOf(message);
        // RC_COMEIN is also accepted by handleUpdateInfo, so both handlers need to see it to
        // update both the user list and the counts.
        if ("RC_COMEIN".equals(command)) {
            SimpleUserInfo user = SimpleUserInfo.fromZbUserInfo(message.getUserInfo());
            if (headerList != null && user != null) {
                headerList.addUser(user);
            }
            return true;
        }
        if ("RC_LEAVE".equals(command)) {
            SimpleUserInfo user = SimpleUserInfo.fromZbUserInfo(message.getUserInfo());
            if (headerList != null && user != null) {
                headerList.refreshUser(user);
            }
            return true;
        }
        return false;
    }

    /** 人数、点赞数、红包总额 */
    protected boolean handleUpdateInfo(DVDZBMessage message) {
        String command = commandOf(message);
        if (!"RC_UPDATEINFO".equals(command) && !"RC_COMEIN".equals(command)) {
            return false;
        }
        try {
            // A non-numeric pv or praise count throws and is caught below, which skips the later
            // fields and the refresh.
            DVDZBUpdateInfoMessage.UpdateInfo info = DVDZBUpdateInfoMessage.fromMessage(message).getUpdateInfo();
            if (info != null) {
                if (!TextUtils.isEmpty(info.getPv())) {
                    roomData.setPv(Integer.parseInt(info.getPv()));
                }
                if (!TextUtils.isEmpty(info.getPraiseNum())) {
                    roomData.setPraiseNum(Integer.parseInt(info.getPraiseNum()));
                }
                if (!TextUtils.isEmpty(info.getTotalBonus())) {
                    roomData.setTotalBonus(info.getTotalBonus());
                }
                scheduleUiUpdate();
            }
        } catch (Exception e) {
            DVDLog.logError(e.getMessage());
        }
        return true;
    }

    /** 主播推荐商品、有人加购物车 */
    protected boolean handleRecommendGoods(DVDZBMessage message) {
        String command = commandOf(message);
        if ("RC_RECOMMEND_GOODS".equals(command)) {
            DVDZBRecommendGoodsMessage goods = DVDZBRecommendGoodsMessage.toRecommendGoodsMessage((DVDZBCommandMessage) message);
            DVDZBRecommendGoodsMessage.RecommendGoodsBean bean = goods.getRecommendGoodsBean();
            try {
                if (bean == null) {
                    // If parsing fails, bean stays null and refreshByCommand is still called with
                    // it.
                    bean = goods.parseRecommendGoodsBean();
                }
            } catch (Exception e) {
                DVDLog.logError(e.getMessage());
            }
            shopCommandTipView.refreshByCommand(bean, roomData);
            shoppingEnterView.refresh();
            return true;
        }
        // Add-to-cart notices are consumed with no action here.
        return "RC_ADDSHOPCART_GOODS".equals(command);
    }

    protected boolean handleCouponNotify(DVDZBMessage message) {
        // Consumed with no action here; subclasses may override it to act on the notice.
        return "RC_COUPON_NOTIFY".equals(commandOf(message));
    }

    protected boolean handleNoticeMessage(DVDZBMessage message) {
        if (!"RC_ATTENTION".equals(commandOf(message))) {
            return false;
        }
        dispatchMessage(message);
        return true;
    }

    protected boolean handleSystemMessage(DVDZBMessage message) {
        if (!(message instanceof DVDZBSystemMessage) && !"RC_SYSTEM".equals(commandOf(message))) {
            return false;
        }
        // An RC_SYSTEM command is turned into a system message from its data before it is listed.
        dispatchMessage(message instanceof DVDZBSystemMessage ? message
                : new DVDZBSystemMessage(((DVDZBCommandMessage) message).getData()));
        return true;
    }

    protected void handleOtherMessage(DVDZBMessage message) {
        DVDLog.logWithClass(getClass(), "handleOtherMessage:" + commandOf(message));
    }

    /** 点了消息里的用户名、头像：显示用户卡片 */
    @Override
    public void onHandle(Object msg, int what) {
        // Only SimpleUserInfo and DVDZBUserInfo lead to a card; what is ignored, and other types
        // do nothing.
        SimpleUserInfo user = null;
        if (msg instanceof SimpleUserInfo) {
            user = (SimpleUserInfo) msg;
        } else if (msg instanceof DVDZBUserInfo) {
            user = SimpleUserInfo.fromZbUserInfo((DVDZBUserInfo) msg);
        }
        if (user != null && userCard != null) {
            userCard.show(user);
        }
    }
}
