/*
 * Keeps one floating mini-player view attached over the foreground activity and keeps its seek
 * bar, title and play button in step with one of two players from PlayerService: the local player
 * for plain audio, or the stream player in course mode. playAudio, playCourse and show record the
 * current item, pick a player and post an AttachRunnable. That runnable retries adding the view
 * with the activity's window token, then places it at a height chosen by activity type. Activity
 * lifecycle callbacks and EventBus height events re-show or hide the float as screens change, and
 * H5 pages remember per URL whether it sat at the bottom. release drops both players, removes the
 * view and clears the singleton, so the next getInstance builds a fresh manager.
 */
package com.pririfen.seller.player.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.perusal.PerusalDetailActivity;
import com.pririfen.seller.bookstore.perusal.PerusalListActivity;
import com.pririfen.seller.course.activity.CourseSearchResultActivityV2;
import com.pririfen.seller.course.activity.DVDCourseLiveActivity;
import com.pririfen.seller.course.constants.CourseExtras;
import com.pririfen.seller.course.my.MyCourseActivity;
import com.pririfen.seller.dvdbusiness.player.activity.AudioPlayerActivity;
import com.pririfen.seller.dvdbusiness.player.bean.AudioPlayerEvent;
import com.pririfen.seller.dvdbusiness.player.bean.AudioWebFloatStatus;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;
import com.pririfen.seller.dvdbusiness.player.service.PlayerService;
import com.pririfen.seller.dvdbusiness.player.view.AudioFloatView;
import com.pririfen.seller.player.listener.MediaPlaylistListener;
import com.pririfen.seller.player.state.AudioHeightEvent;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.activity.SearchGoodsActivity;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;

import java.math.BigDecimal;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：悬浮播放管理
 **/

public class AudioFloatingManager {

    /**
     * Singleton; unregister sets it back to null, after which getInstance builds a new view, new
     * layout params and new registrations.
     */
    private static AudioFloatingManager instance;
    private Context context;
    /**
     * Activity the float will attach to, set on every onActivityStarted or, when null, from
     * ActivityTracker's top activity; onFloatAttached resets it to null after each successful
     * attach.
     */
    private Activity currentActivity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private AudioFloatView floatView;

