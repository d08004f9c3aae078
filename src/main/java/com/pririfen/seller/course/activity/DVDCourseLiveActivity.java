/*
 * Runs a course live room screen. It loads room info over HTTP, connects to the IM service, joins
 * a teacher room and a discussion room, and shows their messages in a paged list with voice
 * auto-play, comments, video or audio playback and offline caching. requestLiveBaseInfo fills
 * baseInfoData, courseInfo and the two room ids, and only its success path calls initImService,
 * refreshViewData (which creates the message adapter) and loadCourseStatus, so the first message
 * pages start only after that response. Message pages come through requestLiveInfo, which the
 * requestingLiveInfo flag keeps to one call in flight, and are inserted at the top or bottom of
 * the adapter by load type. Live IM traffic enters through onReceivedMessage. Voice playback uses
 * the VoicePlayer singleton, fed with queues built from the adapter's list, and a bound
 * CourseCacheService reports download progress through a main-thread handler.
 */
package com.pririfen.seller.course.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.audioplayerservice.event.PlayProgressEvent;
import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.DateUtils;
import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.ptr.PullHandler;
import com.pririfen.ptr.Pt2FrameLayout;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.bean.CourseliveOutEvent;
import com.pririfen.seller.bean.UpLoadInfo;
import com.pririfen.seller.player.cache.AudioFloatingManager;
import com.pririfen.seller.media.image.ShareDataFactory;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.seller.cache.LiveMessageStore;
import com.pririfen.seller.chat.parser.ChatPreferences;
import com.pririfen.seller.course.CourseCacheGuideDialog;
import com.pririfen.seller.course.CoursePlaceholder;
import com.pririfen.seller.course.DVDRcVoiceMessage;
import com.pririfen.seller.course.DVDVideoMessage;
import com.pririfen.seller.course.adapter.CourseMessageAdapter;
import com.pririfen.seller.course.barrage.CommentPanel;
import com.pririfen.seller.course.barrage.CourseItemHolder;
import com.pririfen.seller.course.editmenu.CourseEditMenu;
import com.pririfen.seller.course.bean.CourseModel;
import com.pririfen.seller.course.bean.CourseVideoPlayEvent;
import com.pririfen.seller.course.bean.CourseVoicePlayEvent;
import com.pririfen.seller.course.bean.VoiceReadEvent;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoBean;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoCourse;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoData;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseRequest;
import com.pririfen.seller.course.bean.live.DVDCourseLiveInfoRequest;
import com.pririfen.seller.course.bean.live.DVDCourseUserRole;
import com.pririfen.seller.course.bean.live.DVDSeriesInfoBean;
import com.pririfen.seller.course.bean.live.IMMessageBean;
import com.pririfen.seller.course.bean.live.IMMessageBeanData;
import com.pririfen.seller.course.bean.live.IMMessageContentList;
import com.pririfen.seller.course.bean.live.IMMessageExtraInfo;
import com.pririfen.seller.course.bean.live.IMMessageExtraInfoData;
import com.pririfen.seller.course.bean.live.VoiceReadCountSend;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;
import com.pririfen.seller.course.bean.message.DVDCoursePlayVoiceMessage;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVideoMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.course.cache.CacheSpaceException;
import com.pririfen.seller.course.cache.CourseCacheDownloadView;
import com.pririfen.seller.course.cache.CourseCacheService;
import com.pririfen.seller.course.cache.CourseCacheTask;
import com.pririfen.seller.course.command.CourseCloseLiveCommand;
import com.pririfen.seller.course.command.CourseCommentCommand;
import com.pririfen.seller.course.command.CourseDeleteCommand;
import com.pririfen.seller.course.command.CourseDeleteGuestCommand;
import com.pririfen.seller.course.command.CoursePVCommand;
import com.pririfen.seller.course.component.layout.DVDCourseMessageInputLayout;
import com.pririfen.seller.course.constant.CourseIntentKeys;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.course.message.CourseViewFactory;
import com.pririfen.seller.course.publish.ImagePicker;
import com.pririfen.seller.course.util.CommentCountParser;
import com.pririfen.seller.course.util.MessageIdGenerator;
import com.pririfen.seller.course.view.CourseAdvanceHintDialog;
import com.pririfen.seller.course.view.CourseLoginOutDialog;
import com.pririfen.seller.course.view.DVDCourseCommentItem;
import com.pririfen.seller.course.view.DVDCourseShareItem;
import com.pririfen.seller.course.view.DVDCourseVideoView;
import com.pririfen.seller.course.view.FloatingActionView;
import com.pririfen.seller.course.voice.ImageMessageSender;
import com.pririfen.seller.course.voice.PlayServiceConnector;
import com.pririfen.seller.course.voice.VoicePlayer;
import com.pririfen.seller.db.bean.LiveMessage;
import com.pririfen.seller.dvdbusiness.player.view.AudioListView;
import com.pririfen.seller.dvdbusiness.player.view.AudioPlayerView;
import com.pririfen.seller.dvdbusiness.player.view.AudioTimeListView;
import com.pririfen.seller.dvdbusiness.share.bean.CourseShareBean;
import com.pririfen.seller.dvdbusiness.share.panel.CourseShareCardDialog;
import com.pririfen.seller.dvdbusiness.share.panel.CourseSharePanel;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.dvdservice.VideoService.videolist.VideoActionHelper;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.httpV3.upload.UploadVideoBean;
import com.pririfen.seller.httpV3.upload.UploadVideoEvent;
import com.pririfen.seller.interfaces.ActivityLauncher;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.PermissionHelper;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.view.AspectRatioLayout;
import com.pririfen.seller.view.NoNetworkLayout;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdshare.model.ShareCallback;
import com.pririfen.service.imservice.ChatManager;
import com.pririfen.service.imservice.listener.ConnectionListener;
import com.pririfen.service.imservice.listener.MessageReceiveListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

import me.wangyi.imagepicker.model.SourceData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.schedulers.Schedulers;

/**
 * Besides being a screen, the activity is its own click listener, input-send listener,
 * layout-change listener, IM connection and receive listener, voice player listener and service
 * connection. Those callbacks all share the fields below, which are filled in stages: first from
 * the intent, then from the views, and last from the base-info response.
 */
public class DVDCourseLiveActivity extends BaseActivity implements ActivityLauncher, View.OnClickListener, DVDCourseMessageInputLayout.SendMessageListener, View.OnLayoutChangeListener, ConnectionListener, MessageReceiveListener, VoicePlayer.PlayerListener, ServiceConnection {

    public static final String CAN_DELETE = "1";
    public static final String CAN_NOT_DELETE = "0";
    /**
     * Matched in onRequestPermissionsResult. An empty or denied result for this code shows the
     * audio permission dialog.
     */
    public static int REQUEST_CODE_RECORD_AUDIO = 256;
    private final PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Read from the intent in initDefaultValue. It keys the local message store, every HTTP
     * request and the cache service calls. The cache listeners compare incoming ids against it, so
     * events for other courses are dropped.
     */
    public String courseID;
    private View rootView;
    private Pt2FrameLayout refreshLayout;
    private ListView messageListView;
    private DVDCourseCommentItem commentItem; //底部评论框
    private DVDCourseMessageInputLayout messageInputLayout;
    private FloatingActionView floatingActionView;
    private CourseMessageAdapter messageAdapter;
    private VoicePlayer playbackManager;
    private ChatManager imClient;
    /**
     * The whole room-info response. It is kept as well as its data because the cache service's
     * startCache and the audio player's setCourseData take the full bean.
     */
    private DVDCourseLiveBaseInfoBean baseInfoResponse;
    private DVDCourseLiveBaseInfoData baseInfoData;
    private DVDCourseLiveBaseInfoCourse courseInfo;
    private DVDCourseUserRole userRole;
    /**
     * Filled from courseInfo on a successful base-info load. Incoming IM messages whose target is
     * neither this id nor discussRoomId are dropped. The id also keys every ChatPreferences read
     * and write, so the saved read position and the first-entry flags are tracked per teacher
     * room.
     */
    private String teacherRoomId;
    /**
     * Comments are sent to this room. Incoming text messages that target it go to the comment
     * popup and the comment panel, never to the main message list.
     */
    private String discussRoomId;
    /**
     * Set only when the forced-offline dialog's logout button is clicked, just before finish.
     * onDestroy passes it to the audio player's releasePlayer.
     */
    private boolean exitRequested;
    /**
     * Forwards the comment count from the comment popup to the bottom comment panel. A null count,
     * or a panel that is not built yet, is ignored.
     */
    DVDCourseCommentItem.OnCommentCountChangeListener commentCountChangeListener = new DVDCourseCommentItem.OnCommentCountChangeListener() {
        @Override
        public void onCommentCountChanged(String commentCount) {
            if (null != commentCount && null != commentPanel) {
                commentPanel.setCommentCount(commentCount);
            }
        }
    };
    /**
     * Mirrors the comment list into the comment panel. A null list becomes an empty one, so the
     * panel is always handed a list and is cleared rather than left stale.
     */
    DVDCourseCommentItem.OnCommentDataChangeListener commentDataChangeListener = new DVDCourseCommentItem.OnCommentDataChangeListener() {
        @Override
        public void onCommentsReceived(List<DVDCourseTextMessage> comments) {
            if (null != commentPanel) {
                if (null == comments) {
                    commentPanel.setComments(new ArrayList<DVDCourseTextMessage>());
                } else {
                    commentPanel.setComments(comments);
                }
            }
        }
    };
    /**
     * The intent's "isCache" extra, defaulting to false. It is only passed on to courseModel,
     * which uses it when loading.
     */
    private boolean fromCache;
    private CourseModel courseModel;
    private DVDCourseShareItem shareItem;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView moreButton;

    private DVDCourseVideoView videoView;
    private AspectRatioLayout videoSpaceLayout;
    private LinearLayout contentLayout;

