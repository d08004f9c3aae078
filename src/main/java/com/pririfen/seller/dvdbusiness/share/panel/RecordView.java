/*
 * Adapter for material cards: each card shows a title, an optional buy-entry line, an HTML
 * description in a scroll area capped for long text, and one image, an image grid or no image.
 * Both share buttons copy the card's text to the clipboard, start a video download, an image
 * download or an image chooser, then report the share. Finished downloads go to DownloadHelper's
 * scan methods and then a WeChat guide dialog. Card width is measured once after the first bind
 * and reused by every grid.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.adapter.delegate.MultiTypeAdapter;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.bookstore.record.BookStoreImageScanActivity;
import com.pririfen.seller.dvdbusiness.share.bean.MaterialListBean;
import com.pririfen.seller.dvdbusiness.share.view.library.ItemSpaceDecoration;
import com.pririfen.seller.dvdservice.VideoService.videolist.VideoPlayActivity;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.DownloadProgressDialog;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.download.DownloadListener;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.DownloadTask2;
import com.pririfen.seller.httpV3.download.TaskCallback;
import com.pririfen.seller.media.image.bitmap.ShareInfoRequest;
import com.pririfen.seller.share.core.util.WeChatLauncher;
import com.pririfen.seller.ui.view.VerifyOrderRecyclerViewGridLayoutManager;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.seller.util.templibrary.Window.dialog.OnViewClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 素材卡片列表适配器
 */

class RecordView extends RecyclerView.Adapter<RecordView.CardViewHolder> {
    /**
     * Latest WeChat guide dialog; replaced on every showWechatGuide call and read by its close
     * button when clicked.
     */
    private ConfigDialog dialog;
    private List<MaterialListBean.DataBean.ListBean> cards;
    /**
     * Measured width in pixels of a card's material area; stays 0 until the first bind's posted
     * measurement runs, and while it is 0 the image grid falls back to fixed dp sizes.
     */
    private int cardWidth;
    private ItemSpaceDecoration viewHelper = new ItemSpaceDecoration();
    /**
     * Image download task handed back through TaskCallback, kept so dismissing the progress dialog
     * early can cancel it.
     */
    private DownloadTask2 downloadTask;
    /**
     * Set to true before the image progress dialog is dismissed on success or failure, so the
     * dismiss listener cancels the task only when the dialog closes in some other way.
     */
    private boolean downloadFinished = false;
    /**
     * Optional window background for the WeChat guide dialog; null leaves the dialog theme's
     * background.
     */
    private Bitmap backgroundBitmap;
    /**
     * When non-empty, appended to the copied share text and shown on every card's link line.
     */
    private String buyEntry;
    private String sourceName;
    private String sourceId;
    /**
     * Progress dialog used only by video downloads, so every video download reuses this one
     * instance.
     */
    private DownloadProgressDialog loadingDialog;

    public RecordView(List<MaterialListBean.DataBean.ListBean> cards, String buyEntry, String sourceName, String sourceId) {
        this.cards = cards;
        this.buyEntry = buyEntry;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
        // An activity must be on top when the adapter is built, since this dialog is created on
        // it; making it non-cancelable leaves the download callbacks as what closes it.
        loadingDialog = new DownloadProgressDialog(ActivityTracker.getInstance().getTopActivity());
        loadingDialog.setCancelable(false);
    }