    /**
     * Set when a single ACTION_MOVE step exceeds 10 px on either axis, so the following ACTION_UP
     * is not taken as a tap; reset on up or cancel.
     */
    private boolean dragged = false;
    private float lastTouchX;
    private float lastTouchY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Both heights are window y offsets counted from the bottom of the screen: collapsedY is 107.5
     * dp up and expandedY 66.5 dp up, e.g. on a 2000 px screen at density 3 about 1677 and 1800,
     * so the expanded slot sits lower.
     */
    private int collapsedY;
    private int expandedY;
    /**
     * Wall-clock time of ACTION_DOWN in ms, compared with the up time to tell a tap from a long
     * press.
     */
    private BigDecimal touchDownTime;
    /**
     * Local player, used when not in course mode; null until PlayerServiceConnector calls back and
     * again after release.
     */
    private AudioPlayerController audioPlayer;
    /**
     * Stream player, used in course mode; null until connectCachedPlayer's callback and again
     * after release or updateChild with an item without a start time.
     */
    private BasePlayerControl cachedPlayer;
    /**
     * Item shown in the float; attachFloat and openPlayerPage do nothing while it is null.
     */
    private MediaPlayerListChild currentChild;
    /**
     * Retries re-post whatever this field holds, so assigning a new AttachRunnable redirects a
     * running retry chain to the new activity.
     */
    private AttachRunnable attachRunnable;
    private Handler handler = new Handler();
    private FloatClickListener floatClickListener;
    /**
     * -1 means no web height chosen yet; onFloatAttached then uses collapsedY on H5 pages.
     */
    private int webFloatY = -1;// 网页中悬浮窗的纵坐标位置
    /**
     * Keyed by H5 page URL: AudioFloatHeight stores an entry, onActivityStarted reads it to
     * re-show the float, and onActivityDestroyed removes it.
     */
    private HashMap<String, AudioWebFloatStatus> webFloatStatuses = new HashMap<>();
    /**
     * True sends attachFloat to the stream player and makes a tap open DVDCourseLiveActivity.
     */
    private boolean courseMode = false;//音频课程播放模式
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    /**
     * floatView is built before setupDragListener puts its touch listener on it; screen size and
     * the two slot heights are read only here, once.
     */
    private AudioFloatingManager() {
        this.context = CommonApplication.getApp().getApplicationContext();
        initFloatView();
        initWindowManager();
        initLayoutParams();
        setupDragListener();
        registerActivityCallbacks();
        // EventBus throws when one subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Treats the text as Unix seconds and multiplies by 1000, e.g. "5" becomes 5000 ms; true once
     * the current time is at or past it, and non-numeric text throws NumberFormatException.
     */
    private boolean isTimeReached(String unixTimeSeconds) {
        long unixTimeInMillis = System.currentTimeMillis();
        long targetUnixTimeMillis = Long.parseLong(unixTimeSeconds) * 1000L;
        return unixTimeInMillis >= targetUnixTimeMillis;
    }

    /**
     * 获取缓存的实例
     */
    public static AudioFloatingManager getCachedInstance() {
        // Returns null before the first getInstance or after unregister; it never creates a
        // manager.
        return instance;
    }

    /**
     * 获取实例
     */
    public static AudioFloatingManager getInstance() {
        // First use constructs the manager, which builds the view and registers lifecycle and
        // EventBus listeners.
        if (instance == null) {
            synchronized (AudioFloatingManager.class) {
                instance = new AudioFloatingManager();
            }
        }
        return instance;
    }

    /**
     * 监听顶层activity，为应用内悬浮窗提供支持
     */
    private void registerActivityCallbacks() {
        // Only onActivityStarted and onActivityDestroyed do any work.
        activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Every started activity becomes the attach target, including ones where the float
                // stays hidden.
                currentActivity = activity;
                // These screens always ask to re-show the float; attachFloat still returns early
                // when there is no current item.
                if (currentActivity instanceof MainActivity ||
                        currentActivity instanceof SearchGoodsActivity ||
                        currentActivity instanceof CourseSearchResultActivityV2 ||
                        currentActivity instanceof PerusalListActivity ||
                        currentActivity instanceof MyCourseActivity) {
                    show();
                } else if (currentActivity instanceof H5BrowserActivity) {
                    H5BrowserActivity h5BrowserActivity = (H5BrowserActivity) currentActivity;
                    if (!TextUtils.isEmpty(h5BrowserActivity.getWebUrl()) && webFloatStatuses.get(h5BrowserActivity.getWebUrl()) != null) {
                        if (webFloatStatuses.get(h5BrowserActivity.getWebUrl()).isBottom()) {
                            webFloatY = expandedY;
                        } else {
                            webFloatY = collapsedY;
                        }
                        show();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing the entry means a later page at the same URL shows no float until a new
                // AudioHeightEvent stores a status.
                if (activity instanceof H5BrowserActivity) {
                    H5BrowserActivity h5BrowserActivity = (H5BrowserActivity) activity;
                    if (webFloatStatuses.get(h5BrowserActivity.getWebUrl()) != null) {
                        webFloatStatuses.remove(h5BrowserActivity.getWebUrl());
                    }
                }
            }
        };
        // Registered on the application so every activity in the process is reported.
        CommonApplication.getApp().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * 监听播放器
     */
    private void bindAudioPlayer() {
        // Runs once per connect, right after audioPlayer is set; progress arrives in ms and the
        // seek bar works in whole seconds, e.g. 125400 ms gives 125.
        audioPlayer.addProgressListener(new AudioPlayerController.PlayerProgressListener() {
            @Override
            public void onPlayerStop() {

            }

            @Override
            public void onProgress(int max, int current) {
                floatView.setSeekBarMax(max / 1000);
                floatView.setSeekBar(current / 1000);
            }
        });

        // Each state event updates currentChild so a tap opens the reported item; start and
        // prepared post status 2, stop posts 3 and completion posts 7 through sendPlayEvent.
        audioPlayer.addListener(new MediaPlaylistListener() {

            @Override
            public void onStart(MediaPlayerListChild playList) {
                currentChild = playList;
                floatView.setPlayStatus(true);
                sendPlayEvent(playList, 2);
            }

            @Override
            public void onPause(MediaPlayerListChild playList) {
                currentChild = playList;
                floatView.setPlayStatus(false);
                floatView.setFloatAudioInfo(playList);
            }

            @Override
            public void onStop(MediaPlayerListChild playList) {
                currentChild = playList;
                floatView.setPlayStatus(false);
                sendPlayEvent(playList, 3);
            }

            @Override
            public void onCompletion(MediaPlayerListChild playList) {
                currentChild = playList;
                floatView.setPlayStatus(false);
                floatView.setFloatAudioInfo(playList);
                // After completion the seek bar returns to the start.
                floatView.setSeekBar(0);
                sendPlayEvent(playList, 7);
            }

            @Override
            public void onError(MediaPlayerListChild playList, Exception e) {
                currentChild = playList;
                floatView.setPlayStatus(false);
                floatView.setFloatAudioInfo(playList);
            }

            @Override
            public void onBufferingUpdate(MediaPlayerListChild playList, MediaPlayer mp, int percent, int bufferedCount) {
                currentChild = playList;
                // Buffering does not imply playback: the button shows playing only while the
                // player's state equals 2.
                floatView.setPlayStatus(audioPlayer != null && audioPlayer.getPlayState() == 2);
                floatView.setFloatAudioInfo(playList);
            }

            @Override
            public void onPrepared(MediaPlayerListChild playList) {
                currentChild = playList;
                floatView.setPlayStatus(true);
                sendPlayEvent(playList, 2);
            }
        });
    }

    /**
     * 监听缓存的播放器
     */
    private void bindCachedPlayer() {
        // Same event-to-view mapping as bindAudioPlayer, applied to the stream player, whose state
        // comes from getPlayerState.
        cachedPlayer.addProgressListener(new BasePlayerControl.PlayProgressListener() {
            @Override
            public void onProgressEnd() {

            }

            @Override
            public void onProgress(int max, int current) {
                floatView.setSeekBarMax(max / 1000);
                floatView.setSeekBar(current / 1000);
            }
        });

        cachedPlayer.addStateListener(new MediaPlaylistListener() {

            @Override
            public void onStart(MediaPlayerListChild playList) {
                currentChild = playList;
                floatView.setPlayStatus(true);
                sendPlayEvent(playList, 2);
            }

            @Override
            public void onPause(MediaPlayerListChild playList) {
                currentChild = playList;
                floatView.setPlayStatus(false);
                floatView.setFloatAudioInfo(playList);
            }

            @Override
            public void onStop(MediaPlayerListChild playList) {
                currentChild = playList;
                floatView.setPlayStatus(false);
                sendPlayEvent(playList, 3);
            }

            @Override
            public void onCompletion(MediaPlayerListChild playList) {
                currentChild = playList;
                floatView.setPlayStatus(false);
                floatView.setFloatAudioInfo(playList);
                floatView.setSeekBar(0);
                sendPlayEvent(playList, 7);
            }

            @Override
            public void onError(MediaPlayerListChild playList, Exception e) {
                currentChild = playList;
                floatView.setPlayStatus(false);
                floatView.setFloatAudioInfo(playList);
            }

            @Override
            public void onBufferingUpdate(MediaPlayerListChild playList, MediaPlayer mp, int percent, int bufferedCount) {
                currentChild = playList;
                floatView.setPlayStatus(cachedPlayer != null && cachedPlayer.getPlayerState() == 2);
                floatView.setFloatAudioInfo(playList);
            }

            @Override
            public void onPrepared(MediaPlayerListChild playList) {
                currentChild = playList;
                floatView.setPlayStatus(true);
                sendPlayEvent(playList, 2);
            }
        });
    }


    /**
     * Does nothing once a stream player is held; the connector calls back at once if the service
     * is already bound, otherwise after binding completes.
     */
    private void connectCachedPlayer() {
        if (cachedPlayer != null) return;
        PlayerServiceConnector.getInstance().connectAudioPlayer(new PlayerServiceConnector.PlayerServiceCallback() {
            @Override
            public void onConnected(PlayerService playerService) {
                cachedPlayer = playerService.getStreamPlayer();
                bindCachedPlayer();
                syncFloatState();
            }
        });
    }


    /**
     * 拖动的位置监听
     */
    private void setupDragListener() {
        // Returning false on every event lets the view's own touch handling run as well.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = event.getRawX();
                        lastTouchY = event.getRawY();
                        touchDownTime = BigDecimal.valueOf(System.currentTimeMillis());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        BigDecimal upTime = BigDecimal.valueOf(System.currentTimeMillis());
                        if (upTime != null && touchDownTime != null && !dragged) {
                            // A tap is an up or cancel within 500 ms of the down with no drag,
                            // e.g. up after 300 ms opens the player page, after 600 ms nothing
                            // happens.
                            if (Math.abs(upTime.subtract(touchDownTime).floatValue()) < 500) {
                                openPlayerPage();
                                if (floatClickListener != null) {
                                    floatClickListener.onClick();
                                }
                            }
                        }
                        dragged = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // lastTouch is updated after each step, so dx and dy are per-event deltas
                        // added onto the window position.
                        float dx = event.getRawX() - lastTouchX;
                        float dy = event.getRawY() - lastTouchY;
                        layoutParams.x += dx;
                        layoutParams.y += dy;
                        lastTouchX = event.getRawX();
                        lastTouchY = event.getRawY();

                        // x is kept in 0 to screenWidth minus the view width, e.g. 0 to 780 for a
                        // 300 px view on a 1080 px screen; y stops two view heights above the
                        // bottom.
                        if (layoutParams.x < 0) layoutParams.x = 0;
                        if (layoutParams.x > screenWidth - floatView.getWidth())
                            layoutParams.x = screenWidth - floatView.getWidth();
                        if (layoutParams.y < 0) layoutParams.y = 0;
                        if (layoutParams.y > screenHeight - floatView.getHeight() * 2)
                            layoutParams.y = screenHeight - floatView.getHeight() * 2;
                        try {
                            windowManager.updateViewLayout(floatView, layoutParams);
                        } catch (Exception e) {
                            Log.d("AudioFloatingManager", e.toString());
                        }

                        // The threshold applies to one move event at a time, so slow movement
                        // under 10 px per event never marks a drag.
                        if (Math.abs(dx) > 10 || Math.abs(dy) > 10) dragged = true;
                        break;
                }
                return false;
            }
        });
    }

    private void initLayoutParams() {
        screenWidth = ScreenUtils.getWidthPixels();
        screenHeight = ScreenUtils.getHeightPixels();
        collapsedY = ScreenUtils.getHeightPixels() - ScreenUtils.dpToPx(107.5f);
        expandedY = ScreenUtils.getHeightPixels() - ScreenUtils.dpToPx(66.5f);

        // TYPE_APPLICATION_ATTACHED_DIALOG needs an activity window token, which AttachRunnable
        // fills in; FLAG_NOT_FOCUSABLE leaves key input with the activity.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // TOP|LEFT gravity makes x and y offsets from the top-left corner, which the clamping and
        // slot heights assume.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = collapsedY;
    }

    private void connectAudioPlayer() {
        if (audioPlayer != null) return;
        PlayerServiceConnector.getInstance().connectAudioPlayer(new PlayerServiceConnector.PlayerServiceCallback() {
            @Override
            public void onConnected(PlayerService playerService) {
                audioPlayer = playerService.getLocalPlayer();
                bindAudioPlayer();
                syncFloatState();
            }
        });
    }

    /**
     * When both players are held the stream player's position and state are applied second, so
     * they win.
     */
    private void syncFloatState() {
        if (audioPlayer != null) {
            floatView.setSeekBar(audioPlayer.getCurrentPosition() / 1000);
            if (audioPlayer.getPlayState() != 2) {
                floatView.setPlayStatus(false);
            } else {
                floatView.setPlayStatus(true);
            }
        }
        if (cachedPlayer != null) {
            floatView.setSeekBar(cachedPlayer.getCurrentPosition() / 1000);
            if (cachedPlayer.getPlayerState() != 2) {
                floatView.setPlayStatus(false);
            } else {
                floatView.setPlayStatus(true);
            }
        }

    }

    /**
     * The view's buttons go to whichever players are held; its close button runs release, which
     * also clears the singleton.
     */
    private void initFloatView() {
        floatView = new AudioFloatView(context);
        floatView.setAudioFloatEventListener(new AudioFloatView.AudioFloatEventListener() {
            @Override
            public void onResume() {
                if (audioPlayer != null) {
                    audioPlayer.resume();
                }
                if (cachedPlayer != null) {
                    // The stream player resumes only once the current item's start time, read as
                    // Unix seconds, has passed; otherwise the button is put back to paused.
                    if (cachedPlayer.getCurrentMusic()!=null&&isTimeReached(cachedPlayer.getCurrentMusic().getStartTime())){
                        cachedPlayer.resume();
                    } else {
                        floatView.setPlayStatus(false);
                    }
                }
            }

            @Override
            public void onPause() {
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
                if (cachedPlayer != null) {
                    cachedPlayer.pausePlayback();
                }

            }

            @Override
            public void onClose() {
                release();
            }
        });
    }

    private void initWindowManager() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 跳转到详情
     */
    private void openPlayerPage() {
        if (currentChild == null) return;

        Intent intent;


        // Type "1" opens PerusalDetailActivity and any other type AudioPlayerActivity; course mode
        // overrides both.
        String lastType = currentChild.getType();

        switch (lastType) {
            case "1":
                intent = new Intent(context, PerusalDetailActivity.class);
                break;
            default:
                intent = new Intent(context, AudioPlayerActivity.class);
        }
        if (courseMode) {
            /**音频课程直播模式*/
            intent = new Intent(context, DVDCourseLiveActivity.class);
        }
        // The course id extra and musicId both carry the item's music id.
        intent.putExtra(CourseExtras.courseIdKey, currentChild.getMusicId());
        intent.putExtra("album_id", currentChild.getAlbumId());
        intent.putExtra("sort_on", currentChild.getSortNo());
        intent.putExtra("musicId", currentChild.getMusicId());
        // NEW_TASK is set in both branches, which starting from the application context requires.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (currentActivity != null) {
            // Starting from the foreground activity allows the bottom-in transition.
            currentActivity.startActivity(intent);
            currentActivity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_fade_out);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Null items are ignored; the event carries album, music and sort ids plus the status code.
     */
    private void sendPlayEvent(MediaPlayerListChild play, int status) {
        if (play == null) return;
        AudioPlayerEvent event = new AudioPlayerEvent();
        event.setAlbumId(play.getAlbumId());
        event.setMusicId(play.getMusicId());
        event.setSortNo(play.getSortNo());
        event.setPlayStatus(status);
        EventBus.getDefault().post(event);
    }

    /**
     * Falls back to the tracker's top activity when no started activity has been recorded.
     */
    private void attachFloat() {
        if (currentActivity == null)
            currentActivity = ActivityTracker.getInstance().getTopActivity();

        if (currentChild == null) return;
        // In course mode the float stays hidden until the stream player reports the item's start
        // time as reached.
        if (cachedPlayer != null && !cachedPlayer.isStartTimeReached(currentChild.getStartTime())) {
            return;
        }
        // The float is never shown over AudioPlayerActivity; an attached one is removed there.
        if (currentActivity instanceof AudioPlayerActivity) {
            if (isFloatAttached()) {
                hideFloat();
            }
            return;
        }
        // Detaching first lets the view be re-added with the new activity's window token.
        if (isFloatAttached()) {
            hideFloat();
        }
        if (courseMode) {
            connectCachedPlayer();
        } else {
            connectAudioPlayer();
        }
        // Syncs with players already held; a player that connects later syncs again in its
        // callback.
        syncFloatState();
        // The 500 ms delay and AttachRunnable's retries cover an activity whose window has no
        // token yet.
        if (StatusBarUtil.canShowFloatWindow()) {
            attachRunnable = null;
            attachRunnable = new AttachRunnable(currentActivity);
            handler.postDelayed(attachRunnable, 500);
        }
    }

    /**
     * Makes up to ten attempts 500 ms apart, the last about 5 s after the first post, then gives
     * up.
     */
    private class AttachRunnable implements Runnable {
        private Activity activity;
        int attachAttempts = 0;

        AttachRunnable(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity == null) return;
            if (isFloatAttached()) {
                onFloatAttached();
                return;
            }

            // A failed token lookup is logged and treated like a missing token.
            IBinder windowToken = null;
            try {
                windowToken = activity.getWindow().getDecorView().getWindowToken();
            } catch (Exception e) {
                Log.d("AudioFloatingManager", e.toString());
            }
            if (windowToken != null) {
                try {
                    layoutParams.token = windowToken;
                    // WindowManager throws when adding a view that already has a parent, so any
                    // earlier attachment is removed first.
                    if (floatView.getParent() != null) {
                        windowManager.removeViewImmediate(floatView);
                    }
                    windowManager.addView(floatView, layoutParams);
                    onFloatAttached();
                    return;
                } catch (Exception e) {
                    Log.d("AudioFloatingManager", e.toString());
                }
            }

            attachAttempts++;
            // The token is cleared after a failed try so a stale one is not kept in the shared
            // layout params.
            layoutParams.token = null;
            if (attachAttempts < 10 && layoutParams != null) {
                handler.postDelayed(attachRunnable, 500);
            }
        }
    }


    /**
     * MainActivity gets collapsedY, H5 pages their stored webFloatY or collapsedY, and other
     * screens expandedY; clearing currentActivity afterwards makes the next attach use the next
     * started activity.
     */
    private void onFloatAttached() {
        if (currentActivity == null) return;
        if (currentActivity instanceof MainActivity) {
            moveFloatTo(collapsedY);
        } else if (currentActivity instanceof H5BrowserActivity) {
            if (webFloatY != -1) {
                moveFloatTo(webFloatY);
            } else {
                moveFloatTo(collapsedY);
            }
        } else {
            moveFloatTo(expandedY);
        }
        floatView.showContainer();
        currentActivity = null;
    }

    /**
     * 将悬浮窗移动到指定纵坐标
     */
    private void moveFloatTo(int y) {
        // updateViewLayout throws when the view is not attached; the error is printed and the
        // stored y still applies on the next attach.
        try {
            layoutParams.y = y;
            windowManager.updateViewLayout(floatView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showAudio 1 shows the float and any other value hides it; nothing is shown while no player
     * or item exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AudioFloatHeight(AudioHeightEvent audioHeightEvent) {
        if (audioHeightEvent.getShowAudio() == 1) {
            try {
                if (audioPlayer == null && cachedPlayer == null) return;
                if (currentChild == null) return;
                AudioWebFloatStatus audioWebFloatStatus = new AudioWebFloatStatus();
                show();
                // audioAbsorb 1 selects the collapsed slot, stored as not bottom; any other value
                // selects the expanded slot, stored as bottom.
                if (audioHeightEvent.getAudioAbsorb() == 1) {
                    // webFloatY is set too, so onFloatAttached uses this height if the attach
                    // completes after the 50 ms move.
                    webFloatY = collapsedY;
                    audioWebFloatStatus.setBottom(false);
                    if (floatView != null) {
                        floatView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveFloatTo(collapsedY);
                            }
                        }, 50);
                    }
                } else {
                    audioWebFloatStatus.setBottom(true);
                    webFloatY = expandedY;
                    moveFloatTo(webFloatY);
                }

                // Stored under the page URL for onActivityStarted; nothing is stored once
                // onFloatAttached has cleared currentActivity.
                if (currentActivity != null && currentActivity instanceof H5BrowserActivity) {
                    H5BrowserActivity h5BrowserActivity = (H5BrowserActivity) currentActivity;
                    String currentUrl = h5BrowserActivity.getWebUrl();
                    webFloatStatuses.put(currentUrl, audioWebFloatStatus);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hideFloat();
        }
    }


    /**
     * 隐藏悬浮视图
     */
    public void hideFloat() {
        // Does nothing when detached; onHidden fires only when the view was actually removed.
        try {
            if (isFloatAttached()) {
                floatView.stopCoverAnimation();
                windowManager.removeViewImmediate(floatView);
                if (floatClickListener != null) {
                    floatClickListener.onHidden();
                }
            }
        } catch (Exception e) {
            Log.d("AudioFloatingManager", e.toString());
        }
    }

    /**
     * 获取缓存的播放器
     */
    public BasePlayerControl getCachedPlayer() {
        // Null until the stream player connects, and again after release.
        return cachedPlayer;
    }

    public boolean isFloatAttached() {
        // A view has a parent only while WindowManager holds it, so this reads as attached.
        return floatView != null && floatView.getParent() != null;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Releases both players, forgets the item, removes the view and drops all registrations;
        // PlayerServiceConnector is left bound.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (cachedPlayer != null) {
            cachedPlayer.release();
            cachedPlayer = null;
        }

        currentChild = null;
        hideFloat();
        unregister();
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (activityLifecycleCallbacks != null) {
            CommonApplication.getApp().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            activityLifecycleCallbacks = null;
        }
        // Later getInstance calls build a new manager; callers still holding this one keep a
        // manager with no listeners.
        instance = null;
    }

    /**
     * 显示悬浮视图
     */
    public void show() {
        attachFloat();
    }

    /**
     * Switches to local-player mode; a null item returns before anything is hidden.
     */
    public void playAudio(MediaPlayerListChild child) {
        courseMode = false;
        if (currentActivity == null)
            currentActivity = ActivityTracker.getInstance().getTopActivity();

        if (child == null) return;
        if (isFloatAttached()) {
            hideFloat();
        }
        // With AudioPlayerActivity in front the float is removed and the new item is not recorded.
        if (currentActivity instanceof AudioPlayerActivity) {
            return;
        }
        updateChild(child);
        // hideFloat has detached the view above, so this normally runs: the attach is queued
        // first, then the local player is connected.
        if (!isFloatAttached()) {
            if (StatusBarUtil.canShowFloatWindow()) {
                attachRunnable = new AttachRunnable(currentActivity);
                handler.postDelayed(attachRunnable, 500);
                connectAudioPlayer();
            }
        }
    }

    /**
     * 播放音频课程
     */
    public void playCourse(MediaPlayerListChild child, boolean courseMode) {
        // Always connects the stream player; the flag only steers later attachFloat and
        // openPlayerPage choices.
        this.courseMode = courseMode;
        if (currentActivity == null)
            currentActivity = ActivityTracker.getInstance().getTopActivity();

        if (child == null) return;
        if (isFloatAttached()) {
            hideFloat();
        }
        if (currentActivity instanceof AudioPlayerActivity) {
            return;
        }
        updateChild(child);
        if (!isFloatAttached()) {
            if (StatusBarUtil.canShowFloatWindow()) {
                attachRunnable = new AttachRunnable(currentActivity);
                handler.postDelayed(attachRunnable, 500);
                connectCachedPlayer();
            }
        }
    }

    /**
     * child must be non-null; an empty start time means plain audio, turning course mode off and
     * releasing the stream player, while a set start time makes sure the local player is
     * connected.
     */
    public void updateChild(MediaPlayerListChild child) {
        if (TextUtils.isEmpty(child.getStartTime())) {
            courseMode = false;
            if (cachedPlayer != null) {
                cachedPlayer.release();
                cachedPlayer = null;
            }
        } else {
            if (audioPlayer == null) {
                connectAudioPlayer();
            }
        }
        if (currentChild != null && child != null) {
            // The new item takes the previous item's type, which openPlayerPage uses to pick the
            // screen.
            child.setType(currentChild.getType());
        }
        currentChild = child;
        floatView.setFloatAudioInfo(child);
        syncFloatState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent event) {
        // A visitor-status change in account data releases players, view and singleton.
        if (event.hasChangedKey("key_visitor_status")) {
            release();
        }
    }

    /**
     * onClick follows a tap that opened the player page; onHidden follows removal of the view.
     */
    public interface FloatClickListener {
        void onClick();

        void onHidden();
    }

}
