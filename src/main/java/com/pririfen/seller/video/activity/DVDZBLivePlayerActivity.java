/*
 * Runs the viewer side of a live room on top of DVDZBVideoV6Activity. onViewsReady wires the
 * follow, praise, chat, bonus, shopping and close controls, and each user action goes out through
 * sendMessage or sendMessageWithCallback, then is shown in the local list with postMessageNow.
 * Status callbacks from the base class (message queue, video, network) toggle a status tip and two
 * confirm dialogs: one restarts the stream through videoConfig, the other leaves the room.
 * Incoming command messages are handled first, then a chain of typed handlers runs, and every
 * message ends at dispatchMessage. The shared roomData holds follow state, praise count and live
 * timing, and onRoomInfoUpdated redraws the screen from it.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.adapter2.ResultCallback;
import com.pririfen.seller.live.message.SendCallback;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.exception.ErrorCodeException;
import com.pririfen.seller.exception.ResultCodeException;
import com.pririfen.seller.exception.TextException;
import com.pririfen.seller.livevideo.format.TimeFormatter;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.log.LogConstant;
import com.pririfen.seller.media.image.ShareLogBuilder;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.templibrary.Window.DialogHelper;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.seller.video.component.ChatInputBar;
import com.pririfen.seller.video.component.DVDNetStatusCom;
import com.pririfen.seller.video.component.DisableUserCardDialog;
import com.pririfen.seller.video.component.LiveUserCardDialog;
import com.pririfen.seller.video.component.ReportUserCardDialog;
import com.pririfen.seller.video.component.TickTimer;
import com.pririfen.seller.video.component.VLiveBonusPresenter;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.message.DVDZBAttentionMessage;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBSystemMessage;
import com.pririfen.seller.video.model.message.DVDZBTextMessage;
import com.pririfen.seller.video.model.message.DVDZBUpdateInfoMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.pririfen.seller.video.shopping.RecommendGoodsListActivity;
import com.pririfen.seller.video.shopping.WindowDimUtils;

/*
 * 播放直播，发表评论，打赏，聊天，关注
 */
public class DVDZBLivePlayerActivity extends DVDZBVideoV6Activity {

    /**
     * The view's tag holds the praise count it last rendered, so onRoomInfoUpdated can skip
     * setting the text when the count has not changed.
     */
    private TextView praiseNumText;
    private VLiveBonusPresenter bonusPanel;
    /**
     * Starts true and is set to false on the first praise tap and never reset, so only that first
     * tap's message is posted to the local list; later taps still send and still raise the count.
     */
    private boolean praiseEnabled = true;
    private View followButton;

    private ChatInputBar chatInputBar;
    private TextView statusTipText;

    /**
     * The reconnect and tip dialogs are each built once, then reused; showing either one first
     * dismisses the other, so at most one is visible.
     */
    private ConfigDialog reconnectDialog;
    private ConfigDialog tipDialog;
    private TextView livedTimeText;

