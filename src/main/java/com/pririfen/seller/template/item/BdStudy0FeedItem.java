/*
 * Shows a vertical list of audio rows built from the bound body data and plays them through a
 * shared audio player. onContentBound copies the data list into childList, which Study0Adapter
 * renders. A play tap goes through PlayClickListener and PlayerReadyCallback, which set player,
 * register playerListener, and then either call confirmMobilePlay or call showDialog and play.
 * Each player callback dismisses the loading dialog and refreshes every row, so the adapter can
 * move the pause icon to the current track. player, progressDialog, playerListener and childList
 * are package-private because those classes read and write them directly.
 */
package com.pririfen.seller.template.item;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.player.cache.AudioFloatingManager;
import com.pririfen.seller.player.cache.AudioPlayerController;
import com.pririfen.seller.player.listener.MediaPlaylistListener;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.ArrayList;

public class BdStudy0FeedItem extends BaseFeedItem<FeedItemBodyData> {
    private RecyclerView audioListView;
    LoadingDialog progressDialog;
    /**
     * Study0Adapter is built with this same list object, and onContentBound refills it in place
     * rather than assigning a new list.
     */
    ArrayList<FeedItemBodyChildData> childList = new ArrayList<>();
    /**
     * Every callback hides the loading dialog and redraws all rows.
     */
    MediaPlaylistListener playerListener = new MediaPlaylistListener() {
        @Override
        public void onPrepared(MediaPlayerListChild child) {
            dismissDialog();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onStart(MediaPlayerListChild child) {
            dismissDialog();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Pause is the only callback that touches AudioFloatingManager. It starts the paused child
        // there when no floating view is attached, and otherwise updates the attached one.
        @Override
        public void onPause(MediaPlayerListChild child) {
            if (!AudioFloatingManager.getInstance().isFloatAttached()) {
                AudioFloatingManager.getInstance().playAudio(child);
            } else {
                AudioFloatingManager.getInstance().updateChild(child);
            }
            dismissDialog();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onStop(MediaPlayerListChild child) {
            dismissDialog();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCompletion(MediaPlayerListChild child) {
            dismissDialog();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayerListChild child, MediaPlayer mediaPlayer, int what, int extra) {
            dismissDialog();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(MediaPlayerListChild child, Exception e) {
            dismissDialog();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Null until PlayerReadyCallback assigns the service's local player on a play tap. The adapter
     * checks for null before reading play state. confirmMobilePlay needs it already set, which
     * holds because PlayerReadyCallback calls that method right after assigning it.
     */
    AudioPlayerController player;
    private SingleLayoutAdapter<FeedItemBodyChildData> adapter;

    public BdStudy0FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_study0_list_layout);
        audioListView = findViewById(R.id.rv_template_audio_list);
        progressDialog=new LoadingDialog(getContext());
        // The adapter keeps a reference to this item so each row can read player and childList
        // while binding.
        adapter = new Study0Adapter(this, getContext(), R.layout.template_study0_layout, childList);
        audioListView.setLayoutManager(new LinearLayoutManager(getContext()));
        audioListView.setAdapter(adapter);
    }

    /**
     * Dismisses only while the dialog is showing and ActivityTracker reports a resumed activity.
     * Exceptions from dismiss are printed and swallowed, so a player callback never throws from
     * here.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing() && ActivityTracker.hasResumedActivity()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For an Activity context, nothing is shown if the activity is finishing. Any other context
     * shows the dialog unconditionally. Exceptions from show are printed and swallowed.
     */
    final void showDialog() {
        try {
            if(getContext() instanceof Activity) {
               Activity activity = (Activity) getContext();
                if (activity != null && !activity.isFinishing()) {
                    progressDialog.show();
                }
            }else{
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing when ActivityTracker has no top activity. On confirm it clears the
     * LocalSettings flag that PlayerReadyCallback checks before prompting, shows the loading
     * dialog, and plays the row's album id and sort number.
     */
    final void confirmMobilePlay(final FeedItemBodyChildData data) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity != null) {
            ContentDialogParams lessonContentParams = new ContentDialogParams();
            lessonContentParams.setAlignment(2);
            lessonContentParams.setContent("未使用WiFi，是否使用流量播放？");
            lessonContentParams.setLeftTextRes(R.string.default_cancel);
            lessonContentParams.setRightTextRes(R.string.default_confirm);
            ContentDialog dialog = new ContentDialog(activity, lessonContentParams);
            lessonContentParams.setLeftListener(new ContentDialog.OnLeftClickListener() {
                @Override
                public void onClick(View v) {
                    LocalSettings.getInstance().setEnabled(true);
                }
            });
            dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                @Override
                public void onClick2(View view) {
                    LocalSettings.getInstance().setEnabled(false);
                    if (progressDialog!=null) {
                        showDialog();
                    }
                    player.play(data.getAlbumId(),data.getSortNo(),true);
                }
            });
            dialog.show();
        }
    }

    @Override
    protected boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        return super.acceptContent(content, data);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData data) {
        super.onContentBound(content, data);
        if (!CollectionUtils.isEmpty(data.getDataList())) {
            childList.clear();
            childList.addAll(data.getDataList());
            adapter.notifyDataSetChanged();
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
