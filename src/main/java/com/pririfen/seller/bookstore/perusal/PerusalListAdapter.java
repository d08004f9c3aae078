/*
 * Lists audio recordings with dates, counts and play controls, and drives one shared audio player
 * from them. onCreateViewHolder connects to the player through PlayerServiceConnector and wires
 * the row clicks. onBindViewHolder renders each item and syncs its playing flag with the player.
 * The playerListener callbacks update playing flags, listen counts, the loading dialog and the
 * floating player as playback changes. The last two chosen rows are kept in currentId and
 * previousId as position strings, which the click handlers and the listener share. Playing needs a
 * logged-in user, a membership check and, off WiFi, a data-usage prompt; unregisterPlayerListener
 * detaches the listener when the host is done.
 */
package com.pririfen.seller.bookstore.perusal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.bookstore.bean.PerusalListDataListBean;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;
import com.pririfen.seller.dvdbusiness.player.service.PlayerService;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.player.cache.AudioFloatingManager;
import com.pririfen.seller.player.cache.AudioPlayerController;
import com.pririfen.seller.player.cache.PlayerServiceConnector;
import com.pririfen.seller.player.listener.MediaPlaylistListener;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.web.BrowserActivity;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @description 书城-试读页录音列表适配器
 */
public class PerusalListAdapter extends RecyclerView.Adapter<PerusalListAdapter.PerusalListViewHolder> {

    /**
     * Caller's list, changed in place: playing flags and listen counts are written back into these
     * beans.
     */
    private List<PerusalListDataListBean> items;
    private Context context;
    /**
     * Adapter position of the selected row, stored as a decimal string and parsed back with 0 as
     * the default when it is null or unparseable.
     */
    private String currentId;
    private String previousId;//前一个节目id
    private OnItemActionListener itemListener;
    /**
     * Null until a connection callback runs; while it is null, binding keeps each item's stored
     * playing flag.
     */
    private AudioPlayerController playerService;
    /**
     * Compared in onPrepared, so a track's listen count and click report happen once per change of
     * track, not on every prepare.
     */
    private String playingMusicId;//正在播放的musicId用来区分是否是同一首歌曲
    private LoadingDialog loadingDialog;

    PerusalListAdapter(Context context, List<PerusalListDataListBean> items) {
        this.context = context;
        this.items = items;
        loadingDialog = new LoadingDialog(context);
    }

