/*
 * Runs a bound Android service that caches courses for offline use. startCache files each task in
 * a SparseArray under a growing queue index, and processQueue walks those indices on an AsyncTask,
 * downloading queued tasks one after another. For each task, downloadCourse fetches the room info
 * and then pages through the message list. It writes the raw JSON to encrypted files, and
 * saveMessages fetches the cover and the message files while recording progress. Events reach
 * registered listeners through ListenerDispatcher. pauseCache only changes a task's status, and
 * the download loops poll that status to stop.
 */
package com.pririfen.seller.course.cache;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoBean;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoCourse;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseRequest;
import com.pririfen.seller.course.bean.live.DVDCourseLiveInfoRequest;
import com.pririfen.seller.course.bean.live.IMMessageBean;
import com.pririfen.seller.course.bean.live.IMMessageBeanData;
import com.pririfen.seller.course.bean.live.IMMessageContent;
import com.pririfen.seller.course.bean.live.IMMessageContentList;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * <b>功能描述：</b> 缓存下载后台服务
 */
public class CourseCacheService extends Service {

    /**
     * 静态主线程handler
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Fans each download event out to every listener added through addListener.
     */
    private final ListenerDispatcher dispatcher = new ListenerDispatcher();
    /**
     * Keyed by queue position, not course. A restarted task loses its old key and is re-appended
     * at queueEnd, so keys leave gaps, and every scan skips the null entries those gaps return.
     */
    private SparseArray<CourseCacheTask> tasks;
    /**
     * Lower bound of the scans in processQueue. Nothing in the shown code assigns it, so every
     * pass starts at index 0.
     */
    private int queueStart = 0;
    /**
     * The next key to hand out, so the scans over [queueStart, queueEnd) cover every appended
     * task.
     */
    private int queueEnd = 0;
    /**
     * True from the start of a queue pass until onPostExecute or onCancelled, so overlapping
     * processQueue calls return at once.
     */
    private boolean busy;
    /**
     * While true, a pass sets unfinished tasks back to queued instead of downloading them, and the
     * paging and file loops stop.
     */
    private boolean paused;

    public CourseCacheService() {
        tasks = new SparseArray<>();
    }

