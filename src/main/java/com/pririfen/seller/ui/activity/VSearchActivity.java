/*
 * Search screen where the user types a term, reruns a saved history entry or taps a category tile.
 * onCreate first binds the views, then optionally raises the keyboard, shows either the content or
 * a network-error panel, attaches listeners, fetches categories from /journal/type and loads
 * history. History lives in a SearchBean keyed by a fixed name string. doSearch trims the term,
 * saves it, refreshes the list and starts LessonSearchResultActivity with the term as
 * v_search_url. Category tiles open their own URL in a web activity instead.
 */
package com.pririfen.seller.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.SearchBean;
import com.pririfen.seller.bean.live.JournalClassifyBean;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.interfaces.ActivityLauncher;
import com.pririfen.seller.adapter.ClassifyAdapter;
import com.pririfen.seller.adapter.HistoryAdapter;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.VerifyOrderListView;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.web.LessonSearchResultActivity;
import com.pririfen.seller.web.MineSubActivity;
import com.pririfen.seller.web.util.WebActivityLauncher;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VSearchActivity extends BaseActivity implements View.OnClickListener, ActivityLauncher, TextView.OnEditorActionListener {
    private ImageView backButton;
    private EditText searchInput;
    private TextView searchIcon;
    private ImageView clearButton;

    private ScrollView contentScroll;
    private RelativeLayout historyLayout;
    private VerifyOrderListView historyList;
    private GridView classifyGrid;

    /**
     * Set in initView, so every method that shows or hides the keyboard depends on initView having
     * run first.
     */
    private InputMethodManager inputMethodManager;
    private HistoryAdapter historyAdapter;
    private ClassifyAdapter classifyAdapter;
    /**
     * Shown in place of contentScroll when no active network is found; both places that toggle
     * them set one VISIBLE and the other GONE together.
     */
    private View errorView;

    //历史搜索
    SearchBean searchBean;

    /**
     * A fixed literal rather than a value read from the class, so the history storage key built
     * from it does not change if the class is renamed or moved.
     */
    private String activityName = "com.pririfen.seller.ui.activity.VSearchActivity";

    /**
     * Order matters: initView assigns the views and keyboard manager that focusSearchInput,
     * updateContentVisibility and setListener dereference. The keyboard is raised automatically
     * only when the cururl extra is null or empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v_search);
        StatusBarUtil.setStatusBarColor(getWindow(), 0x95ffffff, true);
        String curUrl = getIntent().getStringExtra("cururl");
        initView();
        if (TextUtils.isEmpty(curUrl)) {
            focusSearchInput();
        }
        updateContentVisibility();
        setListener();
        loadJournalTypes();
        refreshHistory();
    }

    private void initView() {
        errorView = findViewById(R.id.rly_v_search_error);
        TextView reloadView = findViewById(R.id.tv_material_status_error_reload);
        // Retries only when a network is now reachable, then swaps the error panel for the content
        // and reloads both categories and history; otherwise the error panel stays shown.
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isActiveNetworkAvailable(VSearchActivity.this)) {
                    contentScroll.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    loadJournalTypes();
                    refreshHistory();
                } else {
                    contentScroll.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
        //很重要的一个变量，作为信息保存的key
        searchBean = new SearchBean(this, "SearchBean:" + activityName);

        clearButton = findViewById(R.id.search_text_del);
        searchInput = findViewById(R.id.lesson_search_edit);
        searchInput.setOnEditorActionListener(this);
        backButton = findViewById(R.id.lesson_search_return);
        searchIcon = findViewById(R.id.id_v_search_icon);
        historyList = (VerifyOrderListView) findViewById(R.id.id_v_search_history_list);
        ImageView removeView = findViewById(R.id.search_v_remove);
        contentScroll = findViewById(R.id.scl_v_search_content);
        historyLayout = findViewById(R.id.search_v_history_rel);

        removeView.setOnClickListener(this);
        //历史搜索适配
        historyAdapter = new HistoryAdapter(this);
        historyList.setAdapter(historyAdapter);
        //分类适配
        classifyGrid = findViewById(R.id.id_v_classify_gridView);
        classifyAdapter = new ClassifyAdapter(this);
        classifyGrid.setAdapter(classifyAdapter);

        //初始化输入法
        inputMethodManager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        //看是否有传值搜索的内容
        String editText = getIntent().getStringExtra("editText");
        // A non-empty editText extra prefills the input with the cursor at its end, e.g. "math"
        // leaves the selection at 4; no search is started from it.
        if (!TextUtils.isEmpty(editText)) {
            searchInput.setText(editText);
            searchInput.setSelection(editText.length());
        }
    }

    private void loadJournalTypes() {
        // Fetches category tiles asynchronously; results only ever reach classifyAdapter, so the
        // grid stays empty after any failure.
        ApiHttpManager.sendAsync(new ApiRequest("/journal/type"), JournalClassifyBean.class, new ApiHttpManager.ApiCallback<JournalClassifyBean>() {
            @Override
            public void onFailure(ApiResponse apiResponse) {
                // Failure data of type ApiResponseMsgData shows its message as a long toast; data
                // of any other type shows nothing; no data shows the generic error string
                // formatted with the response code.
                if (apiResponse.getData() != null) {
                    if (apiResponse.getData() instanceof ApiResponseMsgData) {
                        ToastUtils.showLong(((ApiResponseMsgData) apiResponse.getData()).getMsg());
                    }
                } else {
                    ToastUtils.showShort(ResourceUtils.getFormattedString(R.string.default_http_api_err, apiResponse.getCode()));
                }
            }

            @Override
            public void onSuccess(JournalClassifyBean journalClassifyBean) {
                // Code 0 counts as success; any other code is passed to onFailure, which the
                // compiler accepts only because the bean is itself an ApiResponse, so non-zero
                // codes toast the same way as failed requests.
                if (journalClassifyBean.getCode() == 0) {
                    if (journalClassifyBean.getData() != null && classifyAdapter != null) {
                        List<JournalClassifyBean.DataBean.ListBean> list = journalClassifyBean.getData().getList();
                        classifyAdapter.setClassifies(list);
                    }
                } else {
                    onFailure(journalClassifyBean);
                }
            }

        });

    }

    private void updateContentVisibility() {
        if (NetworkUtils.isActiveNetworkAvailable(this)) {
            contentScroll.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } else {
            contentScroll.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * History is shown only when the adapter holds at least one entry; a missing adapter hides it
     * as well.
     */
    private void updateHistoryVisibility() {
        if (historyAdapter == null) {
            setHistoryVisibility(View.GONE);
            return;
        }
        if (historyAdapter.getCount() > 0) {
            setHistoryVisibility(View.VISIBLE);
        } else {
            setHistoryVisibility(View.GONE);
        }
    }

    private void setHistoryVisibility(int visible) {
        if (historyLayout == null) {
            return;
        }
        // Only VISIBLE and GONE are acted on; any other value, such as INVISIBLE, leaves the
        // layout unchanged.
        switch (visible) {
            case View.VISIBLE:
                historyLayout.setVisibility(View.VISIBLE);
                break;
            case View.GONE:
                historyLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Makes the input focusable and gives it focus, then shows the keyboard from a Timer thread;
     * the task cancels its own Timer, so the one-shot thread ends after it fires.
     */
    private void focusSearchInput() {
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        //0.7秒后拉起输入法
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(searchInput, 0);
                timer.cancel();
            }
        }, 700);
    }

    /**
     * Empty input only shows a prompt. Input made only of spaces passes the first check but trims
     * to empty, so nothing is saved or opened, yet the keyboard is still hidden. Otherwise the
     * term is saved before the results screen starts, so history already lists it when the user
     * returns.
     */
    private void doSearch() {
        if (!TextUtils.isEmpty(searchInput.getText())) {
            //搜索展示页面
            String editStr = trimInnerSpaceStr(searchInput.getText().toString());
            if (!TextUtils.isEmpty(editStr)) {
                // Recreated with the same key if missing, so it reads and writes the same stored
                // history.
                if (searchBean == null) {
                    searchBean = new SearchBean(this, "SearchBean:" + activityName);
                }
                searchBean.addAndSave(this, editStr);
                refreshHistory();
                Intent intent = new Intent(this, LessonSearchResultActivity.class);
                intent.putExtra("v_search_url", editStr);
                startActivity(intent);
            }
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        } else {
            ToastUtils.showLong("请输入搜索内容");
        }
    }

    /**
     * Reloads the saved list into the adapter and then re-evaluates visibility; it runs from
     * onCreate, onStart, the reload button and after each search.
     */
    private void refreshHistory() {
        if (searchBean == null) {
            searchBean = new SearchBean(this, "SearchBean:" + activityName);
        }
        List<String> historyList = searchBean.getSearchList();
        historyAdapter.setHistories(historyList);
        updateHistoryVisibility();
    }

    @Override
    public void onClick(View v) {
        // The return button hides the keyboard before finishing; the clear button only empties the
        // text; the remove icon asks for confirmation before history is wiped.
        switch (v.getId()) {
            case R.id.lesson_search_return:
                //收起软键盘
                if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                finish();
                break;
            case R.id.search_text_del:
                searchInput.setText("");
                break;
            case R.id.id_v_search_icon:
                doSearch();
                break;
            case R.id.search_v_remove:
                final ContentDialogParams contentDialogParams = new ContentDialogParams();
                contentDialogParams.setContent("清空历史消息");
                contentDialogParams.setLeftText("取消");
                contentDialogParams.setRightText("删除");

                new ConfirmDialog(this, contentDialogParams) {

                    @Override
                    public void cancelClickCallBack() {
                        this.dismiss();
                    }

                    @Override
                    public void okClickCallBack() {
                        // Clears the stored history, then empties the adapter with null and hides
                        // the history section.
                        searchBean.clearAndSave(VSearchActivity.this);
                        historyAdapter.setHistories(null);
                        updateHistoryVisibility();
                        this.dismiss();
                    }
                }.show();
                break;
        }
    }

    /**
     * Runs on every return to this screen, so terms saved by a search appear after coming back
     * from the results page.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshHistory();
        historyAdapter.notifyDataSetChanged();
    }

    public void setListener() {
        backButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Reruns a history entry only when the row text is non-empty and not a single space. It
        // copies the text into the input and opens results directly, without trimming it or saving
        // it again through doSearch.
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //点击列表中的一个item，实现搜索框文字改变，搜索页面跳转
                if (view.getTag() != null) {
                    HistoryAdapter.HistoryViewHolder viewHolder = (HistoryAdapter.HistoryViewHolder) view.getTag();
                    if (viewHolder.textView != null && viewHolder.textView.getText() != null && !("" + viewHolder.textView.getText()).equals("") && !("" + viewHolder.textView.getText()).equals(" ")) {
                        //更改搜索框的文字
                        String historyStr = viewHolder.textView.getText() + "";

                        if (searchInput != null) {
                            searchInput.setText(historyStr);
                            searchInput.setSelection(historyStr.length());
                        }

                        Intent intent = new Intent(VSearchActivity.this, LessonSearchResultActivity.class);
                        intent.putExtra("v_search_url", historyStr);
                        startActivity(intent);
                    }
                }

            }
        });

        // A tile needs both a name and a classify item. The name only fills the input; navigation
        // uses the item's URL in MineSubActivity rather than a text search.
        classifyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view.getTag() != null) {
                    ClassifyAdapter.ClassifyViewHolder viewHolder = (ClassifyAdapter.ClassifyViewHolder) view.getTag();
                    if (viewHolder.nameView != null && viewHolder.classify != null &&viewHolder.nameView.getText() != null && !("" + viewHolder.nameView.getText()).equals("") && !("" + viewHolder.nameView.getText()).equals(" ")) {
                        //更改搜索框的文字
                        String historyStr = viewHolder.nameView.getText() + "";
                        if (searchInput != null) {
                            searchInput.setText(historyStr);
                            searchInput.setSelection(historyStr.length());
                        }
                        String url = viewHolder.classify.getUrl();
                        WebActivityLauncher.startWebActivity(MineSubActivity.class, url + "", VSearchActivity.this);
                    }
                }
            }
        });

    }

    /**
     * Strips whitespace from both ends and keeps inner spaces, e.g. "  red  shoes " becomes "red
     * shoes". The loops keep cutting one space and re-trimming while a space remains at either
     * end, and the result is logged with a "123" suffix under the tag savestr.
     */
    public String trimInnerSpaceStr(String str) {
        str = str.trim();
        while (str.startsWith(" ")) {//这里判断是否以空格开头，是的话继续掐，一直到不以空格开头为止
            str = str.substring(1, str.length()).trim();
        }
        while (str.endsWith(" ")) {//这里判断是否以空格结尾
            str = str.substring(0, str.length() - 1).trim();
        }

        DVDLog.d("savestr", str + "123");
        return str;
    }

    /**
     * Searches on the keyboard's search action or on any Enter key. When a key event is present
     * only ACTION_DOWN searches, so one press-and-release runs a single search, and returning true
     * in both cases consumes the event.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) return true; // the key up of a handled Enter
            doSearch();
            return true;
        }
        return false;
    }
}
