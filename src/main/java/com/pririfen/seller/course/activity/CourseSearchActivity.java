/*
 * Runs the course search screen. The user either types a keyword or taps one from the history
 * list. A typed search is first saved to a per-user SearchBean history, and then
 * CourseSearchResultActivity opens with request code 500. History is reloaded in both onStart and
 * onResume, and the history panel is visible only while the adapter holds items. While the screen
 * is in front, a local "alarm_action" receiver shows a sale reminder dialog.
 */
package com.pririfen.seller.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.SearchBean;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.receiver.AlarmBroadCastReceiver;
import com.pririfen.seller.template.view.SaleRemindDialog;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.adapter.VSearchAdapter;
import com.pririfen.seller.ui.dialog.ContentOptions;
import com.pririfen.seller.ui.dialog.DefaultDialog;
import com.pririfen.seller.ui.view.VerifyOrderListView;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;

import java.util.List;

public class CourseSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener,
        IActivityLauncher {
    /**
     * The extra key under which the keyword is passed to CourseSearchResultActivity.
     */
    public static final String COURSE_SEARCH_KEY = "course_search_key";

    private EditText editTextSearch;
    private ImageView imageViewDel;
    private ImageView imageViewReturn;
    private FrameLayout mHistoryRly;
    private TextView imageViewSearch;
    private VerifyOrderListView verifyOrderListView;
    private InputMethodManager inputMethodManager;
    private VSearchAdapter vSearchAdapter;
    private SearchBean searchBean;
    @NonNull
    private String seachName = CourseSearchActivity.class.getName() + UserLocalData
            .getInstance().getCurrentUserId();


    private AlarmBroadCastReceiver alarmBroadCastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
        // The "cururl" extra only decides whether the keyboard opens on create. When it is null or
        // empty, showInput focuses the box.
        String currentUrl = getIntent().getStringExtra("cururl");
        // initView must run before updataHitoryData because that method uses vSearchAdapter, which
        // initView creates.
        initView();
        if (TextUtils.isEmpty(currentUrl)) {
            showInput();
        }
        setListener();
        updataHitoryData(false);
    }

    /**
     * The receiver object is created only once and then reused. It is registered on every onResume
     * and unregistered on every onPause.
     */
    private void registerRobHub() {
        if (alarmBroadCastReceiver == null) {
            alarmBroadCastReceiver = new AlarmBroadCastReceiver();
            alarmBroadCastReceiver
                    .setOrderAlarmListener(new AlarmBroadCastReceiver.OrderAlarmListener() {
                        @Override
                        public void onAlarm(AlarmTimeLimitDb alarmTimeLimitDb) {
                            SaleRemindDialog.showAlarmDialog(CourseSearchActivity.this, alarmTimeLimitDb);
                        }
                    });
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmBroadCastReceiver,
                new IntentFilter("alarm_action"));
    }

    /**
     * With isReref true, the current SearchBean is replaced by a new one for the same key. With
     * false, the existing one is kept and only created if it is null. Either way the list goes to
     * the adapter and the panel visibility is updated.
     */
    private void updataHitoryData(boolean isReref) {
        if (searchBean == null) {
            searchBean = new SearchBean(this, "SearchBean:" + seachName);
        }
        if (isReref) {
            searchBean = null;
            searchBean = new SearchBean(this, "SearchBean:" + seachName);
        }
        List<String> searchList = searchBean.getSearchList();
        vSearchAdapter.setData(searchList);
        sellectHistory();
    }

    private void initView() {
        // The SearchBean is created here, so the updataHitoryData(false) call in onCreate reuses
        // it instead of building another.
        searchBean = new SearchBean(this, "SearchBean:" + seachName);
        imageViewDel = findViewById(R.id.search_text_del);
        editTextSearch = findViewById(R.id.lesson_search_edit);
        editTextSearch.setOnEditorActionListener(this);
        imageViewReturn = findViewById(R.id.lesson_search_return);
        imageViewSearch = findViewById(R.id.id_v_search_icon);
        mHistoryRly = findViewById(R.id.search_v_history_rel);
        verifyOrderListView = findViewById(R.id.id_v_search_history_list);
        findViewById(R.id.search_v_remove).setOnClickListener(this);
        vSearchAdapter = new VSearchAdapter(this);
        verifyOrderListView.setAdapter(vSearchAdapter);
        inputMethodManager = (InputMethodManager) editTextSearch.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // An "editText" extra pre-fills the search box and puts the caret at its end.
        String editText = getIntent().getStringExtra("editText");
        if (!TextUtils.isEmpty(editText)) {
            editTextSearch.setText(editText);
            editTextSearch.setSelection(editText.length());
        }
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box holds at least one character.
                if (s.length() > 0) {
                    imageViewDel.setVisibility(View.VISIBLE);
                } else {
                    imageViewDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    public void setListener() {
        imageViewReturn.setOnClickListener(this);
        imageViewSearch.setOnClickListener(this);
        imageViewDel.setOnClickListener(this);
        // 点击历史关键字搜索
        verifyOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
                // Only rows whose tag is a VSearchAdapter.ViewHolder are handled, and the keyword
                // is read from its text view.
                if (view.getTag() != null) {
                    VSearchAdapter.ViewHolder viewHolder = (VSearchAdapter.ViewHolder) view.getTag();
                    // Empty and single-space entries are ignored. For example, "" and " " do
                    // nothing, but two spaces would still pass.
                    if (viewHolder.mTextView != null && viewHolder.mTextView.getText() != null
                            && !("" + viewHolder.mTextView.getText()).equals("") && !("" + viewHolder.mTextView.getText()).equals(" ")) {
                        String searchStr = "" + viewHolder.mTextView.getText();
                        if (editTextSearch != null) {
                            editTextSearch.setText(searchStr);
                            editTextSearch.setSelection(searchStr.length());
                        }
                        // A keyword picked from history is not added to history again, unlike one
                        // typed and submitted through toSearch.
                        startResultActivity(searchStr);
                    }
                }
            }
        });
    }

    private void startResultActivity(String key) {
        Intent intent = new Intent(CourseSearchActivity.this, CourseSearchResultActivity.class);
        intent.putExtra(COURSE_SEARCH_KEY, key);
        // The result screen's answer comes back through onActivityResult, which checks only the
        // result code.
        startActivityForResult(intent, 500);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 5001 clears the search box and 5002 closes this screen. Any other code, including
        // a plain back press, changes nothing.
        switch (resultCode) {
            case 5001:
                editTextSearch.setText("");
                break;
            case 5002:
                this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard request is posted 300 ms later, so it runs after onResume has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(editTextSearch, 0);
            }
        }, 300);
        // A fresh SearchBean is built on every resume. This rebuilds the list when the user
        // returns from the result screen.
        updataHitoryData(true);
        vSearchAdapter.notifyDataSetChanged();
        // Registering here and unregistering in onPause means alarm dialogs appear only while this
        // screen is in front.
        registerRobHub();
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.lesson_search_return:
                // 隐藏键盘
                if (inputMethodManager != null) {
                    // The keyboard is hidden before finishing, so it does not stay open over the
                    // previous screen.
                    inputMethodManager.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
                }
                this.finish();
                break;
            case R.id.search_text_del:
                editTextSearch.setText("");
                break;
            case R.id.id_v_search_icon:
                toSearch();
                break;
            case R.id.search_v_remove:
                // A confirm dialog asks before the history is wiped. The right button deletes and
                // the left button only closes the dialog.
                ContentOptions contentOptions = new ContentOptions();
                contentOptions.setContent("清空历史消息");
                contentOptions.setLeftBtn("取消");
                contentOptions.setRightBtn("删除");
                new DefaultDialog(CourseSearchActivity.this, contentOptions) {

                    @Override
                    public void okClickCallBack() {
                        // The saved history is cleared and the adapter emptied. sellectHistory
                        // then re-checks the count to hide the panel.
                        searchBean.clearAndSave(CourseSearchActivity.this);
                        vSearchAdapter.setData(null);
                        sellectHistory();
                        dismiss();
                    }

                    @Override
                    public void cancelClickCallBack() {
                        dismiss();
                    }
                }.show();
                break;
        }
    }

    /**
     * An empty box shows a toast. If the text trims to nothing, as "   " does, nothing is saved or
     * opened, but the keyboard is still hidden.
     */
    private void toSearch() {
        if (!TextUtils.isEmpty(editTextSearch.getText())) {
            String searchStr = trimInnerSpaceStr(editTextSearch.getText().toString());

            if (!TextUtils.isEmpty(searchStr)) {
                if (searchBean == null) {
                    searchBean = new SearchBean(this, "SearchBean:" + seachName);
                }
                // The keyword is saved before the result screen opens, so the
                // updataHitoryData(false) call shows the new entry straight away.
                searchBean.addAndSave(this, searchStr);
                updataHitoryData(false);
                startResultActivity(searchStr);
            }
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
            }
        } else {
            DVDToastUtil.toastLong("请输入搜索内容");
        }
    }

    /**
     * Only the ends of the string are trimmed, and inner spaces are kept. For example, "  java
     * basics " becomes "java  basics".
     */
    public String trimInnerSpaceStr(@NonNull String str) {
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
     * 获取焦点弹出软键盘
     */
    private void showInput() {
        // The box is made focusable, including in touch mode, so that requestFocus can succeed.
        // The keyboard is then requested one second later.
        editTextSearch.setFocusable(true);
        editTextSearch.setFocusableInTouchMode(true);
        editTextSearch.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(editTextSearch, 0);
            }
        }, 1000);
    }

    /**
     * The panel is shown only when the adapter exists and has more than zero items. A null adapter
     * or an empty list hides it.
     */
    private void sellectHistory() {
        if (vSearchAdapter == null) {
            sellectScrollView(2);
        } else if (vSearchAdapter.getCount() > 0) {
            sellectScrollView(1);
        } else {
            sellectScrollView(2);
        }
    }

    /**
     * Type 1 shows the panel and type 2 hides it. Any other value, or a null panel, leaves the
     * view as it is.
     */
    private void sellectScrollView(int type) {
        if (mHistoryRly != null) {
            switch (type) {
                case 1:
                    mHistoryRly.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mHistoryRly.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Either the keyboard's search action or an Enter key triggers a search. The event can be
        // null for keyboard actions, so it is checked before use.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true; // the key up of a handled Enter
            // Returning true consumes the action, so the key down runs the search only once.
            toSearch();
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume, so history is loaded here with the current bean and then
        // reloaded with a fresh bean in onResume.
        updataHitoryData(false);
        vSearchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The unregister here pairs with the register in onResume, so no alarm dialog is raised
        // over another screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmBroadCastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unregister is repeated here at teardown, after the one already done in onPause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmBroadCastReceiver);

    }
}
