/*
 * Lets a user search courses, showing server-sent hot words and category buttons, this user's
 * search history, and a text box whose submission opens the course result screen. Hot words and
 * categories come from one async request started in onCreate; until it answers, isHotWordsLoading
 * stops textListener from switching the scroll view and clear icon. Typed text, history items and
 * hot words each record the keyword in a SearchGoodsBean and redraw the history through
 * refreshHistory, then either run the item's DVDCommand or call toResultActivity. The alarm
 * receiver is registered in onResume and unregistered in onPause, so alarm dialogs appear only
 * while this screen is in front.
 */
package com.pririfen.seller.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.HotCommand;
import com.pririfen.seller.bean.SearchClassify;
import com.pririfen.seller.bean.SearchGoodsBean;
import com.pririfen.seller.bean.SearchHistoryBean;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.search.HotWordsData;
import com.pririfen.seller.httpV3.model.search.HotWordsItem;
import com.pririfen.seller.httpV3.model.search.HotWordsReceive;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.adapter.delegate.MultiTypeAdapter;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.receiver.AlarmBroadCastReceiver;
import com.pririfen.seller.template.view.SaleRemindDialog;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.AutoView;
import com.pririfen.seller.ui.view.ScrollChangeListener;
import com.pririfen.seller.ui.view.SearchScrollView;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UmengUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.view.ListDividerDecoration;
import com.pririfen.seller.view.SimpleTextView;
import com.pririfen.seller.web.SearchClassifyActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for the confirm, clear-history and back views (wired in onCreate) and
 * as scroll listener of searchScrollView.
 */
public class CourseSearchActivityV2 extends BaseActivity implements View.OnClickListener, ScrollChangeListener {

    /**
     * Extra name under which toResultActivity passes the raw, unencoded keyword to the result
     * activity.
     */
    public static final String COURSE_SEARCH_KEY = "course_search_key";
    private LinearLayout hotTitleLayout;
    private EditText searchEditText;
    private TextView searchConfirmView;
    private TextView removeHistoryView;
    private ImageView clearTextImage;
    private ImageView backImage;
    private RelativeLayout hotWordsLayout;
    private AutoView hotSearchView;
    private AutoView historySearchView;
    private SearchGoodsBean searchGoodsBean;
    /**
     * Fallback keyword used by the editor action and confirm button when the box holds only
     * whitespace; it is used only while non-empty.
     */
    private String defaultSearchKey = "";
    /**
     * Read from the starting intent; when true, the first non-blank text seen by textListener
     * keeps the scroll view visible once and then clears the flag.
     */
    private boolean isResultStart = false;
    private LinearLayout historyLayout;
    private InputMethodManager inputMethodManager;
    private SingleLayoutAdapter<SearchClassify> classifyAdapter;
    private RecyclerView classifyRecyclerView;
    /**
     * The same list instance is handed to classifyAdapter, so loadHotWords appends to it and then
     * only has to notify the adapter.
     */
    private ArrayList<SearchClassify> classifyList = new ArrayList<>();
    /**
     * Starts true and is cleared by either loadHotWords callback; while true, textListener changes
     * nothing.
     */
    private boolean isHotWordsLoading = true;
    private SearchScrollView searchScrollView;
    /**
     * Passed to every SearchGoodsBean; it ends with the current user id, so each user gets a
     * separate tag for stored history.
     */
    private String pageTag = "com.pririfen.seller.course.activity.CourseSearchActivity" + UserSession.getInstance().getUserId();