    /**
     * 开始处理
     */
    private void processQueue() {
        if (busy) return;
        busy = true;
        // execute() runs doInBackground on AsyncTask's serial executor, so the tasks of one pass
        // download in sequence on a single background thread.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                // queueEnd is read again on every iteration, so a task appended during the pass is
                // still reached by this loop.
                for (int i = queueStart; i < queueEnd; i++) {
                    final CourseCacheTask task = tasks.get(i);
                    if (task != null) {
                        // With paused set, a task in status 2 or 10 is reset to 1 and is not
                        // downloaded, while a finished task (8) keeps its status.
                        if (paused && task.getStatus() != 8) {
                            task.setStatus(1);
                        } else {
                            // Only queued tasks (1) are downloaded; paused, finished and failed
                            // tasks are passed over.
                            switch (task.getStatus()) {
                                case 1:
                                    downloadCourse(task);
                                    break;
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Cleared before the rescan so that the recursive processQueue call below is not
                // rejected by the busy guard.
                busy = false;
                if (paused) return;
                // Catches tasks that became queued after the background loop moved past them,
                // whose own processQueue call returned early while busy was set; one such task
                // starts a whole new pass.
                for (int i = queueStart; i < queueEnd; i++) {
                    CourseCacheTask task = tasks.get(i);
                    if (task != null && task.getStatus() == 1) {
                        processQueue();
                        return;
                    }
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // Without this, a cancelled pass would leave busy set, and every later
                // processQueue call would do nothing.
                busy = false;
            }

            @Override
            protected void onPreExecute() {
                // Runs on the calling thread before doInBackground, so every new pass starts
                // unpaused.
                paused = false;
            }
        }.execute();
    }

    /**
     * 开始下载课程信息
     */
    private void downloadCourse(CourseCacheTask task) {
        // Listeners get the queued event just before the status moves to downloading.
        dispatcher.onQueued(task.getCourseId());//等待中通知
        task.setStatus(2);//开始下载
        final DVDCourseLiveBaseRequest base = new DVDCourseLiveBaseRequest("/mg/content/course/room_info");
        base.setCourseId(task.getCourseId());
        base.setData_version("0");
        // Blocks the background thread until the response arrives.
        final ApiResponse baseResponse = ApiHttpManager.executeSync(base, DVDCourseLiveBaseInfoBean.class);//课程base基本信息
        // On a failed room-info request the task is marked failed. The error carries the cache
        // directory's path and disk space from createStatus.
        if (!baseResponse.isResultOk()) {//错误
            task.setStatus(10);
            dispatcher.onError(task.getCourseId(), createStatus(task.getCourseId(), ApiErrorHelper.getErrorMessage(baseResponse)));
            return;
        }
        final DVDCourseLiveBaseInfoBean baseInfo = (DVDCourseLiveBaseInfoBean) baseResponse;
        // Kept for saveMessagePage, which writes it out as the base file.
        task.setInfoJson(baseResponse.getJson());//保存源json
        task.setBaseInfo(baseInfo);
        // Pages through the message list while the task stays downloading. pauseCache sets 4, which
        // ends the loop and falls through to onFinished(false).
        while (task.getStatus() == 2 && !paused) {//课程信息
            DVDCourseLiveInfoRequest info = new DVDCourseLiveInfoRequest("/mg/content/course/message_list");//课程详细信息
            info.setCourseId(task.getCourseId());
            info.setDirection(DVDCourseLiveInfoRequest.NEW_MESSAGE);
            info.setRoomType(DVDCourseLiveInfoRequest.LIVE_ROOM_MESSAGE);
            List<IMMessageContentList> messages = task.getMessages();
            // The paging cursor is the time of the last kept message, or "-1" for the first
            // request. For example, if the first page ends with a message whose time is T, the
            // second request is sent with T.
            info.setTime(!CollectionUtils.isEmpty(messages) ? messages.get(messages.size() - 1).getMsg().getTime() : "-1");
            info.setData_version("0");
            ApiResponse response = ApiHttpManager.executeSync(info, IMMessageBean.class);
            if (!response.isResultOk()) {
                task.setStatus(10);
                dispatcher.onError(task.getCourseId(), createStatus(task.getCourseId(), ApiErrorHelper.getErrorMessage(response)));
                return;
            }
            IMMessageBean messageBean = (IMMessageBean) response;
            IMMessageBeanData data = messageBean.getData();
            // Each non-empty page is stored twice: its raw JSON as one line, and its entries as
            // parsed messages.
            if (data != null && !CollectionUtils.isEmpty(data.getDataList())) {
                task.addMessageLine(messageBean.getJson());
                List<IMMessageContentList> dataList = data.getDataList();
                for (IMMessageContentList content : dataList) {
                    task.addMessage(content);
                }
                // Falls back to 50 when the page size can't be parsed. A full page (for example 50
                // of 50) loops for the next one, while a shorter or empty page (for example 37)
                // ends paging and falls through to saving.
                int pageSize = StringUtilsKt.parseIntOrDefault(data.getPageSize(), 50);
                if (dataList.size() >= pageSize) continue;
            }
            // Saving runs once, after the final page, and the method returns afterwards whatever
            // the outcome.
            try {
                saveMessagePage(task);
                saveMessages(task);//保存资源到本地
                // Status 4 here means the task was paused during saveMessages, which has already
                // sent onFinished(false), so no success event follows.
                if (task.getStatus() != 4) {
                    dispatcher.onFinished(task.getCourseId(), true);//正常结束
                    // Listeners are told of success before the status becomes 8.
                    task.setStatus(8);
                }
            } catch (Exception e) {
                Log.i("CourseCacheService", "download: " + e.toString());
                task.setStatus(10);
                dispatcher.onError(task.getCourseId(), createErrorStatus(task.getCourseId(), e));
            }
            return;
        }
        // Reached only when paging stopped because the status left 2 or paused was set.
        dispatcher.onFinished(task.getCourseId(), false);//暂停下载
    }


    /**
     * 缓存资源文件到本地
     */
    private void saveMessages(CourseCacheTask task) throws IOException, DownloadException {
        Log.i("CourseCacheService", "saveMessage: 1");
        int index = 0;
        // Called before the try, so if this lookup throws, the finally block's progress write is
        // skipped.
        String userCachePath = CourseCacheUtil.getUserCachePath(CourseCacheService.this, task.getCourseId());
        List<IMMessageContentList> messages = task.getMessages();
        // The maximum is the count of all messages, including those that have no file to download.
        task.getProgress().setMax(messages.size());
        try {
            //下载课程封面
            if (task.getBaseInfo() != null && task.getBaseInfo().getData() != null) {
                DVDCourseLiveBaseInfoCourse course = task.getBaseInfo().getData().getCourse();
                String coverUrl = course != null ? course.getCover() : null;
                if (!TextUtils.isEmpty(coverUrl)) {
                    String path = CourseCacheUtil.getCoverFilePath(getApplicationContext(), task.getCourseId());
                    // Downloads into the shared cover directory, then renames the file to this
                    // course's cover path. A failed rename counts only if the target is also
                    // missing.
                    File file = DownloadHelper.downloadFileSync(CourseCacheUtil.getCoverPath(getApplicationContext()), coverUrl);
                    File file2 = new File(path);
                    if (!file.renameTo(file2) && !file2.exists()) {
                        Log.i("CourseCacheService", "saveMessage: 2");
                        task.setStatus(10);
                        throw new IOException("file [" + file.getAbsolutePath() + "] rename to [" +
                                file2.getAbsolutePath() + "] failure," + "course id = [" +
                                task.getCourseId() + "]");
                    }
                }
            }

            for (IMMessageContentList content : messages) {
                // Set before the stop check, so on a pause the record holds the count already
                // handled.
                task.getProgress().setProgress(index);
                // The status leaves 2 when pauseCache sets 4, which is how a running task stops
                // between files.
                if (task.getStatus() != 2 || paused) {
                    dispatcher.onFinished(task.getCourseId(), false);
                    break;
                } else {
                    index++;
                    IMMessageContent entry = content.getMsg();
                    // Only messages of type "1" or "2" have a file to fetch; all other types just
                    // advance the progress.
                    if (TextUtils.equals(entry.getType(), "1") ||
                            TextUtils.equals(entry.getType(), "2")) {
                        String content_url = entry.getUrl();
                        String uuid = content.getUuid();
                        // Files are named by the message uuid. A file already present is not
                        // fetched again, and no onProgress event is sent for it.
                        File file2 = new File(userCachePath + File.separator + uuid);
                        if (!file2.exists()) {
                            File file = DownloadHelper.downloadFileSync(userCachePath, content_url);
                            if (!file.renameTo(file2) && !file2.exists()) {
                                Log.i("CourseCacheService", "saveMessage: 3");
                                task.setStatus(10);
                                throw new IOException("file [" + file.getAbsolutePath() + "] rename to [" +
                                        file2.getAbsolutePath() + "] failure," + "course id = [" +
                                        task.getCourseId() + "]");
                            }
                            dispatcher.onProgress(task.getCourseId(), messages.size(), index);
                        }
                    } else {
                        dispatcher.onProgress(task.getCourseId(), messages.size(), index);
                    }
                }
            }
        } catch (DownloadException | IOException e) {
            task.setStatus(10);
            throw e;
        } finally {
            // The progress snapshot is always written when the try is entered, whether the run
            // succeeds, pauses or fails, so reportProgress can read it later. A pause after 3 of
            // 10 messages stores progress 3, max 10, status 4. A normal finish stores status 2,
            // because 8 is set afterwards.
            task.getProgress().setProgress(index);
            task.getProgress().setStatus(task.getStatus());
            String json = task.getProgress().toJson();
            Log.i("CourseCacheService", "json: " + json);
            if (!TextUtils.isEmpty(json)) {
                CourseCacheUtil.writeEncryptedFile(getApplicationContext(),
                        CourseCacheUtil.getProgressPath(CourseCacheService.this, task.getCourseId()), json);
            }
        }
    }

    /**
     * 缓存下载数据到本地
     */
    private void saveMessagePage(CourseCacheTask task) throws IOException {
        // Writes the base info JSON and the message pages as separate encrypted files.
        Log.i("CourseCacheService", "saveMessagePage: 01");
        //原始信息json
        CourseCacheUtil.writeEncryptedFile(getApplicationContext(),
                CourseCacheUtil.getBasePath(CourseCacheService.this, task.getCourseId()),
                task.getInfoJson());
        StringBuilder builder = new StringBuilder();
        List<String> lines = task.getMessageLines();
        int i = 0;
        //问答与弹幕信息
        while (i < lines.size()) {
            builder.append(lines.get(i));
            builder.append("\n");
            i++;
        }
        CourseCacheUtil.writeEncryptedFile(getApplicationContext(),
                CourseCacheUtil.getJsonPath(CourseCacheService.this, task.getCourseId()),
                builder.toString());
    }

    /**
     * Wraps an API error message in a CacheSpaceException holding the user cache path and its
     * total and usable bytes. If the path lookup throws, the path stays null and both sizes stay
     * 0.
     */
    private CacheSpaceException createStatus(String courseId, String message) {
        long total = 0;
        String path = null;
        long free = 0;
        try {
            path = CourseCacheUtil.getUserCachePath(getApplicationContext(), courseId);
            File file = new File(path);
            total = file.getTotalSpace();
            free = file.getUsableSpace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        CacheSpaceException status = new CacheSpaceException(message);
        status.setPath(path);
        status.setTotalSpace(total);
        status.setUsableSpace(free);
        return status;
    }

    /**
     * Same as createStatus, but it wraps a Throwable instead of a message.
     */
    private CacheSpaceException createErrorStatus(String courseId, Throwable throwable) {
        long total = 0;
        String path = null;
        long free = 0;
        try {
            path = CourseCacheUtil.getUserCachePath(getApplicationContext(), courseId);
            File file = new File(path);
            total = file.getTotalSpace();
            free = file.getUsableSpace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        CacheSpaceException status = new CacheSpaceException(throwable);
        status.setPath(path);
        status.setTotalSpace(total);
        status.setUsableSpace(free);
        return status;
    }

    /**
     * 注册课程缓存下载后的监听器
     */
    public void addListener(DownloadListener listener) {
        dispatcher.addListener(listener);
    }

    /**
     * 课程添加添加到下载队列中
     *
     * @param baseInfo 课程信息
     */
    public CourseCacheTask startCache(String courseId, DVDCourseLiveBaseInfoBean baseInfo) {
        // Looks for an existing task for the course, so a course never gets a second task; the
        // existing one is returned instead.
        for (int i = 0; i < queueEnd; i++) {
            CourseCacheTask task = tasks.get(i);
            if (task != null && TextUtils.equals(task.getCourseId(), courseId)) {
                final int status = task.getStatus();
                Log.i("CourseCacheService", "addTask() called with: task = [" + courseId + "],status = [" + status + "]");
                switch (status) {
                    // An already queued task only needs the queue restarted.
                    case 1:
                        processQueue();
                        break;
                    // A failed task moves to a new key at the end of the queue, set back to
                    // queued, so the next pass reaches it again.
                    case 10:
                        tasks.remove(i);
                        task.setStatus(1);
                        tasks.append(queueEnd++, task);
                        processQueue();
                        break;
                    // Finished and paused tasks are re-queued the same way, so a finished course
                    // is downloaded again.
                    case 8:
                    case 4:
                        tasks.remove(i);
                        task.setStatus(1);
                        tasks.append(queueEnd++, task);
                        processQueue();
                        break;
                }
                // A task found in status 2 is returned unchanged, since the switch has no case for
                // it.
                return task;
            }
        }
        // A new task starts as queued. The baseInfo passed here is replaced once downloadCourse
        // fetches the room info.
        CourseCacheTask task = new CourseCacheTask();
        task.setCourseId(courseId);
        task.setBaseInfo(baseInfo);
        tasks.append(queueEnd++, task);
        processQueue();
        return task;
    }

    /**
     * 通知进度
     */
    public void reportProgress(final String courseId, final DownloadListener listener) {
        // Reads the saved progress file off the main thread, on a thread pool newly created for
        // each call.
        new AsyncTask<String, Integer, Exception>() {
            @Override
            protected Exception doInBackground(String... params) {
                try {
                    //进度信息json文件
                    final String progressPath = CourseCacheUtil.getProgressPath(getApplicationContext(), courseId);
                    File file = new File(progressPath);
                    // Only the first element read from the progress file is parsed. An empty
                    // result throws, and the exception is returned as the error.
                    List<String> elements = CourseCacheUtil.readLocalJson(getApplicationContext(), file);
                    Gson gson = new Gson();
                    CourseCacheProgress progress = gson.fromJson(elements.get(0), CourseCacheProgress.class);
                    if (progress != null)
                        publishProgress(progress.getProgress(), progress.getMax(), progress.getStatus());
                } catch (Exception e) {
                    return e;
                }
                return null;

            }

            @Override
            protected void onPostExecute(Exception exception) {
                if (exception != null) {
                    // Any failure, such as a missing progress file or bad JSON, reaches only the
                    // listener passed to this call, not the registered ones.
                    listener.onError(courseId, createErrorStatus(courseId, exception));
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Status 2 and 8 both show as progress, because a finished run saves status 2.
                // Status 4 reports a pause, 1 reports queued, and 10 or any other value sends
                // nothing.
                if (values[2] == 8 || values[2] == 2) {
                    listener.onProgress(courseId, values[1], values[0]);
                } else if (values[2] == 4) {
                    listener.onFinished(courseId, false);
                } else if (values[2] == 1) {
                    listener.onQueued(courseId);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Returns the live array itself, so callers see later changes and can change it.
     */
    public SparseArray<CourseCacheTask> getTasks() {
        return tasks;
    }

    public boolean isBusy() {
        return busy;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new LocalBinder, but every one leads to this same service instance.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("CourseCacheService", "onDestroy: ");
    }

    /**
     * 暂停课程下载
     */
    public CourseCacheTask pauseCache(String courseId) {
        // Only sets status 4. A running download notices it between pages or between files, after
        // the current request finishes. A queued task is simply skipped by later passes. Returns
        // null when the course has no task.
        for (int i = 0; i < queueEnd; i++) {
            CourseCacheTask task = tasks.get(i);
            if (task != null && TextUtils.equals(courseId, task.getCourseId())) {
                task.setStatus(4);
                return task;
            }
        }
        return null;
    }

    /**
     * 移除课程下载监听器
     */
    public void removeListener(DownloadListener listener) {
        dispatcher.removeListener(listener);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    /**
     * 本地Binder类
     */
    public class LocalBinder extends Binder {
        public CourseCacheService getService() {
            return CourseCacheService.this;
        }
    }

    /**
     * Events sent through the dispatcher arrive on the download thread, while reportProgress calls
     * its listener on the main thread.
     */
    public interface DownloadListener {

        /**
         * 缓存下载完成
         *
         * @param success  true:下载完成;false:暂停下载
         */
        void onFinished(String courseId, boolean success);

        /**
         * 下载出错
         *
         * @param exception 下载异常对象
         */
        void onError(String courseId, Exception exception);

        /**
         * 通知等待下载
         */
        void onQueued(String courseId);

        /**
         * 通知下载进度
         *
         * @param max      最大下载进度
         * @param progress 当前下载进度
         */
        void onProgress(String courseId, int max, int progress);
    }

    //下载监听器封装类
    private static class ListenerDispatcher implements DownloadListener {
        /**
         * Copy-on-write lets listeners be added or removed from other threads while a dispatch is
         * iterating.
         */
        private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();

        @Override
        public void onFinished(final String courseId, final boolean success) {
            // The toast is posted to the main handler because dispatches run on the background
            // download thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        ToastUtils.showShortResource(R.string.course_cache_finish);
                    }
                }
            });
            for (DownloadListener listener : listeners) {
                listener.onFinished(courseId, success);
            }
        }

        @Override
        public void onError(String courseId, Exception exception) {
            for (DownloadListener listener : listeners) {
                listener.onError(courseId, exception);
            }
        }

        @Override
        public void onQueued(String courseId) {
            for (DownloadListener listener : listeners) {
                listener.onQueued(courseId);
            }
        }

        @Override
        public void onProgress(String courseId, int max, int progress) {
            for (DownloadListener listener : listeners) {
                listener.onProgress(courseId, max, progress);
            }
        }

        public void addListener(DownloadListener listener) {
            listeners.add(listener);
        }

        public void removeListener(DownloadListener listener) {
            listeners.remove(listener);
        }
    }
}
