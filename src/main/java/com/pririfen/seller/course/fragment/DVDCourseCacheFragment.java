/*
 * Lists course caches stored on the device, shows their download state and storage use, and lets
 * the user open or delete them. On resume, refreshCacheData reads each cache directory on a
 * background thread into courseList, puts tasks still waiting in the bound CourseCacheService at
 * its head, and the nested CourseAdapter renders that list. Service callbacks are posted to the
 * main thread and update the matching bean's status and progress. They find the row through the
 * position the adapter stored on the bean at bind time. Edit mode, select-all and a confirm dialog
 * drive per-bean selection flags, which updateSelectionState gathers into selectedList for
 * deletion.
 */
package com.pririfen.seller.course.fragment;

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
import android.support.v4.app.Fragment;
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
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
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

public class DVDCourseCacheFragment extends Fragment implements View.OnClickListener {

    /**
     * Shared by the adapter, the service callbacks and the selection logic; replaced as a whole by
     * each completed load, so beans hold status, progress, position and selection only until the
     * next refresh.
     */
    private List<DVDCourseLiveBaseInfoBean> courseList;
    /**
     * Snapshot of the selected beans, rebuilt from the beans' flags by updateSelectionState rather
     * than edited item by item.
     */
    private List<DVDCourseLiveBaseInfoBean> selectedList = new ArrayList<>();//选中的数据

    private CourseAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Set while a background load runs so that repeated refresh requests, such as a burst of
     * progress events for an unknown course, start only one load.
     */
    private boolean loading;
    private View rootView;