    /**检测用户是否可以播放（是否是付费书城会员）*/
    private boolean checkMemberAccess() {
        // Playback is refused only when the user is neither a member (membership present,
        // isLongUser true, type "1") nor has a book stack value other than null or "0". In that
        // case a prompt is shown whose right button opens the store page in BrowserActivity, and
        // false tells the caller to stop.
        UserModel user = AccountManager.getInstance().getUserModel();
        boolean isMember = user.getMembership() != null && BooleanPogo.isTruePogo(
                user.getMembership().getIsLongUser()) && TextUtils.equals(user.getMembership()
                .getType(), "1");
        boolean notPurchased = user.getBookStack() == null || TextUtils.equals(
                user.getBookStack(), "0");
        if (!isMember && notPurchased) {
            ContentDialogParams contentDialogParams = new ContentDialogParams();
            contentDialogParams.setAlignment(2);
            contentDialogParams.setContent("只有小书库会员才能听呀");
            contentDialogParams.setLeftTextRes(R.string.default_cancel);
            contentDialogParams.setRightTextRes(R.string.buy_book_store_tip);
            // The dialog is hosted by the current top activity rather than by the adapter's
            // context.
            final Activity context = ActivityTracker.getInstance().getTopActivity();
            ContentDialog dialog = new ContentDialog(context, contentDialogParams);
            contentDialogParams.setLeftListener(new ContentDialog.OnLeftClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                @Override
                public void onClick2(View v) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("cururl", WebUrlUtil.buildFullUrl("/index.php?c=ShopGoods&a=index&id=623534"));
                    context.startActivity(intent);
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    private void dismissLoadingDialog() {
        // Dismisses only while some activity is resumed, so a callback that arrives in the
        // background leaves the dialog as it is.
        if (loadingDialog !=null && loadingDialog.isShowing() && ActivityTracker.hasResumedActivity()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 未连接WiFi时询问是否使用流量播放
     * @param albumId
     * @param soundId
     * @param musicId
     */
    private void showMobileDataDialog(String albumId, String soundId, String musicId) {
        // Without a top activity, no prompt appears and nothing plays.
        final Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        if (topActivity != null) {
            ContentDialogParams params = new ContentDialogParams();
            params.setAlignment(2);
            params.setContent("未使用WiFi，是否使用流量播放？");
            params.setLeftTextRes(R.string.default_cancel);
            params.setRightTextRes(R.string.default_confirm);
            ContentDialog dialog = new ContentDialog(topActivity, params);
            params.setLeftListener(new ContentDialog.OnLeftClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel keeps the prompt setting on, so the next play off WiFi asks again.
                    LocalSettings.getInstance().setEnabled(true);
                }
            });

            dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                @Override
                public void onClick2(View v) {
                    // Confirm turns the prompt setting off, so later plays off WiFi skip this
                    // dialog, and then starts playback.
                    LocalSettings.getInstance().setEnabled(false);
                    if (loadingDialog != null) {
                        showLoadingDialog();
                    }
                    playerService.playWithType("1", albumId, soundId, musicId, true);
                }
            });
            dialog.show();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final PerusalListViewHolder holder, final int position) {
        // With the player connected, a row shows as playing only when the player is in state 2 and
        // its music id matches this row.
        if (playerService != null) {
            if (playerService.getPlayState() == 2) {
                if (TextUtils.equals(items.get(position).getMusicId(), playerService.getMusicId())) {
                    items.get(position).setPlaying(true);
                } else {
                    items.get(position).setPlaying(false);
                }
            } else {
                items.get(position).setPlaying(false);
            }
        }
        // Compares day strings, today's date from the clock in seconds against the item's start
        // date, and picks the highlighted badge for items that start today.
        if (TextUtils.equals(formatDate(String.valueOf(System.currentTimeMillis() / 1000),
                "yyyy-MM-dd"), formatDate(items.get(position).getStartTime(), "yyyy-MM-dd"))) {
            holder.startTimeView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_perusal_list_time1));
            holder.startTimeView.setTextColor(0xFFFFFFFF);
        } else {
            holder.startTimeView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_perusal_not_today));
            holder.startTimeView.setTextColor(0xFFFF4A7D);
        }
        holder.startTimeView.setText(formatDate(items.get(position).getStartTime(), "MM-dd"));
        holder.titleView.setText(items.get(position).getTitle());
        holder.recommendTitleView.setText(items.get(position).getRecommendTitle());
        holder.listeningView.setText(items.get(position).getListenedNum() + "人在听");
        // A seconds value is formatted as minutes and seconds. Example: "185" gives
        // "03:05". Lengths of one hour or more wrap around.
        Long durationSec = StringUtilsKt.parseLongOrNull(items.get(position).getTime());
        holder.durationView.setText(durationSec == null ? "" : String.format(Locale.US, "%02d:%02d", durationSec / 60 % 60, durationSec % 60));
        holder.favorNumView.setText(items.get(position).getFavorNum());
        holder.commentNumView.setText(items.get(position).getCommentNum());
        holder.shareNumView.setText(items.get(position).getShareNum());


        // Only "1" shows the praised icon; an empty value or any other value shows the plain one.
        if (!TextUtils.isEmpty(items.get(position).getIsFavored())) {//点赞状态
            if ("1".equals(items.get(position).getIsFavored())) {
                holder.thumbUpIconView.setImageResource(R.drawable.ic_book_store_record_praised);
            } else {
                holder.thumbUpIconView.setImageResource(R.drawable.ic_book_store_record_praise);
            }
        } else {
            holder.thumbUpIconView.setImageResource(R.drawable.ic_book_store_record_praise);
        }

        if (!TextUtils.isEmpty(items.get(position).getCover())) {//封面
            holder.coverView.loadUrl(items.get(position).getCover());
        } else {
            holder.coverView.setImageResource(R.drawable.default_guesslike);
        }

        if (items.get(position).isPlaying()) {//播放按钮，切换播放与暂停状态
            holder.playView.setImageResource(R.drawable.book_store_pause);
        } else {
            holder.playView.setImageResource(R.drawable.book_store_play);
        }

    }

    @Override
    public PerusalListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_perusal_list, parent,
                false);
        final PerusalListViewHolder holder = new PerusalListViewHolder(view);

        PlayerServiceConnector.PlayerServiceCallback callback = new PlayerServiceConnector.PlayerServiceCallback() {
            @Override
            public void onConnected(PlayerService service) {
                playerService = service.getLocalPlayer();
                playerService.addListener(playerListener);
            }
        };

        // Each new holder requests the player connection, so playerService is normally set before
        // its first click; the callback adds playerListener once connected.
        PlayerServiceConnector.getInstance().connectAudioPlayer(callback);//音频播放器

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks on rows that are being removed or are not yet laid out.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                // A logged-out user is sent to the login screen and nothing else happens.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, DVDLoginActivity.class);
                    intent.putExtra("extra_fragment", "login");
                    context.startActivity(intent);
                    return;
                }
                if (itemListener != null) {
                    itemListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }

                int playState = 0;
                if (playerService != null) {
                    playState = playerService.getPlayState();
                }
                // The old selection moves into previousId before the clicked position becomes
                // currentId.
                previousId = currentId;
                currentId = String.valueOf(holder.getAdapterPosition());

                // The clicked row's flag mirrors whether the player is in state 2 right now; the
                // listener callbacks adjust it once playback changes.
                if (playState != 2) {
                    items.get(StringUtilsKt.parseIntOrDefault(currentId, 0)).setPlaying(false);
                } else {
                    items.get(StringUtilsKt.parseIntOrDefault(currentId, 0)).setPlaying(true);
                }
                UserModel user = AccountManager.getInstance().getUserModel();//只有付费会员才能更新播放数,即没有试读权限数字不跳动
                // Once isLongUser is true, the two later clauses always hold, so access here means
                // membership present with isLongUser true; the book stack value and the membership
                // type are not checked.
                boolean hasAccess = user.getMembership() != null && BooleanPogo.isTruePogo(user.getMembership()
                        .getIsLongUser()) && (user.getBookStack() != null || BooleanPogo.isTruePogo(user.getMembership().getIsLongUser()))
                        && (!TextUtils.equals(user.getBookStack(), "0") || BooleanPogo.isTruePogo(user.getMembership().getIsLongUser()));
                if (hasAccess) {
                    // An unparseable count gives -1 and is left unchanged; "12" becomes "13". Only
                    // the bean changes, and the refresh below shows it.
                    int listenedNum = StringUtilsKt.parseIntOrDefault(items.get(holder.getAdapterPosition()).getListenedNum(), -1);
                    if (listenedNum != -1) {//正在播放列表播放数增加一
                        items.get(holder.getAdapterPosition()).setListenedNum(String.valueOf(listenedNum + 1));
                    }
                }
                // Clearing the previous row is skipped when the same row is clicked twice in a
                // row.
                if (previousId != null && !previousId.equals(currentId)) {//重置之前播放的图标状态
                    items.get(StringUtilsKt.parseIntOrDefault(previousId, 0)).setPlaying(false);
                }
                // A full refresh re-runs onBindViewHolder, which re-syncs every flag with the
                // player when it is connected.
                notifyDataSetChanged();
            }
        });

        holder.playRowLayout.setOnClickListener(new View.OnClickListener() {//播放按钮

            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, DVDLoginActivity.class);
                    intent.putExtra("extra_fragment", "login");
                    context.startActivity(intent);
                    return;
                }
                // Login is checked first because the membership check reads the signed-in user's
                // model.
                if (!checkMemberAccess()) {
                    return;
                }

                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final String albumId = items.get(position).getAlbumId();
                final String musicId = items.get(position).getMusicId();
                // The item's sort number is passed as the sound id argument.
                final String soundId = items.get(position).getSortNo();
                // The connection is requested again on each play tap, and the selection is updated
                // inside the callback so that it works with the connected player.
                PlayerServiceConnector.PlayerServiceCallback callback = new PlayerServiceConnector.PlayerServiceCallback() {
                    @Override
                    public void onConnected(PlayerService service) {
                        playerService = service.getLocalPlayer();
                        playerService.addListener(playerListener);
                        // previousId changes only when a different row is played, so replaying one
                        // row keeps the earlier previousId.
                        if (!String.valueOf(position).equals(currentId)) {
                            previousId = currentId;
                            currentId = String.valueOf(position);
                        }
                        // The data prompt appears only off WiFi, with the player not in state 2
                        // and the prompt setting on; otherwise the loading dialog shows and
                        // playback starts at once.
                        if (!NetworkUtils.isWifiConnected(EssentialManager.getInstance().getAppContext()) && playerService.getPlayState() != 2 && LocalSettings.getInstance().isEnabled()) {
                            showMobileDataDialog(albumId, soundId, musicId);
                        } else {
                            if (loadingDialog != null) {
                                showLoadingDialog();
                            }
                            playerService.playWithType("1", albumId, soundId, musicId, true);
                        }
                    }
                };
                PlayerServiceConnector.getInstance().connectAudioPlayer(callback);//音频播放器控制
            }
        });

        holder.thumbUpLayout.setOnClickListener(new View.OnClickListener() {//点赞
            @Override
            public void onClick(View v) {
                if (itemListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The listener receives the row's own views so it can update the icon and
                    // counts in place.
                    itemListener.onThumbUp(holder.thumbUpIconView, holder.favorNumView, holder.getAdapterPosition());
                }
            }
        });

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {//评论
            @Override
            public void onClick(View v) {
                if (itemListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemListener.onCommentClick(holder.commentNumView, holder.getAdapterPosition());
                }
            }
        });

        holder.shareLayout.setOnClickListener(new View.OnClickListener() {//分享
            @Override
            public void onClick(View v) {
                if (itemListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemListener.onShareClick(holder.shareNumView, holder.getAdapterPosition());
                }
            }
        });

        return holder;
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * 展示加载弹框，捕捉异常，防止弹出弹框时崩溃
     */
    private void showLoadingDialog() {
        try {
            // A finishing activity skips the dialog, and any exception thrown while showing it is
            // printed and swallowed.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    loadingDialog.show();
                }
            } else {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MediaPlaylistListener playerListener = new MediaPlaylistListener() {//播放器状态监听
        @Override
        public void onPrepared(MediaPlayerListChild child) {//更新播放数与播放图标
            // Counting runs once per change of music id; repeated prepares of the same track skip
            // it.
            if (!TextUtils.equals(child.getMusicId(), playingMusicId)) {//根据音频id判断是否切换了节目
                // This empty-list guard covers the counting step; another guard below covers the
                // playing flags.
                if (items.size() == 0) {
                    return;
                }
                //记录当前播放的musicId
                playingMusicId = child.getMusicId();
                // The row is found by music id, so the count goes to the row that holds the track
                // even when that is not currentId; a track that is not in the list is only
                // recorded.
                int index = indexOfMusicId(playingMusicId);
                if (index != -1) {
                    int listenedNum = StringUtilsKt.parseIntOrDefault(items.get(index).getListenedNum(), -1);
                    if (listenedNum != -1) {
                        items.get(index).setListenedNum(String.valueOf(listenedNum + 1));
                    }
                    // When the host is PerusalListActivity, the play is reported with this path
                    // for the item's album and music ids.
                    if (context instanceof PerusalListActivity) {
                        ((PerusalListActivity) context).shareAndThumbAndDeleteComment(items.get(index).getAlbumId(),
                                items.get(index).getMusicId(),
                                "/mg/content/music/click", -1);
                    }
                }
            }
            dismissLoadingDialog();
            if (items.size() == 0) {
                return;
            }
            // The current row is marked playing and the previous row cleared, and then all rows
            // refresh.
            items.get(StringUtilsKt.parseIntOrDefault(currentId, 0)).setPlaying(true);
            if (previousId != null) {//控制取消上一个节目
                items.get(StringUtilsKt.parseIntOrDefault(previousId, 0)).setPlaying(false);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onStart(MediaPlayerListChild child) {
            dismissLoadingDialog();
            if (items.size() == 0) {
                return;
            }
            // Same steps as in onPrepared, but the previous row is cleared only when it differs
            // from the current one.
            items.get(StringUtilsKt.parseIntOrDefault(currentId, 0)).setPlaying(true);
            if (previousId != null && !previousId.equals(currentId)) {//控制取消上一个节目
                items.get(StringUtilsKt.parseIntOrDefault(previousId, 0)).setPlaying(false);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onPause(MediaPlayerListChild child) {
            // Outside the detail screen, a paused track is handed to the floating player, attached
            // with playAudio the first time and refreshed with updateChild after that.
            if (!(ActivityTracker.getInstance().getTopActivity() instanceof PerusalDetailActivity)) {
                if (!(AudioFloatingManager.getInstance().isFloatAttached())) {
                    AudioFloatingManager.getInstance().playAudio(child);
                } else {
                    AudioFloatingManager.getInstance().updateChild(child);
                }
            }

            // The loading dialog is shown on pause when it is not already showing and an activity
            // is resumed; a later start, prepare, buffering, completion, stop or error callback
            // dismisses it.
            if (loadingDialog != null && !loadingDialog.isShowing() && ActivityTracker.hasResumedActivity()) {
                showLoadingDialog();
            }
        }

        @Override
        public void onStop(MediaPlayerListChild child) {
            dismissLoadingDialog();
            // Only the current row's flag is cleared before the refresh.
            items.get(StringUtilsKt.parseIntOrDefault(currentId, 0)).setPlaying(false);
            notifyDataSetChanged();
        }

        @Override
        public void onCompletion(MediaPlayerListChild child) {
            // Completion, buffering and error only dismiss the loading dialog and leave the
            // playing flags as they are.
            dismissLoadingDialog();
        }

        @Override
        public void onBufferingUpdate(MediaPlayerListChild child, MediaPlayer mp, int percent,
                                      int msgCode) {
            dismissLoadingDialog();
        }

        @Override
        public void onError(MediaPlayerListChild child, Exception e) {
            dismissLoadingDialog();
        }
    };

    /**
     * 解绑播放器监听
     */
    public void unregisterPlayerListener() {
        // Call when the host screen is done; before the player connects there is nothing to
        // detach.
        if (playerService != null) {
            playerService.removeListener(playerListener);
            playerService.setPlayModeController(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 列表回调接口
     */
    public interface OnItemActionListener {
        /**
         * Positions are adapter positions taken at click time.
         */
        void onItemClick(View view, int position);

        void onThumbUp(ILImageView view, TextView textView, int position);

        void onCommentClick(TextView commentNumView, int position);

        void onShareClick(TextView shareNumView, int position);

    }

    static class PerusalListViewHolder extends RecyclerView.ViewHolder {

        private TextView startTimeView;     //开始时间
        private TextView titleView;         //标题
        private TextView recommendTitleView;//推荐标签
        private TextView listeningView;     //多少人在听
        private ILImageView coverView;      //专辑封面
        private ILImageView playView;       //播放按钮
        private TextView durationView;      //时长
        private ILImageView thumbUpIconView;//点赞图标
        private TextView favorNumView;      //点赞数
        private TextView commentNumView;    //评论数
        private TextView shareNumView;      //分享数

        private LinearLayout thumbUpLayout;//点赞布局
        private LinearLayout commentLayout;//评论布局
        private LinearLayout shareLayout;   //分享布局
        private RelativeLayout playRowLayout;   //播放按钮的点击区域布局

        public PerusalListViewHolder(View itemView) {
            super(itemView);
            startTimeView = itemView.findViewById(R.id.tv_start_time);
            titleView = itemView.findViewById(R.id.tv_title);
            recommendTitleView = itemView.findViewById(R.id.tv_subscribe);
            listeningView = itemView.findViewById(R.id.tv_listening);
            durationView = itemView.findViewById(R.id.tv_time);
            favorNumView = itemView.findViewById(R.id.tv_dian_zan_num);
            commentNumView = itemView.findViewById(R.id.tv_comment_num);
            shareNumView = itemView.findViewById(R.id.tv_share_num);
            coverView = itemView.findViewById(R.id.iv_cover);
            playView = itemView.findViewById(R.id.iv_play);
            thumbUpLayout = itemView.findViewById(R.id.ll_thumb_up);
            commentLayout = itemView.findViewById(R.id.ll_comment);
            shareLayout = itemView.findViewById(R.id.ll_share);
            thumbUpIconView = itemView.findViewById(R.id.iv_thumb_up);
            playRowLayout = itemView.findViewById(R.id.rl_play);
        }
    }

    /**
     * 格式化时间
     *
     * @param timeStr 待转换时间
     * @param type    转换样式
     */
    private String formatDate(String timeStr, String type) {
        // Text that is not a number gives an empty string, so an item without a start time shows
        // no date and never matches today's date.
        Long seconds = StringUtilsKt.parseLongOrNull(timeStr);
        if (seconds == null) {
            return "";
        }
        // Seconds are scaled to milliseconds and formatted in the device's default time zone.
        Long timestamp = seconds * 1000;
        return new SimpleDateFormat(type).format(new Date(timestamp));
    }

    private int indexOfMusicId(String musicId) {
        // Returns the first row whose music id equals the given one, or -1; TextUtils.equals
        // treats two nulls as equal.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getMusicId(), musicId)) {
                return i;
            }
        }
        return -1;
    }


}