    /**
     * Both values are filled in initDefaultValue. thirdScreenHeight is the threshold
     * onLayoutChange uses to tell a keyboard opening from other layout changes; for example, a
     * 1920-pixel display gives 640.
     */
    private int screenHeight = 0;
    private int thirdScreenHeight = 0;
    /**
     * The anchor for loading older pages. requestOlderMessages sets it to the first message's send
     * time, or "0" when the list is empty. With no adapter yet, it keeps its previous value.
     */
    private String oldestSendTime = "0";
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set after a new-message page comes back shorter than the page size, which means the list has
     * reached the newest messages. While it is set, startAudioQueue does nothing. playerEnd also
     * uses it to turn auto-play off once the queue empties, instead of asking for more pages.
     */
    private boolean pendingAudioQueue = false;
    /**
     * The first local send (text, image or video) clears the adapter when hasMoreMessages is still
     * true. The sent message then starts a fresh list instead of being appended after an
     * unfinished history. It only happens once per activity.
     */
    private boolean firstSendPending = true;
    /**
     * True only while the list rests with its last visible row in the trigger zone computed by
     * messageScrollListener. It is cleared whenever a scroll is in progress. onReceivedMessage
     * scrolls to a new live message only when this is true and auto-play is off.
     */
    private boolean nearEndScroll = false;
    /**
     * Set by requestFirstVoiceMessages. The next successful page clears it and calls
     * checkMediaPlayer once, so playback starts from the first voice message.
     */
    private boolean needsMediaPlayerStart = false;
    /**
     * Read from the series info's isSupervisor flag. While true, the "no more" footer is never
     * shown and the live panel hides its view count.
     */
    private boolean isSupervisor = false;
    private boolean isAudioCourse = false;
    private AudioTimeListView audioTimeListView;
    private AudioListView audioListView;
    private View shadowView;
    private AudioPlayerView audioPlayerView;
    /**
     * Lets the first-voice tip appear at most once per activity, even though many pages may pass
     * the size test in requestLiveInfo.
     */
    private boolean showFirstVoiceTip = true;
    private CourseItemHolder liveControlPanel;
    /**
     * Maps uuid to stored LiveMessage, filled in the background by loadLocalMessages. A voice
     * message from the server whose uuid is a key here is marked read. The map's size seeds
     * messageCount.
     */
    private android.support.v4.util.ArrayMap uuidMessageMap = new android.support.v4.util.ArrayMap();
    /**
     * The user's role string from the base info. onLayoutChange compares it with "2" to choose
     * whether the comment popup or the message list scrolls when the keyboard opens.
     */
    private String role;
    private BnRoundLayout firstVoiceTip;
    private TextView firstVoiceStartButton;
    private ImageView firstVoiceCloseButton;
    private CourseViewFactory commentPanelFactory;
    private CommentPanel commentPanel;
    private boolean needsLastQueueCheck = false;
    private CourseAdvanceHintDialog liveStartTipView;
    private CourseEditMenu courseMenuPanel;
    /**
     * Starts at the number of stored local messages and goes up by one for each VoiceReadEvent.
     * onPause reports it once it reaches voiceTotal.
     */
    private int messageCount;
    /**
     * Taken from the last non-empty message page. onPause parses it, and a parsed value of 0 skips
     * the statistics report.
     */
    private String voiceTotal;
    private LoadingDialog loadingDialog;
    private CourseCacheService cacheService;
    private CourseCacheDownloadView cacheDownloadView;
    /**
     * Receives cache-service callbacks for all courses. It ignores ids other than courseID and
     * relays the rest to its own main-looper Handler as message codes, so cacheDownloadView is
     * only touched on the main thread.
     */
    private CourseCacheService.DownloadListener cacheTaskListener = new CourseCacheService.DownloadListener() {
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The codes map callbacks to view calls. 1 (queued) shows downloading. 2 carries
                // progress with current in arg1 and total in arg2. 3 (failed finish) shows failed.
                // 4 (successful finish or complete progress) shows waiting. 5 (error) shows failed
                // and picks a toast from the exception.
                switch (msg.what) {
                    case 1:
                        cacheDownloadView.showDownloading();
                        break;
                    case 2:
                        cacheDownloadView.updateProgress(msg.arg1, msg.arg2);
                        break;
                    case 3:
                        cacheDownloadView.showFailed();
                        break;
                    case 4:
                        cacheDownloadView.showWaiting();
                        break;
                    case 5:
                        cacheDownloadView.showFailed();
                        Object obj = msg.obj;
                        if (obj instanceof CacheSpaceException) {
                            CacheSpaceException e = (CacheSpaceException) obj;
                            // The full-storage toast needs a positive total size and usable
                            // space under 20 MiB (20,971,520 bytes). Any other error, or a
                            // different exception type, gets the generic failure toast.
                            if (e.getTotalSpace() > 0 && e.getUsableSpace() < 20 * 1024 * 1024) {
                                ToastUtils.showToast(R.string.course_cache_sd_full);
                            } else {
                                ToastUtils.showToast(R.string.course_cache_failure);
                            }
                        } else {
                            ToastUtils.showToast(R.string.course_cache_failure);
                        }
                        break;
                }
            }
        };

        @Override
        public void onQueued(String id) {
            if (TextUtils.equals(id, courseID)) {
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onProgress(String id, int total, int current) {
            if (TextUtils.equals(id, courseID)) {
                // A progress report with current equal to total is handled like a successful
                // finish. For example, total 40 and current 40 sends code 4 and shows waiting, not
                // a full progress bar.
                if (current == total) {
                    handler.sendEmptyMessage(4);
                } else {
                    // Message.obtain takes a message from the platform's pool and packs the two
                    // ints into arg1 and arg2, so no extra object is needed for the progress pair.
                    Message m = Message.obtain(handler, 2, current, total);
                    handler.sendMessage(m);
                }
            }
        }

        @Override
        public void onFinished(String id, boolean success) {
            if (TextUtils.equals(id, courseID)) {
                if (success) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        }

        @Override
        public void onError(String id, Exception e) {
            if (TextUtils.equals(id, courseID)) {
                // The exception travels in msg.obj, so the main-thread branch for code 5 can check
                // whether it is a CacheSpaceException.
                Message m = Message.obtain(handler, 5, e);
                handler.sendMessage(m);
            }
        }
    };
    /**
     * Besides driving the floating button, this listener starts the next page load early. It fires
     * once the last visible position passes 40% of the item count, rather than waiting for the
     * user to reach the bottom.
     */
    private ListView.OnScrollListener messageScrollListener = new AbsListView.OnScrollListener() {

        // The highest position that already started a load. Requiring a strictly larger position
        // keeps repeated idle events at the same place from sending duplicate requests.
        int lastLoadPosition = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (view == null) {
                return;
            }
            int lastVisiblePosition = view.getLastVisiblePosition();
            int visibleItemCount = view.getChildCount();
            int totalItemCount = view.getCount();
            // Integer maths: total minus total*6/10. For example, 50 items give 50 - 30 = 20, so a
            // last visible position of 20 or more triggers a load. 7 items give 7 - 4 = 3. An
            // empty list gives 0, which fails the positive check.
            int resultLoadPercent = totalItemCount - totalItemCount * 6 / 10;
            if (visibleItemCount > 0 && resultLoadPercent > 0 && lastVisiblePosition >= resultLoadPercent && lastVisiblePosition > lastLoadPosition) {
                lastLoadPosition = lastVisiblePosition;
                nearEndScroll = true;
                loadMoreOnPull();
            } else {
                nearEndScroll = false;
            }
            // At rest, the floating button may hide after a delay. While scrolling, it is kept
            // visible only for lists with more than 15 adapter items, and nearEndScroll is cleared
            // so only a resting position in the zone counts.
            if (scrollState == SCROLL_STATE_IDLE) {
                floatingActionView.hideLater();
                floatingActionView.setCanHide(true);
            } else {
                floatingActionView.setCanHide(false);
                nearEndScroll = false;
                int resultLoadCount = messageAdapter.getCount();
                if (resultLoadCount > 15) {
                    floatingActionView.show();
                } else {
                    floatingActionView.hide();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Callers pass only voice messages, because the cast below would fail for any other type. A
     * message counts as read when its uuid appears among the locally stored messages.
     */
    private void markVoiceMessageRead(DVDZBMessage message) {
        if (uuidMessageMap != null && uuidMessageMap.size() != 0 && uuidMessageMap.get(message.getUuid()) != null) {
            ((DVDCourseVoiceMessage) message).setReadState(1);
        }
    }

    private CourseLoginOutDialog offlineDialog;
    /**
     * Runs on every successful base-info load, including reloads from the error view, so any
     * earlier client is reset first. The custom voice and video message types are registered
     * before the token fetch, and this activity is installed as the connection and receive
     * listener.
     */
    private void initImService() {
        if (imClient != null) {
            imClient.reset();
        }
        offlineDialog = new CourseLoginOutDialog(this, this);
        imClient = ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey());
        DVDRcVoiceMessage.registerRc();
        DVDVideoMessage.registerRc();
        imClient.fetchToken();
        imClient.setConnectListener(DVDCourseLiveActivity.this);
        imClient.setReceiveListener(DVDCourseLiveActivity.this);
    }

    /**
     * Returns true when it closed a visible comment popup, so onKeyDown can consume the back key
     * instead of leaving the screen.
     */
    private boolean hideCommentPopup() {
        if (commentItem != null && commentItem.getVisibility() == View.VISIBLE) {
            commentItem.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Must run before initView, because initCommentPanel uses commentPanelFactory, and before
     * CourseModel is built, because that needs courseID. The local-store load it starts runs in
     * the background while the views are created.
     */
    public void initDefaultValue() {
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        thirdScreenHeight = screenHeight / 3;
        courseID = getIntent().getStringExtra(CourseIntentKeys.COURSE_ID);
        fromCache = getIntent().getBooleanExtra("isCache", false);
        commentPanelFactory = new CourseViewFactory();
        loadLocalMessages();
    }

    /**
     * Order matters. initTopViews must create floatingActionView before the list's scroll listener
     * can fire. initPanels creates loadingDialog before onCreate calls requestLiveBaseInfo.
     * initNoNetwork sets noNetworkLayout, which that request's failure path uses.
     */
    private void initView() {
        if (playbackManager == null) {
            playbackManager = VoicePlayer.getInstance();
            playbackManager.setPlayerListener(this);
        }
        initCommentView();
        initTopViews();
        initInputLayout();
        initMessageList();
        initCoursePanel();
        initPanels();
        initCommentPanel();
        initNoNetwork();
    }

    /**
     * Picks the first message request from the course times, which are seconds from the server
     * converted to milliseconds. If the course has not started (no end time and now before start),
     * it may show the start hint. If it is live (no end time and start passed), or if it has
     * ended, a ChatPreferences flag per teacher room decides between a fresh page and resuming
     * from the saved read position.
     */
    private void loadCourseStatus() {
        long currentTimeMillis = System.currentTimeMillis();
        if (courseInfo == null) {
            return;
        }
        if (isAudioCourse) {
            shareButton.setBackgroundResource(R.drawable.icon_black_center_share);
            showAudioPlayer();
            if (audioPlayerView != null) {
                audioPlayerView.setCourseData(baseInfoResponse);
            }
        } else {
            // Courses that are not audio release the floating audio player, so audio left over
            // from another course does not keep running here.
            AudioFloatingManager.getInstance().release();
        }
        startTimestamp = courseInfo.getStartTimestamp();
        endTimestamp = courseInfo.getEndTimestamp();
        startTimeMillis = DateUtils.parseLongOrZero(startTimestamp) * 1000;
        endTimeMillis = DateUtils.parseLongOrZero(endTimestamp) * 1000;
        if (endTimeMillis <= 0 && currentTimeMillis < startTimeMillis) {
            // The first-entry flag is cleared below right after it is read. Only the first visit
            // to a not-yet-started room shows the hint and loads newest messages; later visits
            // resume from the saved position.
            boolean showTipView = ChatPreferences.getInstance().isFirstEnterByAdvance(teacherRoomId);
            if (showTipView) {
                String startDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(startTimeMillis);
                if (liveStartTipView != null && !isFinishing()) {
                    liveStartTipView.showHint(startDate);
                }
                requestNewMessages();
            } else {
                requestReadMessage();
            }
            ChatPreferences.getInstance().setFirstEnterByAdvance(false, teacherRoomId);
        } else if (endTimeMillis <= 0 && currentTimeMillis >= startTimeMillis) {
            // 直播中
            hasEndedCache = ChatPreferences.getInstance().isFirstEnterByLiving(teacherRoomId);
            if (hasEndedCache) {
                requestNewMessages();
            } else {
                requestReadMessage();
            }
            ChatPreferences.getInstance().setFirstEnterByLiving(false, teacherRoomId);
        } else {
            // For an ended course, the first entry loads from the very first message, and later
            // entries resume where the last session stopped.
            hasPlaybackRecord = ChatPreferences.getInstance().isFirstEnterByEnd(teacherRoomId);
            if (hasPlaybackRecord) {
                requestFirstMessages();
            } else {
                requestReadMessage();
            }
            ChatPreferences.getInstance().setFirstEnterByEnd(false, teacherRoomId);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge that rises by more than a third of the screen is treated as the soft
        // keyboard opening. For example, with a 1920 display the threshold is 640, and a bottom
        // moving from 1800 to 1000 (a drop of 800) qualifies. Any other layout change resets the
        // input layout.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > thirdScreenHeight) {
            // The 800 ms delay lets the keyboard finish resizing the layout before the scroll, so
            // the scroll target is measured against the final height.
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (role != null && TextUtils.equals(role, "2")) {
                        if (commentItem != null) {
                            commentItem.scrollToLatest();
                        }
                    } else {
                        scrollToBottom();
                    }
                }
            }, 800);
        } else {
            if (null != messageInputLayout) {
                messageInputLayout.reset();
            }
        }

    }

    private boolean hasPlaybackRecord;
    private boolean hasEndedCache;
    /**
     * Walks every adapter message, stamps the course id on each one, and wraps each voice message
     * with its index in the adapter's list. That index does not include list headers. It returns
     * null when there is no adapter or no messages, and callers test it with
     * CollectionUtils.isEmpty.
     */
    private LinkedBlockingQueue<DVDCoursePlayVoiceMessage> buildVoiceQueue() {
        if (messageAdapter == null) {
            return null;
        }
        List<DVDZBMessage> messages = messageAdapter.getMessages();
        if (CollectionUtils.isEmpty(messages)) {
            return null;
        }
        LinkedBlockingQueue<DVDCoursePlayVoiceMessage> queue = new LinkedBlockingQueue<DVDCoursePlayVoiceMessage>();
        for (int i = 0; i < messages.size(); i++) {
            DVDZBMessage msg = messages.get(i);
            msg.setCourseId(courseID);
            if (msg instanceof DVDCourseVoiceMessage) {
                DVDCourseVoiceMessage to = (DVDCourseVoiceMessage) msg;
                DVDCoursePlayVoiceMessage pm = new DVDCoursePlayVoiceMessage();
                pm.setPosition(i);
                pm.setDvdCourseVoiceMessage(to);
                queue.add(pm);
            }
        }
        return queue;
    }

    /**
     * Turns an adapter position into a child index by subtracting the first visible position. For
     * example, first visible 10 and index 12 give child 2. Positions off screen return null.
     */
    private View getChildViewAt(AdapterView adapterView, int index) {
        int vPos = index - adapterView.getFirstVisiblePosition();
        if (vPos < 0 || vPos >= adapterView.getChildCount()) {
            return null;
        }
        return adapterView.getChildAt(vPos);
    }

    /**
     * The newest loaded message's send time, used as the anchor for newer pages. "1" is returned
     * when nothing is loaded.
     */
    private String getLastSendTime() {
        if (messageAdapter != null) {
            List<DVDZBMessage> messages = messageAdapter.getMessages();
            if (messages != null && !messages.isEmpty()) {
                DVDZBMessage lastMsg = messages.get(messages.size() - 1);
                return lastMsg.getSendTime();
            }
        }
        return "1";
    }

    /**
     * The ListView's last visible position, less the header count, is used as an index into the message list.
     * Anything outside 0 to size - 1 gives "1".
     */
    private String getVisibleLastSendTime() {
        int position = 0;
        if (messageListView != null) {
            position = messageListView.getLastVisiblePosition() - messageListView.getHeaderViewsCount();
        }
        if (messageAdapter != null) {
            List<DVDZBMessage> messages = messageAdapter.getMessages();
            if (messages != null && !messages.isEmpty() && position < messages.size() && position >= 0) {
                DVDZBMessage lastMsg = messages.get(position);
                return lastMsg.getSendTime();
            }
        }
        return "1";
    }

    /**
     * Callers must ensure messageAdapter is non-null, because it is used without a check here. The
     * queue holds at most the last message, and only if that message is a voice message. Otherwise
     * the queue is empty but not null.
     */
    private LinkedBlockingQueue<DVDCoursePlayVoiceMessage> buildLastVoiceQueue() {
        List<DVDZBMessage> messages = messageAdapter.getMessages();
        if (CollectionUtils.isEmpty(messages)) {
            return null;
        }
        LinkedBlockingQueue<DVDCoursePlayVoiceMessage> queue = new LinkedBlockingQueue<DVDCoursePlayVoiceMessage>();
        int i = messages.size() - 1;
        if (i >= 0) {
            DVDZBMessage msg = messages.get(i);
            if (msg instanceof DVDCourseVoiceMessage) {
                DVDCourseVoiceMessage to = (DVDCourseVoiceMessage) msg;
                DVDCoursePlayVoiceMessage pm = new DVDCoursePlayVoiceMessage();
                pm.setPosition(i);
                pm.setDvdCourseVoiceMessage(to);
                queue.add(pm);
            }
        }
        return queue;
    }

    /**
     * Shows the audio player as a list header above the share item. The header order is rebuilt by
     * removing and re-adding shareItem. The header-count check means that once both headers are
     * present (count 2), later calls do not add the player again.
     */
    private void showAudioPlayer() {
        findViewById(R.id.ccdv_course_cache).setVisibility(View.GONE);
        if (audioPlayerView == null) {
            audioPlayerView = new AudioPlayerView(this, this);
        }
        audioPlayerView.setPopupViews(shadowView, audioListView, audioTimeListView);
        if (messageListView.getHeaderViewsCount() == 0 || messageListView.getHeaderViewsCount() == 1) {
            messageListView.removeHeaderView(shareItem);
            messageListView.addHeaderView(audioPlayerView);
            messageListView.addHeaderView(shareItem);
        }
        cacheDownloadView.setVisibility(View.GONE);
    }

    /**
     * A tap on the popup's top strip closes the comment popup. Count and data changes from it are
     * forwarded to the comment panel through the two listeners declared above.
     */
    private void initCommentView() {
        commentItem = findViewById(R.id.comment_course);
        RelativeLayout liveOutLayout = commentItem.findViewById(R.id.rl_course_comment_top);
        liveOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentItem.setVisibility(View.GONE);
            }
        });
        commentItem.setOnReceiveCommentCountChange(commentCountChangeListener);
        commentItem.setOnCommentDataChangeListener(commentDataChangeListener);
    }

    /**
     * Requires rootView and commentPanelFactory, which are set in onCreate and initDefaultValue.
     * Tapping the panel hides the soft keyboard and opens the full comment popup.
     */
    private void initCommentPanel() {
        liveControlPanel = commentPanelFactory.createHolder(rootView);
        commentPanel = commentPanelFactory.createPresenter(this, rootView);
        commentPanel.setListener(new CommentPanel.CommentPanelListener() {
            @Override
            public void onItemClick() {
                if (null != commentItem) {
                    KeyboardUtils.hideSoftInput(commentItem, DVDCourseLiveActivity.this);
                    commentItem.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads stored messages for this course on a new thread and fills uuidMessageMap on the main
     * thread. When the store is empty, the source returns without emitting or completing, so the
     * map stays empty and messageCount keeps its current value.
     */
    private void loadLocalMessages() {
        if (TextUtils.isEmpty(courseID)) {
            return;
        }
        rx.Observable.OnSubscribe<List<LiveMessage>> source = new rx.Observable.OnSubscribe<List<LiveMessage>>() {
            @Override
            public void call(rx.Subscriber<? super List<LiveMessage>> subscriber) {
                List<LiveMessage> messages = LiveMessageStore.load(courseID);
                if (CollectionUtils.isEmpty(messages)) {
                    return;
                }
                subscriber.onNext(messages);
                subscriber.onCompleted();
                subscriber.unsubscribe();
            }
        };
        rx.Observable.create(source).subscribeOn(Schedulers.newThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<List<LiveMessage>>() {
            @Override
            public void call(List<LiveMessage> messages) {
                for (LiveMessage msg : messages) {
                    uuidMessageMap.put(msg.getUuid(), msg);
                }
                // messageCount is seeded with the number of distinct uuids stored. Duplicate uuids
                // collapse into one map entry.
                messageCount = uuidMessageMap.size();
                Log.i("DVDCourseLiveActivity", "call: " + messageCount);
            }
        });
    }

    private void initPanels() {
        loadingDialog = new LoadingDialog(this);
        liveStartTipView = new CourseAdvanceHintDialog(this, this);
    }

    /**
     * Deleting the course returns result code 1001 with the course id and closes the screen.
     * Finishing the course switches the live panel to its start-time display. The comment toggle
     * enables or disables the comment panel directly.
     */
    private void initCoursePanel() {
        courseMenuPanel = new CourseEditMenu(this);
        courseMenuPanel.setDeleteType("1");
        courseMenuPanel.setListener(new CourseEditMenu.CourseEditListener() {

            @Override
            public void onCourseDeleted(String courseId) {
                Intent i = new Intent();
                i.putExtra("courseId", courseId);
                setResult(1001, i);
                finish();
            }

            @Override
            public void onCourseFinished(String courseId) {
                if (liveControlPanel != null) {
                    liveControlPanel.showStartTime();
                }
            }

            @Override
            public void onCourseEditActivityStart(String courseId) {

            }

            @Override
            public void onCourseGuestActivityStart(String courseId) {

            }

            @Override
            public void onCourseCommentToggleChanged(String courseId, String toggle) {
                if (BooleanPogo.isTruePogo(toggle)) {
                    commentPanel.enableComment();
                } else {
                    commentPanel.disableComment();
                }
            }
        });
    }

    /**
     * Reloading from the error view re-runs the whole base-info load, which in turn resets the IM
     * client and rebuilds the adapter. With no network, it only shows a toast.
     */
    private void initNoNetwork() {
        noNetworkLayout = findViewById(R.id.nnl_live_chat_error);
        noNetworkLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(DVDCourseLiveActivity.this)) {
                    ToastUtils.showText(ResourceUtils.getString(R.string.no_network_error));
                    return;
                }
                requestLiveBaseInfo();
            }
        });
    }

    private void initInputLayout() {
        messageInputLayout = findViewById(R.id.dl_course_keyboard);
        messageInputLayout.setOnSendMessageListener(this);
        // The list container is the input layout's anchor, and this activity is passed along with
        // it.
        messageInputLayout.setAnchorView(findViewById(R.id.course_list_content), this);
    }

    private void initMessageList() {
        //聊天消息列表
        messageListView = findViewById(R.id.rcy_course_message_content);
        // Any touch on the list brings the input bar back. Returning false lets the list still
        // handle the touch, so scrolling keeps working.
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                messageInputLayout.showInputBar();
                return false;
            }
        });
        shareItem = new DVDCourseShareItem(this);
        refreshLayout = findViewById(R.id.ptr_course);
        // Pulling down loads older messages only when the list is already at the top. Pulling up
        // goes through loadMoreOnPull only when the list cannot scroll further down.
        refreshLayout.setPt2Handler(new PullHandler() {
            @Override
            public void onLoadMoreBegin(PtlFrameLayout ptr) {
                loadMoreOnPull();
            }

            @Override
            public boolean checkCanDoLoadMore(PtlFrameLayout ptr, View content, View footer) {
                return !messageListView.canScrollVertically(1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestOlderMessages();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !messageListView.canScrollVertically(-1);
            }
        });
        // shareItem is the first header, so list positions are offset from adapter indexes by
        // getHeaderViewsCount. The scroll helpers add or subtract that count.
        messageListView.addHeaderView(shareItem);
        messageListView.setOnScrollListener(messageScrollListener);
    }

    /**
     * Converts the message to the local store's form, keyed by courseID, and saves it. Its uuid
     * will then be found the next time loadLocalMessages runs.
     */
    private void saveMessageToDb(DVDZBMessage message) {
        LiveMessage lm = LiveMessageStore.toLiveMessage(message, courseID);
        LiveMessageStore.save(lm);
    }

    private void initTopViews() {
        floatingActionView = findViewById(R.id.flv_course_floating);
        // The floating button's up and down views route their clicks to this activity's onClick.
        floatingActionView.setViewDownListener(this);
        floatingActionView.setViewUpListener(this);

        firstVoiceTip = findViewById(R.id.bnl_course_first_voice);
        firstVoiceStartButton = findViewById(R.id.tv_course_first_voice_start);
        firstVoiceCloseButton = findViewById(R.id.iv_course_first_voice_close);
        firstVoiceStartButton.setOnClickListener(this);
        firstVoiceCloseButton.setOnClickListener(this);

        backButton = findViewById(R.id.iv_course_title_back);
        shareButton = findViewById(R.id.iv_course_title_share);
        moreButton = findViewById(R.id.iv_course_title_more);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        cacheDownloadView = findViewById(R.id.ccdv_course_cache);
        // Clicks are ignored until the cache service is bound. With no network, a toast is shown.
        // In statuses 0 and 2 a confirm dialog, worded for Wi-Fi or mobile data, comes first; in
        // other statuses the action runs at once.
        cacheDownloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CourseCacheService service = cacheService;
                if (service == null) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast(R.string.no_network_error);
                    return;
                }
                if (cacheDownloadView.getStatus() != 0 && cacheDownloadView.getStatus() != 2) {
                    startOrPauseCache(service);
                } else {
                    ContentDialogParams p = new ContentDialogParams();
                    if (NetworkUtils.isWifi(getApplicationContext())) {
                        p.setContentRes(R.string.course_cache_tip_for_wifi);
                    } else {
                        p.setContentRes(R.string.course_cache_tip_for_4g);
                    }
                    p.setRightTextRes(R.string.course_cache_confirm);
                    p.setLeftTextRes(R.string.default_cancel);
                    ContentDialog d = new ContentDialog(DVDCourseLiveActivity.this, p);
                    d.setRightClickListener(new ContentDialog.OnRightClickListener() {
                        @Override
                        public void onClick2(View v) {
                            startOrPauseCache(service);
                        }
                    });
                    d.show();
                }
            }

            // 按当前缓存状态开始或暂停缓存任务，并刷新按钮状态
            private void startOrPauseCache(CourseCacheService service) {
                // Read before the task is started, so the "wait for download" toast only appears
                // when another task was already busy.
                boolean hasQueue = service.isBusy();
                CourseCacheTask task = null;
                // Status -1, 1 and 4 pause the task; 0 and 2 start it; 3 only shows a tip and
                // returns with no task. Any other status also leaves task null and changes
                // nothing.
                switch (cacheDownloadView.getStatus()) {
                    case -1:
                        task = service.pauseCache(courseID);
                        break;
                    case 0:
                        task = service.startCache(courseID, baseInfoResponse);
                        break;
                    case 1:
                        task = service.pauseCache(courseID);
                        break;
                    case 2:
                        task = service.startCache(courseID, baseInfoResponse);
                        break;
                    case 3:
                        ToastUtils.showTip(R.string.course_cache_complete_tip);
                        break;
                    case 4:
                        task = service.pauseCache(courseID);
                        break;
                }
                if (task == null) {
                    return;
                }
                // The view follows the returned task's status. 1 and 8 show waiting, 2 shows
                // downloading and 4 shows failed. Other statuses leave the button as it is.
                switch (task.getStatus()) {
                    case 1:
                        if (hasQueue) {
                            ToastUtils.showToast(R.string.course_cache_wait_download);
                        }
                        cacheDownloadView.showWaiting();
                        break;
                    case 2:
                        cacheDownloadView.showDownloading();
                        break;
                    case 4:
                        cacheDownloadView.showFailed();
                        break;
                    case 8:
                        cacheDownloadView.showWaiting();
                        break;
                }
            }
        });
    }

    /**
     * Captures the anchor now, but sends the request after one second. If another message request
     * is still in flight by then, requestLiveInfo drops it. Clearing isLoadingHistory keeps an
     * empty reply from showing the "no more" footer.
     */
    private void requestNewerMessages() {
        final String lastTime = getLastSendTime();
        isLoadingHistory = false;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLiveInfo(courseID, DVDCourseLiveInfoRequest.LIVE_ROOM_MESSAGE, lastTime, DVDCourseLiveInfoRequest.NEW_MESSAGE, loadTypeNew, pageSizeNew);
            }
        }, 1000);
    }

    /**
     * Replaces the player's whole queue with every voice message now in the adapter, but only
     * while auto-play is on. Once pendingAudioQueue is set, it does nothing, so the queue is not
     * rebuilt after the list has caught up.
     */
    private void startAudioQueue() {
        if (pendingAudioQueue) {
            return;
        }
        if (playbackManager == null) {
            playbackManager = VoicePlayer.getInstance();
        }
        if (playbackManager.autoPlay) {
            playbackManager.setQueue(buildVoiceQueue());
        }
    }

    /**
     * Anchors on the oldest loaded message. The reply is inserted at the top (loadTypePrevious),
     * and pageSizeOld makes the success path keep the current scroll position.
     */
    private void requestOlderMessages() {
        if (messageAdapter != null) {
            List<DVDZBMessage> messages = messageAdapter.getMessages();
            if (messages != null && !messages.isEmpty()) {
                oldestSendTime = messages.get(0).getSendTime();
            } else {
                oldestSendTime = "0";
            }
        }
        isLoadingHistory = true;
        requestLiveInfo(courseID, DVDCourseLiveInfoRequest.LIVE_ROOM_MESSAGE, oldestSendTime, DVDCourseLiveInfoRequest.OLD_MESSAGE, loadTypePrevious, pageSizeOld);
    }

    /**
     * Loads from the very first message. Its pageSize argument equals loadTypeFirst, so the
     * success path scrolls the list to the top.
     */
    private void requestFirstMessages() {
        isLoadingHistory = true;
        requestLiveInfo(courseID, DVDCourseLiveInfoRequest.LIVE_ROOM_MESSAGE, DVDCourseLiveInfoRequest.TIME_FIRST_MESSAGE, DVDCourseLiveInfoRequest.NEW_MESSAGE, loadTypeNew, loadTypeFirst);
    }

    /**
     * Hides the "no more" footer and loads from the first voice message. needsMediaPlayerStart
     * makes the success path start playback from that page.
     */
    private void requestFirstVoiceMessages() {
        needsMediaPlayerStart = true;
        isLoadingHistory = false;
        if (shareItem != null) {
            shareItem.hideNoMore();
        }
        requestLiveInfo(courseID, DVDCourseLiveInfoRequest.LIVE_ROOM_MESSAGE, DVDCourseLiveInfoRequest.TIME_FIRST_VOICE_MESSAGE, DVDCourseLiveInfoRequest.NEW_MESSAGE, loadTypeNew, loadTypeFirst);
    }

    /**
     * Loads the newest page with the old-message direction and the new-message insert mode. Its
     * pageSize argument is loadDirectionNewest (1), so no top scroll or position restore follows.
     */
    private void requestNewMessages() {
        isLoadingHistory = true;
        requestLiveInfo(courseID, DVDCourseLiveInfoRequest.LIVE_ROOM_MESSAGE, DVDCourseLiveInfoRequest.TIME_NEW_MESSAGE, DVDCourseLiveInfoRequest.OLD_MESSAGE, loadTypeNew, loadDirectionNewest);
    }

    /**
     * Saves the playing voice's send time, or "1" for a null message, along with a "voice played"
     * flag for the teacher room.
     */
    private void recordVoicePlayStart(DVDCourseVoiceMessage message) {
        String time = "1";
        if (message != null) {
            time = message.getSendTime();
        }
        ChatPreferences.getInstance().setLiveVoiceFinishState(time, teacherRoomId);
        ChatPreferences.getInstance().setLivePlayerVoice(true, teacherRoomId);
    }

    /**
     * The adapter count is used as the list position. With one header and 10 messages, position 10
     * is the last message, so the list lands on the newest entry.
     */
    private void scrollToBottom() {
        if (messageAdapter != null && messageAdapter.getCount() > 0 && messageListView != null) {
            messageListView.setSelection(messageAdapter.getCount());
        }
    }

    /**
     * Acts only when the voice that just ended is still on screen. It then looks at the head of
     * the player's queue. If that item is at or above the first visible row, or within two rows of
     * the last visible row, the list scrolls to the bottom (near the end) or to a position that
     * centres it.
     */
    private void scrollToPlayingVoice(int target) {
        if (messageListView == null || messageAdapter == null) {
            return;
        }
        if (playbackManager == null) {
            playbackManager = VoicePlayer.getInstance();
        }
        int first = messageListView.getFirstVisiblePosition();
        int last = messageListView.getLastVisiblePosition();
        if (target < first || target > last) {
            return;
        }
        DVDCoursePlayVoiceMessage m = (DVDCoursePlayVoiceMessage) playbackManager.getQueue().peek();
        if (m == null) {
            return;
        }
        int position = m.getPosition();
        if ((position <= first || position >= last - 2)) {
            if (position + 2 >= messageAdapter.getCount()) {
                scrollToPositionSmooth(messageListView, messageAdapter.getCount());
            } else {
                // Centring example: first 5 and last 15 give count 5. With position 20 and one
                // header, 20 + 1 - 6 = 15. A result of 0 or less falls back to the raw position.
                int count = (messageListView.getLastVisiblePosition() - messageListView.getFirstVisiblePosition()) / 2;
                position = position + messageListView.getHeaderViewsCount() - (count + 1);
                if (position <= 0) {
                    position = m.getPosition();
                }
                scrollToPositionSmooth(messageListView, position);
            }
        }
    }

    private void scrollToTop() {
        if (messageAdapter != null && messageAdapter.getCount() > 0 && messageListView != null) {
            // Posted so the jump runs after the list has processed the adapter changes made
            // earlier in the same callback.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    messageListView.setSelection(0);
                }
            });
        }
    }

    private void updateDiscussStatus() {
        // A missing or empty discuss status counts as "1" (comments on). Values other than "0" and
        // "1" leave the panel as it is.
        String status = "1";
        if (baseInfoData != null && baseInfoData.getCourse() != null) {
            DVDCourseLiveBaseInfoCourse course = baseInfoData.getCourse();
            if (!TextUtils.isEmpty(course.getDiscussStatus())) {
                status = course.getDiscussStatus();
            }
        }
        switch (status) {
            case "0":
                if (commentPanel != null) {
                    commentPanel.disableComment();
                }
                break;
            case "1":
                if (commentPanel != null) {
                    commentPanel.enableComment();
                }
                break;
        }
    }

    private void updateMoreButton() {
        // A missing role counts as "2", which hides the more button. "0" and "1" show it, and any
        // other value leaves it unchanged.
        String role = "2";
        if (baseInfoData != null) {
            DVDCourseUserRole user = baseInfoData.getUser();
            if (user != null && !TextUtils.isEmpty(user.getRole())) {
                role = user.getRole();
            }
        }
        switch (role) {
            case "0":
                if (moreButton != null) {
                    moreButton.setVisibility(View.VISIBLE);
                }
                break;
            case "1":
                if (moreButton != null) {
                    moreButton.setVisibility(View.VISIBLE);
                }
                break;
            case "2":
                if (moreButton != null) {
                    moreButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Shows the "no more" footer during a history load when the page is empty or shorter than the
     * parsed page size. For example, page size "20" with 12 items shows it. With no data at all,
     * only the old-message direction shows it. Supervisors never see it.
     */
    private void updateLoadMoreState(IMMessageBeanData data, String loadType) {
        if (data != null) {
            int pageSize = CommentCountParser.parse(data.getPageSize());
            if ((data.getDataList() == null || data.getDataList().isEmpty() || data.getDataList().size() < pageSize)) {
                if (shareItem != null && isLoadingHistory) {
                    if (!isSupervisor) {
                        shareItem.showNoMore();
                    }
                }
            }
        } else {
            if (TextUtils.equals(loadType, DVDCourseLiveInfoRequest.OLD_MESSAGE)) {
                if (isLoadingHistory) {
                    if (!isSupervisor) {
                        if (shareItem != null) {
                            shareItem.showNoMore();
                        }
                    }
                }
            }
        }
    }

    private void sendImageMessage(final String uri) {
        // 得到图片的宽和高
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and does not
        // allocate pixels, so measuring a large photo stays cheap.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, opts);
        IMMessageExtraInfoData.ImageInfo i = new IMMessageExtraInfoData.ImageInfo();
        i.setHeight(String.valueOf(opts.outHeight));
        i.setWidth(String.valueOf(opts.outWidth));
        DVDCourseImageMessage message = CourseMessageFactory.createImageMessage(DVDCourseLiveActivity.this, uri, courseID);
        message.setSendRoomId(teacherRoomId);
        // The message is shown locally at the end of the list. The first-send rule may clear the
        // list beforehand.
        if (messageAdapter != null && messageListView != null) {
            if (firstSendPending && hasMoreMessages) {
                firstSendPending = false;
                messageAdapter.clear();
            }
            messageAdapter.addMessage(message);
            scrollToBottom();
        }
    }

    /**
     * Fire-and-forget: both callbacks are empty, so a failed report is neither retried nor shown.
     */
    private void reportMessageStatistics() {
        VoiceReadCountSend send = new VoiceReadCountSend("/mg/content/course/message_statistics");
        send.setCourseId(courseID);
        send.setNum(String.valueOf(messageCount));
        ApiHttpManager.sendAsync(send, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onFailure(ApiResponse request) {

            }

            @Override
            public void onSuccess(FinalApiResponse response) {

            }
        });
    }

    /**
     * Shows the video message at the bottom, then sends it to the teacher room. A null send
     * callback is passed, so the result of the send is not seen here.
     */
    private void sendVideoMessage(UploadVideoBean bean) {
        DVDCourseVideoMessage message = CourseMessageFactory.createVideoMessage(bean, courseID);
        if (messageAdapter != null && messageListView != null) {
            if (firstSendPending && hasMoreMessages) {
                firstSendPending = false;
                messageAdapter.clear();
            }
            messageAdapter.insertMessage(false, message);
            scrollToBottom();
        }
        imClient.sendMessage(DVDCourseLiveActivity.this.teacherRoomId, CourseMessageFactory.toRongMessage(message, false), null);
    }

    /**
     * Smoothly scrolls the list to a position and snaps it there exactly once scrolling stops. It
     * returns early if the target row is already on screen with its top at 0, or with a positive
     * top while the list cannot scroll further down.
     */
    private void scrollToPositionSmooth(final AbsListView listView, final int position) {
        View child = getChildViewAt(listView, position);
        if (child != null && (child.getTop() == 0 || child.getTop() > 0 && !listView.canScrollVertically(1))) {
            return;
        }
        // While this temporary listener is installed, messageScrollListener is detached, so early
        // page loads and floating-button updates pause until the scroll goes idle and the original
        // listener is restored below.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    view.setOnScrollListener(null);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // setSelection after the smooth scroll corrects the small offset that
                            // smoothScrollToPositionFromTop can leave behind.
                            view.setSelection(position);
                        }
                    });
                    // If auto-play moved on while the list was scrolling, and the playing message
                    // is now off screen, the list re-centres on it after 200 ms through another
                    // smooth scroll.
                    if (playbackManager != null && playbackManager.playing && playbackManager.autoPlay) {
                        messageListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (playbackManager != null && playbackManager.currentMessage != null
                                        && (playbackManager.currentMessage.getPosition() < messageListView.getFirstVisiblePosition()
                                        || playbackManager.currentMessage.getPosition() > messageListView.getLastVisiblePosition())) {
                                    // half is half the visible rows plus one. For example, first 0
                                    // and last 10 give 6. A playing position of 30 with one header
                                    // gives target 1 + 30 - 6 = 25.
                                    int half = (messageListView.getLastVisiblePosition() - messageListView.getFirstVisiblePosition()) / 2 + 1;
                                    int target = messageListView.getHeaderViewsCount() + playbackManager.currentMessage.getPosition() - half;
                                    scrollToPositionSmooth(messageListView, target);
                                }
                            }
                        }, 200);
                    }
                    messageListView.setOnScrollListener(messageScrollListener);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Posted so the smooth scroll starts after the listener swap and any pending layout.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                listView.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }

    /**
     * With nothing newer to load, it only closes the load-more indicator, so the pull gesture does
     * not hang.
     */
    private void loadMoreOnPull() {
        if (hasMoreMessages) {
            requestNewerMessages();
        } else {
            completeViewPullDownAndUp();
        }
    }

    /**
     * Turns uploaded videos into messages. For each file it reads the height and width from the
     * local file with one shared retriever, then sends every collected bean. A missing file is
     * skipped. Any exception that escapes the loop jumps to the outer catch before the send loop,
     * so none of that batch is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UploadVideoEvent(UploadVideoEvent event) {
        try {
            if (event.getLoadInfoList() == null) {
                return;
            }
            List<UploadVideoBean> beanList = new ArrayList<>();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            for (UpLoadInfo info : event.getLoadInfoList()) {
                UploadVideoBean bean = new UploadVideoBean();
                bean.setFileUrl(info.getUrl());
                bean.setCoverUrl(info.getVideoImg());
                FileInputStream inputStream;
                try {
                    inputStream = new FileInputStream(info.getFile().getAbsolutePath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
                try {
                    // A failed setDataSource is only logged. The loop still goes on to extract
                    // metadata from whatever source the retriever holds.
                    retriever.setDataSource(inputStream.getFD());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String video_height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String video_width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bean.setVideoHeight(video_height);
                bean.setVideoWidth(video_width);
                bean.setDuration(info.getDuration());
                beanList.add(bean);
            }
            // The retriever is released once, after all files, because the same instance serves
            // every iteration.
            retriever.release();
            for (UploadVideoBean bean : beanList) {
                sendVideoMessage(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPlaceholder() {
    }

    public void completeViewPullDownAndUp() {
        if (refreshLayout != null) {
            refreshLayout.loadComplete();
        }
    }

    /**
     * Detaches this activity from the VoicePlayer singleton, so the player no longer calls back
     * into a screen that is going away.
     */
    @Override
    protected void clearPlayerListener() {
        super.clearPlayerListener();
        if (playbackManager != null) {
            playbackManager.setPlayerListener(null);
        }
    }

    /**
     * Plays only the last message, if it is a voice message, with auto-play on. The queue passed
     * along is then empty, because its only item was polled as the one to play.
     */
    public void checkLastMediaPlayer() {
        if (messageAdapter == null || messageAdapter.getMessages() == null) {
            return;
        }
        LinkedBlockingQueue<DVDCoursePlayVoiceMessage> playVoiceQueue = buildLastVoiceQueue();
        if (CollectionUtils.isEmpty(playVoiceQueue)) {
            return;
        }
        DVDCoursePlayVoiceMessage m = playVoiceQueue.poll();
        playbackManager = VoicePlayer.getInstance();
        playbackManager.autoPlay = true;
        if (m != null && m.getDvdCourseVoiceMessage() != null) {
            m.getDvdCourseVoiceMessage().setCourseId(courseID);
        }
        playbackManager.start(DVDCourseLiveActivity.this, m, messageAdapter, playVoiceQueue);
    }

    /**
     * Starts playback at the first voice message through PlayServiceConnector with auto-play on.
     * The queue handed over is a second one built from the adapter, not the polled one.
     */
    public void checkMediaPlayer() {
        if (messageAdapter == null || messageAdapter.getMessages() == null) {
            return;
        }
        LinkedBlockingQueue<DVDCoursePlayVoiceMessage> playVoiceQueue = buildVoiceQueue();
        if (CollectionUtils.isEmpty(playVoiceQueue)) {
            return;
        }
        DVDCoursePlayVoiceMessage m = playVoiceQueue.poll();
        playbackManager = VoicePlayer.getInstance();
        playbackManager.autoPlay = true;
        PlayServiceConnector.play(DVDCourseLiveActivity.this, m, messageAdapter, buildVoiceQueue());
    }

    /**
     * When auto-play is on, the queue is empty, the list has not caught up and nothing is playing,
     * it scrolls to the bottom and asks for newer messages. That page's success path refills the
     * queue through startAudioQueue.
     */
    public void checkPlayerData() {
        if (playbackManager == null) {
            return;
        }
        if (CollectionUtils.isEmpty(playbackManager.getQueue()) && playbackManager.autoPlay && !pendingAudioQueue && !playbackManager.playing) {
            if (messageListView != null && messageAdapter != null) {
                scrollToPositionSmooth(messageListView, messageAdapter.getCount());
                requestNewerMessages();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseNotifyOpen(CoursePlaceholder placeholder) {
        Log.i("CoursePlayService", "onReceive: ==========888==========");
        moveToFront();
    }

    @SuppressLint("ObsoleteSdkInt")
    public boolean moveToFront() {
        if (!isFinishing() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (null != am) {
                // The first call moves the task together with home; the second moves it with no
                // flags. It returns true whenever an ActivityManager is available and the activity
                // is not finishing.
                am.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                am.moveTaskToFront(getTaskId(), 0);
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void courseVoicePlayEvent(CourseVoicePlayEvent event) {
        if (audioPlayerView != null) {
            audioPlayerView.pausePlayer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void courseVideoPlayEvent(CourseVideoPlayEvent event) {
        if (audioPlayerView != null) {
            audioPlayerView.pausePlayer();
        }
        if (videoView != null) {
            videoView.pause();
        }
        if (playbackManager != null) {
            playbackManager.stop();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The input layout is released after super.finish. onDestroy releases it again if it is
        // still set.
        if (messageInputLayout != null) {
            messageInputLayout.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        VideoActionHelper.setTransparentStatusBar(this);
        VideoActionHelper.setStatusBarDarkMode(false, this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent serviceIntent = new Intent(this, CourseCacheService.class);
        // The cache service is both started and bound. Starting it keeps it alive after onDestroy
        // unbinds, so downloads can outlive this screen.
        startService(serviceIntent);
        bindService(serviceIntent, this, BIND_AUTO_CREATE);

        rootView = LayoutInflater.from(this).inflate(R.layout.activity_course, null);
        setContentView(rootView);
        initDefaultValue();
        // courseID is only known after initDefaultValue, so the model is built afterwards.
        courseModel = new CourseModel(courseID);
        courseModel.setNetWorkConnected(NetworkUtils.isConnected(EssentialManager.getInstance().getContext()));
        courseModel.setEnterByCache(fromCache);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoView = rootView.findViewById(R.id.cvv_course_video);
        videoView.setVideoShareListener(new DVDCourseVideoView.VideoShareListener() {
            @Override
            public void onShareClick() {
                shareCourse();
            }
        });
        videoSpaceLayout = rootView.findViewById(R.id.arl_course_video_space);
        contentLayout = rootView.findViewById(R.id.ll_course_live_content);
        audioTimeListView = rootView.findViewById(R.id.atl_audio);
        audioListView = rootView.findViewById(R.id.alv_audio);
        shadowView = rootView.findViewById(R.id.v_shadow);
        // Tapping the shade collapses whichever popup is open, the time list or the audio list,
        // and hides the shade once the audio list slides out.
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioTimeListView.expanded) {
                    audioTimeListView.toggle(audioTimeListView, shadowView);
                }
                if (audioListView.isShown) {
                    audioListView.slideOut(audioListView);
                    shadowView.setVisibility(View.GONE);
                }
            }
        });
        // The views must exist before requestLiveBaseInfo, because its callbacks use
        // loadingDialog, noNetworkLayout, cacheDownloadView and videoView.
        initView();
        requestLiveBaseInfo();
        initPlaceholder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayerView != null) {
            // exitRequested is true only when the user left through the forced-offline dialog.
            audioPlayerView.releasePlayer(exitRequested);
        }
        EventBus.getDefault().unregister(this);
        // The listener is removed before unbinding, so the still-running service no longer calls
        // into a destroyed screen.
        if (cacheService != null) {
            cacheService.removeListener(cacheTaskListener);
            cacheService = null;
        }
        unbindService(this);
        if (liveControlPanel != null) {
            liveControlPanel.stop();
        }
        //VoicePlayer单例,退出时停止播放
        VoicePlayer.getInstance().release(this);
        VoicePlayer.getInstance().stop();
        if (imClient != null) {
            imClient.reset();
        }
        // Saves the send time of the last visible message as the room's resume point.
        // requestReadMessage reads it on the next entry. When the position maps to no message, "1"
        // is stored.
        String time = getVisibleLastSendTime();
        ChatPreferences.getInstance().setLiveFinishState(time, teacherRoomId);
        if (playbackManager != null) {
            // Clears the singleton's flags as well as the local reference, so a new screen does
            // not inherit an auto-play state.
            playbackManager.autoPlay = false;
            playbackManager.playing = false;
            playbackManager = null;
        }
        ImageMessageSender.getInstance().release();
        PlayServiceConnector.release();
        videoView.release();
        if (messageInputLayout != null) {
            messageInputLayout.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout listener is added on each resume, and it drives the keyboard detection in
        // onLayoutChange.
        messageListView.addOnLayoutChangeListener(this);
        videoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (messageInputLayout != null) {
            messageInputLayout.stopRecording();
        }
        // The statistics report is sent once the read count reaches the total. For example, total
        // "12" and 12 reads report; 11 do not. A total parsed as 0 skips the check.
        int total = StringUtilsKt.toInt(voiceTotal, 0);
        if (total != 0) {
            if (messageCount >= total) {
                reportMessageStatistics();
            }
        }
        videoView.pause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the edit screen is passed on to this activity's caller with the same code.
        if (data != null && resultCode == DVDCourseEditActivity.EDIT_COURSE) {
            setResult(DVDCourseEditActivity.EDIT_COURSE, new Intent());
        }
        // For 20102, the result carries picked images under extra_image_list, and each non-empty
        // path becomes an image message. For 20101, ImagePicker's cache file is sent on RESULT_OK,
        // or deleted on any other result.
        if (requestCode == 20102) {
            if (null != data) {
                ArrayList<SourceData> images = data.getParcelableArrayListExtra("extra_image_list");
                if (!CollectionUtils.isEmpty(images)) {
                    for (SourceData image : images) {
                        if (null != image && !TextUtils.isEmpty(image.getPath())) {
                            sendImageMessage(image.getPath());
                        }
                    }
                }
            }
        } else if (requestCode == 20101) {
            File tempCameraFile = ImagePicker.getCacheFile(getApplicationContext());
            if (RESULT_OK == resultCode) {
                if (tempCameraFile != null && tempCameraFile.exists()) {
                    sendImageMessage(tempCameraFile.getAbsolutePath());
                } else {
                    DVDLog.i(DVDCourseLiveActivity.this.getClass(), "file is not exist");
                }
            } else {
                if (tempCameraFile != null && tempCameraFile.exists()) {
                    tempCameraFile.delete();
                }
            }
        }
    }

    /**
     * Turns a comment into an answer shown in the main list. It copies the time, user and content,
     * gives a fresh uuid in both the extra JSON and the message, uses send state 5, targets the
     * teacher room and closes the comment popup. Nothing happens when the popup or the message is
     * null. The message is only inserted locally here.
     */
    public void onAnswer(DVDCourseTextMessage message) {
        DVDCourseTextMessage answerMessage = new DVDCourseTextMessage();
        if (commentItem != null && message != null) {
            IMMessageExtraInfo extraInfo = new IMMessageExtraInfo();
            IMMessageExtraInfoData extraData = new IMMessageExtraInfoData();
            extraData.setMessageType("1");
            extraData.setUserAsk("1");
            extraData.setCourseId(courseID);
            String uuid = MessageIdGenerator.generate();
            extraData.setUuid(uuid);
            extraInfo.setInfo(extraData);
            answerMessage.setExtra(extraInfo.toJsonString());
            answerMessage.setAnswer(true);
            answerMessage.setUuid(uuid);
            answerMessage.setSendState(5);
            answerMessage.setSendTime(message.getSendTime());
            answerMessage.setUserInfo(message.getUserInfo());
            answerMessage.setContent(message.getContent());
            answerMessage.setSendRoomId(teacherRoomId);
            commentItem.setVisibility(View.GONE);
            if (messageAdapter != null && messageListView != null) {
                messageAdapter.insertMessage(false, answerMessage);
                messageListView.smoothScrollToPosition(messageAdapter.getCount());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns the video to portrait instead of leaving. In portrait,
        // status 1 of the cache button adds a toast, but the screen still closes.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoView.setOrientation(0);
        } else {
            if (cacheDownloadView != null && cacheDownloadView.getStatus() == 1) {
                ToastUtils.showToast(R.string.course_cache_exit_with_download);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Log.d("DVDCourseLiveActivity", "onConfigurationChanged() called with: orientation = [" + configuration.orientation + "]");
        // Portrait places the video below the count-down bar with wrap height and shows the
        // content. Landscape clears that rule (0 as the anchor removes it), fills the parent, goes
        // full screen and hides the content below.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_course_count_down_content);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            videoView.setLayoutParams(layoutParams);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewUtilsKt.visible(contentLayout);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewUtilsKt.gone(contentLayout);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each denied entry shows the confirm dialog, and so does an empty result array, which the
        // platform returns when the request is interrupted.
        if (requestCode == REQUEST_CODE_RECORD_AUDIO) {
            if (grantResults.length <= 0) {
                permissionHelper.showConfirmDialog(getString(R.string.audio_permission_tip), this);
            } else {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        permissionHelper.showConfirmDialog(getString(R.string.audio_permission_tip), this);
                    }
                }
            }
        }
        if (requestCode == DVDCourseMessageInputLayout.cameraRequestCode) {
            if (grantResults.length <= 0) {
                permissionHelper.showConfirmDialog(getString(R.string.camera_permission_forbidden_tip), this);
            } else {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        permissionHelper.showConfirmDialog(getString(R.string.camera_permission_forbidden_tip), this);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the input panel first, then the comment popup. Only when neither was open
        // does it fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (messageInputLayout.hidePanelIfVisible()) {
                return true;
            } else if (hideCommentPopup()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_course_title_back:
                onBackPressed();
                break;
            case R.id.iv_course_title_more:
                if (courseMenuPanel != null) {
                    courseMenuPanel.show(moreButton);
                }
                break;
            case R.id.iv_course_title_share:
                shareCourse();
                break;
            case R.id.v_course_floating_up:
                // scrollToLatestPending makes the next non-empty page clear the adapter, so the
                // list restarts from the first messages instead of mixing with what is loaded.
                scrollToLatestPending = true;
                requestFirstMessages();
                floatingActionView.hide();
                break;
            case R.id.v_course_floating_down:
                floatingActionView.hide();
                scrollToBottom();
                break;
            case R.id.iv_course_first_voice_close:
                firstVoiceTip.setVisibility(View.GONE);
                break;
            case R.id.tv_course_first_voice_start:
                if (messageAdapter != null) {
                    // Clearing first means the page loaded from the first voice message replaces
                    // the list instead of being appended.
                    messageAdapter.clear();
                }
                firstVoiceTip.setVisibility(View.GONE);
                requestFirstVoiceMessages();
                break;
            case R.id.course_live_login_out:
                if (offlineDialog != null) {
                    offlineDialog.dismiss();
                }
                // Set before finish so onDestroy can pass it to the audio player's release.
                exitRequested = true;
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Guards requestLiveInfo to one request in flight. Both callbacks clear it. Calls made while
     * it is set are dropped, not queued.
     */
    private boolean requestingLiveInfo = false;

    /**
     * Stays true until a new or refresh page comes back shorter than the page size, or an empty
     * page comes from the network. While true, live teacher-room messages are ignored (paging will
     * bring them), and the first local send clears the list.
     */
    private boolean hasMoreMessages = true;
    private boolean scrollToLatestPending;
    /**
     * A series with share-card flag "1" opens the course share panel on the top activity. A series
     * without it opens the generic share screen from the series fields. No series id opens the
     * course share-card dialog. The click is logged in every case.
     */
    private void shareCourse() {
        if (baseInfoData != null && baseInfoData.getSeriesInfo() != null && !TextUtils.isEmpty(baseInfoData.getSeriesInfo().getSeriesId())) {
            if (TextUtils.equals(baseInfoData.getSeriesInfo().getIsShareCard(), "1")) {
                CourseShareBean bean = new CourseShareBean(baseInfoData.getSeriesInfo().getSeriesId());
                bean.setFromPage((byte) 3);
                CourseSharePanel panel = new CourseSharePanel(ActivityTracker.getInstance().getTopActivity(), bean, new ShareCallback(), null);
                panel.showPanel();
            } else {
                ShareData shareData = ShareDataFactory.createShareData(baseInfoData.getSeriesInfo().getSeriesTitle(), baseInfoData.getSeriesInfo().getDesc(), baseInfoData.getSeriesInfo().getSeriesImg(), baseInfoData.getSeriesInfo().getSeriesUrl());
                SharePanel sharePanel = new SharePanel(DVDCourseLiveActivity.this, shareData, false);
                sharePanel.onShareResult(new ShareCallback());
                sharePanel.startShareActivity();
            }
        } else {
            CourseShareBean bean = new CourseShareBean(courseID);
            bean.setFromPage((byte) 2);
            CourseShareCardDialog shareCardDialog = new CourseShareCardDialog(DVDCourseLiveActivity.this, bean, null, new ShareCallback());
            shareCardDialog.show();
        }
        LogUtil.logLiveShareClick(courseID);
    }

    private String startTimestamp;
    private String endTimestamp;
    private long startTimeMillis;
    private long endTimeMillis;
    /**
     * Loads room info, then sets up the room. On failure or a non-zero code it shows the error
     * view with the server message when present. On success it sets the course type flags, room
     * ids and role, starts IM and the first message load, and configures cache, video and
     * supervisor state.
     */
    public void requestLiveBaseInfo() {
        showLoading();
        DVDCourseLiveBaseRequest request = new DVDCourseLiveBaseRequest("/mg/content/course/room_info");
        request.setCourseId(courseID);
        request.setData_version("0");
        courseModel.loadBaseInfo(request, DVDCourseLiveBaseInfoBean.class, new ApiHttpManager.ApiCallback<DVDCourseLiveBaseInfoBean>() {
            @Override
            public void onFailure(ApiResponse request) {
                dismissLoading();
                if (noNetworkLayout != null) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    noNetworkLayout.showError(request.getCode(), request.getData() == null ? null : ApiErrorHelper.getErrorMessage(request));
                }
            }

            @Override
            public void onSuccess(DVDCourseLiveBaseInfoBean bean) {
                // No setup runs once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                baseInfoResponse = bean;
                if (bean.getCode() == 0) {
                    if (noNetworkLayout != null) {
                        noNetworkLayout.setVisibility(View.GONE);
                    }
                    baseInfoData = bean.getData();
                    String type = null;
                    if (baseInfoData != null && baseInfoData.getCourse() != null) {
                        type = baseInfoData.getCourse().getType();
                    }
                    boolean isVideo = TextUtils.equals(type, "1");
                    isAudioCourse = TextUtils.equals(type, "2");
                    if (baseInfoData != null) {
                        courseInfo = baseInfoData.getCourse();
                        userRole = baseInfoData.getUser();
                        if (courseInfo != null) {
                            teacherRoomId = courseInfo.getTeacherRoomId();
                            discussRoomId = courseInfo.getDiscussRoomId();
                            // Only courses that are neither video nor audio get the cache button.
                            // It appears 720 s after start. For example, a course that started 200
                            // s ago schedules it in 520,000 ms. One that started 800 s ago shows
                            // it now, plus a one-time guide dialog 300 ms later.
                            if (!isVideo && !isAudioCourse) {
                                Long startTimestamp = StringUtilsKt.toLongOrNull(courseInfo.getStartTimestamp());
                                if (startTimestamp != null) {
                                    if(!isFinishing()) {
                                        if (System.currentTimeMillis() - startTimestamp * 1000 < 720 * 1000) {
                                            cacheDownloadView.scheduleShow(startTimestamp * 1000 + 720 * 1000 - System.currentTimeMillis());
                                        } else {
                                            cacheDownloadView.showImmediately();
                                            cacheDownloadView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CourseCacheGuideDialog.showGuideOnce(DVDCourseLiveActivity.this);
                                                }
                                            }, 300);
                                        }
                                    }
                                }
                            }
                        }
                        if (userRole != null) {
                            role = userRole.getRole();
                            CourseMessageFactory.setRoleAndOverrideName(role, userRole.getGuest_name());
                        }
                        // IM, views, status and buttons are set up in this order. refreshViewData
                        // creates the adapter that loadCourseStatus's message requests fill, and
                        // updateDiscussStatus needs commentPanel from initView.
                        initImService();
                        refreshViewData();
                        loadCourseStatus();
                        updateMoreButton();
                        updateDiscussStatus();
                    }
                    if (isVideo) {
                        findViewById(R.id.rl_course_count_down_content).setVisibility(View.GONE);
                        findViewById(R.id.rl_course_tile_content).setVisibility(View.GONE);
                        videoView.setAspectRatio(1.777f);
                        videoSpaceLayout.setAspectRatio(1.777f);
                        videoSpaceLayout.setVisibility(View.VISIBLE);
                        videoView.initViews();
                        videoView.setCover(courseInfo == null ? null : courseInfo.getVideoCover());
                        // The orientation button flips the requested orientation and returns 1 for
                        // landscape and 0 for portrait. onConfigurationChanged then applies the
                        // layout.
                        videoView.setOnOrientationViewClicked(new kotlin.jvm.functions.Function0<Integer>() {
                            @Override
                            public Integer invoke() {
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    return 1;
                                } else {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    return 0;
                                }
                            }
                        });
                        if(videoView != null) {
                            if(baseInfoData != null && baseInfoData.getCourse() != null) {
                                videoView.setTitle(baseInfoData.getCourse().getTitle());
                            }
                        }
                        boolean isEnd = true;
                        long startTimestamp = 0;
                        if (baseInfoData != null) {
                            DVDCourseLiveBaseInfoCourse course = baseInfoData.getCourse();
                            // A missing start time defaults to 0, which is earlier than now, so
                            // such a video is treated as started and begins playing.
                            Long start = StringUtilsKt.toLong(course == null ? null : course.getStartTimestamp(), 0L);
                            if (start != null) {
                                startTimestamp = start * 1000;
                            }
                            if (startTimestamp < System.currentTimeMillis()) {
                                videoView.setCourseId(course == null ? "" : course.getCourseId());
                                String uriStr = course == null ? null : course.getVideoUrl();
                                videoView.setUri(TextUtils.isEmpty(uriStr) ? null : Uri.parse(uriStr));
                                videoView.tryPlay();
                                isEnd = false;
                            }
                        }
                        // A video that has not started shows a tip and the formatted start time.
                        // startTimeMillis was set by loadCourseStatus earlier in this callback.
                        if (isEnd) {
                            String date = new SimpleDateFormat(getString(R.string.course_live_video_disable_controller_tip_format), Locale.getDefault()).format(new Date(startTimestamp));
                            videoView.showTip(date);
                            String formatStartTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(startTimeMillis);
                            videoView.setTime(formatStartTime + " 准时开讲 敬请期待");
                            if(baseInfoData != null && baseInfoData.getCourse() != null) {
                                videoView.setPv(baseInfoData.getCourse().getPv() + "人气");
                            }
                        }
                    }
                    DVDSeriesInfoBean seriesInfo = null;
                    if (bean.getData() != null) {
                        seriesInfo = bean.getData().getSeriesInfo();
                    }
                    // This runs after loadCourseStatus has already sent the first message request.
                    // Because the request is asynchronous, updateLoadMoreState normally sees the
                    // final value.
                    isSupervisor = seriesInfo != null && TextUtils.equals(seriesInfo.getIsSupervisor(), "1");
                    if (isSupervisor) {
                        if (liveControlPanel != null) {
                            liveControlPanel.hidePv();
                        }
                    }
                } else {
                    if (noNetworkLayout != null) {
                        noNetworkLayout.setVisibility(View.VISIBLE);
                        noNetworkLayout.showError(bean.getCode(), bean.getData() != null ? bean.getData().getMsg() : null);
                    }
                }
            }
        });
    }

    /**
     * Pushes the base info into the menu, share header, input layout, comment popup and live
     * panel. It builds a new adapter each time, so a reload starts the list from empty.
     */
    public void refreshViewData() {
        if (courseMenuPanel != null) {
            String courseId = "";
            if(baseInfoData != null && baseInfoData.getCourse() != null) {
                if(!TextUtils.isEmpty(baseInfoData.getCourse().getCourseId())) {
                    courseId = baseInfoData.getCourse().getCourseId();
                }
                if (!TextUtils.isEmpty(baseInfoData.getCourse().getStartTimestamp())) {
                    long startTime = Long.parseLong(baseInfoData.getCourse().getStartTimestamp());
                    if (startTime > 0) {
                        // The start time is in seconds, so it is compared with the current time
                        // divided by 1000. A course that has not started hides the menu's finish
                        // option.
                        if (startTime > System.currentTimeMillis() / 1000) {
                            courseMenuPanel.hideFinishLayout();
                        }
                    }
                }
            }
            // Comments default to on ("1"). The key is the prefix plus the server course id, or
            // the prefix alone when that id is empty.
            String commentStatus = PreferenceUtil.getString(this, PreferenceUtil.COMMENT_STATUS_PREFIX + courseId, "1");
            if ("0".equals(commentStatus)) {
                courseMenuPanel.hideCommentLayout();
            }
            courseMenuPanel.bindData(courseID, baseInfoData);
            courseMenuPanel.setRoomId(teacherRoomId);
        }
        if (shareItem != null) {
            shareItem.setData(baseInfoData, courseID);
        }
        if (messageListView != null) {
            messageAdapter = new CourseMessageAdapter(this, teacherRoomId, courseID, courseInfo);
            messageListView.setAdapter(messageAdapter);
        }
        if (messageInputLayout != null) {
            messageInputLayout.setCourseData(baseInfoData, courseID);
        }
        if (commentItem != null) {
            commentItem.setCourseData(baseInfoData, courseID);
        }
        if (liveControlPanel != null) {
            liveControlPanel.bind(baseInfoData);
        }
    }

    /**
     * Load types choose where a page goes. loadTypePrevious (0) inserts at the top. loadTypeNew,
     * loadTypeRefresh and loadTypeRead insert at the bottom and drive the voice queue.
     */
    private int loadTypePrevious = 0;
    private int loadTypeNew = 1;
    private int loadTypeRefresh = 2;
    private int loadTypeRead = 3;
    /**
     * These values are passed as requestLiveInfo's pageSize and are never sent to the server.
     * pageSizeOld (6) restores the scroll position after a prepend, and any value equal to
     * loadTypeFirst (0) scrolls the list to the top.
     */
    private int loadTypeFirst = 0;
    private int loadDirectionNewest = 1;
    private int pageSizeNew = 2;
    private int pageSizeOld = 6;
    /**
     * Fetches one page of messages before or after time, in the given direction. loadType decides
     * how the page is merged, and pageSize only picks the follow-up scrolling.
     */
    public void requestLiveInfo(final String courseId, String roomType, String time, final String direction, final int loadType, final int pageSize) {
        if (requestingLiveInfo) {
            return;
        }
        DVDCourseLiveInfoRequest request = new DVDCourseLiveInfoRequest("/mg/content/course/message_list");
        request.setCourseId(courseId);
        request.setDirection(direction);
        request.setRoomType(roomType);
        request.setTime(time);
        request.setData_version("0");
        requestingLiveInfo = true;
        courseModel.loadLiveMessages(request, IMMessageBean.class, new ApiHttpManager.ApiCallback<IMMessageBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                requestingLiveInfo = false;
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                // After a failure with an empty queue, auto-play is turned off, so the player
                // stops rather than waiting for a page that will not come.
                if (playbackManager == null) {
                    playbackManager = VoicePlayer.getInstance();
                }
                if (CollectionUtils.isEmpty(playbackManager.getQueue())) {
                    playbackManager.autoPlay = false;
                }
                completeViewPullDownAndUp();
                if (response.getData() != null) {
                    ToastUtils.showMessage(ApiErrorHelper.getErrorMessage(response));
                }
            }

            @Override
            public void onSuccess(IMMessageBean bean) {
                requestingLiveInfo = false;
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                completeViewPullDownAndUp();
                if (bean.getCode() == 0) {
                    List<DVDZBMessage> messagesList = new ArrayList<>();
                    IMMessageBeanData data = bean.getData();
                    updateLoadMoreState(data, direction);
                    // An empty page from the network means nothing newer is left. An empty cached
                    // page leaves hasMoreMessages unchanged.
                    if (data == null || data.getDataList() == null || data.getDataList().isEmpty()) {
                        if (!bean.isCache()) {
                            hasMoreMessages = false;
                        }
                    } else {
                        voiceTotal = data.getVoiceTotal();
                        // More than one new message from the network on a course whose cache
                        // button shows status 3 means the cached copy is behind, so the button is
                        // switched to paused with a toast.
                        if (TextUtils.equals(direction, DVDCourseLiveInfoRequest.NEW_MESSAGE) && !bean.isCache() && data.getDataList().size() > 1) {
                            if (cacheDownloadView.getStatus() == 3) {
                                ToastUtils.showToast(R.string.course_cache_continue_new_message);
                                cacheDownloadView.showPaused();
                            }
                        }
                        long current = System.currentTimeMillis();
                        // The first-voice tip is offered when the course is live, or ended but
                        // this is not the first entry, and the page has more than 10 messages.
                        if ((endTimeMillis <= 0 && current >= startTimeMillis) || (endTimeMillis > 0 && !hasPlaybackRecord)) {
                            if (showFirstVoiceTip && firstVoiceTip != null && data.getDataList().size() > 10) {
                                showFirstVoiceTip = false;
                                firstVoiceTip.setVisibility(View.VISIBLE);
                            }
                        }
                        List<IMMessageContentList> sourceList = data.getDataList();
                        for (int i = 0; i < sourceList.size(); i++) {
                            IMMessageContentList message = sourceList.get(i);
                            DVDZBMessage dvdMsg = CourseMessageFactory.fromContentList(message);
                            if (dvdMsg != null) {
                                dvdMsg.setCourseId(courseId);
                                if (dvdMsg instanceof DVDCourseVoiceMessage) {
                                    markVoiceMessageRead(dvdMsg);
                                }
                                if (dvdMsg != null) {
                                    messagesList.add(dvdMsg);
                                }
                            }
                        }

                        int count = CommentCountParser.parse(data.getPageSize());
                        if (loadType == loadTypeRefresh || (loadType == loadTypeNew && !bean.isCache())) {
                            // For example, page size "20" with 20 items keeps loading newer pages.
                            // 15 items marks the list as caught up. Cached new-message pages do
                            // not change the flag.
                            hasMoreMessages = sourceList.size() >= count;
                        }
                    }
                    if (!messagesList.isEmpty() && messageAdapter != null) {
                        // 由于首次请求不一定能刷新出消息，需要等到有消息时做首次替换
                        if (scrollToLatestPending) {
                            scrollToLatestPending = false;
                            messageAdapter.clear();
                        }
                        if (loadType == loadTypePrevious) {
                            // Reversing and then inserting each item at the top keeps the response
                            // order. [a,b,c] becomes [c,b,a], and the inserts give c, then b,c,
                            // then a,b,c, above the older content.
                            Collections.reverse(messagesList);
                            for (int i = 0; i < messagesList.size(); i++) {
                                messageAdapter.insertMessage(true, messagesList.get(i));
                            }

                        } else if (loadType == loadTypeRefresh || loadType == loadTypeNew || loadType == loadTypeRead) {
                            for (int i = 0; i < messagesList.size(); i++) {
                                messageAdapter.insertMessage(false, messagesList.get(i));
                            }
                            int count = 0;
                            if (data != null && !TextUtils.isEmpty(data.getPageSize())) {
                                count = CommentCountParser.parse(data.getPageSize());
                            }
                            // A short page (for example 8 of 20) starts the voice queue and sets
                            // pendingAudioQueue, so the second startAudioQueue call below returns
                            // at once. A full page clears the flag, lets checkPlayerData fetch
                            // more if the player is idle, and rebuilds the queue.
                            if (!pendingAudioQueue && count > 0 && messagesList.size() < count) {
                                startAudioQueue();
                                pendingAudioQueue = true;
                            } else {
                                pendingAudioQueue = false;
                                checkPlayerData();
                            }
                            startAudioQueue();
                        }
                        // After a prepend, the list selects position size - 1 at the old first
                        // row's top offset, so the view does not jump. For example, 6 new messages
                        // select position 5.
                        if (pageSize == pageSizeOld) {
                            if (messagesList.size() > 1) {
                                View v = messageListView.getChildAt(0);
                                int top = (v == null) ? 0 : v.getTop();
                                messageListView.setSelectionFromTop(messagesList.size() - 1, top);
                            }
                        }
                    }
                    int scrollMode = pageSize;
                    // When playback from the first voice was requested and voice messages exist,
                    // the list is scrolled to the top, and playback starts through
                    // checkMediaPlayer.
                    if (needsMediaPlayerStart) {
                        needsMediaPlayerStart = false;
                        if (!CollectionUtils.isEmpty(buildVoiceQueue())) {
                            scrollMode = loadTypeFirst;
                        }
                        checkMediaPlayer();
                    }
                    if (needsLastQueueCheck) {
                        needsLastQueueCheck = false;
                        checkLastMediaPlayer();
                    }
                    if (scrollMode == loadTypeFirst) {
                        scrollToTop();
                    }
                }
            }
        });
    }

    /**
     * Resumes from the send time saved in onDestroy. The page is inserted at the bottom like new
     * messages.
     */
    public void requestReadMessage() {
        String time = ChatPreferences.getInstance().getLiveFinishState(teacherRoomId);
        isLoadingHistory = true;
        requestLiveInfo(courseID, DVDCourseLiveInfoRequest.LIVE_ROOM_MESSAGE, time, DVDCourseLiveInfoRequest.OLD_MESSAGE, loadTypeRead, loadDirectionNewest);
    }

    @Override
    public void scrollTargetPosition(int position) {
        // Position 0 is ignored. Otherwise the list centres on the row, by the same half-screen
        // offset as scrollToPositionSmooth's re-centring.
        if (position > 0) {
            int half = (messageListView.getLastVisiblePosition() - messageListView.getFirstVisiblePosition()) / 2 + 1;
            scrollToPositionSmooth(messageListView, messageListView.getHeaderViewsCount() + position - half);
        }
    }

    private boolean isLoadingHistory;
    protected NoNetworkLayout noNetworkLayout;
    protected void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Handles one decoded IM message. Messages for other rooms are dropped. Commands close the
     * live panel, delete the course, toggle comments, revoke the guest role or update the view
     * count. Other teacher-room messages join the list and the voice queue, and discussion text
     * goes to the comments.
     */
    public void onReceivedMessage(final DVDZBMessage message, final String target) {
        if (message == null) {
            return;
        }
        if (!TextUtils.equals(target, teacherRoomId) && !TextUtils.equals(target, discussRoomId)) {
            return;
        }
        if (message instanceof CourseCloseLiveCommand) {
            if (liveControlPanel != null) {
                liveControlPanel.showStartTime();
            }
        } else if (message instanceof CourseDeleteCommand) {//课程删除,关闭当前页面
            ContentDialogParams params = new ContentDialogParams();
            params.setContent(ResourceUtils.getString(R.string.course_live_delete));
            params.setRightText("确定");
            // The dialog cannot be cancelled, so confirming is the only way out. It returns 1001
            // with the course id when known, and closes the screen.
            ConfirmDialog confirmDialog = new ConfirmDialog(this, params) {
                @Override
                public void cancelClickCallBack() {
                    dismiss();
                }

                @Override
                public void okClickCallBack() {
                    Intent intent = new Intent();
                    if (baseInfoData != null && baseInfoData.getCourse() != null && !TextUtils.isEmpty(baseInfoData.getCourse().getCourseId())) {
                        String courseId = baseInfoData.getCourse().getCourseId();
                        intent.putExtra("courseId", courseId);
                    }
                    setResult(1001, intent);
                    finish();
                    dismiss();
                }
            };
            confirmDialog.hideCancelButton();
            confirmDialog.setOutsideCancelable(false);
            confirmDialog.show();
        } else if (message instanceof CourseCommentCommand) {//开启关闭管课禁言
            CourseCommentCommand courseCommentCommand = (CourseCommentCommand) message;
            CourseCommentCommand.CommentInfo classInfo = courseCommentCommand.getClassInfo();
            if (classInfo != null && !TextUtils.isEmpty(classInfo.getComment())) {
                if (classInfo.getComment().equals("1")) {
                    if (commentPanel != null) {
                        commentPanel.enableComment();
                    }
                    if (messageInputLayout != null) {
                        messageInputLayout.enableInput();
                    }
                    if (courseInfo != null) {
                        courseInfo.setDiscussStatus("1");
                    }
                } else if (classInfo.getComment().equals("0")) {
                    if (commentPanel != null) {
                        commentPanel.disableComment();
                    }
                    if (messageInputLayout != null) {
                        messageInputLayout.disableInput();
                    }
                    if (courseInfo != null) {
                        courseInfo.setDiscussStatus("0");
                    }
                }
            }
        } else if (message instanceof CourseDeleteGuestCommand) {//取消嘉宾
            CourseDeleteGuestCommand command = (CourseDeleteGuestCommand) message;
            CourseDeleteGuestCommand.DeleteGuestInfo guestInfo = command.getGuestInfo();
            if (guestInfo != null && !TextUtils.isEmpty(guestInfo.getUserId())) {
                // The IM user id is preferred, with the account's id as a fallback. Only the
                // removed guest drops to role "2" and rebinds the input and comment views.
                String imId = imClient.getUserId();
                String uId = TextUtils.isEmpty(imId) ? AccountManager.getInstance().getUserInfo().getUserId() : imId;
                if (TextUtils.equals(uId, guestInfo.getUserId())) {
                    CourseMessageFactory.setRoleAndOverrideName("2", "");
                    if (userRole != null) {
                        userRole.setRole("2");
                    }
                    if (baseInfoData != null) {
                        baseInfoData.setCourse(courseInfo);
                        baseInfoData.setUser(userRole);
                    }
                    if (messageInputLayout != null) {
                        messageInputLayout.setCourseData(baseInfoData, courseID);
                    }
                    if (commentItem != null) {
                        commentItem.setCourseData(baseInfoData, courseID);
                    }
                }
            }
        } else if (message instanceof CoursePVCommand) {//管课人数发生变化
            CoursePVCommand pvCommand = (CoursePVCommand) message;
            if (liveControlPanel != null) {
                CoursePVCommand.CoursePVInfo info = pvCommand.getClassInfo();
                if (info != null) {
                    liveControlPanel.setPv(info.getPv());
                    videoView.setPv(info.getPv() + "人气");
                }
            }
        } else {
            if (target != null) {
                if (TextUtils.equals(target, teacherRoomId)) {
                    if (messageAdapter == null || messageListView == null) {
                        return;
                    }
                    // While newer pages are still unloaded, live messages are skipped, because
                    // inserting them would leave a gap between the loaded history and the live
                    // tail.
                    if (hasMoreMessages) {
                        return;
                    }
                    boolean atEnd = messageAdapter.insertMessage(false, message);
                    if (playbackManager == null) {
                        playbackManager = VoicePlayer.getInstance();
                    }
                    // 新消息为语音消息，且需要播放的语音消息列表的最后一个是刚插入的新消息，且正在播放语音
                    if (message instanceof DVDCourseVoiceMessage && atEnd && playbackManager.autoPlay) {
                        DVDCourseVoiceMessage lastMessage = (DVDCourseVoiceMessage) messageAdapter.getMessages().get(messageAdapter.getCount() - 1);
                        DVDCoursePlayVoiceMessage queueMessage = new DVDCoursePlayVoiceMessage();
                        queueMessage.setDvdCourseVoiceMessage(lastMessage);
                        queueMessage.setPosition(messageAdapter.getCount() - 1);
                        playbackManager.addToQueue(queueMessage);
                    }
                    if (!playbackManager.autoPlay && nearEndScroll) {
                        scrollToBottom();
                    }
                } else if (TextUtils.equals(target, discussRoomId)) {
                    if (message instanceof DVDCourseTextMessage) {
                        DVDCourseTextMessage textMessage = (DVDCourseTextMessage) message;
                        // Incoming comments are added only once the comment list has loaded.
                        if (commentItem != null&&commentItem.loaded) {
                            commentItem.addMessage(textMessage);
                            if (commentPanel != null) {
                                commentPanel.addComment(textMessage);
                                commentPanel.refresh();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Comments go to the discussion room. On success the input box is cleared and the comment is
     * added to the popup and the panel.
     */
    @Override
    public void onSendMessageListener(int type, DVDZBMessage message, EditText inputText) {
        if (type == 0) {//评论
            if (message != null && message instanceof DVDCourseTextMessage) {
                message.setSendRoomId(discussRoomId);
                DVDCourseTextMessage textMessage = (DVDCourseTextMessage) message;
                ChatManager manager = ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey());
                manager.sendMessage(textMessage.getSendRoomId(), CourseMessageFactory.toRongMessage(textMessage, false), new CommentSendCallback(textMessage, inputText));
            }
        }
    }

    /**
     * Type 0 sends a comment without clearing an input box. Type 1 targets the teacher room and is
     * only shown locally: it may clear the list on the first send, is queued for auto-play if it
     * lands at the end, is stored when it is voice, and scrolls to the bottom when auto-play is
     * off.
     */
    @Override
    public void onSendMessageListener(int type, DVDZBMessage message) {
        if (type == 0) {
            if (message != null && message instanceof DVDCourseTextMessage) {
                message.setSendRoomId(discussRoomId);
                DVDCourseTextMessage textMessage = (DVDCourseTextMessage) message;
                ChatManager manager = ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey());
                manager.sendMessage(textMessage.getSendRoomId(), CourseMessageFactory.toRongMessage(textMessage, false), new CommentSendCallback(textMessage));
            }
        } else if (type == 1) {
            if (message != null) {
                message.setSendRoomId(teacherRoomId);
            }
            if (messageAdapter != null && messageListView != null) {
                if (firstSendPending && hasMoreMessages) {
                    firstSendPending = false;
                    messageAdapter.clear();
                }
                boolean atEnd = messageAdapter.insertMessage(false, message);
                if (playbackManager == null) {
                    playbackManager = VoicePlayer.getInstance();
                }
                if (message instanceof DVDCourseVoiceMessage) {
                    if (atEnd && playbackManager.autoPlay) {
                        DVDCourseVoiceMessage msg = (DVDCourseVoiceMessage) messageAdapter.getMessages().get(messageAdapter.getCount() - 1);
                        DVDCoursePlayVoiceMessage sendVoiceMessage = new DVDCoursePlayVoiceMessage();
                        sendVoiceMessage.setDvdCourseVoiceMessage(msg);
                        sendVoiceMessage.setPosition(messageAdapter.getCount() - 1);
                        playbackManager.addToQueue(sendVoiceMessage);
                    }
                    saveMessageToDb(message);
                }
                if (!playbackManager.autoPlay) {
                    scrollToBottom();
                }
            }
        }
    }

    /**
     * The dialog is posted to the main handler so it is shown on the main thread. A
     * CourseliveOutEvent is posted to EventBus subscribers as well.
     */
    @Override
    public void offLineByOther() {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (offlineDialog != null) {
                        offlineDialog.show();
                    }
                }
            });
        }
        EventBus.getDefault().post(new CourseliveOutEvent());
    }

    /**
     * Joins the teacher room at once and the discussion room 200 ms later, so the two joins are
     * spaced apart.
     */
    @Override
    public void onConnectSuccess() {
        if (imClient != null && mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    imClient.joinChatRoom(teacherRoomId);
                }
            });
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imClient.joinChatRoom(discussRoomId);
                }
            }, 200);
        }
    }

    @Override
    public void onConnectError(RongIMClient.ErrorCode errorCode) {
        DVDLog.i(DVDCourseLiveActivity.this.getClass(), "ConnectError : " + errorCode);
    }

    /**
     * Decodes each IM message and routes it by its target id. It returns true for every message,
     * including undecodable ones.
     */
    @Override
    public boolean onReceivedMessage(io.rong.imlib.model.Message msg, int left) {
        if (msg != null) {
            DVDZBMessage dvdMessage = CourseMessageFactory.fromRongMessage(msg);
            if (dvdMessage != null) {
                onReceivedMessage(dvdMessage, dvdMessage.getTargetId());
            }
        }
        return true;
    }

    /**
     * Each voice that starts is stored locally, so it counts as read on later visits, and its send
     * time is saved as the voice resume point.
     */
    @Override
    public void playerStart(DVDCourseVoiceMessage message) {
        saveMessageToDb(message);
        recordVoicePlayStart(message);
    }

    /**
     * Keeps the list near the playing voice. If the queue ran out after the list had caught up,
     * auto-play ends. Otherwise checkPlayerData may fetch more voice messages.
     */
    @Override
    public void playerEnd(DVDCoursePlayVoiceMessage message) {
        if (message != null) {
            scrollToPlayingVoice(message.getPosition());
        }
        if (playbackManager == null) {
            playbackManager = VoicePlayer.getInstance();
        }
        if (CollectionUtils.isEmpty(playbackManager.getQueue()) && pendingAudioQueue) {
            playbackManager.autoPlay = false;
            return;
        }
        checkPlayerData();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        // Besides the shared listener, a one-off report for this course updates the button
        // directly. Its progress only applies while the button shows status 0, and completion
        // shows waiting.
        cacheService = ((CourseCacheService.LocalBinder) binder).getService();
        cacheService.addListener(cacheTaskListener);
        cacheService.reportProgress(courseID, new CourseCacheService.DownloadListener() {
            @Override
            public void onQueued(String id) {

            }

            @Override
            public void onProgress(String id, int total, int current) {
                Log.i("DVDCourseLiveActivity", "onTaskProgress: ++++++++++++++++++++++");
                if (cacheDownloadView.getStatus() == 0) {
                    if (current == total) {
                        cacheDownloadView.showWaiting();
                    } else {
                        cacheDownloadView.updateProgress(current, total);
                    }
                }
            }

            @Override
            public void onFinished(String id, boolean success) {
                if (success) {
                    cacheDownloadView.showWaiting();
                } else {
                    cacheDownloadView.showFailed();
                }

            }

            @Override
            public void onError(String id, Exception e) {

            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceRead(VoiceReadEvent event) {
        // Each read voice adds one, and onPause compares the total with voiceTotal.
        messageCount++;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setProgress(PlayProgressEvent event) {
        if (audioPlayerView != null) {
            audioPlayerView.resetProgressDisplay();
        }
    }

    /**
     * Send result for one comment. Only the two-argument constructor clears an input box. On
     * success the comment is added to the popup and the panel; on error a toast is shown and the
     * text stays in the box.
     */
    class CommentSendCallback implements IRongCallback.ISendMessageCallback {

        private DVDCourseTextMessage textMessage;
        private EditText inputText;

        public CommentSendCallback(DVDCourseTextMessage message) {
            this.textMessage = message;
        }

        public CommentSendCallback(DVDCourseTextMessage message, EditText editText) {
            this.textMessage = message;
            this.inputText = editText;
        }

        @Override
        public void onAttached(io.rong.imlib.model.Message message) {

        }

        @Override
        public void onSuccess(io.rong.imlib.model.Message message) {
            if (inputText != null) {
                inputText.setText("");
            }
            if (commentItem != null) {
                commentItem.appendMessage(textMessage);
            }
            if (commentPanel != null) {
                commentPanel.addComment(textMessage);
                commentPanel.refresh();
            }
        }

        @Override
        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
            ToastUtils.showMessage("评论失败!");
        }
    }

}
