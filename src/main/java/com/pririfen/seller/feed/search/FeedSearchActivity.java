/*
 * Lets the user enter a feed search query, keeps a per-user search history in SharedPreferences
 * and hands the query to FeedSearchResultActivity. The history is stored as numbered string keys
 * (fileName + index) plus a "count" entry. getHistory reads every stored entry into strList and
 * shows up to the newest 15 in the list, newest first. searchFeed is the single path for the
 * search button, the keyboard action and taps on history rows: it trims the query, saves it
 * through saveSearchText and changeText, reloads the list, then opens the result screen and
 * finishes this one.
 */
package com.pririfen.seller.feed.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.adapter.HistoryAdapter;
import com.pririfen.seller.ui.view.VerifyOrderListView;
import com.pririfen.seller.util.UserLocalData;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选搜索二级页面
 */
public class FeedSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText editTextSearch;
    private ImageView imageViewReturn;
    private ImageView imageViewDel;
    private ImageView imageViewRemove;
    private TextView textViewSearch;
    private VerifyOrderListView verifyOrderListView;
    private RelativeLayout relativeLayoutHistoryDel;
    private SharedPreferences.Editor localEditor;
    private SharedPreferences sharedPreferences;
    @NonNull
    private String fileName = UserLocalData.getInstance().getCurrentUserId() + "feedhistory";
    private HistoryAdapter historyAdapter;
    /**
     * Number of stored history entries, mirrored from the "count" preference. saveSearchText
     * changes it before writing, so it must match the stored value when a search starts.
     */
    private int searchCount;
    /**
     * Every stored entry in storage order, oldest first. saveSearchText checks new queries against
     * it for duplicates.
     */
    private List<String> strList;
    /**
     * Passed through to the result screen; holds "realnull" when the launching intent carried no
     * type.
     */
    private String type;
    private Intent mIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_search);
        // initView must run before initData, because getHistory sets the visibility of the history
        // header view.
        initView();
        initData();
        setListener();
        // changeType assigns mIntent, so it has to run before the searchName extra is read on the
        // next line.
        changeType();
        if (mIntent.getStringExtra("searchName") != null) {
            editTextSearch.setText(mIntent.getStringExtra("searchName"));
        }
        if (editTextSearch.getText() != null) {
            // Puts the cursor after any prefilled text. For example, a query of "shoes" returned
            // from the result screen gets the cursor at position 5.
            editTextSearch.setSelection(editTextSearch.getText().length());
        }
        verifyOrderListView.setAdapter(historyAdapter);
    }

    private void setListener() {
        verifyOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
                TextView textViewContent = view.findViewById(R.id.item_history_text);
                searchFeed(textViewContent.getText().toString());
            }
        });
        editTextSearch.setOnClickListener(this);
        imageViewReturn.setOnClickListener(this);
        textViewSearch.setOnClickListener(this);
        imageViewDel.setOnClickListener(this);
        imageViewRemove.setOnClickListener(this);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // All three callbacks refresh the clear icon, so it always matches the current
                // text.
                showDelText();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showDelText();
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDelText();
            }
        });
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, @Nullable KeyEvent event) {
                // Reacts to the keyboard's search action and to the Enter key. Returning true
                // consumes the event, so Enter inserts no line break.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Only key down searches; the matching key up is consumed without a search.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        searchFeed(editTextSearch.getText().toString());
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void showDelText() {
        if (editTextSearch.getText() != null) {
            // Whitespace-only input counts as empty, so the clear icon stays hidden for "   ".
            if (trimInnerSpaceStr(editTextSearch.getText().toString()).length() > 0) {
                imageViewDel.setVisibility(View.VISIBLE);
            } else {
                imageViewDel.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        editTextSearch = findViewById(R.id.search_edittext);
        imageViewReturn = findViewById(R.id.search_left_image);
        textViewSearch = findViewById(R.id.search_right_tosearch);
        imageViewDel = findViewById(R.id.search_text_del);
        verifyOrderListView = findViewById(R.id.search_history_list);
        imageViewRemove = findViewById(R.id.search_first_remove);
        relativeLayoutHistoryDel = findViewById(R.id.search_history_rel);
    }

    /**
     * 初始化需要展示的数据
     */
    private void initData() {
        getSaveSharePre();
        // strList is assigned inside getHistory, which runs next. The adapter gets its real rows
        // from the setList call in getHistory.
        historyAdapter = new HistoryAdapter(this, strList);
        getHistory();
    }

    private void changeType() {
        mIntent = getIntent();
        if (mIntent.getStringExtra("type") != null) {
            type = mIntent.getStringExtra("type");
        } else {
            type = "realnull";
        }
    }

    /**
     * 初始化存储类
     */
    private void getSaveSharePre() {
        // MODE_PRIVATE keeps the history file readable by this app only. The editor is created
        // once and reused for every later write.
        sharedPreferences = getSharedPreferences(fileName, Context.MODE_PRIVATE);
        localEditor = sharedPreferences.edit();
    }


    /**
     * 获取历史纪录,保存在List中
     */
    private void getHistory() {
        strList = new ArrayList<String>();
        List<String> historyList = new ArrayList<>();
        // A missing "count" reads as 0, which means no history, and the header row is hidden.
        searchCount = sharedPreferences.getInt("count", 0);
        if (searchCount > 0) {
            for (int i = 0; i < searchCount; i++) {
                strList.add(sharedPreferences.getString(fileName + i, ""));
            }
            if (strList.size() > 0) {
                // Walks from the newest entry backwards and stops after 15. For example, a count
                // of 20 shows slots 19 down to 5, so the oldest five stay stored but are not
                // shown.
                if (strList.size() > 15) {
                    for (int i = strList.size() - 1; i >= strList.size() - 15; i--) {
                        historyList.add(strList.get(i));
                    }
                } else {
                    for (int i = strList.size() - 1; i >= 0; i--) {
                        historyList.add(strList.get(i));
                    }
                }
            }
        }
        if (searchCount == 0) {
            relativeLayoutHistoryDel.setVisibility(View.GONE);
        } else {
            relativeLayoutHistoryDel.setVisibility(View.VISIBLE);
        }
        // The adapter receives a new reversed list, not strList itself, so strList keeps storage
        // order for the duplicate check.
        historyAdapter.setList(historyList);
        historyAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.search_left_image://返回按钮
                finish();
                break;
            case R.id.search_text_del://删除按钮
                editTextSearch.setText("");
                break;
            case R.id.search_right_tosearch://搜索按钮
                searchFeed(editTextSearch.getText().toString());
                break;
            case R.id.search_first_remove://清除历史纪录
                // Clearing removes every key in this user's history file, including "count".
                // commit writes the change at once, so the following reload reads a count of 0 and
                // hides the header.
                localEditor.clear();
                localEditor.commit();
                refreshData();
                break;
            default:
                break;
        }
    }

    private void toResultActivity(String searchText) {
        Intent intent = new Intent(this, FeedSearchResultActivity.class);
        intent.putExtra("searchName", searchText);
        intent.putExtra("type", type);
        startActivity(intent);
        // Finishing here keeps only one search screen in the back stack, because the result
        // screen's back button starts a fresh copy of this activity.
        finish();
    }

    private void searchFeed(String searchText) {
        String str = trimInnerSpaceStr(searchText);
        // Blank or whitespace-only queries do nothing: no save and no navigation.
        if (str != null && str.length() > 0) {
            BLog.log("searchText", str);
            saveSearchText(str);
            // The history is reloaded before leaving, so strList holds the stored entries
            // including the query just saved.
            refreshData();
            toResultActivity(str);
        }
    }

    /**
     * 字符串去掉前后空格
     */
    public String trimInnerSpaceStr(String str) {
        // trim removes leading and trailing whitespace, for example "  shoes " becomes "shoes".
        // Spaces inside the text, as in "red shoes", are kept.
        str = str.trim();
        while (str.startsWith(" ")) {
            str = str.substring(1, str.length()).trim();
        }
        while (str.endsWith(" ")) {
            str = str.substring(0, str.length() - 1).trim();
        }
        BLog.log("savestr", str + "123");
        return str;
    }

    /**
     * 保存输入的搜索历史
     */
    private void saveSearchText(String str) {
        // The count is raised first so that a new entry goes into slot searchCount - 1.
        // temsearchCount remembers that raised value, to tell afterwards whether a duplicate
        // lowered it again.
        searchCount++;
        int temsearchCount = searchCount;
        String temStr = trimInnerSpaceStr(str);
        BLog.log("searchText", temStr);
        if (strList.size() > 0 && temStr.length() > 0 && !" ".equals(temStr)) {
            for (int i = 0; i < strList.size(); i++) {
                // A repeated query is moved to the newest slot instead of being added again. For
                // example, with history [a, b, c] and count 3, searching "a" raises the count to
                // 4, the match at index 0 lowers it back to 3, and changeText rewrites the slots
                // as [b, c, a].
                if (strList.get(i).equals(temStr)) {
                    searchCount--;
                    changeText(i, temStr);
                }
            }
            // The count only stayed raised when no stored entry matched, so only then is the query
            // appended and the new count stored.
            if (temsearchCount == searchCount) {
                localEditor.putString(fileName + (searchCount - 1), str);
                localEditor.putInt("count", searchCount);
            }
        } else {
            BLog.log("historySize", "执行了");
            // The first query ever goes into slot 0 with a count of 1.
            if (strList.size() == 0) {
                localEditor.putString(fileName + (searchCount - 1), str);
                localEditor.putInt("count", searchCount);
            }
        }
        BLog.log("historySize1", searchCount + "执行了");
        // Every put from this method and from changeText is written only here, in a single commit.
        localEditor.commit();
    }

    /**
     * 如果list中含有重复的元素,则先把该元素在list中删除,从下一个开始到list末尾,均左移一位,最后一位赋值为传过来的值
     */
    private void changeText(int i, String str) {
        // Reads go to sharedPreferences, which still holds the last committed values, while writes
        // go to the pending editor. Because of this, the shift does not read slots it has already
        // rewritten during the same pass.
        for (int j = i; j < strList.size() - 1; j++) {
            localEditor.putString(fileName + j, sharedPreferences.getString(fileName + (j + 1), ""));
        }
        // searchCount has already been lowered back to the old count, so this slot is the last
        // existing one, which is where the newest entry is kept.
        localEditor.putString(fileName + (searchCount - 1), str);
        BLog.log("historySize", "" + i);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        getHistory();
    }
}