    /**
     * Must run after initView, because it reaches the input service through searchEditText, which
     * is null before initView assigns it.
     */
    private void initData() {
        Intent intent = getIntent();
        isResultStart = intent.getBooleanExtra("isResultStart", false);
        inputMethodManager = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Binds all views and sets up the category list; the category click handler reads classifyList
     * by position, so it relies on the list and adapter staying in step.
     */
    private void initView() {
        StatusBarUtil.setStatusBarColor(getWindow(), 0xFFF2F2F2, true);
        historyLayout = findViewById(R.id.id_index_search_lny);
        hotTitleLayout = findViewById(R.id.ll_title_hot);
        classifyRecyclerView = findViewById(R.id.rv_classify);
        classifyAdapter = new SingleLayoutAdapter<SearchClassify>(this, R.layout.search_classify_layout, classifyList) {
            @Override
            protected void convertItem(CommonViewHolder holder, final SearchClassify bean, final int position) {
                holder.setText(R.id.tv_classify_name, bean.getName());

            }
        };
        classifyAdapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // When a category carries a command with content that DVDCommandFactory turns into
                // a command passing checkAppUpdate(false), that command runs; in every other case
                // the generic SearchClassifyActivity opens instead.
                HotCommand hotCommand = classifyList.get(position).getCommand();
                if (hotCommand != null && !TextUtils.isEmpty(hotCommand.getContent())) {
                    DVDCommand command = DVDCommandFactory.createCommand(CourseSearchActivityV2.this, hotCommand.getContent());
                    if (command != null && command.checkAppUpdate(false)) {
                        command.executeCommand();
                    } else {
                        Intent intent = new Intent(CourseSearchActivityV2.this, SearchClassifyActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(CourseSearchActivityV2.this, SearchClassifyActivity.class);
                    startActivity(intent);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        classifyRecyclerView.setLayoutManager(linearLayoutManager);
        classifyRecyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL,
                ScreenUtils.dpToPx(1.0F), getResources().getColor(R.color.line)));
        classifyRecyclerView.setAdapter(classifyAdapter);
        searchEditText = findViewById(R.id.search_edittext);
        searchConfirmView = findViewById(R.id.search_right_tosearch);
        hotSearchView = findViewById(R.id.search_hot_search);
        historySearchView = findViewById(R.id.av_history_search);
        // A history tap both records the keyword again, which moves it through SearchGoodsBean,
        // and runs the same path as a hot-word tap.
        historySearchView.setAutoItemClickInterface(new AutoView.AutoItemClickListener() {

            @Override
            public void onItemClick(SimpleTextView sender) {
                recordSearch(sender.getText().toString(), sender.label, sender.hotCommand);
                performHotWordClick(sender);
            }
        });
        removeHistoryView = findViewById(R.id.search_first_remove);
        backImage = findViewById(R.id.search_left_image);
        hotWordsLayout = findViewById(R.id.activity_search_hot_words);
        clearTextImage = findViewById(R.id.search_text_del);
        searchScrollView = findViewById(R.id.search_scroll);
    }

    /**
     * Clears the stored history (creating the bean first when needed) and redraws the now-empty
     * history section.
     */
    private void initGoodsBean() {
        if (searchGoodsBean == null) {
            searchGoodsBean = new SearchGoodsBean(this, pageTag);
        }
        searchGoodsBean.clearSearchList(this);
        refreshHistory();
    }

    /**
     * Must run after any initial setText in onCreate, otherwise the prefilled text would fire the
     * watcher before the activity is resumed.
     */
    private void setListener() {
        // textListener runs on all three callbacks, so it fires three times per edit, and the
        // first time it still sees the text from before the edit.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textListener();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textListener();
            }

            @Override
            public void afterTextChanged(Editable s) {
                textListener();
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the keyboard's search action and a hardware Enter key; for a key
                // event only ACTION_DOWN goes on to search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true; // the key up of a handled Enter
                    // The trimmed check keeps a box of only spaces from searching; such input
                    // falls back to defaultSearchKey, and with neither there is no search but the
                    // keyboard is still hidden.
                    if (searchEditText.getText() != null && trimInnerSpaceStr(searchEditText.getText().toString()).length() > 0) {
                        addSearchHistory(searchEditText.getText().toString());
                        toResultActivity(searchEditText.getText().toString(), true);
                    } else if (!TextUtils.isEmpty(defaultSearchKey)) {
                        addSearchHistory(defaultSearchKey);
                        toResultActivity(defaultSearchKey, true);
                    }
                    KeyboardUtils.hideKeyboardAndClearFocus(CourseSearchActivityV2.this);
                    // Returning true consumes the action so the IME does not also handle it.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs a hot word or history item: with a non-empty command, the command runs and the box is
     * cleared only if the factory builds one and checkAppUpdate(true) passes; if either fails
     * nothing further happens. Without a command, the word's text opens the result screen.
     */
    private void performHotWordClick(SimpleTextView sender) {
        recordSearch(sender.getText().toString(), sender.label, sender.hotCommand);
        HotCommand hotCommand = null;
        if (sender != null && sender.hotCommand != null && !TextUtils.isEmpty(sender.hotCommand.getContent())) {
            hotCommand = sender.hotCommand;
        }
        if (hotCommand != null) {
            if (hotCommand.getContent() != null) {
                DVDCommand command = DVDCommandFactory.createCommand(CourseSearchActivityV2.this, hotCommand.getContent());
                if (command != null && command.checkAppUpdate(true)) {
                    command.executeCommand();
                    searchEditText.setText("");
                    return;
                }
            }
        } else {
            toResultActivity(sender.getText().toString(), true);
        }
    }

    /**
     * Creates the bean lazily, passes the stored list to the history view with 10, and hides the
     * whole history block when the list is empty or null.
     */
    private void refreshHistory() {
        if (searchGoodsBean == null) {
            searchGoodsBean = new SearchGoodsBean(this, pageTag);
        }
        List<SearchHistoryBean> list = searchGoodsBean.getSearchList();
        historySearchView.setHistoryItems(list, 10);
        historyLayout.setVisibility(CollectionUtils.isEmpty(list) ? View.GONE : View.VISIBLE);
    }

    private AlarmBroadCastReceiver alarmReceiver;

    /**
     * The receiver object is built once and reused, so each onResume registers the same instance
     * that onPause unregisters.
     */
    private void registerAlarmReceiver() {
        if (alarmReceiver == null) {
            alarmReceiver = new AlarmBroadCastReceiver();
            alarmReceiver.setOrderAlarmListener(new AlarmBroadCastReceiver.OrderAlarmListener() {
                @Override
                public void onAlarm(AlarmTimeLimitDb alarmDb) {
                    // Each local broadcast with the action alarm_action shows the sale reminder
                    // dialog on top of this screen.
                    SaleRemindDialog.showAlarmDialog(CourseSearchActivityV2.this, alarmDb);
                }
            });
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, new IntentFilter("alarm_action"));
    }

    /**
     * Fetches hot words and category buttons in one request; every outcome clears
     * isHotWordsLoading, and only a success with code 0 reveals hotWordsLayout.
     */
    private void loadHotWords() {
        ApiRequest request = new ApiRequest("/mg/content/course/getCourseSearchHotwords");
        ApiHttpManager.sendAsync(request, HotWordsReceive.class, new ApiHttpManager.ApiCallback<HotWordsReceive>() {
            @Override
            public void onFailure(ApiResponse error) {
                // Any transport failure hides the hot-word title; a toast appears only when the
                // error carries data to build a message from.
                hotTitleLayout.setVisibility(View.GONE);
                if (error.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(error));
                }
                isHotWordsLoading = false;
            }

            @Override
            public void onSuccess(HotWordsReceive receive) {
                if (receive.getCode() == 0) {
                    if (receive.getData() != null) {
                        List<SearchClassify> buttonsInfo = receive.getData().getButtonsInfo();
                        if (!CollectionUtils.isEmpty(buttonsInfo)) {
                            // Buttons are appended, not replaced, so the list holds one request's
                            // worth only because this method is called once, from onCreate.
                            classifyList.addAll(buttonsInfo);
                            classifyAdapter.notifyDataSetChanged();
                        }

                        List<HotWordsItem> hotWords = receive.getData().getList();
                        if (hotWords != null && hotWords.size() > 0) {
                            hotTitleLayout.setVisibility(View.VISIBLE);
                            for (HotWordsItem item : hotWords) {
                                SimpleTextView childTextView = new SimpleTextView(CourseSearchActivityV2.this);
                                if (!TextUtils.isEmpty(item.getColorType())) {
                                    int color;
                                    try {
                                        String colorStr = item.getColorType();
                                        // Accepts colors written with a 0x prefix: for example
                                        // 0xFF3366 becomes #FF3366, which Color.parseColor reads
                                        // as an RGB value; a string it cannot parse is logged and
                                        // leaves the view's default text color.
                                        if (colorStr.contains("0x")) {
                                            colorStr = "#" + colorStr.replace("0x", "");
                                        }
                                        color = Color.parseColor(colorStr);
                                        childTextView.setTextColor(color);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Hot words without a color type get opaque grey.
                                    childTextView.setTextColor(0xFF666666);
                                }

                                childTextView.setText(item.getName());
                                childTextView.setClickable(true);
                                childTextView.setTextSize(14);
                                childTextView.setMaxEms(8);
                                childTextView.setEllipsize(TextUtils.TruncateAt.END);
                                childTextView.setMaxLines(1);
                                item.getUrl();
                                // The color type is stored as the label that recordSearch saves
                                // with the keyword, and the command rides on the view so a later
                                // tap can run it.
                                childTextView.label = item.getColorType();
                                childTextView.hotCommand = item.getCommand();
                                childTextView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        SimpleTextView t = (SimpleTextView) v;
                                        // Counts the tap for analytics before recording the
                                        // keyword and running the word.
                                        UmengUtil.onEventByResId(CourseSearchActivityV2.this, R.string.um_home_search_hot_count);
                                        recordSearch(t.getText().toString(), t.label, t.hotCommand);
                                        performHotWordClick(t);
                                    }
                                });
                                hotSearchView.addView(childTextView);
                            }
                        } else {
                            hotTitleLayout.setVisibility(View.GONE);
                        }
                    } else {
                        hotTitleLayout.setVisibility(View.GONE);
                    }
                    hotWordsLayout.setVisibility(View.VISIBLE);
                } else {
                    hotTitleLayout.setVisibility(View.GONE);
                    if (receive.getData() != null) {
                        ToastUtils.showLong(receive.getData().getMsg());
                    }
                }
                isHotWordsLoading = false;
            }
        });
    }

