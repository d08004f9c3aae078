/*
 * Drives album audio playback on top of AudioPlayerService. A caller names an album and a track;
 * the controller finds that track in a per-album AlbumPlaylist, loading pages when it is not
 * there, checks the membership and per-track play gates, and gives the engine either the remote
 * link or a cached local file. Engine events arrive through the AudioPlayerListener methods and go
 * to the registered MediaPlaylistListeners, with the shared type stamped on the current item
 * first. Page loads arrive through the PlaylistCallback methods and go to the single
 * PlaylistListener. A 200 ms timer, started when the engine is prepared, feeds progress listeners
 * on the main thread until release() tears everything down.
 */
package com.pririfen.seller.player.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.pririfen.audioplayerservice.listener.AudioPlayerListener;
import com.pririfen.audioplayerservice.player.AudioPlayerService;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.dvdbusiness.player.bean.AudioTimeBean;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerBean;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;
import com.pririfen.seller.dvdbusiness.player.bean.PlayerHistoryBean;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.player.album.AlbumPlaylist;
import com.pririfen.seller.player.listener.MediaPlaylistListener;
import com.pririfen.seller.player.listener.PlaybackProgressListener;
import com.pririfen.seller.player.listener.PlaylistListener;
import com.pririfen.seller.player.util.PlayerRequestUtil;
import com.pririfen.seller.player.util.TaskTimer;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.util.AlarmScheduler;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.web.BrowserActivity;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 音频播放控制器，包装了底层音频的播放、控制、事件回调。
 */
public class AudioPlayerController implements AudioPlayerListener, AlbumPlaylist.PlaylistCallback {
    private AudioPlayerService mediaEngine;
    private List<MediaPlayerListChild> playList;
    /**
     * The item last chosen by playChild; event callbacks report it, and resume() falls back to
     * play() when it is null.
     */
    private MediaPlayerListChild currentMedia;
    /**
     * sortNo, musicId and albumId describe the current item and are rewritten on every playChild;
     * next/previous navigation and page anchors start from them.
     */
    private String sortNo;
    /**
     * startSortNo and startMusicId hold the target that playFromList looks up once an asynchronous
     * list load finishes.
     */
    private String startSortNo;
    private String musicId;
    private String startMusicId;
    /**
     * When set, onPlayerFinish replays the current item instead of advancing.
     */
    private boolean singleLoop;
    /**
     * Value 1 turns on the membership gate in playChild, resume and seekTo.
     */
    private int playMode;
    private String albumId;
    private Context context;
    private AudioManager audioManager;
    private CacheDownloadTask downloadTask;
    private PlayerAutoCacheControl fileCache;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Set by setSleepTimer; onPlayerFinish compares it with 770 to decide whether to pause instead
     * of advancing.
     */
    private int timerType;
    /**
     * Stamped onto the current item before each listener callback; "0" unless playWithType
     * supplies a non-empty value.
     */
    private String type;
    private PlaybackProgressListener playModeController;

    /**
     * Downloads one remote track into the file that fileCache maps to cacheKey, while the engine
     * streams the same link.
     */
    class CacheDownloadTask extends AsyncTask<String, Throwable, String> {
        private String fileLink;
        private String cacheKey;

        public CacheDownloadTask(String cacheKey, String fileLink) {
            this.cacheKey = cacheKey;
            this.fileLink = fileLink;
        }

        /**
         * Failures are only printed, and null is always returned, so no caller learns whether the
         * download succeeded.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                String filePath = fileCache.getCacheFilePath(context, cacheKey);
                File cacheFile = new File(filePath);
                fileCache.downloadToCache(fileLink, cacheFile);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (DownloadException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs after cancel(); it deletes whatever lies at the cache path so a partly written file
         * is never later taken for a complete cached track by playOrDownload.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();

            String cachePath = null;
            try {
                cachePath = fileCache.getCacheFilePath(context, cacheKey);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(cachePath)) {
                File cacheFile = new File(cachePath);
                FileUtilsKt.deleteTree(cacheFile, true);
            }
        }
    }

    /**
     * Receives duration and position ticks from the progress timer, and a stop notice from
     * onPlayerStopped.
     */
    public interface PlayerProgressListener {

        void onProgress(int duashort, int current);

        void onPlayerStop();

    }

    /**
     * timerActive tracks whether progressTimer is running, so onPlayerPrepared does not start a
     * second timer for each prepared track.
     */
    private Timer progressTimer;
    private boolean timerActive;
    private final List<PlayerProgressListener> progressListeners = new ArrayList<PlayerProgressListener>();

    /**
     * Progress ticks come from the timer's thread and are posted through this main-looper handler
     * before listeners are called.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private PlaylistListener playlistListener;
    /**
     * Playlists keyed by album id (playListItems keys by the first item's music id); play and
     * playWithType reuse an entry so already loaded pages survive switching tracks.
     */
    private HashMap<String, AlbumPlaylist> playlistCache;
    /**
     * A copy-on-write list, so a listener can add or remove listeners inside a callback while the
     * controller is iterating.
     */
    private final CopyOnWriteArrayList<MediaPlaylistListener> listeners = new CopyOnWriteArrayList<>();
    private AlbumPlaylist playlistSource;

