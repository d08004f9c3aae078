/*
 * Search entry screen whose history of past terms is stored per user in SharedPreferences, under
 * an int "count" and one string per slot keyed fileName+index, oldest slot first. onCreate must
 * run initView, initData, setListener and changeType in that order: initData opens the prefs
 * before getHistory reads them, and changeType sets mIntent before the prefill check uses it. A
 * search from the field, keyboard or history row goes through searchFeed. searchFeed trims the
 * term, saves it with saveSearchText (which moves a repeated term to the newest slot through
 * changeText), reloads the history, then opens FeedSearchResultActivity with the term and type and
 * finishes.
 */
package com.pririfen.seller.ui.activity;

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
import com.pririfen.seller.ui.adapter.HistoryAdapter;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.view.VerifyOrderListView;
import com.pririfen.seller.util.BLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class FeedSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText editTextSearch;//发现搜索界面文字
    private ImageView imageViewReturn;//界面的第一个回退
    private TextView textViewSearch;//搜索
    private VerifyOrderListView verifyOrderListView;//历史记录点击
    private Intent mIntent;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor localEditor;
    private HistoryAdapter historyAdapter;//历史记录适配器
    private ImageView imageViewRemove;
    private ImageView imageViewDel;//清空搜索文字

    private String type;

    /**
     * Preference file name and key prefix, built from the current user id when the activity is
     * constructed, so each user keeps a separate history.
     */
    @NonNull
    private String fileName = UserContent.getUserContent(this).getUserId() + "feedhistory";//历史记录保存文本名字
    /**
     * Number of stored slots, loaded from "count" by getHistory and moved by saveSearchText.
     */
    private int searchCount;//搜索历史保存个数

    private RelativeLayout relativeLayoutHistoryDel;

    /**
     * All stored terms in slot order, oldest first, as read by the last getHistory.
     */
    private List<String> strList;//历史搜索文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_search);
        initView();
        initData();
        setListener();
        // changeType assigns mIntent, so it must run before the searchName check below.
        changeType();
        if (mIntent.getStringExtra("searchName") != null) {//返回的时候带过来的内容，如果有，默认展示
            editTextSearch.setText(mIntent.getStringExtra("searchName"));
        }
        // Moves the cursor to the end of any prefilled term.
        if (editTextSearch.getText() != null) {//指针落于文字尾部
            editTextSearch.setSelection(editTextSearch.getText().length());
        }

        verifyOrderListView.setAdapter(historyAdapter);

    }

    private void setListener() {
        verifyOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.item_history_text);
                searchFeed(textView.getText().toString());//点击历史搜索
            }
        });
        editTextSearch.setOnClickListener(this);
        imageViewReturn.setOnClickListener(this);
        textViewSearch.setOnClickListener(this);
        imageViewDel.setOnClickListener(this);
        imageViewRemove.setOnClickListener(this);

        // All three callbacks refresh the clear icon; afterTextChanged sees the final text, so the
        // icon matches the field after each edit.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
                // Either the keyboard search action or an Enter key starts a search; returning
                // true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchFeed(editTextSearch.getText().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void showDelText() {//判断是否显示清除搜索文字的叉号
        if (editTextSearch.getText() != null) {
            // The clear icon shows only when trimmed text remains, so a field holding only spaces
            // hides it.
            if (trimInnerSpaceStr(editTextSearch.getText().toString()).length() > 0) {
                imageViewDel.setVisibility(View.VISIBLE);
            } else {
                imageViewDel.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        editTextSearch = (EditText) findViewById(R.id.search_edittext);
        imageViewReturn = (ImageView) findViewById(R.id.search_left_image);
        textViewSearch = (TextView) findViewById(R.id.search_right_tosearch);
        imageViewDel = (ImageView) findViewById(R.id.search_text_del);

        verifyOrderListView = (VerifyOrderListView) findViewById(R.id.search_history_list);
        imageViewRemove = (ImageView) findViewById(R.id.search_first_remove);

        relativeLayoutHistoryDel = (RelativeLayout) findViewById(R.id.search_history_rel);
    }

    private void initData() {
        getSaveSharePre();
        // The adapter's list is supplied by getHistory through setList, so the prefs must be
        // opened first and the history read after the adapter exists.
        historyAdapter = new HistoryAdapter(this, strList);//历史适配器
        getHistory();//取历史文件
    }

    private void changeType() {//看从哪个界面来的
        mIntent = getIntent();
        // A missing type becomes "realnull", and that value is what FeedSearchResultActivity
        // receives.
        if (mIntent.getStringExtra("type") != null) {
            type = mIntent.getStringExtra("type");
        } else {
            type = "realnull";
        }
    }

    private void getSaveSharePre() {
        sharedPreferences = getSharedPreferences(fileName, MODE_PRIVATE);
        localEditor = sharedPreferences.edit();
    }

    private void getHistory() {//取历史记录

        List<String> list;
        strList = new ArrayList<>();
        list = new ArrayList<>();
        // Slots missing from the file read as empty strings.
        searchCount = sharedPreferences.getInt("count", 0);
        if (searchCount > 0) {
            for (int i = 0; i < searchCount; i++) {
                strList.add(sharedPreferences.getString(fileName + i, ""));
            }
            if (strList.size() > 0) {
                // Shows at most the 15 newest terms, newest first. For example, count 20 gives
                // slots 0..19 and the list takes 19 down to 5.
                if (strList.size() > 15) {//控制历史个数的展示
                    for (int i = strList.size() - 1; i >= strList.size() - 15; i--) {
                        list.add(strList.get(i));
                    }
                } else {
                    for (int i = strList.size() - 1; i >= 0; i--) {
                        list.add(strList.get(i));
                    }
                }
            }
        }
        // The history header with its clear button is hidden when nothing is stored.
        if (searchCount == 0) {
            relativeLayoutHistoryDel.setVisibility(View.GONE);
        } else {
            relativeLayoutHistoryDel.setVisibility(View.VISIBLE);
        }
        historyAdapter.setList(list);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.search_left_image://点此返回
                finish();
                break;
            case R.id.search_right_tosearch://搜索
                searchFeed(editTextSearch.getText().toString());
                break;
            case R.id.search_text_del:
                editTextSearch.setText("");
                break;
            case R.id.search_first_remove:

                // clear removes every key including "count", so the following getHistory reads
                // zero and hides the header.
                localEditor.clear();
                localEditor.commit();
                refreshData();
                break;
            default:
                break;
        }
    }

    private void toResultActivity(String searName) {
        Intent intent = new Intent(this, FeedSearchResultActivity.class);
        intent.putExtra("searchName", searName);
        intent.putExtra("type", type);
        startActivity(intent);
        // Because this screen finishes, the result screen's back button recreates it with the term
        // rather than returning to it.
        finish();

    }

    private void searchFeed(String search) {
        String searchChangeString = trimInnerSpaceStr(search);
        // Blank input does nothing; otherwise the term is saved, the history reloaded and the
        // result screen opened.
        if (searchChangeString != null && searchChangeString.length() > 0) {
            BLog.log("searchText", searchChangeString);
            saveSearchText(searchChangeString);
            refreshData();
            toResultActivity(searchChangeString);
        }
    }

    public String trimInnerSpaceStr(String str) {//去掉首尾空格

        // Only the ends are stripped and inner spaces stay, so "  a b " becomes "a b". The loops
        // keep trimming while a space remains at either end.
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

    private void saveSearchText(String searchText) {//存储本次搜索文字

        // searchCount is raised for a new slot and the raised value is kept in searchCount1; a
        // match lowers it back, which is how the append below is skipped. Example: with slots
        // [a,b,c] and count 3, searching "a" gives [b,c,a] and keeps count 3, while searching "d"
        // writes slot 3 and sets count 4.
        searchCount++;
        int searchCount1 = searchCount;
        String text = trimInnerSpaceStr(searchText);
        BLog.log("searchText", text);
        if (strList.size() > 0 && text.length() > 0 && !" ".equals(text)) {
            for (int i = 0; i < strList.size(); i++) {

                if (strList.get(i).equals(text)) {//历史记录有，取出，置于最开头
                    searchCount--;
                    changeText(i, text);
                }
            }
            if (searchCount1 == searchCount) {//历史记录没有这一个
                localEditor.putString(fileName + (searchCount - 1), searchText);
                localEditor.putInt("count", searchCount);
            }

        } else {
            BLog.log("historySize", "执行了");
            // With no history yet, the term becomes slot 0 and count becomes 1.
            if (strList.size() == 0) {
                localEditor.putString(fileName + (searchCount - 1), searchText);
                localEditor.putInt("count", searchCount);
            }

        }
        BLog.log("historySize1", searchCount + "执行了");
        // All puts, including those made in changeText, reach the file only on this commit.
        localEditor.commit();
    }

    /**
     * Shifts every slot after position down by one, then writes the term into the last slot, which
     * getHistory shows first. Reads come from the committed file, so the loop never reads back its
     * own pending puts. By this point searchCount has already been lowered back to the current
     * count.
     */
    private void changeText(int position, String last) {//交换历史记录


        for (int i = position; i < strList.size() - 1; i++) {
            localEditor.putString(fileName + i, sharedPreferences.getString(fileName + (i + 1), ""));
        }
        localEditor.putString(fileName + (searchCount - 1), last);
        BLog.log("historySize", "" + position);
    }

    private void refreshData() {
        // Re-reads the history file into the adapter.
        getHistory();


    }

}
