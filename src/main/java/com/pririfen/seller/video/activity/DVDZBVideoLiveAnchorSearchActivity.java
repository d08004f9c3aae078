/*
 * Searches live anchors by keyword and shows the results in a two-column grid with a horizontal
 * head row above it. A search from the button or the keyboard loads the first page of 20 from
 * /vLive/searchV2. Scrolling near the end loads the next page at an offset equal to the grid's
 * item count and appends it. Each reply adds its plain list to the head row, which keeps growing
 * until the search or the text is reset. The voice-live and then video-live entries go into the
 * grid. The size of each reply's voice list sets searchType for the next page.
 */
package com.pririfen.seller.video.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.FamiliarRecycleView.EndlessScrollListener;
import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.live.DVDZBAnchorSearchRequest;
import com.pririfen.seller.adapter.DividerItemDecoration;
import com.pririfen.seller.adapter2.FollowHeadAdapter;
import com.pririfen.seller.adapter2.LiveSearchAdapter;
import com.pririfen.seller.adapter2.VLiveEntryNavigator;
import com.pririfen.seller.ui.activity.BnAbovePageActivity;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.video.model.bean.VLiveSearch;
import com.pririfen.seller.video.model.bean.VLiveSearchData;
import com.pririfen.seller.video.model.bean.VLiveSearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播视频搜索页面
 */
