/*
 * Drives the host side of a live video broadcast on top of DVDZBVideoV6Activity. onCreate starts a
 * heartbeat timer and an elapsed-time timer, and a timeout controller ends the broadcast if the
 * host leaves the app for too long. Video, network and message-queue callbacks from the base class
 * feed handleErrorCode, countReconnect and a set of confirm dialogs, whose buttons either restart
 * the stream through videoConfig or call endLive. messageHandler runs two deferred jobs on the
 * main thread: refreshing the praise counter and reporting a reconnect reason to the server.
 * pauseStartTime and skipRelive carry state from one onVideoStatus call to the next.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pririfen.common.dvdutils.activityManager.LifecycleComponent;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.log.DVDLogReceive;
import com.pririfen.seller.httpV3.model.log.DVDLogSend;
import com.pririfen.seller.httpV3.model.vlive.DVDReloadPublishReceiver;
import com.pririfen.seller.httpV3.model.vlive.DVDReloadPublishSend;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.adapter2.ResultCallback;
import com.pririfen.seller.live.message.SendCallback;
import com.pririfen.seller.live.player.VideoControl;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.exception.ResultCodeException;
import com.pririfen.seller.exception.StatusCodeException;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.livevideo.format.TimeFormatter;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.log.LogConstant;
import com.pririfen.seller.media.image.ShareLogBuilder;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.templibrary.Window.DialogHelper;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.seller.video.component.DisableUserCardDialog;
import com.pririfen.seller.video.component.DVDNetStatusCom;
import com.pririfen.seller.video.component.LiveUserCardDialog;
import com.pririfen.seller.video.component.TickTimer;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.message.DVDZBAttentionMessage;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.shopping.RecommendGoodsListActivity;
import com.pririfen.seller.video.shopping.WindowDimUtils;
import com.tencent.rtmp.TXLiveBase;

public class DVDZBLiveActivity extends DVDZBVideoV6Activity {
    /**
     * Timing state for reportCreateTime. 0 means no measurement has started, a positive value is
     * the start timestamp, -1 means the clock read 0 and the measurement is void, and -2 means a
     * report was already made or attempted.
     */
    private long pauseStartTime;
    /**
     * The first status 1000 only clears this flag; every later 1000 sends RC_RELIVE to the room.
     */
    private boolean skipRelive = true;
    /**
     * Built in onCreate and dereferenced without a null check in onPause and onResume, so it must
     * exist before those run.
     */
    private LiveTimeoutController timeoutController;
    /**
     * The reconnect, retry and exit dialogs are built lazily once and reused; errorDialog is
     * rebuilt on every showErrorDialog call and replaces the previous reference.
     */
    private ConfigDialog reconnectDialog;
    private ConfigDialog errorDialog;
    private ConfigDialog exitConfirmDialog;
    private ConfigDialog retryDialog;
    /**
     * 视频错误累计计数, 5次弹框提示
     */
    private int voiceWarnCount = 0;
    /**
     * Like voiceWarnCount, these count occurrences until the count exceeds 5, so the dialog
     * appears on the sixth one, and then reset to 0.
     */
    private int netWarnCount = 0;
    private int otherWarnCount = 0;
    private TextView livedTimeView;
    private TextView praiseNumView;
    /**
     * Loaded lazily from resources on first use by either praise-rendering path.
     */
    private String praiseTipFormat;
    /**
     * what codes for messageHandler; the reconnect types below are sent as their own constant
     * names.
     */
    private final int MSG_UPDATE_SEND_HEART = 100;
    private final int MSG_COUNT_RECONNECT_CONDITION = 200;
    private final static int COUNT_RECONNECT_TYPE_IN_ERROR = 100;  // 视频错误
    private final static int COUNT_RECONNECT_TYPE_IN_ERROR_HAPPEN = 101; // 视频错误发生
    private final static int COUNT_RECONNECT_TYPE_IN_WIFI4G = 201;
    private final static int COUNT_RECONNECT_TYPE_IN_4GWIFI = 202;
    private final static int COUNT_RECONNECT_TYPE_IN_RESUME = 300;
    /**
     * A Handler made without a Looper binds to the creating thread's looper, here the main thread,
     * so handleMessage may touch views directly.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_SEND_HEART:
                    if (praiseTipFormat == null) {
                        praiseTipFormat = getString(R.string.praise_video_live_tip);
                    }
                    // Re-renders from the current roomData, so a delayed message shows the latest
                    // praise count, not the one at scheduling time.
                    String tip = String.format(praiseTipFormat, StatusBarUtil.formatCount(roomData.getPraiseNum()));
                    praiseNumView.setText(tip);
                    break;
                case MSG_COUNT_RECONNECT_CONDITION:
                    // obj is the Integer boxed in countReconnect and is unboxed here.
                    int c = (int) msg.obj;
                    String ct = "";
                    switch (c) {
                        case COUNT_RECONNECT_TYPE_IN_ERROR:   // 视频发生严重错误
                            DVDLog.i(getClass(), "MSG_COUNT_RECONNECT:COUNT_RECONNECT_TYPE_IN_ERROR");
                            ct = "COUNT_RECONNECT_TYPE_IN_ERROR";
                            break;
                        case COUNT_RECONNECT_TYPE_IN_ERROR_HAPPEN:  // 真正的错误发生
                            DVDLog.i(getClass(), "MSG_COUNT_RECONNECT:COUNT_RECONNECT_TYPE_IN_ERROR_HAPPEN");
                            ct = "COUNT_RECONNECT_TYPE_IN_ERROR_HAPPEN";
                            break;
                        case COUNT_RECONNECT_TYPE_IN_WIFI4G:
                            DVDLog.i(getClass(), "MSG_COUNT_RECONNECT:COUNT_RECONNECT_TYPE_IN_WIFI4G");
                            ct = "COUNT_RECONNECT_TYPE_IN_WIFI4G";
                            break;
                        case COUNT_RECONNECT_TYPE_IN_4GWIFI:
                            DVDLog.i(getClass(), "MSG_COUNT_RECONNECT:COUNT_RECONNECT_TYPE_IN_4GWIFI");
                            ct = "COUNT_RECONNECT_TYPE_IN_4GWIFI";
                            break;
                        case COUNT_RECONNECT_TYPE_IN_RESUME:
                            DVDLog.i(getClass(), "MSG_COUNT_RECONNECT:COUNT_RECONNECT_TYPE_IN_RESUME");
                            ct = "COUNT_RECONNECT_TYPE_IN_RESUME";
                            break;
                        // An unknown type returns before any request is built, so nothing is
                        // reported.
                        default:
                            DVDLog.i(getClass(), "MSG_COUNT_RECONNECT:UNKNOWN");
                            return;
                    }
                    // Type and context both carry the constant name; the callback is null, so the
                    // server reply is ignored.
                    DVDReloadPublishSend reloadPublishSend = new DVDReloadPublishSend("/vLive/reloadPublish");
                    reloadPublishSend.setLiveId(String.valueOf(roomData.getLiveId()));
                    reloadPublishSend.setType(ct);
                    reloadPublishSend.setContext(ct);
                    ApiHttpManager.sendAsync(reloadPublishSend, DVDReloadPublishReceiver.class, null);
                    break;
            }
        }
    };

    /**
     * Coalesces reports: while one is pending for 100 ms, later calls are dropped, so the first
     * type in a burst wins. Example: ERROR_HAPPEN at 0 ms and RESUME at 50 ms send only
     * ERROR_HAPPEN.
     */
    public void countReconnect(int type) {
        if (!messageHandler.hasMessages(MSG_COUNT_RECONNECT_CONDITION)) {
            Message message = Message.obtain(messageHandler, MSG_COUNT_RECONNECT_CONDITION);
            message.obj = type;
            messageHandler.sendMessageDelayed(message, 100);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it goes through the exit confirmation, whose confirm calls
        // endLive.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Spacing comes from room data in seconds: 30 gives 30000 ms, and 0 or a negative value
        // falls back to 2 * 60 * 1000 = 120000 ms.
        long rh = roomData.getHeartbeatSpacing();
        long heartbeatSpacing = 0;
        if (rh > 0) {
            heartbeatSpacing = rh * 1000L;
        } else {
            heartbeatSpacing = 2 * 60 * 1000L;
        }
        // 发送心跳
        TickTimer tickTimer = new TickTimer(0, heartbeatSpacing, new TickTimer.TickListener() {
            public void onTick(long currentTime) {
                // Heartbeats stop once the adapter is missing or disconnected, which includes
                // after endLive.
                if (videoAdapter == null || videoAdapter.isDisconnected()) {
                    return;
                }
                LiveApi.getInstance().sendHeartBeat(String.valueOf(roomData.getLiveId()));
            }
        });
        addComponent(tickTimer);
        // 刷新时间
        startLivedTimer();
        // create时才加载
        showBonusEntry();

        // Created after super.onCreate so roomData is available to read the timeout from.
        timeoutController = new LiveTimeoutController(roomData);
        // Debug builds raise the streaming SDK's log level.
        if (DVDDebugToggle.DEBUGD) {
            TXLiveBase.setLogLevel(1);
        }

        // sharePanel may be absent; when present, its share logs are tagged with the live-detail
        // source.
        if (sharePanel != null) {
            ShareLogBuilder logBuilder = new ShareLogBuilder();
            logBuilder.setShareSource(LogConstant.SHARE_SOURCE_VIDEO_LIVE_DETAIL);
            sharePanel.onLogData(logBuilder.build());
        }
    }

    @Override
    protected void onDestroy() {
        // The controller drops its pending timeout so endLive cannot fire after the activity is
        // gone.
        super.onDestroy();
        if (timeoutController != null) {
            timeoutController.onDestroy();
        }
    }

    @Override
    protected boolean shouldIgnoreError(ResultCodeException error) {
        // Only code 101 is handled here: it opens the retry dialog and returns true to mark the
        // error consumed. Every other code is left to the base class.
        if (error.code != 101) {
            return super.shouldIgnoreError(error);
        }
        showRetryDialog();
        return true;
    }

    @Override
    protected LiveUserCardDialog createUserListComponent(DVDVLiveCreateData mRoomData) {
        // The host screen uses the DisableUserCardDialog variant of the user card.
        return new DisableUserCardDialog(this, mRoomData);
    }

    @Override
    protected String getLiveUrl(DVDVLiveCreateData data) {
        // Despite the method name, this returns an adapter key: stream type 1 or 2 selects one,
        // and any other type returns null.
        String urlKey = null;
        int streamType = data.getStreamType();
        switch (streamType) {
            case 1:
                urlKey = "ADAPTER_TX_STREAMING";
                DVDLog.f(getClass(), "getVideoAdapterKey:ADAPTER_TX_STREAMING");
                break;
            case 2:
                urlKey = "ADAPTER_QINIU_STREAMING";
                DVDLog.f(getClass(), "getVideoAdapterKey:ADAPTER_QINIU_STREAMING");
                break;
            default:
                break;

        }
        return urlKey;
    }

    @Override
    protected void onRoomInfoUpdated() {
        // The tag caches the praise number last rendered, so the text is reformatted only when the
        // count changes. The tag holds a boxed int set below, so the cast matches it.
        Object tag = praiseNumView.getTag();
        if (tag == null || ((int) tag) != roomData.getPraiseNum()) {
            if (praiseTipFormat == null) {
                praiseTipFormat = getString(R.string.praise_video_live_tip);
            }
            String text = String.format(praiseTipFormat, StatusBarUtil.formatCount(roomData.getPraiseNum()));
            praiseNumView.setText(text);
            praiseNumView.setTag(roomData.getPraiseNum());
        }
        // A second refresh is queued 300 ms later unless one is already pending, so bursts of
        // updates collapse into one extra render.
        if (!messageHandler.hasMessages(MSG_UPDATE_SEND_HEART)) {
            messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEND_HEART, 300);
        }
    }

    @Override
    protected void onMsgQueueStatus(int status,int errorCode) {
        super.onMsgQueueStatus(status,errorCode);
        // Error code 2 with a message-queue adapter present re-sends the room config through
        // retryRequest.
        if (errorCode == 2 && msgQueueAdapter != null) {
            retryRequest();
        }
    }

    @Override
    protected void onVideoStatus(int status, int value) {
        super.onVideoStatus(status, value);
        switch (value) {
            // Value 4 reports ERROR_HAPPEN, stops the stream and feeds status 21000 into
            // handleErrorCode, so the sixth occurrence opens the network dialog.
            case 4:
                countReconnect(COUNT_RECONNECT_TYPE_IN_ERROR_HAPPEN);
                if (videoConfig != null) {
                    videoConfig.dispatchStop();
                }
                handleErrorCode(new StatusCodeException(21000));
                break;
            case 1000:
                if (skipRelive) {
                    skipRelive = false;
                } else {
                    sendMessage(new DVDZBCommandMessage("RC_RELIVE"));
                }
                countReconnect(COUNT_RECONNECT_TYPE_IN_RESUME);
                // Timing starts only while pauseStartTime is 0, so after a timestamp, -1 or -2 has
                // been set, later 1000 events never restart it; one measurement per activity.
                if (pauseStartTime == 0) {
                    pauseStartTime = System.currentTimeMillis(); // 取到的时间为0时统一设置为负,以标识
                    if (pauseStartTime == 0) {
                        pauseStartTime = -1;
                    }
                }
                break;
            case 30001:
                // 30001 closes the measurement. Example: start 1000 and now 3500 report 2500 ms. A
                // non-positive result is only logged, and both paths set -2 so no second report
                // follows.
                if (pauseStartTime > 0) {
                    long duration = System.currentTimeMillis() - pauseStartTime;
                    if (duration > 0) {
                        reportCreateTime(duration);
                    } else {
                        DVDLog.i(getClass(), "count failure!!");
                    }
                    pauseStartTime = -2;
                } else if (pauseStartTime == -1) {
                    DVDLog.i(getClass(), "count failure!!");
                }
                break;
            case 1001:
                // 1001 only notifies the room with RC_PAUSE; the stream itself is not touched
                // here.
                sendMessage(new DVDZBCommandMessage("RC_PAUSE"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMsgError(Throwable t) {
        super.onMsgError(t);
        // Only StatusCodeException errors are routed to handleErrorCode; other throwables go only
        // to the base class.
        if (t instanceof StatusCodeException) {
            handleErrorCode((StatusCodeException) t);
        }
    }

    @Override
    protected void onViewsReady() {
        // videoConfig is created here, so every handler that may run earlier or after cleanup
        // checks it for null.
        videoConfig = new VideoControl.ControlDispatcher();
        findViewById(R.id.brl_vlive_left_praise).setVisibility(View.VISIBLE);
        praiseNumView = findViewById(R.id.tv_vlive_left_praise_num);
        View switchCamera = findViewById(R.id.iv_video_live_switch_camera);
        switchCamera.setVisibility(View.VISIBLE);
        switchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoConfig != null) {
                    videoConfig.dispatchSwitchCamera();
                }
            }
        });

        findViewById(R.id.iv_videolive_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        mShoppingFrameLayout.setVisibility(View.VISIBLE);
        mShoppingFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before opening the goods list so onPause and onResume skip the timeout
                // controller while that screen covers this one.
                isInBackground = true;
                Intent intent = new Intent(DVDZBLiveActivity.this, RecommendGoodsListActivity.class);
                // 将房间数据传递过去
                intent.putExtra("VLiveRoomInfoData", roomData);
                startActivityForResult(intent, 10001);
                overridePendingTransition(R.anim.pupwindow_on, R.anim.popwindow_off);
                // Dims this window behind the goods list opened with the popup animation.
                WindowDimUtils.dimBackground(DVDZBLiveActivity.this);
            }
        });
        // Clearing first keeps the container to at most the one anchor view on repeated calls.
        mShopTipFrameLayout.removeAllViews();
        if (shopCommandTipView.getAnchorView() != null) {
            mShopTipFrameLayout.addView(shopCommandTipView.getAnchorView());
        }
        findViewById(R.id.brl_vlive_bonus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveNavigator.openBonusList(DVDZBLiveActivity.this,roomData.getLiveId());
            }
        });
    }


    @Override
    public void onHandle(Object arg0, int event) {
        super.onHandle(arg0, event);
        // Follow messages update roomData.isFollow and schedule a UI update. An unfollow returns
        // without sending, while a follow falls through and is sent like any other message.
        if (arg0 instanceof DVDZBMessage) {
            // 关注/取消
            if (arg0 instanceof DVDZBAttentionMessage) {
                boolean cancel = ((DVDZBAttentionMessage) arg0).isCancel();
                if (cancel) {
                    roomData.setIsFollow(false);
                    scheduleUiUpdate();
                    return;
                } else {
                    roomData.setIsFollow(true);
                    scheduleUiUpdate();
                }
            }
            DVDZBMessage msg = (DVDZBMessage) arg0;
            // The message is run through handleBonus and shown locally only after a successful
            // send; a failed send is only logged.
            sendMessageWithCallback(msg, new SendCallback() {
                public void onSent(DVDZBMessage message, int responseCode) {
                    handleBonus(message);
                    postMessageNow(message);
                }

                @Override
                public void onSendFailed(DVDZBMessage message, int rcode, Throwable throwable) {
                    String msg = message.toString();
                    DVDLog.i(getClass(), "failure:" + msg);
                }
            });
        }
    }

    @Override
    public void onNetStatusChanged(int fromStatus, int status) {
        // Mobile data pauses the stream and asks the host via the reconnect dialog before
        // restarting.
        if (status == DVDNetStatusCom.NETWORK_MOBILE) {
            if (videoConfig != null) {
                videoConfig.dispatchPause();
            }
            showReconnectDialog();
        } else if (status == DVDNetStatusCom.NETWORK_WIFI) {
            if (videoConfig == null) {
                return;
            }
            // A change from NETWORK_UNKNOWN is ignored, as is any change while videoConfig is
            // null.
            if (fromStatus == DVDNetStatusCom.NETWORK_UNKNOWN) {
                return;
            }
            // Only one of the two dialogs is dismissed, the error dialog taking priority, before
            // the stream restarts on Wi-Fi.
            if (isErrorDialogShowing()) {
                errorDialog.dismiss();
            } else if (isReconnectDialogShowing()) {
                reconnectDialog.dismiss();
            }
            countReconnect(COUNT_RECONNECT_TYPE_IN_WIFI4G);
            videoConfig.dispatchRestart();
        } else if (status == DVDNetStatusCom.NETWORK_NONE) {
            if (videoConfig != null) {
                videoConfig.dispatchStop();
            }
            // 11300 matches no case in handleErrorCode, so losing the network counts toward
            // otherWarnCount and opens a dialog on the sixth loss.
            handleErrorCode(new StatusCodeException(11300));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timeout is armed only when the host leaves the app, not when the goods list is
        // opened.
        if (!isInBackground) {
            timeoutController.onPause2();
        }
    }

    @Override
    public void onReceiveMessage(DVDZBMessage message) {
        // Handlers run in order and the first one that claims a message stops the chain. The
        // single | makes handlePraise and handleUpdateInfo both run for any message reaching them.
        // Unclaimed messages become chat, and every message is recorded.
        if (!handleCommandMessage(message) && !handleNoticeMessage(message) && !handleBonus(message)
                && !handleRecommendGoods(message) && !(handlePraise(message) | handleUpdateInfo(message))
                && !handleComeInOrLeave(message) && !handleSystemMessage(message)) {
            showChatMessage(message);
        }
        recordMessage(message);
    }

    @Override
    protected void onResume() {
        // The pending timeout is cancelled before super.onResume runs.
        if (!isInBackground) {
            timeoutController.onResume3();
        }
        super.onResume();
    }


    private boolean isErrorDialogShowing() {
        return errorDialog != null && errorDialog.isShowing();
    }

    private void showReconnectDialog() {
        if (reconnectDialog == null) {
            // Not cancelable and not dismissed by outside touches, so the host must either restart
            // (reported as 4GWIFI) or end the live.
            ConfigDialog.Builder builder = DialogHelper.createConfirmDialog(this, "", "", "", "", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    if (videoConfig != null) {
                        countReconnect(COUNT_RECONNECT_TYPE_IN_4GWIFI);
                        videoConfig.dispatchRestart();
                    }
                }

                @Override
                public void onCancel() {
                    endLive();
                }
            });
            builder.cancelable(false);
            builder.canceledOnTouchOutside(false);
            reconnectDialog = builder.build();
        }

        // Error and reconnect dialogs each dismiss the other before showing, so at most one of the
        // two is visible.
        if (isErrorDialogShowing()) {
            errorDialog.dismiss();
        }
        reconnectDialog.show();
    }

    private void showErrorDialog(String text, String confirmText, String cancelText) {
        // Built fresh on each call with the given texts; confirm restarts the stream with reason
        // ERROR and cancel ends the live.
        ConfigDialog.Builder builder = DialogHelper.createConfirmDialog(this, text, null, confirmText, cancelText, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                if (videoConfig != null) {
                    countReconnect(COUNT_RECONNECT_TYPE_IN_ERROR);
                    videoConfig.dispatchRestart();
                }
            }

            @Override
            public void onCancel() {
                endLive();
            }
        });
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        errorDialog = builder.build();
        if (isReconnectDialogShowing()) {
            reconnectDialog.dismiss();
        }
        errorDialog.show();
    }

    private void showRetryDialog() {
        if (retryDialog == null) {
            // Confirm retries the room config and a failure re-opens this same dialog, so it
            // repeats until success or the host ends the live.
            ConfigDialog.Builder builder = DialogHelper.createConfirmDialog(this, "", null, "", "", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    retryRequest();
                }

                @Override
                public void onCancel() {
                    endLive();
                }
            });
            builder.canceledOnTouchOutside(false);
            builder.cancelable(false);
            retryDialog = builder.build();
        }
        retryDialog.show();
    }

    private boolean isReconnectDialogShowing() {
        return reconnectDialog != null && reconnectDialog.isShowing();
    }

    private void showExitDialog() {
        if (exitConfirmDialog == null) {
            // Confirm ends the live; cancel only closes the dialog.
            exitConfirmDialog = DialogHelper.createConfirmDialogWithCallback(this, "", null, "", "", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    endLive();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        exitConfirmDialog.show();
    }


    private void handleErrorCode(StatusCodeException error) {
        int code = error.getStatus();
        // Codes 12000, 12301, 13101, 12102, 12202 and 12201 open a dialog at once. 21000, 12101
        // and unknown codes each bump a counter. Example: six 21000 events take netWarnCount to 6,
        // the dialog appears, and the count drops back to 0.
        switch (code) {
            case 12000:
            case 12301:
                showErrorDialog("", "", null);
                break;
            // 直播地址异常
            case 13101:
                showErrorDialog("直播地址异常，可能导致视频丢失，建议结束后重新创建", "", null);
                break;
            case 21000:
                netWarnCount += 1;
                if (DVDDebugToggle.DEBUGD) {
                    Log.d("DVDZBLiveActivity", "netWarnCount :" + netWarnCount);
                }
                if (netWarnCount > 5) {
                    showErrorDialog("当前网络状况不佳，请点击重试", "", "");
                    netWarnCount = 0;
                }
                break;
            case 12101:
                voiceWarnCount += 1;
                if (DVDDebugToggle.DEBUGD) {
                    Log.d("DVDZBLiveActivity", "voiceWarnCount :" + voiceWarnCount);
                }
                if (voiceWarnCount > 5) {
                    showErrorDialog("音频编码失败，观众将无法听到您的声音，请结束后重新创建", "", null);
                    voiceWarnCount = 0;
                }
                break;
            case 12102:
                showErrorDialog("打开麦克风失败，请结束后重新创建", "", null);
                break;
            case 12202:
                showErrorDialog("打开摄像头失败，请结束后重新创建", "", null);
                break;
            case 12201:
                showErrorDialog("视频编码失败，观众将无法看到视频画面，请结束后重新创建", "", null);
                break;
            default:
                otherWarnCount += 1;
                if (otherWarnCount > 5) {
                    showErrorDialog("当前网络状况不佳，观众可能无法看到视频或频繁卡顿，请结束后重新创建", "", null);
                    otherWarnCount = 0;
                }
                break;
        }
    }

    private void retryRequest() {
        // Success needs no action; failure falls back to the retry dialog, whose confirm calls
        // this method again.
        msgQueueAdapter.setRoomConfig(new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int code) {
                showRetryDialog();
            }
        });
    }

    private void endLive() {
        // This guard lets timeout, dialogs and back press all call endLive: once disconnected,
        // later calls return immediately.
        if (videoAdapter == null || videoAdapter.isDisconnected()) {
            return;
        }
        videoAdapter.disconnect();
        // The room is told the video ended before the server stop request is sent.
        sendMessage(new DVDZBCommandMessage("RC_VIDEO_END"));
        LiveApi.getInstance().stopLive(roomData.getLiveId(), new StartCallback<VLiveCommonValueData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(boolean loadSuccess) {
                // A successful load finishes the activity.
                if (loadSuccess) {
                    finish();
                }
            }

            @Override
            public void onResult(VLiveCommonValueData valueData) {
                // A result value of 1 goes to onVideoComplete and any other value finishes the
                // activity.
                if (valueData.getValue() == 1) {
                    onVideoComplete();
                } else {
                    finish();
                }
            }
        });
    }

    private void startLivedTimer() {
        livedTimeView = findViewById(R.id.tv_vlive_lived_time);
        livedTimeView.setVisibility(View.VISIBLE);
        // beginTime seeds the timer, while durations are measured from the separate startTime.
        long beginTime = roomData.getDatetime();
        final long startTime = roomData.getStartTime();
        TickTimer.TickListener l = new TickTimer.TickListener() {
            @Override
            public void onTick(long currentTime) {
                if (videoAdapter == null || videoAdapter.isDisconnected()) {
                    return;
                }
                // Example: startTime 1000 and currentTime 61000 give 60000, which is written to
                // duration and formatted for display; datetime and endTime track the latest tick.
                final long duration = currentTime - startTime;
                // The long duration is narrowed to int when stored in roomData.
                roomData.setDuration((int) duration);
                roomData.setDatetime(currentTime);
                roomData.setEndTime(currentTime);
                String timeText = TimeFormatter.formatDuration(duration);
                if (livedTimeView != null) {
                    livedTimeView.setText(timeText);
                }
            }
        };
        TickTimer lastTimer = new TickTimer(beginTime, l);
        addComponent(lastTimer);
    }

    /**
     * 统计耗时
     *
     * @param duration （ms）
     */
    private void reportCreateTime(long duration) {
        // Only stream types 1 and 2 have a log action; any other type returns without uploading.
        DVDLogSend send = new DVDLogSend("/log/upload");
        int streamType = roomData.getStreamType();
        switch (streamType) {
            case 1:
                send.setAction(DVDLogSend.ACTION_VLIVE_TX_CREATE_TIME);
                break;
            case 2:
                send.setAction(DVDLogSend.ACTION_VLIVE_QINIU_CREATE_TIME);
                break;
            default:
                return;
        }
        // Builds the JSON body by hand with every value quoted as a string; ts is in seconds
        // because milliseconds are divided by 1000.
        String info = String.format("{\"liveId\":\"%s\",\"duration\":\"%s\",\"ts\":\"%s\"}", String.valueOf(roomData.getLiveId()), String.valueOf(duration),
                String.valueOf(System.currentTimeMillis() / 1000));
        send.setInfo(info);
        ApiHttpManager.sendAsync(send, DVDLogReceive.class, null);
    }



    /**
     * Ends the live when the activity stays paused too long: onPause2 arms timeoutTask, onResume3
     * cancels it, and onDestroy cancels it and clears it. onStop and onRestart do nothing.
     */
    class LiveTimeoutController implements LifecycleComponent {
        DVDVLiveCreateData liveData;
        /**
         * The Handler binds to the looper of the thread that builds this controller, the main
         * thread in onCreate, so endLive runs there.
         */
        Handler handler = new Handler();
        Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                endLive();
            }
        };

        public LiveTimeoutController(DVDVLiveCreateData roomData) {
            liveData = roomData;
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onRestart() {
        }

        @Override
        public void onPause2() {
            // Room data gives the timeout in seconds, and negative values are clamped to 0.
            // Example: 30 posts endLive after 30000 ms, while 0 or less runs it at once during the
            // pause.
            int timeout = Math.max(liveData.getTimeout(), 0);
            if (timeout > 0) {
                handler.postDelayed(timeoutTask, timeout * 1000);
            } else if (timeout == 0) {
                // timeoutTask is null after onDestroy, so this check guards the immediate case.
                if (timeoutTask != null) {
                    timeoutTask.run();
                }
            }
        }

        @Override
        public void onResume3() {
            // Cancelling with nothing pending does nothing, so resumes without a prior pause are
            // harmless.
            handler.removeCallbacks(timeoutTask);
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(timeoutTask);
            // Clearing the task drops its reference to the activity once the controller is done.
            timeoutTask = null;
        }

    }
}
