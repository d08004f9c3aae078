/*
 * Shows the courses cached on this device as a list, with edit, select-all and delete controls and
 * a bar for storage use. Each subdirectory of the cache root holds a "base" JSON file and an
 * optional "progress" JSON file; a background task reads these into beans. Beans for tasks the
 * bound CourseCacheService reports as waiting are then put at the head of the list. While the
 * service is bound, its listener callbacks are posted to the main thread and patch one bean, and
 * its visible row, at a time. `cacheList` is shared by the adapter, the selection logic and the
 * delete flow, and each bean's stored position links a service callback back to a row.
 */
package com.pririfen.seller.course.my;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.course.activity.DVDCourseLiveActivity;
import com.pririfen.seller.course.bean.CourseModel;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoBean;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoCourse;
import com.pririfen.seller.course.cache.CourseCacheProgress;
import com.pririfen.seller.course.cache.CourseCacheService;
import com.pririfen.seller.course.cache.CourseCacheTask;
import com.pririfen.seller.course.cache.CourseCacheUtil;
import com.pririfen.seller.course.constants.CourseExtras;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.http.api.ApiJsonParser;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.util.json.GsonUtil;
import com.pririfen.seller.view.ListDividerDecoration;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Acting as its own OnClickListener lets the edit toggle, the select-all row and the delete
 * button, all registered in createContentView, share one onClick switch keyed on view id.
 */
public class MyCacheFragment extends MyCourseAbsFragment implements View.OnClickListener {