public class DVDZBVideoLiveAnchorSearchActivity extends BnAbovePageActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private ImageView clearIcon;
    private TextView searchIcon;
    private ImageView returnIcon;
    private View footerView;
    private FrameLayout loadingMoreView;
    private FrameLayout listEndView;
    private EditText searchEdit;

    private RecyclerView headRecyclerView;
    private RelativeLayout headContentView;
    private RelativeLayout headRightView;

    private FamiliarRecyclerView resultList;
    private RelativeLayout emptyView;

    private FollowHeadAdapter headAdapter;
    private LiveSearchAdapter anchorAdapter;

    private EndlessScrollListener scrollListener;
    private List<VLiveSearchInfo> searchResults;

    private LoadingDialog loadingDialog;

    private VLiveEntryNavigator searchController;

    /**
     * Type sent with the next page request. It starts as "3" and is rewritten by every reply that
     * carries data, from the size of that reply's voice-live list.
     */
    private String searchType = "3";

    @Override
    public View createAboveView() {
        return null;
    }

    @Override
    public View createSuccessView() {
        // bindViews must run first: it finds every view that initRecyclerViews wires up, and it
        // already adds the head and footer views to the grid.
        View rootView = LayoutInflater.from(this).inflate(R.layout.dvdzb_video_live_anchor_search, null);
        bindViews(rootView);
        initRecyclerViews();

        // Neither the grid nor the empty view shows until a search has returned.
        hideResults();

        // Head-row entries collect here across pages; startSearch and clearing the text each start
        // a new list.
        searchResults = new ArrayList<VLiveSearchInfo>();

        return rootView;
    }

    private void initHeadView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.view_live_search_head, null);
        headContentView = headView.findViewById(R.id.rly_search_live_heard_content);
        headRightView = headView.findViewById(R.id.rly_search_live_heard_right);
        headRightView.setOnClickListener(this);
        headRecyclerView = headView.findViewById(R.id.rcy_search_live_heard);
        // Returning true consumes the event, so the RecyclerView's own touch handling never sees
        // it. DOWN is always consumed after its time is stored, and MOVE falls through to the
        // final true. An UP is passed on only if it comes under 500 ms after the last DOWN.
        // Example: DOWN at 1000 and UP at 1300 give 300, so false is returned; an UP at 1700 gives
        // 700 and is consumed.
        headRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
                    touchDownTime = System.currentTimeMillis();
                }
                if (event.getAction() ==  MotionEvent.ACTION_UP) {
                    touchUpTime = System.currentTimeMillis();
                    if((touchUpTime - touchDownTime) < 500){
                        return false;
                    }else {
                        return true;
                    }
                }
                return true;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 0);
        dividerItemDecoration.setDividerSize(15);
        dividerItemDecoration.setAlpha(50);
        headRecyclerView.addItemDecoration(dividerItemDecoration);
        headRecyclerView.setLayoutManager(layoutManager);

        headAdapter = new FollowHeadAdapter(this);
        headRecyclerView.setAdapter(headAdapter);
        // The head row is added as a header of the result grid, so resultList must already be
        // found; bindViews calls this only after doing so.
        resultList.addHeaderView(headView);

    }

    /**
     * Timestamps shared with the head row's touch listener, set there on DOWN and UP and compared
     * on UP.
     */
    long touchDownTime;
    long touchUpTime;

    private void initRecyclerViews() {

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        resultList.setLayoutManager(layoutManager);

        anchorAdapter = new LiveSearchAdapter(this);
        // One navigator handles every result-item click and is dismissed in onPause.
        searchController = new VLiveEntryNavigator(this);
        anchorAdapter.setItemClickListener(searchController);
        resultList.setAdapter(anchorAdapter);

        // The keyboard is requested 300 ms later instead of now, while the layout is still being
        // built and not yet returned to the page.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(searchEdit);
            }
        }, 300);

        // The watcher toggles the clear icon and, when the text becomes empty, resets the head-row
        // list and hides all results.
        searchEdit.addTextChangedListener(new SearchTextWatcher());

        clearIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        returnIcon.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);

        // The listener is given the grid's layout manager, so it must be built after
        // setLayoutManager above; only onLoadMore does any work.
        scrollListener = new EndlessScrollListener(resultList.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                DVDZBVideoLiveAnchorSearchActivity.this.loadMore();
            }

            @Override
            public void onScrolledToTop() {

            }
        };

        resultList.addOnScrollListener(scrollListener);

    }

    /**
     * The offset is the grid adapter's current item count, so with 20 items loaded the next
     * request asks for offset 20. The keyword is read again from the edit box, and the type is
     * whatever the last reply left in searchType.
     */
    private void loadMore() {
        int offset;
        if (anchorAdapter == null) {
            offset = 0;
        } else {
            offset = anchorAdapter.getItemCount();
        }
        searchAnchors(offset, getKeyword(), this.searchType,true);
    }

    /**
     * Chooses the footer state from the batch just received. A batch of 20 or more, the page
     * limit, shows the loading-more view. Otherwise the end view shows only once the grid holds at
     * least 4 items. Example: a final batch of 5 after 20 items gives 25 items and the end view,
     * while a first batch of 3 hides both views.
     */
    private void updateFooter(List<Object> mAnchors) {
         if (mAnchors != null && mAnchors.size() >= 20) {
            loadingMoreView.setVisibility(View.VISIBLE);
            listEndView.setVisibility(View.GONE);
        } else if (anchorAdapter.getItemCount() < 4) {
            loadingMoreView.setVisibility(View.GONE);
            listEndView.setVisibility(View.GONE);
        } else {
            loadingMoreView.setVisibility(View.GONE);
            listEndView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a new search from offset 0 with type "3", after resetting the head-row list and
     * hiding the keyboard. An empty box gives a null keyword and only a toast, so no dialog is
     * shown and no request is sent.
     */
    private void startSearch() {
        searchResults = new ArrayList<VLiveSearchInfo>();
        hideSoftInput(searchEdit);
        if (getKeyword()!= null) {
            loadingDialog.show();
            searchAnchors(0, getKeyword(),"3",false);
        } else {
            ToastUtils.showLong("请输入搜索内容!");
        }
    }


    /**
     * Dismisses the loading dialog, then shows the empty view when both the grid and the head row
     * are empty, otherwise the grid. It only turns views on, so it relies on hideResults having
     * turned both off first. On a failed reply that step is not taken, so whatever was visible
     * stays visible.
     */
    private void refreshEmptyState() {
        loadingDialog.dismiss();
        int listItemCount = anchorAdapter.getItemCount();
        if (listItemCount <= 0 && headAdapter.getItemCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            resultList.setVisibility(View.VISIBLE);
        }
    }

    //load search result data from server api
    private void searchAnchors(int offset, String q, String type, final boolean isMore) {
        // Page size is fixed at 20, which updateFooter uses to decide whether more pages may
        // follow; every value is sent as a string.
        DVDZBAnchorSearchRequest request = new DVDZBAnchorSearchRequest("/vLive/searchV2");
        request.setLimit("20");
        request.setOffset(String.valueOf(offset));
        request.setQ(q);
        request.setType(type);
        ApiHttpManager.sendAsync(request, VLiveSearch.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                VLiveSearch getInfo = (VLiveSearch) response;
                // A non-zero code or missing data leaves both adapters as they were, but the views
                // are still refreshed below.
                if (getInfo.getCode() == 0) {
                    VLiveSearchData followData = getInfo.getData();
                    if (followData != null) {
                        List<Object> videoList = new ArrayList<Object>();
                        if(followData.getList() != null){
                            // Plain-list entries accumulate across pages, and the head adapter is
                            // given the whole list each time.
                            searchResults.addAll(followData.getList());
                        }
                        headAdapter.setItems(searchResults);
                        if (headAdapter.getItemCount() > 0) {
                            headContentView.setVisibility(View.VISIBLE);
                        }else {
                            headContentView.setVisibility(View.GONE);
                        }
                        // The voice-live list size picks the type for the next page: 20 or more
                        // gives "4", fewer gives "2", and no list gives "3". Voice-live entries
                        // are placed before video-live entries in the grid.
                        if(followData.getVoiceLiveList() != null){
                            videoList.addAll(followData.getVoiceLiveList());
                            if(followData.getVoiceLiveList().size() >= 20){
                                searchType = "4";
                            }else {
                                searchType = "2";
                            }
                        }else {
                            searchType = "3";
                        }
                        if(followData.getVideoLiveList() != null){
                            videoList.addAll(followData.getVideoLiveList());
                        }
                        // A next page is appended to the grid and a first page replaces it. In
                        // both cases the footer is judged from this page's combined list only.
                        if (isMore) {
                            anchorAdapter.appendItems(videoList);
                            updateFooter(videoList);
                        }else {
                            anchorAdapter.setItems(videoList);
                            updateFooter(videoList);
                        }
                    }
                }
                // Both result views are turned off first, so that refreshEmptyState turns on
                // exactly one of them.
                hideResults();
                refreshEmptyState();
            }

            @Override
            public void onFailure(ApiResponse response) {
                // A toast is shown only when the failed response carries data; the loading dialog
                // is dismissed either way.
                if (null != response.getData()) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
                refreshEmptyState();
            }
        });
    }

    private void hideResults() {
        emptyView.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
    }

    /**
     * Views are looked up in the inflated root, not in the activity window. The footer's loading
     * view starts hidden. The head row is built last because it is added to resultList.
     */
    private void bindViews(View views) {
        loadingDialog = new LoadingDialog(this);
        emptyView = views.findViewById(R.id.id_anchor_search_rly);
        resultList = views.findViewById(R.id.id_video_anchor);
        resultList.setDividerHeight(10);
        searchEdit = views.findViewById(R.id.video_anchor_search_edit);
        clearIcon = views.findViewById(R.id.dvdzb_search_content_del_iv);
        searchIcon = views.findViewById(R.id.video_anchor_search_icon);
        returnIcon = views.findViewById(R.id.video_search_return);
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer, null);
        loadingMoreView = footerView.findViewById(R.id.fl_loading_more);
        loadingMoreView.setVisibility(View.GONE);
        listEndView = footerView.findViewById(R.id.fl_list_end);
        resultList.addFooterView(footerView);

        initHeadView();
    }

    /**
     * Hides the keyboard for the window the given edit box belongs to.
     */
    public void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dvdzb_search_content_del_iv:
                // Clearing the text triggers SearchTextWatcher, which hides the results and the
                // clear icon.
                searchEdit.setText("");
                break;
            case R.id.video_anchor_search_icon:
                startSearch();
                break;
            case R.id.video_search_return:
                finish();
                break;
            case R.id.rly_search_live_heard_right:
                // Opens the full result page with the current keyword, which is null when the box
                // is empty.
                Intent intent = new Intent(this, DVDZBAnchorSearchResultActivity.class);
                intent.putExtra("KeyWord",getKeyword());
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles both the keyboard's search action and a hardware Enter; a null event means the
        // action came from the input method alone.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true; // the key up of a handled Enter
            startSearch();
            return true;
        }
        return false;
    }

    /**
     * Returns null when the view is not bound yet or the box is empty. Any other text, including
     * only spaces, is returned untrimmed.
     */
    private String getKeyword() {
        if (searchEdit == null) {
            return null;
        }

        CharSequence currKeyword = searchEdit.getText();
        String keyword = null;

        if (!TextUtils.isEmpty(currKeyword)) {
            if(!currKeyword.toString().equals("")){
                keyword = currKeyword.toString();
            }
        }

        return keyword;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The navigator that handles result-item clicks is dismissed each time the page pauses.
        if (searchController != null) {
            searchController.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A showing dialog is dismissed before the activity goes away, so it does not outlive its
        // window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any text shows the clear icon. An empty box starts a fresh head-row list and hides
            // both the grid and the empty view, but leaves the adapters' contents in place.
            if (editable.toString().length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                searchResults = new ArrayList<VLiveSearchInfo>();
                clearIcon.setVisibility(View.GONE);
                hideResults();
            }
        }
    }

}
