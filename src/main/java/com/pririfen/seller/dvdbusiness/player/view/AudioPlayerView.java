/*
 * Drives the audio playback screen of a course page. It shows the current track's cover, title and
 * progress, and forwards user actions to a BasePlayerControl taken from a bound PlayerService. The
 * owner calls setPopupViews first, then setCourseData, which turns the course bean into a playlist
 * and then either binds the service or hands the list to the player. Once connected,
 * registerListeners routes player events back into the seek bar, status view and list popup.
 * releasePlayer detaches those listeners and either passes a started track to the floating player
 * or stops playback.
 */
package com.pririfen.seller.dvdbusiness.player.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.course.activity.DVDCourseLiveActivity;
import com.pririfen.seller.course.bean.live.CourseAudioListBean;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoBean;
import com.pririfen.seller.course.voice.VoicePlayer;
import com.pririfen.seller.player.cache.AudioFloatingManager;
import com.pririfen.seller.player.cache.BasePlayerControl;
import com.pririfen.seller.player.cache.PlayerServiceConnector;
import com.pririfen.seller.player.listener.MediaPlaylistListener;
import com.pririfen.seller.player.listener.PlaybackProgressListener;
import com.pririfen.seller.dvdbusiness.player.activity.AudioPlayerActivity;
import com.pririfen.seller.dvdbusiness.player.bean.AudioTimeBean;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;
import com.pririfen.seller.dvdbusiness.player.service.PlayerService;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.util.LocalSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener of its seek bar, status view, list popup and timer popup, so
 * every user action arrives through the overridden callbacks below.
 */