    /**
     * Stays null until the first load finishes. After that it holds the merged list: waiting
     * service tasks first, then the disk entries in reversed listing order. Row positions index
     * straight into it.
     */
    private List<DVDCourseLiveBaseInfoBean> cacheList;
    /**
     * Rebuilt from the beans' selected flags by updateSelection; it is never edited item by item.
     */
    private List<DVDCourseLiveBaseInfoBean> selectedList = new ArrayList<>();
    private CacheAdapter adapter;
    private TextView editView;
    private View editLayout;
    private TextView deleteView;
    private RecyclerView recyclerView;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private LinearLayout selectAllLayout;
    /**
     * Guards refreshList so only one disk scan runs at a time. It is cleared in both onLoaded and
     * onError of the load callback.
     */
    private boolean loading;
    private View emptyView;
    private LinearLayout bottomLayout;
    private TextView tipView;
    private ProgressBar progressBar;
    /**
     * Kept as a field so updateProgress can look up the row view for a bean's position without
     * rebinding it.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Non-null only between onServiceConnected and onDetach. refreshList skips merging service
     * tasks while it is null.
     */
    private CourseCacheService cacheService;
    /**
     * Turns each service callback into a Message whose `what` is the cache status the row should
     * show. Queued is 0, progress is 2, paused is 4, complete is 8 and error is 10. The course id
     * travels in `obj`.
     */
    private CourseCacheService.DownloadListener cacheListener = new CourseCacheService.DownloadListener() {
        /**
         * 下载队列
         */
        @Override
        public void onQueued(String courseId) {
            // A queued course shows status 0, which the adapter renders as "已缓存0%".
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = courseId;
            handler.sendMessage(message);
        }

        /**
         * 下载跟新
         */
        @Override
        public void onProgress(String courseId, int total, int progress) {
            // Total and progress are packed into arg1 and arg2, so updateProgress gets them
            // without any extra object.
            Message message = handler.obtainMessage();
            message.what = 2;
            message.arg1 = total;
            message.arg2 = progress;
            message.obj = courseId;
            handler.sendMessage(message);
        }

        /**
         * 下载出错
         */
        @Override
        public void onError(String courseId, Exception e) {
            // The exception is not passed on. The row only switches to status 10, which shows the
            // failure string.
            Message message = handler.obtainMessage();
            message.what = 10;
            message.obj = courseId;
            handler.sendMessage(message);
        }

        /**
         * true(完成) false(暂停)
         */
        @Override
        public void onFinished(String courseId, boolean complete) {
            // The service reports a pause and a completion through the same callback. The flag
            // picks status 8 when complete and status 4 when paused.
            if (complete) {
                Message message = handler.obtainMessage();
                message.what = 8;
                message.obj = courseId;
                handler.sendMessage(message);
            } else {
                Message message = handler.obtainMessage();
                message.what = 4;
                message.obj = courseId;
                handler.sendMessage(message);
            }
        }

        // Bound to the main looper, so updateProgress and updateStatus always touch views on the
        // UI thread, whatever thread the service calls back from.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Code 2 carries progress numbers and goes to updateProgress. Every other code is
                // a plain status written onto the bean.
                switch (msg.what) {
                    case 2:
                        updateProgress((String) msg.obj, msg.arg1, msg.arg2);
                        break;
                    case 0:
                        updateStatus((String) msg.obj, 0);
                        break;
                    case 4:
                        updateStatus((String) msg.obj, 4);
                        break;
                    case 8:
                        updateStatus((String) msg.obj, 8);
                        break;
                    case 10:
                        updateStatus((String) msg.obj, 10);
                        break;
                }
            }
        };


    };

    /**
     * Gives this fragment the service instance from its local binder, so the fragment can read the
     * task list and register for download events.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            //通信连接
            cacheService = ((CourseCacheService.LocalBinder) iBinder).getService();
            // From here on the listener above receives callbacks until onDetach removes it.
            cacheService.addListener(cacheListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * 更新进度
     */
    private void updateProgress(String courseId, int total, int progress) {
        // The bean is looked up before the view check, but nothing changes if the list has no
        // views yet.
        DVDCourseLiveBaseInfoBean bean = findBean(courseId);
        if (recyclerView == null || layoutManager == null) {
            return;
        }
        //更新数据
        if (bean == null) {
            // A progress event for a course not in the list means the list is out of date. A full
            // reload runs instead; refreshList drops it if a load is already running or the
            // fragment is hidden.
            refreshList();
            return;
        }
        // The stored position comes from the last bind. The row is updated directly only if it is
        // on screen and its tag still equals that position, which keeps a recycled view from
        // getting another course's numbers.
        int position = bean.getPosition();
        View itemView = layoutManager.findViewByPosition(position);
        //在可是范围
        if (itemView != null && ((Integer) itemView.getTag()).intValue() == position) {
            TextView spaceView = itemView.findViewById(R.id.tv_course_cache_item_space);
            TextView statusView = itemView.findViewById(R.id.tv_course_cache_item_status);
            View pointView = itemView.findViewById(R.id.v_course_cache_item_point);
            // For example, progress 30 of total 120 gives 0.25 × 100, so the text reads "已缓存25%".
            // The size label is recomputed from disk on every event.
            pointView.setVisibility(View.VISIBLE);
            //进度
            int percent = (int) (((float) progress / total) * 100);
            statusView.setText("已缓存" + percent + "%");
            updateCacheSize(bean, spaceView);
        }

        //更新内存中的状态和进度
        bean.setCacheStatus(2);
        // The bean gets status 2 and fresh progress even when its row is off screen, so the next
        // bind shows the current state.
        CourseCacheProgress cacheProgress = new CourseCacheProgress();
        cacheProgress.setMax(total);
        cacheProgress.setProgress(progress);
        bean.setCacheProgress(cacheProgress);
    }

    /**
     * 缓存任务状态改变
     *
     * @param status 缓存状态
     */
    private void updateStatus(String courseId, int status) {
        //更新列表
        DVDCourseLiveBaseInfoBean bean = findBean(courseId);
        // Unknown course ids are ignored here, unlike updateProgress, which reloads. Only the one
        // row is rebound.
        if (bean != null) {
            bean.setCacheStatus(status);
            adapter.notifyItemChanged(bean.getPosition());
        }
    }

    /**
     * Linear scan by course id that returns the first match. A null list, an empty list or no
     * match gives null.
     */
    private DVDCourseLiveBaseInfoBean findBean(String courseId) {
        if (cacheList == null || cacheList.isEmpty()) {
            return null;
        }
        for (int i = 0; i < cacheList.size(); i++) {
            if (TextUtils.equals(courseId, getCourseId(cacheList.get(i)))) {
                return cacheList.get(i);
            }
        }
        return null;
    }

    /**
     * Returns null if the bean, its data or its course is missing, so callers only need one null
     * check.
     */
    private DVDCourseLiveBaseInfoCourse getCourse(DVDCourseLiveBaseInfoBean bean) {
        if (bean == null
                || bean.getData() == null
                || bean.getData().getCourse() == null) {
            return null;
        }
        return bean.getData().getCourse();
    }

    /**
     * Same null chain as getCourse. Beans without a course id are skipped by delete and are not
     * opened on click.
     */
    private String getCourseId(DVDCourseLiveBaseInfoBean bean) {
        if (bean == null
                || bean.getData() == null
                || bean.getData().getCourse() == null) {
            return null;
        }
        return bean.getData().getCourse().getCourseId();
    }


    /**
     * Builds the views and the adapter only. Data arrives later through refreshList in onResume.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_cache, container, false);

        recyclerView = view.findViewById(R.id.rv_course_cache);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Leaves a 7dp gap between rows, drawn in opaque white.
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), LinearLayoutManager.VERTICAL, ScreenUtils.dpToPx(7.0F), 0xffffffff));
        adapter = new CacheAdapter();
        recyclerView.setAdapter(adapter);
        editView = view.findViewById(R.id.tv_course_cache_edit);
        selectAllIcon = view.findViewById(R.id.iv_course_cache_item_select_all);
        selectAllText = view.findViewById(R.id.tv_course_cache_select_all);
        selectAllLayout = view.findViewById(R.id.ll_course_cache_item_select_all);
        emptyView = view.findViewById(R.id.rly_course_empty);
        editLayout = view.findViewById(R.id.rly_course_cache_edit);
        bottomLayout = view.findViewById(R.id.ll_course_cache_bottom);
        deleteView = view.findViewById(R.id.tv_course_cache_delete);
        tipView = view.findViewById(R.id.tv_course_cache_tip);
        progressBar = view.findViewById(R.id.pb_course_cache);

        selectAllLayout.setOnClickListener(this);
        editView.setOnClickListener(this);
        //初始化编辑
        editView.setSelected(false);

        // Delete starts disabled. updateDeleteButton enables it once at least one row is selected.
        deleteView.setOnClickListener(this);
        //初始化删除
        deleteView.setEnabled(false);
        return view;
    }

    /**
     * The service is started before it is bound. As a started service it can keep running after
     * this fragment unbinds in onDetach. The binding itself only delivers the listener hookup.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //先绑定在通信
        Intent intent = new Intent(context, CourseCacheService.class);
        context.startService(intent);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 重置编辑模式
     */
    private void resetEditMode() {
        // Puts the header and footer back to their non-edit look. adapter.inEditMode is not
        // touched here; updateEmptyState clears it when the list is empty.
        editView.setText(R.string.default_edit);
        editView.setSelected(false);
        selectAllIcon.setSelected(false);
        selectAllText.setText(ResourceUtils.getString(R.string.course_cache_choose));
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * 更新删除按钮
     */
    private void updateDeleteButton() {
        // With two rows selected, the delete label is the course_cache_delete format filled with
        // 2. With none, it falls back to the plain delete string and the button is disabled.
        String text;
        if (!selectedList.isEmpty()) {
            text = String.format(ResourceUtils.getString(R.string.course_cache_delete), selectedList.size());
            deleteView.setEnabled(true);
        } else {
            text = ResourceUtils.getString(R.string.btn_del);
            deleteView.setEnabled(false);
        }
        deleteView.setText(text);
    }

    /**
     * The delete branch returns early when there is no activity or no selection, so no dialog is
     * built in those cases.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //编辑
            case R.id.tv_course_cache_edit:
                // The edit view's selected state is the only record of whether edit mode is on.
                // Both branches flip it together with the adapter flag and then rebind every row
                // so the check icons show or hide.
                if (editView.isSelected()) {
                    //取消编辑
                    bottomLayout.setVisibility(View.GONE);
                    editView.setText(R.string.default_edit);
                    editView.setSelected(false);

                    adapter.inEditMode = false;
                    adapter.notifyDataSetChanged();
                    // Leaving edit mode clears every bean's selected flag. This also empties
                    // selectedList and resets the delete button through updateSelection.
                    selectAll(false);
                    selectAllIcon.setSelected(false);
                    selectAllText.setText(ResourceUtils.getString(R.string.course_cache_choose));
                } else {
                    //进入编辑
                    bottomLayout.setVisibility(View.VISIBLE);
                    editView.setText(R.string.default_cancel);
                    editView.setSelected(true);

                    adapter.inEditMode = true;
                    adapter.notifyDataSetChanged();
                }
                break;
            //全选
            case R.id.ll_course_cache_item_select_all:
                // The icon's current state decides the action: a selected icon means "deselect
                // all", otherwise "select all". selectAll then applies it to every bean.
                boolean selected = selectAllIcon.isSelected();
                if (selected) {
                    selectAllIcon.setSelected(false);
                    selectAllText.setText(ResourceUtils.getString(R.string.course_cache_choose));
                } else {
                    selectAllIcon.setSelected(true);
                    selectAllText.setText(ResourceUtils.getString(R.string.course_cache_cancel_choose));
                }
                selectAll(!selected);
                break;
            //删除
            case R.id.tv_course_cache_delete:
                if (getActivity() == null) {
                    return;
                }
                if (selectedList == null || selectedList.isEmpty()) {
                    return;
                }

                //弹窗确定
                ContentDialogParams params = new ContentDialogParams();
                // Nothing is deleted until the right-hand confirm button of this dialog is
                // pressed.
                params.setContent(ResourceUtils.getString(R.string.course_cache_delete_tip));
                params.setAlignment(2);
                params.setLeftTextRes(R.string.default_cancel);
                params.setRightTextRes(R.string.default_confirm);
                ContentDialog dialog = new ContentDialog(getActivity(), params);
                dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                    @Override
                    public void onClick2(View view) {
                        deleteSelected();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * 删除选中
     */
    private void deleteSelected() {
        // Each selected course's cache directory is moved to a temp location. A bean leaves
        // cacheList only when that move reports success, so a failed move leaves its row in place.
        if (selectedList != null && !selectedList.isEmpty()) {
            for (DVDCourseLiveBaseInfoBean bean : selectedList) {
                String courseId = getCourseId(bean);
                if (TextUtils.isEmpty(courseId)) {
                    continue;
                }

                try {
                    //删文件
                    String userCachePath = CourseCacheUtil.getUserCachePath(EssentialManager.getInstance().getAppContext(), courseId);
                    // The path lookup can throw FileNotFoundException. That course is then kept
                    // and the loop goes on with the next one.
                    boolean deleted = CourseCacheUtil.moveFileToTemp(EssentialManager.getInstance().getAppContext(), userCachePath);
                    //删除内存
                    if (deleted && cacheList != null) {
                        cacheList.remove(bean);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }


            // The whole list is rebound because several rows may have been removed at different
            // positions.
            adapter.notifyDataSetChanged();
            if (cacheList != null && cacheList.isEmpty()) {
                // When nothing is left, the header goes back to its non-edit state.
                // updateEmptyState below then hides the edit bar and turns off the adapter's edit
                // flag.
                resetEditMode();
            }
        }

        //更新UI
        deleteView.setEnabled(false);
        // The delete button is reset directly rather than through updateDeleteButton, even if some
        // moves failed.
        deleteView.setText(ResourceUtils.getString(R.string.btn_del));
        updateEmptyState();
    }

    /**
     * Scans the cache root off the main thread and reports through the callback on the main
     * thread. A scan that throws calls onError and never onLoaded.
     */
    public void loadCacheList(final ResultCallback callback) {

        // The progress type is Throwable so an exception caught in the background can reach
        // onError on the UI thread through publishProgress.
        new AsyncTask<String, Throwable, List<DVDCourseLiveBaseInfoBean>>() {
            @Override
            protected List<DVDCourseLiveBaseInfoBean> doInBackground(String... strings) {
                List<DVDCourseLiveBaseInfoBean> list;
                try {
                    list = new ArrayList<>();
                    //遍历文件

                    String cacheRootPath = CourseCacheUtil.getCacheRootPath(EssentialManager.getInstance().getAppContext());
                    File rootFile = new File(cacheRootPath);
                    // listFiles returns null if the root is missing or unreadable. In that case,
                    // and when the fragment has no activity, the result is an empty list rather
                    // than an error.
                    File[] cacheFiles = rootFile.listFiles();
                    if (cacheFiles != null && getActivity() != null) {
                        for (File dirFile : cacheFiles) {
                            //是否为目录
                            if (dirFile.isDirectory()) {
                                //获取课程信息
                                String baseFile = dirFile.getAbsolutePath() + File.separator + "base";
                                // Each course directory is expected to contain a "base" file with
                                // the course JSON and a "progress" file with the download state.
                                String progressFile = dirFile.getAbsolutePath() + File.separator + "progress";
                                //读取文件
                                File file = new File(baseFile);
                                File progress = new File(progressFile);

                                DVDCourseLiveBaseInfoBean infoBean = null;
                                // A directory without a readable base file, or whose first JSON
                                // line does not parse, adds no bean.
                                if (file.exists() && file.isFile()) {
                                    List<String> jsonList = CourseCacheUtil.readLocalJson(getActivity(), file);
                                    if (jsonList != null && !jsonList.isEmpty()) {
                                        infoBean = ApiJsonParser.parseJson(jsonList.get(0), DVDCourseLiveBaseInfoBean.class);
                                    }
                                }

                                if (infoBean != null) {
                                    //读取进度
                                    infoBean.setCacheStatus(4);
                                    // Status defaults to 4 (paused). It stays at 4 if there is no
                                    // progress file or the progress JSON does not yield an object.
                                    if (progress.exists() && progress.isFile()) {
                                        List<String> jsonList = CourseCacheUtil.readLocalJson(getActivity(), progress);
                                        if (jsonList != null && !jsonList.isEmpty()) {
                                            CourseCacheProgress cacheProgress = GsonUtil.fromJson(jsonList.get(0), CourseCacheProgress.class);
                                            if (cacheProgress != null) {
                                                // Complete means progress equals a non-zero max. For
                                                // example, 500 of 500 gives status 8, while 0 of 0
                                                // keeps the stored status, so an empty progress
                                                // record never counts as finished.
                                                if (cacheProgress.getMax() == cacheProgress.getProgress() && cacheProgress.getMax() != 0) {
                                                    infoBean.setCacheStatus(8);
                                                } else {
                                                    infoBean.setCacheStatus(cacheProgress.getStatus());
                                                }
                                            }
                                            infoBean.setCacheProgress(cacheProgress);
                                        }
                                    }
                                }
                                if (infoBean != null) {
                                    list.add(infoBean);
                                }
                            }
                        }
                    }

                    // Reverses the order in which listFiles returned the directories.
                    Collections.reverse(list);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Sends the exception to onProgressUpdate before returning null. onPostExecute
                    // then skips onLoaded because the list is null.
                    publishProgress(e);
                    return null;
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<DVDCourseLiveBaseInfoBean> beanList) {
                // A null list (the failure path) is dropped here, because onError has already run
                // from onProgressUpdate.
                if (callback != null && beanList != null) {
                    callback.onLoaded(beanList);
                }
            }

            @Override
            protected void onProgressUpdate(Throwable... values) {
                // Only the first throwable is forwarded. The background code publishes exactly
                // one.
                if (values == null || values.length <= 0) {
                    return;
                }
                Throwable throwable = values[0];
                if (callback != null) {
                    callback.onError(throwable);
                }

            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * A null editView means the content view has not been created yet, so there is nothing to
     * update.
     */
    private void updateEmptyState() {
        if (editView == null) {
            return;
        }
        //为空按钮不可用，显示空布局
        if (cacheList == null || cacheList.isEmpty()) {
            // An empty list forces edit mode off in the adapter, so a later reload does not show
            // check icons on an unused edit UI.
            adapter.inEditMode = false;
            editLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            editView.setEnabled(false);
        } else {
            editLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            editView.setEnabled(true);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshList() {
        //不在可视范围
        if (loading || isHidden()) {
            return;
        }

        // Skipped while a load is running or the fragment is hidden. Because the flag is cleared
        // only in the callback, a second call during a scan does nothing.
        loading = true;
        try {
            String cacheRootPath = CourseCacheUtil.getCacheRootPath(EssentialManager.getInstance().getAppContext());
            File rootFile = new File(cacheRootPath);
            long freeSpace = rootFile.getUsableSpace();
            long totalSpace = rootFile.getTotalSpace();
            // These figures are for the whole filesystem holding the cache root, not the cache
            // alone. For example, a total of 64 GB with 16 GB usable gives 48 GB occupied.
            long occupied = totalSpace - freeSpace;
            String freeSpaceStr = Formatter.formatFileSize(getActivity(), freeSpace);
            String occupiedStr = Formatter.formatFileSize(getActivity(), occupied);
            String tip = String.format(ResourceUtils.getString(R.string.course_cache_space), occupiedStr, freeSpaceStr);
            tipView.setText(tip);
            // Continuing that example, 48 / 64 = 0.75, so the bar shows 75. Any exception here
            // only skips the storage line; the list load below still runs.
            double rat = (double) occupied / totalSpace;
            int percent = (int) (rat * 100);
            progressBar.setProgress(percent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loaded list replaces cacheList wholesale, so any old bean objects and their selected
        // flags are dropped.
        loadCacheList(new ResultCallback() {
            @Override
            public void onLoaded(List<DVDCourseLiveBaseInfoBean> beanList) {
                cacheList = beanList;
                //拼接回调状态
                if (cacheService != null) {
                    // Only tasks with status 1 are merged in, using the bean the task itself
                    // holds. Tasks in other states are not shown unless they also have a directory
                    // on disk.
                    SparseArray<CourseCacheTask> tasks = cacheService.getTasks();
                    if (tasks.size() > 0) {
                        for (int i = 0; i < tasks.size(); i++) {
                            CourseCacheTask task = tasks.valueAt(i);
                            if (task != null
                                    && task.getBaseInfo() != null
                                    && task.getStatus() == 1) {
                                // Each waiting task is inserted at index 0. Since SparseArray
                                // iterates in ascending key order, keys 3 then 7 end up with 7
                                // first and 3 second.
                                task.getBaseInfo().setCacheStatus(1);
                                if (cacheList != null) {
                                    cacheList.add(0, task.getBaseInfo());
                                }
                            }
                        }
                    }
                }

                // Rebinding also refreshes each bean's stored position, which service callbacks
                // rely on.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                updateEmptyState();
                loading = false;
            }

            @Override
            public void onError(Throwable throwable) {
                // Only the loading flag is cleared on failure. The old list and views stay as they
                // were.
                loading = false;
            }
        });
    }

    /**
     * Lets loadCacheList report back without knowing about this fragment's fields; refreshList is
     * the caller here.
     */
    interface ResultCallback {
        void onLoaded(List<DVDCourseLiveBaseInfoBean> beanList);

        void onError(Throwable throwable);
    }

    /**
     * Marks every bean and then rebuilds selectedList and the header from those flags. With an
     * empty list, only the header and delete-button sync runs.
     */
    public void selectAll(boolean selectAll) {
        if (cacheList != null && !cacheList.isEmpty()) {
            for (DVDCourseLiveBaseInfoBean bean : cacheList) {
                bean.setSellected(selectAll);
            }
            adapter.notifyDataSetChanged();
        }
        // Kept outside the if so the delete button also resets when there are no rows.
        updateSelection();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up caches that changed while the fragment was not in the
        // foreground.
        refreshList();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Unbinding and removing the listener happen together, so no handler message is queued for
        // this fragment after it detaches from its context.
        getContext().unbindService(serviceConnection);
        if (cacheService != null) {
            cacheService.removeListener(cacheListener);
            cacheService = null;
        }
    }

    /**
     * Selection lives on the beans. This method derives selectedList from their flags, so the list
     * cannot drift out of step with the check icons.
     */
    public void updateSelection() {
        List<DVDCourseLiveBaseInfoBean> newSelectList = new ArrayList<>();
        if (cacheList != null && !cacheList.isEmpty()) {
            for (int i = 0; i < cacheList.size(); i++) {
                if (cacheList.get(i).isSellected()) {
                    newSelectList.add(cacheList.get(i));
                }
            }
        }

        selectedList = newSelectList;
        updateDeleteButton();
        // Select-all shows "cancel choose" only when every row is selected. Three of four selected
        // shows "choose". An empty list leaves the header as it is.
        int selectedSize = CollectionUtils.size(selectedList);
        int allSize = CollectionUtils.size(cacheList);
        //列表不为空
        if (allSize > 0) {
            //未全选
            if (selectedSize < allSize) {
                selectAllIcon.setSelected(false);
                selectAllText.setText(ResourceUtils.getString(R.string.course_cache_choose));
            } else if (allSize == selectedSize) {
                selectAllIcon.setSelected(true);
                selectAllText.setText(ResourceUtils.getString(R.string.course_cache_cancel_choose));
            }
        }
    }

    /**
     * Reads cacheList directly and holds no copy. Every change to the list must be followed by a
     * notify call for the rows to match.
     */
    class CacheAdapter extends RecyclerView.Adapter<CacheAdapter.CacheViewHolder> {

        /**
         * Controls whether rows show a check icon and whether a row click toggles selection
         * instead of opening the course.
         */
        private boolean inEditMode;

        @Override
        public CacheViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_cache_list, parent, false);
            return new CacheViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CacheViewHolder holder, final int position) {
            // Runs before the bounds check so even a row with no data matches the current edit
            // mode.
            holder.updateCheckVisibility();

            if (cacheList == null || position >= cacheList.size()) {
                return;
            }
            // Placeholder text. Status 2 does not set any text, so a downloading row shows this
            // until updateProgress writes a percentage.
            holder.statusView.setText(".....");
            // The tag and the bean's position are written together. updateProgress compares the
            // two to confirm the view still shows this bean.
            holder.itemView.setTag(position);

            // Recorded on the bean so a service callback, which only knows a course id, can find
            // the row to update.
            cacheList.get(position).setPosition(position);
            holder.selectIcon.setSelected(cacheList.get(position).isSellected());
            // The check area toggles selection even when not in edit mode. It updates the icon and
            // the bean directly, then resyncs the header.
            holder.selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.selectIcon.isSelected()) {
                        holder.selectIcon.setSelected(false);
                        cacheList.get(position).setSellected(false);
                    } else {
                        holder.selectIcon.setSelected(true);
                        cacheList.get(position).setSellected(true);
                    }
                    updateSelection();
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a row tap acts like tapping its check box and never opens the
                    // course.
                    if (inEditMode) {
                        if (holder.selectIcon.isSelected()) {
                            holder.selectIcon.setSelected(false);
                            cacheList.get(position).setSellected(false);
                        } else {
                            holder.selectIcon.setSelected(true);
                            cacheList.get(position).setSellected(true);
                        }
                        updateSelection();
                        return;
                    }

                    //打开视频
                    String courseId = getCourseId(cacheList.get(position));
                    // A row whose bean has no course id cannot be opened and ignores the tap.
                    if (courseId == null) {
                        return;
                    }
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), DVDCourseLiveActivity.class);
                        intent.putExtra(CourseExtras.courseIdKey, courseId);
                        // Tells the live activity to play from the local cache for this course id.
                        intent.putExtra("isCache", true);
                        getActivity().startActivity(intent);
                    }
                }
            });

            // The size label is recomputed from disk on every bind.
            updateCacheSize(cacheList.get(position), holder.spaceView);
            DVDCourseLiveBaseInfoCourse course = getCourse(cacheList.get(position));
            if (course != null) {
                //封面
                Uri coverUri;
                // A cover image saved in the course's cache directory wins. If the file is
                // missing, or its path cannot be resolved, the remote cover URL from the course
                // data is used.
                try {
                    //文件地址
                    String coverPath = CourseCacheUtil.getCoverFilePath(holder.coverImage.getContext(), getCourseId(cacheList.get(position)));
                    File coverFile = new File(coverPath);
                    if (coverFile.exists()) {
                        coverUri = Uri.fromFile(coverFile);
                    } else {
                        coverUri = Uri.parse(course.getCover());
                    }
                } catch (FileNotFoundException e) {
                    coverUri = Uri.parse(course.getCover());
                }
                // Title and teacher are set only when course data exists, so a recycled row
                // without it keeps its old text.
                holder.coverImage.loadBitmap(coverUri);
                //标题
                holder.titleView.setText(course.getTitle());
                //姓名
                holder.teacherView.setText(course.getTeacherName());
            }
            //缓存状态
            switch (cacheList.get(position).getCacheStatus()) {
                // A paused row uses the bean's progress if it has one, otherwise the progress
                // CourseModel returns for the course. If neither exists it shows 0%.
                case 4:
                    CourseCacheProgress cacheProgress = cacheList.get(position).getCacheProgress();
                    if (cacheProgress == null && course != null) {
                        CourseModel courseModel = new CourseModel(course.getCourseId());
                        cacheProgress = courseModel.getCacheProgress(course.getCourseId());
                    }
                    if (cacheProgress != null) {
                        int total = cacheProgress.getMax();
                        int progress = cacheProgress.getProgress();
                        // For example, 45 of 180 gives 0.25 × 100 = 25, shown as "已暂停（25%）".
                        int percent = (int) ((((float) progress) / total) * 100);
                        //暂停
                        holder.statusView.setText("已暂停" + "（" + percent + "%）");
                    } else {
                        holder.statusView.setText("已暂停" + "（" + 0 + "%）");
                    }
                    break;
                case 8:
                    //完成
                    holder.pointView.setVisibility(View.GONE);
                    holder.statusView.setText(ResourceUtils.getString(R.string.course_cache_success));
                    break;
                case 1:
                    //等待
                    holder.statusView.setText(ResourceUtils.getString(R.string.course_cache_wait));
                    holder.pointView.setVisibility(View.VISIBLE);
                    break;
                // Only the dot is shown here. The percentage comes from updateProgress, which
                // writes the text straight into the visible view.
                case 2:
                    holder.pointView.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    //出错
                    holder.pointView.setVisibility(View.GONE);
                    holder.statusView.setText(ResourceUtils.getString(R.string.course_cache_failure));
                    break;
                case 0:
                    //初始
                    holder.statusView.setText("已缓存" + 0 + "%");
                    holder.pointView.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows, which is the state before the first load completes.
            return cacheList == null ? 0 : cacheList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Caches the row's child views once, so binding and updateCheckVisibility skip repeated
         * lookups.
         */
        class CacheViewHolder extends RecyclerView.ViewHolder {

            private final View selectLayout;
            private final View selectIcon;
            private final ILImageView coverImage;
            private final TextView titleView;
            private final TextView teacherView;
            private final TextView spaceView;
            private final View pointView;
            private final TextView statusView;

            public CacheViewHolder(View itemView) {
                super(itemView);
                selectLayout = itemView.findViewById(R.id.fl_course_cache_item_sel);
                selectIcon = itemView.findViewById(R.id.iv_course_cache_item_sel);
                coverImage = itemView.findViewById(R.id.il_course_cache_item_img);
                titleView = itemView.findViewById(R.id.tv_course_cache_item_title);
                teacherView = itemView.findViewById(R.id.tv_course_cache_item_name);
                spaceView = (TextView) itemView.findViewById(R.id.tv_course_cache_item_space);
                statusView = (TextView) itemView.findViewById(R.id.tv_course_cache_item_status);
                pointView = itemView.findViewById(R.id.v_course_cache_item_point);
            }

            /**
             * Reads the adapter's flag at bind time. A mode change only shows after
             * notifyDataSetChanged rebinds each row.
             */
            public void updateCheckVisibility() {
                if (inEditMode) {
                    selectIcon.setVisibility(View.VISIBLE);
                } else {
                    selectIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Does nothing when the course or its id is missing, or when the cache path cannot be
     * resolved, so the label keeps whatever text it had.
     */
    private void updateCacheSize(DVDCourseLiveBaseInfoBean infoBean, TextView textView) {
        DVDCourseLiveBaseInfoCourse course = getCourse(infoBean);
        //空间大小
        if (course == null || TextUtils.isEmpty(course.getCourseId())) {
            return;
        }
        try {
            String cacheDirPath = CourseCacheUtil.getUserCachePath(EssentialManager.getInstance().getAppContext(), course.getCourseId());
            File cacheDir = new File(cacheDirPath);
            // The byte count is divided by 1024 × 1024 in long arithmetic. For example, 5,500,000
            // bytes becomes 5, shown as "5M".
            long size = FileUtilsKt.calculateSize(cacheDir) / (1024 * 1024);
            textView.setText(new DecimalFormat("#.#").format(size) + "M");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
