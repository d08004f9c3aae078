/*
 * Full-screen, vertically paged video feed: each RecyclerView page holds one looping player, and
 * ViewPagerLayoutManager reports page changes through the PageChangeListener callbacks. onCreate
 * either shows a single "simply" video taken from the intent, or fetches a batch of videos around
 * the given content id and then, for the first batch only, that batch's card detail. Selecting the
 * second-last page fetches another batch anchored on the last item. Playback starts on each
 * selected page and stops on pages the layout manager releases. currentPosition and cardDetail are
 * shared by the page callbacks, the lifecycle methods and the share button.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CardDetailBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CardVideoListBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.model.CardItemInfo;
import com.pririfen.seller.dvdservice.VideoService.videolist.api.VideoContentApi;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.VideoInfoLayout;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.pagerlayoutmanager.PageChangeListener;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.pagerlayoutmanager.ViewPagerLayoutManager;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.media.image.bitmap.CardImageUtils;
import com.pririfen.seller.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayActivity extends AppCompatActivity implements PageChangeListener {
    /**
     * Intent extra keys read in onCreate; the ACT_ID value is sent as "actId" with every list
     * request.
     */
    public static String VIDEO_CONTENT_ID = "video_content_id";
    public static String VIDEO_CONTENT_IS_SIMPLY = "video_content_is_simply";
    public static String VIDEO_SIMPLY_VIDEO_URL = "video_simply_video_url";
    public static String VIDEO_SIMPLY_VIDEO_COVER = "video_simply_video_cover";
    public static String VIDEO_SIMPLY_SEEKBAR = "video_simply_seekbar";
    public static String ACT_ID = "act_id";

    ViewPagerLayoutManager layoutManager;
    VideoListAdapter adapter;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.fl_title_bar)
    FrameLayout flTitleBar;

    /**
     * Index of the last selected page; onPause, onResume, onConfigurationChanged, onDestroy and
     * the share button all act on this page.
     */
    private int currentPosition;
    /**
     * True until the first list response is handled; later responses drop their first element and
     * fetch no card detail.
     */
    private boolean firstPage = true;
    private boolean titleBarVisible;

    private String contentId;
    /**
     * onCreate replaces this default with the intent's ACT_ID value whenever extras are present.
     */
    private String actId = "0";
    private String simplyVideoUrl;
    private String simplyVideoCover;
    private boolean simplySeekbar;
    /**
     * Set only when onPause actually found and paused a player, so onResume restarts playback only
     * in that case.
     */
    private boolean wasPaused = false;
    /**
     * Detail used by the share button; set by the first card-detail response, by every page
     * selection and by setCurrentCardDetailBean.
     */
    private CardDetailBean.DataBean cardDetail;
    private LoadingDialog loadingDialog;

    private VideoActionHelper videoHelper;

    /**
     * Fetches detail for one content id, with "ts" set to the current time in milliseconds. On
     * success the data is stored on list item 0, not the current page, and becomes cardDetail only
     * if none is set yet. On failure the server message is shown if there is one.
     */
    private void loadCardDetail(String contentId) {
        HashMap<String, String> map = new HashMap();
        map.put("id", contentId);
        map.put("ts", System.currentTimeMillis() + "");

        VideoContentApi api = ServiceCreatorKt.createService(EssentialManager.getContext(), VideoContentApi.class);
        api.getContentDetail(map).enqueue(new ResultCallback<CardDetailBean>() {
            @Override
            public void onFailure(ResultCall<CardDetailBean> call, DVDFailureResult<CardDetailBean> result) {
                if (!TextUtils.isEmpty(result.getErrorMsg())) {
                    ToastUtils.showShort(result.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResultCall<CardDetailBean> call, CardDetailBean result) {
                // A response that arrives after finish() is ignored, so the adapter is not
                // touched.
                if (isFinishing()) {
                    return;
                }
                if (result.getData() == null) {
                    return;
                }

                adapter.getVideoList().get(0).setData(result.getData());
                adapter.notifyDataSetChanged();
                if (cardDetail == null) {
                    cardDetail = result.getData();
                }
            }
        });
    }


    /**
     * Requests five videos next to contentId: "up" when before is true, "down" otherwise. Both
     * callers in this class pass false.
     */
    private void loadVideoList(String contentId, final boolean before) {
        HashMap<String, String> params = new HashMap();
        params.put("id", contentId);
        params.put("actId", actId);
        params.put("ts", System.currentTimeMillis() + "");
        if (before) {
            params.put("up", "5");
        } else {
            params.put("down", "5");
        }

        VideoContentApi api = ServiceCreatorKt.createService(EssentialManager.getContext(), VideoContentApi.class);
        api.getVideoInfo(params).enqueue(new ResultCallback<CardVideoListBean>() {
            @Override
            public void onFailure(ResultCall<CardVideoListBean> call, DVDFailureResult<CardVideoListBean> result) {
                if (!TextUtils.isEmpty(result.getErrorMsg())) {
                    ToastUtils.showShort(result.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResultCall<CardVideoListBean> call, CardVideoListBean result) {
                if (isFinishing()) return;

                if (result.getData() == null) {
                    ToastUtils.showShortResource(R.string.default_update_newest);
                    return;
                }
                if (CollectionUtils.isEmpty(result.getData().getVideoInfo())) {//接口返回空数组
                    return;
                }

                List<CardItemInfo> list = new ArrayList<>();
                CardVideoListBean.DataBean.VideoInfoBean videoBean;
                // Later batches are requested with the list's last item as the anchor (see
                // onPageSelected); on those batches the first returned element is dropped.
                if (!firstPage) {//非首页时移除返回的第一条
                    result.getData().getVideoInfo().remove(0);
                }
                // With before true, each item is inserted at index 0, so a returned order A, B, C
                // becomes C, B, A; otherwise the order is kept. Width and height strings are
                // parsed as doubles and truncated, so "720.6" becomes 720, and a non-numeric value
                // throws NumberFormatException.
                for (int i = 0; i < result.getData().getVideoInfo().size(); i++) {
                    videoBean = result.getData().getVideoInfo().get(i);
                    if (before) {//往前拉
                        list.add(0, new CardItemInfo(videoBean.getVideoImg(), videoBean.getVideoUrl(),
                                (int) Double.parseDouble(videoBean.getVideoWidth()),
                                (int) Double.parseDouble(videoBean.getVideoHeight()), videoBean.getContentId()));
                    } else {
                        list.add(new CardItemInfo(videoBean.getVideoImg(), videoBean.getVideoUrl(),
                                (int) Double.parseDouble(videoBean.getVideoWidth()),
                                (int) Double.parseDouble(videoBean.getVideoHeight()), videoBean.getContentId()));
                    }
                }
                adapter.addVideos(list);
                adapter.notifyDataSetChanged();

                // 第一次加载视频时，加载视频关联的素材
                if (firstPage) {
                    firstPage = false;
                    loadCardDetail(list.get(0).getShareUrl());
                }
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations are handled the same way: the current page's player re-fits its layout
        // and, if the shared static lastPlayProgress is above zero, seeks back to that position.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (recyclerView != null) {
                VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
                if (holder != null) {
                    holder.videoView.adjustVideoLayout();
                    if (VideoInfoLayout.lastPlayProgress > 0) {
                        holder.videoView.setSeek(VideoInfoLayout.lastPlayProgress);
                    }
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (recyclerView != null) {
                VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
                if (holder != null) {
                    holder.videoView.adjustVideoLayout();
                    if (VideoInfoLayout.lastPlayProgress > 0) {
                        holder.videoView.setSeek(VideoInfoLayout.lastPlayProgress);
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before use, the ijk native libraries are loaded before
        // any player is created, and the layout manager is set on the adapter and the RecyclerView
        // before any data arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_main);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);

        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoHelper = new VideoActionHelper(this);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // When a drag is released while the first page sits exactly at the top, the scroll
                // is stopped if the list can still scroll down. Returning false lets the
                // RecyclerView handle the touch as usual.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (layoutManager.getCurrentPosition() == 0 && recyclerView.getChildAt(0).getY() == 0) {//第一个item边界滑动
                            if (recyclerView.canScrollVertically(1)) {
                                recyclerView.stopScroll();
                            }
                        }
                    }
                }
                return false;
            }
        });
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        layoutManager.setPageListener(this);

        adapter = new VideoListAdapter(this, recyclerView, new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean hidden) {
                // The adapter reports whether the overlay is hidden, and the title bar follows it.
                if (hidden) {
                    titleBarVisible = false;
                    flTitleBar.setVisibility(View.GONE);
                } else {
                    titleBarVisible = true;
                    flTitleBar.setVisibility(View.VISIBLE);
                }

            }
        });
        adapter.setLayoutManager(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        VideoActionHelper.setTransparentStatusBar(this);
        VideoActionHelper.setStatusBarDarkMode(false, this);

        // Without extras contentId stays null, so the activity finishes below.
        if (getIntent().getExtras() != null) {
            contentId = getIntent().getExtras().getString(VIDEO_CONTENT_ID);
            actId = getIntent().getExtras().getString(ACT_ID);
            boolean isSimply = getIntent().getExtras().getBoolean(VIDEO_CONTENT_IS_SIMPLY);
            simplyVideoUrl = getIntent().getExtras().getString(VIDEO_SIMPLY_VIDEO_URL);
            simplyVideoCover = getIntent().getExtras().getString(VIDEO_SIMPLY_VIDEO_COVER);
            simplySeekbar = getIntent().getExtras().getBoolean(VIDEO_SIMPLY_SEEKBAR);

            // Simple mode returns before the contentId check, so no list is requested and the
            // activity stays open even without a content id.
            if (isSimply) {
                playSimpleVideo(simplyVideoUrl, simplyVideoCover, simplySeekbar);
                return;
            }
        }


        if (TextUtils.isEmpty(contentId)) {
            finish();
        } else {
            loadVideoList(contentId, false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the current page's player is released. The static progress is reset so the next
        // screen does not seek to this video's position.
        releasePlayer(currentPosition);
        VideoInfoLayout.lastPlayProgress = 0;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onInitComplete() {
        // Called from the layout that adds the first page, where its holder can't yet be found by
        // position: playback starts once that layout is done.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                startPlayback(0);
            }
        });
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        releasePlayer(position);
    }

    @Override
    public void onPageSelected(int position, boolean isLast) {
        // Each page selection replaces cardDetail with that item's data, even if that data is
        // null.
        cardDetail = adapter.getVideoList().get(position).getData();
        currentPosition = position;
        // Prefetch: with 5 items, selecting index 3 requests the next batch, anchored on the item
        // at index 4.
        if (position == adapter.getVideoList().size() - 2) {
            String contentId = adapter.getVideoList().get(adapter.getVideoList().size() - 1).getShareUrl();
            loadVideoList(contentId, false);
        }
        startPlayback(position);

        adapter.playItem(position);
        // The title bar is shown again on every page change, even if the previous page had hidden
        // it.
        flTitleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing if the page's holder is not laid out or its player is already playing.
     * Otherwise it shows the loading dialog, gives the player the item's data, and makes the
     * player loop before preparing it. When the first video frame renders, the dialog is dismissed
     * and the cover is hidden.
     */
    private void startPlayback(int newCurrPlayPosition) {
        final VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(newCurrPlayPosition);
        CardItemInfo videoInfo = adapter.getVideo(newCurrPlayPosition);
        if (holder != null) {
            if (!holder.videoView.isPlaying()) {
                loadingDialog.show();
                holder.videoView.setDataSource(videoInfo.getImageUrl(), videoInfo.getViewCount(), videoInfo.getLikeCount());
                holder.videoView.getMediaPlayer().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                        if (i == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            loadingDialog.dismiss();
                            holder.coverView.setVisibility(View.INVISIBLE);
                        }
                        return false;
                    }
                });

                holder.videoView.setLooping(true);
                holder.videoView.prepare();
            }
        }
    }

    /**
     * A page whose holder is no longer found by position is skipped. Showing the cover again keeps
     * the page covered until startPlayback hides it at the next render start.
     */
    private void releasePlayer(int index) {
        VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
        if (holder != null) {
            holder.videoView.pause();
            holder.videoView.release();
            holder.coverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a single item from the intent's cover and URL, with size 0x0 and id "1". It puts the
     * adapter into select mode, passes on the seekbar flag as its hidden state, and hides the
     * share button.
     */
    private void playSimpleVideo(String simplyVideoUrl, String simplyVideoCover, boolean simplySeekbar) {
        List<CardItemInfo> list = new ArrayList<>();
        list.add(new CardItemInfo(simplyVideoCover, simplyVideoUrl, 0, 0, "1"));
        adapter.addVideos(list);
        adapter.notifyDataSetChanged();
        adapter.setSelectMode(true);
        adapter.setHidden(simplySeekbar);
        ivShare.setVisibility(View.GONE);

    }

    @OnClick({R.id.iv_share})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                // With no stored detail, pages other than 0 fall back to their own item's data. If
                // that is also null, a toast is shown and nothing is shared.
                if (cardDetail == null) {
                    if (currentPosition != 0) {
                        cardDetail = adapter.getVideoList().get(currentPosition).getData();
                    }
                    if (cardDetail == null) {
                        ToastUtils.showShort("网络异常，请重试");
                        return;
                    }
                }
                CardImageUtils.generateAndShare(cardDetail);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only the current page's player; a page without a holder is left alone and
        // wasPaused stays false.
        if (recyclerView != null) {
            VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
            if (holder != null) {
                wasPaused = true;
                holder.videoView.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recyclerView != null && wasPaused) {
            wasPaused = false;
            VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
            if (holder != null) {
                holder.videoView.start();
            }
        }
    }

    /**
     * Lets other code set the detail the share button uses; the next page selection overwrites it.
     */
    public void setCurrentCardDetailBean(CardDetailBean.DataBean dataBean) {
        this.cardDetail = dataBean;
    }


}
