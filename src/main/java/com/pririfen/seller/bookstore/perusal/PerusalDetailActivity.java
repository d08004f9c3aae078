/*
 * Shows an audio track's detail screen. It is a RecyclerView whose header is the player layout
 * (banner, seek bar, play controls and a web view showing the track's detail page) and whose rows
 * are paged comments followed by a footer. onCreate reads the intent extras, builds the views,
 * connects to the player service and requests the first comment page. Once connected, the
 * controller's listeners push progress and play-state changes into the header, and they reload the
 * comments whenever playback moves to another track. Comment, like, share and delete actions are
 * async API calls that update the on-screen counters in place. EventBus carries events out to
 * other screens and brings in web content height and account changes; onDestroy detaches
 * everything and may hand the current media to the floating player.
 */
package com.pririfen.seller.bookstore.perusal;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pririfen.audioplayerservice.event.PlayerEvent;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.bookstore.bean.PerusalDetailEvent;
import com.pririfen.seller.bookstore.view.MyLinearLayoutManager;
import com.pririfen.seller.bookstore.bean.ShareInfoBean;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.player.bean.AudioPlayerEvent;
import com.pririfen.seller.dvdbusiness.player.bean.AudioTimeBean;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;
import com.pririfen.seller.dvdbusiness.player.service.PlayerService;
import com.pririfen.seller.dvdbusiness.player.view.AudioListView;
import com.pririfen.seller.dvdbusiness.player.view.AudioSeekBarView;
import com.pririfen.seller.dvdbusiness.player.view.AudioStatusView;
import com.pririfen.seller.dvdbusiness.player.view.AudioTimeListView;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.httpV3.model.bookstore.CommentDataListBean;
import com.pririfen.seller.httpV3.model.bookstore.CommentResponse;
import com.pririfen.seller.httpV3.model.bookstore.CommentSend;
import com.pririfen.seller.httpV3.model.bookstore.PerusalCommentData;
import com.pririfen.seller.httpV3.model.bookstore.PerusalCommentResponse;
import com.pririfen.seller.httpV3.model.bookstore.PerusalCommentSend;
import com.pririfen.seller.httpV3.model.bookstore.ThumbUpSend;
import com.pririfen.seller.player.state.PlaybackInfo;
import com.pririfen.seller.player.listener.MediaPlaylistListener;
import com.pririfen.seller.player.listener.PlaybackProgressListener;
import com.pririfen.seller.player.cache.AudioFloatingManager;
import com.pririfen.seller.player.cache.AudioPlayerController;
import com.pririfen.seller.player.cache.PlayerServiceConnector;
import com.pririfen.seller.media.image.ShareDataFactory;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.seller.interfaces.ActivityLauncher;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.web.util.WebViewHelper;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;
import com.pririfen.service.dvdshare.model.ShareCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides hosting the screen, the activity is the listener for the seek bar, the status-view
 * buttons, the playlist panel and the sleep-timer panel. It is also the click listener for the
 * title bar and the comment bar.
 */
public class PerusalDetailActivity extends AppCompatActivity implements AudioSeekBarView.SeekBarChangeListener,AudioStatusView.PlayerStatusListener, AudioListView.PlayerListListener, AudioTimeListView.OnPlayerTimingListener, View.OnClickListener{

    public static final String TAG = "PerusalDetailActivity";

    public static final String ALBUM_ID = "album_id";
    /**
     * These three request paths are passed to postThumbUpOrDelete, which switches on the path to
     * decide what a successful response updates.
     */
    public static final String THUMB_UP_PATH = "/mg/content/prime/praise";
    public static final String DELETE_COMMENT_PATH = "/mg/content/prime/commentDelete";
    public static final String SHARE_UP_PATH = "/mg/content/music/onSub";
    /**
     * HAS_THUMB_UP is compared with isFavored. HAS_NO_MORE is compared with the hasMore flag
     * returned with each comment page.
     */
    public static final String HAS_THUMB_UP = "1";
    public static final String HAS_NO_MORE = "0";
    /**
     * These keys, together with ALBUM_ID and POSITION, are the intent extras read by getExtras.
     * onNewIntent reads only the album, sort and music keys.
     */
    public static final String MUSIC_ID = "musicId";
    public static final String NEED_SCROLL = "need_scroll";
    public static final String SORT_ON = "sort_no";

    public static final String POSITION = "position";

    /**
     * This is a failure code that postThumbUpOrDelete treats, on the like path only, as already
     * liked; the like animation still plays.
     */
    public static final int HAS_PRAISED = 401;
    /**
     * Top used by the scroll handler when layoutManager.findViewByPosition(0) returns null. At -5000 the fade ratio
     * is far above 1, so the title bar stays fully shown and the dark icons stay on.
     */
    public static final int FIRST_ITEM_HAS_GONE = -5000;

    /**
     * Holds the last visible window height handled by onKeyboardLayoutChanged, which relays out
     * only when the height differs. It starts at 0, so the first layout pass always applies.
     */
    private int lastVisibleHeight;
    /**
     * rootView and rootLayoutParams are set in onCreate only on KITKAT_WATCH and later. Otherwise
     * they stay null and the keyboard listener is never registered.
     */
    private View rootView;
    private ViewGroup.LayoutParams rootLayoutParams;

    private RecyclerView recyclerView;

    private TextView centerTitle;

    @Bind(R.id.tv_audio_title)
    TextView tvAudioTitle;

    private EditText commentInput;
    private TextView commentSubmit;
    private AudioListView audioListView;
    private AudioTimeListView timeListView;

    private RelativeLayout titleBar;
    private LinearLayout titleBarBg;
    private ImageView closeButton;
    private LinearLayout shareLayout;
    private TextView shareNameText;
    private ImageView shareImage;
    private ImageView downImage;
    private View audioLine;

    private PerusalCommentAdapter commentAdapter;
    private AudioPlayerController playerController;
    /**
     * albumId, sortNo and musicId identify the track this screen shows. They are replaced by
     * intent extras, by onNewIntent, and by the playback callbacks when the player reports a
     * different music id.
     */
    private String albumId = "55";
    private String sortNo = "54";
    private String musicId = "";
    /**
     * The next comment page to request. It is 0 for the first page, is incremented after each
     * successful page, and is reset to 0 by reloadComments.
     */
    private int pageNo = 0;//其实页应该是0
    /**
     * The scaled web content height last applied by contentHeightListener. The header height is
     * moved by the difference between the new value and this one.
     */
    private int webContentHeight;