    /**
     * Stores a typed keyword (empty strings are ignored) and redraws the history; a null key
     * throws on length().
     */
    private void addSearchHistory(String key) {
        if (key.length() <= 0) return;

        if (searchGoodsBean == null) {
            searchGoodsBean = new SearchGoodsBean(this, pageTag);
        }
        searchGoodsBean.addSearchKey(this, key);
        refreshHistory();
    }

    /**
     * Like addSearchHistory but stores the hot word's label and command as well, so a history item
     * can run that command again when tapped.
     */
    private void recordSearch(String keyword, String label, HotCommand hotCommand) {
        if (keyword.length() <= 0) return;

        if (searchGoodsBean == null) {
            searchGoodsBean = new SearchGoodsBean(this, pageTag);
        }
        searchGoodsBean.addHotSearchKey(this, keyword, label, hotCommand);
        refreshHistory();
    }

    /**
     * Focus is requested only; whether the keyboard appears is left to the system.
     */
    private void requestSearchFocus() {
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each of the three cases only clears the search box: the request code set by
        // toResultActivity with its matching result code, or result code 5001 or 5002 from any
        // request.
        if (requestCode == 7474 && resultCode == 747474) {
            searchEditText.setText("");
        } else if (resultCode == 5001) {
            searchEditText.setText("");
        } else if (resultCode == 5002) {
            searchEditText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Any click other than on the text box first hides the soft keyboard.
        if (searchEditText != null && v.getId() != R.id.search_edittext) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        }
        switch (v.getId()) {
            case R.id.search_first_remove:
                ContentDialogParams contentDialogParams = new ContentDialogParams();
                contentDialogParams.setContent("清空历史消息");
                contentDialogParams.setLeftText("取消");
                contentDialogParams.setRightText("确定");
                ConfirmDialog dialog = new ConfirmDialog(CourseSearchActivityV2.this, contentDialogParams) {
                    @Override
                    public void okClickCallBack() {
                        // After confirmation the history is cleared and initGoodsBean then clears
                        // and redraws it as well, so the visible list is empty when the dialog
                        // closes.
                        searchGoodsBean.clearSearchList(CourseSearchActivityV2.this);
                        initGoodsBean();
                        refreshHistory();
                        dismiss();
                    }

                    @Override
                    public void cancelClickCallBack() {
                        dismiss();
                    }
                };
                dialog.show();
                break;
            case R.id.search_left_image:
                finish();
                break;
            case R.id.search_right_tosearch:
                // Same rule as the keyboard search action: non-blank text is searched, otherwise
                // defaultSearchKey when it is non-empty; unlike that path the keyboard is hidden
                // by the check above.
                if (searchEditText.getText() != null && trimInnerSpaceStr(searchEditText.getText().toString()).length() > 0) {
                    addSearchHistory(searchEditText.getText().toString());
                    toResultActivity(searchEditText.getText().toString(), true);
                } else if (!TextUtils.isEmpty(defaultSearchKey)) {
                    addSearchHistory(defaultSearchKey);
                    toResultActivity(defaultSearchKey, true);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search_first_v2);
        // initView must come first, since initData and everything after it use the views it binds.
        initView();
        initData();
        loadHotWords();
        searchScrollView.setScrollViewListener(this);
        Intent intent = getIntent();
        // An editName extra prefills the box; because setListener runs later, this text triggers
        // no watcher, and onResume's textListener call brings the visibility up to date.
        if (intent.getStringExtra("editName") != null) {
            searchEditText.setText(intent.getStringExtra("editName"));
        }
        searchConfirmView.setOnClickListener(this);
        removeHistoryView.setOnClickListener(this);
        backImage.setOnClickListener(this);
        if (searchEditText.getText() != null) {
            // Puts the cursor after any prefilled text.
            searchEditText.setSelection(searchEditText.getText().length());
        }
        setListener();
    }

    /**
     * Clearing the text runs the watcher, which hides the clear icon and shows the scroll view
     * once hot words have finished loading.
     */
    public void onDel(View view) {
        searchEditText.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver instance that onPause also unregisters.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
    }

    public void onHide(View view) {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }


    @Override
    public void onScrollChanged(SearchScrollView scrollView, int x, int y, int oldx, int oldy) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so alarm broadcasts are handled only while the
        // activity is in front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dropping the bean makes refreshHistory build a new one, so history added on other
        // screens shows on return.
        searchGoodsBean = null;
        refreshHistory();
        requestSearchFocus();
        // Brings the clear icon and scroll view in line with the current text, which no watcher
        // event has reported since the last change.
        textListener();
        registerAlarmReceiver();
    }

