/*
 * Lets the user type a live search query, keeps past queries in a per-user SharedPreferences file,
 * and hands the chosen query to MomSearchResultActivity. History is stored as an int under "count"
 * plus one string per entry under fileName followed by its index, from 0 to count-1, with the
 * newest entry at the highest index. getListData rebuilds the in-memory lists from that file and
 * shows at most 15 entries, newest first. Searching from the keyboard, the search button or a
 * history row trims the text, records it with saveSearchText, then starts the result screen and
 * finishes this one.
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
 * 直播搜索界面，历史记录保存在SharedPreferences中
 */

public class MomSearchActivity extends BaseActivity implements View.OnClickListener {
    //返回图标
    private ImageView imageViewReturn;
    //查询按钮
    private TextView textViewSearch;
    //输入框
    private EditText editTextSearch;
    //清除历史纪录按钮
    private ImageView imageViewClear;
    //输入框删除输入内容按钮
    private ImageView imageViewDelText;
    /**
     * Opened on a file named from the current user id followed by fileName, so each user keeps a
     * separate history.
     */
    private SharedPreferences sharedPreferences;
    //历史纪录存储集合
    private List<String> list;
    //历史纪录显示集合
    private List<String> showList;
    //历史纪录适配器
    private HistoryAdapter historyAdapter;
    //历史纪录列表
    private VerifyOrderListView verifyOrderListView;
    /**
     * Holds the history header and list; changeShow hides it whenever there is nothing to show.
     */
    private RelativeLayout relativeLayoutHistory;
    /**
     * One editor is reused by saving, shifting and clearing; none of its writes reach the file
     * until commit is called.
     */
    private SharedPreferences.Editor localEditor;
    /**
     * Text of the last tapped history row, passed on to searchFeed.
     */
    private String lessonSearchText;
    /**
     * Mirrors the stored "count"; saveSearchText increments it first, so a new entry is written at
     * index historyCount - 1.
     */
    private int historyCount;
    /**
     * Also used as the key prefix for entries, so entry 3 is stored under fileName + 3.
     */
    @NonNull
    private String fileName = "momsearchhistory";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mom_search);
        // Order matters: initData attaches the adapter to the list view found by initView, and
        // getListData needs the preferences and adapter created by initData.
        initView();
        initData();
        getExtraValues();
        getListData();
        setListener();

    }

    private void initView() {
        imageViewReturn = ((ImageView) findViewById(R.id.search_left_image));
        //展示控件
        textViewSearch = ((TextView) findViewById(R.id.search_right_tosearch));
        editTextSearch = ((EditText) findViewById(R.id.search_edittext));
        verifyOrderListView = ((VerifyOrderListView) findViewById(R.id.search_history_list));
        relativeLayoutHistory = ((RelativeLayout) findViewById(R.id.search_history_rel));
        imageViewClear = ((ImageView) findViewById(R.id.search_first_remove));
        imageViewDelText = ((ImageView) findViewById(R.id.search_text_del));
    }

    protected void initData() {
        //存储文件保存名称
        sharedPreferences = getSharedPreferences(UserContent.getUserContent(this).getUserId() + fileName, MODE_PRIVATE);
        // The editor is created once here and shared by every later write.
        localEditor = sharedPreferences.edit();
        list = new ArrayList<>();
        showList = new ArrayList<>();

        // The adapter starts on an empty list; getListData later gives it each rebuilt showList
        // through setList.
        historyAdapter = new HistoryAdapter(this, showList);
        verifyOrderListView.setAdapter(historyAdapter);
    }

    /**
     * 获取历史记录集合
     */
    private void getListData() {
        // Fresh lists on every call, so entries dropped by a clear or reordered by a save do not
        // linger.
        list = new ArrayList<>();
        showList = new ArrayList<>();
        //获取历史记录数量
        historyCount = sharedPreferences.getInt("count", 0);
        // A count of 0, on first use or after a clear, leaves both lists empty, and changeShow
        // then hides the history panel.
        if (historyCount != 0) {
            for (int i = 0; i < historyCount; i++) {
                // An entry missing from the file is read as an empty string, which keeps the
                // indexes aligned with the keys.
                list.add(sharedPreferences.getString(fileName + i, ""));
            }
            // Shown newest first. With more than 15 stored, only the top 15 indexes are shown: for
            // count 20, indexes 19 down to 5.
            if (historyCount > 15) {
                for (int i = (historyCount - 1); i >= (historyCount - 15); i--) {
                    showList.add(list.get(i));
                }
            } else {
                for (int i = (historyCount - 1); i >= 0; i--) {
                    showList.add(list.get(i));
                }
            }
        }
        // Visibility follows the displayed list, so the panel shows as soon as one entry exists.
        changeShow(showList);
        historyAdapter.setList(showList);
        historyAdapter.notifyDataSetChanged();
    }

    protected void getExtraValues() {
        Intent intent = getIntent();
        // MomSearchResultActivity sends "resultName" when the user goes back to change the query,
        // so the box is prefilled.
        if (intent.getStringExtra("resultName") != null) {
            editTextSearch.setText(intent.getStringExtra("resultName"));
        }
    }

    /**
     * 改变view的显示状态
     *
     * @param showlist
     */
    private void changeShow(@NonNull List<String> showlist) {
        if (showlist.size() > 0) {
            relativeLayoutHistory.setVisibility(View.VISIBLE);
        } else {
            relativeLayoutHistory.setVisibility(View.GONE);
        }
    }

    protected void setListener() {
        //按钮监听
        textViewSearch.setOnClickListener(this);
        imageViewClear.setOnClickListener(this);
        imageViewReturn.setOnClickListener(this);
        imageViewDelText.setOnClickListener(this);

        /***
         * 设置搜索按键为搜索键
         */
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, @Nullable KeyEvent keyEvent) {
                // Fires on the keyboard's search action or on an Enter key event; it returns true
                // for these even when the text is blank, so the key press is consumed either way.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    if (editTextSearch.getText() != null
                            && trimInnerSpaceStr(editTextSearch.getText().toString()).length() > 0) {
                        // This path saves and leaves without reloading the history list, since
                        // toResultActivity finishes the activity.
                        saveSearchText(trimInnerSpaceStr(editTextSearch.getText().toString()));
                        toResultActivity(trimInnerSpaceStr(editTextSearch.getText().toString()));
                        BLog.log("BBcount", "xxxx");
                    }
                    return true;
                }
                return false;
            }
        });
        // All three callbacks apply one rule: the delete icon is visible only while the box holds
        // text; beforeTextChanged sees the text before the edit, and the two later callbacks
        // settle the final state.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (editTextSearch.getText() != null && editTextSearch.getText().toString().length() > 0) {
                    imageViewDelText.setVisibility(View.VISIBLE);
                } else {
                    imageViewDelText.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (editTextSearch.getText() != null && editTextSearch.getText().toString().length() > 0) {
                    imageViewDelText.setVisibility(View.VISIBLE);
                } else {
                    imageViewDelText.setVisibility(View.GONE);

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editTextSearch.getText() != null && editTextSearch.getText().toString().length() > 0) {
                    imageViewDelText.setVisibility(View.VISIBLE);
                } else {
                    imageViewDelText.setVisibility(View.GONE);

                }
            }
        });

        // The query is read from the tapped row's text view, not looked up by position in
        // showList.
        verifyOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, @NonNull View view, int i, long l) {
                TextView textView = (TextView) view.findViewById(R.id.item_history_text);
                if (textView.getText() != null && textView.getText().length() > 0) {
                    lessonSearchText = ((TextView) view.findViewById(R.id.item_history_text)).getText().toString();
                    searchFeed(lessonSearchText);
                    BLog.log("sdsdsd", "searchnow");
                }
            }
        });
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.search_text_del:
                // Emptying the box triggers the text watcher, which hides this delete icon.
                editTextSearch.setText("");
                break;
            case R.id.search_right_tosearch:
                if (editTextSearch.getText().toString() != null) {
                    BLog.log("listcount", list.size() + "");
                    BLog.log("listcount", showList.size() + "");
                    searchFeed(editTextSearch.getText().toString());
                    // changeShow runs on list, which refreshData inside searchFeed has just
                    // rebuilt from the saved history.
                    changeShow(list);
                }
                break;
            case R.id.search_left_image:
                finish();
                break;
            case R.id.search_first_remove:
                // clear removes every key, including "count", so getListData reads 0 and hides the
                // panel.
                localEditor.clear();
                localEditor.commit();
                getListData();
                break;

            default:
                break;
        }
    }

    /**
     * 查询信息，对信息的保存或删除
     */
    private void searchFeed(String input) {
        // Blank input trims to length 0 and is ignored, so nothing is saved and no result screen
        // opens.
        String searchText = trimInnerSpaceStr(input);
        if (searchText != null && searchText.length() > 0) {
            BLog.log("searchText", searchText);
            // The query is saved and committed before refreshData reloads it, so the reload sees
            // the new entry.
            saveSearchText(searchText);
            refreshData();
            toResultActivity(searchText);
        }
    }


    /**
     * 跳转搜索到新Activity
     */
    private void toResultActivity(String searchText) {
        // The result screen reads the query from "textName". Finishing here means a return trip
        // goes through toNewSearch, which starts a new instance.
        Intent intent = new Intent(this, MomSearchResultActivity.class);
        intent.putExtra("textName", searchText);
        startActivity(intent);
        finish();
    }

    /**
     * 更新历史数据
     */
    private void refreshData() {
        getListData();
    }

    /**
     * 存储输入历史
     *
     * @param text
     */
    private void saveSearchText(String text) {
        historyCount++;
        // Snapshot of the incremented count. Finding a duplicate decrements historyCount, so a
        // difference between the two means nothing new is appended.
        int historyCount1 = historyCount;
        String savea = trimInnerSpaceStr(text);
        BLog.log("searchText", savea);
        // With empty history the text goes to index 0. For example, count goes from 0 to 1 and the
        // text is written under fileName + 0. With history present but a blank text, nothing is
        // written.
        if (list.size() <= 0 || savea.length() <= 0 || " ".equals(savea)) {
            BLog.log("historySize", "执行了");
            if (list.size() == 0) {
                localEditor.putString(fileName + (historyCount - 1), "" + text);
                localEditor.putInt("count", historyCount);
            }
        } else {
            // Example with stored [a, b, c]: count becomes 4, "a" matches at 0 and count drops
            // back to 3, then changeText moves b and c to indexes 0 and 1 and writes a at 2, the
            // newest slot.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(savea)) {
                    historyCount--;
                    changeText(i, savea);
                }
            }
            // No duplicate was found, so the text is appended at the new last index and "count" is
            // updated.
            if (historyCount1 == historyCount) {
                localEditor.putString(fileName + (historyCount - 1), "" + text);
                localEditor.putInt("count", historyCount);
            }
        }
        BLog.log("historySize1", "" + historyCount + "执行了");
        // commit writes synchronously, so getListData called right after reads the saved state.
        localEditor.commit();
    }

    /**
     * Moves entry i to the newest slot by shifting each later entry down one index. It reads from
     * the committed file, not the editor's pending writes. With one stored entry the loop is
     * skipped and that entry is simply rewritten at index 0.
     */
    private void changeText(int i, String savea) {
        if (list.size() >= 2) {
            for (int j = i; j < (list.size() - 1); j++) {
                localEditor.putString(fileName + j, sharedPreferences.getString(fileName + (j + 1), ""));
            }
        }

        localEditor.putString(fileName + (historyCount - 1), savea);
        BLog.log("historySize", i + "");
    }

    /**
     * 去除两端空格
     *
     * @param str
     * @return
     */
    public String trimInnerSpaceStr(@NonNull String str) {
        // trim removes leading and trailing characters up to and including the space, while inner
        // spaces stay, so "  a b " becomes "a b".
        str = str.trim();
        while (str.startsWith(" ")) {//判断是否以空格开头
            str = str.substring(1, str.length()).trim();// 截取空格之后的字符串
        }
        while (str.endsWith(" ")) { //判断字符串是否以空格结尾
            str = str.substring(0, str.length() - 1).trim();
        }
        BLog.log("savestr", str + "123");
        return str;
    }
}
