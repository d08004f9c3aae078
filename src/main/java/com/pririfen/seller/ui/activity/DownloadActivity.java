/*
 * Downloads the files named in the FILE_LIST extra one at a time and shows each file's state in a
 * grid. downloadFile starts one download; its success and failure callbacks each mark the file's
 * row, then call downloadFile for the next index or finish the activity after the last one.
 * uploadInfos holds one state entry per path at the same index, and the adapter renders them as
 * waiting ("0"), in progress ("1"), succeeded ("2") or failed ("3"). On destroy a running task is
 * cancelled and, if at least one file succeeded, an UploadEvent asking for a callback is posted on
 * EventBus.
 */
package com.pririfen.seller.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.UpLoadInfo;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.download.DownloadListener;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.DownloadTask2;
import com.pririfen.seller.httpV3.download.TaskCallback;
import com.pririfen.seller.httpV3.upload.UploadEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends Activity {
    public static final String FILE_LIST = "download_file_list";

    public static final int START_POSITION = 0;

    private TextView countView;
    /**
     * Replaced by the intent list in initFileList, which is null when the extra is absent.
     */
    private ArrayList<String> filePaths = new ArrayList<>();
    private ArrayList<UpLoadInfo> uploadInfos = new ArrayList<>();
    /**
     * Set through onTaskCreated for each new download, so it refers to the most recently created
     * task; onDestroy cancels it.
     */
    private DownloadTask2 downloadTask;
    private DownloadAdapter adapter;

    /**
     * 是否有文件下载成功了
     */
    private boolean hasDownloaded = false;

    /**
     * Only successful downloads are counted; failures advance the queue without changing it.
     */
    private int successCount = 0;

    private void downloadFile(final int position, final String filePath) {
        UpLoadInfo info = uploadInfos.get(position);
        final UpLoadInfo info2 = info;
        // Index of the file that follows this one; when it equals the list size, this is the last
        // file.
        final int nextIndex = position + 1;
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onFileDownloadStart() {

            }

            @Override
            public void onProgress(long completedSize, long totalSize) {
                // A zero total would make the percentage meaningless, so such updates are dropped.
                if (totalSize == 0) {
                    return;
                }

                // Percentage of bytes received, e.g. 512 of 2048 bytes gives 25.
                int progress = (int) (completedSize * 100.0f / totalSize);
                info2.setProgress(progress);
                info2.setState("1");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFileDownloadFailed(DownloadException exception) {
                info2.setState("3");
                adapter.notifyDataSetChanged();

                // A failure does not stop the queue: the next file starts, or the activity closes
                // after the last file.
                if (nextIndex == filePaths.size()) {
                    finish();
                } else {
                    downloadFile(nextIndex, filePaths.get(nextIndex));
                }
            }

            @Override
            public void onFileDownloadSuccess(DownloadTask[] downloadTasks) {
                // A success with no task or with a missing file on disk is handled as a failure,
                // which also advances the queue.
                if (downloadTasks == null || downloadTasks.length <= 0 || !downloadTasks[0].getFile().exists()) {
                    onFileDownloadFailed(new DownloadException(-1));
                    return;
                }
                hasDownloaded = true;
                successCount++;
                DownloadTask task = downloadTasks[0];
                File file = downloadTasks[0].getFile();
                info2.setState("2");
                adapter.notifyDataSetChanged();
                // The task's name selects the media scan, video or image; any other name gets no
                // scan.
                if (TextUtils.equals(task.getName(), "video")){
                    DownloadHelper.scanVideoFile(file.getAbsolutePath());
                } else if (TextUtils.equals(task.getName(), "image")){
                    DownloadHelper.scanImageFile(file);
                }

                // successCount counts only files that downloaded successfully. For example, a
                // failed first file and a successful second file shows 1/2.
                String countStr = "已下载成功 " + successCount + "/" + filePaths.size() + " 个文件";
                countView.setText(countStr);

                if (nextIndex == filePaths.size()) {
                    finish();
                } else {
                    downloadFile(nextIndex, filePaths.get(nextIndex));
                }
            }
        }; 
        // onTaskCreated keeps the task so onDestroy can cancel it; onTaskFailListener closes the
        // activity and so stops the rest of the queue.
        TaskCallback taskCallback = new TaskCallback() {
            @Override
            public void onTaskCreated(DownloadTask2 downloadTask2) {
                downloadTask = downloadTask2;
            }

            @Override
            public void onTaskFailListener() {
                finish();
            }
        };
        // Files go to a "pririfen" folder under the external storage root.
        String dirPath = new File(Environment.getExternalStorageDirectory(),"pririfen").getAbsolutePath();
        DownloadHelper.downloadFileWithPermission(filePath, dirPath,listener, taskCallback);
    }

    private void initAdapter() {
        GridView gridView = findViewById(R.id.gv_download_files);
        countView = findViewById(R.id.tv_download_num);
        adapter = new DownloadAdapter(this, uploadInfos);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initFileList() {
        filePaths = getIntent().getStringArrayListExtra(FILE_LIST);
        if (CollectionUtils.isEmpty(filePaths)) {
            finish();
            return;
        }

        // Each path gets a waiting entry at the same index, so the grid shows every file from the
        // start.
        for (int i = 0; i < filePaths.size(); i++) {
            UpLoadInfo uploadInfo = new UpLoadInfo();
            uploadInfo.setState("0");
            uploadInfos.add(uploadInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFileList();
        // Checked again because the finish() in initFileList does not return from onCreate;
        // without this an empty list would reach filePaths.get(0).
        if (CollectionUtils.isEmpty(filePaths)) {
            return;
        }
        setContentView(R.layout.activity_download);
        initAdapter();
        // Only the first download is started here; the rest are chained from the callbacks.
        downloadFile(START_POSITION, filePaths.get(START_POSITION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the download in progress if the screen closes before the queue ends.
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel(true);
        }
        // hasDownloaded is set by the first success, so a run where every file failed posts
        // nothing.
        if (hasDownloaded){
            //发送需要回调的上传事件
            UploadEvent event = new UploadEvent();
            event.setNeedCallback(true);
            EventBus.getDefault().post(event);
        }
    }

    static class DownloadAdapter extends BaseAdapter {
        private List<UpLoadInfo> items;
        private Context context;

        DownloadAdapter(Context context, List<UpLoadInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are inflated once and reused, with their child views cached in a ViewHolder
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_up_load_image_dialog, parent, false);
                holder = new ViewHolder();
                holder.stateImage = (ILImageView) convertView.findViewById(R.id.iv_up_load_state);
                holder.stateText = (TextView) convertView.findViewById(R.id.tv_up_load_state);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_up_load);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UpLoadInfo loadInfo = items.get(position);
            switch (loadInfo.getState()) {
                case "0":
                    holder.stateImage.setVisibility(View.GONE);
                    holder.stateText.setText("等待下载");
                    holder.progressBar.setVisibility(View.GONE);
                    break;
                case "1":
                    holder.stateImage.setVisibility(View.GONE);
                    int progress = loadInfo.getProgress();
                    // At 100% the bar is hidden while the state is still "1", until the success
                    // callback switches the row to "2".
                    if (progress == 100) {
                        holder.progressBar.setVisibility(View.GONE);
                    } else {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }
                    holder.progressBar.setProgress(progress);
                    String stateStr = "下载完成" + progress + "%";
                    holder.stateText.setText(stateStr);
                    break;
                case "2":
                    holder.stateImage.setImageResource(R.drawable.icon_up_load_success);
                    holder.stateImage.setVisibility(View.VISIBLE);
                    holder.stateText.setText("下载成功");
                    holder.progressBar.setVisibility(View.GONE);
                    break;
                case "3":
                    holder.stateImage.setImageResource(R.drawable.icon_up_load_failed);
                    holder.stateImage.setVisibility(View.VISIBLE);
                    holder.stateText.setText("下载失败");
                    holder.progressBar.setVisibility(View.GONE);
                    break;
                // Any unknown state renders the same as waiting.
                default:
                    holder.stateImage.setVisibility(View.GONE);
                    holder.stateText.setText("等待下载");
                    holder.progressBar.setVisibility(View.GONE);
                    break;
            }

            return convertView;
        }

        class ViewHolder {
            ILImageView stateImage;
            TextView stateText;
            ProgressBar progressBar;
        }
    }
}