public class AudioPlayerView extends FrameLayout
    implements AudioSeekBarView.SeekBarChangeListener, AudioStatusView.PlayerStatusListener,
    AudioListView.PlayerListListener, AudioTimeListView.OnPlayerTimingListener {


    @Bind(R.id.tv_audio_title)
    TextView tvAudioTitle;
    @Bind(R.id.asb_audio)
    AudioSeekBarView asbAudio;
    @Bind(R.id.asv_audio)
    AudioStatusView asvAudio;
    @Bind(R.id.sv_audio_banner)
    ILImageView sv_audio_banner;
    @Bind(R.id.ll_subscribe)
    LinearLayout ll_subscribe;
    @Bind(R.id.asv_audio_scroll)
    AudioScrollView asv_audio_scroll;
    @Bind(R.id.tv_money_detail)
    TextView tvMoneyDetail;
    @Bind(R.id.tv_go_subscribe)
    TextView tv_go_subscribe;
    @Bind(R.id.ll_audio_father)
    LinearLayout ll_audio_father;

    //PopUpWondow的切换布局
    @Bind(R.id.switchLayout)
    FrameLayout switchLayout;
    @Bind(R.id.fl_center)
    FrameLayout fl_center;
    @Bind(R.id.fl_child)
    FrameLayout fl_child;

    //音频列表布局
    private AudioListView audioListView;
    //定时布局
    private AudioTimeListView timeListView ;

    /**
     * Last bean accepted by setCourseData. bindPlayerService reads its start timestamp and course
     * id, so it must be set before the service connects.
     */
    private DVDCourseLiveBaseInfoBean courseInfo;
    /**
     * Null until the service callback assigns it. playerPlay, playerBack, playerCome and
     * playCourse call it without a null check.
     */
    private BasePlayerControl player;
    /**
     * Id from the last onCompletion report. It is compared with the next report to tell a real
     * track switch from a repeated report.
     */
    private String currentMusicId;
    /**
     * setCourseData clears and refills this list, and loadPlayList passes it to the player. It
     * keeps its old contents when the bean has neither an audio list nor an audio URL.
     */
    private List<MediaPlayerListChild> playList = new ArrayList<>();
    private DVDCourseLiveActivity courseActivity;
    //PopUpWondowsVIew的依附布局
    private View anchorView;

    //是否只有单条音频
    private boolean singleAudio = false;

    public AudioPlayerView(Context context, DVDCourseLiveActivity activity) {
        super(context);
        initView(activity);
    }

    /**
     * The player reports milliseconds but the seek bar works in whole seconds, so both values are
     * divided by 1000 and truncated. For example, max 185000 and progress 62500 give a 185-second
     * bar at position 62.
     */
    private BasePlayerControl.PlayProgressListener progressListener = new BasePlayerControl.PlayProgressListener() {
        @Override public void onProgress(int max, int progress) {
            asbAudio.setMaxValue(max / 1000);
            asbAudio.setSeekBarProgress(progress / 1000);
            asbAudio.setTvLeftTime(AudioPlayerActivity.getTime(progress / 1000));
            asbAudio.setTvRightTime(AudioPlayerActivity.getTime(max / 1000));
        }
        @Override public void onProgressEnd() {
            asbAudio.setSeekBarProgress(0);
        }
    };

    private MediaPlaylistListener playbackListener = new MediaPlaylistListener() {
        @Override public void onPrepared(MediaPlayerListChild musicBean) {
            asvAudio.hideLoading();
            if (asvAudio != null) {
                asvAudio.updatePlayState(true);
            }

        }

        @Override public void onStart(MediaPlayerListChild musicBean) {
            if (asvAudio != null) {
                asvAudio.updatePlayState(true);
            }
        }

        // 切换到新音频时刷新基本信息与控制的显示状态
        @Override public void onCompletion(final MediaPlayerListChild musicBean) {
            // The list highlight and the activity's courseID change on every report. selectAudio,
            // which also reloads base info, runs only when the id differs from currentMusicId. A
            // track whose start time is still ahead gets a gray play button instead of the playing
            // state.
            player.refreshControlState();
            audioListView.setCurrentId(musicBean.getMusicId());
            courseActivity.courseID = musicBean.getMusicId();
            if (!TextUtils.equals(currentMusicId, musicBean.getMusicId())) {
                selectAudio(musicBean);
                showAudioInfo(musicBean);
            }
            currentMusicId = musicBean.getMusicId();
            asvAudio.showLoading();
            if (!hasStarted(musicBean.getStartTime())) {
                asvAudio.setPlayBtnGray(true);
            } else {
                asvAudio.setPlayBtnGray(false);
                if (asvAudio != null) {
                    asvAudio.updatePlayState(true);
                }
            }
            // 播放新音频时 播放进度归零
            asbAudio.setSeekBarProgress(0);
        }

        @Override public void onPause(MediaPlayerListChild musicBean) {
            if (asvAudio != null) {
                asvAudio.updatePlayState(false);
            }
        }

        @Override public void onStop(MediaPlayerListChild musicBean) {
            if (asvAudio != null) {
                asvAudio.updatePlayState(false);
            }
            showAudioInfo(musicBean);
        }

        // Any buffering report puts the progress back to zero and shows the paused state, whatever
        // the what and extra codes are.
        @Override public void onBufferingUpdate(MediaPlayerListChild musicBean, MediaPlayer mediaPlayer, int what, int extra) {
            if (asbAudio != null) {
                asbAudio.setSeekBarProgress(0);
            }
            if (asvAudio != null) {
                asvAudio.updatePlayState(false);
            }
        }

        // On error the bar returns to zero and the button shows paused. Nothing here advances the
        // player to another track.
        @Override public void onError(MediaPlayerListChild musicBean, Exception e) {
            asbAudio.setSeekBarProgress(0);
            if (asvAudio != null) {
                asvAudio.updatePlayState(false);
            }
        }

    };

    /**
     * Shows the track's cover and title at once, stores its id on the activity and asks the
     * activity to reload base info. Starting playback is left to the caller.
     */
    private void selectAudio(MediaPlayerListChild music) {
        showAudioInfo(music);
        courseActivity.courseID = music.getMusicId();
        courseActivity.requestLiveBaseInfo();
    }

    // 课程是否已开始（开始时间为秒级时间戳）
    private boolean hasStarted(String startTimeStr) {
        // Start times are in seconds and the clock is in milliseconds. So "100" becomes 100000 ms
        // and counts as started once currentTimeMillis reaches it. A null or non-numeric string
        // makes Long.parseLong throw NumberFormatException.
        long currentTime = System.currentTimeMillis();
        long startTime = Long.parseLong(startTimeStr) * 1000;
        return currentTime >= startTime;
    }

    /**
     * Must run after player is assigned. releasePlayer later removes the same two listeners and
     * clears the setter.
     */
    private void registerListeners() {
        player.addProgressListener(progressListener);
        player.addStateListener(playbackListener);
        player.setControlStateSetter(new PlaybackProgressListener() {
            @Override public void onDurationChanged(int type) {
                switch (type){
                    case 1:
                        asvAudio.setLeftLast(true);
                        break;
                    case 2:
                        asvAudio.setLeftLast(false);
                        break;
                }
            }

            // Single-audio courses ignore these reports, so the state that disableControls set
            // stays in place. Otherwise type 1 and type 2 switch setRightNext on and off, and any
            // other value is ignored.
            @Override public void onPositionChanged(int type) {
                if (singleAudio) {
                    return;
                }
                switch (type){
                    case 1:
                        asvAudio.setRightNext(true);
                        break;
                    case 2:
                        asvAudio.setRightNext(false);
                        break;
                }
            }
        });
    }

    /**
     * The seek bar and status view listeners can be attached only after ButterKnife.bind has
     * filled those fields.
     */
    private void initView(DVDCourseLiveActivity activity) {
        courseActivity = activity;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.activity_course_audio_playler_layout, this);
        ButterKnife.bind(this, rootView);

        asbAudio.setOnSeekBarChangeListener(this);
        asvAudio.setOnPlayerStatusListener(this);

        asvAudio.showCourseControls();
    }

    /**
     * Hands the whole playlist to the player, with the given id as the track to start from and an
     * empty second argument.
     */
    private void loadPlayList(String defaultId) {
        player.play(defaultId, "", playList);
    }

    /**
     * A null bean leaves the screen unchanged. Otherwise the cover and title are replaced, and
     * resetProgressDisplay may zero the progress.
     */
    private void showAudioInfo(MediaPlayerListChild musicBean) {
        if (musicBean == null) return;
        sv_audio_banner.loadUrl(musicBean.getImageUrl());
        tvAudioTitle.setText(musicBean.getMusic());
        resetProgressDisplay();
    }

    // 音频拖动
    @Override public void onSeekBarChange(int progress) {
        // Seeking in a course that has not started is refused: the bar snaps back to zero and a
        // toast says the course has not started. Otherwise the bar's seconds are converted back to
        // milliseconds, so position 62 seeks to 62000.
        if (player != null && player.getCurrentMusic() != null && !hasStarted(player.getCurrentMusic().getStartTime())) {
            asbAudio.setSeekBarProgress(0);
            ToastUtils.showShort("课程未开始");
            return;
        }
        if (player != null) {
            player.seek(progress * 1000);
        }
    }

    /**
     * Any voice clip is stopped before the track changes. getInstance is called only when
     * VoicePlayer.instance is already non-null.
     */
    @Override public void playerBack() {
        if (VoicePlayer.instance != null) {
            VoicePlayer.getInstance().stop();
        }
        player.playPrevious();
    }

    @Override public void playerCome() {
        if (VoicePlayer.instance != null) {
            VoicePlayer.getInstance().stop();
        }
        player.playNext();
    }

    @Override public void playerOrder() {
    }

    @Override public void playerDownOrder() {

    }

    @Override public void playerUpOrder() {

    }

    @Override public void playerLoop() {

    }

    /**
     * Needs audioListView and anchorView, which setPopupViews supplies. The list view is passed as
     * its own panel argument.
     */
    @Override public void playerList() {
        // 停止语音播放
        if (VoicePlayer.instance != null) {
            VoicePlayer.getInstance().stop();
        }
        audioListView.switchPanel(audioListView,anchorView);
    }

    /**
     * Updates the screen and the activity first. playCourse may then hold playback behind the
     * mobile-data prompt.
     */
    @Override public void playerListItemClick(MediaPlayerListChild musicBean) {
        selectAudio(musicBean);
        playCourse(musicBean.getMusicId());
    }

    @Override public void playerPlay(boolean playIt) {
        // 停止语音播放
        if (VoicePlayer.instance != null) {
            VoicePlayer.getInstance().stop();
        }
        // 音频播放与暂停
        if (playIt) {
            player.resume();
        } else {
            player.pausePlayback();
        }
    }

    @Override public void playerTime() {
        timeListView.toggle(timeListView, anchorView);
    }

    @Override public void playerTimingItemClick(AudioTimeBean bean) {
        player.setTiming(bean);
    }

    //绑定播放服务
    public void bindPlayerService() {
        // The connector's callback does all the setup. courseInfo must already contain data and a
        // course, because the non-playing branch and the restore check both read it.
        PlayerServiceConnector.getInstance().connectPlayer(new PlayerServiceConnector.PlayerServiceCallback() {
            @Override public void onConnected(PlayerService service) {
                player = service.getStreamPlayer();
                player.onSeekComplete(-1);
                int playerState = player.getPlayerState();
                // State 2 is treated as playing, the same as in setCourseData. Any other state
                // shows the paused button, gray while the course start time is still ahead.
                if (playerState == 2) {
                    if (asvAudio != null){
                        asvAudio.updatePlayState(true);
                    }
                }else {
                    asvAudio.setPlaying(false);
                    if (asvAudio != null) {
                        if (!hasStarted(courseInfo.getData().getCourse().getStartTimestamp())) {
                            asvAudio.setPlayBtnGray(true);
                        } else {
                            asvAudio.setPlayBtnGray(false);
                        }
                    }
                }
                // Listeners are attached before the check below, so playback that playCourse
                // starts is reported to this view. The existing session is shown unchanged when
                // three things hold: the player is not in state 6, its list is non-empty, and its
                // current id equals this course's id. Otherwise the course starts from its own id.
                registerListeners();
                // 刷新播放状态
                if (playerState != 6
                    && player != null
                    && !CollectionUtils.isEmpty(player.getPlayList())
                    && TextUtils.equals(player.getMusicId(), courseInfo.getData().getCourse().getCourseId())) {
                    showAudioInfo(player.getCurrentMusic());
                    player.refreshControlState();
                    asbAudio.setSeekBarProgress(player.getCurrentPosition() / 1000);
                    asbAudio.setTvLeftTime(player.getCurrentPosition());
                    asbAudio.setMaxValue(player.getDuration() / 1000);
                    asbAudio.setTvRightTime(player.getDuration());
                } else {
                    playCourse(courseInfo.getData().getCourse().getCourseId());
                }
            }
        }, true);
    }

    /**
     * With pause true, the float is hidden and the player is stopped. With pause false, a started
     * track moves to the floating manager, which either starts the float or updates its child; an
     * unstarted one tears the float down. Listeners are removed last so the service player stops
     * calling into this view.
     */
    public void releasePlayer(boolean pause) {
        audioListView.release();
        asvAudio.release();
        asbAudio.release();
        timeListView.unbindViews();
        if (!pause) {
            // 判断是否已开课
            if (player != null
                    && player.getCurrentMusic() != null
                    && hasStarted(player.getCurrentMusic().getStartTime())) {
                if (!AudioFloatingManager.getInstance().isFloatAttached()) {
                    AudioFloatingManager.getInstance().playCourse(player.getCurrentMusic(), true);
                }else {
                    AudioFloatingManager.getInstance().updateChild(player.getCurrentMusic());
                }
            }else{
                AudioFloatingManager.getInstance().hideFloat();
                AudioFloatingManager.getInstance().release();
            }
        } else {
            if (AudioFloatingManager.getInstance().isFloatAttached()) {
                AudioFloatingManager.getInstance().hideFloat();
            }
            if (player != null) {
                player.stop();
            }
        }
        if (player != null) {
            player.removeStateListener(playbackListener);
            player.removeProgressListener(progressListener);
            player.setControlStateSetter(null);
        }
    }

    /**
     * While the player is in state 2, the new bean is ignored completely, including courseInfo. An
     * audioCourse list becomes one entry per item, using the index as the sort number ("0", "1",
     * "2" for three items). Without a list, a non-empty course audio URL becomes a single entry,
     * disables the controls and sets singleAudio.
     */
    public void setCourseData(DVDCourseLiveBaseInfoBean courseLiveBaseInfoBean) {
        if (courseLiveBaseInfoBean == null) return;
        if (player != null) {
            if (player.getPlayerState() == 2) {// 正在播放
                return;
            }
        }
        this.courseInfo = courseLiveBaseInfoBean;
        // Hides a cached floating player when the new course has not started yet.
        if (courseLiveBaseInfoBean.getData() != null && courseLiveBaseInfoBean.getData().getCourse() != null
                && !hasStarted(courseLiveBaseInfoBean.getData().getCourse().getStartTimestamp())
                && AudioFloatingManager.getCachedInstance() != null) {
            AudioFloatingManager.getCachedInstance().hideFloat();
        }
        // playList
        if (courseLiveBaseInfoBean.getData() != null && courseLiveBaseInfoBean.getData().getCourse() != null
                && !CollectionUtils.isEmpty(courseLiveBaseInfoBean.getData().getCourse().getAudioCourse())) {
            playList.clear();
            for (int i = 0; i < courseLiveBaseInfoBean.getData().getCourse().getAudioCourse().size(); i++) {
                CourseAudioListBean child = courseLiveBaseInfoBean.getData().getCourse().getAudioCourse().get(i);
                MediaPlayerListChild song = new MediaPlayerListChild();
                song.setImageUrl(child.getAudioCover());
                song.setMusic(child.getCourseTitle());
                song.setMusicId(child.getCourseId());
                song.setSortNo(i + "");
                song.setIsPlay("1");
                song.setAlbumId(child.getCourseId());

                song.setFileLink(child.getAudioUrl());

                song.setStartTime(child.getStartTime());
                playList.add(song);
                singleAudio = false;
            }
        } else if (courseLiveBaseInfoBean != null && courseLiveBaseInfoBean.getData() != null && courseLiveBaseInfoBean.getData().getCourse() != null && !TextUtils.isEmpty
            (courseLiveBaseInfoBean.getData().getCourse().getAudioUrl())) {
            playList.clear();
            MediaPlayerListChild song = new MediaPlayerListChild();
            song.setImageUrl(courseLiveBaseInfoBean.getData().getCourse().getAudioCover());
            song.setMusic(courseLiveBaseInfoBean.getData().getCourse().getTitle());
            song.setMusicId(courseLiveBaseInfoBean.getData().getCourse().getCourseId());
            song.setSortNo("0");
            song.setIsPlay("1");
            song.setAlbumId(courseLiveBaseInfoBean.getData().getCourse().getCourseId());
            song.setFileLink(courseLiveBaseInfoBean.getData().getCourse().getAudioUrl());
            song.setStartTime(courseLiveBaseInfoBean.getData().getCourse().getStartTimestamp());
            playList.add(song);
            asvAudio.disableControls();
            singleAudio = true;
        }
        // Without data or a course, nothing below runs and no playback starts.
        if (courseLiveBaseInfoBean.getData() == null || courseLiveBaseInfoBean.getData().getCourse() == null) return;
        sv_audio_banner.loadUrl(courseLiveBaseInfoBean.getData().getCourse().getAudioCover());
        tvAudioTitle.setText(courseLiveBaseInfoBean.getData().getCourse().getTitle());
        audioListView.setAudioList(playList);
        audioListView.setCurrentId(courseLiveBaseInfoBean.getData().getCourse().getCourseId());

        // The first call binds the service, and its callback starts or restores playback. Later
        // calls go straight to the player and skip playCourse's WiFi prompt.
        if (player == null) {
            bindPlayerService();
        } else {
            loadPlayList(courseLiveBaseInfoBean.getData().getCourse().getCourseId());
        }
    }

    /**
     * Zeroes the bar and the left label only when the player reports timing type 770.
     */
    public void resetProgressDisplay() {
        if (asbAudio != null && player != null && player.getTimingType() == 770) {
            asbAudio.setSeekBarProgress(0);
            asbAudio.setTvLeftTime("00:00");
        }
    }

    /**
     * Must run before setCourseData and before any player event arrives, because those paths use
     * audioListView and timeListView without null checks.
     */
    public void setPopupViews(View anchorView, AudioListView audioListView, AudioTimeListView audioTimeListView) {
        this.anchorView = anchorView;
        this.audioListView =audioListView;
        this.timeListView =audioTimeListView;

        audioListView.setOnPlayerListListener(this);
        audioTimeListView.setOnPlayerTiemingListener(this);

        audioListView.showTitleOnly();
    }

    public void playCourse(final String courseId) {

        // player must already be connected, because its state is read without a check. On mobile
        // data while not playing, the prompt appears only if LocalSettings is enabled and a top
        // activity exists; with no top activity, nothing plays. Cancel keeps the setting enabled,
        // so the prompt comes back next time. Confirm disables the setting and plays, so later
        // calls skip the prompt.
        if (!NetworkUtils.isWifiConnected(getContext()) && player.getPlayerState() != 2) {
            if (LocalSettings.getInstance().isEnabled()){
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                if (activity != null) {
                    ContentDialogParams params = new ContentDialogParams();
                    params.setAlignment(2);
                    params.setContent("未使用WiFi，是否使用流量播放？");
                    params.setLeftTextRes(R.string.default_cancel);
                    params.setRightTextRes(R.string.default_confirm);
                    final ContentDialog dialog = new ContentDialog(activity, params);
                    params.setLeftListener(new ContentDialog.OnLeftClickListener() {
                        @Override
                        public void onClick(View leftView) {
                            LocalSettings.getInstance().setEnabled(true);
                        }
                    });
                    dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                        @Override
                        public void onClick2(View rightView) {
                            LocalSettings.getInstance().setEnabled(false);
                            loadPlayList(courseId);
                        }
                    });
                    dialog.show();
                }
            }else {
                loadPlayList(courseId);
            }
        }else {
            loadPlayList(courseId);

        }

    }

    /**
     * Does nothing while player is still null.
     */
    public void pausePlayer() {
        if (player != null) {
            player.pausePlayback();
        }
    }
}
