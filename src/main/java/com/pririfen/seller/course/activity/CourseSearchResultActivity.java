/*
 * Shows paged course search results for one keyword in a single list, and lets the user start new
 * searches from the box at the top. A keyword passed in the launching intent is searched at once.
 * Later searches come from the keyboard search action, which resets paging. search() sends the
 * request, and its callback hands the reply to appendResults() or showEmptyState(). page,
 * loadingMore and the list view's hasMore flag together decide whether scrolling fetches another
 * page.
 */
package com.pririfen.seller.course.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.recycleLoadmore.RecyclerLoadMoreView;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.SearchBean;
import com.pririfen.seller.course.adapter.CourseSearchAdapter;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.course.CourseResultBean;
import com.pririfen.seller.httpV3.model.course.CourseSearchRequest;
import com.pririfen.seller.httpV3.model.course.CourseSearchResultList;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.receiver.AlarmBroadCastReceiver;
import com.pririfen.seller.template.view.SaleRemindDialog;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchResultActivity extends BaseActivity implements View.OnClickListener, RecyclerLoadMoreView.OnPullLoadMoreListener, TextView.OnEditorActionListener {

    private Context context;
    private RecyclerLoadMoreView loadMoreView;
    private CourseSearchAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and appended in place so the adapter's
     * reference stays valid.
     */
    private List<CourseSearchResultList> resultList = new ArrayList<>(); //搜索结果

    private ImageView deleteButton; //删除按钮
    private EditText searchEdit; //搜索输入框
    private TextView cancelButton; //取消按钮

    private LoadingDialog loadingDialog;

    /**
     * Set from the intent extra in onCreate and replaced on each submitted search. Reload and
     * load-more reuse it, so every page of one result set uses the same words. It may be null when
     * the extra is absent.
     */
    private String keyword = "";
    /**
     * Next page number to request. It starts at 1, is reset to 1 for a new search, and after a
     * non-empty reply becomes the server's nowPage plus one, so nowPage 1 gives 2.
     */
    private int page = 1;
    private String dataVersion = "0"; //数据版本号
    /**
     * Items requested per page. It also marks the last page (a reply shorter than this) and sets
     * the point where load-more triggers.
     */
    private int pageSize = 10; //分页每页条数
    private InputMethodManager inputMethodManager; //软键盘管理类
    /**
     * Key suffix for saved search history. It includes the current user's id so each user keeps a
     * separate history; the value is taken when the activity is constructed.
     */
    private String searchTag = "com.pririfen.seller.course.activity.CourseSearchActivity" + UserSession.getInstance().getUserId();
    private LinearLayout errorLayout;
    private TextView errorTitle;
    private LinearLayout noResultLayout;
    /**
     * Prevents overlapping page requests. It is set before a load-more call and cleared on
     * success, on failure, or when the network check fails.
     */
    private boolean loadingMore = false;

    /**
     * Must run after context is set in onCreate, because the divider, adapter and loading dialog
     * all take it.
     */
    private void initView() {
        loadMoreView = findViewById(R.id.rv_main);
        deleteButton = this.findViewById(R.id.search_text_del);
        searchEdit = findViewById(R.id.et_course_search_edit);
        cancelButton = findViewById(R.id.tv_search_cancle);
        errorTitle = findViewById(R.id.tv_material_status_error_title);
        noResultLayout = findViewById(R.id.ll_no_result);
        errorLayout = findViewById(R.id.ll_material_status_error);

        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        findViewById(R.id.tv_material_status_error_reload).setOnClickListener(this);

        loadMoreView.setVerticalLayoutManager();
        //设置分割线
        loadMoreView.getRecyclerView().addItemDecoration(new ListDividerDecoration(
                context,
                1,
                1,
                getResources().getColor(R.color.line)));
        //适配器
        adapter = new CourseSearchAdapter(context, resultList);
        loadMoreView.setAdapter(adapter);
        loadMoreView.setOnPullLoadMoreListener(this);
        // Starts out assuming more pages exist; appendResults() and showEmptyState() turn this off
        // once a short or empty page arrives.
        loadMoreView.setHasMore(true);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        loadingDialog = new LoadingDialog(context);
        // An incoming keyword is searched straight away and placed in the box, with the cursor
        // hidden until the user taps the box.
        if (!TextUtils.isEmpty(keyword)) {
            search(keyword);
            searchEdit.setText(keyword);
            searchEdit.setCursorVisible(false);
        }

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setCursorVisible(true);
                searchEdit.setSelection(searchEdit.getText().length());
            }
        });
        registerAlarmReceiver();
    }

    /**
     * The error layout appears only when the network is unavailable; any other failure just shows
     * a toast. With no server message, the toast uses a resource string formatted with the error
     * code.
     */
    private void showError(int code, String errorMessage) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            errorLayout.setVisibility(View.VISIBLE);
            errorTitle.setText("哎呀~出错了");
        }
        ToastUtils.show(TextUtils.isEmpty(errorMessage) ? ResourceUtils.getString(R.string.api_error_message_with_code, code) : errorMessage);
    }

    private AlarmBroadCastReceiver alarmReceiver;

    private void registerAlarmReceiver() {
        alarmReceiver = new AlarmBroadCastReceiver();
        alarmReceiver.setOrderAlarmListener(new AlarmBroadCastReceiver.OrderAlarmListener() {
            @Override
            public void onAlarm(AlarmTimeLimitDb entity) {
                SaleRemindDialog.showAlarmDialog(context, entity);
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, new IntentFilter("alarm_action"));
    }

    /**
     * Requests the page held in page for the given words. With no network it shows the offline
     * error and clears loadingMore, so a later scroll or reload can retry.
     */
    private void search(String word) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            errorLayout.setVisibility(View.VISIBLE);
            errorTitle.setText("无法连接网络啦");
            loadingMore = false;
            return;
        }
        // A first-page request shows the loading dialog and empties the list at once, so old
        // results don't stay visible under the new search.
        if (page == 1) {
            loadingDialog.show();
            resultList.clear();
            adapter.notifyDataSetChanged();
        }
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
        }
        CourseSearchRequest request = new CourseSearchRequest("/mg/content/course/search");
        request.setPage(page + "");
        request.setPageSize(pageSize + "");
        request.setKeywords(word);
        request.setData_version(dataVersion);
        ApiHttpManager.sendAsync(request, CourseResultBean.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                CourseResultBean bean = (CourseResultBean) response;
                if (bean != null) {
                    if (bean.getData() == null || CollectionUtils.isEmpty(bean.getData().getDataList())) {
                        showEmptyState();
                    } else {
                        appendResults(bean.getData().getDataList());
                        // Paging follows the page number returned by the server, not the local
                        // counter.
                        page = bean.getData().getNowPage();
                        page = page + 1;
                    }
                }
                loadingMore = false;
            }

            @Override
            public void onFailure(ApiResponse response) {
                loadingMore = false;
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A response that carries data is turned into a server message; otherwise
                // showError falls back to the code-based text.
                if (response.getData() != null) {
                    showError(response.getCode(), ApiErrorHelper.getErrorMessage(response));
                } else {
                    showError(response.getCode(), null);
                }
            }
        });
    }

    /**
     * Handles an empty reply. Past the first page it means the earlier pages were the last, so
     * paging stops and the no-more footer shows. On the first page the list is emptied and the
     * no-result view is shown.
     */
    private void showEmptyState() {
        loadMoreView.finishLoadMore();
        if (page > 1) {
            loadMoreView.setHasMore(false);
            adapter.addFooter();
            loadMoreView.showNoMoreData();
        } else {
            resultList.clear();
            adapter.removeFooter();
            adapter.notifyDataSetChanged();
            if (!CollectionUtils.isEmpty(resultList)) {
                adapter.notifyItemMoved(resultList.size() - 1, resultList.size());
            } else {
                adapter.notifyDataSetChanged();
            }
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a non-empty page; a first page replaces the list, and a page shorter than pageSize ends
     * paging. Example: 10 items are shown and 4 arrive, so hasMore becomes false, the list grows
     * to 14, and positions 10 to 13 are announced as inserted.
     */
    private void appendResults(List<CourseSearchResultList> list) {
        loadMoreView.finishLoadMore();
        noResultLayout.setVisibility(View.GONE);
        if (page == 1) {
            adapter.removeFooter();
            resultList.clear();
        }
        if (list.size() < pageSize) {
            loadMoreView.setHasMore(false);
            adapter.addFooter();
        }
        resultList.addAll(list);
        if (!CollectionUtils.isEmpty(resultList)) {
            adapter.notifyItemRangeInserted(resultList.size() - list.size(), list.size());
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves the trimmed text to search history and searches with the box text; empty input only
     * shows a prompt toast. The cursor is hidden in every case.
     */
    private void submitSearch() {

        if (!TextUtils.isEmpty(searchEdit.getText())) {
            String trimInnerSpaceStr = trimInnerSpaceStr(searchEdit.getText().toString());
            if (!TextUtils.isEmpty(trimInnerSpaceStr)) {
                new SearchBean(this, "SearchBean:" + searchTag).addAndSave(this, trimInnerSpaceStr);
                // The keyword keeps the raw box text, while the history entry gets the trimmed
                // form.
                keyword = searchEdit.getText().toString();
                search(keyword);
            }
        } else {
            ToastUtils.show("请输入搜索内容");
        }
        searchEdit.setCursorVisible(false);
    }

    @Override
    public void onClick(View v) {
        // The delete and cancel buttons both close the screen, reporting 5001 or 5002 respectively
        // to the caller.
        switch (v.getId()) {
            case R.id.search_text_del:
                setResult(5001);
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
            case R.id.tv_search_cancle:
                setResult(5002);
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
            case R.id.tv_material_status_error_reload:
                search(keyword);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search_result_layout);
        context = this;
        keyword = getIntent().getStringExtra("course_search_key");
        initView();
    }

    /**
     * Receives the visible item position and fetches the next page once the user passes the last
     * half-page. With 10 items and pageSize 10, positions above 5 trigger it. It fires only when
     * no request is pending, at least a full page is shown, and more pages remain.
     */
    @Override
    public void onCurrentItemIndex(int position) {
        //判断是否可以请求更多的数据
        if (!loadingMore && resultList.size() >= pageSize && loadMoreView.hasMore) {
            if (position > resultList.size() - (pageSize / 2)) {
                loadingMore = true;
                search(keyword);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the IME search action and a hardware Enter start a search; for Enter, only the
        // key-down triggers it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true; // the key up of a handled Enter
            // A new search restarts from page one with paging re-enabled before the request is
            // sent.
            page = 1;
            loadMoreView.setHasMore(true);
            submitSearch();
            // The keyboard is hidden after a 200 ms delay rather than at once.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                }
            }, 200);
            return true; // 告诉键盘事件已经处理
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen and also any tracked CourseSearchActivityV2 instances.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityTracker.getInstance().finishActivitiesOfClass(CourseSearchActivityV2.class);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore() {
        if(loadingMore){
            return;
        }
        loadingMore = true;
        search(keyword);
    }

    /**
     * Trims whitespace at both ends and repeats until no space remains at either end, while inner
     * spaces are kept. For example, "  java  basics " becomes "java  basics".
     */
    public String trimInnerSpaceStr(String str) {
        //去除首尾空格
        str = str.trim();
        while (str.startsWith(" ")) {
            str = str.substring(1, str.length()).trim();
        }
        while (str.endsWith(" ")) {
            str = str.substring(0, str.length() - 1).trim();
        }
        DVDLog.d("savestr", str + "123");
        return str;
    }
}
