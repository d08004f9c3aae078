/*
 * Renders one book store feed card showing cover, title, description, listener count and duration,
 * and lets the user play its audio in place. Tapping the card hands the bound command to
 * feedExecutor. Tapping the play button checks login and membership, binds the player service, and
 * calls playWithType with the albumId and musicId saved by onContentBound. playerListener is
 * attached to the service's local player and keeps the play/pause icon, the listener count and the
 * loading dialog in step with playback events. A mobile-data prompt sits between binding and
 * playback unless Wi-Fi, the current play state or a saved setting lets it through.
 */
package com.pririfen.seller.template.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.DateUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.bookstore.perusal.PerusalDetailActivity;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.player.cache.AudioFloatingManager;
import com.pririfen.seller.player.cache.AudioPlayerController;
import com.pririfen.seller.player.cache.PlayerServiceConnector;
import com.pririfen.seller.player.listener.MediaPlaylistListener;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;
import com.pririfen.seller.dvdbusiness.player.service.PlayerService;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.web.BrowserActivity;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;


public class BdBookStoreSelectionFeedItem extends BaseFeedItem<FeedItemBodyData> {
    private ILImageView coverImage;
    private TextView nameText;
    private TextView subscribeText;
    private TextView timeText;
    private TextView listeningText;
    private ImageView playButton;
    /**
     * Set on the first service connect and replaced only when the service returns a different
     * player instance. showDataUsageDialog's confirm button uses it, so it holds a player only
     * after onConnected has run.
     */
    private AudioPlayerController playerController;
    /**
     * Identifies this card's track. It is set in onContentBound and compared with each playback
     * event's musicId to decide whether this card shows the pause icon.
     */
    private String musicId;
    private String albumId;
    private FeedItemCommand command;
    private LoadingDialog loadingDialog;
    /**
     * Kept from the last bind so onPrepared can raise the listener count on the bound data object
     * as well as in the TextView.
     */
    private FeedItemBodyData itemData;

    public BdBookStoreSelectionFeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_book_store_selection);

        nameText = findViewById(R.id.tv_name);
        subscribeText = findViewById(R.id.tv_subscribe);
        listeningText = findViewById(R.id.tv_listening);
        timeText = findViewById(R.id.tv_time);
        RelativeLayout container = findViewById(R.id.container);
        coverImage = findViewById(R.id.iv_img);
        playButton = findViewById(R.id.iv_play);

        // One loading dialog per card. It is shown before playWithType and hidden by dismissDialog
        // on the first playerListener callback of any kind.
        loadingDialog = new LoadingDialog(getContext());

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards whatever command the last onContentBound stored; the field holds null
                // until the first bind.
                feedExecutor.execute(command);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to the login screen and nothing plays. The new-task flag is
                // added because context is not guaranteed to be an Activity.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, DVDLoginActivity.class);
                    intent.putExtra("extra_fragment", "login");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                UserModel userModel = AccountManager.getInstance().getUserModel();
                // All three must hold: a membership object, a true long-user flag and type "1". A
                // null membership short-circuits before any getter on it is called.
                boolean isMember = (userModel.getMembership() != null && BooleanPogo.isTruePogo(userModel.getMembership().getIsLongUser()) && TextUtils.equals(userModel.getMembership().getType(), "1"));
                boolean canListenFree = (userModel.getBookStack() == null || TextUtils.equals(userModel.getBookStack(), "0"));
                // The buy prompt appears only for non-members whose book stack is null or "0". A
                // member, or a non-member with any other book stack value, goes on to play.
                if (!isMember && canListenFree) {
                    ContentDialogParams params = new ContentDialogParams();
                    params.setAlignment(2);
                    params.setContent("只有小书库会员才能听呀");
                    params.setLeftTextRes(R.string.default_cancel);
                    params.setRightTextRes(R.string.buy_book_store_tip);
                    // The dialog is attached to the top tracked activity rather than to this
                    // view's context.
                    Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                    final ContentDialog buyBookStoreDialog = new ContentDialog(topActivity, params);
                    params.setLeftListener(new ContentDialog.OnLeftClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    // The confirm button opens the in-app browser at a shop page URL built by
                    // WebUrlUtil; this path starts no playback.
                    buyBookStoreDialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                        @Override
                        public void onClick2(View v) {
                            Intent intent = new Intent(context, BrowserActivity.class);
                            intent.putExtra("cururl", WebUrlUtil.buildFullUrl("/index.php?c=ShopGoods&a=index&id=623534"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                    buyBookStoreDialog.show();
                    return;
                }
                // Runs once the player service is bound. playerListener is registered once per player
                // so this card's button and counter follow playback events.
                PlayerServiceConnector.PlayerServiceCallback callback = new PlayerServiceConnector.PlayerServiceCallback() {
                    @Override
                    public void onConnected(PlayerService service) {
                        AudioPlayerController localPlayer = service.getLocalPlayer();
                        // Reference comparison: reconnecting to the same player adds no second
                        // listener, so events are not handled twice.
                        if (playerController != localPlayer) {
                            playerController = localPlayer;
                            playerController.addListener(playerListener);
                        }
                        // Without WiFi, ask before playing over mobile data unless already playing or opted out
                        if (NetworkUtils.isWifiConnected(EssentialManager.getInstance().getAppContext()) || playerController.getPlayState() == 2 || !LocalSettings.getInstance().isEnabled()) {
                            if (loadingDialog != null) {
                                showDialog();
                            }
                            // Playback is keyed by the albumId and musicId from the last bind. The
                            // loading dialog shown just before stays up until a playerListener
                            // callback calls dismissDialog.
                            playerController.playWithType("1", albumId, null, musicId, true);
                        } else {
                            // Otherwise playback waits for the user's answer in
                            // showDataUsageDialog.
                            showDataUsageDialog();
                        }
                    }
                };
                //连接服务
                PlayerServiceConnector.getInstance().connectAudioPlayer(callback);
            }
        });
    }

    /**
     * Receives events for every track the player handles, not only this card's. onPrepared and
     * onStart compare musicIds before showing pause, while pause, stop and completion reset the
     * icon to play in every case.
     */
    private MediaPlaylistListener playerListener = new MediaPlaylistListener() {
        @Override
        public void onPrepared(MediaPlayerListChild child) {
            dismissDialog();
            if (musicId == null || !TextUtils.equals(child.getMusicId(), musicId)) {
                playButton.setImageResource(R.drawable.book_store_play);
            } else {
                playButton.setImageResource(R.drawable.book_store_pause);
                if (itemData != null) {
                    // An unparsable count yields -1 and leaves the text unchanged; for example
                    // "12" becomes "13" and shows "13人在听". The new value is written back into
                    // itemData so a rebind with the same object keeps it.
                    int num = StringUtilsKt.parseIntOrDefault(itemData.getNum(), -1);
                    if (num != -1) {
                        itemData.setNum(String.valueOf(++num));
                        listeningText.setText(itemData.getNum() + "人在听");
                    }
                }
            }
        }

        @Override
        public void onStart(MediaPlayerListChild child) {
            dismissDialog();
            if (musicId == null || !TextUtils.equals(child.getMusicId(), musicId)) {
                playButton.setImageResource(R.drawable.book_store_play);
            } else {
                playButton.setImageResource(R.drawable.book_store_pause);

            }
        }

        @Override
        public void onPause(MediaPlayerListChild child) {
            // Outside the perusal detail screen, a pause hands the track to the floating audio
            // widget. The first time this attaches the widget; after that it only updates the
            // widget's child.
            if (!(ActivityTracker.getInstance().getTopActivity() instanceof PerusalDetailActivity)) {
                if (!AudioFloatingManager.getInstance().isFloatAttached()) {
                    AudioFloatingManager.getInstance().playAudio(child);
                } else {
                    AudioFloatingManager.getInstance().updateChild(child);
                }
            }
            // Hides the loading dialog and shows the play icon while paused.
            dismissDialog();
            playButton.setImageResource(R.drawable.book_store_play);
        }

        @Override
        public void onStop(MediaPlayerListChild child) {
            dismissDialog();
            playButton.setImageResource(R.drawable.book_store_play);
        }

        @Override
        public void onCompletion(MediaPlayerListChild child) {
            dismissDialog();
            playButton.setImageResource(R.drawable.book_store_play);
        }

        @Override
        public void onBufferingUpdate(MediaPlayerListChild child, MediaPlayer mp, int percent, int status) {
            // Any buffering update is treated as playback under way, so the loading dialog is
            // removed.
            dismissDialog();
        }

        @Override
        public void onError(MediaPlayerListChild child, Exception e) {
            dismissDialog();
        }
    };

    private void dismissDialog() {
        // Dismisses only when the dialog is showing and some activity is resumed, so events that
        // arrive while no activity is resumed leave the dialog up.
        if (loadingDialog != null && loadingDialog.isShowing() && ActivityTracker.hasResumedActivity()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * time is in seconds and is shown as minutes and seconds, e.g. "125" gives "02:05" and "3700"
     * gives "61:40". An empty or non-numeric time gives "00:00".
     */
    private String formatTime(String time) {
        // A duration, not a clock time: minutes are counted in full (no zone, no wrap at an hour).
        return DateUtils.formatMinuteSecond(StringUtilsKt.toLong(time, 0L) * 1000L);
    }

    /**
     * Shows the loading dialog unless the card's context is a finishing Activity; a non-Activity
     * context shows it directly. Any exception from show is printed and swallowed, so the caller
     * still goes on to playWithType.
     */
    private void showDialog() {
        try {
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                if (activity != null && !activity.isFinishing()) {
                    loadingDialog.show();
                }
            } else {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDataUsageDialog() {
        // If no activity is tracked on top, no prompt is shown and nothing plays.
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        if (topActivity != null) {
            ContentDialogParams params = new ContentDialogParams();
            params.setAlignment(2);
            params.setContent("未使用WiFi，是否使用流量播放？");
            params.setLeftTextRes(R.string.default_cancel);
            params.setRightTextRes(R.string.default_confirm);
            final ContentDialog buyBookStoreDialog = new ContentDialog(topActivity, params);
            params.setLeftListener(new ContentDialog.OnLeftClickListener() {
                @Override
                public void onClick(View v) {
                    LocalSettings.getInstance().setEnabled(true);

                }
            });

            buyBookStoreDialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                @Override
                public void onClick2(View v) {
                    // Confirming turns the setting off, which the onConnected check reads as leave
                    // to play without asking next time. It then plays at once with the same call
                    // as the Wi-Fi path.
                    LocalSettings.getInstance().setEnabled(false);
                    if (loadingDialog != null) {
                        showDialog();
                    }
                    playerController.playWithType("1", albumId, null, musicId, true);
                }
            });
            buyBookStoreDialog.show();
        }
    }

    @Override
    protected boolean acceptContent(FeedItemContent content, FeedItemBodyData t) {
        return super.acceptContent(content, t);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData t) {
        super.onContentBound(content, t);
        // Runs on every bind of a recycled card. It replaces every displayed field and the ids the
        // play button uses, and it takes the icon from the item's own playing flag rather than
        // from the player.
        itemData = t;
        setContentBackgroundColor(t.getBgColor());
        musicId = t.getMusicId();
        albumId = t.getAlbumId();
        coverImage.loadUrl(t.getImageUrl());
        nameText.setText(t.getTitle());
        subscribeText.setText(t.getDesc());
        listeningText.setText(t.getNum() + "人在听");
        timeText.setText(formatTime(t.getDuration()));
        command = t.getCommand();
        if (t.get$mPlaying()) {
            playButton.setImageResource(R.drawable.book_store_pause);
        } else {
            playButton.setImageResource(R.drawable.book_store_play);
        }
    }
}
