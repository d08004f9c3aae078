/*
 * Binds a list of video cards to a RecyclerView driven by a pager layout manager. Each row holds a
 * player view, a cover image and an info panel, and the panel is attached to the player and to the
 * layout manager. Rows read from videoList, which grows through addVideos. selectMode and hidden
 * are set from outside and change what taps, long presses and binding do. A long press offers to
 * save the video, which is then downloaded into the app's video directory while a non-cancelable
 * dialog shows percent progress.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdservice.VideoService.videolist.model.CardItemInfo;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.DownloadProgressDialog;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.VideoInfoLayout;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.listvideo.ListVideoView;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.listvideo.ScaleTypeResolver;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.pagerlayoutmanager.ViewPagerLayoutManager;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.download.DownloadListener;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.DownloadTask2;
import com.pririfen.seller.httpV3.download.TaskCallback;
import com.pririfen.seller.ui.view.PhotoPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener itemListener;
    private RecyclerView recyclerView;
    private List<CardItemInfo> videoList = new ArrayList<>();
    /**
     * When true, a tap toggles playback instead of the panel, playItem does nothing, and each bind
     * calls setIsHide, togglePanel and setSeekBar.
     */
    private boolean selectMode = false;

    /**
     * When true, long presses open no save dialog; it is also passed to setSeekBar during
     * select-mode binding.
     */
    private boolean hidden = false;
    private DownloadProgressDialog progressDialog;
    private ViewPagerLayoutManager layoutManager;
    /**
     * Set to the running task once the download helper creates it.
     */
    private DownloadTask2 downloadTask;

    public VideoListAdapter(Context context, RecyclerView recyclerView, OnItemClickListener itemListener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.itemListener = itemListener;
        // One dialog per adapter is reused for every download; because it cannot be cancelled by
        // the user, only the download callbacks close it.
        progressDialog = new DownloadProgressDialog(context);
        progressDialog.setCancelable(false);
    }


    /**
     * Downloads one file into a shopvideos folder under VideoStorage's directory, with the
     * permission request handled by DownloadHelper. The dialog appears once the task is created
     * and is dismissed on either outcome.
     */
    private void downloadVideo(String videoPath) {
        List<String> videoUrls = new ArrayList<>();
        videoUrls.add(videoPath);
        DownloadHelper.downloadFileWithPermission(videoPath, new File(VideoStorage.getVideoDir(), "shopvideos").getAbsolutePath(), new DownloadListener() {
            @Override
            public void onFileDownloadStart() {
            }

            @Override
            public void onFileDownloadFailed(DownloadException e) {
                progressDialog.dismiss();
                // 8 表示下载被取消
                if (e.getCode() == 8) {
                    ToastUtils.showLong("视频下载已取消");
                } else {
                    ToastUtils.showLong("视频下载失败，请重试");
                }
            }

            @Override
            public void onFileDownloadSuccess(DownloadTask[] downloadTasks) {
                progressDialog.dismiss();
                // Success is reported only if the first task's file exists on disk; that path is
                // then handed to DownloadHelper.scanVideoFile.
                if (downloadTasks != null && downloadTasks.length > 0 && downloadTasks[0].getFile().exists()) {
                    DownloadHelper.scanVideoFile(downloadTasks[0].getFile().getAbsolutePath());
                    ToastUtils.showLong("视频下载成功");
                } else {
                    ToastUtils.showLong("视频下载失败，请重试");
                }
            }

            @Override
            public void onProgress(long downloadedBytes, long totalBytes) {
                // Progress is a byte percentage, e.g. 512 of 2048 bytes gives 25; when the total
                // is 0 the dialog is not updated.
                if (totalBytes != 0) {
                    progressDialog.setProgress((int) (downloadedBytes * 100f / totalBytes));
                }
            }
        }, new TaskCallback() {
            @Override
            public void onTaskCreated(DownloadTask2 task2) {
                downloadTask = task2;
                progressDialog.show();
            }

            @Override
            public void onTaskFailListener() {
            }
        });
    }

    /**
     * Picks the cover's scale type from the list's current size and a pair built from the item's
     * view and like counts. A result other than the two handled keeps the previous scale type,
     * which a recycled holder may have set for another item.
     */
    private void setCoverScaleType(VideoViewHolder holder, CardItemInfo cardItemInfo) {
        int canvasWidth = recyclerView.getWidth();
        int canvasHeight = recyclerView.getHeight();
        Pair<Integer, Integer> contentPair = new Pair<>(canvasWidth, canvasHeight);
        Pair<Integer, Integer> scalePair = new Pair<>(cardItemInfo.getViewCount(), cardItemInfo.getLikeCount());
        ScaleTypeResolver.ScaleType scaleType = ScaleTypeResolver.resolveScaleType(contentPair, scalePair);
        if (scaleType == ScaleTypeResolver.ScaleType.CENTER_CROP) {
            holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (scaleType == ScaleTypeResolver.ScaleType.FIT_CENTER) {
            holder.coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Shows a popup at the bottom of the top activity with the 保存视频 text. Its camera callback
     * starts the download and its album callback does nothing.
     */
    private void showSaveDialog(final String videoPath,View view){
        PhotoPopupWindow popupWindow = new PhotoPopupWindow(ActivityTracker.getInstance().getTopActivity());
        popupWindow.setDimEnabled(false);
        popupWindow.setPhotoCallback(new PhotoPopupWindow.PhotoSelectCallback() {
            @Override
            public void onCameraItemSelected() {
                downloadVideo(videoPath);
            }

            @Override
            public void onAlbumItemSelected() {

            }
        });
        popupWindow.setTexts("保存视频", "");
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Appends without notifying the adapter, so the caller must call a notify method before the
     * new rows appear.
     */
    public void addVideos(List<CardItemInfo> cardItemInfoList) {
        videoList.addAll(cardItemInfoList);
    }

    public CardItemInfo getVideo(int position) {
        return videoList.get(position);
    }

    /**
     * Returns the live list, so changes made through it also skip notification.
     */
    public List<CardItemInfo> getVideoList() {
        return videoList;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Refreshes the info panel of the row at position with that item's data.
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so call this
     * only for a position on screen.
     */
    public void playItem(int position) {
        if (selectMode) {
            return;
        } else {
            VideoViewHolder viewHolder = (VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            viewHolder.infoLayout.resetWithDetail(videoList.get(position).getData());
        }
    }

    public void setLayoutManager(ViewPagerLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CardItemInfo cardItemInfo = videoList.get(position);
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        // The cover URL comes from getTitle, and the panel is attached to this row's player before
        // the layout manager is handed over.
        viewHolder.coverView.loadUrl(cardItemInfo.getTitle());
        viewHolder.infoLayout.attachVideo(videoList.get(position), viewHolder.videoView);
        viewHolder.infoLayout.setLinerlayoutManager(layoutManager);
        setCoverScaleType((VideoViewHolder) holder, cardItemInfo);
        // Listeners are replaced on every bind and capture the position of that bind.
        viewHolder.videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    viewHolder.infoLayout.togglePlayback();
                } else {
                    if (itemListener != null) {
                        // The listener gets the panel's visibility as it was before togglePanel
                        // flips it.
                        itemListener.onItemClick(position, viewHolder.infoLayout.isPanelVisible());
                    }
                    viewHolder.infoLayout.togglePanel();
                }
            }
        });
        viewHolder.videoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both paths return false, so the long press is reported as not consumed.
                if(hidden){
                    return false;
                }
                // The file to save is downloaded from the item's getImageUrl value.
                showSaveDialog(videoList.get(position).getImageUrl(), viewHolder.videoView);
                return false;
            }
        });
        // In select mode every bind calls togglePanel, so the panel's state flips each time a row
        // is bound; setIsHide always receives true here.
        if (selectMode) {
            viewHolder.videoView.setIsHide(selectMode);
            viewHolder.infoLayout.togglePanel();
            viewHolder.infoLayout.setSeekBar(hidden);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false, so RecyclerView adds the row itself while the parent's
        // layout params still apply.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false);
        return new VideoViewHolder(itemView);
    }


    /**
     * Caches the three row views so that binding does not repeat the lookups.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ListVideoView videoView;
        public ILImageView coverView;
        public VideoInfoLayout infoLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.videoView);
            coverView = itemView.findViewById(R.id.sdv_cover);
            infoLayout = itemView.findViewById(R.id.vil_btm_layout);
        }
    }


    /**
     * position is the bound row; isVisible is the panel state before the tap toggles it.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, boolean isVisible);
    }

}
