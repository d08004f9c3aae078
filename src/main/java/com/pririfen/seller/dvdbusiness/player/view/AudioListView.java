/*
 * Shows a pullable list of audio tracks with loop and order toggles and a close button, inside a
 * panel that slides in and out. initView inflates and binds the layout, then a pull handler asks
 * the player controller for the previous page at the top and the next page at the bottom. The
 * controller's playlist callbacks prepend, append or replace rows in audioList. Toggles and row
 * clicks go to the host through PlayerListListener, and release detaches the controller and clears
 * the bound views.
 */
package com.pririfen.seller.dvdbusiness.player.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pririfen.common.dvduikit.recycleLoadmore.RecyclerLoadMoreView;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.animation.AnimationListener;
import com.pririfen.common.dvdutils.animation.AnimationUtils2;
import com.pririfen.ptr.Pt2FrameLayout;
import com.pririfen.ptr.PullHandler;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.adapter.delegate.MultiTypeAdapter;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.player.cache.AudioPlayerController;
import com.pririfen.seller.player.listener.PlaylistListener;
import com.pririfen.seller.util.LocalSettings;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AudioListView extends FrameLayout implements RecyclerLoadMoreView.OnPullLoadMoreListener {
    @Bind(R.id.iv_audio_loop)
    ImageView ivAudioLoop;
    @Bind(R.id.tv_loop_text)
    TextView tvLoopText;
    @Bind(R.id.tv_order_name)
    TextView tvOrderName;
    @Bind(R.id.iv_order_icon)
    ImageView ivOrderIcon;
    @Bind(R.id.rv_audio_list)
    RecyclerView rvAudioList;
    @Bind(R.id.tv_list_close)
    TextView tvListClose;
    @Bind(R.id.pfl_audio_list)
    Pt2FrameLayout pfl_audio_list;
    @Bind(R.id.ll_loop)
    LinearLayout llLoop;
    @Bind(R.id.ll_order)
    LinearLayout llOrder;
    @Bind(R.id.ll_media_list_bottom)
    LinearLayout llMediaListBottom;
    @Bind(R.id.v_center)
    View vCenter;
    @Bind(R.id.tv_text_title)
    TextView tvTextTitle;
    /**
     * The adapter uses this same list as its backing list, and the reference is never replaced, so
     * changes are made in place and followed by notifyDataSetChanged.
     */
    private ArrayList<MediaPlayerListChild> audioList = new ArrayList<>();
    /**
     * Set by showTitleOnly and never cleared in this class; while it is true, a pull at either end
     * only ends the refresh indicator and loads nothing.
     */
    private boolean titleOnlyMode = false;
    private boolean singleLoop = false;
    private boolean ascending = true;
    private View contentView;
    private SingleLayoutAdapter<MediaPlayerListChild> adapter;
    private String currentId;
    private AudioPlayerController playerControl;
    private PlayerListListener playerListener;
    /**
     * Becomes true only when slideIn's animation ends; it becomes false when slideOut's animation
     * ends or when switchPanel runs.
     */
    public boolean isShown = false;
    /**
     * Recorded by switchPanel so that the close button hides the same panel and anchor; both are
     * null until switchPanel has run.
     */
    private AudioListView hideTarget;
    private View hideAnchor;
    public AudioListView(Context context) {
        super(context);
        initView();
    }

    public AudioListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AudioListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {


        contentView = View.inflate(getContext(), R.layout.view_audio_list_layut, null);
        // Binding must come before the handler and adapter setup below, because that setup reads
        // the bound fields.
        ButterKnife.bind(this, contentView);
        pfl_audio_list.setPt2Handler(new PullHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // In title-only mode no page is loaded, but refreshComplete still runs so the pull
                // header does not stay open.
                if (titleOnlyMode) {
                    stopRefresh();
                    return;
                }
                if (playerControl != null) {
                    // The rows come back through onPlaylistLoaded, which inserts them at the front
                    // of the list.
                    playerControl.loadPrevPage();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (rvAudioList == null) {
                    return false;
                }
                // A pull from the top counts only when the list cannot scroll further up
                // (direction -1); the null check covers calls made after release has unbound the
                // fields.
                return !rvAudioList.canScrollVertically(-1);
            }

            @Override
            public void onLoadMoreBegin(PtlFrameLayout frame) {
                if (titleOnlyMode) {
                    stopRefresh();
                    return;
                }
                if (playerControl != null) {

                    // The rows arrive through onPlaylistUpdated, which appends them and ends the
                    // indicator.
                    playerControl.loadNextPage();
                }
            }

            @Override
            public boolean checkCanDoLoadMore(PtlFrameLayout frame, View content, View footer) {
                if (rvAudioList != null) {
                    return !rvAudioList.canScrollVertically(1);
                }

                return false;
            }
        });
        adapter = new SingleLayoutAdapter<MediaPlayerListChild>(getContext(), R.layout.view_item_auido_list_layout, audioList) {
            @Override
            protected void convertItem(CommonViewHolder holder, MediaPlayerListChild entity, int i) {
                //如果数据为当前数据
                if (TextUtils.equals(entity.getMusicId(), currentId)) {
                    // The current row gets the accent colour; if it is also marked as playing
                    // ("1"), its status image shows the voice animation, which starts each time
                    // that row is bound.
                    holder.setTextColorRes(R.id.tv_list_item_name, R.color.colorAccent_v4);
                    if (TextUtils.equals(entity.getIsPlay(), "1")) {

                        holder.setBackgroundRes(R.id.iv_list_item_status, R.drawable.audio_list_voice_anim);
                        AnimationDrawable anim = (AnimationDrawable) ((ImageView) holder.findView(R.id.iv_list_item_status)).getBackground();

                        anim.start();
                    } else {
                        holder.setBackgroundRes(R.id.iv_list_item_status, R.drawable.icon_listplay);
                    }

                } else {
                    holder.setBackgroundRes(R.id.iv_list_item_status, R.drawable.icon_listplay);
                    holder.setTextColorRes(R.id.tv_list_item_name, R.color.ysf_grey_666666);

                }

                holder.setText(R.id.tv_list_item_name, entity.getMusic());

                // This check does not depend on whether the row is current: a playing row shows
                // the status image and hides the group icon, and every other row does the reverse.
                if (TextUtils.equals(entity.getIsPlay(), "1")) {
                    holder.setVisible(R.id.iv_list_item_status, true);
                    holder.setVisible(R.id.iv_audio_group, false);

                } else {
                    holder.setVisible(R.id.iv_list_item_status, false);
                    holder.setVisible(R.id.iv_audio_group, true);
                }
                // Hides the divider only on the last row; with three items, position 2 drops its
                // line.
                if (i == audioList.size()-1) {
                    holder.setVisible(R.id.v_audio_list_line, false);
                } else {
                    holder.setVisible(R.id.v_audio_list_line, true);
                }
            }
        };
        adapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A position of -1 matches no row and would make audioList.get fail, so it is
                // ignored.
                if (position == -1) {
                    return;
                }
                // Without a listener nothing happens, and the highlight does not change either;
                // otherwise the row's id becomes currentId and the item is handed to the host.
                if (playerListener != null) {
                    adapter.notifyDataSetChanged();
                    currentId = audioList.get(position).getMusicId();
                    playerListener.playerListItemClick(audioList.get(position));

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvAudioList.setLayoutManager(new LinearLayoutManager(EssentialManager.getInstance().getAppContext()));
        rvAudioList.setAdapter(adapter);
        addView(contentView);

        // the toggles flip the flags, so they are set to the opposite of the saved state first
        ascending = (LocalSettings.getInstance().getFlags() == 17);
        toggleOrder();
        singleLoop = LocalSettings.getInstance().isReady();
        toggleLoop();


    }

    /**
     * Chooses closing or opening from isShown and fades the anchor along with sliding the target;
     * since isShown turns true only when slideIn's animation ends, a second call before then opens
     * the panel again.
     */
    public void switchPanel(AudioListView targetView, View anchorView) {

        hideTarget = targetView;
        hideAnchor = anchorView;

        if (isShown) {
            isShown = false;
            AnimationUtils2.fadeOutAndHide(anchorView);
            slideOut(targetView);
        } else {
            isShown = false;
            AnimationUtils2.fadeIn(anchorView);
            slideIn(targetView);
        }
    }

    public void clearAudioList() {
        audioList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes minus the target's height as the offset and 300 as the duration argument, with false
     * where slideIn passes true; isShown becomes false once the animation ends.
     */
    public void slideOut(final AudioListView targetView) {
        AnimationUtils2.slideAndFade(targetView, new AnimationListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                isShown = false;
            }
        }, -targetView.getHeight(), 300, false);
    }

    /**
     * The null check keeps this harmless after release has nulled the bound field.
     */
    public void stopRefresh() {
        if (pfl_audio_list != null) {
            pfl_audio_list.refreshComplete();
        }
    }

    /**
     * Hides the loop and order controls and the centre view and shows the title text; nothing in
     * this class reverses it.
     */
    public void showTitleOnly() {
        this.titleOnlyMode = true;
        llLoop.setVisibility(GONE);
        llOrder.setVisibility(GONE);
        vCenter.setVisibility(GONE);
        tvTextTitle.setVisibility(VISIBLE);
    }

    @OnClick({R.id.ll_loop, R.id.ll_order, R.id.tv_list_close})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_loop:
                toggleLoop();

                break;
            case R.id.ll_order:
                toggleOrder();
                break;
            case R.id.tv_list_close:

                slideOut(hideTarget);
                AnimationUtils2.fadeOutAndHide(hideAnchor);
                break;
        }
    }

    /**
     * Switching loop mode off notifies playerLoop and switching it on notifies playerOrder; each
     * call is made only when a listener is set.
     */
    private void toggleLoop() {
        if (singleLoop) {
            singleLoop = false;
            tvLoopText.setText("单曲循环");
            ivAudioLoop.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_singleplay));
            if (playerListener != null) {
                playerListener.playerLoop();
            }
        } else {
            singleLoop = true;
            tvLoopText.setText("顺序播放");
            ivAudioLoop.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_player_loop));
            if (playerListener != null) {
                playerListener.playerOrder();
            }
        }
    }

    /**
     * Flips ascending, shows the matching icon and sends playerDownOrder or playerUpOrder to the
     * listener, if one is set.
     */
    private void toggleOrder() {

        if (ascending) {
            ascending = false;
            ivOrderIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_descendingorder));
            if (playerListener != null) {
                playerListener.playerDownOrder();
            }
        } else {
            ascending = true;
            ivOrderIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_ascending));
            if (playerListener != null) {
                playerListener.playerUpOrder();
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    public void slideIn(AudioListView targetView) {
        AnimationUtils2.slideAndFade(targetView, new AnimationListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                isShown = true;
            }
        }, -targetView.getHeight(), 300, true);
    }

    /**
     * Replaces all rows with the given items; an empty list is ignored, so clearing goes through
     * clearAudioList instead.
     */
    public void refreshAudioList(List<MediaPlayerListChild> mediaPlayerEntry) {
        if (CollectionUtils.isEmpty(mediaPlayerEntry)) {
            return;
        }
        audioList.clear();
        audioList.addAll(mediaPlayerEntry);
        adapter.notifyDataSetChanged();
    }

    /**
     * Detaches from the controller before unbinding so that no playlist callback reaches the list
     * after its views are cleared.
     */
    public void release() {
        if (playerControl != null) {
            playerControl.setPlaylistListener(null);
        }
        ButterKnife.unbind(this);
    }

    /**
     * Works only as an initial fill: it does nothing when the incoming list is empty or rows are
     * already present, so later calls are ignored and refreshAudioList must be used to replace
     * rows.
     */
    public void setAudioList(List<MediaPlayerListChild> audioList) {
        if (CollectionUtils.isEmpty(audioList)) {
            return;
        }
        if (!CollectionUtils.isEmpty(this.audioList)) {
            return;
        }
        if (this.audioList == null || adapter == null) {
            return;
        }
        this.audioList.addAll(audioList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCurrentItemIndex(int position) {
    }

    /**
     * Redraws every row so that the highlight and animation move to the row with this id.
     */
    public void setCurrentId(String currentId) {
        this.currentId = currentId;

        adapter.notifyDataSetChanged();
    }

    public void setOnPlayerListListener(PlayerListListener listener) {
        this.playerListener = listener;
    }

    /**
     * playerControl must not be null, because it is dereferenced at once; the listener registered
     * here turns the controller's page results into list changes.
     */
    public void setPlayerControl(AudioPlayerController playerControl) {
        this.playerControl = playerControl;
        this.playerControl.setPlaylistListener(new PlaylistListener() {
            @Override
            public void onPlaylistLoaded(List<MediaPlayerListChild> items) {


                // Previous-page rows go to index 0 so that they appear above the rows already
                // shown; rows A,B plus loaded X,Y give X,Y,A,B.
                if (!CollectionUtils.isEmpty(items)) {
                    audioList.addAll(0, items);
                    adapter.notifyDataSetChanged();
                }
                stopRefresh();
            }

            @Override
            public void onPlaylistUpdated(List<MediaPlayerListChild> items) {
                if (!CollectionUtils.isEmpty(items)) {
                    audioList.addAll(items);
                    adapter.notifyDataSetChanged();
                }
                // Like the other callbacks, this ends the pull indicator even when no items
                // arrived.
                stopRefresh();
            }

            @Override
            public void onPlaylistCleared(List<MediaPlayerListChild> items) {
                // Replaces the rows already shown with the new items.
                audioList.clear();
                if (!CollectionUtils.isEmpty(items)) {
                    audioList.addAll(items);
                }
                // The notify runs even when items is empty, so the list is shown as cleared.
                adapter.notifyDataSetChanged();
                stopRefresh();
            }
        });
    }

    /**
     * Lets the host react to the toggles and row clicks.
     */
    public interface PlayerListListener {
        void playerLoop();

        void playerOrder();

        void playerUpOrder();

        void playerDownOrder();

        void playerListItemClick(MediaPlayerListChild child);
    }
}
