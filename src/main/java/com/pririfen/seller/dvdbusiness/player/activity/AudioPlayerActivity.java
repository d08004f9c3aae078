/*
 * Shows the audio playback screen. It connects to the player service, keeps the returned
 * AudioPlayerController in playerControl, and renders the current track's detail web page, cover,
 * album info and progress from it. Controller listeners push progress and play-state changes into
 * the seek bar and status view, and each state change is also re-published on EventBus. A scroll
 * listener fades the title bar in and shifts layered views as the page scrolls. playerControl
 * stays null until the service connects; onDestroy hands the current track to the floating player
 * and removes the controller listeners and the EventBus registration.
 */
package com.pririfen.seller.dvdbusiness.player.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pririfen.audioplayerservice.event.PlayerEvent;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.dvdbusiness.base.AbstractAppCompatActivity;
import com.pririfen.seller.dvdbusiness.player.bean.AudioTimeBean;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;
import com.pririfen.seller.dvdbusiness.player.service.PlayerService;
import com.pririfen.seller.dvdbusiness.player.view.AudioListView;
import com.pririfen.seller.dvdbusiness.player.view.AudioScrollView;
import com.pririfen.seller.dvdbusiness.player.view.AudioSeekBarView;
import com.pririfen.seller.dvdbusiness.player.view.AudioStatusView;
import com.pririfen.seller.dvdbusiness.player.view.AudioTimeListView;
import com.pririfen.seller.dvdbusiness.share.bean.DVDSimpleShareData;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.interfaces.ActivityLauncher;
import com.pririfen.seller.player.cache.AudioFloatingManager;
import com.pririfen.seller.player.cache.AudioPlayerController;
import com.pririfen.seller.player.cache.PlayerServiceConnector;
import com.pririfen.seller.player.listener.MediaPlaylistListener;
import com.pririfen.seller.player.listener.PlaybackProgressListener;
import com.pririfen.seller.player.state.PlaybackInfo;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.web.util.WebViewHelper;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.pririfen.service.dvdshare.model.ShareCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 音频播放详情页
 */
