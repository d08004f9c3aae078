/*
 * Plays back a recorded live broadcast on top of DVDZBVideoV6Activity, adding pause and play
 * buttons, a seek bar with a time label, follow or bonus controls, and dialogs driven by network
 * changes. onCreate binds a PresenterHandle to the video presenter, starts the stream from the
 * room's id, duration and start time, and registers for player progress. onViewsReady wires the
 * views and gives the room's owner praise and bonus-list controls, while other viewers get a
 * follow button. A drag on the seek bar sets isSeeking so player ticks leave the bar alone, then
 * seeks the player, pushes the new position to the handle and clears the message list. Network
 * changes pause or resume playback and show the reconnect or error dialog, each of which dismisses
 * the other before showing.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.exception.ErrorCodeException;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.livevideo.format.TimeFormatter;
import com.pririfen.seller.live.player.StreamInfo;
import com.pririfen.seller.live.player.VideoControl;
import com.pririfen.seller.live.player.VideoPresenter;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.log.LogConstant;
import com.pririfen.seller.media.image.ShareLogBuilder;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.util.templibrary.Window.DialogHelper;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.seller.video.component.DVDNetStatusCom;
import com.pririfen.seller.video.component.LiveUserCardDialog;
import com.pririfen.seller.video.component.ReviewBroadUserView;
import com.pririfen.seller.video.component.VLiveBonusPresenter;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.message.DVDZBAttentionMessage;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.pririfen.seller.video.shopping.RecommendGoodsListActivity;
import com.pririfen.seller.video.shopping.WindowDimUtils;

public class DVDZBReviewPlayerActivity extends DVDZBVideoV6Activity implements SeekBar.OnSeekBarChangeListener, VideoControl.ProgressListener {

    private View followButton;
    private View pauseButton;
    private View playButton;

    private SeekBar progressBar;
    /**
     * Created in onCreate only when videoPresenter exists; while null, both progress dispatches
     * are skipped.
     */
    private VideoPresenter.PresenterHandle progressListener;
    private TextView progressText;
    private VLiveBonusPresenter bonusPanel;
    /**
     * True when the signed-in user owns the room; set once in onViewsReady.
     */
    private boolean isFollowed;
    /**
     * True from the start to the end of a drag on the seek bar; onVideoProgressChange ignores
     * player ticks while it is set, so the thumb stays under the finger.
     */
    private boolean isSeeking;
    /**
     * Starts true and is switched by onVideoStatus; onVideoProgressChange moves the bar only while
     * it is false.
     */
    private boolean progressSyncEnabled = true;
    /**
     * Both dialogs are built lazily on first use and reused after that.
     */
    private ConfigDialog reconnectDialog;
    private ConfigDialog errorDialog;

    /**
     * With no videoConfig the buttons keep their state; otherwise exactly one of pause and play
     * stays visible.
     */
    private void pausePlayback() {
        if (videoConfig != null) {
            videoConfig.dispatchPause();
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    private void resumePlayback() {
        if (videoConfig != null) {
            videoConfig.dispatchResume();
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * The null check is needed because the dialog is only built on its first show.
     */
    private boolean isErrorDialogShowing() {
        return errorDialog != null && errorDialog.isShowing();
    }

    private boolean isReconnectDialogShowing() {
        return reconnectDialog != null && reconnectDialog.isShowing();
    }

    /**
     * Leaves only when the control exists and is still connected; otherwise the back key, close
     * button and dialog cancel all do nothing and the activity stays open.
     */
    private void exitRoom() {
        if (videoControl != null && !videoControl.isDisconnected()) {
            videoControl.disconnect();
            finish();
        }
    }

    private void showReconnectDialog() {
        if (reconnectDialog == null) {
            DialogHelper.DialogCallback callback = new DialogHelper.DialogCallback() {

                @Override
                public void onConfirm() {
                    if (videoConfig != null) {
                        videoConfig.dispatchResume();
                    }
                }

                @Override
                public void onCancel() {
                    exitRoom();
                }
            };

            ConfigDialog.Builder builder = DialogHelper.createConfirmDialog(this, "", "", "", "", callback);
            // Neither back nor an outside touch closes the dialog, so the user must confirm to
            // resume or cancel to leave the room.
            builder.cancelable(false);
            builder.canceledOnTouchOutside(false);
            reconnectDialog = builder.build();
        }
        // Only one network dialog is visible at a time.
        if (isErrorDialogShowing()) {
            errorDialog.dismiss();
        }
        reconnectDialog.show();
    }

    private void showErrorDialog(ErrorCodeException exception) {
        // A null or empty tip for the code shows no dialog, and playback stays paused by the
        // caller.
        String message = getErrorTip(exception.getCode());
        if (message != null && !"".equals(message)) {
            if (errorDialog == null) {
                DialogHelper.DialogCallback callback = new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        if (videoConfig != null) {
                            videoConfig.dispatchResume();
                        }
                    }

                    @Override
                    public void onCancel() {
                        exitRoom();
                    }
                };
                // The message is fixed when the dialog is first built, so later calls reuse the
                // first error's text.
                ConfigDialog.Builder builder = DialogHelper.createConfirmDialog(this, message, null, "", null, callback);
                builder.cancelable(false);
                builder.canceledOnTouchOutside(false);
                errorDialog = builder.build();
            }
            if (isReconnectDialogShowing()) {
                reconnectDialog.dismiss();
            }
            errorDialog.show();
        }
    }

    @Override
    protected LiveUserCardDialog createUserListComponent(DVDVLiveCreateData liveRoomInfo) {
        // Review rooms use ReviewBroadUserView as their user-list component.
        return new ReviewBroadUserView(this, liveRoomInfo);
    }

    @Override
    protected String getLiveUrl(DVDVLiveCreateData data) {
        // Stream types 1 and 2 map to the same adapter key; any other type returns null.
        int type = data.getStreamType();
        switch (type) {
            case 1:
            case 2:
                return "ADAPTER_TX_PLAYER";
            default:
                return null;
        }
    }

    @Override
    protected void onRoomInfoUpdated() {
        // followButton is only found for viewers who do not own the room, so for the owner it
        // stays null and this is skipped.
        if (followButton != null) {
            followButton.setVisibility(roomData.isFollow() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onVideoStatus(int code, int sub) {
        // The base handler runs first; only sub codes 20000, 20001 and 30001 change the flag, and
        // any other code leaves it as it was.
        super.onVideoStatus(code, sub);
        switch (sub) {
            case 20000:
                progressSyncEnabled = true;
                break;
            case 20001:
                progressSyncEnabled = false;
                break;
            case 30001:
                progressSyncEnabled = false;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onViewsReady() {
        // A final local copy lets the anonymous listeners below capture the room data.
        final DVDVLiveCreateData roomData = this.roomData;
        iv_videolive_share.setVisibility(View.GONE);
        // bonusPanel is non-null from here on, so in this file the bonus click takes its else
        // branch; both branches attach this activity as message handler before showing goods.
        bonusPanel = new VLiveBonusPresenter(this, roomData);
        // The owner check is assigned to isFollowed and branched on in one expression; the owner
        // gets the praise panel and a bonus list opened with the live id.
        if (isFollowed = UserSession.getInstance().isCurrentUser(String.valueOf(roomData.getUserId()))) {
            findViewById(R.id.brl_vlive_left_praise).setVisibility(View.VISIBLE);
            findViewById(R.id.brl_vlive_bonus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveNavigator.openBonusList(DVDZBReviewPlayerActivity.this, roomData.getLiveId());
                }
            });
        } else {
            followButton = findViewById(R.id.btn_vlive_follow);
            followButton.setVisibility(roomData.isFollow() ? View.GONE : View.VISIBLE);
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View follow) {
                    // The button is disabled during the request so repeated taps do not send
                    // duplicate follow calls, and onLoading enables it again whether or not the
                    // call succeeded.
                    follow.setClickable(false);
                    StartCallback<VLiveCommonValueData> callback = new StartCallback<VLiveCommonValueData>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoading(boolean success) {
                            follow.setClickable(true);
                        }

                        @Override
                        public void onResult(VLiveCommonValueData data) {
                            // A value of 1 counts as followed; otherwise the reply's own follow
                            // flag is used, then a UI update is scheduled.
                            if (data.getValue() == 1) {
                                roomData.setIsFollow(true);
                            } else {
                                roomData.setIsFollow(data.isIsFollow());
                            }
                            scheduleUiUpdate();
                        }
                    };
                    LiveApi.getInstance().followUser(roomData.getUserId(), false, callback);
                }
            });
            View bonusView = findViewById(R.id.iv_video_live_bonus);
            bonusView.setVisibility(View.GONE);
            bonusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View bonus) {
                    if (bonusPanel == null) {
                        bonusPanel = new VLiveBonusPresenter(DVDZBReviewPlayerActivity.this, roomData);
                        bonusPanel.setMessageHandler(DVDZBReviewPlayerActivity.this);
                    } else {
                        bonusPanel.setMessageHandler(DVDZBReviewPlayerActivity.this);
                    }
                    bonusPanel.showGoods(bonus);
                }
            });
        }

        findViewById(R.id.iv_videolive_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitRoom();
            }
        });

        // Pause starts visible, matching playback that is already running.
        pauseButton = findViewById(R.id.iv_videolive_pause);
        pauseButton.setVisibility(View.VISIBLE);

        playButton = findViewById(R.id.iv_vlive_review_player);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumePlayback();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePlayback();
            }
        });

        progressBar = findViewById(R.id.sb_vlive_review);
        progressBar.setVisibility(View.VISIBLE);
        // This activity handles drag start, drag end and every progress change of the bar.
        progressBar.setOnSeekBarChangeListener(this);
        progressText = findViewById(R.id.tv_livevideo_progress);
        progressText.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_vlive_review_tip).setVisibility(View.VISIBLE);
        //显示商品
        mShoppingFrameLayout.setVisibility(View.VISIBLE);
        mShoppingFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DVDZBReviewPlayerActivity.this, RecommendGoodsListActivity.class);
                intent.putExtra("VLiveRoomInfoData", roomData);
                // The room is passed under the same extra key the stop screen reads, the result
                // comes back with request code 10001, and the background is dimmed after the slide
                // animation is set.
                startActivityForResult(intent, 10001);
                overridePendingTransition(R.anim.pupwindow_on, R.anim.popwindow_off);
                WindowDimUtils.dimBackground(DVDZBReviewPlayerActivity.this);
            }
        });

    }

    @Override
    public void onBackPressed() {
        exitRoom();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs after the base onCreate, and each block is skipped when its inherited field is
        // null; the stream starts at position 0 with the room's full duration.
        super.onCreate(savedInstanceState);
        if (videoPresenter != null) {
            progressListener = new VideoPresenter.PresenterHandle();
            videoPresenter.bindStream(progressListener);
            videoPresenter.startStream(new StreamInfo(String.valueOf(roomData.getLiveId()), 0L, roomData.getDuration(), roomData.getStartTime()));
        }
        if (videoControl != null) {
            videoControl.setProgressListener(this);
        }
        if (sharePanel != null) {
            // Shares from this screen are logged with the video-review source.
            ShareLogBuilder builder = new ShareLogBuilder();
            builder.setShareSource(LogConstant.SHARE_SOURCE_VIDEO_REVIEW);
            sharePanel.onLogData(builder.build());
        }
    }

    @Override
    public void onHandle(Object object, int code) {
        super.onHandle(object, code);
        if (object instanceof DVDZBMessage) {
            if (object instanceof DVDZBAttentionMessage) {
                DVDZBAttentionMessage message = (DVDZBAttentionMessage) object;
                if (message.isCancel()) {
                    roomData.setIsFollow(false);
                    scheduleUiUpdate();
                } else {
                    roomData.setIsFollow(true);
                    scheduleUiUpdate();
                }
            } else {
                DVDZBMessage message = (DVDZBMessage) object;
                // A message with no sender is filled in with the session user's id, name and head
                // image, using an empty string when the image is blank; with no session user the
                // message is dropped before handleBonus.
                if (message.getUserInfo() == null) {
                    UserInformation userInformation = UserSession.getInstance().getUserInformation();
                    if (userInformation == null) {
                        return;
                    }
                    String head = TextUtils.isEmpty(userInformation.headImage) ? "" : userInformation.headImage;
                    DVDZBUserInfo userInfo = new DVDZBUserInfo(userInformation.userId, userInformation.userName, head);
                    message.setUserInfo(userInfo);
                }
                handleBonus(message);
            }
        }
    }

    @Override
    public void onNetStatusChanged(int netType, int status) {
        // On mobile data playback pauses and the reconnect dialog offers to resume; on Wi-Fi any
        // open dialog is closed and playback resumes; with no network it pauses and shows the
        // error for code 11300.
        if (status == DVDNetStatusCom.NETWORK_MOBILE) {
            if (videoConfig != null) {
                videoConfig.dispatchPause();
            }
            showReconnectDialog();
        } else if (status == DVDNetStatusCom.NETWORK_WIFI) {
            if (videoConfig != null) {
                if (isErrorDialogShowing()) {
                    errorDialog.dismiss();
                } else if (isReconnectDialogShowing()) {
                    reconnectDialog.dismiss();
                }
                videoConfig.dispatchResume();
            }
        } else if (status == DVDNetStatusCom.NETWORK_NONE) {
            if (videoConfig != null) {
                videoConfig.dispatchPause();
            }
            showErrorDialog(new ErrorCodeException(11300));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String currentTime = TimeFormatter.formatDuration(progress);
        String maxTime = TimeFormatter.formatDuration(seekBar.getMax());
        progressText.setText(String.format("", currentTime, maxTime));
    }

    @Override
    public void onReceiveMessage(DVDZBMessage message) {
        // Praise commands also start the praise animation, and every message, praise or not, still
        // goes to dispatchMessage.
        if (message instanceof DVDZBCommandMessage) {
            String commandName = ((DVDZBCommandMessage) message).getCommand();
            if ("RC_FIRST_PRAISE".equals(commandName) || "RC_PRAISE".equals(commandName)) {
                schedulePraiseAnim();
            }
        }
        dispatchMessage(message);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Setting isSeeking first stops player ticks from moving the bar during the drag.
        isSeeking = true;
        if (videoConfig != null) {
            videoConfig.dispatchStart();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSeeking = false;
        final int progress = seekBar.getProgress();
        final int max = seekBar.getMax();
        if (videoConfig != null) {
            videoConfig.dispatchSeekTo(progress);
        }
        if (progressListener != null) {
            progressListener.dispatchProgress(progress, max, true);
        }
        if (messageAdapter != null) {
            messageAdapter.clearMessages();
            messageAdapter.notifyDataSetChanged();
        }
        DVDLog.logWithClass(getClass(), "onStopTrackingTouch...progress:%d", progress);
    }

    @Override
    public void onVideoProgressChange(int currentTime, int maxTime) {
        // Ticks are ignored while progressSyncEnabled is true or a drag is in progress.
        if (progressSyncEnabled) {
            return;
        }
        if (isSeeking) {
            return;
        }
        // The max is set before the progress because SeekBar clamps progress to its max: with an
        // old max of 100 and a tick of 250 of 300, setting progress first would leave the bar at
        // 100.
        progressBar.setMax(maxTime);
        progressBar.setProgress(currentTime);
        if (progressListener != null) {
            progressListener.dispatchProgress(currentTime, maxTime, false);
        }
    }
}
