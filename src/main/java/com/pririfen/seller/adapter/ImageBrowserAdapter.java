/*
 * Pages through a list of image addresses in a ViewPager, loading web addresses or local files
 * into photo views, and lets a long press save images to the device. destroyItem puts page holders
 * into recycledHolders, and instantiateItem reuses the most recent one before inflating a new
 * page, so each holder's listeners are attached once and read its current position. A long press
 * opens a two-entry menu. Either entry calls downloadImages, which shows a progress dialog,
 * downloads through DownloadHelper and reports the result in toasts. downloadDone and downloadTask
 * are shared by the dismiss listener and the download callbacks to decide whether closing the
 * dialog cancels the task.
 */
package com.pririfen.seller.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.download.DownloadListener;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.DownloadTask2;
import com.pririfen.seller.httpV3.download.TaskCallback;
import com.pririfen.seller.ui.dialog.DownloadProgressDialog;
import com.pririfen.seller.ui.view.PhotoPopupWindow;
import com.pririfen.seller.view.photoview.DVDPhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImageBrowserAdapter extends PagerAdapter {
    private List<String> urls;

    /**
     * Set to false when a download starts and to true once it succeeds or fails; the dismiss
     * listener cancels only while it is still false.
     */
    private boolean downloadDone = false;

    /**
     * 需要回收的view组
     */
    private LinkedList<ImageItemHolder> recycledHolders = new LinkedList<>();

    public interface ImageClickListener {
        void onImageClick(View view);
    }

    private ImageClickListener clickListener;

    public ImageBrowserAdapter(List<String> urls) {
        this.urls = urls;
    }


    /**
     * Filled in by onTaskCreated so that a dismissal before completion can cancel it; it still
     * holds the last task after that task ends.
     */
    private DownloadTask2 downloadTask;

    /**
     * 下载指定的图片
     */
    private void downloadImages(final List<String> imageList) {
        try {
            downloadDone = false;
            final Activity activity = ActivityTracker.getInstance().getTopActivity();
            final DownloadProgressDialog dialog = new DownloadProgressDialog(activity);
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // When the dialog closes before either result callback has run, the recorded
                    // task is cancelled; if no task has been created yet, nothing is cancelled.
                    if (!downloadDone && downloadTask != null) {
                        downloadTask.cancel(true);
                    }
                }
            });

            ToastUtils.cancel();
            DownloadHelper.downloadFileListWithPermission(imageList, new DownloadListener() {
                @Override
                public void onFileDownloadStart() {

                }

                @Override
                public void onFileDownloadFailed(DownloadException e) {
                    // downloadDone is set before dismiss so that this dismissal does not cancel
                    // the task; code 8 gets the cancelled toast and every other code gets the
                    // retry toast.
                    downloadDone = true;
                    dialog.dismiss();
                    //下载失败
                    if (e.getCode() == 8) {
                        ToastUtils.showLong("图片下载已取消");
                    } else {
                        ToastUtils.showLong("图片下载失败，请重试");
                    }
                }

                @Override
                public void onFileDownloadSuccess(DownloadTask[] downloadTasks) {
                    downloadDone = true;
                    dialog.dismiss();

                    //下载成功
                    if (downloadTasks != null && downloadTasks.length > 0) {
                        List<File> files = new ArrayList<>();

                        for (DownloadTask task : downloadTasks) {
                            files.add(task.getFile());
                        }
                        if (!CollectionUtils.isEmpty(files)) {
                            DownloadHelper.scanImageFiles(files);
                            ToastUtils.showShort("图片下载成功，请到相册查看");
                        } else {
                            ToastUtils.showShort("图片下载失败，请重试");
                        }
                    }
                }

                @Override
                public void onProgress(long progress, long max) {
                    // Progress becomes a percentage, for example 512 of 2048 gives 25; with max 0
                    // the dialog keeps its previous value.
                    if (max != 0) {
                        dialog.setProgress((int) (progress * 100F / max));
                    }
                }
            }, new TaskCallback() {
                @Override
                public void onTaskFailListener() {
                    // downloadDone stays false here, so if a task was already recorded, this
                    // dismissal cancels it.
                    dialog.dismiss();
                }

                @Override
                public void onTaskCreated(DownloadTask2 downloadTask2) {
                    downloadTask = downloadTask2;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * The album callback saves every address and the camera callback saves only the page at
     * position; the two labels reach the popup through setTexts.
     */
    private void showSaveMenu(final int position,View view) {
        PhotoPopupWindow popupWindow = new PhotoPopupWindow(ActivityTracker.getInstance().getTopActivity());
        popupWindow.setDimEnabled(false);
        popupWindow.setPhotoCallback(new PhotoPopupWindow.PhotoSelectCallback() {
            @Override
            public void onAlbumItemSelected() {
                //保存全部图片
                downloadImages(urls);
            }

            @Override
            public void onCameraItemSelected() {
                //只保存长按那张图片
                List<String> list = new ArrayList<>();
                list.add(urls.get(position));
                downloadImages(list);
            }
        });
        popupWindow.setTexts("保存当前图片","保存全部图片");
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only holders are accepted, matching what instantiateItem returns; the detached holder is
        // queued for reuse.
        if (object instanceof ImageItemHolder) {
            ImageItemHolder holder = (ImageItemHolder) object;
            container.removeView(holder.rootView);

            recycledHolders.add(holder);
        }
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof ImageItemHolder) {
            ImageItemHolder holder = (ImageItemHolder) object;
            // After the list changes, a holder whose position is now out of range or maps to a
            // different address returns POSITION_NONE, so the pager rebuilds that page; for
            // example, shrinking the list from 5 to 3 drops the page at 4. Any other holder falls
            // through to the default, which keeps it.
            if (holder.position >= urls.size()
                    || !TextUtils.equals(holder.url, urls.get(holder.position))) {
                return POSITION_NONE;
            }
        }

        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // pollLast takes the most recently recycled holder; null means none is left, so a page is
        // inflated.
        ImageItemHolder holder = recycledHolders.pollLast();
        if (holder == null) {
            holder = new ImageItemHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_browser, container, false));
            final ImageItemHolder createdHolder = holder;
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onImageClick(v);
                    }
                }
            });
            holder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 复用的holder会绑定到其他页，取其当前位置
                    showSaveMenu(createdHolder.position, v);
                    return false;
                }
            });
        }

        // Binding sets position and url on the holder, and getItemPosition and the long-press menu
        // read them later.
        holder.bind(urls.get(position), position);

        container.addView(holder.rootView);
        return holder;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ImageItemHolder) object).rootView;
    }

    public void setImageClickListener(ImageClickListener listener) {
        this.clickListener = listener;
    }

    private static class ImageItemHolder {
        View rootView;
        DVDPhotoView photoView;

        int position;
        String url;

        public ImageItemHolder(View rootView) {
            this.rootView = rootView;
            photoView = rootView.findViewById(R.id.pv_image_browser);


        }

        /**
         * Empty addresses load null, addresses starting with http go to loadUrl, and anything else
         * is read as a file path.
         */
        void bind(String url, int position) {
            this.position = position;
            this.url = url;

            if (TextUtils.isEmpty(url)) {
                photoView.loadUrl(null);
            } else if (url.startsWith("http")) {
                photoView.loadUrl(url);
            } else {
                photoView.loadFile(new File(url));
            }
        }
    }
}