    /**
     * The engine reports back to this object, so every AudioPlayerListener method below runs on
     * engine events.
     */
    public AudioPlayerController() {

        playlistCache = new HashMap<String, AlbumPlaylist>();
        mediaEngine = new AudioPlayerService(CommonApplication.getApp());
        mediaEngine.setPlayerListener(this);
        context = EssentialManager.getInstance()
                .getAppContext();
        fileCache = new PlayerAutoCacheControl();

        // Any focus change other than a full gain pauses, including transient and duckable losses;
        // regaining focus does not resume on its own.
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

                if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                    //失去音频焦点，暂停播放
                    pause();
                }

            }
        };
        type = "0";
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getMusicId() {
        return musicId;
    }

    public int getCurrentPosition() {
        if (mediaEngine != null) {
            return mediaEngine.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Linear search by sort number only; -1 for a null or empty list or no match, which makes
     * playNext and playPrevious do nothing.
     */
    private int indexOfSortNo(String sortNo) {

        if (playList == null || playList.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < playList.size(); i++) {

            if (TextUtils.equals(sortNo, playList.get(i)
                    .getSortNo())) {

                return i;
            }

        }

        return -1;

    }

    /**
     * Each item is tested against the sort number and then the music id, and the first item that
     * matches either one wins. An earlier item whose music id matches therefore beats a later item
     * whose sort number matches.
     */
    private MediaPlayerListChild findChild(String sortNo, String musicId) {
        if (playList == null || playList.isEmpty()) {
            return null;
        }
        for (int i = 0; i < playList.size(); i++) {
            MediaPlayerListChild child = playList.get(i);
            String tempSortNo = child.getSortNo();
            String tempMusicId = child.getMusicId();
            if (TextUtils.equals(sortNo, tempSortNo)) {
                return child;
            }

            if (TextUtils.equals(musicId, tempMusicId)) {
                return child;
            }

        }
        return null;
    }

    public String getSortNo() {
        return sortNo;
    }

    public int getDuration() {
        if (mediaEngine != null) {
            return mediaEngine.getDuration();
        }
        return 0;
    }

    /**
     * Drops every cached playlist, so afterwards the cache holds only the new empty playlist for
     * this key.
     */
    public AlbumPlaylist resetPlaylist(String key) {
        playlistSource = null;
        playlistSource = new AlbumPlaylist(key);
        playlistCache.clear();
        playlistCache.put(key, playlistSource);
        return playlistSource;
    }

    public MediaPlayerBean.MediaAttr getMediaAttr() {
        if (playlistSource != null) {
            return playlistSource.getMediaAttr();
        }
        return null;
    }

    /**
     * Empty or non-numeric text yields 0. For example, "12" gives 12 and "a1" gives 0, so an item
     * with a malformed sort number counts as index 0 in updateNavigationState.
     */
    private int parseIntSafe(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }

        return 0;
    }

    public int getPlayState() {
        if (mediaEngine != null) {
            return mediaEngine.getPlayState();
        }
        // With no engine, 6 is returned as the state.
        return 6;
    }

    public List<MediaPlayerListChild> getPlayList() {
        return playList;
    }

    public MediaPlayerListChild getCurrentMedia() {
        return currentMedia;
    }

    public void pause() {
        if (mediaEngine != null) {
            mediaEngine.pause();
        }
    }

    public void stop() {
        if (mediaEngine != null) {
            mediaEngine.stop();
        }
    }

    /**
     * Both the album id and the sort number are required. Three outcomes follow: an empty playlist
     * is loaded with this controller as the callback, which ends in onListLoaded; a loaded list
     * that holds the track plays it at once; a loaded list that lacks it is reloaded around the
     * sort number through the anonymous callback.
     */
    public void play(String albumId, String sortNo, boolean byHand) {
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(sortNo)) {
            return;
        }
        type = "0";

        // Focus is requested before anything is resolved, so focus is taken even when the load
        // later finds no track.
        requestAudioFocus();
        startSortNo = sortNo;
        startMusicId = null;

        // The album id keys the cache. The key check below also replaces an entry whose own album
        // key differs from the requested id.
        playlistSource = playlistCache.get(albumId);
        if (playlistSource == null) {
            playlistSource = new AlbumPlaylist(albumId);
            playlistCache.put(albumId, playlistSource);
        }

        if (!TextUtils.equals(albumId, playlistSource.getAlbumKey())) {
            playlistSource = new AlbumPlaylist(albumId);
            playlistCache.put(albumId, playlistSource);
        }

        playList = playlistSource.getPlayList();
        if (playList == null || playList.isEmpty()) {
            playlistSource.loadMusicList(albumId, sortNo, null, this);

        } else {
            // No music id is passed, so only the sort number, or an item with a null music id, can
            // match here.
            MediaPlayerListChild child = findChild(sortNo, null);
            if (child != null) {
                playChild(child, byHand);
            } else {
                playlistSource.loadMusicList(albumId, sortNo, null, new AlbumPlaylist.PlaylistCallback() {

                    @Override
                    public void onPagePrepended(List<MediaPlayerListChild> list) {
                    }

                    @Override
                    public void onPageAppended(List<MediaPlayerListChild> list) {

                    }

                    // Clearing currentMedia first means the completion callbacks in playFromList,
                    // if no item is found, report null instead of the previous track.
                    @Override
                    public void onListLoaded(List<MediaPlayerListChild> list) {
                        if (!CollectionUtils.isEmpty(list)) {
                            setCurrentMedia(null);
                        }
                        playFromList(list, false);
                    }
                });
            }
        }
    }

    /**
     * Same flow as play(), but either a sort number or a music id is enough, and the type stamped
     * on items comes from the caller. The type is stored even when the call then returns early for
     * a missing album id.
     */
    public void playWithType(String type, String albumId, String sortNo, String musicId, boolean byHand) {
        if (!TextUtils.isEmpty(type)) {
            this.type = type;
        } else {
            this.type = "0";
        }
        if (TextUtils.isEmpty(albumId)) {
            return;
        }

        if (TextUtils.isEmpty(sortNo) && TextUtils.isEmpty(musicId)) {
            return;
        }

        requestAudioFocus();
        startSortNo = sortNo;
        startMusicId = musicId;

        playlistSource = playlistCache.get(albumId);
        if (playlistSource == null) {
            playlistSource = new AlbumPlaylist(albumId);
            playlistCache.put(albumId, playlistSource);
        }

        if (!TextUtils.equals(albumId, playlistSource.getAlbumKey())) {
            playlistSource = new AlbumPlaylist(albumId);
            playlistCache.put(albumId, playlistSource);
        }

        playList = playlistSource.getPlayList();
        if (playList == null || playList.isEmpty()) {
            // Both identifiers go to the load so the playlist can page around whichever one is
            // known.
            playlistSource.loadMusicList(albumId, sortNo, musicId, this);
        } else {
            MediaPlayerListChild child = findChild(sortNo, musicId);
            if (child != null) {
                playChild(child, byHand);
            } else {
                playlistSource.loadMusicList(albumId, sortNo, musicId, new AlbumPlaylist.PlaylistCallback() {

                    @Override
                    public void onPagePrepended(List<MediaPlayerListChild> list) {
                    }

                    @Override
                    public void onPageAppended(List<MediaPlayerListChild> list) {

                    }

                    @Override
                    public void onListLoaded(List<MediaPlayerListChild> list) {
                        if (!CollectionUtils.isEmpty(list)) {
                            setCurrentMedia(null);
                        }
                        playFromList(list, false);
                    }
                });
            }
        }
    }

    /**
     * Only the first entry is read. Its ids become the start target, and its music id keys the
     * cached playlist that is then played.
     */
    public void playListItems(ArrayList<MediaPlayerListChild> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        MediaPlayerListChild addChild = list.get(0);

        startMusicId = addChild.getMusicId();
        startSortNo = addChild.getSortNo();
        playlistSource = playlistCache.get(addChild.getMusicId());
        if (playlistSource == null) {
            playlistSource = new AlbumPlaylist(addChild.getMusicId());
            playlistCache.put(addChild.getMusicId(), playlistSource);
        }

        playList = playlistSource.getPlayList();
        // The listener is told the list was replaced before playback starts.
        if (!CollectionUtils.isEmpty(playList) && playlistListener != null) {
            playlistListener.onPlaylistCleared(playList);
        }
        playFromList(playList, false);
    }

    /**
     * Progress of the outgoing track is reported first, and only while it is playing. If the
     * current sort number is not in the list, nothing happens.
     */
    public void playNext() {
        reportPlayProgress();
        if (playList == null || playList.isEmpty()) {
            return;
        }

        int idx = indexOfSortNo(sortNo);
        if (idx == -1) {
            return;
        }

        // For example, with 20 loaded items and the current one at index 19, nextIdx is 20, so
        // page direction 1 is requested after the current sort number instead.
        int nextIdx = idx + 1;
        if (nextIdx < playList.size() && nextIdx >= 0) {
            MediaPlayerListChild child = playList.get(nextIdx);
            playChild(child, true);
        } else {
            playlistSource.loadPage(albumId, sortNo, 1, new AlbumPlaylist.PlaylistCallback() {
                @Override
                public void onPagePrepended(List<MediaPlayerListChild> list) {
                    if (playlistListener != null) {
                        playlistListener.onPlaylistLoaded(list);
                    }
                }

                // A non-empty appended page makes playNext run again; the index lookup now finds
                // the new item, and progress is reported again if still playing. An empty page
                // means the end of the album, so only the navigation buttons are refreshed.
                @Override
                public void onPageAppended(List<MediaPlayerListChild> list) {
                    if (!CollectionUtils.isEmpty(list)) {
                        playNext();
                    } else {
                        MediaPlayerListChild childTemp = findChild(sortNo, musicId);
                        updateNavigationState(childTemp);
                    }
                    if (playlistListener != null) {
                        playlistListener.onPlaylistUpdated(list);
                    }
                }

                @Override
                public void onListLoaded(List<MediaPlayerListChild> list) {
                    if (!CollectionUtils.isEmpty(list)) {
                        playFromList(list, true);
                    }
                    if (playlistListener != null) {
                        playlistListener.onPlaylistCleared(list);
                    }
                }
            });
        }
    }

    /**
     * Mirrors playNext, using page direction 2 when the current item is first in the loaded list.
     */
    public void playPrevious() {
        reportPlayProgress();
        if (playList == null || playList.isEmpty()) {
            return;
        }

        int index = indexOfSortNo(sortNo);
        MediaPlayerListChild child = null;
        if (index == -1) {
            return;
        }
        int preIdx = index - 1;
        if (preIdx < 0) {
            playlistSource.loadPage(albumId, sortNo, 2, new AlbumPlaylist.PlaylistCallback() {

                // A non-empty prepended page means the earlier item is now in the list, so the
                // retry lands on preIdx >= 0.
                @Override
                public void onPagePrepended(List<MediaPlayerListChild> list) {
                    if (!CollectionUtils.isEmpty(list)) {
                        playPrevious();
                    } else {
                        MediaPlayerListChild childTemp = findChild(sortNo, musicId);
                        updateNavigationState(childTemp);
                    }

                    if (playlistListener != null) {
                        playlistListener.onPlaylistLoaded(list);
                    }
                }

                @Override
                public void onPageAppended(List<MediaPlayerListChild> list) {
                    if (playlistListener != null) {
                        playlistListener.onPlaylistUpdated(list);
                    }
                }

                @Override
                public void onListLoaded(List<MediaPlayerListChild> list) {
                    playFromList(list, true);
                    if (playlistListener != null) {
                        playlistListener.onPlaylistCleared(list);
                    }
                }
            });
            // Returning here keeps playChild from running before the page arrives.
            return;
        } else if (preIdx >= 0 && preIdx < playList.size()) {
            child = playList.get(preIdx);
        }

        if (child == null) {
            return;
        }

        playChild(child, true);
    }

    /**
     * The first loaded item's sort number anchors a direction-2 load; results come back through
     * onPagePrepended on this controller. A null result tells the listener nothing more could be
     * requested.
     */
    public void loadPrevPage() {
        if (playList == null || playList.isEmpty()) {

            if (playlistListener != null) {
                playlistListener.onPlaylistLoaded(null);
            }
            return;
        }

        MediaPlayerListChild child = playList.get(0);

        if (TextUtils.isEmpty(child.getSortNo())) {

            if (playlistListener != null) {
                playlistListener.onPlaylistLoaded(null);
            }
            return;
        }

        playlistSource.loadPage(albumId, child.getSortNo(), 2, this);
    }

    /**
     * The last loaded item's sort number anchors a direction-1 load; results come back through
     * onPageAppended on this controller.
     */
    public void loadNextPage() {
        if (playList == null || playList.isEmpty()) {
            if (playlistListener != null) {
                playlistListener.onPlaylistUpdated(null);
            }
            return;
        }

        MediaPlayerListChild child = playList.get(playList.size() - 1);
        if (child == null || TextUtils.isEmpty(child.getSortNo())) {
            if (playlistListener != null) {
                playlistListener.onPlaylistUpdated(null);
            }
            return;
        }
        playlistSource.loadPage(albumId, child.getSortNo(), 1, this);
    }

    private void requestAudioFocus() {
        // API levels at or below ECLAIR_MR1 skip the focus request entirely.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
            return;
        }

        if (audioManager == null) {
            // The manager is fetched lazily once and reused, and release() uses it to abandon
            // focus.
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioManager == null) {
            return;
        }

        Log.i("BasePlayerControl", "Request audio focus");
        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // A refused request is only logged; playback continues without focus.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.i("BasePlayerControl", "request audio focus fail. " + result);
        }
    }

    /**
     * Returns null for a null key or when the cache reports FileNotFoundException. playOrDownload
     * treats null as "stream without caching".
     */
    private String getCachedFilePath(String cacheKey) {
        String cachePath = null;
        if (cacheKey == null) {
            return null;
        }

        try {
            cachePath = fileCache.getCacheFilePath(context, cacheKey);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return cachePath;
    }

    /**
     * Listeners first get onPause for the incoming item. For http(s) links the cache key is the
     * MD5 of "albumId_musicId_music". A cached file is played locally. Otherwise the remote link
     * streams while a CacheDownloadTask fills the cache. If no cache path can be resolved, the
     * link streams with no caching. Other links go straight to the engine.
     */
    private void playOrDownload(MediaPlayerListChild child) {
        for (MediaPlaylistListener listener : listeners) {
            if (listener != null) {
                listener.onPause(currentMedia);
            }
        }
        if (URLUtil.isHttpsUrl(child.getFileLink()) || URLUtil.isHttpUrl(child.getFileLink())) {
            // The key must match the one computed in playChild so the current path of a cached
            // file can be recognised there.
            String cacheKey = CryptoUtils.md5(child.getAlbumId() + "_" + child.getMusicId() + "_" + child.getMusic());
            String cachePath = getCachedFilePath(cacheKey);
            //先播放
            if (cachePath == null) {
                mediaEngine.play(child.getFileLink());
                return;
            } else {
                File cacheFile = new File(cachePath);
                if (cacheFile.exists() && cacheFile.isFile()) {
                    mediaEngine.play(cacheFile.getAbsolutePath());
                } else {
                    mediaEngine.play(child.getFileLink());
                    //再缓存
                    downloadTask = new CacheDownloadTask(cacheKey, child.getFileLink());
                    downloadTask.execute();
                }
            }
        } else {
            mediaEngine.play(child.getFileLink());
        }
    }

    /**
     * The child becomes current and the navigation state is refreshed before any gate runs, so a
     * blocked track still appears selected.
     */
    private void playChild(MediaPlayerListChild child, boolean byHand) {
        child.setType(type);
        currentMedia = child;
        updateNavigationState(child);

        albumId = child.getAlbumId();
        sortNo = child.getSortNo();
        musicId = child.getMusicId();

        // A blocked track sends onCompletion and stops the engine without reporting a click or
        // saving history.
        if (playMode == 1 && !checkMembership(false)) {
            //会员模式下，非会员不播放
            for (MediaPlaylistListener listener : listeners) {
                if (listener != null) {
                    listener.onCompletion(currentMedia);
                }
            }
            mediaEngine.stop();
            return;
        }

        // A track flagged "0" is refused only when byHand is true; calls with byHand false skip
        // this gate. Clearing the engine path makes a later resume() go through playChild again
        // instead of resuming the blocked stream.
        if (TextUtils.equals(child.getIsPlay(), "0") && byHand) {
            mediaEngine.pause();
            mediaEngine.setCurrentPath(null);
            for (MediaPlaylistListener listener : listeners) {
                if (listener != null) {
                    listener.onCompletion(currentMedia);
                }
            }
            showSubscribeDialog();
            return;
        }

        PlayerRequestUtil.reportMusicClick(child.getAlbumId(), child.getMusicId());

        // History is keyed by album and stores the sort number, the current time in milliseconds
        // and the title, so each album keeps one latest entry.
        PlayerHistoryBean history = new PlayerHistoryBean(child.getSortNo(), String.valueOf(System.currentTimeMillis()), child.getMusic());
        LocalSettings.getInstance()
                .setPlayerHistory(child.getAlbumId(), history.serialize());


        if (!TextUtils.isEmpty(child.getFileLink())) {

            // The current engine path may be the remote link or the cached file path, so both are
            // compared. sortNo was just taken from the child, so the link match is what decides
            // between toggling and a fresh start.
            String currentLink = mediaEngine.getCurrentPath();
            int playState = mediaEngine.getPlayState();
            String cacheKey = CryptoUtils.md5(child.getAlbumId() + "_" + child.getMusicId() + "_" + child.getMusic());
            String cachePath = getCachedFilePath(cacheKey);

            if ((TextUtils.equals(child.getFileLink(), currentLink) || TextUtils.equals(
                    cachePath, currentLink)) && TextUtils
                    .equals(sortNo, child.getSortNo())) {
                // 如果链接相同并且编号相同
                if (playState == 2) {
                    // 如果播放状态，暂停
                    mediaEngine.pause();
                } else if (playState == 3) {
                    // 如果暂停状态，继续播放
                    mediaEngine.resume();
                } else {
                    // Any other state restarts the track through playOrDownload.
                    playOrDownload(child);
                }
            } else {
                playOrDownload(child);
            }
            albumId = child.getAlbumId();
            sortNo = child.getSortNo();
            musicId = child.getMusicId();
        } else {
            // Without a link the engine is paused and listeners get onPause, then onError with a
            // NullPointerException describing the missing URL.
            pause();
            albumId = child.getAlbumId();
            sortNo = child.getSortNo();
            musicId = child.getMusicId();

            for (MediaPlaylistListener listener : listeners) {
                if (listener != null) {
                    listener.onPause(child);
                }
            }

            for (MediaPlaylistListener listener : listeners) {
                if (listener != null) {
                    listener.onError(currentMedia, new NullPointerException(
                            "Media URL is null"));
                }
            }

        }
    }

    /**
     * The list argument only decides whether anything was loaded. The track itself is found by
     * findChild, which searches the playList field for the stored start target, and isNext is
     * passed on as byHand.
     */
    private void playFromList(List<MediaPlayerListChild> list, boolean isNext) {

        if (playlistSource != null && !CollectionUtils.isEmpty(list)) {
            list = playlistSource.getPlayList();
        }

        if (currentMedia != null) {
            currentMedia.setType(type);
        }

        // An empty load, or a target missing from the list, ends with onCompletion for whatever
        // item is current.
        if (CollectionUtils.isEmpty(list)) {
            for (MediaPlaylistListener listener : listeners) {
                if (listener != null) {
                    listener.onCompletion(currentMedia);
                }
            }
            return;
        }

        MediaPlayerListChild child = findChild(startSortNo, startMusicId);
        if (child != null) {
            playChild(child, isNext);
        } else {
            for (MediaPlaylistListener listener : listeners) {
                if (listener != null) {
                    listener.onCompletion(currentMedia);
                }
            }
        }
    }

    /**
     * Called before next/previous. Nothing is sent unless the current item is in state 2. The play
     * type is "1" when not on Wi-Fi and "0" on Wi-Fi.
     */
    private void reportPlayProgress() {
        if (currentMedia != null && getPlayState() == 2) {
            int position = getCurrentPosition();
            int duration = getDuration();
            String playType = !NetworkUtils.isWifiConnected(EssentialManager.getInstance()
                    .getAppContext()) ? "1" : "0";
            PlayerRequestUtil.reportTrackPlay(albumId, musicId, String.valueOf(duration), String.valueOf(position), playType);
        }
    }

    /**
     * Returns false only when the user is not flagged as a long-audio user of type "1" and the
     * book stack is null or "0". For example, a membership with type "2" plus a book stack "0"
     * fails the check. The dialog is shown only when showDialog is true.
     */
    private boolean checkMembership(boolean showDialog) {
        // 是否租赁过长音频
        int isLongUser = 0;
        int isBuyBook = 0;
        UserModel userModel = AccountManager.getInstance()
                .getUserModel();

        if (userModel.getMembership() != null && BooleanPogo.isTruePogo(userModel.getMembership()
                .getIsLongUser()) && TextUtils.equals(userModel.getMembership()
                .getType(), "1")) {
            isLongUser = 1;
        }

        if (userModel.getBookStack() == null || TextUtils.equals(userModel.getBookStack(), "0")) {
            // 未购买过小书库
            isBuyBook = 1;
        }


        if (isLongUser == 0 && isBuyBook == 1) {
            //没有租长音频，而且没有购买过小书库
            if (showDialog) {
                ContentDialogParams params = new ContentDialogParams();
                params.setAlignment(2);
                params.setContent("只有小书库会员才能听呀");
                params.setLeftTextRes(R.string.default_cancel);
                params.setRightTextRes(R.string.buy_book_store_tip);
                // The top activity launches the browser page when the right button is tapped.
                final Activity activity = ActivityTracker.getInstance()
                        .getTopActivity();
                final ContentDialog contentDialog = new ContentDialog(activity, params);
                params.setLeftListener(new ContentDialog.OnLeftClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                contentDialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                    @Override
                    public void onClick2(View v) {
                        Intent intent = new Intent(activity, BrowserActivity.class);
                        String url = WebUrlUtil.buildFullUrl("/index.php?c=ShopGoods&a=index&id=623534");
                        intent.putExtra("cururl", url);
                        activity.startActivity(intent);
                    }
                });
                contentDialog.show();
            }

            return false;
        }
        return true;
    }

    /**
     * With no current item this falls back to play(albumId, sortNo, true), which returns at once
     * when either field is empty, as after release(). Otherwise the membership and "0"-flag gates
     * run on every resume, not only on a first play.
     */
    public void resume() {
        if (currentMedia != null) {
            currentMedia.setType(type);
        }
        if (currentMedia == null) {
            play(albumId, sortNo, true);
            return;
        }
        requestAudioFocus();

        if (playMode == 1 && !checkMembership(false)) {
            //会员模式下，非会员不播放
            for (MediaPlaylistListener listener : listeners) {
                if (listener != null) {
                    listener.onCompletion(currentMedia);
                }
            }
            mediaEngine.stop();
            return;
        }

        if (TextUtils.equals(currentMedia.getIsPlay(), "0")) {
            mediaEngine.pause();
            mediaEngine.setCurrentPath(null);
            for (MediaPlaylistListener listener : listeners) {
                if (listener != null) {
                    listener.onCompletion(currentMedia);
                }
            }
            showSubscribeDialog();
            return;
        }

        if (mediaEngine != null) {
            String link = mediaEngine.getCurrentPath();
            // An empty engine path, left by a gate or by a never-started track, means there is
            // nothing to resume, so the track is started through playChild.
            if (TextUtils.isEmpty(link)) {
                playChild(currentMedia, false);
            } else {
                mediaEngine.resume();
            }

        }
    }

    /**
     * Listeners hear a final onCompletion before they are cleared, so they must be notified in
     * this order. The download is cancelled without interruption, and its onCancelled deletes the
     * partial cache file.
     */
    public void release() {
        for (MediaPlaylistListener listener : listeners) {
            if (listener != null) {
                if (currentMedia != null) {
                    currentMedia.setType(type);
                }
                listener.onCompletion(currentMedia);
            }
        }
        if (mediaEngine != null) {
            mediaEngine.release();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        if (playlistSource != null) {
            playlistSource = null;
        }

        if (downloadTask != null) {
            downloadTask.cancel(false);
            downloadTask = null;
        }

        albumId = null;
        sortNo = null;
        startSortNo = null;
        currentMedia = null;
        startMusicId = null;

        clearListeners();
        clearProgressListeners();

        // Clearing the timer flag lets the next prepared track start a fresh timer.
        stopProgressTimer();
    }

    @Override
    public void onPlayerError(String filePath, Exception error) {
        ToastUtils.showLong("播放错误！");
        if (error != null) {
            Log.i("BasePlayerControl", "onError: " + error.toString());
        }
        for (MediaPlaylistListener listener : listeners) {
            if (listener != null) {
                if (currentMedia != null) {
                    currentMedia.setType(type);
                }
                listener.onError(currentMedia, error);
            }
        }
    }

    @Override
    public void onBufferingUpdate(String filePath, int bufferingProgress, MediaPlayer mp) {
    }

    @Override
    public void onPlayerStart(String filePath, MediaPlayer mp) {
        for (MediaPlaylistListener listener : listeners) {
            if (listener != null) {
                if (currentMedia != null) {
                    currentMedia.setType(type);
                }
                listener.onStart(currentMedia);
            }
        }
    }

    /**
     * Engine failures go to listeners as onBufferingUpdate with the raw what/extra codes, after a
     * toast.
     */
    @Override
    public void onPlayerFailure(String filePath, MediaPlayer mp, int what, int extra) {
        ToastUtils.showLong("播放错误！");
        Log.i("BasePlayerControl", "onPlayerFailure: what = " + what + "   extra" + extra);

        for (MediaPlaylistListener listener : listeners) {
            if (listener != null) {
                if (currentMedia != null) {
                    currentMedia.setType(type);
                }
                listener.onBufferingUpdate(currentMedia, mp, what, extra);
            }
        }
    }

    /**
     * Only progress listeners hear this; MediaPlaylistListeners are told through onPlayerStop
     * instead.
     */
    @Override
    public void onPlayerStopped() {
        if (!CollectionUtils.isEmpty(progressListeners)) {
            for (PlayerProgressListener listener : progressListeners) {
                listener.onPlayerStop();
            }
        }
    }

    /**
     * Completion is broadcast first. Then a sleep timer of type 770 pauses, single loop replays
     * the current item without the subscribe gate (byHand false), and otherwise playback advances,
     * possibly loading the next page.
     */
    @Override
    public void onPlayerFinish(String filePath, MediaPlayer mp) {
        Log.i("BasePlayerControl", "onPlayerFinish: ");

        for (MediaPlaylistListener listener : listeners) {
            if (listener != null) {
                if (currentMedia != null) {
                    currentMedia.setType(type);
                }
                listener.onCompletion(currentMedia);
            }
        }

        if (timerType == 770) {
            mediaEngine.pause();
        } else {
            if (singleLoop) {
                playChild(currentMedia, false);
            } else {
                playNext();
            }
        }

    }

    /**
     * Page results requested with this controller as the callback land here; the navigation state
     * is refreshed because the album may now have items after the current one.
     */
    @Override
    public void onPageAppended(List<MediaPlayerListChild> list) {
        if (!CollectionUtils.isEmpty(list)) {
            MediaPlayerListChild childTemp = findChild(sortNo, musicId);
            updateNavigationState(childTemp);
        }
        if (playlistListener != null) {
            playlistListener.onPlaylistUpdated(list);
        }
    }

    /**
     * The same gates as resume() run before seeking, but a null current item skips the "0"-flag
     * check and seeks directly.
     */
    public void seekTo(int positon) {
        if (currentMedia != null) {
            currentMedia.setType(type);
        }
        if (playMode == 1 && !checkMembership(false)) {
            //会员模式下，非会员不播放
            for (MediaPlaylistListener listener : listeners) {
                if (listener != null) {
                    listener.onCompletion(currentMedia);
                }
            }
            mediaEngine.stop();
            return;
        }

        if (currentMedia != null && TextUtils.equals(currentMedia.getIsPlay(), "0")) {
            mediaEngine.pause();
            mediaEngine.setCurrentPath(null);
            for (MediaPlaylistListener listener : listeners) {
                if (listener != null) {
                    listener.onCompletion(currentMedia);
                }
            }
            showSubscribeDialog();
            return;
        }

        if (mediaEngine != null) {
            mediaEngine.seekTo(positon);
        }
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * The progress timer starts on the first prepare and keeps running across tracks until
     * stopProgressTimer.
     */
    @Override
    public void onPlayerPrepared(String filePath, MediaPlayer mp) {
        if (!timerActive) {
            startProgressTimer();
        }

        for (MediaPlaylistListener listener : listeners) {
            if (listener != null) {
                if (currentMedia != null) {
                    currentMedia.setType(type);
                }
                listener.onPrepared(currentMedia);
            }
        }
    }

    @Override
    public void onPlayerStop(String filePath, MediaPlayer mp) {
        for (MediaPlaylistListener listener : listeners) {
            if (listener != null) {
                if (currentMedia != null) {
                    currentMedia.setType(type);
                }
                listener.onStop(currentMedia);
            }
        }
    }

    public void setPlayModeController(PlaybackProgressListener playModeController) {
        this.playModeController = playModeController;
    }

    /**
     * Counterpart of onPageAppended for pages loaded before the current item.
     */
    @Override
    public void onPagePrepended(List<MediaPlayerListChild> list) {
        if (!CollectionUtils.isEmpty(list)) {
            MediaPlayerListChild childTemp = findChild(sortNo, musicId);
            updateNavigationState(childTemp);
        }
        if (playlistListener != null) {
            playlistListener.onPlaylistLoaded(list);
        }
    }

    /**
     * Full list loads started with this controller as the callback resolve the start target with
     * byHand true, then tell the listener the list was replaced.
     */
    @Override
    public void onListLoaded(List<MediaPlayerListChild> list) {
        playFromList(list, true);
        if (playlistListener != null) {
            playlistListener.onPlaylistCleared(list);
        }
    }

    /**
     * The choice is also saved in LocalSettings before it takes effect here.
     */
    public void setSingleLoop(boolean singleLoop) {
        LocalSettings.getInstance()
                .setReady(singleLoop);
        this.singleLoop = singleLoop;
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void removeListener(MediaPlaylistListener listener) {
        listeners.remove(listener);
    }

    public void clearProgressListeners() {
        progressListeners.clear();
    }

    public void setCurrentMedia(MediaPlayerListChild child) {
        currentMedia = child;
    }

    /**
     * The playlist reorders itself and the returned list replaces the playList field; navigation
     * is then recomputed for the new order.
     */
    public List<MediaPlayerListChild> getPlayListByType(int type) {
        if (playlistSource != null) {
            playList = playlistSource.setSortOrder(type);
            findChild(sortNo, musicId);
        }
        refreshNavigation();

        return playList;
    }

    /**
     * Every call overwrites timerType. Only type 771 also schedules a one-shot
     * "audio_timing_close" alarm for the current time plus the bean's time value.
     */
    public void setSleepTimer(AudioTimeBean audioTimeControl) {
        timerType = audioTimeControl.getType();
        if (audioTimeControl.getType() == 771) {


            AlarmScheduler scheduler = new AlarmScheduler(EssentialManager
                    .getInstance()
                    .getAppContext());

            AlarmTimeLimitDb model = new AlarmTimeLimitDb();
            model.setIsOpen(true);
            model.setIsOnce(0);
            model.setTime(System.currentTimeMillis() + audioTimeControl.getTime());
            model.setAlarm_type("audio_timing_close");
            scheduler.setAlarm(model);

        }
    }

    /**
     * Nothing is shown without a top activity. The right button does nothing without an album
     * link; otherwise the command built from the link runs only when checkAppUpdate(false) returns
     * true.
     */
    public void showSubscribeDialog() {
        final Activity activity = ActivityTracker.getInstance()
                .getTopActivity();
        if (activity != null) {
            final ContentDialogParams params = new ContentDialogParams();
            params.setAlignment(2);
            params.setContent("订阅后可继续收听");
            params.setLeftTextRes(R.string.default_cancel);
            params.setRightText("马上订阅");
            ContentDialog dialog = new ContentDialog(activity, params);
            dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                @Override
                public void onClick2(View v) {
                    if (getMediaAttr() == null || getMediaAttr().getAlbumLink() == null) {
                        return;
                    }

                    DVDCommand command = DVDCommandFactory.createCommand(context, getMediaAttr().getAlbumLink());
                    if (command != null && command.checkAppUpdate(false)) {
                        command.executeCommand();
                    }
                }
            });
            dialog.show();

        }
    }

    /**
     * Ticks every 200 ms after a 200 ms delay. The state check runs on the timer's thread, while
     * position, duration and listener calls happen on the main thread through the handler.
     */
    public void startProgressTimer() {
        timerActive = true;
        progressTimer = TaskTimer.schedule(200L, 200L, new TaskTimer.TickListener() {
            @Override
            public void onTick() {
                int playState = getPlayState();
                if (handler != null && !CollectionUtils.isEmpty(progressListeners) && playState == 2) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            final int current = getCurrentPosition();
                            final int duashort = getDuration();
                            for (PlayerProgressListener listener : progressListeners) {
                                listener.onProgress(duashort, current);
                            }
                        }
                    });
                }
            }
        });
    }

    public void refreshNavigation() {
        updateNavigationState(currentMedia);
    }

    public void addListener(MediaPlaylistListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Tells playModeController which of two values (1 or 2) each navigation control should take.
     * The position comes from the item's sort number, and the count comes from the album
     * attributes when present, else from the loaded list size. Sort orders other than 16 and 17
     * change nothing.
     */
    private void updateNavigationState(MediaPlayerListChild childTemp) {
        if (playlistSource == null || childTemp == null) {
            return;
        }

        if (playModeController == null) {
            return;
        }

        int musicIndex = parseIntSafe(childTemp.getSortNo());
        int musicCount;
        MediaPlayerBean.MediaAttr attr = playlistSource.getMediaAttr();
        if (attr != null) {
            musicCount = parseIntSafe(attr.getCount());
        } else {
            musicCount = playList.size();
        }

        int sortOrder = playlistSource.getSortOrder();
        switch (sortOrder) {
            // Example for order 17 with no attributes and 5 loaded items: sort number 0 gives (1,
            // 2), 2 gives (1, 1), and 4 gives (2, 1). With attributes present, the first and last
            // pairs swap.
            case 17:
                if (attr == null) {
                    if (musicCount <= 1) {
                        playModeController.onDurationChanged(2);
                        playModeController.onPositionChanged(2);
                    } else {
                        if (musicIndex == 0) {
                            playModeController.onDurationChanged(1);
                            playModeController.onPositionChanged(2);
                        } else if (musicIndex > 0 && musicIndex < musicCount - 1) {
                            playModeController.onDurationChanged(1);
                            playModeController.onPositionChanged(1);
                        } else {
                            playModeController.onDurationChanged(2);
                            playModeController.onPositionChanged(1);
                        }
                    }
                } else {
                    if (musicCount <= 1) {
                        playModeController.onDurationChanged(2);
                        playModeController.onPositionChanged(2);
                    } else {
                        if (musicIndex == 0) {
                            playModeController.onDurationChanged(2);
                            playModeController.onPositionChanged(1);
                        } else if (musicIndex > 0 && musicIndex < musicCount - 1) {
                            playModeController.onDurationChanged(1);
                            playModeController.onPositionChanged(1);
                        } else {
                            playModeController.onDurationChanged(1);
                            playModeController.onPositionChanged(2);
                        }
                    }

                }

                break;
            // Order 16 uses the same pairs as order 17 with the attribute and no-attribute
            // branches exchanged. For example, with no attributes, sort number 0 gives (2, 1).
            case 16:
                if (attr == null) {
                    if (musicCount <= 1) {
                        playModeController.onDurationChanged(2);
                        playModeController.onPositionChanged(2);
                    } else {
                        if (musicIndex == 0) {
                            playModeController.onDurationChanged(2);
                            playModeController.onPositionChanged(1);
                        } else if (musicIndex > 0 && musicIndex < musicCount - 1) {
                            playModeController.onDurationChanged(1);
                            playModeController.onPositionChanged(1);
                        } else {
                            playModeController.onDurationChanged(1);
                            playModeController.onPositionChanged(2);
                        }
                    }
                } else {
                    if (musicCount <= 1) {
                        playModeController.onDurationChanged(2);
                        playModeController.onPositionChanged(2);
                    } else {
                        if (musicIndex == 0) {
                            playModeController.onDurationChanged(1);
                            playModeController.onPositionChanged(2);
                        } else if (musicIndex > 0 && musicIndex < musicCount - 1) {
                            playModeController.onDurationChanged(1);
                            playModeController.onPositionChanged(1);
                        } else {
                            playModeController.onDurationChanged(2);
                            playModeController.onPositionChanged(1);
                        }
                    }

                }

                break;
        }

    }

    public void stopProgressTimer() {
        timerActive = false;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Empties the playlist object's own list in place; its cache entry stays.
     */
    public void clearPlayList() {
        if (playlistSource != null) {
            playlistSource.getPlayList()
                    .clear();
        }
    }

    public void removeProgressListener(PlayerProgressListener progressListener) {
        progressListeners.remove(progressListener);
    }

    /**
     * No duplicate check, unlike addListener, so adding twice delivers each tick twice.
     */
    public void addProgressListener(PlayerProgressListener progressListener) {
        progressListeners.add(progressListener);
    }

    public void setPlaylistListener(PlaylistListener playlistListener) {
        this.playlistListener = playlistListener;
    }
}
