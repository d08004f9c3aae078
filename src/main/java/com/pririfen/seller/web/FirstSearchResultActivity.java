/*
 * Search result page built on the H5 browser. It replaces the title bar contents with a search
 * bar, lays a keyword suggestion list over the content, and shows results in the web view. Typing
 * or focusing fetches suggestions through SearchRequester into keywordAdapter. Submitting from the
 * keyboard or tapping a suggestion saves the keyword to history and posts a goods search. The
 * reply either loads a result page into the web view or hands off to SearchGoodsActivity. Web
 * navigation is filtered in dispatchH5Method, with plain http(s) links opened in
 * IndexDetailActivity.
 */
package com.pririfen.seller.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.SearchGoodsBean;
import com.pririfen.seller.bean.SearchKeyWordBean;
import com.pririfen.seller.bean.h5.H5InitHeadBean;
import com.pririfen.seller.bean.h5.H5SetHeadBean;
import com.pririfen.seller.bean.search.SearchSend;
import com.pririfen.seller.home.search.SearchHistoryAdapter;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;
import com.pririfen.seller.index.activity.SearchActivity;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.ui.activity.SearchGoodsActivity;
import com.pririfen.seller.ui.fragment.search.SearchCallback;
import com.pririfen.seller.ui.fragment.search.SearchRequester;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.util.H5Method;
import com.pririfen.seller.web.util.WebViewHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FirstSearchResultActivity extends H5BrowserActivity {
    public static final String WEB_SEARCH_KEY = "web_search_key";
    public static final int RESULT = 321123;
    private View searchBarView;
    private EditText searchEdit;
    private ImageView clearButton;
    private Intent intent;
    private ListView keywordList;
    private SearchHistoryAdapter keywordAdapter;
    private SearchGoodsBean searchGoodsBean;
    private String searchKey;
    /**
     * Starts at 1 so the first text change, caused by filling the box in onCreate, hides the
     * suggestion list instead of requesting suggestions; afterTextChanged and gaining focus reset
     * it to 0.
     */
    private int skipTextWatch = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only onSetHead and onGoBack react; head initialization from the page is ignored.
        webViewHelper.setH5HeadListener(new WebViewHelper.H5HeadListener() {
            @Override
            public void onInitHead(H5InitHeadBean initHeadBean) {

            }

            @Override
            public void onSetHead(H5SetHeadBean setHeadBean) {
                applyHeadSettings(setHeadBean);
            }

            @Override
            public void onGoBack() {
                goBackOrFinish();
            }
        });

        // Read before initSearchViews, which copies it into the search box.
        if (getIntent().getExtras() != null) {
            searchKey = getIntent().getExtras().getString(WEB_SEARCH_KEY);
        }
        // Every existing title bar child is hidden so the inflated search bar is the only visible
        // content there.
        int count = titleBar.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = titleBar.getChildAt(i);
            child.setVisibility(View.GONE);
        }
        searchBarView = LayoutInflater.from(this).inflate(R.layout.activity_search_result, null);
        TextView tv_search_goback = searchBarView.findViewById(R.id.search_result_goback1);
        tv_search_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides closing this page, any open SearchActivity instances are finished too.
                finish();
                ActivityTracker.getInstance().finishActivitiesOfClass(SearchActivity.class);
                overridePendingTransition(0, R.anim.activity_fade_out);
            }
        });
        titleBar.addView(searchBarView);
        // Must follow the inflation above, because initSearchViews looks its views up in
        // searchBarView.
        initSearchViews();

        intent = getIntent();
        // A non-empty editText extra overrides the text set from WEB_SEARCH_KEY.
        if (intent.getStringExtra("editText") != null && intent.getStringExtra("editText").length() > 0) {
            searchEdit.setText(intent.getStringExtra("editText"));
        }
        url = intent.getStringExtra("cururl");

        // Without a cururl extra, the start URL is built from the shop URL and the encoded box
        // text, so "red shoes" gives .../goods_search.html?q=red+shoes.
        if (TextUtils.isEmpty(url)) {
            CharSequence key = searchEdit.getText();
            if (key != null) {
                url = UserSession.getInstance().getShopUrl() + "/goods_search.html?q=" + encodeKeyword(key.toString());
            }
        }
    }

    /**
     * Form-encodes the keyword as UTF-8, where spaces become '+'; returns null if the encoding is
     * rejected.
     */
    private String encodeKeyword(String keyword) {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (encoded != null) {
            encoded = encoded.replace(" ", "+");
        }
        return encoded;
    }

    /**
     * Hides the keyboard 200 ms later, on a Handler bound to the calling thread's Looper, after
     * the result page has started loading.
     */
    private void hideKeyboardDelayed() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                KeyboardUtils.hideKeyboardAndClearFocus(FirstSearchResultActivity.this);
            }
        }, 200);
    }

    /**
     * Posts the search and acts on the reply. A non-empty webUrl is appended to the shop URL and
     * loaded here. Otherwise a non-empty filter list replaces this page with SearchGoodsActivity
     * carrying the box text, and if both are empty nothing changes. A missing body or data and a
     * failed request both show the same retry toast.
     */
    private void requestSearchGoods(SearchSend send) {
        ApiHttpManager.sendAsync(send, IndexFeedItemBean.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                IndexFeedItemBean bean = (IndexFeedItemBean) response;
                if (bean != null && bean.getData() != null) {
                    if (!TextUtils.isEmpty(bean.getData().getWebUrl())) {
                        webView.loadUrl(UserSession.getInstance().getShopUrl() + bean.getData().getWebUrl());
                        hideKeyboardDelayed();
                    } else if (!CollectionUtils.isEmpty(bean.getData().getFilterList())) {
                        Intent newIntent = new Intent(FirstSearchResultActivity.this, SearchGoodsActivity.class);
                        newIntent.putExtra("searchkey", searchEdit.getText().toString());
                        startActivity(newIntent);
                        // finish runs right after startActivity, so this page is replaced rather
                        // than left under the goods list.
                        finish();
                        overridePendingTransition(R.anim.activity_fade_in, 0);
                    }

                } else {
                    ToastUtils.showShort("请求失败请重试");
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                ToastUtils.showShort("请求失败请重试");
            }
        });
    }

    /**
     * Builds the suggestion list as a full-size, white, initially hidden ListView below the title
     * bar in the H5 content layout, then wires the search box; its submit, focus and text
     * listeners decide when that list is shown.
     */
    private void initSearchViews() {
        RelativeLayout relativeLayout = findViewById(R.id.rl_h5_content);
        keywordList = new ListView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.rl_h5_title_bar);
        keywordList.setLayoutParams(params);
        keywordList.setVisibility(View.GONE);
        keywordList.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        relativeLayout.addView(keywordList);

        keywordAdapter = new SearchHistoryAdapter(this, keywordItemListener);
        keywordList.setAdapter(keywordAdapter);

        searchEdit = searchBarView.findViewById(R.id.search_edittext);
        if (!TextUtils.isEmpty(searchKey)) {
            searchEdit.setText(searchKey);
        }
        clearButton = searchBarView.findViewById(R.id.iv_home_search_result_clear);
        // Clearing also closes the page; the empty text still reaches the text watcher, which
        // hides the list because the length is 0.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                keywordList.setVisibility(View.GONE);
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or an Enter key counts as a submit, and only the
                // key-down runs the search, so one Enter press searches once.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true; // the key up of a handled Enter
                    CharSequence text = searchEdit.getText();
                    if (text != null) {
                        requestSearchResults();
                        recordSearchKey(text.toString());
                        keywordList.setVisibility(View.GONE);
                    }
                    // Hides the soft keyboard through the focused view's window token; clearing
                    // focus next fires the focus listener, which hides the suggestion list.
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    searchEdit.clearFocus();
                    return true;
                }
                return false;
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus enables the text watcher and refreshes suggestions; losing focus
                // hides them.
                if (hasFocus) {
                    skipTextWatch = 0;
                    keyWordsRequst();
                    keywordList.setVisibility(View.VISIBLE);
                }else{
                    keywordList.setVisibility(View.GONE);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Consumes the one-time skip; after that each change requests suggestions and
                // shows the list, unless the box is empty.
                if (skipTextWatch == 1) {
                    skipTextWatch = 0;
                    keywordList.setVisibility(View.GONE);
                } else {
                    keyWordsRequst();
                    keywordList.setVisibility(View.VISIBLE);
                    if (s.length() == 0) {
                        keywordList.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });
    }

    /**
     * Tapping a suggestion records it and searches for it. setText fires the text watcher, which
     * shows the list again, so the list is hidden after it; the cursor is then moved to the end of
     * the new text.
     */
    SearchHistoryAdapter.OnSearchItemClickListener keywordItemListener = new SearchHistoryAdapter.OnSearchItemClickListener() {
        @Override
        public void onItemClick(String keyword) {
            recordSearchKey(keyword);
            searchEdit.setText(keyword);
            requestSearchResults();
            keywordList.setVisibility(View.GONE);
            searchEdit.setSelection(searchEdit.getText().length());
        }
    };

    /**
     * Empty keys are not saved; the history store is created on first use and reused.
     */
    private void recordSearchKey(String key) {
        if (key.length() <= 0) {
            return;
        }
        if (searchGoodsBean == null) {
            searchGoodsBean = new SearchGoodsBean(this, "SearchBean:com.pririfen.seller.index.activity.SearchActivity");
        }
        searchGoodsBean.saveKeyword(this, key);
    }

    /**
     * Stops with a toast when no network is active. Otherwise it requests the first page of 20
     * goods for the box text, with no filters or price bounds and sort "1".
     */
    private void requestSearchResults() {
        if (!NetworkUtils.isActiveNetworkAvailable(this)) {
            ToastUtils.showShort("网络连接失败，请检查网络连接是否正常");
            return;
        }
        SearchSend search = new SearchSend("/mg/sale/search/getGoods");
        search.setKeywords(searchEdit.getText().toString());
        search.setFilters("");
        search.setPriceMax("");
        search.setPriceMin("");
        search.setSort("1");
        search.setPageIndex("1");
        search.setPageSize("20");
        requestSearchGoods(search);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stores the box text as returnStr on the launching intent, then closes with a
        // fade-out; returning true keeps the default back handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchEdit.getText() != null) {
                intent.putExtra("returnStr", searchEdit.getText().toString());
            }

            finish();
            overridePendingTransition(0, R.anim.activity_fade_out);

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    /**
     * Finishes only for the search_right_tosearch view; clicks from other views are ignored.
     */
    public void onResult(View v) {
        if (v.getId() == R.id.search_right_tosearch) {
            finish();
            overridePendingTransition(0, R.anim.activity_fade_out);
        }
    }

    /**
     * Trims the box text and requests suggestions only when something remains, so empty or
     * all-space input sends nothing.
     */
    public void keyWordsRequst() {

        if (searchEdit.getText() != null) {
            String string = trimInnerSpaceStr(searchEdit.getText().toString());

            if (string.length() > 0) {
                SearchRequester.getInstance().search(string, keywordCallback);
            }
        }

    }

    SearchCallback<SearchKeyWordBean> keywordCallback = new SearchCallback<SearchKeyWordBean>() {

        @Override
        public void onResult(SearchKeyWordBean searchKeyWordBean) {
            // Replaces the adapter items only when the reply has data; a reply without data leaves
            // the previous suggestions in place.
            if (searchKeyWordBean.getData() != null) {
                keywordAdapter.setItems(searchKeyWordBean.getData().getKeywords());
            }
        }

        @Override
        public void onLoadingChanged(boolean loading) {

        }
    };


    /**
     * Removes leading and trailing whitespace and keeps inner spaces, so "  red shoes " becomes
     * "red shoes"; the result is also written to the debug log.
     */
    public String trimInnerSpaceStr(String str) {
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

    @Override
    public boolean dispatchH5Method(H5Method h5Method) {
        if (h5Method.curUrl.startsWith(getString(R.string.pattern_action_callback))) {
            return true;
        } else if (h5Method.curUrl.startsWith("dvd://shake.activity.com")) {
            return true;
        } else if (h5Method.curUrl.endsWith("shop.example/t-369.html")) {
            return true;
        } else if (h5Method.curUrl.contains(getString(R.string.pattern_internal_index))) {
            return true;
        } else if (h5Method.curUrl.startsWith("http:") || h5Method.curUrl.startsWith("https:")) {
            Intent intent = new Intent(FirstSearchResultActivity.this, IndexDetailActivity.class);
            intent.putExtra("cururl", h5Method.curUrl);
            intent.putExtra("SESSKEY", UserSession.getInstance().getSessionKey());
            intent.putExtra("shop_domain", UserSession.getInstance().getShopUrl());
            startActivity(intent);
            return true;
        } else {
            return super.dispatchH5Method(h5Method);
        }
    }
}