    /**
     * This list backs the adapter. The first page replaces it with the response's list, later
     * pages append to it, sent comments are inserted at index 0, and deletions remove by position.
     */
    private List<CommentDataListBean> commentList = new ArrayList<>();
    /**
     * Set to false while a comment request is in flight, so scroll-triggered calls to loadComments
     * do not overlap. Both callbacks set it back to true.
     */
    private boolean canLoadComments = true;
    /**
     * Null until the first response arrives. Once it equals HAS_NO_MORE, loadComments stops
     * requesting pages until reloadComments clears it.
     */
    private String hasMoreFlag;
    private PerusalCommentData commentData;
    private UserModel userModel;
    /**
     * "1" means the user has liked this track. It comes from each comment page and is set to "1"
     * after a successful like.
     */
    private String isFavored = "0";
    /**
     * The track's index in the list of the screen that opened this one. It stays -1 when the
     * intent carries no extras, and in that case postPerusalEvent posts nothing. If extras exist
     * but lack the key, getInt yields 0.
     */
    private int listPosition = -1;
    private View playerLayout;
    private TextView loadCompleteView;
    private MyLinearLayoutManager layoutManager;
    private WebViewHelper webViewHelper;
    /**
     * Set by the listening-change event and by account changes. onResume restarts playback of the
     * current track when this flag is true.
     */
    private boolean needReload;
    /**
     * When non-empty, the first successful comment page triggers a delayed scroll toward the
     * comments, and the field is then cleared so this happens only once.
     */
    private String needScrollId;
    /**
     * Taken from the first comment page. shareAlbum shows an error toast instead of sharing while
     * this is null.
     */
    private ShareInfoBean shareInfo;
    private LinearLayout emptyCommentView;

    @Bind(R.id.tv_money_detail)
    TextView tvMoneyDetail;

    @Bind(R.id.asb_audio)
    AudioSeekBarView asbAudio;

    @Bind(R.id.asv_audio)
    AudioStatusView asvAudio;

    @Bind(R.id.wv_audio)
    WebView wvAudio;

    @Bind(R.id.v_shadow)
    View v_shadow;

    @Bind(R.id.sv_audio_banner)
    ILImageView sv_audio_banner;

    @Bind(R.id.sdv_audio_water)
    ILImageView sdv_audio_water;

    @Bind(R.id.ll_subscribe)
    LinearLayout ll_subscribe;

    @Bind(R.id.ll_audio_father)
    LinearLayout ll_audio_father;

    @Bind(R.id.fl_child)
    FrameLayout fl_child;

    @Bind(R.id.tv_thumb_up_num)
    TextView tvThumbUpNum;

    @Bind(R.id.tv_share_num)
    TextView tvShareNum;

    @Bind(R.id.tv_comment_num)
    TextView tvCommentNum;

    @Bind(R.id.tv_go_subscribe)
    TextView tvGoSubscribe;

    @Bind(R.id.switchLayout)
    FrameLayout switchLayout;

    @Bind(R.id.iv_thumb_up)
    ImageView ivThumbUp;

