/*
 * Shows the image URLs passed in through the intent as a three-column grid of selectable cells,
 * all selected at first, and lets the user toggle each one. Tapping the share button gathers the
 * selected URLs, downloads them behind a loading dialog and passes the resulting files to a share
 * client. The screen then closes itself two seconds later. materialList is the state shared by
 * extras parsing, the adapter, item clicks and the share button, all of which work by list
 * position. The download callbacks set downloadDone and store the task handle, so onDestroy can
 * cancel a download that has not yet reported a result.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;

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
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity;
import com.pririfen.seller.dvdbusiness.share.bean.MaterialShowBean;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadListener;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.DownloadTask2;
import com.pririfen.seller.httpV3.download.TaskCallback;
import com.pririfen.seller.ui.view.VerifyOrderRecyclerViewGridLayoutManager;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.service.dvdshare.ShareClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareImgChoseActivity extends AbstractTitleActivity {
    /**
     * Key under which openActivity stores the URL list and handleExtras reads it back.
     */
    public static final String EXTRA_IMAGE_LIST_CARD = "extra_image_list_card";
    @Bind(R.id.rv_share_img)
    RecyclerView rvShareImg;
    @Bind(R.id.iv_share_goods_friend)
    ImageView ivShareGoodsFriend;
    /**
     * One entry per incoming URL, each with its own selected flag, kept in intent order.
     */
    private ArrayList<MaterialShowBean> materialList = new ArrayList<>();
    /**
     * Set by both the success and the failure callback; onDestroy cancels the task only while this
     * is still false.
     */
    private boolean downloadDone;
    /**
     * Filled by onTaskCreated and used only to cancel an unfinished download in onDestroy.
     */
    private DownloadTask2 downloadTask;

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new VerifyOrderRecyclerViewGridLayoutManager(EssentialManager.getContext(), 3));
        final SingleLayoutAdapter adapter = new SingleLayoutAdapter<MaterialShowBean>(CommonApplication.getAppContext(), R.layout.view_card_list_item, materialList) {
            @Override
            protected void convertItem(CommonViewHolder helper, MaterialShowBean item, int position) {
                ILImageView ilImageView = (ILImageView) helper.findView(R.id.ilv_card_list_img);
                helper.setVisible(R.id.iv_chose_img, true);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ilImageView.getLayoutParams();
                // Cells are square and sized from the screen width. For example, a 1080 px screen
                // where dpToPx(60) gives 180 yields (1080 - 180) / 3 = 300 px for both width and
                // height.
                int width = (ScreenUtils.getWidthPixels() - ScreenUtils.dpToPx(60.0F)) / 3;
                layoutParams.height = layoutParams.width = width;
                ilImageView.loadUrl(item.getUrl());
                ilImageView.setLayoutParams(layoutParams);
                // The corner icon mirrors the item's selected flag, so it must be set on every
                // bind because views are recycled.
                if (item.isChose()){
                    helper.setBackgroundRes(R.id.iv_chose_img,R.drawable.icon_chose_img);
                }else {
                    helper.setBackgroundRes(R.id.iv_chose_img,R.drawable.icon_chose_empty);
                }
            }
        };
        adapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // Flips the flag in place and then refreshes the whole grid, so the clicked cell's
                // icon is redrawn.
                if (materialList.get(position).isChose()) {
                    materialList.get(position).setChose(false);
                }else {
                    materialList.get(position).setChose(true);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    private void shareFiles(List<File> files) {
        try {
            // The top tracked activity is used as the share host. Any exception is only printed,
            // and the delayed finish below is still scheduled.
            ShareClient.create().shareToApp(ActivityTracker.getInstance().getTopActivity(), files, "", 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // close this screen shortly after handing the images to the share target
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShareImgChoseActivity.this.finish();
            }
        }, 2000L);
    }
    private void initView() {
        if (materialList == null) {

            return;
        }
        // Portrait is locked only below API 26; on newer versions the requested orientation is
        // left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setupRecyclerView(rvShareImg);
        ivShareGoodsFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imgList = new ArrayList<>();
                // Collects the URLs of selected items in list order; with items A, B and C where B
                // is deselected, the result is [A, C].
                for (int i = 0;i<materialList.size();i++){
                    if (materialList.get(i).isChose()) {
                        imgList.add(materialList.get(i).getUrl());
                    }
                }
                // With nothing selected, no download starts and only a prompt toast is shown.
                if (imgList.size() > 0) {
                    downloadAndShare(imgList);
                } else {
                    ToastUtils.showShort("请选择要分享的图片");
                }
            }
        });
    }
    public static void openActivity(Context context , List<String> imgUrls) {
        Intent intent = new Intent(context , ShareImgChoseActivity.class);
        // A null list starts the screen without the extra, and handleExtras then finishes it. An
        // ArrayList is passed as is, while any other List is first copied into one, because the
        // intent extra needs an ArrayList.
        if (imgUrls != null) {
            if(imgUrls instanceof ArrayList) {
                intent.putStringArrayListExtra(EXTRA_IMAGE_LIST_CARD, (ArrayList<String>) imgUrls);
            } else {
                intent.putStringArrayListExtra(EXTRA_IMAGE_LIST_CARD, new ArrayList<>(imgUrls));
            }
        }
        context.startActivity(intent);
    }
    private void downloadAndShare(List<String> imgShareList) {
        try {
            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
            // The dialog is shown on the top activity before the download starts. It is dismissed
            // by the success, failure and task-failure callbacks.
            final LoadingDialog loadingDialog = new LoadingDialog(topActivity);
            loadingDialog.show();
            ToastUtils.cancel();
            DownloadHelper.downloadFileListWithPermission(imgShareList, new DownloadListener() {
                @Override
                public void onFileDownloadStart() {
                }

                @Override
                public void onProgress(long softProgress, long progressMax) {
                }

                @Override
                public void onFileDownloadSuccess(final DownloadTask tasks[]) {
                    // Marking the download done first stops onDestroy from cancelling a task that
                    // has already completed.
                    downloadDone = true;
                    loadingDialog.dismiss();
                    // A null or empty task array dismisses the dialog without sharing or showing
                    // any message. Otherwise one file per task is collected, in task order.
                    if (tasks != null && tasks.length > 0) {
                        List<File> files = new ArrayList<>();
                        for (DownloadTask task : tasks) {
                            files.add(task.getFile());
                        }
                        if (!CollectionUtils.isEmpty(files)) {
                            shareFiles(files);
                        } else {
                            ToastUtils.showShort("图片下载失败，请重试");
                        }
                    }
                }

                @Override
                public void onFileDownloadFailed(DownloadException e) {
                    downloadDone = true;
                    loadingDialog.dismiss();
                    // Error code 8 gets its own message; every other code gets the generic retry
                    // message.
                    if (e.getCode() == 8) {
                        ToastUtils.showLong("图片下载已取消");
                    } else {
                        ToastUtils.showLong("图片下载失败，请重试");
                    }
                }
            }, new TaskCallback() {
                @Override
                public void onTaskCreated(DownloadTask2 task) {
                    // Keeps the task so onDestroy can cancel it if the screen closes mid-download.
                    downloadTask = task;
                }

                @Override
                public void onTaskFailListener() {
                    // Only hides the dialog; downloadDone stays false, so onDestroy may still
                    // cancel a stored task.
                    loadingDialog.dismiss();
                }
            });
        } catch (Exception ignore) {
        }
    }
    @Override
    protected void handleExtras(Bundle extras) {
        // A missing extra ends the screen at once. A present but empty list adds no items and
        // leaves an empty grid.
        if(this.getIntent().getStringArrayListExtra(EXTRA_IMAGE_LIST_CARD) == null) {
            ToastUtils.showLong("缺少分享数据");
            finish();
        } else {
            ArrayList<String> dadNodes = this.getIntent().getStringArrayListExtra(EXTRA_IMAGE_LIST_CARD);
            if (!CollectionUtils.isEmpty(dadNodes)) {
                for (int i = 0;i<dadNodes.size();i++){
                    MaterialShowBean materialShowBean = new MaterialShowBean();
                    materialShowBean.setUrl(dadNodes.get(i));
                    // Every image starts selected, so tapping share right away sends all of them.
                    materialShowBean.setChose(true);
                    materialList.add(materialShowBean);
                }
            }
        }
    }
    @Override
    protected void initViews() {
        setTitleText("分享图片");
        initView();
    }
    @Override
    protected int getContentLayoutId() {
        // This layout must contain the rv_share_img and iv_share_goods_friend ids that the binder
        // requires.
        return R.layout.activity_goods_material_img_share;
    }
    @Override
    protected void onDestroy() {
        // Cancels the download only if the screen is destroyed after a task was created but before
        // either result callback ran.
        if (!downloadDone && downloadTask != null) {
            downloadTask.cancel(true);
        }
        super.onDestroy();
    }
}