    /**
     * Created with the no-argument constructor while the activity is built, so it binds to the
     * main looper and its callbacks can touch views; what 200 finishes the activity and what 100
     * redraws the praise count.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    //点赞数
                    String likeText = StatusBarUtil.formatCount(roomData.getPraiseNum());
                    praiseNumText.setText(likeText);
                    break;
                case 200:
                    //退出
                    finish();
                    break;
            }
        }
    };

    //直播已开播的时间
    private void addLivedTimeComponent() {
        // Each tick stores elapsed = currentTime - startTime in roomData and shows it formatted;
        // for example, startTime 1000 and a tick at 61000 give a delta of 60000, stored as
        // duration and passed to formatDuration.
        livedTimeText = findViewById(R.id.tv_vlive_lived_time);
        final ILImageView topView = findViewById(R.id.iv_top_view);
        livedTimeText.setVisibility(View.VISIBLE);
        long now = roomData.getDatetime();
        final long startTime = roomData.getStartTime();

        TickTimer.TickListener tickerListener = new TickTimer.TickListener() {
            @Override
            public void onTick(long currentTime) {
                // Ticks are ignored while there is no adapter or it is disconnected, so duration,
                // datetime and endTime keep the values from the last connected tick.
                if (videoAdapter == null || videoAdapter.isDisconnected()) return;
                long delta = currentTime - startTime;
                roomData.setDuration((int) delta);
                // Datetime and endTime both follow the latest tick, so endTime always equals the
                // time of the most recent counted tick.
                roomData.setDatetime(currentTime);
                roomData.setEndTime(currentTime);
                String lived = TimeFormatter.formatDuration(delta);
                if (livedTimeText != null) {
                    livedTimeText.setText(lived);
                }
            }
        };
        // The timer starts from roomData's datetime rather than from zero, and addComponent
        // registers it with the activity.
        TickTimer livedTimeTimer = new TickTimer(now, tickerListener);
        addComponent(livedTimeTimer);
    }

    /**
     * 连接聊天服务器出错
     */
    private void showConnectError() {
        // The notice is only posted to the local message list and never sent, because the message
        // server is the thing that failed.
        String text = "消息服务器连接失败，您将无法发送或收到直播中的任何消息；重新进入直播间，可重连消息服务器";
        DVDZBSystemMessage systemMsg = new DVDZBSystemMessage(text);
        postMessageNow(systemMsg);
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the viewer must either
     * restart the stream (confirm) or leave the room (cancel).
     */
    private void showReconnectDialog() {
        if (reconnectDialog == null) {
            String title = "";
            String msg = "";
            String cancelText = "";
            String confirmText = "";
            ConfigDialog.Builder builder = DialogHelper.createConfirmDialog(this,
                    title, msg, cancelText, confirmText,
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            if (videoConfig != null) {
                                videoConfig.dispatchRestart();
                            }
                        }

                        @Override
                        public void onCancel() {
                            leaveRoom();
                        }
                    });
            builder.cancelable(false);
            builder.canceledOnTouchOutside(false);
            reconnectDialog = builder.build();
        }
        if (isTipDialogShowing()) {
            tipDialog.dismiss();
        }
        reconnectDialog.show();
    }

    /**
     * getErrorTip maps the error code to text, which becomes the dialog title; a null or empty tip
     * means no dialog is shown and any visible reconnect dialog stays up.
     */
    private void showErrorDialog(ErrorCodeException errorCodeException) {
        String podcastUrl = getErrorTip(errorCodeException.getCode());
        if (podcastUrl == null || "".equals(podcastUrl)) {
            return;
        }
        if (tipDialog == null) {
            ConfigDialog.Builder builder = DialogHelper.createConfirmDialog(this,
                    podcastUrl, null, "", null,
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            if (videoConfig != null) {
                                videoConfig.dispatchRestart();
                            }
                        }

                        @Override
                        public void onCancel() {
                            leaveRoom();
                        }
                    });
            builder.cancelable(false);
            builder.canceledOnTouchOutside(false);
            tipDialog = builder.build();
        }
        // Done before show so the tip dialog replaces the reconnect dialog instead of stacking on
        // it.
        if (isReconnectDialogShowing()) {
            reconnectDialog.dismiss();
        }
        tipDialog.show();
    }

    private boolean isReconnectDialogShowing() {
        return reconnectDialog != null && reconnectDialog.isShowing();
    }

    private boolean isTipDialogShowing() {
        return tipDialog != null && tipDialog.isShowing();
    }

    /**
     * Does nothing when there is no adapter or it is already disconnected; otherwise RC_LEAVE is
     * sent while still connected, the adapter is disconnected, and finish runs 150 ms later
     * through msgHandler.
     */
    private void leaveRoom() {
        //如果聊天室已经断开，就不再发送离开消息
        if (videoAdapter != null && !videoAdapter.isDisconnected()) {
            DVDZBMessage msg = new DVDZBCommandMessage("RC_LEAVE");
            sendMessage(msg);
            videoAdapter.disconnect();
            msgHandler.sendEmptyMessageDelayed(200, 150);
        }
    }

    @Override
    protected boolean shouldIgnoreError(ResultCodeException e) {
        // Result code 101 is treated as a message-server connection failure: a local notice is
        // posted and the error is reported as handled; other codes go to the base class.
        if (e.code == 101) {
            showConnectError();
            return true;
        }
        return super.shouldIgnoreError(e);
    }

    @Override
    protected LiveUserCardDialog createUserListComponent(DVDVLiveCreateData roomData) {
        // A user role of 3 gets the card dialog that can disable users; every other role gets the
        // reporting card.
        return roomData.getUserRole() == 3 ? new DisableUserCardDialog(this, roomData) : new ReportUserCardDialog(this, roomData);
    }

    @Override
    protected String getLiveUrl(DVDVLiveCreateData roomData) {
        // Only stream type 1 gets the player key; for any other type null is returned.
        if (roomData.getStreamType() != 1) {
            return null;
        }
        return "ADAPTER_TX_LIVE_PLAYER";
    }

    @Override
    protected void onRoomInfoUpdated() {
        //点赞数
        Object tag = praiseNumText.getTag();
        // A null tag (first call) always forces the update; for example, tag 1499 and a praise
        // count of 1500 rewrite the text to the formatted 1500 and store 1500 as the new tag.
        if (tag == null || (int) tag != roomData.getPraiseNum()) {
            String likeText = StatusBarUtil.formatCount(roomData.getPraiseNum());
            praiseNumText.setText(likeText);
            praiseNumText.setTag(roomData.getPraiseNum());
        }
        // The follow button is shown only while the viewer does not follow the host.
        followButton.setVisibility(roomData.isFollow() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onMsgQueueStatus(int queueId, int status) {
        super.onMsgQueueStatus(queueId, status);
        //消息服务器状态
        if (status == 2 && msgQueueAdapter != null) {
            msgQueueAdapter.setRoomConfig(new ResultCallback() {
                @Override
                public void onSuccess() {
                    DVDZBUpdateInfoMessage comeInMessage = new DVDZBUpdateInfoMessage("RC_COMEIN");
                    DVDZBUpdateInfoMessage.UpdateInfo updateInfo = new DVDZBUpdateInfoMessage.UpdateInfo();
                    updateInfo.setTotalBonus(roomData.getTotalBonus());
                    // Praise count and pv go into the update as strings, while total bonus is
                    // passed as roomData holds it.
                    updateInfo.setPraiseNum(String.valueOf(roomData.getPraiseNum()));
                    updateInfo.setPv(String.valueOf(roomData.getPv()));
                    comeInMessage.setUpdateInfo(updateInfo);
                    sendMessage(comeInMessage);
                }

                @Override
                public void onFailure(int errorCode) {
                    showConnectError();
                }
            });
        }
    }

    @Override
    protected void onVideoStatus(int queueId, int status) {
        super.onVideoStatus(queueId, status);
        // Statuses 1 and 3 show the tip and 2 leaves it unchanged; 30001 hides it and resets the
        // text to the loading text, so a later show does not keep the pause notice set by
        // RC_PAUSE.
        switch (status) {
            case 1:
            case 3:
                statusTipText.setVisibility(View.VISIBLE);
                break;
            case 2:
                break;
            case 30001:
                statusTipText.setVisibility(View.GONE);
                statusTipText.setText("加载中···");
                break;
        }
    }

    @Override
    protected void onMsgError(Throwable error) {
        super.onMsgError(error);
        // Only ErrorCodeException errors open the tip dialog; other errors get only the base class
        // handling.
        if (error instanceof ErrorCodeException) {
            showErrorDialog((ErrorCodeException) error);
        }
    }

    @Override
    protected void onViewsReady() {
        bonusPanel = new VLiveBonusPresenter(this, roomData);

        followButton = findViewById(R.id.btn_vlive_follow);
        followButton.setVisibility(roomData.isFollow() ? View.GONE : View.VISIBLE);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button stays unclickable until the request reports loading, which stops
                // repeated follow requests while one is in flight.
                v.setClickable(false);

                StartCallback<VLiveCommonValueData> callback = new StartCallback<VLiveCommonValueData>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(boolean aBoolean) {
                        // Clicks are re-enabled whatever the boolean value, so a failed request
                        // does not leave the button dead.
                        v.setClickable(true);
                    }

                    @Override
                    public void onResult(VLiveCommonValueData data) {
                        // A value of 1 marks the follow as done: roomData is updated and an
                        // attention message is both sent to the server and posted locally; any
                        // other value adopts the server's isIsFollow flag.
                        if (data.getValue() == 1) {
                            roomData.setIsFollow(true);
                            scheduleUiUpdate();
                            //消息发送给所有人
                            DVDZBUserInfo sender = new DVDZBUserInfo(roomData.getUserId(), "", "");
                            //发送给服务器
                            DVDZBAttentionMessage msg = new DVDZBAttentionMessage(sender, false);
                            sendMessage(msg);
                            postMessageNow(msg);
                        } else {
                            roomData.setIsFollow(data.isIsFollow());
                            scheduleUiUpdate();
                        }
                    }
                };
                LiveApi.getInstance().followUser(roomData.getUserId(), false, callback);
            }
        });

        statusTipText = findViewById(R.id.tv_vlive_status_tip);
        praiseNumText = findViewById(R.id.tv_vlive_bottom_praise_num);
        View praiseButton = findViewById(R.id.fl_vlive_bottom_praise);
        praiseButton.setVisibility(View.VISIBLE);
        //点赞
        praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View praise) {
                // The flag is read before being cleared, so this tap's callback knows whether it
                // was the first praise.
                final boolean enabled = praiseEnabled;
                if (enabled) {
                    praiseEnabled = false;
                }
                DVDZBMessage msg = new DVDZBCommandMessage("");
                SendCallback callback = new SendCallback() {
                    private void onPraiseSent(DVDZBMessage msg) {
                        // Runs on both success and failure, so the local count rises by one and
                        // the animation plays even when the send fails; for example, 10 becomes 11
                        // either way.
                        roomData.setPraiseNum(roomData.getPraiseNum() + 1);
                        schedulePraiseAnim();
                        scheduleUiUpdate();
                        if (enabled) {
                            postMessageNow(msg);
                        }
                    }

                    @Override
                    public void onSent(DVDZBMessage msg, int count) {
                        onPraiseSent(msg);
                    }

                    @Override
                    public void onSendFailed(DVDZBMessage msg, int count, Throwable error) {
                        onPraiseSent(msg);
                    }
                };
                sendMessageWithCallback(msg, callback);
            }
        });
        findViewById(R.id.iv_videolive_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveRoom();
            }
        });

        //带面板的输入法
        chatInputBar = findViewById(R.id.chat_input_bar);
        //输入法
        chatInputBar.setPanelStatusListener(new ChatInputBar.ChatInputListener() {
            @Override
            public void onKeyboardShown(ChatInputBar bar) {
                chatInputBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden(ChatInputBar bar) {
                chatInputBar.setVisibility(View.GONE);
            }

            @Override
            public void onSendClicked(final ChatInputBar bar, final BnRoundLayout sendLayout, final String text) {
                // Blank or whitespace-only text is rejected with a toast; the send control is
                // re-enabled on every exit path, including the early returns here.
                if (text == null || text.trim().length() == 0) {
                    ToastUtils.showLongResource(R.string.send_msg_not_allowed_empty_tip);
                    sendLayout.setClickable(true);
                    return;
                }
                // A viewer whose sending is disabled gets a toast and nothing is sent.
                if (isSendDisabled) {
                    ToastUtils.showLongResource(R.string.disable_sendmsg_vlive_tip);
                    sendLayout.setClickable(true);
                    return;
                }
                DVDZBTextMessage msg = new DVDZBTextMessage(text);
                SendCallback callback = new SendCallback() {
                    @Override
                    public void onSent(DVDZBMessage msg, int queueId) {
                        sendLayout.setClickable(true);
                        // The message is posted locally and the input cleared only after the
                        // server accepts it; on failure the text stays in the bar and a
                        // TextException's text is shown.
                        postMessageNow(msg);
                        bar.clearText(text);
                    }

                    @Override
                    public void onSendFailed(DVDZBMessage msg, int queueId, Throwable error) {
                        sendLayout.setClickable(true);
                        DVDLog.logDebugWithClass(getClass(), "sendMsg...onError");
                        if (error instanceof TextException) {
                            ToastUtils.showLong(((TextException) error).getText());
                        }
                    }
                };
                sendMessageWithCallback(msg, callback);
            }
        });
        LinearLayout sendLayout = findViewById(R.id.iv_chat_input_btn);
        sendLayout.setVisibility(View.VISIBLE);
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatInputBar.showInput();
            }
        });

        final View bonusLayout = findViewById(R.id.iv_video_live_bonus);
        // The bonus entry starts hidden; its click handler builds the presenter if needed and sets
        // this activity as its message handler before showing it.
        bonusLayout.setVisibility(View.GONE);
        bonusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bonusPanel == null) {
                    bonusPanel = new VLiveBonusPresenter(DVDZBLivePlayerActivity.this, roomData);
                    bonusPanel.setMessageHandler(DVDZBLivePlayerActivity.this);
                } else {
                    // The handler is set on every click, so a presenter made in onViewsReady also
                    // routes its messages to onHandle.
                    bonusPanel.setMessageHandler(DVDZBLivePlayerActivity.this);
                }
                bonusPanel.showGoods(v);
            }
        });

        //推荐商品
        mShoppingFrameLayout.setVisibility(View.VISIBLE);
        mShoppingFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DVDZBLivePlayerActivity.this,
                        RecommendGoodsListActivity.class);
                // The room data goes to the goods list under the VLiveRoomInfoData key with
                // request code 10001, with a custom transition and a dimmed background.
                intent.putExtra("VLiveRoomInfoData", roomData);
                DVDZBLivePlayerActivity.this.startActivityForResult(intent, 10001);
                overridePendingTransition(R.anim.pupwindow_on, R.anim.popwindow_off);
                WindowDimUtils.dimBackground(DVDZBLivePlayerActivity.this);
            }
        });
        // The tip frame is cleared first, then refilled with the follow view only when one exists.
        mShopTipFrameLayout.removeAllViews();
        Object tipData = shopCommandTipView.getFollowView();
        if (null != tipData) {
            mShopTipFrameLayout.addView(shopCommandTipView.getFollowView());
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through leaveRoom so the leave command is sent before the activity finishes.
        leaveRoom();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLivedTimeComponent();
        initHeaderList();
        isSwitching = true;
        // The share panel's log data is tagged with the live-detail share source.
        if (sharePanel != null) {
            ShareLogBuilder builder = new ShareLogBuilder();
            String shareSource = LogConstant.SHARE_SOURCE_VIDEO_LIVE_DETAIL;
            builder.setShareSource(shareSource);
            sharePanel.onLogData(builder.build());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandle(Object msg, int type) {
        // Handles messages passed in by components such as the bonus panel: a cancelled attention
        // only clears follow state and is not sent; a follow attention sets follow state and is
        // then sent like any other message.
        super.onHandle(msg, type);
        if (msg instanceof DVDZBMessage) {
            if (msg instanceof DVDZBAttentionMessage) {
                if (((DVDZBAttentionMessage) msg).isCancel()) {
                    roomData.setIsFollow(false);
                    scheduleUiUpdate();
                    return;
                } else {
                    roomData.setIsFollow(true);
                    scheduleUiUpdate();
                }
            }
            // On success the message goes through bonus handling and is then posted locally; on
            // failure it is only logged.
            sendMessageWithCallback((DVDZBMessage) msg, new SendCallback() {
                @Override
                public void onSent(DVDZBMessage msg, int queueId) {
                    handleBonus(msg);
                    postMessageNow(msg);
                }

                @Override
                public void onSendFailed(DVDZBMessage msg, int queueId, Throwable error) {

                    String text = msg.toString();
                    DVDLog.logErrorWithClass(getClass(), "failure:" + text);
                }
            });

        }
    }

    @Override
    public void onNetStatusChanged(int oldStatus, int newStatus) {
        // Mobile data pauses playback and asks whether to continue; Wi-Fi restarts the stream only
        // if one of the dialogs was showing and dismisses it; no network stops playback and shows
        // the tip for code 11300.
        if (newStatus == DVDNetStatusCom.NETWORK_MOBILE) {
            if (videoConfig != null) {
                videoConfig.dispatchPause();
            }
            showReconnectDialog();
        } else if (newStatus == DVDNetStatusCom.NETWORK_WIFI) {
            if (videoConfig != null) {
                if (isTipDialogShowing()) {
                    tipDialog.dismiss();
                    videoConfig.dispatchRestart();
                } else if (isReconnectDialogShowing()) {
                    reconnectDialog.dismiss();
                    videoConfig.dispatchRestart();
                }
            }
        } else if (newStatus == DVDNetStatusCom.NETWORK_NONE) {
            if (videoConfig != null) {
                videoConfig.dispatchStop();
            }
            showErrorDialog(new ErrorCodeException(11300));
        }
    }

    @Override
    public void onReceiveMessage(DVDZBMessage msg) {
        if (msg instanceof DVDZBCommandMessage) {
            DVDZBCommandMessage commandMessage = (DVDZBCommandMessage) msg;
            String cmd = commandMessage.getCommand();
            // deal command msg;
            if ("RC_VIDEO_END".equals(cmd)) {
                onVideoComplete();
            } else if ("RC_PAUSE".equals(cmd)) {
                statusTipText.setText("主播暂时离开，马上回来");
                statusTipText.setVisibility(View.VISIBLE);
                if (isFront()) {
                    if (videoConfig != null) {
                        videoConfig.dispatchPause();
                    }
                }
            } else if ("RC_RELIVE".equals(cmd)) {
                statusTipText.setText("加载中···");
                statusTipText.setVisibility(View.GONE);
                if (isFront()) {
                    if (videoConfig != null) {
                        videoConfig.dispatchResume();
                    }
                }
            }
        }
        // messages that no specific handler took go to the default handling
        if (!(handleAllowedSend(msg)) && !(handleDisableSend(msg)) && !(handleBonus(msg))
                && !handlePraise(msg) && !(handleComeInOrLeave(msg) | handleUpdateInfo(msg))
                && !(handleRecommendGoods(msg)) && !(handleCouponNotify(msg))) {
            handleOtherMessage(msg);
        }
        // Every message, claimed or not, is passed on to dispatchMessage.
        dispatchMessage(msg);
    }

}