    /**
     * Registered on the content root in onCreate and removed in onDestroy. It runs on every global
     * layout pass, and onKeyboardLayoutChanged skips the pass when nothing changed.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            onKeyboardLayoutChanged();
        }
    };

    /**
     * Returns the height of the window area that the system bars and soft keyboard leave visible.
     * For example, a frame with top 0 and bottom 1100 gives 1100.
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    /**
     * Must run after playerLayout is inflated, because that layout becomes the adapter's header.
     * It also wires a click handler that lets users delete their own comments.
     */
    private void initCommentAdapter(){
        commentAdapter = new PerusalCommentAdapter();
        commentAdapter.setComments(commentList);
        commentAdapter.setOnCommentClickListener(new PerusalCommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(final int position, final CommentDataListBean comment) {
                // Only a comment whose user id matches the signed-in user's id opens the delete
                // dialog; taps on other comments do nothing. userModel is loaded in onCreate
                // before this listener can fire.
                if (comment != null && TextUtils.equals(userModel.getUserId(), comment.getUserId())) { //用户可以点击自己的评论删除
                    //用户确认是否删除
                    ContentDialogParams params = new ContentDialogParams();
                    params.setContent(ResourceUtils.getString(R.string.book_store_delete_comment_tip));
                    params.setLeftText("取消");
                    params.setRightText("确定");
                    ConfirmDialog confirmDialog = new ConfirmDialog(PerusalDetailActivity.this, params) {
                        @Override
                        public void cancelClickCallBack() {
                            dismiss();
                        }

                        @Override
                        public void okClickCallBack() {
                            // The row is removed from the list before the delete request is sent.
                            // The success handler in postThumbUpOrDelete then updates the count
                            // and the empty state.
                            commentList.remove(position);
                            commentAdapter.notifyDataSetChanged();
                            postThumbUpOrDelete(null, null, comment.getCommentId(), DELETE_COMMENT_PATH);
                            dismiss();
                        }
                    };
                    confirmDialog.show();
                }
            }
        });
        commentAdapter.setHeaderView(playerLayout);
        // The footer holds the empty-state view and the "load complete" view. loadComments,
        // sendComment and the delete handler switch their visibility.
        View footerView = LayoutInflater.from(PerusalDetailActivity.this).inflate(R.layout.footer_perusal_detail_list , null);
        emptyCommentView = footerView.findViewById(R.id.il_comment_empty);
        TextView descText = emptyCommentView.findViewById(R.id.tv_desc);
        descText.setText("没有过留言哦\n马上来留言吧");
        loadCompleteView = footerView.findViewById(R.id.tv_load_complete);
        commentAdapter.setFooterView(footerView , false);
    }
    /**
     * The controller reports times in milliseconds. The seek bar's range and progress are set in
     * whole seconds, while the time labels receive the raw milliseconds. For example, duration
     * 185000 and position 62500 give a maximum of 185 and progress 62.
     */
    private AudioPlayerController.PlayerProgressListener playerProgressListener = new AudioPlayerController.PlayerProgressListener(){

        @Override
        public void onProgress(int duration, int currentPosition) {
            asbAudio.setMaxValue(duration / 1000);//毫秒转成秒
            asbAudio.setSeekBarProgress(currentPosition / 1000);//毫秒转成秒
            asbAudio.setTvLeftTime(currentPosition);
            asbAudio.setTvRightTime(duration);
        }

        @Override
        public void onPlayerStop() {
            asbAudio.setSeekBarProgress(0);
        }

    };

    /**
     * Each callback syncs the status view's play state and posts a PlaybackInfo with code 1 while
     * playing and 0 otherwise, plus, in most callbacks, an AudioPlayerEvent carrying a status
     * number. Pause and completion also check whether the reported music id has moved away from
     * musicId.
     */
    private MediaPlaylistListener playerStateListener = new MediaPlaylistListener() {

        @Override
        public void onPrepared(MediaPlayerListChild currentMedia) {
            asvAudio.hideLoading();
            postPlayStatus(currentMedia , 1);
            updatePlayerInfo(currentMedia);
            if (asvAudio != null)
                asvAudio.updatePlayState(true);
            postAudioPlayerEvent(currentMedia , 2);
        }

        @Override
        public void onStart(MediaPlayerListChild currentMedia) {
            postPlayStatus(currentMedia , 1);
            if (asvAudio != null)
                asvAudio.updatePlayState(true);
            postAudioPlayerEvent(currentMedia , 2);
        }

        @Override
        public void onPause(MediaPlayerListChild currentMedia) {
            updatePlayerInfo(currentMedia);
            // The player moved to another track while this screen was open. The screen adopts that
            // track's album and music ids and reloads its comments.
            if (!TextUtils.equals(musicId , currentMedia.getMusicId())){
                albumId = currentMedia.getAlbumId();
                musicId = currentMedia.getMusicId();
                reloadComments();

            }
            asvAudio.showLoading();
            if (asvAudio != null)
                asvAudio.updatePlayState(true);
        }

        @Override
        public void onStop(MediaPlayerListChild currentMedia) {
            if (asvAudio != null)
                asvAudio.updatePlayState(false);
            postPlayStatus(currentMedia , 0);
            postAudioPlayerEvent(currentMedia , 3);

        }

        @Override
        public void onCompletion(MediaPlayerListChild currentMedia) {
            if (asvAudio != null)
                asvAudio.updatePlayState(false);
            if (currentMedia == null)
                return;
            // Completion of a different track than the one shown switches the screen to that track
            // and reloads its comments before the header is refreshed.
            if (!TextUtils.equals(currentMedia.getMusicId() ,musicId)){
                albumId = currentMedia.getAlbumId();
                musicId = currentMedia.getMusicId();
                reloadComments();
            }
            postPlayStatus(currentMedia , 0);
            updatePlayerInfo(currentMedia);
            postAudioPlayerEvent(currentMedia , 7);

        }

        @Override
        public void onBufferingUpdate(MediaPlayerListChild currentPlayBack, MediaPlayer currentPlayer, int percent, int currentPosition) {
            // During buffering the status view shows not playing and the seek bar is reset to 0.
            postPlayStatus(currentPlayBack , 0);
            if (asbAudio != null)
                asbAudio.setSeekBarProgress(0);
            if (asvAudio != null)
                asvAudio.updatePlayState(false);

        }

        @Override
        public void onError(MediaPlayerListChild currentPlayback, Exception occured) {
            postPlayStatus(currentPlayback , 0);
            asbAudio.setSeekBarProgress(0);
            if (asvAudio != null)
                asvAudio.updatePlayState(false);

        }
    };

    /**
     * 绑定播放器流程中的各种状态监听
     */
    private void bindPlayerListeners() {
        // Requires a non-null playerController, so it is called only from onConnected. onDestroy
        // removes these three registrations again.
        playerController.addProgressListener(playerProgressListener);
        playerController.addListener(playerStateListener);
        // For both positions and durations, a value of 1 passes true and a value of 2 passes false
        // to the status view's left and right navigation setters. Any other value changes nothing.
        playerController.setPlayModeController(new PlaybackProgressListener() {

            @Override
            public void onPositionChanged(int lastPosition) {
                if(1 == lastPosition) {
                    asvAudio.setLeftLast(true);
                } else if(2 == lastPosition) {
                    asvAudio.setLeftLast(false);
                }
            }

            @Override
            public void onDurationChanged(int lastDuration) {
                if(1 == lastDuration) {
                    asvAudio.setRightNext(true);
                } else if(2 == lastDuration) {
                    asvAudio.setRightNext(false);
                }
            }
        });
    }

    /**
     * The connection is asynchronous, so playerController stays null until onConnected runs; the
     * handlers elsewhere check for that. If the controller already holds this album and music id,
     * only the header is refreshed. Otherwise playback of this track starts through
     * showNetworkDialog.
     */
    private void connectPlayerService(){
        PlayerServiceConnector.getInstance().connectAudioPlayer(new PlayerServiceConnector.PlayerServiceCallback() {
            @Override
            public void onConnected(PlayerService playerService) {
                playerController = playerService.getLocalPlayer();
                playerController.setPlayMode(1);
                // A play state of 2 is shown as playing; any other state is shown as not playing.
                if (playerController.getPlayState() == 2) {
                    if (asvAudio != null)
                        asvAudio.updatePlayState(true);
                }else {
                    if (asvAudio != null)
                        asvAudio.updatePlayState(false);
                }
                bindPlayerListeners();
                //如果播放器中音频和当前音频id 不相等则播放当前音频
                if (TextUtils.equals(playerController.getAlbumId() , albumId) && TextUtils.equals(playerController.getMusicId(), musicId)) {
                    updatePlayerInfo(playerController.getCurrentMedia());
                    playerController.refreshNavigation();
                } else {
                    showNetworkDialog(albumId, sortNo, musicId);
                    updatePlayerInfo(playerController.getCurrentMedia());
                }
            }
        });
    }
    /**
     * Before M, on ROM types other than the two named, the title bar gets status_color as its
     * background; otherwise it is white. On KITKAT_WATCH and later the window goes full screen and
     * the title bar becomes a spacer as tall as the status bar. Below that level the title bar is
     * hidden.
     */
    private void initStatusBar() {
        String romType = StatusBarUtil.getRomType();
        titleBar = findViewById(R.id.rl_book_store_play_title_bar);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.M && (!"sys_miui".equals(romType) && !"sys_flyme".equals(romType))) {
            titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.status_color));
        }else {
            titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
        if (sdkInt >= Build.VERSION_CODES.KITKAT_WATCH) {
            // 透明状态栏，标题栏占位高度设为状态栏高度
            StatusBarUtil.setFullScreen(getWindow());
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            if (statusBarHeight > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
                lp.height = statusBarHeight;
                titleBar.setLayoutParams(lp);
            }
            titleBar.setVisibility(View.VISIBLE);
        }else {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 for null or for text that is not an integer. For example, "185" gives 185 and
     * "12a" gives 0.
     */
    private int parseIntSafe(String value) {
        int result = 0;
        if (value == null) {
            return result;
        }
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * When more than a quarter of the display height is hidden, the hidden part is treated as the
     * keyboard and the comment bar is lifted by that amount minus the status bar height. For
     * example, a display of 1920 and a visible height of 1100 hide 820, which is more than 480, so
     * the bottom margin becomes 820 minus the status bar. Otherwise the margin returns to 0, and
     * in both cases the root height is pinned to the full display height.
     */
    private void onKeyboardLayoutChanged() {
        int visibleHeight = getVisibleHeight();
        RelativeLayout parent = (RelativeLayout) commentInput.getParent();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.getLayoutParams();
        if (visibleHeight != lastVisibleHeight) {
            int totalHeight = getWindowManager().getDefaultDisplay().getHeight();
            int keyboardHeight = totalHeight - visibleHeight;
            if (keyboardHeight > totalHeight / 4) {
                rootLayoutParams.height = totalHeight;
                params.bottomMargin = keyboardHeight - StatusBarUtil.getStatusBarHeight(this);
                parent.setLayoutParams(params);
            } else {
                rootLayoutParams.height = totalHeight;
                params.bottomMargin = 0;
                parent.setLayoutParams(params);
            }
            rootView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * Does nothing until both the item and the controller exist. An absolute http detail address
     * is loaded as given; any other address is appended to the shop URL. A page is reloaded only
     * when its address differs from the web view's current URL, so repeated callbacks do not
     * reload it.
     */
    private void updatePlayerInfo(MediaPlayerListChild playItem) {
        if (playItem == null || playerController == null)
            return;

        if (!TextUtils.isEmpty(playItem.getMusicDetail())){
            if (playItem.getMusicDetail().startsWith("http")){
                if (!TextUtils.equals(playItem.getMusicDetail() , wvAudio.getUrl())){
                    if (webViewHelper != null)
                        webViewHelper.setWebUrl(playItem.getMusicDetail());
                    wvAudio.loadUrl(playItem.getMusicDetail());
                }
            }else {
                String url = LocalSettings.getInstance().getShopUrl() + playItem.getMusicDetail();
                if (!TextUtils.isEmpty(url) && !TextUtils.equals(wvAudio.getUrl() , url)){
                    if (webViewHelper != null)
                        webViewHelper.setWebUrl(url);
                    wvAudio.loadUrl(url);
                }
            }
        }

        sv_audio_banner.loadUrl(playItem.getImageUrl());
        // isPlay "1" hides the subscribe bar and "0" shows it. Any other value leaves the bar as
        // it was.
        switch (playItem.getIsPlay()){
            case "1":
                ll_subscribe.setVisibility(View.GONE);
                break;
            case "0":
                ll_subscribe.setVisibility(View.VISIBLE);
                break;
        }
        // The price text always comes from the media attributes. A non-empty income replaces the
        // share icon with the share layout showing that text; an empty income shows the icon
        // instead.
        if (playerController.getMediaAttr() != null) {
            String price = ResourceUtils.getFormattedString(R.string.player_money_detail, playerController.getMediaAttr().getPrice());
            tvMoneyDetail.setText(price);
            if (!TextUtils.isEmpty(playerController.getMediaAttr().getIncome())) {
                shareNameText.setText(playerController.getMediaAttr().getIncome());
                shareLayout.setVisibility(View.VISIBLE);
                shareImage.setVisibility(View.GONE);
            }else {
                shareImage.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);
            }

        }
        if (asbAudio != null){
            asbAudio.setTvLeftTime(playerController.getCurrentPosition());
            asbAudio.setMaxValue(playerController.getDuration() / 1000);
            // The right label is the item's time field, read as seconds and formatted by getTime.
            // For example, "125" gives "02:05", and an unparsable value gives "00:00".
            asbAudio.setTvRightTime(getTime(parseIntSafe(playItem.getTime())));
        }
        // The watermark image is shown only when the flag equals "1" and an icon address is
        // present; in every other case it is hidden.
        if (TextUtils.equals(playItem.getShowXmlyIcon(),"1")){
            if (!TextUtils.isEmpty(playItem.getXmlyIcon())){
                sdv_audio_water.setVisibility(View.VISIBLE);
                sdv_audio_water.loadUrl(playItem.getXmlyIcon());
            }else {
                sdv_audio_water.setVisibility(View.GONE);
            }
        }else {
            sdv_audio_water.setVisibility(View.GONE);
        }
        tvAudioTitle.setText(playItem.getMusic());
        audioListView.setCurrentId(playItem.getMusicId());
        asbAudio.setSeekBarProgress(playerController.getCurrentPosition() / 1000);

    }

    /**
     * Returns early while a request is in flight or after the server said there are no more pages.
     * Each request asks for 20 comments. Pages after the first pass the id of the last loaded
     * comment as the cursor.
     */
    private void loadComments(int pageNo) {//防止重复加载
        if (!canLoadComments){
            return;
        }
        if (HAS_NO_MORE.equals(hasMoreFlag))
            return;
        canLoadComments = false;
        PerusalCommentSend commentSend = new PerusalCommentSend("/mg/content/prime/detailBottom");
        commentSend.setMusicId(musicId);
        commentSend.setAlbumId(albumId);
        commentSend.setPageNo(String.valueOf(pageNo));
        commentSend.setPageSize("20");
        String commentId = "";
        if (pageNo > 0){
            commentId = commentList.get(commentList.size() - 1).getCommentId();
        }
        commentSend.setCursorId(commentId);
        ApiHttpManager.sendAsync(commentSend, PerusalCommentResponse.class, new ApiHttpManager.ApiCallback<PerusalCommentResponse>() {
            @Override
            public void onFailure(ApiResponse response) {
                canLoadComments = true;
                ToastUtils.showShort(response.getData() != null ? ApiErrorHelper.getErrorMessage(response) : "数据请求失败，请检查网络后重试");
            }

            @Override
            public void onSuccess(PerusalCommentResponse response) {
                // The guard is reset before anything else, so both a failure and a response with a
                // non-zero code allow the next request.
                canLoadComments = true;
                if (response.getCode() == 0) {
                    if (response.getData() == null) {
                        // A success code with no data is handled like a failure, which shows an
                        // error toast.
                        onFailure(response);
                        return;
                    }
                    commentData = response.getData();
                    hasMoreFlag = commentData.getHasMore();
                    isFavored = commentData.getIsFavored();
                    if (HAS_THUMB_UP.equals(isFavored)){
                        ivThumbUp.setImageResource(R.drawable.ic_book_store_record_praised);
                    }else {
                        ivThumbUp.setImageResource(R.drawable.ic_book_store_record_praise);
                    }
                    // This pageNo is the method's parameter, the page that was requested, not the
                    // field. Only page 0 refreshes the counters and the share info and replaces
                    // the list.
                    if (pageNo == 0){
                        //请求评论数据成功应该更新相关ui
                        shareInfo = commentData.getShareInfo();
                        tvCommentNum.setText("（" + commentData.getCommentNum() + "）");
                        tvShareNum.setText(commentData.getShareNum());
                        tvThumbUpNum.setText(commentData.getFavorNum());
                        if (!CollectionUtils.isEmpty(commentData.getCommentList())) {
                            commentList.clear();
                            // The field now points at the response's list. Later appends, inserts
                            // and removals act on that list, and the adapter is given the same
                            // reference.
                            commentList = commentData.getCommentList();
                            if (HAS_NO_MORE.equals(hasMoreFlag)){
                                loadCompleteView.setVisibility(View.VISIBLE);
                                emptyCommentView.setVisibility(View.GONE);
                            }
                            commentAdapter.setComments(commentList);
                        }else {
                            loadCompleteView.setVisibility(View.GONE);
                            emptyCommentView.setVisibility(View.VISIBLE);
                            commentAdapter.setComments(commentList);
                        }
                    }else {
                        if (!CollectionUtils.isEmpty(commentData.getCommentList())){
                            commentList.addAll(commentData.getCommentList());
                            commentAdapter.setComments(commentList);
                        }
                        if (HAS_NO_MORE.equals(hasMoreFlag)){
                            loadCompleteView.setVisibility(View.VISIBLE);
                            emptyCommentView.setVisibility(View.GONE);
                        }
                    }
                    // The field advances only after a successful page with a zero code, so the
                    // next scroll-triggered call requests the following page.
                    PerusalDetailActivity.this.pageNo++;
                    // After 1.5 seconds the list scrolls to position 3 when there are at least
                    // four comments; otherwise it scrolls to the comment count. Adapter position 0
                    // is the header.
                    if(!TextUtils.isEmpty(needScrollId)) {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (commentList.size() >= 4){
                                    recyclerView.smoothScrollToPosition(3);
                                }else {
                                    recyclerView.smoothScrollToPosition(commentList.size());
                                }
                            }
                        } ,1500);
                        needScrollId = null;
                    }
                }
            }
        });
    }

    /**
     * Resets the paging guard, the hasMore flag and the page number, and empties the rows before
     * requesting page 0. The field pageNo is already 0 when it is passed.
     */
    private void reloadComments() {
        canLoadComments = true;
        hasMoreFlag = null;
        PerusalDetailActivity.this.pageNo = 0;
        commentList.clear();
        commentAdapter.notifyDataSetChanged();
        loadComments(pageNo);
    }

    /**
     * When extras exist, any missing string extra becomes null and replaces its default, and a
     * missing position becomes 0.
     */
    private void getExtras() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            albumId = bundle.getString(ALBUM_ID);
            sortNo = bundle.getString(SORT_ON);
            needScrollId = bundle.getString(NEED_SCROLL);
            musicId = bundle.getString(MUSIC_ID);
            listPosition = bundle.getInt(POSITION);

        }
    }

    /**
     * Formats seconds as mm:ss below one hour and hh:mm:ss from one hour on, padding each part to
     * two digits. Hours of 10 or more are not padded. For example, 5 gives "00:05", 75 gives
     * "01:15" and 3725 gives "01:02:05".
     */
    public static String getTime(int second) {
        if (second < 10) {
            return "00:0" + second;
        }
        if (second < 60) {
            return "00:" + second;
        }
        if (second < 3600) {
            int minute = second / 60;
            second = second - minute * 60;
            if(minute < 10) {
                if(second < 10) {
                    return "0" + minute + ":" + "0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            } else {
                if(second < 10) {
                    return "" + minute + ":" + "0" + second;
                } else {
                    return "" + minute + ":" + second;
                }
            }
        }
        int hour = second / 3600;
        second = second - hour * 3600;
        int minute = second / 60;
        second = second - minute * 60;
        if(hour < 10) {
            if(minute < 10) {
                if (second < 10) {
                    return "0" + hour + ":" + "0" + minute + ":" + "0" + second;
                } else {
                    return "0" + hour + ":" + "0" + minute + ":" + second;
                }
            } else {
                if(second < 10) {
                    return "0" + hour + ":" + minute + ":" + "0" + second;
                } else {
                    return  "0" + hour + ":" + minute + ":" + second;
                }
            }
        } else {
            if(minute < 10) {
                if (second < 10) {
                    return hour + ":" + "0" + minute + ":" + "0" + second;
                } else {
                    return hour + ":" + "0" + minute + ":" + second;
                }
            } else {
                if(second < 10) {
                    return hour + ":" + minute + ":" + "0" + second;
                } else {
                    return  hour + ":" + minute + ":" + second;
                }
            }
        }

    }

    /**
     * The submit button stays disabled until a callback runs. On success the new comment is built
     * locally from the current time and the user's profile and is placed at the top, with no
     * reload.
     */
    private void sendComment(final String albumId , final String musicId ,final String content) {
        commentSubmit.setEnabled(false);
        CommentSend commentSend = new CommentSend("/mg/content/prime/commentCreate");
        commentSend.setContent(content);
        commentSend.setAlbumId(albumId);
        commentSend.setMusicId(musicId);
        ApiHttpManager.sendAsync(commentSend, CommentResponse.class, new ApiHttpManager.ApiCallback<CommentResponse>() {
            @Override
            public void onFailure(ApiResponse response) {
                if (response.getData() != null){
                    ToastUtils.showShort(ApiErrorHelper.getErrorMessage(response));
                }else {
                    ToastUtils.showShort("评论发表失败，请检查网络后重试");
                }
                commentSubmit.setEnabled(true);
            }

            @Override
            public void onSuccess(CommentResponse response) {
                if (response.getCode() == 0){
                    if (response.getData() != null) {
                        ToastUtils.showShort(response.getData().getMsg());
                    }else {
                        ToastUtils.showShort("评论发表成功");
                    }
                    //然后手动添加一个item
                    CommentDataListBean commentDataList = new CommentDataListBean();
                    commentDataList.setCreateTime(String.valueOf(System.currentTimeMillis()));
                    commentDataList.setNickName(userModel.getNickName());
                    commentDataList.setContent(content);
                    commentDataList.setUserId(userModel.getUserId());
                    if (response.getData() != null)
                        commentDataList.setCommentId(response.getData().getComment().getCommentId());
                    commentDataList.setHeadIcon(userModel.getHeadImage());
                    commentList.add(0 , commentDataList);
                    //添加前为空则需要更多的数据更新
                    if (commentList.size() == 1){
                        loadCompleteView.setVisibility(View.VISIBLE);
                        emptyCommentView.setVisibility(View.GONE);
                    }
                    // The new row is at adapter position 1, because position 0 is the header.
                    commentAdapter.notifyItemInserted(1);//header 后的第0个位置
                    recyclerView.smoothScrollToPosition(1);
                    // The count is read from between the opening full-width bracket and the
                    // closing one, defaulting to 0. For example, "（12）" becomes "（13）".
                    int commentCount = StringUtilsKt.parseIntOrDefault(tvCommentNum.getText().toString().trim().substring(1,tvCommentNum.getText().toString().trim().indexOf("）")), 0);
                    if (commentCount >= 0)
                        tvCommentNum.setText("（" + String.valueOf(commentCount + 1) + "）");
                    commentInput.setText("");
                    // Event types posted by this screen are 0 for a like, 1 for a share, 2 for a
                    // new comment and 3 for a deleted comment.
                    postPerusalEvent(2);
                    KeyboardUtils.hideKeyboardAndClearFocus(PerusalDetailActivity.this);
                }
                commentSubmit.setEnabled(true);
            }
        });
    }

    /**
     * Posts nothing when the position is unknown (-1), so the receiving list is told only about an
     * item it can locate.
     */
    private void postPerusalEvent(int eventType){
        if (listPosition == -1)//可能不能匹配到
            return;
        PerusalDetailEvent event = new PerusalDetailEvent();
        event.setType(eventType);
        event.setPosition(listPosition);
        EventBus.getDefault().post(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        playerLayout = LayoutInflater.from(this).inflate(R.layout.activity_book_store_playler,null);
        initCommentAdapter();
        recyclerView = (RecyclerView)this.findViewById(R.id.rv_book_store_perusal);
        //初始化布局
        layoutManager = new MyLinearLayoutManager(this , LinearLayoutManager.VERTICAL , false);
        recyclerView.setLayoutManager(layoutManager);
        // Passing playerLayout as the source means every @Bind field is looked up in the header.
        // The plain findViewById fields come from the activity's own layout.
        ButterKnife.bind(this , playerLayout);
        // 绑定 adapter
        recyclerView.setAdapter(commentAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initStatusBar();
        centerTitle = findViewById(R.id.tv_audio_center_title);
        closeButton = findViewById(R.id.iv_audio_close);
        shareLayout = findViewById(R.id.ll_audio_share);
        shareNameText = findViewById(R.id.tv_share_name);
        shareImage  = findViewById(R.id.iv_share_audio);
        audioLine = findViewById(R.id.v_audio_line);
        downImage = findViewById(R.id.iv_audio_down);
        titleBarBg = findViewById(R.id.ll_title_bar_bg);
        timeListView = findViewById(R.id.atl_audio);
        audioListView = findViewById(R.id.alv_audio);
        commentInput = findViewById(R.id.et_comment_input);
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the input gains focus, the list scrolls to position 5 if there are at least
                // six comments; otherwise it scrolls to the last adapter item.
                if (hasFocus){
                    if (commentList.size() >= 6){
                        recyclerView.smoothScrollToPosition(5);
                    }else {
                        recyclerView.smoothScrollToPosition(commentAdapter.getItemCount() - 1);
                    }
                }
            }
        });
        commentSubmit = findViewById(R.id.tv_comment_submit);
        closeButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        downImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        commentSubmit.setOnClickListener(this);
        webViewHelper = new WebViewHelper(wvAudio, PerusalDetailActivity.this, new ActivityLauncher() {
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {

            }

            @Override
            public void startActivity(Intent intent) {

            }
        });
        // The web view lets its parent intercept touches again and returns false, so the web view
        // still handles the event itself.
        wvAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    ((WebView)view).requestDisallowInterceptTouchEvent(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }
        });
        //监听到webview的高度之后动态调整webview的高度和外层layout的高度
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            wvAudio.getViewTreeObserver().addOnGlobalLayoutListener(contentHeightListener);
        }
        audioListView.setOnPlayerListListener(this);
        timeListView.setOnPlayerTiemingListener(this);
        asbAudio.setOnSeekBarChangeListener(this);
        asvAudio.setOnPlayerStatusListener(this);
        asvAudio.setComeFrom(1);
        //连接播放服务器
        connectPlayerService();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When layoutManager.findViewByPosition(0) returns null, the top is FIRST_ITEM_HAS_GONE, which
                // fades everything fully in.
                float translationY = layoutManager.findViewByPosition(0) != null ? layoutManager.findViewByPosition(0).getTop() : PerusalDetailActivity.FIRST_ITEM_HAS_GONE;//获取首个view top在y轴位置
                centerTitle.setAlpha(-translationY / ScreenUtils.dpToPx(50.0F));
                titleBarBg.setAlpha(-translationY / ScreenUtils.dpToPx(50.0F));

                // The title bar's alpha and the status bar mode change only while scrolled up and
                // while the title bar is visible. At a ratio of 0.5 or more, light status bar mode
                // is switched on.
                if(-translationY > 0 && titleBar.getVisibility() == View.VISIBLE) {
                    titleBar.setAlpha(-translationY / ScreenUtils.dpToPx(50.0F));
                    if (-translationY / ScreenUtils.dpToPx(50.0F) >= 0.5){
                        StatusBarUtil.setStatusBarLightMode(PerusalDetailActivity.this.getWindow(),true);
                    }else {
                        StatusBarUtil.setStatusBarLightMode(PerusalDetailActivity.this.getWindow(), false);
                    }
                }
                // At a ratio of 1 or more, the title icons switch to their black versions and the
                // divider line is shown; below 1 they use the white versions.
                if (-translationY / ScreenUtils.dpToPx(50.0F) >= 1){
                    downImage.setImageResource(R.drawable.icon_black_bg_down);
                    closeButton.setImageResource(R.drawable.icon_black_bg_close);
                    shareImage.setImageResource(R.drawable.icon_black_bg_share);
                    audioLine.setVisibility(View.VISIBLE);
                }else {
                    downImage.setImageResource(R.drawable.icon_white_bg_down);
                    closeButton.setImageResource(R.drawable.icon_white_bg_close);
                    shareImage.setImageResource(R.drawable.icon_white_bg_share);
                    audioLine.setVisibility(View.GONE);
                }
                //不同的layoutManager获取itemCout
                RecyclerView.LayoutManager layoutManagerMain = recyclerView.getLayoutManager();
                int totalItemCount = layoutManagerMain.getItemCount();
                int lastVisibleItem = 0;
                // 通过LayoutManager找到当前显示的最后的item的postion
                if (layoutManagerMain instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManagerMain;
                    lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItem == -1) {
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    }
                }
                // The next page is requested once the last visible item passes two thirds of the
                // item count. For example, with 23 items the threshold is 23 - 7 = 16, so item 17
                // triggers a load. loadComments itself drops repeated calls.
                if (lastVisibleItem > totalItemCount - totalItemCount / 3) {
                    loadComments(pageNo);
                }
            }
        });
    }

    /**
     * Passes the item's album, music and sort ids together with the status number to EventBus
     * subscribers. Nothing is posted for a null item.
     */
    private void postAudioPlayerEvent(MediaPlayerListChild playItem , int playStatus) {
        if (playItem == null)
            return;

        AudioPlayerEvent event = new AudioPlayerEvent();
        event.setAlbumId(playItem.getAlbumId());
        event.setMusicId(playItem.getMusicId());
        event.setSortNo(playItem.getSortNo());
        event.setPlayStatus(playStatus);
        EventBus.getDefault().post(event);
    }

    /**
     * Sets the liked icon and fades it in over 300ms, then posts event 0. The same method also
     * runs when the server answers that the track was already liked.
     */
    private void showThumbUpAnimation() {
        ivThumbUp.setImageResource(R.drawable.ic_book_store_record_praised);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ivThumbUp, "alpha", 0f, 1f)
                .setDuration(300);
        set.playTogether(alpha);
        set.start();
        postPerusalEvent(0);
    }

    /**
     * Handles the header views that ButterKnife wired. The shadow closes whichever panel is open.
     * A like requires a login and must not already be liked. Subscribe runs the album link's
     * command only when checkAppUpdate(false) returns true.
     */
    @OnClick({R.id.ll_share, R.id.ll_thumb_up, R.id.tv_go_subscribe,R.id.v_shadow})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.v_shadow:
                if(timeListView.expanded) {
                    timeListView.toggle(timeListView, v_shadow);
                }
                if(audioListView.isShown) {
                    audioListView.switchPanel(audioListView, v_shadow);
                }
                break;
            case R.id.ll_share:
                shareAlbum();
                break;
            case R.id.ll_thumb_up:
                if (!AccountManager.getInstance().isLoggedIn()){
                    Intent intent = new Intent(this, DVDLoginActivity.class);
                    intent.putExtra("extra_fragment", "login");
                    startActivity(intent);
                    return;
                }

                if (HAS_THUMB_UP.equals(isFavored)){
                    ToastUtils.showShort("已经点过赞了哟");
                    return;
                }

                postThumbUpOrDelete(albumId, musicId ,null, THUMB_UP_PATH);
                break;
            case R.id.tv_go_subscribe:
                if (playerController != null) {
                    if (playerController.getMediaAttr() != null  && playerController.getMediaAttr().getAlbumLink() != null) {
                        DVDCommand command = DVDCommandFactory.createCommand(this, playerController.getMediaAttr().getAlbumLink());
                        if (command != null && command.checkAppUpdate(false)) {
                            command.executeCommand();
                         }
                    }
                }
                break;
        }
    }


    /**
     * Handles the title-bar buttons and comment submission. Close releases the controller, and if
     * the floating view is attached it also releases that view and the service connection before
     * finishing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_audio_close:
                if (playerController != null) {
                    playerController.release();
                    playerController = null;
                }
                if (AudioFloatingManager.getInstance().isFloatAttached()){
                    AudioFloatingManager.getInstance().release();
                    PlayerServiceConnector.getInstance().release();
                }
                finish();
                break;
            case R.id.iv_audio_down:
                // When the first two clauses hold, both later OR clauses are already true. So the
                // floating player is shown whenever membership exists and its long-user flag is
                // true.
                if (userModel.getMembership() != null && BooleanPogo.isTruePogo(userModel.getMembership().getIsLongUser()) && (userModel.getBookStack() != null || BooleanPogo.isTruePogo(userModel.getMembership().getIsLongUser())) && (!TextUtils.equals(userModel.getBookStack(), "0") || BooleanPogo.isTruePogo(userModel.getMembership().getIsLongUser()))){
                    AudioFloatingManager.getInstance().show();
                }
                finish();
                // The screen slides out downward with no enter animation, matching the back key.
                PerusalDetailActivity.this.overridePendingTransition(0,R.anim.activity_bottom_out);
                break;
            case R.id.ll_audio_share:
            case R.id.iv_share_audio:
                shareAlbum();
                break;
            case R.id.tv_comment_submit:
                if (!AccountManager.getInstance().isLoggedIn()){
                    Intent intent = new Intent(this, DVDLoginActivity.class);
                    intent.putExtra("extra_fragment", "login");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }

                // Only trimmed text of 1 to 500 characters is sent. Blank input gets a prompt
                // toast, and longer text gets a length toast.
                if (commentInput.getText().toString().trim().length() > 0) {
                    if (commentInput.getText().toString().trim().length() > 500){
                        ToastUtils.showShort("留言不能超过500字哟");
                        return;
                    }
                    sendComment(albumId , musicId ,commentInput.getText().toString().trim());
                }else {
                    ToastUtils.showShort("请输入留言内容");
                }
                break;
            case R.id.tv_go_subscribe:
                if (playerController != null) {
                    if (playerController.getMediaAttr() != null  && playerController.getMediaAttr().getAlbumLink() != null) {
                        DVDCommand command = DVDCommandFactory.createCommand(this, playerController.getMediaAttr().getAlbumLink());
                        if (command != null && command.checkAppUpdate(false)) {
                            command.executeCommand();
                        }
                    }
                }
                break;
        }
    }

    /**
     * userModel must be loaded before initView, because the comment click handler reads it. Extras
     * are read before initView so connectPlayerService sees this track's ids. The keyboard
     * listener is attached to the content root only on KITKAT_WATCH and later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store_playler_v2);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        userModel = AccountManager.getInstance().getUserModel();
        getExtras();
        initView();
        loadComments(pageNo);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            rootView = ((FrameLayout) findViewById(android.R.id.content)).getChildAt(0);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
            rootLayoutParams = rootView.getLayoutParams();
        }
    }

    /**
     * The web view is destroyed and nulled, and contentHeightListener checks for null. If media is
     * loaded, it is handed to the floating player when the user is a type-1 long member or has a
     * book stack other than null or "0".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioListView.release();
        asvAudio.release();
        asbAudio.release();
        timeListView.unbindViews();
        ViewUtilsKt.removeFromParent(wvAudio);
        wvAudio.destroy();
        wvAudio = null;
        if (playerController != null && playerController.getCurrentMedia() != null) {
            boolean isVip = false, hasStaff = false;
            if (userModel.getMembership() != null) {
                isVip = BooleanPogo.isTruePogo(userModel.getMembership().getIsLongUser())
                        && TextUtils.equals(userModel.getMembership().getType(), "1");
            }

            if (userModel.getBookStack() == null || TextUtils.equals(userModel.getBookStack(), "0")) {
                hasStaff = true;
            }

            if (isVip || !hasStaff) {
                AudioFloatingManager.getInstance().playAudio(playerController.getCurrentMedia());
            }
        }

        // The controller's listeners are removed after the handoff, so it stops calling back into
        // this finished screen.
        if (playerController != null) {
            playerController.removeListener(playerStateListener);
            playerController.removeProgressListener(playerProgressListener);
            playerController.setPlayModeController(null);
        }

        if(rootView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes with the downward slide-out and returns false, so the default back
        // handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            PerusalDetailActivity.this.overridePendingTransition(0,R.anim.activity_bottom_out);
            return false;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only when the new album and sort extras are both non-empty. Unlike onConnected, it
     * compares album and sort rather than album and music. It reconnects if no controller exists
     * yet and always reloads the comments.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.albumId = intent.getStringExtra(PerusalDetailActivity.ALBUM_ID);
        this.sortNo = intent.getStringExtra(PerusalDetailActivity.SORT_ON);
        this.musicId = intent.getStringExtra(PerusalDetailActivity.MUSIC_ID);
        if(!TextUtils.isEmpty(this.albumId) && !TextUtils.isEmpty(this.sortNo)) {
            if (playerController != null) {
                if (TextUtils.equals(playerController.getAlbumId() ,this.albumId) && TextUtils.equals(playerController.getSortNo(),this.sortNo)) {
                    updatePlayerInfo(playerController.getCurrentMedia());
                    playerController.refreshNavigation();
                } else {
                    showNetworkDialog(albumId, sortNo, musicId);
                    updatePlayerInfo(playerController.getCurrentMedia());
                }
            } else {
                connectPlayerService();
            }
            reloadComments();
        }
    }

    /**
     * true resumes playback and false pauses it. Calls made before the service connects are
     * ignored.
     */
    @Override
    public void playerPlay(boolean status) {
        if (playerController == null)
            return;
        if(status) {
            playerController.resume();
        } else {
            playerController.pause();
        }
    }

    @Override
    public void playerTime() {
        timeListView.toggle(timeListView, v_shadow);
    }

    @Override
    public void playerTimingItemClick(AudioTimeBean playerTimingItem) {
        // The selected timer entry is passed to the controller as a sleep timer.
        playerController.setSleepTimer(playerTimingItem);
    }

    /**
     * Opens or closes the playlist panel, then gives it the controller and the controller's
     * current playlist.
     */
    @Override
    public void playerList() {
        audioListView.switchPanel(audioListView, v_shadow);
        audioListView.setPlayerControl(playerController);
        audioListView.setAudioList(playerController.getPlayList());
    }

    @Override
    public void playerLoop() {
        playerController.setSingleLoop(true);
    }

    @Override
    public void playerOrder() {
        playerController.setSingleLoop(false);
    }

    /**
     * Picking a track goes through the Wi-Fi check, just like the initial playback does.
     */
    @Override
    public void playerListItemClick(MediaPlayerListChild item) {
        showNetworkDialog(item.getAlbumId(), item.getSortNo(), item.getMusicId());
    }

    @Override
    public void playerUpOrder() {
        // The controller supplies the list under type 16 here and type 17 in playerDownOrder, and
        // the panel is redrawn with it.
        List<MediaPlayerListChild> navigation = playerController.getPlayListByType(16);
        audioListView.refreshAudioList(navigation);
    }

    @Override
    public void playerDownOrder() {
        List<MediaPlayerListChild> navigation = playerController.getPlayListByType(17);
        audioListView.refreshAudioList(navigation);
    }

    /**
     * listPosition follows the caller's list and never drops below 0. An unknown position of -1 is
     * left unchanged.
     */
    @Override
    public void playerBack() {
       playerController.playPrevious();
        if (listPosition == -1 || listPosition == 0)
            return;
        listPosition --;
    }

    @Override
    public void playerCome() {
        playerController.playNext();
        if (listPosition == -1)
            return;
        listPosition ++;
    }

    @Override
    public void onSeekBarChange(int progress) {
        // Seek bar progress is in seconds and the controller expects milliseconds. For example, 42
        // becomes 42000.
        playerController.seekTo(progress * 1000);
    }

    /**
     * A content-height event stops the layout listener and sets the web view's height from the
     * event's value in dp, growing the header by the same amount. A listening-change event for
     * this album marks playback for a reload in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setContentHeight(PlayerEvent event) {
        switch (event.getEventType()) {
            case 8388611:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    wvAudio.getViewTreeObserver().removeOnGlobalLayoutListener(contentHeightListener);
                }
                int contentHeight = event.getContentHeight();
                FrameLayout.LayoutParams frameLayoutparams = (FrameLayout.LayoutParams) ll_audio_father.getLayoutParams();
                // The header grows by the web height on top of its current height.
                frameLayoutparams.height = ll_audio_father.getHeight() + ScreenUtils.dpToPx(contentHeight);
                ll_audio_father.setLayoutParams(frameLayoutparams);
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)wvAudio.getLayoutParams();
                linearLayoutParams.height = ScreenUtils.dpToPx(contentHeight);
                wvAudio.setLayoutParams(linearLayoutParams);
                break;
            case 8388612:
                //收听信息变化
                if (TextUtils.equals(event.getAlbumId(),albumId)){
                    needReload = true;
                }
                break;
        }
    }
    /**
     * Measures the page as content height times scale and moves the header by the change. For
     * example, a header of 1500 with a previous height of 0 and a content height of 800 becomes
     * 2300; a later content height of 900 makes it 2400.
     */
    private ViewTreeObserver.OnGlobalLayoutListener contentHeightListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if(wvAudio != null && ll_audio_father != null) {
                int contentHeight = (int)(wvAudio.getContentHeight()*wvAudio.getScale());
                // An unchanged height returns early. This stops the loop, because each
                // setLayoutParams call triggers another layout pass.
                if(contentHeight == webContentHeight) return;
                FrameLayout.LayoutParams frameLayoutparams = (FrameLayout.LayoutParams) ll_audio_father.getLayoutParams();
                frameLayoutparams.height = ll_audio_father.getHeight() - webContentHeight + contentHeight;
                webContentHeight = contentHeight;
                ll_audio_father.setLayoutParams(frameLayoutparams);
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)wvAudio.getLayoutParams();
                linearLayoutParams.height = webContentHeight;
                wvAudio.setLayoutParams(linearLayoutParams);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent event) {
        // A change in visitor status marks playback for a reload and refetches the comments, since
        // the like state and comment list can depend on the account.
        if (event.hasChangedKey("key_visitor_status")) {
            needReload = true;
            reloadComments();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, then the playlist panel is emptied and the current track is
        // replayed with the same ids.
        if (needReload && playerController != null) {
            needReload = false;
            audioListView.clearAudioList();
            playerController.playWithType("1", albumId, sortNo, musicId,false);
        }
    }

    /**
     * Asks first only when Wi-Fi is off, the player is not in state 2 and the setting is enabled;
     * otherwise it plays at once. The dialog opens on the top activity. The right button disables
     * the setting and plays, while the left button re-enables it without playing. playerController
     * must already be set.
     */
    public void showNetworkDialog(final String albumId, final String sortNo, final String musicId) {
        if (!NetworkUtils.isWifiConnected(this) && playerController.getPlayState() != 2 && LocalSettings.getInstance().isEnabled()) {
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
                    public void onClick(View v) {
                        LocalSettings.getInstance().setEnabled(true);
                    }
                });
                dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                    @Override
                    public void onClick2(View v) {
                        LocalSettings.getInstance().setEnabled(false);
                        playerController.playWithType("1", albumId, sortNo, musicId,false);
                    }
                });
                dialog.show();
            }
        } else {
            playerController.playWithType("1", albumId, sortNo, musicId,false);
        }
    }

    //点赞、分享计数、删除评论操作，由path决定请求类型
    private void postThumbUpOrDelete(final String albumId, final String musicId,final String commentId, final String path) {
        // One request type serves all three actions, and the path selects the action. Fields an
        // action does not need are passed as null.
        ThumbUpSend thumbUpSend = new ThumbUpSend(path);
        thumbUpSend.setCommentId(commentId);
        thumbUpSend.setMusicId(musicId);
        thumbUpSend.setAlbumId(albumId);
        ApiHttpManager.sendAsync(thumbUpSend, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onFailure(ApiResponse response) {
                // On the like path, an already-liked code still shows the liked animation; the
                // error toast appears in every failure case.
                if (response.getCode() == HAS_PRAISED && THUMB_UP_PATH.equals(path)){
                    showThumbUpAnimation();
                }
                ToastUtils.showShort(response.getData() == null ? ResourceUtils.getString(R.string.course_load_more_no_net) : ApiErrorHelper.getErrorMessage(response));
            }

            @Override
            public void onSuccess(FinalApiResponse response) {
                if (response.getCode() == 0){
                    switch (path){
                        case DELETE_COMMENT_PATH://当前只有评论有提示文案
                            ToastUtils.showShort(response.getData() != null ? response.getData().getMsg() : "评论删除成功");
                            // If the local removal emptied the list, the footer switches to the
                            // empty view.
                            if (commentList.size() == 0){
                                loadCompleteView.setVisibility(View.GONE);
                                emptyCommentView.setVisibility(View.VISIBLE);
                                commentAdapter.notifyDataSetChanged();
                            }
                            // The fallback here is -1, so an unreadable count stays as it is and a
                            // count of 0 is never decremented. For example, "（3）" becomes "（2）".
                            int commentCount = StringUtilsKt.parseIntOrDefault(tvCommentNum.getText().toString().trim().substring(1,tvCommentNum.getText().toString().trim().indexOf("）")), -1);
                            if (commentCount > 0)
                                tvCommentNum.setText("（" + String.valueOf(commentCount - 1) + "）");
                            postPerusalEvent(3);
                            break;
                        case THUMB_UP_PATH:
                            isFavored = "1";
                            // The like count is raised by one only if its text parses as a number.
                            int thumbUpNum = StringUtilsKt.parseIntOrDefault(tvThumbUpNum.getText().toString().trim(), -1);
                            if (thumbUpNum != -1) {
                                tvThumbUpNum.setText(String.valueOf(thumbUpNum + 1));
                            }
                            showThumbUpAnimation();
                            break;
                        case SHARE_UP_PATH:
                            postPerusalEvent(1);
                            break;
                    }
                }else {
                    // A response with a non-zero code is routed to onFailure and shows the same
                    // error toast.
                    onFailure(response);
                }
            }
        });
    }

    /**
     * Puts the album id in the title, the sort number in the url and the status code in the
     * position of a PlaybackInfo. Nothing is posted for null media.
     */
    private void postPlayStatus(MediaPlayerListChild currentMedia , int statusCode) {
        PlaybackInfo event;
        if (currentMedia != null){
            event = new PlaybackInfo();
            event.setTitle(currentMedia.getAlbumId());
            event.setUrl(currentMedia.getSortNo());
            event.setPosition(statusCode);
            EventBus.getDefault().post(event);
        }
    }
    /**
     * Opens the share panel, reports the share to the server, and raises the on-screen share count
     * immediately, without waiting for either result.
     */
    private void shareAlbum() {
        if (shareInfo == null){
            ToastUtils.showShort("数据有误");
            return;
        }
        ShareData shareData = ShareDataFactory.createShareData(shareInfo.getTitle(), shareInfo.getDesc(), shareInfo.getImgUrl(), shareInfo.getLink());
        SharePanel sharePanel = new SharePanel(this , shareData , false);
        sharePanel.onShareResult(new ShareCallback());
        sharePanel.startShareActivity();
        postThumbUpOrDelete(albumId, musicId,null, SHARE_UP_PATH);
        int count = StringUtilsKt.parseIntOrDefault(tvShareNum.getText().toString().trim(), -1);
        if (count != -1)
            tvShareNum.setText(String.valueOf(++count));
    }
}
