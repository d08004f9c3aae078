/*
 * Plays a playlist of MediaPlayerListChild items with no UI by wrapping an AudioPlayerService and
 * acting as its listener. Callers hand a list to play, then use playNext, playPrevious, resume,
 * seek and stop. Every selection runs through playChild and startPlayback, which check the item's
 * start time and then play a cached file, or stream a URL while CacheDownloadTask caches it, or
 * play a plain path. Player callbacks fan out to MediaPlaylistListeners. A 200 ms timer feeds
 * PlayProgressListeners on the main thread, and controlStateSetter gets two codes from the track's
 * position.
 */
package com.pririfen.seller.player.cache;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.pririfen.audioplayerservice.event.PlayerEvent;
import com.pririfen.audioplayerservice.listener.AudioPlayerListener;
import com.pririfen.audioplayerservice.player.AudioPlayerService;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.dvdbusiness.player.bean.AudioTimeBean;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.player.album.AlbumPlaylist.PlaylistCallback;
import com.pririfen.seller.player.listener.MediaPlaylistListener;
import com.pririfen.seller.player.listener.PlaybackProgressListener;
import com.pririfen.seller.player.listener.PlaylistListener;
import com.pririfen.seller.player.util.PlayerRequestUtil;
import com.pririfen.seller.player.util.TaskTimer;
import com.pririfen.seller.util.AlarmScheduler;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放器的基类，用来组织播放器的生命周期管理，没有任何UI部分
 */
public class BasePlayerControl implements AudioPlayerListener, PlaylistCallback {
    /**
     * Copy-on-write, so listeners can add or remove themselves inside a callback while the
     * notifying loops iterate; addStateListener skips duplicates.
     */
    private final CopyOnWriteArrayList<MediaPlaylistListener> stateListeners = new CopyOnWriteArrayList<>();
    /**
     * Not synchronized: it is iterated on the main thread by the progress timer's posted runnable
     * and by onPlayerRelease.
     */
    private final List<PlayProgressListener> progressListeners = new ArrayList<>();
    // 当前播放的音乐
    private MediaPlayerListChild currentMusic;
    /**
     * albumId, sortNo and musicId record the selected track; sortNo is what playNext and
     * playPrevious look up in the playlist, and stop clears albumId and sortNo.
     */
    private String albumId;
    private String sortNo;
    private String musicId;
    // 当前播放列表
    private List<MediaPlayerListChild> playList;
    /**
     * Set by setTiming; onPlayerFinish checks it for 770, which pauses after the current track
     * instead of advancing.
     */
    private int timingType;
    // 获取焦点改变监听器
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Latest background cache download; stop cancels it and clears the reference.
     */
    private CacheDownloadTask downloadTask;
    private PlayerAutoCacheControl cacheControl;
    private Context context;
    private boolean singleLoop;
    /**
     * Main-looper handler, so progress read by the timer thread is delivered on the main thread.
     */
    private Handler handler;
    private AudioPlayerService playerService;
    // 获取焦点
    private AudioManager audioManager;
    private Timer progressTimer;
    /**
     * Receives two codes per track from updateControlState; while null, no codes are sent.
     */
    private PlaybackProgressListener controlStateSetter;
    /**
     * Keeps onPlayerResume from starting another progress timer; stopProgressTimer resets it.
     */
    private boolean progressTimerStarted;
    /**
     * Stamped onto each item via setType before it is handed to listeners; play resets it to "0".
     */
    private String musicType;