    /**
     * Shows the clear icon for non-blank text and hides the scroll view, except the first time
     * after an isResultStart launch, when the scroll view stays; blank text hides the icon and
     * shows the scroll view.
     */
    public void textListener() {
        if (searchEditText.getText() != null && !isHotWordsLoading) {
            // 输入框有内容时显示"清空"按钮
            if (trimInnerSpaceStr(searchEditText.getText().toString()).length() > 0) {
                if (isResultStart) {
                    isResultStart = false;
                    searchScrollView.setVisibility(View.VISIBLE);
                    clearTextImage.setVisibility(View.VISIBLE);
                } else {
                    searchScrollView.setVisibility(View.GONE);
                    clearTextImage.setVisibility(View.VISIBLE);
                }
            } else {
                // 隐藏"清空"按钮
                clearTextImage.setVisibility(View.GONE);
                searchScrollView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null key throws on length() and an empty one does nothing. Example: java basics encodes to
     * java+basics, giving cururl as the shop URL plus /goods_search.html?q=java+basics; non-ASCII
     * characters become percent-escaped UTF-8 bytes.
     */
    public void toResultActivity(String keyString, boolean status) {
        if (keyString.length() <= 0) return;
        String keyUTFString = null;
        try {
            keyUTFString = URLEncoder.encode(keyString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (keyUTFString != null) {
            keyUTFString = keyUTFString.replace(" ", "+");
        }
        Intent intent = new Intent(this, CourseSearchResultActivityV2.class);
        intent.putExtra(COURSE_SEARCH_KEY, keyString);
        if (keyUTFString != null) {
            intent.putExtra("cururl", UserSession.getInstance().getShopUrl() + "/goods_search.html?q=" + keyUTFString);
        } else {
            // Fallback when encoding failed: the raw key is sent with only spaces turned into plus
            // signs.
            intent.putExtra("cururl", UserSession.getInstance().getShopUrl() + "/goods_search.html?q=" + keyString.replace(" ", "+"));
        }
        // When status is true, the request code is 7474 (a request code takes 16 bits), which onActivityResult uses to clear
        // the box on return.
        if (!status) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, 7474);
        }
        // Plays the slide-in animation for either way of starting the result screen.
        this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    /**
     * Removes leading and trailing whitespace and keeps spaces between words, for example "  ab c
     * " becomes "ab c"; the result is also logged under the tag savestr.
     */
    public String trimInnerSpaceStr(String str) {
        str = str.trim();
        while (str.startsWith(" ")) {//这里判断是否以空格开头，是则去掉空格
            str = str.substring(1, str.length()).trim();
        }
        while (str.endsWith(" ")) {
            str = str.substring(0, str.length() - 1).trim();
        }
        DVDLog.d("savestr", str + "123");
        return str;
    }


}