    /**
     * Receives download events from the service and turns each into a Message whose what code is
     * also the cache status stored on the bean: 0 queued, 2 downloading, 4 paused, 8 finished, 10
     * failed.
     */
    private CourseCacheService.DownloadListener cacheCallback = new CourseCacheService.DownloadListener() {
        //回调可能来自子线程，通过handler切到主线程处理
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2://进度
                        // arg1 carries max and arg2 the current amount, matching how onProgress
                        // fills the message.
                        onCacheProgress((String) msg.obj, msg.arg1, msg.arg2);
                        break;
                    case 0:
                        onCacheStatusChanged((String) msg.obj, 0);
                        break;
                    case 8://完成
                        onCacheStatusChanged((String) msg.obj, 8);
                        break;
                    case 4://暂停
                        onCacheStatusChanged((String) msg.obj, 4);
                        break;
                    case 10://失败
                        onCacheStatusChanged((String) msg.obj, 10);
                        break;
                }
            }
        };

        @Override
        public void onProgress(String courseId, int max, int current) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.arg1 = max;
            msg.arg2 = current;
            msg.obj = courseId;
            handler.sendMessage(msg);
        }

        @Override
        public void onQueued(String courseId) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = courseId;
            handler.sendMessage(msg);
        }

        @Override
        public void onFinished(String courseId, boolean success) {
            if (success) {//成功回调
                Message msg = handler.obtainMessage();
                msg.what = 8;
                msg.obj = courseId;
                handler.sendMessage(msg);
            } else {//暂停回调
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = courseId;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(String courseId, Exception error) {
            Message msg = handler.obtainMessage();
            msg.what = 10;
            msg.obj = courseId;
            handler.sendMessage(msg);
        }
    };

    private View emptyLayout;
    private View editLayout;
    private LinearLayout bottomLayout;

    private TextView editButton;
    private TextView selectAllText;
    private TextView deleteButton;
    private ImageView selectAllIcon;
    private LinearLayout selectAllLayout;
    private TextView tipView;
    private ProgressBar progressBar;

    private CourseCacheService cacheService;
    /**
     * The binder is a local one, so the cast yields the service object itself; the listener is
     * registered only once the connection exists, and no progress arrives before that.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            cacheService = ((CourseCacheService.LocalBinder) service).getService();
            cacheService.addListener(cacheCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Linear scan of courseList that returns the first bean whose course id matches, or null when
     * the list is empty or nothing matches; TextUtils.equals also treats two null ids as equal.
     */
    private DVDCourseLiveBaseInfoBean findBeanByCourseId(final String courseId) {
        if (courseList == null || courseList.isEmpty()) {
            return null;
        }

        for (int i = 0; i < courseList.size(); i++) {
            if (TextUtils.equals(courseId, getCourseId(courseList.get(i)))) {
                return courseList.get(i);
            }
        }

        return null;
    }

    /**
     * Null-safe walk down bean, data, course, so callers get null instead of an exception for a
     * partly parsed cache entry.
     */
    private DVDCourseLiveBaseInfoCourse getCourse(DVDCourseLiveBaseInfoBean bean) {
        if (bean == null
                || bean.getData() == null
                || bean.getData().getCourse() == null) {
            return null;
        }

        return bean.getData().getCourse();
    }

    private String getCourseId(DVDCourseLiveBaseInfoBean bean) {
        if (bean == null
                || bean.getData() == null
                || bean.getData().getCourse() == null) {
            return null;
        }

        return bean.getData().getCourse().getCourseId();
    }

    private void refreshCacheData() {
        // Skips the reload while one is already running or while the fragment is hidden; progress
        // events for unknown courses rely on this to avoid overlapping loads.
        if (loading || isHidden()) {
            return;
        }

        loading = true;

        try {
            String rootPath = CourseCacheUtil.getCacheRootPath(EssentialManager.getInstance().getAppContext());
            File myFile = new File(rootPath);
            // Usage is measured for the whole volume holding the cache root, not for the cache
            // files alone.
            long available = myFile.getUsableSpace();
            long total = myFile.getTotalSpace();
            long used = total - available;
            String freeText = Formatter.formatFileSize(getActivity(), available);
            String usedText = Formatter.formatFileSize(getActivity(), used);
            String tipText = String.format(ResourceUtils.getString(R.string.course_cache_space), usedText, freeText);
            tipView.setText(tipText);

            // progress
            double pro = (double) used / (double) total;
            int progress = (int) (pro * 100);
            progressBar.setProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadCachedCourses(new CourseListCallback() {
            @Override
            public void onLoaded(List<DVDCourseLiveBaseInfoBean> listCaches) {
                // The freshly read list replaces the old one, which discards earlier selection
                // flags and positions.
                courseList = listCaches;
                if (cacheService != null) {
                    SparseArray<CourseCacheTask> sparseArray = cacheService.getTasks();
                    // Each waiting task (status 1) is inserted at index 0, so several waiting
                    // tasks end up in reverse order of their place in the service's task array,
                    // above the cached courses.
                    if (sparseArray.size() > 0) {//等待中的缓存任务放到列表头部
                        for (int i = 0; i < sparseArray.size(); i++) {
                            CourseCacheTask task = sparseArray.valueAt(i);
                            if (task != null
                                    && task.getBaseInfo() != null
                                    && task.getStatus() == 1) {
                                task.getBaseInfo().setCacheStatus(1);
                                if (courseList != null) {
                                    courseList.add(0, task.getBaseInfo());
                                }
                            }
                        }
                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                updateEmptyState();
                // The flag is cleared only when a result or error arrives; onLoaded is not called
                // for a null list, and onError covers that case.
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
            }
        });
    }

    /**
     * Restores the non-editing header and hides the bottom bar; it does not change
     * adapter.editMode, which updateEmptyState clears once the list is empty.
     */
    private void resetEditMode() {
        editButton.setText(R.string.default_edit);
        editButton.setSelected(false);
        selectAllIcon.setSelected(false);
        selectAllText.setText(ResourceUtils.getString(R.string.course_cache_choose));
        bottomLayout.setVisibility(View.GONE);
    }

    private void updateDeleteButton() {
        String text;
        if (!selectedList.isEmpty()) {
            // With items selected the button shows their count and is enabled; with none it shows
            // the plain delete label and is disabled.
            text = String.format(ResourceUtils.getString(R.string.course_cache_delete), selectedList.size());
            deleteButton.setEnabled(true);
        } else {
            text = ResourceUtils.getString(R.string.btn_del);
            deleteButton.setEnabled(false);
        }
        deleteButton.setText(text);
    }

    /**
     * Shows the disk size of one course's cache folder; does nothing for a bean without a course
     * id and leaves the text as it was when the path lookup throws.
     */
    private void showCacheSize(final DVDCourseLiveBaseInfoBean bean, final TextView textView) {
        DVDCourseLiveBaseInfoCourse course = getCourse(bean);
        if (course == null || TextUtils.isEmpty(course.getCourseId())) {
            return;
        }
        try {
            String courseRootPath = CourseCacheUtil.getUserCachePath(EssentialManager.getInstance().getAppContext(), course.getCourseId());
            long size = FileUtilsKt.calculateSize(new File(courseRootPath));
            // Integer division keeps whole megabytes only, so DecimalFormat never shows a decimal
            // here. For example 5,767,168 bytes becomes 5 and the view shows 5M.
            size = size / (1024 * 1024);
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            String num = decimalFormat.format(size);
            textView.setText(num + "M");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void updateEmptyState() {
        // Views are created in onCreateView, and a load can finish before that; editButton is
        // assigned there after the adapter, so a non-null editButton also means the adapter
        // exists.
        if (editButton == null) { // 还没初始化过
            return;
        }

        if (courseList == null || courseList.isEmpty()) {
            // An empty list forces edit mode off so that the next non-empty list is not shown with
            // select icons.
            adapter.editMode = false;
            editLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            editButton.setEnabled(false);
        } else {
            editLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            editButton.setEnabled(true);
        }
    }

    /**
     * Deletes the cache folder of each selected course by moving it to a temporary location,
     * removing a bean from courseList only when the move reports success, then refreshes the list
     * and the delete button.
     */
    private void deleteSelectedCache() {
        if (selectedList != null && !selectedList.isEmpty()) {
            for (DVDCourseLiveBaseInfoBean bean : selectedList) {//遍历选择的删除课程
                String courseId = getCourseId(bean);//item课程id
                if (!TextUtils.isEmpty(courseId)) {
                    try {
                        String rootPath = CourseCacheUtil.getUserCachePath(EssentialManager.getInstance().getAppContext(), courseId);
                        // A failed move keeps the bean in the list, so the row stays visible and
                        // can be deleted again.
                        if (CourseCacheUtil.moveFileToTemp(EssentialManager.getInstance().getAppContext(), rootPath)) {
                            // 成功删除则清列表
                            if (courseList != null) {
                                courseList.remove(bean);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            adapter.notifyDataSetChanged();
            // Once the last course is gone, edit mode is left so the empty state is shown without
            // editing controls.
            if (courseList != null && courseList.isEmpty()) {//如果课程列表为空，则退出编辑状态
                resetEditMode();
            }
        }

        deleteButton.setEnabled(false);
        deleteButton.setText(ResourceUtils.getString(R.string.btn_del));
        updateEmptyState();
    }

    /**
     * Applies one progress event: updates the visible row directly, without a full rebind, then
     * stores the state on the bean so later binds show the same data.
     */
    private void onCacheProgress(final String courseId, int max, int progress) {
        DVDCourseLiveBaseInfoBean bean = findBeanByCourseId(courseId);
        if (recyclerView == null || layoutManager == null) {
            return;
        }

        // An event for a course not in the list means the list is stale, for example a download
        // started after the last load, so the whole list is reloaded instead.
        if (bean == null) {
            refreshCacheData();
            return;
        }

        int position = bean.getPosition();
        View view = layoutManager.findViewByPosition(position);
        // The tag holds the position written at bind time; the check makes sure the view found
        // still shows this bean before its texts are overwritten.
        if (view != null && (int) view.getTag() == position) {
            TextView spaceText = view.findViewById(R.id.tv_course_cache_item_space);//缓存空间
            TextView statusText = view.findViewById(R.id.tv_course_cache_item_status);//缓存状态
            View pointText = view.findViewById(R.id.v_course_cache_item_point);//缓存状态点
            pointText.setVisibility(View.VISIBLE);
            // Percentage of the current amount against max. For example 45 of 180 is 0.25, shown
            // as 25%.
            statusText.setText("已缓存" + (int) ((progress / (float) max) * 100) + "%");
            showCacheSize(bean, spaceText);
        }

        // Status 2 makes a later bind keep the status point visible and leave the percentage text
        // for the next progress event.
        bean.setCacheStatus(2);
        CourseCacheProgress cacheProgress = new CourseCacheProgress();
        cacheProgress.setMax(max);
        cacheProgress.setProgress(progress);
        bean.setCacheProgress(cacheProgress);
    }

    /**
     * 课程缓存状态变化处理。
     */
    private void onCacheStatusChanged(final String courseId, int status) {
        // Unknown course ids are ignored here, unlike progress events, which trigger a reload.
        DVDCourseLiveBaseInfoBean bean = findBeanByCourseId(courseId);
        if (bean != null) {
            bean.setCacheStatus(status);
            adapter.notifyItemChanged(bean.getPosition());//更新缓存item位置
        }
    }

    /**
     * Builds the list of cached courses on a background thread and hands it to the callback on the
     * main thread, or passes the exception to onError; a new cached thread pool is created for
     * each call.
     */
    public void loadCachedCourses(final CourseListCallback callback) {
        new AsyncTask<String, Throwable, List<DVDCourseLiveBaseInfoBean>>() {
            @Override
            protected List<DVDCourseLiveBaseInfoBean> doInBackground(String... strings) {
                try {
                    List<DVDCourseLiveBaseInfoBean> listCache = new ArrayList<>();
                    String courseRootPath = CourseCacheUtil.getCacheRootPath(EssentialManager.getInstance().getAppContext());
                    File courseRootDir = new File(courseRootPath);

                    File[] listChild = courseRootDir.listFiles();
                    // Needs an attached activity to read the JSON files; when detached, or when
                    // the root holds no entries, an empty list is returned.
                    if (listChild != null && getActivity() != null) {
                        for (File child : listChild) {
                            // Each course cache is a directory holding a base file with the
                            // course's JSON and an optional progress file; directories without a
                            // readable base file are skipped.
                            if (child.isDirectory()) {//读取课程基础信息和缓存进度
                                String jsonPath = child.getAbsolutePath() + File.separator + "base";
                                String progressPath = child.getAbsolutePath() + File.separator + "progress";
                                File jsonFile = new File(jsonPath);
                                File progressFile = new File(progressPath);

                                DVDCourseLiveBaseInfoBean bean = null;
                                if (jsonFile.exists() && jsonFile.isFile()) {
                                    List<String> listJson = CourseCacheUtil.readLocalJson(getActivity(), jsonFile);
                                    if (listJson != null && !listJson.isEmpty()) {
                                        // Only the first item returned by readLocalJson is parsed.
                                        bean = ApiJsonParser.parseJson(listJson.get(0), DVDCourseLiveBaseInfoBean.class);
                                    }
                                }

                                if (bean != null) {
                                    // 默认为暂停状态
                                    bean.setCacheStatus(4);
                                    if (progressFile.exists() && progressFile.isFile()) {
                                        List<String> listJson = CourseCacheUtil.readLocalJson(getActivity(), progressFile);
                                        if (listJson != null && !listJson.isEmpty()) {
                                            CourseCacheProgress cacheProgress = GsonUtil.fromJson(listJson.get(0), CourseCacheProgress.class);
                                            if (cacheProgress != null) {
                                                // Equal progress and max count as finished only when
                                                // max is non-zero; 0 of 0 falls through and keeps
                                                // the status saved in the progress file.
                                                if (cacheProgress.getMax() == cacheProgress.getProgress()
                                                        && cacheProgress.getMax() != 0) {
                                                    bean.setCacheStatus(8);
                                                } else {
                                                    bean.setCacheStatus(cacheProgress.getStatus());
                                                }
                                            }
                                            // The progress object is stored even when parsing
                                            // returned null, so a later pause display falls back
                                            // to reading it through CourseModel.
                                            bean.setCacheProgress(cacheProgress);
                                        }
                                    }
                                }

                                if (bean != null) {
                                    listCache.add(bean);
                                }
                            }
                        }
                    }

                    // File.listFiles gives no guaranteed order, so the reversed list follows
                    // whatever order the file system returned.
                    Collections.reverse(listCache);
                    return listCache;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Routes the error to onProgressUpdate, which runs on the main thread; the
                    // null result that follows makes onPostExecute skip onLoaded.
                    publishProgress(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(List<DVDCourseLiveBaseInfoBean> list) {
                if (callback != null && list != null) {
                    callback.onLoaded(list);
                }
            }

            @Override
            protected void onProgressUpdate(final Throwable... throwables) {
                if (throwables != null && throwables.length > 0) {
                    Throwable throwable = throwables[0];
                    if (callback != null) {
                        callback.onError(throwable);
                    }
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Sets every bean's selection flag, rebinds the rows, then rebuilds selectedList and the
     * delete and select-all controls through updateSelectionState, which runs even for an empty
     * list.
     */
    public void selectAll(boolean isSelect) {
        if (courseList != null && !courseList.isEmpty()) {
            for (DVDCourseLiveBaseInfoBean bean : courseList) {
                bean.setSellected(isSelect);
            }
            adapter.notifyDataSetChanged();
        }
        updateSelectionState();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Intent intent = new Intent(context, CourseCacheService.class);
        // Starting the service before binding keeps it running after the fragment unbinds in
        // onDetach, so downloads continue without this screen.
        context.startService(intent);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation is reused with its adapter and state; it is removed
        // from its old parent first, since Android lets a view have only one parent.
        if (rootView != null) {
            ViewUtilsKt.removeFromParent(rootView);
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_course_cache, container, false);
        recyclerView = rootView.findViewById(R.id.rv_course_cache);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Rows are separated by a 7 dp divider.
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), LinearLayoutManager.VERTICAL, ScreenUtils.dpToPx(7), -1));
        adapter = new CourseAdapter();
        recyclerView.setAdapter(adapter);

        editButton = rootView.findViewById(R.id.tv_course_cache_edit);
        selectAllIcon = rootView.findViewById(R.id.iv_course_cache_item_select_all);
        selectAllText = rootView.findViewById(R.id.tv_course_cache_select_all);
        selectAllLayout = rootView.findViewById(R.id.ll_course_cache_item_select_all);
        emptyLayout = rootView.findViewById(R.id.rly_course_empty);
        editLayout = rootView.findViewById(R.id.rly_course_cache_edit);
        bottomLayout = rootView.findViewById(R.id.ll_course_cache_bottom);
        deleteButton = rootView.findViewById(R.id.tv_course_cache_delete);
        tipView = rootView.findViewById(R.id.tv_course_cache_tip);
        progressBar = rootView.findViewById(R.id.pb_course_cache);

        selectAllLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        editButton.setSelected(false);
        deleteButton.setOnClickListener(this);
        // Stays disabled until updateSelectionState sees at least one selected course.
        deleteButton.setEnabled(false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unbinding does not stop the started service; the listener is removed so the service no
        // longer calls into this detached fragment.
        getContext().unbindService(serviceConnection);

        if (cacheService != null) {
            cacheService.removeListener(cacheCallback);
            cacheService = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list and space figures are reloaded each time the screen returns, picking up caches
        // changed elsewhere.
        refreshCacheData();
    }

    // 判断当前选中状态
    public void updateSelectionState() {
        //收集列表中选中的数据
        List<DVDCourseLiveBaseInfoBean> listSelect = new ArrayList<>();
        if (courseList != null && !courseList.isEmpty()) {
            for (int i = 0; i < courseList.size(); i++) {
                if (courseList.get(i).isSellected()) {
                    listSelect.add(courseList.get(i));
                }
            }
        }
        // Replaces the list object, so any code holding the old selectedList keeps the old
        // snapshot.
        this.selectedList = listSelect;
        updateDeleteButton();

        int selectedCount = CollectionUtils.size(selectedList);
        int courseCount = CollectionUtils.size(courseList);

        // The select-all control changes only at the extremes: none selected shows choose-all, all
        // selected shows cancel. With 3 courses and 2 selected it keeps its previous state.
        if (courseCount > 0) {
            if (selectedCount == 0) {
                selectAllIcon.setSelected(false);
                selectAllText.setText(ResourceUtils.getString(R.string.course_cache_choose));
            } else if (courseCount == selectedCount) {
                selectAllIcon.setSelected(true);
                selectAllText.setText(ResourceUtils.getString(R.string.course_cache_cancel_choose));
            }
        }
    }
    /**
     * 点击监听
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_course_cache_edit:
                // The button's selected state is the record of whether edit mode is on.
                if (editButton.isSelected()) {//处于编辑状态，退出编辑
                    bottomLayout.setVisibility(View.GONE);
                    editButton.setText(R.string.default_edit);
                    editButton.setSelected(false);
                    adapter.editMode = false;
                    adapter.notifyDataSetChanged();
                    // Leaving edit mode clears every selection, so the next edit session starts
                    // with nothing selected.
                    selectAll(false);
                    selectAllIcon.setSelected(false);//退出编辑，清空选择状态
                    selectAllText.setText(ResourceUtils.getString(R.string.course_cache_choose));
                } else {//进入编辑状态
                    bottomLayout.setVisibility(View.VISIBLE);
                    editButton.setText(R.string.default_cancel);
                    editButton.setSelected(true);
                    adapter.editMode = true;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_course_cache_item_select_all:
                // The icon's selected state records whether everything is currently selected; one
                // click flips it and applies the opposite to all beans.
                boolean isSelect = selectAllIcon.isSelected();
                if (isSelect) {//点击先判断选择状态，切换选择
                    selectAllIcon.setSelected(false);
                    selectAllText.setText(ResourceUtils.getString(R.string.course_cache_choose));
                } else {
                    selectAllIcon.setSelected(true);
                    selectAllText.setText(ResourceUtils.getString(R.string.course_cache_cancel_choose));
                }
                selectAll(!isSelect);//全选遍历所有数据
                break;
            case R.id.tv_course_cache_delete:
                //判断activity是否被回收
                if (getActivity() == null || selectedList == null || selectedList.isEmpty()) {
                    return;
                }

                ContentDialogParams params = new ContentDialogParams();
                params.setContent(ResourceUtils.getString(R.string.course_cache_delete_tip));
                params.setAlignment(2);
                params.setLeftTextRes(R.string.default_cancel);
                params.setRightTextRes(R.string.default_confirm);
                final ContentDialog dialog = new ContentDialog(getActivity(), params);//确认删除弹框
                dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {//确认点击回调
                    @Override
                    public void onClick2(View view) {
                        // Runs only on the confirm button; cancelling leaves the selection
                        // unchanged.
                        deleteSelectedCache();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }
    //定义回调，缓存界面加载完成回调更新页面
    interface CourseListCallback {
        void onLoaded(List<DVDCourseLiveBaseInfoBean> list);

        void onError(Throwable error);
    }

    /**
     * Binds courseList to rows; reads the fragment's list and helpers directly, and the fragment
     * switches editMode and then rebinds.
     */
    class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {

        /**
         * Read by every view holder at bind time, so changing it needs a rebind such as
         * notifyDataSetChanged to take effect.
         */
        private boolean editMode;//是否是编辑状态

        class CourseViewHolder extends RecyclerView.ViewHolder {
            private final View pointView;
            private final View selectArea;//选择区域
            private final View selectIcon;//选择icon
            private final ILImageView coverImage;
            private final TextView titleView;
            private final TextView nameView;
            private final TextView spaceView;
            private final TextView statusView;

            public CourseViewHolder(View itemView) {
                super(itemView);
                selectArea = itemView.findViewById(R.id.fl_course_cache_item_sel);
                selectIcon = itemView.findViewById(R.id.iv_course_cache_item_sel);
                coverImage = itemView.findViewById(R.id.il_course_cache_item_img);
                titleView = itemView.findViewById(R.id.tv_course_cache_item_title);
                nameView = itemView.findViewById(R.id.tv_course_cache_item_name);
                spaceView = itemView.findViewById(R.id.tv_course_cache_item_space);
                statusView = itemView.findViewById(R.id.tv_course_cache_item_status);
                pointView = itemView.findViewById(R.id.v_course_cache_item_point);
            }

            /**
             * Only hides or shows the icon; its selected state comes from the bean in
             * onBindViewHolder.
             */
            public void updateSelectIcon() {//编辑状态显示选择icon，非编辑隐藏
                if (editMode) {
                    selectIcon.setVisibility(View.VISIBLE);
                } else {
                    selectIcon.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_cache_list, parent, false);
            return new CourseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CourseViewHolder holder, int position) {
            // The icon's visibility is set before the bounds check, so even a row beyond the list
            // follows the current edit mode.
            holder.updateSelectIcon();//先处理列表编辑状态，再处理item缓存状态
            if (courseList == null || position >= courseList.size()) {
                return;
            } else {
                // Placeholder text that stays for a downloading course (status 2) until a progress
                // event writes the percentage.
                holder.statusView.setText(".....");//先重置状态文字，再按缓存状态赋值
            }
            // The tag and the position stored on the bean let onCacheProgress and
            // onCacheStatusChanged find this row later.
            holder.itemView.setTag(position);//记录item对应的position
            courseList.get(position).setPosition(position);
            holder.selectIcon.setSelected(courseList.get(position).isSellected());
            // The listeners capture the position from bind time, so they act on whatever bean sits
            // at that index in courseList when clicked.
            holder.selectArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//切换选中状态
                    if (holder.selectIcon.isSelected()) {
                        holder.selectIcon.setSelected(false);
                        courseList.get(position).setSellected(false);
                    } else {
                        holder.selectIcon.setSelected(true);
                        courseList.get(position).setSellected(true);
                    }
                    // The same toggle as the row click in edit mode; both refresh the delete
                    // button and select-all state.
                    updateSelectionState();
                }
            });
            /** 非编辑模式下打开课程，编辑模式下切换选中状态*/
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {//非编辑状态
                        String courseId = getCourseId(courseList.get(position));
                        if (courseId == null || getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), DVDCourseLiveActivity.class);//打开对应课程ID
                        intent.putExtra(CourseExtras.courseIdKey, courseId);
                        // Marks the launch as coming from the local cache list.
                        intent.putExtra("isCache", true);
                        getActivity().startActivity(intent);
                    } else {//编辑状态，切换选中状态
                        if (holder.selectIcon.isSelected()) {
                            holder.selectIcon.setSelected(false);
                            courseList.get(position).setSellected(false);
                        } else {
                            holder.selectIcon.setSelected(true);
                            courseList.get(position).setSellected(true);
                        }
                        updateSelectionState();
                    }
                }
            });
            showCacheSize(courseList.get(position), holder.spaceView);
            DVDCourseLiveBaseInfoCourse course = getCourse(courseList.get(position));
            if (course != null) {
                Uri uri;
                try {//获取封面并显示
                    // A cover saved in the course's cache folder is preferred; the network cover
                    // URL is used when the file is missing or the path lookup throws.
                    String coverPath = CourseCacheUtil.getCoverFilePath(holder.coverImage.getContext(), getCourseId(courseList.get(position)));//本地封面文件存在则优先使用
                    File file = new File(coverPath);
                    if (file.exists()) {//显示本地文件封面
                        uri = Uri.fromFile(file);
                    } else {//显示网络封面
                        uri = Uri.parse(course.getCover());
                    }
                } catch (FileNotFoundException e) {
                    uri = Uri.parse(course.getCover());
                }
                holder.coverImage.loadBitmap(uri);
                holder.titleView.setText(course.getTitle());
                holder.nameView.setText(course.getTeacherName());
            }
            // Statuses other than those listed leave the placeholder text and the point's previous
            // visibility in place.
            switch (courseList.get(position).getCacheStatus()) {
                case 0:
                    // Status 0 comes from a queued event and shows a 0% cached label without the
                    // status point.
                    holder.statusView.setText("已缓存0%");
                    holder.pointView.setVisibility(View.GONE);
                    break;
                case 1://等待缓存
                    holder.pointView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(ResourceUtils.getString(R.string.course_cache_wait));
                    break;
                case 2://缓存中
                    holder.pointView.setVisibility(View.VISIBLE);
                    break;
                case 4://已暂停
                    CourseCacheProgress cacheProgress = courseList.get(position).getCacheProgress();
                    if (cacheProgress == null && course != null) {
                        // When the bean has no stored progress, it is read again through
                        // CourseModel for this course id.
                        cacheProgress = new CourseModel(course.getCourseId()).getCacheProgress(course.getCourseId());
                    }
                    if (cacheProgress != null) {
                        // Percentage of saved progress against max. For example 30 of 120 gives
                        // 0.25, shown as 25% in the paused label.
                        int progress = (int) ((cacheProgress.getProgress() / (float) cacheProgress.getMax()) * 100);
                        holder.statusView.setText("已暂停（" + progress + "%）");
                    } else {
                        holder.statusView.setText("已暂停（" + 0 + "%）");
                    }
                    break;
                case 8://已缓存（全部）
                    holder.pointView.setVisibility(View.GONE);
                    holder.statusView.setText(ResourceUtils.getString(R.string.course_cache_success));
                    break;
                case 10://缓存失败
                    holder.pointView.setVisibility(View.GONE);
                    holder.statusView.setText(ResourceUtils.getString(R.string.course_cache_failure));
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return courseList == null ? 0 : courseList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Defers to the default, which gives every row the same view type, so all rows use one
            // layout.
            return super.getItemViewType(position);
        }
    }
}