    public BasePlayerControl() {
        new HashMap<>();
        handler = new Handler(Looper.getMainLooper());
        playerService = new AudioPlayerService(CommonApplication.getApp());
        // Registering this object routes the service's start, pause, resume, finish, release and
        // error callbacks to the methods below.
        playerService.setPlayerListener(this);
        context = EssentialManager.getInstance().getAppContext();

        cacheControl = new PlayerAutoCacheControl();
        // Any focus change other than a full gain, including transient losses, pauses playback;
        // regaining focus does not resume it.
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                    pausePlayback();
                }
            }
        };

        musicType = "0";
    }

    public List<MediaPlayerListChild> getPlayList() {
        return playList;
    }

    public MediaPlayerListChild getCurrentMusic() {
        return currentMusic;
    }

    /**
     * Returns the first item, in list order, whose sortNo equals sortCurrent or whose music id
     * equals mediaIdCurrent, so an earlier id match beats a later sortNo match. Returns null on an
     * empty list or no match. Example: with items (sort "0", id "a") and (sort "1", id "b"),
     * findChild("1", "a") returns the first item.
     */
    private MediaPlayerListChild findChild(String sortCurrent, String mediaIdCurrent) {
        if (playList == null || playList.isEmpty()) {
            return null;
        }
        for (int i = 0; i < playList.size(); ++i) {
            MediaPlayerListChild item = playList.get(i);
            String sortNo = item.getSortNo();
            String mediaId = item.getMusicId();
            if (TextUtils.equals(sortCurrent, sortNo)) {
                return item;
            }
            if (TextUtils.equals(mediaId, mediaIdCurrent)) {
                return item;
            }
        }
        return null;
    }

    public int getTimingType() {
        return timingType;
    }

    public void onSeekComplete(int percent) {

    }

    @Override
    public void onBufferingUpdate(String id, int percent, MediaPlayer mediaPlayer) {

    }

    /**
     * Called by the focus listener and by playChild for items that have no link.
     */
    public void pausePlayback() {
        if (playerService != null) {
            playerService.pause();
        }
    }

    /**
     * Replaces the playlist, requests focus and plays the findChild match, comparing sortCurrent
     * with sort numbers and albumId with music ids; with no match only a toast is shown.
     */
    public void play(String albumId, String sortCurrent, List<MediaPlayerListChild> list) {
        musicType = "0";
        // 请求焦点
        requestAudioFocus();
        playList = list;
        MediaPlayerListChild item = findChild(sortCurrent, albumId);
        if (item != null) {
            playChild(item);
        } else {
            ToastUtils.showShort("音频不存在");
        }
    }

    /**
     * Every track selection runs through here: marks the item current, pushes control codes, then
     * either toggles the source already loaded or starts it afresh.
     */
    private void playChild(MediaPlayerListChild item) {
        item.setType(musicType);
        currentMusic = item;
        updateControlState(item);

        // Captured before sortNo is overwritten below; comparing against the new value would
        // always match and make every selection a pause/resume toggle.
        String previousSortNo = sortNo;
        albumId = item.getAlbumId();
        sortNo = item.getSortNo();
        musicId = item.getMusicId();

        if (!TextUtils.isEmpty(item.getFileLink())) {
            String playerPath = playerService.getDataSource();
            int playState = playerService.getState();
            // The cache file name is the MD5 of albumId_musicId_music, so a track always maps to
            // the same file in the auto-cache directory.
            String cacheKey = CryptoUtils.md5(item.getAlbumId() + "_" + item.getMusicId() + "_"
                    + item.getMusic());
            String cachePath = getLocalFilePath(cacheKey);
            // The same track is reselected while its link or cached file is loaded: state 2
            // pauses, state 3 resumes, and any other state restarts, so tapping the current item
            // toggles it.
            if ((TextUtils.equals(item.getFileLink(), playerPath) || TextUtils.equals(cachePath, playerPath))
                    && TextUtils.equals(previousSortNo, item.getSortNo())) {
                if (playState == 2) {
                    playerService.pause();
                } else if (playState == 3) {
                    playerService.resume();
                } else {
                    startPlayback(item);
                }
            } else {
                startPlayback(item);
            }
            albumId = item.getAlbumId();
            sortNo = item.getSortNo();
            musicId = item.getMusicId();
        } else {
            // No link: output is paused, but the item is still recorded as current so navigation
            // continues from it, and listeners get onPause.
            pausePlayback();

            // 记录位置。
            albumId = item.getAlbumId();
            sortNo = item.getSortNo();
            musicId = item.getMusicId();

            for (MediaPlaylistListener listener : stateListeners) {
                if (listener != null) {
                    listener.onPause(item);
                }
            }

            String currentStartTime = item.getStartTime();
            // Before its start time the item can't play: a player in state 2 is stopped and no
            // error is sent. After that time, the missing link is reported to listeners as an
            // error.
            boolean startTimeReached = isStartTimeReached(currentStartTime);
            if (!startTimeReached) {
                int currentPlayState = playerService.getState();
                if (currentPlayState == 2) {
                    playerService.stop();
                }
                return;
            }

            for (MediaPlaylistListener listener : stateListeners) {
                if (listener != null) {
                    listener.onError(currentMusic, new NullPointerException("Media URL is null"));
                }
            }
        }

    }

    /**
     * Expects playChild to have set currentMusic to item already, so onPause below is reported for
     * the item about to start.
     */
    private void startPlayback(MediaPlayerListChild item) {
        for (MediaPlaylistListener listener : stateListeners) {
            if (listener != null) {
                listener.onPause(currentMusic);
            }
        }
        String currentStartTime = item.getStartTime();
        // Same start-time check as the no-link branch: nothing plays before the item's start time.
        boolean startTimeReached = isStartTimeReached(currentStartTime);
        if (!startTimeReached) {
            int currentPlayState = playerService.getState();
            if (currentPlayState == 2) {
                playerService.stop();
            }
            return;
        }
        // Only http(s) links are cached; any other link, such as a local path, goes to the player
        // unchanged.
        if (URLUtil.isHttpsUrl(item.getFileLink()) || URLUtil.isHttpUrl(item.getFileLink())) {
            String cacheKey = CryptoUtils.md5(item.getAlbumId() + "_" + item.getMusicId() + "_"
                    + item.getMusic());
            String cachePath = getLocalFilePath(cacheKey);
            // Null when the cache directory can't be resolved, so the track streams with no
            // caching.
            if (cachePath == null) {
                playerService.play(item.getFileLink());
                return;
            }

            File file = new File(cachePath);
            // An existing cache file plays locally. Otherwise the track streams now and downloads
            // in the background, so a later play of it can use the file.
            if (file.exists() && file.isFile()) {
                playerService.play(file.getAbsolutePath());
            } else {
                // 先在线播放，同时在后台缓存到本地
                playerService.play(item.getFileLink());
                downloadTask = new CacheDownloadTask(cacheKey, item.getFileLink());
                downloadTask.execute();
            }
        } else {
            playerService.play(item.getFileLink());
        }
    }

    /**
     * Index of the first item with this sortNo, or -1 on an empty list or no match; navigation
     * depends on sort numbers being distinct.
     */
    private int indexOfSortNo(String sortNoCurrent) {
        if (playList == null || playList.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < playList.size(); ++i) {
            MediaPlayerListChild item = playList.get(i);
            String sortNo = item.getSortNo();
            if (TextUtils.equals(sortNoCurrent, sortNo)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 播放下一条
     */
    public void playNext() {
        // Reported before switching, so the position and duration are those of the outgoing track.
        reportPlayProgress();
        if (playList == null || playList.isEmpty()) {
            return;
        }
        int index = indexOfSortNo(sortNo);
        // If the current sortNo is not in the list, for example after stop cleared it, nothing
        // happens.
        if (index == -1) {
            return;
        }
        // Wraps to the start: in a 3-item list, index 2 gives next = 3, which becomes 0.
        int next = index + 1;
        if (next >= playList.size() || next < 0) {
            next = 0;
        }
        playChild(playList.get(next));
    }

    /**
     * 播放上一条
     */
    public void playPrevious() {
        reportPlayProgress();
        if (playList == null || playList.isEmpty()) {
            return;
        }
        int index = indexOfSortNo(sortNo);
        if (index == -1) {
            return;
        }
        // Wraps to the end: at index 0, previous is -1, so the last item is chosen.
        int previous = index - 1;
        MediaPlayerListChild dst = null;
        if (previous >= 0 && previous < playList.size()) {
            dst = playList.get(previous);
        } else {
            dst = playList.get(playList.size() - 1);
        }
        if (dst == null) {
            return;
        }
        playChild(dst);
    }

    /**
     * 恢复（如果未播放，则播放当前）
     */
    public void resume() {
        if (currentMusic != null) {
            currentMusic.setType(musicType);
        }

        // With no current track, play runs again with the stored albumId, sortNo and playList;
        // after stop, albumId and sortNo are null.
        if (currentMusic == null) {
            play(albumId, sortNo, playList);
        } else {
            requestAudioFocus();
            if (playerService != null) {
                // An empty data source means nothing is loaded, so the full playChild path runs
                // instead of a plain resume.
                if (TextUtils.isEmpty(playerService.getDataSource())) {
                    playChild(currentMusic);
                } else {
                    playerService.resume();
                }
            }
        }
    }

    /**
     * 停止并释放播放器
     */
    public void stop() {
        // Listeners get onCompletion before they are cleared further down; after stop they must
        // register again.
        for (MediaPlaylistListener listener : stateListeners) {
            if (listener != null) {
                if (currentMusic != null) {
                    currentMusic.setType(musicType);
                }
                listener.onCompletion(currentMusic);
            }
        }
        if (playerService != null) {
            playerService.release();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        if (downloadTask != null) {
            // cancel(false) lets a running download finish; onCancelled then deletes the cache
            // file for its key.
            downloadTask.cancel(false);
            downloadTask = null;
        }
        albumId = null;
        sortNo = null;
        currentMusic = null;

        clearStateListeners();
        clearProgressListeners();

        stopProgressTimer();
    }

    public void release() {
    }

    public void clearStateListeners() {
        stateListeners.clear();
    }

    public void removeStateListener(MediaPlaylistListener listener) {
        stateListeners.remove(listener);
    }

    public void removeProgressListener(PlayProgressListener listener) {
        progressListeners.remove(listener);
    }

    public void clearProgressListeners() {
        progressListeners.clear();
    }

    /**
     * Position in milliseconds, passed straight to the player service.
     */
    public void seek(int msec) {
        if (currentMusic != null) {
            currentMusic.setType(musicType);
        }
        if (playerService != null) {
            playerService.seekTo(msec);
        }
    }

    public void setControlStateSetter(PlaybackProgressListener controlStateSetter) {
        this.controlStateSetter = controlStateSetter;
    }

    public void addProgressListener(PlayProgressListener listener) {
        progressListeners.add(listener);
    }

    public void setCurrentMusic(MediaPlayerListChild currentMusic) {
        this.currentMusic = currentMusic;
    }

    /**
     * Stores the type for onPlayerFinish; only type 771 schedules a one-shot alarm tagged
     * audio_timing_close.
     */
    public void setTiming(AudioTimeBean timeBean) {
        timingType = timeBean.getType();
        // The alarm time is epoch milliseconds plus timeBean.getTime(), so the value is in milliseconds.
        // For example, 1800000 fires 30 minutes from now.
        if (timeBean.getType() == 771) {
            AlarmScheduler mAlarmSchedule = new AlarmScheduler(EssentialManager.getInstance().getAppContext());
            AlarmTimeLimitDb mAlarm = new AlarmTimeLimitDb();
            mAlarm.setIsOpen(true);
            mAlarm.setIsOnce(0);
            mAlarm.setTime(System.currentTimeMillis() + timeBean.getTime());
            mAlarm.setAlarm_type("audio_timing_close");
            mAlarmSchedule.setAlarm(mAlarm);
        }
    }

    public int getCurrentPosition() {
        if (playerService != null) {
            return playerService.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (playerService != null) {
            return playerService.getDuration();
        }
        return 0;
    }

    /**
     * Returns 6 when there is no service.
     */
    public int getPlayerState() {
        if (playerService != null) {
            return playerService.getState();
        }
        return 6;
    }

    /**
     * The timer thread ticks every 200 ms after a 200 ms delay and reads the player state.
     * Position and duration are read and delivered on the main thread, and only while the state is
     * 2 and listeners exist.
     */
    public void startProgressTimer() {
        progressTimerStarted = true;
        progressTimer = TaskTimer.schedule(200L, 200L, new TaskTimer.TickListener() {
            @Override
            public void onTick() {
                final int playerState = getPlayerState();
                if (handler != null && !CollectionUtils.isEmpty(progressListeners)) {
                    if (playerState == 2) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                int progress = getCurrentPosition();
                                int total = getDuration();
                                for (PlayProgressListener listener : progressListeners) {
                                    listener.onProgress(total, progress);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Shows a toast, logs the exception and passes it to every listener with the current item;
     * playback does not advance.
     */
    @Override
    public void onPlayError(String id, Exception e) {
        ToastUtils.showLong("播放错误！");
        if (e != null) {
            Log.i("BasePlayerControl", "onError: " + e.toString());
        }
        for (MediaPlaylistListener listener : stateListeners) {
            if (listener != null) {
                if (currentMusic != null) {
                    currentMusic.setType(musicType);
                }
                listener.onError(currentMusic, e);
            }
        }
    }

    public void refreshControlState() {
        updateControlState(currentMusic);
    }

    @Override
    public void onPlayerStart(String id, MediaPlayer mediaPlayer) {
        for (MediaPlaylistListener listener : stateListeners) {
            if (listener != null) {
                if (currentMusic != null) {
                    currentMusic.setType(musicType);
                }
                listener.onStart(currentMusic);
            }
        }
    }

    /**
     * The player's what and extra error codes reach listeners through onBufferingUpdate.
     */
    @Override
    public void onPlayerFailure(String id, MediaPlayer mp, int what, int extra) {
        ToastUtils.showLong("播放错误！");
        Log.i("BasePlayerControl", "onPlayerFailure: what = " + what + "   extra" + extra);
        for (MediaPlaylistListener listener : stateListeners) {
            if (listener != null) {
                if (currentMusic != null) {
                    currentMusic.setType(musicType);
                }
                listener.onBufferingUpdate(currentMusic, mp, what, extra);
            }
        }
    }

    /**
     * Sends onProgressEnd to progress listeners when the service reports a release.
     */
    @Override
    public void onPlayerRelease() {
        if (!CollectionUtils.isEmpty(progressListeners)) {
            for (PlayProgressListener listener : progressListeners) {
                listener.onProgressEnd();
            }
        }
    }

    /**
     * After listeners get onCompletion: timing type 770 pauses and posts a PlayerEvent on the
     * default EventBus. Otherwise singleLoop replays the current item, or else playNext advances,
     * wrapping to the first item at the end.
     */
    @Override
    public void onPlayerFinish(String id, MediaPlayer mediaPlayer) {
        Log.i("BasePlayerControl", "onPlayerFinish: ");
        for (MediaPlaylistListener listener : stateListeners) {
            if (listener != null) {
                if (currentMusic != null) {
                    currentMusic.setType(musicType);
                }
                listener.onCompletion(currentMusic);
            }
        }

        if (timingType == 770) {
            playerService.pause();
            new EventBus();
            EventBus.getDefault().post(new PlayerEvent());
        } else {
            if (singleLoop) {
                playChild(currentMusic);
            } else {
                playNext();
            }
        }
    }

    /**
     * The list may have changed size, so the control codes are recomputed for the current item,
     * found in playList by sortNo or musicId.
     */
    @Override
    public void onPageAppended(List<MediaPlayerListChild> list) {
        if (!CollectionUtils.isEmpty(list)) {
            MediaPlayerListChild item = findChild(sortNo, musicId);
            updateControlState(item);
        }
        // Appended pages go to onPlaylistUpdated, prepended pages to onPlaylistLoaded and
        // onListLoaded to onPlaylistCleared, each only when a callback is set.
        if (playListCallback != null) {
            playListCallback.onPlaylistUpdated(list);
        }
    }

    /**
     * Starts the progress timer on the first resume only, then reports onPrepared.
     */
    @Override
    public void onPlayerResume(String id, MediaPlayer mp) {
        if (!progressTimerStarted) {
            startProgressTimer();
        }

        for (MediaPlaylistListener listener : stateListeners) {
            if (listener != null) {
                if (currentMusic != null) {
                    currentMusic.setType(musicType);
                }
                listener.onPrepared(currentMusic);
            }
        }
    }

    /**
     * A pause reaches listeners as onStop.
     */
    @Override
    public void onPlayerPause(String id, MediaPlayer mediaPlayer) {
        for (MediaPlaylistListener listener : stateListeners) {
            if (listener != null) {
                if (currentMusic != null) {
                    currentMusic.setType(musicType);
                }
                listener.onStop(currentMusic);
            }
        }
    }

    @Override
    public void onPagePrepended(List<MediaPlayerListChild> list) {
        if (!CollectionUtils.isEmpty(list)) {
            MediaPlayerListChild item = findChild(sortNo, musicId);
            updateControlState(item);
        }
        if (playListCallback != null) {
            playListCallback.onPlaylistLoaded(list);
        }
    }

    @Override
    public void onListLoaded(List<MediaPlayerListChild> list) {
        if (playListCallback != null) {
            playListCallback.onPlaylistCleared(list);
        }
    }

    public void addStateListener(MediaPlaylistListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /**
     * Cancelling stops further ticks, but a runnable already posted to the handler can still
     * deliver one last progress update.
     */
    public void stopProgressTimer() {
        progressTimerStarted = false;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private PlaylistListener playListCallback;

    // startTime 为秒数
    public boolean isStartTimeReached(String startTime) {
        // startTime must be a decimal count of seconds since the epoch; Long.parseLong throws on
        // null or non-numeric text. Example: "1700000000" becomes 1700000000000 ms, and the result
        // is true once the clock reaches it.
        long current = System.currentTimeMillis();
        long start = Long.parseLong(startTime) * 1000L;
        return current >= start;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getMusicId() {
        return musicId;
    }

    /**
     * Empty or non-numeric text gives 0, which updateControlState then treats as the first
     * position.
     */
    private int parseIntSafe(String integerStr) {
        if (TextUtils.isEmpty(integerStr)) {
            return 0;
        }
        try {
            return Integer.parseInt(integerStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Maps the item's sortNo against the playList size to two codes. A size of 1 or less sends
     * (2,2) and sortNo 0 sends (1,2). A sortNo strictly between 0 and size-1 sends (1,1), and
     * anything else, including the last index, sends (2,1). Example: size 5 with sortNo "4" gives
     * (2,1). playList must be non-null when an item and a setter are present.
     */
    private void updateControlState(MediaPlayerListChild item) {
        if (item != null && controlStateSetter != null) {
            int sortNo = parseIntSafe(item.getSortNo());
            int playListSize = playList.size();
            if (playListSize <= 1) {
                controlStateSetter.onDurationChanged(2);
                controlStateSetter.onPositionChanged(2);
            } else if (sortNo == 0) {
                controlStateSetter.onDurationChanged(1);
                controlStateSetter.onPositionChanged(2);
            } else if (sortNo > 0 && sortNo < playListSize - 1) {
                controlStateSetter.onDurationChanged(1);
                controlStateSetter.onPositionChanged(1);
            } else {
                controlStateSetter.onDurationChanged(2);
                controlStateSetter.onPositionChanged(1);
            }
        }
    }

    /**
     * Null for a null key or when the cache directory can't be resolved; callers then stream
     * without caching.
     */
    private String getLocalFilePath(String cacheKey) {
        if (cacheKey == null) {
            return null;
        }
        try {
            return cacheControl.getCacheFilePath(context, cacheKey);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上报播放进度
     */
    private void reportPlayProgress() {
        // Reports only in player state 2; the network type is "0" on Wi-Fi and "1" otherwise, and
        // the duration and position are sent as strings.
        if (currentMusic != null && getPlayerState() == 2) {
            int currentPosition = getCurrentPosition();
            int resourceId = getDuration();
            String netType = NetworkUtils.isWifiConnected(EssentialManager.getInstance().getAppContext()) ? "0" : "1";
            PlayerRequestUtil.reportTrackPlay(albumId, musicId, String.valueOf(resourceId), String.valueOf(currentPosition), netType);
        }
    }

    /**
     * 获取焦点
     */
    private void requestAudioFocus() {
        // Audio focus APIs don't exist at or below API 7, so the request is skipped there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            Log.i("BasePlayerControl", "Request audio focus");
            int focusRequest = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // A refused request is only logged; playback goes ahead anyway.
            if (focusRequest != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.i("BasePlayerControl", "request audio focus fail. " + focusRequest);
            }
        }
    }

    /**
     * Called on the main thread by the progress timer; onProgress gets the duration first, then
     * the position, both as returned by the player service.
     */
    public interface PlayProgressListener {
        void onProgress(int duration, int progress);

        void onProgressEnd();
    }

    /**
     * Fills one track's auto-cache file off the main thread; the result is unused and failures are
     * only printed.
     */
    class CacheDownloadTask extends AsyncTask<String, Throwable, String> {

        private String cacheKey;
        private String fileUrl;

        public CacheDownloadTask(String cacheKey, String fileUrl) {
            this.cacheKey = cacheKey;
            this.fileUrl = fileUrl;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Resolved again here, so the file lands on the same cacheKey path that
                // startPlayback checks.
                String cacheFilePath = cacheControl.getCacheFilePath(context, cacheKey);
                File file = new File(cacheFilePath);
                cacheControl.downloadToCache(fileUrl, file);
            } catch (IOException | DownloadException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            String cacheFile = null;
            try {
                cacheFile = cacheControl.getCacheFilePath(context, cacheKey);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(cacheFile)) {
                FileUtilsKt.deleteTree(new File(cacheFile), true);
            }
        }
    }

}