    /**
     * Sends share info through ShareInfoRequest; both callbacks are empty, so the result changes
     * nothing in the UI.
     */
    private void reportShareEvent(String type, String sourceName, String sourceId, String adId, String shareId) {
        ShareInfoRequest.requestShareInfo(type, sourceName, sourceId, adId, shareId, new ShareInfoRequest.RequestCallback() {
            @Override
            public void onSuccess() {
                //上传成功回调
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void copyToClipboard(String text) {
        // The system service is fetched from the current top activity; setText replaces whatever
        // the clipboard held.
        ClipboardManager clipboard = (ClipboardManager) ActivityTracker.getInstance().getTopActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    /**
     * 下载视频素材
     */
    private void downloadVideo(String url) {
        List<String> list = new ArrayList<>();
        list.add(url);
        // The file is saved as "pririfen" inside MaterialDownloadDir's share directory, so each new
        // video download targets that same path.
        DownloadHelper.downloadFileWithPermission(url, new File(MaterialDownloadDir.getShareDir(), "pririfen").getAbsolutePath(), new DownloadListener() {
            @Override
            public void onFileDownloadStart() {

            }

            @Override
            public void onFileDownloadSuccess(DownloadTask[] task) {
                // Success is shown only when the first task's file exists on disk; it is then
                // passed to scanVideoFile and the WeChat guide opens, otherwise a failure toast
                // appears.
                loadingDialog.dismiss();
                if (task != null && task.length > 0 && task[0].getFile().exists()) {
                    DownloadHelper.scanVideoFile(task[0].getFile().getAbsolutePath());
                    showWechatGuide();
                } else {
                    ToastUtils.showLong("视频下载失败，请重试");
                }

            }

            @Override
            public void onProgress(long done, long total) {
                // Skipped when total is zero to avoid dividing by it; otherwise percent is done *
                // 100 / total truncated, e.g. 512 of 2048 bytes gives 25.
                if (total != 0) {
                    int numerator = (int) (done * 100.0f / total);
                    loadingDialog.setProgress(numerator);
                }
            }

            @Override
            public void onFileDownloadFailed(DownloadException e) {
                loadingDialog.dismiss();
                // Error code 8 gets its own long toast; every other code shows the generic failure
                // toast.
                if (e.getCode() == 8) {
                    ToastUtils.showLong("视频下载已取消");
                } else {
                    ToastUtils.showLong("视频下载失败，请重试");
                }

            }
        }, new TaskCallback() {
            @Override
            public void onTaskCreated(DownloadTask2 task) {
                // The shared progress dialog appears only once the task exists; a failed task
                // creation shows nothing, since onTaskFailListener is empty.
                loadingDialog.show();
            }

            @Override
            public void onTaskFailListener() {

            }
        });
    }

    /**
     * 下载图文模式
     */
    private void downloadImages(List<String> list) {
        try {
            // Unlike videos, each image download builds its own progress dialog on the current top
            // activity.
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            //下载图片
            final DownloadProgressDialog dialog = new DownloadProgressDialog(activity);
            // Reset before showing so the dismiss listener treats this download as still running,
            // even after an earlier one finished.
            downloadFinished = false;
            dialog.show();
            // Closing the dialog before success or failure cancels the stored task; downloadTask
            // is null until onTaskCreated runs, and then nothing is cancelled.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!downloadFinished && null != downloadTask) {
                        downloadTask.cancel(true);
                    }
                }
            });
            ToastUtils.cancel();
            DownloadHelper.downloadFileListWithPermission(list, new DownloadListener() {
                @Override
                public void onFileDownloadStart() {

                }

                @Override
                public void onFileDownloadSuccess(DownloadTask[] task) {
                    // The flag must be set before dismiss, or the dismiss listener would cancel a
                    // task that has already completed.
                    downloadFinished = true;
                    dialog.dismiss();

                    // A null or empty task array ends here with no toast and no guide dialog.
                    if (null != task && task.length > 0) {
                        List<File> fs = new ArrayList<File>();
                        // Gathers every task's file so all images are scanned in one call before
                        // the guide dialog opens.
                        for (DownloadTask ts : task) {
                            fs.add(ts.getFile());
                        }
                        if (!CollectionUtils.isEmpty(fs)) {
                            DownloadHelper.scanImageFiles(fs);
                            showWechatGuide();
                        } else {
                            ToastUtils.showShort("图片下载失败，请重试");
                        }
                    }
                }

                @Override
                public void onProgress(long done, long total) {
                    if (total != 0) {
                        int numerator = (int) (done * 100.0f / total);
                        dialog.setProgress(numerator);
                    }
                }

                @Override
                public void onFileDownloadFailed(DownloadException e) {
                    // Same order as on success: flag first, then dismiss, so the listener does not
                    // cancel again.
                    downloadFinished = true;
                    dialog.dismiss();
                    if (e.getCode() == 8) {
                        ToastUtils.showLong("图片下载已取消");
                    } else {
                        ToastUtils.showLong("图片下载失败，请重试");
                    }
                }
            }, new TaskCallback() {
                @Override
                public void onTaskCreated(DownloadTask2 task) {
                    // Stored in the adapter field so the dialog's dismiss listener can reach it.
                    downloadTask = task;
                }

                @Override
                public void onTaskFailListener() {
                    // A failed task creation only closes the dialog; no toast is shown.
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 素材分享
     *
     * @param index        素材索引
     * @param isVideo      素材是否是视频
     * @param isDirectShow 是否直接显示图片，非视频模式下不通过下载链接自动转发
     */
    private void shareCard(int index, boolean isVideo, boolean isDirectShow) {
        // Builds the clipboard text as title, newline, description with each "<br/>" turned into a
        // newline, then a buy-entry line when buyEntry is set; e.g. title "A" and desc "x<br/>y"
        // give "A\nx\ny". The share is reported for every call, right after the download or
        // chooser is started, with the card id as ad id and "0" as share id.
        String desc = cards.get(index).getDesc();
        if (!TextUtils.isEmpty(cards.get(index).getDesc())) {
            desc = desc.replace("<br/>", "\n");
        }
        String copyText = cards.get(index).getTitle() + "\n" + desc;
        if (!TextUtils.isEmpty(buyEntry)) {
            copyText += "\n" + "购买入口👉" + buyEntry;
        }
        copyToClipboard(copyText);
        // The video path ignores isDirectShow, so both share buttons download the video.
        if (isVideo) {
            downloadVideo(cards.get(index).getVideoUrl());
        } else {
            //图文模式下，根据isDirectShow打开图片选择页或者直接下载图片
            List<String> images = new ArrayList<>();
            // Sharing uses the getbImg URL of each image, while the cards display getImg.
            for (int i = 0; i < cards.get(index).getImgs().size(); i++) {
                images.add(cards.get(index).getImgs().get(i).getbImg());
            }
            // true opens ShareImgChoseActivity with all image URLs; false downloads all of them at
            // once.
            if (isDirectShow) {
                ShareImgChoseActivity.openActivity(ActivityTracker.getInstance().getTopActivity(), images);
            } else {
                downloadImages(images);
            }
        }
        //分享上报
        reportShareEvent(cards.get(index).getTitle(), sourceName, sourceId, cards.get(index).getId() + "", "0");
    }

    /**
     * maxWidth is the measured cardWidth and may still be 0; index is the card's adapter position,
     * used to rebuild its image list when a cell is clicked.
     */
    private void setupImageGrid(RecyclerView list, List<MaterialListBean.DataBean.ListBean.ImageBean> imgs, int row, int maxWidth, final int index) {
        list.setVisibility(View.VISIBLE);

        // Callers pass 2 for cards with two to four images and 3 for more than four.
        VerifyOrderRecyclerViewGridLayoutManager layoutManager = new VerifyOrderRecyclerViewGridLayoutManager(EssentialManager.getContext(),
                row);
        list.setLayoutManager(layoutManager);

        // Captured as a final local so the item binder can size cells by the total count.
        final int size = imgs.size();
        SingleLayoutAdapter<MaterialListBean.DataBean.ListBean.ImageBean> multiTypeAdapter = new SingleLayoutAdapter<MaterialListBean.DataBean.ListBean.ImageBean>(CommonApplication.getAppContext(), R.layout.view_card_list_item, imgs) {
            @Override
            protected void convertItem(CommonViewHolder holder, MaterialListBean.DataBean.ListBean.ImageBean o, int position) {
                ILImageView imageView = (ILImageView) holder.findView(R.id.ilv_card_list_img);
                //根据父View宽度计算图片大小
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                // With maxWidth 700 px and 10 dp equal to 30 px, two to four images get (700 - 30)
                // / 2 = 335 px square cells; before measurement they use 100 dp.
                if (size > 1 && size <= 4) {
                    int width = ScreenUtils.dpToPx(100.0f);
                    if (maxWidth > 0) {
                        width = (maxWidth - ScreenUtils.dpToPx(10.0f)) / 2;
                    }
                    layoutParams.width = width;
                    layoutParams.height = width;
                } else if (size > 4) {
                    // More than four images use a third of the width: (700 - 30) / 3 = 223 px in
                    // the same example, or 68 dp before measurement.
                    int width = ScreenUtils.dpToPx(68.0f);
                    if (maxWidth > 0) {
                        width = (maxWidth - ScreenUtils.dpToPx(10.0f)) / 3;
                    }
                    layoutParams.width = width;
                    layoutParams.height = width;
                }
                // For one or zero images the layout params are left unchanged, though callers only
                // pass lists with more than one.
                imageView.loadUrl(o.getImg());
                imageView.setLayoutParams(layoutParams);
            }
        };
        // position1 is the tapped cell's index in imgs, so the image viewer opens on that same
        // image.
        multiTypeAdapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position1) {
                //多图模式点击图片进入大图模式
                List<String> images = new ArrayList<>();
                for (int i = 0; i < cards.get(index).getImgs().size(); i++) {
                    images.add(cards.get(index).getImgs().get(i).getbImg());
                }
                BookStoreImageScanActivity.openActivity(ActivityTracker.getInstance().getTopActivity(), images, position1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        // A new layout manager and adapter are set on each bind, replacing those left on a
        // recycled view.
        list.setAdapter(multiTypeAdapter);
        multiTypeAdapter.notifyDataSetChanged();
    }

    private void showWechatGuide() {
        // Inflated with a null parent, so attributes on the layout's root are not applied by
        // inflate.
        LayoutInflater layoutInflater = LayoutInflater.from(EssentialManager.getContext());
        View cardView = layoutInflater.inflate(R.layout.layout_go_wechat, null);

        ConfigDialog.Builder builder = new ConfigDialog.Builder();
        builder.context(ActivityTracker.getInstance().getTopActivity());
        // Returns true for both ids; the close button reads the dialog field at click time, so it
        // dismisses the latest guide dialog.
        builder.setClickListener(new OnViewClickListener() {
            @Override
            public boolean onClick(View view) {
                switch (view.getId()) {
                    //跳转微信
                    case R.id.iv_open_wechat:
                        // Opening WeChat leaves the guide dialog showing.
                        WeChatLauncher.openWeChat();
                        break;
                    case R.id.iv_close_go_wx:
                        dialog.dismiss();
                        break;
                }
                return true;
            }
        }, R.id.iv_open_wechat, R.id.iv_close_go_wx);
        builder.theme(R.style.ShareComponent);
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        builder.gravity(Gravity.CENTER);
        builder.view(cardView);
        builder.dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Overwrites any earlier guide dialog reference, so only the newest one can be closed by
        // its button.
        dialog = builder.build();
        dialog.show();
        // Applied after show, only when setBackgroundBitmap was called with a non-null bitmap.
        if (null != backgroundBitmap) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new BitmapDrawable(ActivityTracker.getInstance().getTopActivity().getResources(), backgroundBitmap));
            }
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View cardView = layoutInflater.inflate(R.layout.view_card_item, parent, false);
        // Width is set here from the parent, before any bind.
        viewHelper.setItemWidth(parent, cardView);
        return new CardViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {
        // Spacing depends on the position and the current item count.
        viewHelper.apply(holder.itemView, position, getItemCount());
        //默认隐藏图文模式和多图片模式
        holder.materialImage.setVisibility(View.GONE);
        // Holders are recycled, so every bind first hides the optional views and each branch below
        // shows only what this card needs.
        holder.materialList.setVisibility(View.GONE);
        holder.videoIcon.setVisibility(View.GONE);
        //购买链接默认隐藏
        holder.linkText.setVisibility(View.GONE);
        holder.titleText.setText(cards.get(position).getTitle());
        if (!TextUtils.isEmpty(buyEntry)) {
            holder.linkText.setVisibility(View.VISIBLE);
            holder.linkText.setText("购买入口：" + buyEntry);
        }
        //第一次需要延迟计算卡片宽度
        if (cardWidth <= 0) {
            // post runs after layout, so getWidth returns the real width; notifyDataSetChanged
            // then rebinds every card with it. Each bind that happens before the measurement
            // queues its own post.
            holder.materialWarp.post(new Runnable() {
                @Override
                public void run() {
                    cardWidth = holder.materialWarp.getWidth();
                    notifyDataSetChanged();
                }
            });
        }
        // Two to four images use a grid passed 2, more than four use 3, exactly one shows the
        // single image, and zero leaves the image area hidden. The video badge is set only in the
        // single-image case.
        if (cards.get(position).getImgs().size() > 1 && cards.get(position).getImgs().size() <= 4) {
            setupImageGrid(holder.materialList, cards.get(position).getImgs(), 2, cardWidth, position);
        } else if (cards.get(position).getImgs().size() > 4) {
            setupImageGrid(holder.materialList, cards.get(position).getImgs(), 3, cardWidth, position);
        } else if (cards.get(position).getImgs().size() == 1) {
            //单图模式
            holder.materialImage.setVisibility(View.VISIBLE);
            holder.materialImage.loadUrl(cards.get(position).getImgs().get(0).getImg());
            //视频模式
            if (!TextUtils.isEmpty(cards.get(position).getVideoUrl())) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            }

        }
        // This button always downloads (isDirectShow false), for videos and images alike.
        holder.wxMomentCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接分享到微信朋友圈
                if (!TextUtils.isEmpty(cards.get(position).getVideoUrl())) {
                    //视频模式
                    shareCard(position, true, false);
                } else {
                    //图文模式
                    shareCard(position, false, false);
                }
            }
        });
        // For image cards this button opens the chooser instead of downloading; video cards still
        // download.
        holder.wxCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(cards.get(position).getVideoUrl())) {
                    //视频模式
                    shareCard(position, true, true);
                } else {
                    //图文模式
                    shareCard(position, false, true);
                }
            }
        });
        // The single image is only visible when the card has exactly one image, so the get(0)
        // below is in range for any click that reaches it.
        holder.materialImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(cards.get(position).getVideoUrl())) {
                    //视频模式点击视频预览
                    Intent intent = new Intent(ActivityTracker.getInstance().getTopActivity(), VideoPlayActivity.class);
                    intent.putExtra(VideoPlayActivity.VIDEO_CONTENT_IS_SIMPLY, true);
                    intent.putExtra(VideoPlayActivity.VIDEO_SIMPLY_VIDEO_URL, cards.get(position).getVideoUrl());
                    intent.putExtra(VideoPlayActivity.VIDEO_SIMPLY_VIDEO_COVER, cards.get(position).getImgs().get(0).getImg());
                    ActivityTracker.getInstance()
                            .getTopActivity()
                            .startActivity(intent);
                } else {
                    //图文模式点击大图
                    List<String> images = new ArrayList<>();
                    for (int i = 0; i < cards.get(position).getImgs().size(); i++) {
                        images.add(cards.get(position).getImgs().get(i).getbImg());
                    }
                    // The image viewer always opens on the first image.
                    BookStoreImageScanActivity.openActivity(ActivityTracker.getInstance().getTopActivity(), images, 0);
                }
            }
        });
        // The cast requires the scroll view's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.textScroll.getLayoutParams();
        if (!TextUtils.isEmpty(cards.get(position).getDesc())) {
            String desc = cards.get(position).getDesc();
            holder.detailText.setText(Html.fromHtml(desc));
            // Long text gets a fixed 128 dp scroll area: over 100 characters, or four or more
            // pieces split on "<br/>" or on "\n"; e.g. "a<br/>b<br/>c<br/>d" splits into 4 and is
            // capped.
            if (cards.get(position).getDesc().length() > 100 || desc.split("<br/>").length >= 4 || desc.split("\n").length >= 4) {
                layoutParams.height = ScreenUtils.dpToPx(128.0f);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else {
            holder.detailText.setText("");
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Reapplied on every bind, since a recycled holder may carry the previous card's height.
        holder.textScroll.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Affects only guide dialogs shown after this call.
     */
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }

    /**
     * Holds the views looked up once per inflated card so binds do not search the layout again.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public final ILImageView materialImage;
        public final RecyclerView materialList;
        public final TextView titleText;
        public final FrameLayout materialWarp;
        public final TextView detailText;
        public final LinearLayout wxCard;
        public final LinearLayout wxMomentCard;
        public final TextView linkText;
        public final ScrollView textScroll;
        public final ImageView videoIcon;

        public CardViewHolder(View itemView) {
            super(itemView);
            final ILImageView backgroundImage = itemView.findViewById(R.id.imageView);
            materialImage = itemView.findViewById(R.id.ilv_material);
            materialList = itemView.findViewById(R.id.rv_material);
            materialWarp = itemView.findViewById(R.id.fl_material_warp);

            wxCard = itemView.findViewById(R.id.ll_platform_wx_card);
            wxMomentCard = itemView.findViewById(R.id.ll_platform_wx_moment_card);
            linkText = itemView.findViewById(R.id.tv_card_link);
            detailText = itemView.findViewById(R.id.tv_card_detail);

            LinearLayout textWarp = itemView.findViewById(R.id.ll_text_warp);
            titleText = itemView.findViewById(R.id.tv_card_title);

            videoIcon = itemView.findViewById(R.id.iv_is_video);
            textScroll = itemView.findViewById(R.id.sv_text);
        }
    }
}