public class AudioPlayerActivity extends AbstractAppCompatActivity implements AudioSeekBarView.SeekBarChangeListener
        , AudioStatusView.PlayerStatusListener, AudioListView.PlayerListListener
        , AudioTimeListView.OnPlayerTimingListener {
    /**
     * Intent extra keys, read both in handleExtras for the first launch and in onNewIntent when
     * the activity is reused.
     */
    public static final String ALBUM_ID = "album_id";
    public static final String SORT_ON = "sort_on";
    public static final String MUSIC_ID = "music_id";
    @Bind(R.id.iv_audio_close)
    ImageView ivAudioClose;
    @Bind(R.id.iv_audio_down)
    ImageView ivAudioDown;
    @Bind(R.id.tv_share_name)
    TextView tvShareName;
    @Bind(R.id.ll_audio_share)
    LinearLayout llAudioShare;
    @Bind(R.id.tv_audio_title)
    TextView tvAudioTitle;
    @Bind(R.id.asb_audio)
    AudioSeekBarView asbAudio;
    @Bind(R.id.asv_audio)
    AudioStatusView asvAudio;
    @Bind(R.id.tv_audio_name)
    TextView tvAudioName;
    @Bind(R.id.ll_audio_name_bar)
    LinearLayout llAudioNameBar;
    @Bind(R.id.wv_audio)
    WebView wvAudio;
    @Bind(R.id.v_shadow)
    View v_shadow;
    @Bind(R.id.atl_audio)
    AudioTimeListView atlAudio;
    @Bind(R.id.alv_audio)
    AudioListView alvAudio;
    @Bind(R.id.sv_audio_banner)
    ILImageView sv_audio_banner;
    @Bind(R.id.sdv_audio_water)
    ILImageView sdv_audio_water;
    @Bind(R.id.ll_subscribe)
    LinearLayout ll_subscribe;
    @Bind(R.id.asv_audio_scroll)
    AudioScrollView asv_audio_scroll;
    @Bind(R.id.tv_money_detail)
    TextView tvMoneyDetail;
    @Bind(R.id.tv_go_subscribe)
    TextView tv_go_subscribe;
    @Bind(R.id.tv_audio_center_title)
    TextView tv_audio_center_title;
    @Bind(R.id.ll_audio_father)
    LinearLayout ll_audio_father;
    @Bind(R.id.ll_title_top_bar)
    LinearLayout ll_title_top_bar;
    @Bind(R.id.switchLayout)
    FrameLayout switchLayout;
    @Bind(R.id.fl_center)
    FrameLayout fl_center;
    @Bind(R.id.fl_child)
    FrameLayout fl_child;
    @Bind(R.id.iv_share_audio)
    ImageView iv_share_audio;
    @Bind(R.id.v_audio_line)
    View v_audio_line;
    @Bind(R.id.status_bar)
    RelativeLayout statusBar;
    /**
     * Not bound by annotation; looked up with findViewById in initViews, so it is null until then.
     */
    private TextView tvAudioSource;
    /**
     * Null until the service callback in bindPlayerService runs, and set back to null when the
     * close button releases the player, so handlers that may run outside that window check it
     * first.
     */
    private AudioPlayerController playerControl;
    /**
     * Last WebView content height, in pixels, that the layout listener applied; it starts at 0 and
     * lets the listener skip passes where nothing changed.
     */
    private int contentHeight;
    private WebViewHelper webViewHelper;
    /**
     * Set by the two EventBus handlers and consumed once in onResume, which clears it and reloads
     * the list.
     */
    private boolean needRefresh;

    /**
     * These defaults hold only until handleExtras runs, which overwrites all three with whatever
     * the bundle holds, null included when a key is missing.
     */
    private String albumId = "13";
    private String sortOn = "0";
    private String musicId = "0";

    //根据WebView内容高度调整父布局和WebView的高度
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (wvAudio != null && ll_audio_father != null) {
                // getContentHeight is scaled by getScale to get rendered pixels, e.g. 1000 × 2.0
                // gives 2000.
                int wvAudioHeight = (int) (wvAudio.getContentHeight() * wvAudio.getScale());
                if (wvAudioHeight == contentHeight) {
                    return;
                }
                contentHeight = wvAudioHeight;
                // Example: with the parent 3000 px high, the WebView 500 px and new content 2000
                // px, the parent becomes 3000 − 500 + 2000 = 4500 px and the WebView 2000 px.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_audio_father.getLayoutParams();
                // The parent's new height is its current height with the WebView's current height
                // replaced by the content height.
                params.height = ll_audio_father.getHeight() - wvAudio.getHeight() + contentHeight;
                ll_audio_father.setLayoutParams(params);
                LinearLayout.LayoutParams wvAudioParams = (LinearLayout.LayoutParams) wvAudio.getLayoutParams();
                wvAudioParams.height = contentHeight;
                wvAudio.setLayoutParams(wvAudioParams);
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_audio_playler_layout;
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        albumId = bundle.getString(ALBUM_ID);
        sortOn = bundle.getString(SORT_ON);
        musicId = bundle.getString(MUSIC_ID);
    }

    /**
     * Steps run in this order: drop any floating player, size the status bar, register on
     * EventBus, set up the WebView, attach the view callbacks, then connect to the service, so
     * that onConnected finds all views and listeners ready.
     */
    @Override
    protected void initViews() {
        //首先释放掉悬浮播放器
        if (AudioFloatingManager.getInstance().getCachedPlayer() != null) {
            AudioFloatingManager.getInstance().release();
        }
        setupStatusBar();
        tvAudioSource = findViewById(R.id.tv_audio_source);
        //注册EventBus
        EventBus.getDefault().register(this);
        //初始化WebView
        webViewHelper = new WebViewHelper(wvAudio, context, new ActivityLauncher() {
            @Override
            public void startActivity(Intent intent) {

            }

            @Override
            public void startActivityForResult(Intent intent, int i) {

            }
        });
        // Telling the parent it may still intercept touches keeps the outer scroll view able to
        // scroll over the WebView; returning false lets the WebView handle the touch as well.
        wvAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    ((WebView) view).requestDisallowInterceptTouchEvent(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Registered only from API 16 on, the same level that setContentHeight requires before
        // removing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {// 只支持16以上
            wvAudio.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
        alvAudio.setOnPlayerListListener(this);
        atlAudio.setOnPlayerTiemingListener(this);
        asbAudio.setOnSeekBarChangeListener(this);
        asvAudio.setOnPlayerStatusListener(this);
        //链接服务
        bindPlayerService();

        // The scroll reset is posted with a 20 ms delay instead of being run at once, so it
        // happens after the current layout work in this method has been queued.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //滚动到像素值为0的地方
                asv_audio_scroll.scrollTo(0, 0);
            }
        }, 20);
        // Pixel sizes for 44 dp and 375 dp; their difference is the scroll distance at which the
        // title bar becomes fully opaque, e.g. 1125 − 132 = 993 px at 3x density.
        int tempHeigth = ScreenUtils.dpToPx(44);
        int tempContentHeigth = ScreenUtils.dpToPx(375);
        asv_audio_scroll.setOnScrollListener(new AudioScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged2(int l, int t, boolean isTouch) {
                int tempCurrentHeight = tempContentHeigth - tempHeigth;
                if (!isTouch && t <= tempCurrentHeight) {
                    ll_title_top_bar.setBackgroundColor(ContextCompat.getColor(AudioPlayerActivity.this, R.color.white));
                    String romType = StatusBarUtil.getRomType();
                    // The status bar turns white on API 23 and later or on the two named ROM
                    // types, and uses status_color on other systems.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || "sys_miui".equals(romType) || "sys_flyme".equals(romType)) {
                        statusBar.setBackgroundColor(ContextCompat.getColor(AudioPlayerActivity.this, R.color.white));
                    } else {
                        statusBar.setBackgroundColor(ContextCompat.getColor(AudioPlayerActivity.this, R.color.status_color));
                    }
                    //根据高度设置不同的透明比例
                    updateTitleAlpha(t, tempCurrentHeight);
                    translateLayers(t);
                } else if (!isTouch && t > tempCurrentHeight) {
                    updateTitleAlpha(1, 1);
                    translateLayers(tempContentHeigth);
                    ivAudioDown.setImageResource(R.drawable.icon_whiteblack);
                    ivAudioClose.setImageResource(R.drawable.icon_close_black);
                    iv_share_audio.setImageResource(R.drawable.icon_black_center_share);
                    v_audio_line.setVisibility(View.VISIBLE);
                } else if (isTouch && t <= tempCurrentHeight) {
                    ivAudioDown.setImageResource(R.drawable.icon_circularnarrow);
                    ivAudioClose.setImageResource(R.drawable.icon_circular_black_shutdown);
                    iv_share_audio.setImageResource(R.drawable.icon_circular_white_share);
                    v_audio_line.setVisibility(View.GONE);
                    //根据高度设置不同的透明比例
                    updateTitleAlpha(t, tempCurrentHeight);
                    translateLayers(t);
                }
            }
        });
    }

    /**
     * Example: t = 100 shifts fl_center 100 px up and fl_child 50 px down from their laid-out
     * positions, so the two layers move at different rates.
     */
    private void translateLayers(float t) {
        //滚动时中心text 慢一点向上走(让中心文字盖在深色图片上)
        fl_center.setTranslationY(-t);
        fl_child.setTranslationY(t / 2);//滚动时webViewchild 慢一点向上走(相对于中心text慢一点向上走)
    }

    /**
     * 根据滑动距离设置状态栏和标题栏的透明度
     *
     * @param current 当前滑动的距离
     * @param maxDist 最大滑动的距离 刚好盖满
     */
    private void updateTitleAlpha(int current, float maxDist) {
        try {
            int baseColor = 255;
            int alpha = (int) ((Math.abs(current) / Math.abs(maxDist)) * baseColor);
            // The status bar is touched only when setupStatusBar made it visible, which happens
            // from API 20 on.
            if (statusBar.getVisibility() == View.VISIBLE) {
                statusBar.getBackground().setAlpha(alpha);
                //判断状态栏背景后，图标进行设置
                if (alpha >= 1) {
                    StatusBarUtil.setStatusBarLightMode(getWindow(), true);
                } else {
                    StatusBarUtil.setStatusBarLightMode(getWindow(), false);
                }
            }
            ll_title_top_bar.getBackground().setAlpha(alpha);
            // Dividing by 255 turns the 0–255 alpha into the 0–1 range that View.setAlpha takes.
            tv_audio_center_title.setAlpha(alpha / (float) baseColor);
        } catch (Exception s) {
            s.printStackTrace();
        }
    }

    /**
     * super runs first, then views and the WebView are released, then the floating player takes
     * over, and listeners come off last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        alvAudio.release();
        asvAudio.release();
        asbAudio.release();
        atlAudio.unbindViews();
        // The WebView is removed from its parent before destroy; wvAudio is then nulled, which the
        // null checks in showMediaChild and the layout listener rely on.
        ViewUtilsKt.removeFromParent(wvAudio);
        wvAudio.destroy();
        wvAudio = null;
        //关闭播放页面，创建悬浮IconView
        if (playerControl != null && playerControl.getCurrentMedia() != null) {
            if (!AudioFloatingManager.getInstance().isFloatAttached()) {
                //当前没有悬浮播放器，创建一个
                AudioFloatingManager.getInstance().playAudio(playerControl.getCurrentMedia());
            } else {
                //刷新悬浮播放
                AudioFloatingManager.getInstance().updateChild(playerControl.getCurrentMedia());
            }
        }
        //移除回调接口
        if (playerControl != null) {
            playerControl.removeListener(playerListener);
            playerControl.removeProgressListener(progressListener);
            playerControl.setPlayModeController(null);
        }
        //移除事件注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击返回按钮默认关闭当前Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_bottom_out);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 播放进度的监听
     */
    private AudioPlayerController.PlayerProgressListener progressListener = new AudioPlayerController.PlayerProgressListener() {
        @Override
        public void onProgress(int duration, int position) {
            asbAudio.setMaxValue(duration / 1000);
            asbAudio.setSeekBarProgress(position / 1000);
            asbAudio.setTvLeftTime(getTime(position / 1000));
            asbAudio.setTvRightTime(getTime(duration / 1000));
        }

        @Override
        public void onPlayerStop() {
            //回调完成，将进度条设置为0
            asbAudio.setSeekBarProgress(0);
        }
    };

    /**
     * 音频的播放状态
     */
    private MediaPlaylistListener playerListener = new MediaPlaylistListener() {
        @Override
        public void onStart(MediaPlayerListChild child) {
            //准备播放
            asvAudio.hideLoading();
            //发布准备状态
            postPlayState(child, 1);
            showMediaChild(child);
            if (asvAudio != null) {
                asvAudio.updatePlayState(true);
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayerListChild child, MediaPlayer mp, int percent, int position) {
            //发布准备状态
            postPlayState(child, 1);
            if (asvAudio != null) {
                asvAudio.updatePlayState(true);
            }
        }

        @Override
        public void onPrepared(MediaPlayerListChild child) {
            showMediaChild(child);
            asvAudio.hideLoading();
            if (asvAudio != null) {
                asvAudio.updatePlayState(true);
            }
        }

        @Override
        public void onPause(MediaPlayerListChild child) {
            if (asvAudio != null) {
                asvAudio.updatePlayState(false);
            }
            //发布暂停状态
            postPlayState(child, 0);
        }

        @Override
        public void onStop(MediaPlayerListChild child) {
            if (asvAudio != null) {
                asvAudio.updatePlayState(false);
            }
            //发布暂停状态
            postPlayState(child, 0);
            showMediaChild(child);
        }

        @Override
        public void onCompletion(MediaPlayerListChild child) {
            postPlayState(child, 0);
            //音频播放结束吧进度条设置未0
            if (asbAudio != null) {
                asbAudio.setSeekBarProgress(0);
            }
            if (asvAudio != null) {
                asvAudio.updatePlayState(false);
            }
        }

        @Override
        public void onError(MediaPlayerListChild child, Exception error) {
            postPlayState(child, 0);
            asbAudio.setSeekBarProgress(0);
            if (asvAudio != null) {
                asvAudio.updatePlayState(false);
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        albumId = intent.getStringExtra(ALBUM_ID);
        sortOn = intent.getStringExtra(SORT_ON);
        musicId = intent.getStringExtra(MUSIC_ID);
        if (TextUtils.isEmpty(albumId))
            return;
        if (TextUtils.isEmpty(sortOn) && TextUtils.isEmpty(musicId)) {
            return;
        }
        if (playerControl != null) {
            // Same album plus either the same sort number or the same music id counts as the track
            // already loaded, so only the display and navigation are refreshed; anything else
            // starts playback through the network check.
            if (TextUtils.equals(playerControl.getAlbumId(), albumId) && (
                    TextUtils.equals(playerControl.getSortNo(), sortOn)
                            || TextUtils.equals(playerControl.getMusicId(), musicId))) {
                showMediaChild(playerControl.getCurrentMedia());
                playerControl.refreshNavigation();
            } else {
                showNetworkDialog(albumId, sortOn, musicId);
                showMediaChild(playerControl.getCurrentMedia());
            }
        } else {
            // Without a controller this only connects; the onConnected callback then runs the same
            // comparison with the new fields.
            bindPlayerService();
        }
    }

    /**
     * A pending refresh clears the shown list and replays the current ids directly, without the
     * mobile-data prompt that showNetworkDialog would show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            alvAudio.clearAudioList();
            if (playerControl != null) {
                playerControl.playWithType(null, albumId, sortOn, musicId, false);
            }
        }
    }

    /**
     * Reached through the binder's debounced listeners. tv_go_subscribe has no break and falls
     * into the album-link case, and iv_share_audio falls into the share case.
     */
    @OnClick({R.id.ll_audio_name_bar, R.id.v_shadow, R.id.iv_audio_close, R.id.iv_audio_down, R.id.ll_audio_share
            , R.id.tv_go_subscribe, R.id.iv_share_audio})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_audio_down://下拉关闭播放页
                //关闭播放页面显示悬浮播放器
                AudioFloatingManager.getInstance().show();
                finish();
                overridePendingTransition(0, R.anim.activity_bottom_out);
                break;
            case R.id.iv_audio_close://关闭播放页
                // Releasing and nulling the controller here also makes onDestroy skip the
                // floating-player handoff and the listener removal.
                if (playerControl != null) {
                    playerControl.release();
                    playerControl = null;
                }
                //存在悬浮播放器时一并关闭，并释放服务连接
                if (AudioFloatingManager.getInstance().isFloatAttached()) {
                    AudioFloatingManager.getInstance().release();
                    PlayerServiceConnector.getInstance().release();
                }
                finish();
                break;
            case R.id.tv_go_subscribe://进入专辑页面

            case R.id.ll_audio_name_bar:
                if (playerControl != null && playerControl.getMediaAttr() != null
                        && playerControl.getMediaAttr().getAlbumLink() != null) {
                    DVDCommand dvdCommand = DVDCommandFactory.createCommand(this, playerControl.getMediaAttr().getAlbumLink());
                    // The album link runs only when a command was created for it and
                    // checkAppUpdate(false) returns true.
                    if (dvdCommand != null && dvdCommand.checkAppUpdate(false)) {
                        dvdCommand.executeCommand();
                    }
                }
                break;
            case R.id.iv_share_audio://中间分享按钮

            case R.id.ll_audio_share:
                // Sharing needs both a current track and its share info; otherwise a toast is
                // shown and nothing else happens.
                MediaPlayerListChild child = playerControl != null ? playerControl.getCurrentMedia() : null;
                if (child == null) {
                    ToastUtils.showShort("数据有误");
                    return;
                }
                if (child.getShareInfo() == null) {
                    ToastUtils.showShort("数据有误");
                    return;
                }
                DVDSimpleShareData shareData = new DVDSimpleShareData.Builder()
                        .setTitle(child.getShareInfo().getTitle())
                        .setText(child.getShareInfo().getDesc())
                        .setLink(child.getShareInfo().getLink())
                        .setImageUrl(child.getShareInfo().getImgUrl())
                        .build();
                SharePanel panel = new SharePanel(AudioPlayerActivity.this, shareData, false);
                panel.onShareResult(new ShareCallback());
                panel.startShareActivity();
                break;
            case R.id.v_shadow:
                // A tap on the shadow collapses the timer list only while it is expanded.
                if (atlAudio.expanded) {
                    atlAudio.toggle(atlAudio, v_shadow);
                }
                break;
            default:
                break;
        }
    }

    /**
     * SeekBar滑动回调
     */
    @Override
    public void onSeekBarChange(int progress) {
        if (playerControl != null) {
            playerControl.seekTo(progress * 1000);
        }
    }

    /**
     * 连接音频播放服务
     */
    private void bindPlayerService() {
        PlayerServiceConnector.getInstance().connectAudioPlayer(new PlayerServiceConnector.PlayerServiceCallback() {
            @Override
            public void onConnected(PlayerService service) {
                playerControl = service.getLocalPlayer();
                playerControl.setPlayMode(-1);
                //设置播放状态
                if (playerControl.getPlayState() == 2) {
                    if (asvAudio != null) {
                        asvAudio.updatePlayState(true);
                    }
                } else {
                    if (asvAudio != null) {
                        asvAudio.updatePlayState(false);
                    }
                }
                //注册播放器回调
                registerPlayerCallbacks();
                if (TextUtils.equals(playerControl.getAlbumId(), albumId)
                        && (TextUtils.equals(playerControl.getSortNo(), sortOn)
                        || TextUtils.equals(playerControl.getMusicId(), musicId))) {
                    showMediaChild(playerControl.getCurrentMedia());
                    playerControl.refreshNavigation();
                } else {
                    showNetworkDialog(albumId, sortOn, musicId);
                    showMediaChild(playerControl.getCurrentMedia());
                }
            }
        });
    }

    /**
     * Adds the progress and playlist listeners and installs the navigation callback; onDestroy
     * removes all three, so any new listener added here must be removed there as well.
     */
    private void registerPlayerCallbacks() {
        //添加播放进度回调
        playerControl.addProgressListener(progressListener);
        playerControl.addListener(playerListener);//添加音乐播放列表的回调
        playerControl.setPlayModeController(new PlaybackProgressListener() {
            /**
             * 设置左侧上一首按钮
             * @param reason
             */
            @Override
            public void onPositionChanged(int reason) {
                // Reason 1 enables the previous button and 2 disables it; any other value leaves
                // it unchanged.
                switch (reason) {
                    case 1:
                        asvAudio.setLeftLast(true);
                        break;
                    case 2:
                        asvAudio.setLeftLast(false);
                        break;
                }
            }

            /**
             * 设置右侧下一首按钮
             * @param reason
             */
            @Override
            public void onDurationChanged(int reason) {
                // Reason 1 enables the next button and 2 disables it; any other value leaves it
                // unchanged.
                switch (reason) {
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
     * From API 20 on the status bar is made translucent and the statusBar view is sized to the
     * status bar height, so content starts below it; below API 20 the view is hidden, so
     * updateTitleAlpha skips it.
     */
    private void setupStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {//低于API 20不做处理
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            if (statusBarHeight > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
                layoutParams.height = statusBarHeight;
                statusBar.setLayoutParams(layoutParams);
            }
            statusBar.setVisibility(View.VISIBLE);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * 将String-->int，解析失败返回0
     */
    private int parseIntSafe(String value) {
        int result = 0;
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 发布当前音频的播放状态
     */
    private void postPlayState(MediaPlayerListChild child, int state) {
        if (child != null) {
            PlaybackInfo info = new PlaybackInfo();
            info.setTitle(child.getAlbumId());
            info.setUrl(child.getSortNo());
            info.setPosition(state);
            EventBus.getDefault().post(info);
        }
    }

    /**
     * Needs both a track and a connected controller; with either missing nothing is updated.
     */
    private void showMediaChild(MediaPlayerListChild child) {
        if (child == null || playerControl == null) {
            return;
        }
        //显示web页面
        //http开头直接加载，否则拼接店铺地址
        //不进行空的判断,如果文章为空,会显示之前储存的数据
        if (!TextUtils.isEmpty(child.getMusicDetail()) && wvAudio != null) {
            // Values starting with "http" (https included) load as-is, and others are appended to
            // getShopUrl(). A URL equal to the WebView's current one is not reloaded.
            if (child.getMusicDetail().startsWith("http")) {
                if (!TextUtils.equals(child.getMusicDetail(), wvAudio.getUrl())) {
                    if (webViewHelper != null) {
                        webViewHelper.setWebUrl(child.getMusicDetail());
                    }
                    wvAudio.loadUrl(child.getMusicDetail());
                }
            } else {
                String url = LocalSettings.getInstance().getShopUrl() + child.getMusicDetail();
                // A non-http value builds the URL from getShopUrl(), and it is loaded only if it
                // differs from the URL the WebView already shows.
                if (!TextUtils.isEmpty(url) && !TextUtils.equals(wvAudio.getUrl(), url)) {
                    if (webViewHelper != null) {
                        webViewHelper.setWebUrl(url);
                    }
                    wvAudio.loadUrl(url);
                }
            }
        }
        //加载封面图片
        sv_audio_banner.loadUrl(child.getImageUrl());
        // isPlay "0" shows the subscribe bar and "1" hides it; any other value, or null, leaves
        // its visibility unchanged.
        if (child.getIsPlay() != null) {
            switch (child.getIsPlay()) {
                case "0":
                    //显示订阅专辑
                    ll_subscribe.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    //隐藏订阅专辑
                    ll_subscribe.setVisibility(View.GONE);
                    break;
            }
        }
        //播放专辑的详情
        if (playerControl.getMediaAttr() != null) {
            String albumTip = ResourceUtils.getFormattedString(R.string.player_search_album_tip, playerControl.getMediaAttr().getCount());
            tvAudioName.setText(albumTip);
            String moneyTip = ResourceUtils.getFormattedString(R.string.player_money_detail, playerControl.getMediaAttr().getPrice());
            tvMoneyDetail.setText(moneyTip);
            if (!TextUtils.isEmpty(playerControl.getMediaAttr().getIncome())) {
                tvShareName.setText(playerControl.getMediaAttr().getIncome());
                llAudioShare.setVisibility(View.VISIBLE);
                iv_share_audio.setVisibility(View.GONE);
            } else {
                iv_share_audio.setVisibility(View.VISIBLE);
                llAudioShare.setVisibility(View.GONE);
            }
        }
        //显示播放进度
        if (asbAudio != null) {
            // The right time comes from the track's own time field, read as seconds, e.g. "185"
            // shows 03:05; the max comes from the controller's duration.
            asbAudio.setTvLeftTime(getTime(playerControl.getCurrentPosition() / 1000));
            asbAudio.setMaxValue(playerControl.getDuration() / 1000);
            asbAudio.setTvRightTime(getTime(parseIntSafe(child.getTime())));
        }
        //处理喜马拉雅音频
        if (TextUtils.equals(child.getShowXmlyIcon(), "1")) {//喜马拉雅标识
            if (!TextUtils.isEmpty(child.getXmlyIcon())) {
                sdv_audio_water.setVisibility(View.VISIBLE);
                //显示喜马拉雅的底标和来源
                sdv_audio_water.loadUrl(child.getXmlyIcon());
                tvAudioSource.setVisibility(View.VISIBLE);
            } else {
                sdv_audio_water.setVisibility(View.GONE);
                tvAudioSource.setVisibility(View.GONE);
            }
        } else {
            sdv_audio_water.setVisibility(View.GONE);
            tvAudioSource.setVisibility(View.GONE);
        }
        tvAudioTitle.setText(child.getMusic());
        // Passes the current track's id to the list view, then puts the seek bar at the
        // controller's position in seconds.
        alvAudio.setCurrentId(child.getMusicId());
        asbAudio.setSeekBarProgress(playerControl.getCurrentPosition() / 1000);
    }

    /**
     * 上一首
     */
    @Override
    public void playerBack() {
        playerControl.playPrevious();
    }

    /**
     * 下一首
     */
    @Override
    public void playerCome() {
        playerControl.playNext();
    }

    /**
     * 播放/暂停
     *
     * @param isPlaying
     */
    @Override
    public void playerPlay(boolean isPlaying) {
        // The status view passes the desired state: true resumes playback and false pauses it.
        if (isPlaying) {
            playerControl.resume();
        } else {
            playerControl.pause();
        }
    }

    /**
     * 单曲循环
     */
    @Override
    public void playerLoop() {
        playerControl.setSingleLoop(true);
    }

    /**
     * 顺序播放
     */
    @Override
    public void playerOrder() {
        playerControl.setSingleLoop(false);
    }

    /**
     * 播放列表显示
     */
    @Override
    public void playerList() {
        // The panel is toggled first, then the controller and its full play list are handed to the
        // list view.
        alvAudio.switchPanel(alvAudio, v_shadow);
        alvAudio.setPlayerControl(playerControl);
        alvAudio.setAudioList(playerControl.getPlayList());

    }

    /**
     * 定时器
     */
    @Override
    public void playerTime() {
        atlAudio.toggle(atlAudio, v_shadow);
    }

    /**
     * 点击倒序
     */
    @Override
    public void playerDownOrder() {
        // Only the displayed list is replaced with the controller's list for this type; the same
        // applies to playerUpOrder.
        List<MediaPlayerListChild> chs = playerControl.getPlayListByType(17);
        alvAudio.refreshAudioList(chs);
    }

    /**
     * 点击正序
     */
    @Override
    public void playerUpOrder() {
        List<MediaPlayerListChild> chs = playerControl.getPlayListByType(16);
        alvAudio.refreshAudioList(chs);
    }

    /**
     * 点击播放列表的子条目，播放该条数据
     *
     * @param child
     */
    @Override
    public void playerListItemClick(MediaPlayerListChild child) {
        // Playback of the tapped item goes through the network check, so on mobile data it may
        // wait for the user to confirm.
        showNetworkDialog(child.getAlbumId(), child.getSortNo(), child.getMusicId());
    }

    /**
     * 定时器的点击事件 时间到了关闭音频
     *
     * @param bean
     */
    @Override
    public void playerTimingItemClick(AudioTimeBean bean) {
        // The timer item is passed to the controller, which owns the sleep timer.
        playerControl.setSleepTimer(bean);
    }


    /**
     * Formats seconds as mm:ss under an hour and hh:mm:ss otherwise, padding each part to two
     * digits, e.g. 5 gives 00:05, 185 gives 03:05 and 3725 gives 01:02:05.
     */
    public static String getTime(int totalSeconds) {
        if (totalSeconds < 10) {
            return "00:0" + totalSeconds;
        } else if (totalSeconds < 60) {
            return "00:" + totalSeconds;
        } else if (totalSeconds < 60 * 60) {
            int m = totalSeconds / 60;
            int s = totalSeconds - m * 60;
            if (m < 10) {
                if (s < 10) {
                    return "0" + m + ":" + "0" + s;
                } else {
                    return "0" + m + ":" + s;
                }
            } else {
                if (s < 10) {
                    return m + ":" + "0" + s;
                } else {
                    return m + ":" + s;
                }
            }
        } else {
            int h = totalSeconds / (60 * 60);
            // m1 holds the seconds left after whole hours, e.g. 3725 − 3600 = 125, which then
            // splits into m = 2 and s = 5.
            int m1 = totalSeconds - 60 * 60 * h;
            int m = m1 / 60;
            int s = m1 - m * 60;
            if (h < 10) {
                if (m < 10) {
                    if (s < 10) {
                        return "0" + h + ":" + "0" + m + ":" + "0" + s;
                    } else {
                        return "0" + h + ":" + "0" + m + ":" + s;
                    }
                } else {
                    if (s < 10) {
                        return "0" + h + ":" + m + ":" + "0" + s;
                    } else {
                        return "0" + h + ":" + m + ":" + s;
                    }
                }
            } else {
                if (m < 10) {
                    if (s < 10) {
                        return h + ":" + "0" + m + ":" + "0" + s;
                    } else {
                        return h + ":" + "0" + m + ":" + s;
                    }
                } else {
                    if (s < 10) {
                        return h + ":" + m + ":" + "0" + s;
                    } else {
                        return h + ":" + m + ":" + s;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent event) {
        // A change to the visitor status only marks the screen; the reload itself happens in the
        // next onResume.
        if (event.hasChangedKey("key_visitor_status")) {
            needRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setContentHeight(PlayerEvent event) {
        // One event type carries a measured content height and sizes the WebView from it; the
        // other marks a refresh when it concerns the current album.
        switch (event.getEventType()) {
            case 8388611:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing the layout listener stops it from overriding the height set from
                    // this event on later layout passes.
                    wvAudio.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                }
                //回调文章高度，布局文章内容
                int webHeight = event.getContentHeight() + 10;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_audio_father.getLayoutParams();//设置父布局的高度
                params.height = ll_audio_father.getHeight() - wvAudio.getHeight() + ScreenUtils.dpToPx(webHeight);//设置父布局的高度
                ll_audio_father.setLayoutParams(params);
                LinearLayout.LayoutParams wvAudioParams = (LinearLayout.LayoutParams) wvAudio.getLayoutParams();
                wvAudioParams.height = ScreenUtils.dpToPx(webHeight);
                wvAudio.setLayoutParams(wvAudioParams);
                break;
            case 8388612:
                if (TextUtils.equals(event.getAlbumId(), albumId)) {
                    needRefresh = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 非WiFi环境下提示是否使用流量播放
     */
    public void showNetworkDialog(String albumId, String sortOn, String musicId) {
        // Playback starts at once when on WiFi, when the play state is already 2, or when the
        // prompt setting is off; otherwise the user is asked first.
        if (!NetworkUtils.isWifiConnected(context) && playerControl.getPlayState() != 2 && LocalSettings.getInstance().isEnabled()) {
            // The dialog is attached to whatever activity is on top, and if none is tracked
            // nothing plays.
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            if (activity != null) {
                ContentDialogParams params = new ContentDialogParams();
                params.setAlignment(2);
                params.setContent("未使用WiFi，是否使用流量播放？");
                params.setLeftTextRes(R.string.default_cancel);
                params.setRightTextRes(R.string.default_confirm);
                ContentDialog dialog = new ContentDialog(activity, params);
                params.setLeftListener(new ContentDialog.OnLeftClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel keeps the prompt enabled and does not start playback.
                        LocalSettings.getInstance().setEnabled(true);
                    }
                });
                dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                    @Override
                    public void onClick2(View view) {
                        // Confirming turns the prompt setting off, so later calls play without
                        // asking, and then starts playback with the ids given to this call.
                        LocalSettings.getInstance().setEnabled(false);
                        playerControl.playWithType(null, albumId, sortOn, musicId, false);
                    }
                });
                dialog.show();
            }
        } else {
            playerControl.playWithType(null, albumId, sortOn, musicId, false);
        }
    }
}
