/*
 * Replaces the inherited browser title bar with a search box and shows lesson search results in
 * the page's web view. onCreate hides the original title-bar children, puts the inflated search
 * layout in their place, adds a suggestion list under the bar, and turns the "v_search_url" extra
 * into a class_search query stored in the inherited url field. A keyboard submit and a suggestion
 * tap both build the same query URL, load it, save the term through a SearchBean created on first
 * use, and hide the list. dispatchH5Method opens http(s) links ending in .html in MineSubActivity
 * and reloads sort links in this screen.
 */
package com.pririfen.seller.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.SearchBean;
import com.pririfen.seller.home.search.SearchHistoryAdapter;
import com.pririfen.seller.interfaces.ActivityLauncher;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.ui.activity.VSearchActivity;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.util.H5Method;
import com.pririfen.seller.web.util.WebViewHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LessonSearchResultActivity extends H5BrowserActivity implements View.OnClickListener, ActivityLauncher {
    private TextView searchIcon;
    private EditText searchEdit;
    private ImageView searchDeleteButton;
    private View searchLayout;
    /**
     * Part of the SearchBean key "SearchBean:" plus this name, so changing it changes the key the
     * history is stored under.
     */
    private String searchActivityName = "com.pririfen.seller.ui.activity.VSearchActivity";
    /**
     * Holds the raw search text from the "v_search_url" extra, not a URL. It fills the edit box
     * and is encoded into the first query.
     */
    private String searchUrl;

    /**
     * Encodes text as UTF-8 for the q parameter, so "red shoes" becomes "red+shoes". Returns null
     * when the encoder throws.
     */
    private String encodeSearchText(String text) {
        String txt = null;
        try {
            txt = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null only when the catch above ran.
        if (txt != null) {
            txt = txt.replace(" ", "+");
        }

        return txt;
    }

    private void initSearchViews() {
        RelativeLayout h5ContentLayout = findViewById(R.id.rl_h5_content);
        // Built in code and added to the content layout. It fills the parent below the title bar
        // so the search box stays visible above it, and it starts hidden.
        suggestList = new ListView(this);
        RelativeLayout.LayoutParams suggestParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        suggestParams.addRule(RelativeLayout.BELOW, R.id.rl_h5_title_bar_father);
        suggestList.setLayoutParams(suggestParams);
        suggestList.setVisibility(View.GONE);
        suggestList.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        h5ContentLayout.addView(suggestList);
        // itemClickListener is a field initializer, so it is already set when onCreate reaches
        // this line.
        suggestAdapter = new SearchHistoryAdapter(this, itemClickListener);
        suggestList.setAdapter(suggestAdapter);

        // These views come from searchLayout, so this method must run after onCreate inflates it.
        // setListener needs them assigned first.
        searchDeleteButton = searchLayout.findViewById(R.id.search_text_del2);
        searchEdit = searchLayout.findViewById(R.id.lesson_search_edit);
        searchIcon = searchLayout.findViewById(R.id.lesson_search_icon);

        // The text watcher is added further down, so this prefill does not fire afterTextChanged
        // and the list stays hidden.
        if (!TextUtils.isEmpty(searchUrl)) {
            searchEdit.setText(searchUrl);
        }

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    suggestList.setVisibility(View.VISIBLE);
                } else {
                    suggestList.setVisibility(View.GONE);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit shows the list, and an empty box hides it even while the box has focus.
                suggestList.setVisibility(View.VISIBLE);
                if (s.length() == 0) {
                    suggestList.setVisibility(View.GONE);
                }
            }

        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions may arrive with a null event, so the event is checked before it is
                // read.
                if ((actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Enter sends a down and an up event. Only the down runs the search, and the
                    // up is consumed so it does not search twice.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true; // the key up of a handled Enter
                    // With empty text nothing is loaded or saved, but the keyboard is still hidden
                    // and focus still cleared.
                    if (searchEdit.getText().length() > 0) {
                        // Writes the inherited url field. For example, "a b" loads shopUrl +
                        // "/class_search/articles.html?q=a+b".
                        url = UserSession.getInstance().getShopUrl() + "/class_search/articles.html?q=" + encodeSearchText(searchEdit.getText().toString());
                        webView.loadUrl(url);
                        suggestList.setVisibility(View.GONE);
                        if (searchBean == null) {
                            searchBean = new SearchBean(LessonSearchResultActivity.this, "SearchBean" + ":" + searchActivityName);
                        }
                        searchBean.addAndSave(LessonSearchResultActivity.this, searchEdit.getText().toString());
                    }

                    // The keyboard is hidden only when a focused view has a window token.
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    // Losing focus makes the focus listener hide the suggestion list.
                    searchEdit.clearFocus();

                    return true;
                }
                return false;
            }
        });
    }

    //添加搜索记录
    SearchBean searchBean;
    private ListView suggestList;
    private SearchHistoryAdapter suggestAdapter;
    /**
     * setText below fires afterTextChanged, which shows the list again, so the later GONE call
     * must come after it.
     */
    SearchHistoryAdapter.OnSearchItemClickListener itemClickListener = new SearchHistoryAdapter.OnSearchItemClickListener() {
        @Override
        public void onItemClick(String key) {
            if (searchBean == null) {
                searchBean = new SearchBean(LessonSearchResultActivity.this, "SearchBean" + ":" + searchActivityName);
            }
            searchBean.addAndSave(LessonSearchResultActivity.this, key);
            searchEdit.setText(key);
            url = UserSession.getInstance().getShopUrl() + "/class_search/articles.html?q=" + encodeSearchText(key);
            webView.loadUrl(url);
            suggestList.setVisibility(View.GONE);
            // Puts the caret after the inserted term.
            searchEdit.setSelection(searchEdit.getText().length());
        }
    };

    /**
     * find() matches anywhere in the URL, but only where the sort value is directly followed by
     * "&q=". "?sort=2&q=abc" matches and "?q=abc&sort=2" does not.
     */
    protected boolean isSortSearchUrl(String curUrl) {
        Pattern pattern = Pattern.compile("(sort+=\\d+)&(q=)");
        Matcher match = pattern.matcher(curUrl);
        return match.find();
    }

    @Override
    public boolean dispatchH5Method(H5Method method) {
        // This check runs first, so any http(s) link ending in .html opens a MineSubActivity even
        // if it also matches the sort pattern.
        if ((method.curUrl.startsWith("http://") || method.curUrl.startsWith("https://")) && method.curUrl.endsWith(".html")) {
            Intent intent = new Intent(this, MineSubActivity.class);
            intent.putExtra("cururl", method.curUrl);
            startActivity(intent);
            return true;
        } else if (method.type == -1 && isSortSearchUrl(method.curUrl)) {
            webView.loadUrl(method.curUrl, WebViewHelper.getHeadersWithReferer(method.curUrl));
            return true;
        }
        return super.dispatchH5Method(method);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Finishes this screen and passes VSearchActivity.class to ActivityTracker, then fades
            // out with no enter animation.
            case R.id.lesson_search_icon:
                finish();
                ActivityTracker.getInstance().finishActivitiesOfClass(VSearchActivity.class);
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
            // Clears the box and closes this screen only, without the ActivityTracker call.
            case R.id.search_text_del2:
                searchEdit.setText("");
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initSearchViews because that method prefills the box from it.
        searchUrl = getIntent().getStringExtra("v_search_url");
        webViewHelper.setH5HeadListener(null);
        // Hides every existing title-bar child, so only the search layout added next is visible
        // there.
        int size = titleBar.getChildCount();
        for (int i = 0; i < size; i++) {
            titleBar.getChildAt(i).setVisibility(View.GONE);
        }
        searchLayout = LayoutInflater.from(this).inflate(R.layout.activity_lesson_search, null);
        titleBar.addView(searchLayout);
        initSearchViews();
        setListener();

        // Encodes the term here instead of calling encodeSearchText. A blank term leaves url as
        // the parent set it.
        if (searchUrl != null) {
            String trimmed = trimInnerSpaceStr(searchUrl);
            String key = "";
            if (!trimmed.equals("") && trimmed.length() > 0) {
                try {
                    // If encoding throws, key stays "" and url ends in "q=".
                    key = URLEncoder.encode(trimmed, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                this.url = UserSession.getInstance().getShopUrl() + "/class_search/articles.html?q=" + key;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with a fade instead of moving back in web history.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_fade_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * searchEdit clicks also reach onClick but match no case there.
     */
    public void setListener() {
        searchIcon.setOnClickListener(this);
        searchDeleteButton.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
    }

    /**
     * Removes leading and trailing spaces and keeps inner ones, so "  a b " becomes "a b".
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
}
