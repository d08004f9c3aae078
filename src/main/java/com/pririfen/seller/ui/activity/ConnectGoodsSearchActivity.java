/*
 * Lets the user search goods and pick them, with the picks shared through the
 * ConnectGoodsListContent singleton. Before a search the screen shows hot words and saved history.
 * Each search trigger (search button, keyboard search/Enter, history row, hot word) saves the text
 * to history, clears the results and calls toSearch at offset 0. toSearch goes through
 * requestData, which posts to /goods/search and appends pages of 20 to a three-column grid.
 * Reaching the bottom asks for the next page, using the adapter's item count as the offset.
 * Toggling an item updates goodsListBeans, pushes it to the singleton and refreshes the "(n/1)"
 * counter.
 */
package com.pririfen.seller.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.GoodsListBean;
import com.pririfen.seller.bean.SearchBean;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsBean;
import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsDataListBean;
import com.pririfen.seller.httpV3.model.goodsV1.ConnectGoodsRequest;
import com.pririfen.seller.httpV3.model.search.HotWordsItem;
import com.pririfen.seller.httpV3.model.search.HotWordsReceive;
import com.pririfen.seller.interfaces.connectgoods.IGoodsOnChange;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.ui.RecyclerViewAdapter.SearchRecyclerAdapter;
import com.pririfen.seller.ui.adapter.HistoryAdapter;
import com.pririfen.seller.ui.content.ConnectGoodsListContent;
import com.pririfen.seller.ui.content.IGoodsListOnChange;
import com.pririfen.seller.ui.view.AutoView;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.ui.view.ScrollChangeListener;
import com.pririfen.seller.ui.view.SearchScrollView;
import com.pririfen.seller.ui.view.VerifyOrderListView;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UmUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;
import com.pririfen.seller.view.FamiliarRecyclerViewOnScrollListener;
import com.pririfen.seller.web.SearchClassifyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ConnectGoodsSearchActivity extends BaseActivity implements View.OnClickListener,
        IGoodsListOnChange, ScrollChangeListener {

    private EditText searchEditText;
    private AutoView autoView;
    private TextView textViewSearch;
    private VerifyOrderListView verifyOrderListView;
    private ImageView imageViewDel;
    private ImageView imageViewBack;
    private ImageView imageViewDelText;
    private RelativeLayout relativeLayoutHistory;
    private RelativeLayout relativeLayoutHotWords;
    private SearchScrollView scrollView;

    /**
     * Hot words from the latest successful response, or an empty list when that response carried
     * none.
     */
    private List<HotWordsItem> hotList;
    private List<String> searchHistory;
    /**
     * Preferences file named after the current user id plus "shophistory", so each user gets a
     * separate file.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor localEditor;
    /**
     * Read from the "count" key of the per-user preferences, defaulting to 0 when absent.
     */
    private int searchCount;
    @Nullable
    private HistoryAdapter historyAdapter;
    private InputMethodManager inputManager;
    /**
     * Keyword of the latest toSearch call; paging reuses it, so later pages repeat that query even
     * after the edit box changes.
     */
    private String inputContent;
    /**
     * Starts as an empty response in initData and is replaced by each hot-words response with code
     * 0.
     */
    private HotWordsReceive transHodWords;

    private FamiliarRecyclerView mSearchRecycleView;
    private SearchRecyclerAdapter searchRecyclerAdapter;
    private View mFootView;
    private View mFooterLoadMoreTextView;
    private View mFooterEndTextView;
    private RelativeLayout mEmptyRelativeLayout;
    private RelativeLayout mSussessRelativeLayout;

    /**
     * Singleton that holds the selected goods across screens; read at start-up and updated after
     * every toggle.
     */
    private ConnectGoodsListContent connectGoodsListContent = ConnectGoodsListContent.getInstance();

    /**
     * Goods selected on this screen; initView seeds it from the singleton, and
     * jugeBean(GoodsListBean) keeps it free of duplicate goods ids.
     */
    private List<GoodsListBean> goodsListBeans = new ArrayList<>();
    private TextView mCountTextView;
    private LoadingDialog loadingDialog;

    /**
     * History store keyed by this screen's string; the history methods rebuild it if it is null.
     */
    private SearchBean searchBean;

    /**
     * Called by the results adapter when an item is toggled; a null bean is ignored, others go to
     * the jugeBean(GoodsListBean) overload.
     */
    @Nullable
    IGoodsOnChange mIGoodsOnChange = new IGoodsOnChange() {
        @Override
        public void goodsOnChange(@Nullable GoodsListBean bean) {
            if (bean != null) {

                jugeBean(bean);
            }
        }
    };

    /**
     * initView must run before initData, because initData reads searchEditText's context for the
     * keyboard service. initData must run before getSearchHistory, which fills the historyAdapter
     * that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_connect_goods);
        searchBean = new SearchBean(this, "SearchBean:com.pririfen.seller.ui.activity.ConnectGoodsSearchActivity");
        initView();
        initData();
        requestHotWords();
        getSearchHistory();
        verifyOrderListView.setAdapter(historyAdapter);
        scrollView.setScrollViewListener(this);

        // An "editName" extra only prefills the box; no search runs, because CustomTextWatcher
        // reacts only to empty text.
        Intent getIntent = getIntent();
        if (getIntent.getStringExtra("editName") != null) {
            searchEditText.setText(getIntent.getStringExtra("editName"));
        }

        textViewSearch.setOnClickListener(this);
        imageViewDel.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);

        // Tapping a history row reads the row's text, stores it again, puts it in the box and
        // starts a fresh search from offset 0.
        verifyOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
                TextView textView = view.findViewById(R.id.item_history_text);
                if (textView != null) {
                    saveSearchHistory(textView.getText() + "");
                    UmUtil.UsedCount(ConnectGoodsSearchActivity.this, R.string.um_home_search_history_count);
                    searchEditText.setText(textView.getText().toString());
                    if (searchRecyclerAdapter != null) {
                        searchRecyclerAdapter.clearListData();
                    }
                    toSearch(textView.getText().toString(), 0, true);
                }
            }
        });
        // Puts the cursor after any prefilled text.
        if (searchEditText.getText() != null) {
            searchEditText.setSelection(searchEditText.getText().length());
        }

        setListener();

    }

    private void setListener() {

        // All three callbacks run the same check, so the clear-text icon follows the current
        // content.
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
            public boolean onEditorAction(TextView v, int actionId, @Nullable KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true; // the key up of a handled Enter
                    // Text made only of spaces starts no search but still returns true, so the
                    // action is consumed; history and the query get the untrimmed text.
                    if (searchEditText.getText() != null
                            && trimInnerSpaceStr(searchEditText.getText().toString()).length() > 0) {
                        saveSearchHistory(searchEditText.getText().toString());
                        if (searchRecyclerAdapter != null) {
                            searchRecyclerAdapter.clearListData();
                        }
                        toSearch(searchEditText.getText().toString(), 0, true);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Shows the clear icon only when the trimmed text is not empty; for example "   " hides it and
     * " a " shows it.
     */
    public void textListener() {
        if (searchEditText.getText() != null) {
            String string = trimInnerSpaceStr(searchEditText.getText().toString());
            if (string.length() > 0) {
                imageViewDelText.setVisibility(View.VISIBLE);
            } else {
                imageViewDelText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts to /index/hotwords and, on code 0, adds one clickable TextView per word to autoView;
     * each tap runs a fresh search for that word.
     */
    private void requestHotWords() {
        HttpApiManager.sendPostRequest(new ApiRequest("/index/hotwords"), HotWordsReceive.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                HotWordsReceive transFormBean = (HotWordsReceive) response;
                // On code 0 the hot-words section is shown even when data is null or the list is
                // empty; other codes only toast a message.
                if (response.getCode() == 0) {
                    transHodWords = transFormBean;
                    if (transFormBean.getData() != null) {
                        // 添加热词
                        final List<HotWordsItem> list = transFormBean.getData().getList();
                        if (list != null && list.size() > 0) {
                            hotList = list;
                            for (@NonNull final HotWordsItem item : list) {
                                TextView textView = new TextView(ConnectGoodsSearchActivity.this);
                                try {
                                    // A colorType of 1 uses the highlight colour and any other
                                    // number the default; a null or non-numeric value makes
                                    // parseInt throw, and the catch falls back to the default.
                                    if (Integer.parseInt(item.getColorType()) == 1) {
                                        textView.setTextColor(0xffd73c6b);
                                    } else {
                                        textView.setTextColor(0xff333333);
                                    }
                                } catch (Exception e) {
                                    textView.setTextColor(0xff333333);
                                }
                                textView.setText(item.getName());
                                textView.setClickable(true);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(@NonNull View v) {
                                        UmUtil.UsedCount(ConnectGoodsSearchActivity.this, R.string.um_home_search_hot_count);
                                        String str = ((TextView) v).getText().toString();
                                        searchEditText.setText(str);
                                        searchEditText.setSelection(str.length());
                                        searchEditText.setSelection(str.length());
                                        if (searchRecyclerAdapter != null) {
                                            searchRecyclerAdapter.clearListData();
                                        }
                                        saveSearchHistory(((TextView) v).getText() + "");
                                        toSearch(((TextView) v).getText().toString(), 0, true);
                                    }
                                });
                                autoView.addView(textView);
                            }
                        } else {
                            hotList = new ArrayList<>(0);
                        }
                    }
                    relativeLayoutHotWords.setVisibility(View.VISIBLE);
                } else {
                    // Casts the data to ApiResponseMsgData to show the server message; nothing is
                    // shown when the data is null.
                    if (response.getData() != null) {
                        DVDToastUtil.toastLong(((ApiResponseMsgData) response.getData()).getMsg());
                    }
                }

            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                if (response.getData() != null) {
                    DVDToastUtil.toastLong(((ApiResponseMsgData) response.getData()).getMsg());
                }
            }
        });
    }

    /**
     * Brings the soft keyboard back up every time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showInput();
    }

    private void initView() {
        searchEditText = findViewById(R.id.search_edittext);
        searchEditText.addTextChangedListener(new CustomTextWatcher());
        textViewSearch = findViewById(R.id.search_right_tosearch);
        autoView = findViewById(R.id.search_hot_search);
        verifyOrderListView = findViewById(R.id.search_history_list);
        imageViewDel = findViewById(R.id.search_first_remove);
        imageViewBack = findViewById(R.id.search_left_image);
        relativeLayoutHistory = findViewById(R.id.search_history_rel);
        relativeLayoutHotWords = findViewById(R.id.activity_search_hot_words);
        imageViewDelText = findViewById(R.id.search_text_del);
        scrollView = (SearchScrollView) findViewById(R.id.search_scroll);

        mEmptyRelativeLayout = findViewById(R.id.connect_goods_search_empty_rly);
        mSussessRelativeLayout = findViewById(R.id.connect_goods_search_success_rly);
        mCountTextView = findViewById(R.id.id_goods_count);

        // The finish button is reachable only through this local; its clicks go to onClick.
        RelativeLayout mFininshRelativeLayout = findViewById(R.id.id_finish_check);
        mFininshRelativeLayout.setOnClickListener(this);

        mSearchRecycleView = findViewById(R.id.id_search_content_recycleView);
        // Results are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mSearchRecycleView.setLayoutManager(layoutManager);
        // The adapter reports item toggles through mIGoodsOnChange.
        searchRecyclerAdapter = new SearchRecyclerAdapter(this, mIGoodsOnChange);
        mSearchRecycleView.setAdapter(searchRecyclerAdapter);

        loadingDialog = new LoadingDialog(this);

        iniFootView();

        mSearchRecycleView.addOnScrollListener(new FamiliarRecyclerViewOnScrollListener(mSearchRecycleView.getLayoutManager()) {
            @Override
            public void onScrolledToTop() {

            }

            @Override
            public void onScrolledToBottom() {
                // The offset equals the adapter's item count, so with 20 items loaded the next
                // request asks from offset 20 with the same keyword.
                int offset = searchRecyclerAdapter == null ? 0 : searchRecyclerAdapter.getItemCount();
                requestData(inputContent, offset, true);
            }
        });

        // Starts on the hot-words and history layout until a search returns.
        showCurrentLayout(1);
        // Uses the singleton's list when it has one, otherwise a new list, then hands the list
        // back so the singleton holds a non-null list.
        if (connectGoodsListContent.getGoodsListBeans() == null) {
            goodsListBeans = new ArrayList<>();
        } else {
            goodsListBeans = connectGoodsListContent.getGoodsListBeans();
        }
        connectGoodsListContent.updata(goodsListBeans);

        // Counter text is the selected count over a fixed 1; for example two selections show
        // "(2/1)".
        mCountTextView.setText(new StringBuilder().append("(").append(goodsListBeans.size()).append("/").append(1).append(")").toString());
    }

    /**
     * The footer holds the "load more" and "end" texts that selectFootView switches after each
     * page.
     */
    private void iniFootView() {

        mFootView = View.inflate(this, R.layout.collect_foot_view, null);
        mFooterEndTextView = mFootView.findViewById(R.id.id_collect_footer_end_text);
        mFooterLoadMoreTextView = mFootView.findViewById(R.id.id_collect_footer_load_more_text);

        mSearchRecycleView.addFooterView(mFootView);
    }

    /**
     * Requires initView to have run, since the keyboard service comes from searchEditText's
     * context.
     */
    private void initData() {
        transHodWords = new HotWordsReceive();
        searchHistory = new ArrayList<>();
        sharedPreferences = getSharedPreferences(UserLocalData.getInstance().getCurrentUserId() + "shophistory",
                Context.MODE_PRIVATE);
        localEditor = sharedPreferences.edit();
        searchCount = sharedPreferences.getInt("count", 0);
        // Starts with no list; getSearchHistory supplies the entries.
        historyAdapter = new HistoryAdapter(this, null);
        hotList = new ArrayList<>();
        inputManager = (InputMethodManager) searchEditText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Takes focus at once, then shows the keyboard 700 ms later on a Timer; the timer cancels
     * itself after firing so its thread ends.
     */
    private void showInput() {
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                inputManager.showSoftInput(searchEditText, 0);
                timer.cancel();
            }
        }, 700);
    }

    /**
     * Any click except on the edit box first hides the keyboard, then the click is dispatched by
     * view id.
     */
    @Override
    public void onClick(@NonNull View view) {
        if (searchEditText != null && view.getId() != R.id.search_edittext) {
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        }
        switch (view.getId()) {
            // 左上角返回
            case R.id.search_left_image:
                finish();
                break;
            // Searches only when the trimmed text is not empty; it also scrolls the grid back to
            // the first position.
            case R.id.search_right_tosearch:
                if (searchEditText.getText() != null
                        && trimInnerSpaceStr(searchEditText.getText().toString()).length() > 0) {
                    saveSearchHistory(searchEditText.getText() + "");
                    mSearchRecycleView.smoothScrollToPosition(0);
                    if (searchRecyclerAdapter != null) {
                        searchRecyclerAdapter.clearListData();
                    }
                    toSearch(searchEditText.getText().toString(), 0, true);
                }
                break;
            case R.id.search_first_remove:
                delectHistory();
                break;
            // Opens the category search screen and counts the event.
            case R.id.search_shop_all: {
                UmUtil.UsedCount(this, R.string.um_home_search_all_count);
                // 添加连接跳转代码
                Intent intent = new Intent(this, SearchClassifyActivity.class);
                startActivity(intent);

            }
            break;

            // Tells the singleton that picking is finished, returns result -1 (Activity.RESULT_OK)
            // with an empty intent, and closes.
            case R.id.id_finish_check:

                connectGoodsListContent.checkFinish();
                setResult(-1, new Intent());

                finish();

                break;

            default:
                break;
        }

    }

    // 下拉键盘消失
    public void onHide(View v) {
        // inputManager is set in initData, so the null check covers calls made before that.
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    // 按关键词搜索
    public void toSearch(String editText, int offSet, boolean isShowLoadingDialog) {
        // Stores the keyword for later paging; the loading dialog is dismissed in requestData's
        // callbacks. Offset-0 callers clear the adapter first, because results are appended.
        this.inputContent = editText;
        if (isShowLoadingDialog) {
            loadingDialog.show();
        }
        requestData(editText, offSet, false);
    }

    /**
     * Adds and persists the entry, then reloads the list so the history panel refreshes.
     */
    private void saveSearchHistory(String string) {
        if (searchBean == null) {
            searchBean = new SearchBean(this, "SearchBean:com.pririfen.seller.ui.activity.ConnectGoodsSearchActivity");
        }
        searchBean.addAndSave(this, string);
        getSearchHistory();
    }

    /**
     * Copies the stored list into historyAdapter and shows or hides the history panel according to
     * the result.
     */
    private void getSearchHistory() {

        if (searchBean == null) {
            searchBean = new SearchBean(this, "SearchBean:com.pririfen.seller.ui.activity.ConnectGoodsSearchActivity");
        }
        List<String> list = searchBean.getSearchList();
        historyAdapter.setList(list);
        changeHistoryList();
    }

    /**
     * Clears and persists an empty history, then reloads, which hides the panel.
     */
    private void delectHistory() {

        if (searchBean == null) {
            searchBean = new SearchBean(this, "SearchBean:com.pririfen.seller.ui.activity.ConnectGoodsSearchActivity");
        }
        searchBean.clearAndSave(this);
        getSearchHistory();
    }

    /**
     * Acts only when both request and result code are 747474 and a "returnStr" extra exists; it
     * fills the box without starting a search.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        if (requestCode == 747474 && resultCode == 747474) {
            if (data.getStringExtra("returnStr") != null) {
                String string = data.getStringExtra("returnStr");
                DVDTextUtils.replaceEmpty(string, "");
                searchEditText.setText(string);
                searchEditText.setSelection(string.length());
            }
        }
    }

    /**
     * 去除空格函数，实现trim()功能 方便使用
     *
     * @param inStr
     */
    public String trimInnerSpaceStr(String inStr) {
        // inStr must not be null. Leading and trailing whitespace goes but inner spaces stay, so "
        // red shoe " becomes "red shoe"; the result is also logged.
        String string = inStr.trim();
        while (string.startsWith(" ")) {// 这里判断是否以空格开头，若是则把空格去掉并把该空格后的字符串重新赋值给该字符串，这样做的好处是可以连续去掉开头的多个空格
            string = string.substring(1, string.length()).trim();
        }
        while (string.endsWith(" ")) {// 这里判断是否以空格结尾，若是则把空格去掉并把该空格前的字符串重新赋值给该字符串，这样做的好处是可以连续去掉结尾的多个空格
            string = string.substring(0, string.length() - 1).trim();
        }

        BLog.log("savestr", string + "123");
        return string;
    }

    /**
     * Clearing the box fires CustomTextWatcher, which switches back to the hot-words layout.
     */
    public void onDel(View v) {
        searchEditText.setText("");
    }

    /**
     * Any movement of the hot-words and history scroll view hides the keyboard.
     */
    @Override
    public void onScrollChanged(SearchScrollView scrollView, int x, int y, int oldx, int oldy) {
        // 滑动出现时键盘隐藏
        if (x != oldx || y != oldy) {
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        }

    }

    /**
     * Hides all three content areas, so showCurrentLayout leaves exactly one visible, or none for
     * an unknown id.
     */
    private void hidenAllContentLayout() {
        scrollView.setVisibility(View.GONE);
        mEmptyRelativeLayout.setVisibility(View.GONE);
        mSussessRelativeLayout.setVisibility(View.GONE);
    }

    /***
     * @param layoutId
     *            {1:热词，2：数据成功返回，3：无数据}
     */
    private void showCurrentLayout(int layoutId) {

        // 1 shows hot words and history, 2 the results grid, 3 the empty-result view.
        hidenAllContentLayout();
        switch (layoutId) {
            case 1:
                scrollView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mSussessRelativeLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                mEmptyRelativeLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    public void listOnChange(List<GoodsListBean> goodsListBeen) {

    }


    /**
     * Wraps each result in a GoodsListBean marked checked when its goods id is already in the
     * singleton's selection, so picks stay ticked across searches and pages. A null list adds
     * nothing; other lists are appended.
     */
    private void setData(@Nullable List<CollectGoodsDataListBean> itemList) {

        if (itemList != null) {
            List<GoodsListBean> goodsListBeenS = new ArrayList<>();
            for (@NonNull CollectGoodsDataListBean bean : itemList) {

                // 是否已选中
                GoodsListBean goodsListBean = jugeBean(bean) ? new GoodsListBean(true, bean.getGoodsId(), bean) : new GoodsListBean
                        (false, bean.getGoodsId(), bean);
                goodsListBeenS.add(goodsListBean);

            }
            searchRecyclerAdapter.addData(goodsListBeenS);
        }
    }

    /**
     * Linear scan of the singleton's list, comparing goods ids with ==; a null or empty list gives
     * false.
     */
    private boolean jugeBean(@NonNull CollectGoodsDataListBean collectGoodsDataListBean) {

        List<GoodsListBean> beanList = connectGoodsListContent.getGoodsListBeans();

        if (beanList != null && beanList.size() > 0) {

            for (GoodsListBean goodsListBean : beanList) {

                if (goodsListBean.getGoodsID() == collectGoodsDataListBean.getGoodsId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A checked bean is added unless isContainer finds its id already there, so selecting id 7
     * twice leaves one entry. An unchecked bean removes entries with the same id. Either way the
     * list is pushed to the singleton and the counter is redrawn.
     */
    private void jugeBean(@NonNull GoodsListBean goodsListBean) {

        if (goodsListBean.isCheck()) {

            boolean isClass = isContainer(goodsListBean);
            if (!isClass) {
                goodsListBeans.add(goodsListBean);
            }

        } else {

            if (goodsListBeans.size() > 0) {

                for (int index = 0; index < goodsListBeans.size(); index++) {

                    GoodsListBean goodsListBean1 = goodsListBeans.get(index);
                    if (goodsListBean != null && goodsListBean1 != null) {

                        if (goodsListBean.getGoodsID() == goodsListBean1.getGoodsID()) {
                            goodsListBeans.remove(goodsListBean1);
                        }
                    }
                }

            }


        }

        connectGoodsListContent.updata(goodsListBeans);

        mCountTextView.setText(new StringBuilder().append("(").append(goodsListBeans.size()).append("/").append(1).append(")").toString());
    }

    /**
     * True when any non-null entry shares the bean's goods id; a null bean or an empty list gives
     * false.
     */
    private boolean isContainer(@Nullable GoodsListBean goodsListBean) {

        if (goodsListBeans.size() > 0) {

            for (int index = 0; index < goodsListBeans.size(); index++) {

                GoodsListBean goodsListBean1 = goodsListBeans.get(index);
                if (goodsListBean != null && goodsListBean1 != null) {

                    if (goodsListBean.getGoodsID() == goodsListBean1.getGoodsID()) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * The history panel is shown only when the adapter exists and holds at least one entry.
     */
    private void changeHistoryList() {
        if (historyAdapter == null) {
            selectHistoryLayout(2);
        } else {
            if (historyAdapter.getCount() > 0) {
                selectHistoryLayout(1);
            } else {
                selectHistoryLayout(2);
            }
        }
    }

    //1:显示历史 2：隐藏历史
    private void selectHistoryLayout(int layoutId) {
        // 1 shows the history panel, 2 hides it, and any other value leaves it unchanged.
        switch (layoutId) {
            case 1:
                relativeLayoutHistory.setVisibility(View.VISIBLE);
                break;
            case 2:
                relativeLayoutHistory.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /***
     * 请求数据

     * @param offset
     * @param isLoaderMort 加载更多还是刷新
     */
    private void requestData(String keyword, int offset, final boolean isLoaderMort) {
        // A null or empty keyword sends nothing. Otherwise it asks for 20 items at the given
        // offset, with limit and offset sent as strings.
        if (!TextUtils.isEmpty(keyword)) {
            ConnectGoodsRequest request = new ConnectGoodsRequest("/goods/search");
            request.setLimit("20");
            request.setQ(keyword);
            request.setOffset(String.valueOf(offset));
            HttpApiManager.sendPostRequest(request, CollectGoodsBean.class, new HttpApiManager.HttpApiListener() {
                @Override
                public void onApiRequestSuccess(ApiResponse response) {
                    // The dialog is dismissed on every response. Only code 0 appends results and
                    // then picks the results layout or the empty layout from the adapter's total
                    // count.
                    loadingDialog.dismiss();
                    CollectGoodsBean list1Bean = (CollectGoodsBean) response;
                    if (list1Bean.getCode() == 0) {

                        if (list1Bean.getData() != null) {
                            setData(list1Bean.getData().getList());
                            selectFootView(list1Bean.getData().getList());
                        }

                        if (searchRecyclerAdapter.getItemCount() > 0) {
                            showCurrentLayout(2);
                        } else {
                            showCurrentLayout(3);
                        }
                    }
                }

                @Override
                public void onApiRequestFailed(ApiResponse response) {
                    loadingDialog.dismiss();
                    if (response.getData() != null) {
                        DVDToastUtil.toastLong(((ApiResponseMsgData) response.getData()).getMsg());
                    }

                }
            });
        }
    }

    /**
     * A full page of 20 or more shows "load more". A shorter or null page shows the end text only
     * when the adapter holds 4 or more items. For example, 20 then 5 gives 25 items and shows
     * "end", while a first page of 3 hides both texts.
     */
    private void selectFootView(@Nullable List<CollectGoodsDataListBean> list) {

        if (list != null && list.size() >= 20) {
            mFooterLoadMoreTextView.setVisibility(View.VISIBLE);
            mFooterEndTextView.setVisibility(View.GONE);
        } else {

            if (searchRecyclerAdapter.getItemCount() < 4) {
                mFooterLoadMoreTextView.setVisibility(View.GONE);
                mFooterEndTextView.setVisibility(View.GONE);

            } else {
                mFooterLoadMoreTextView.setVisibility(View.GONE);
                mFooterEndTextView.setVisibility(View.VISIBLE);
            }
        }


    }

    // 上部监听事件
    class CustomTextWatcher implements TextWatcher {
        /**
         * Emptying the box brings back the hot-words layout; the old results stay in the adapter
         * until the next search clears them.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(@NonNull Editable s) {
            if (s.toString().length() <= 0) {
                showCurrentLayout(1);
            }

        }
    }


}
