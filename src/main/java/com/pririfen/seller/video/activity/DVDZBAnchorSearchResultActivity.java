/*
 * Shows paged anchor search results for a keyword passed in the "KeyWord" extra. createSuccessView
 * builds the view and reads the keyword before wiring the list, and initData fetches the first
 * page. Scrolling near the end calls loadNextPage again, which uses the adapter's current item
 * count as the offset. Each successful reply appends its results, then updates the footer rows and
 * the empty layout.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pririfen.common.dvduikit.FamiliarRecycleView.EndlessScrollListener;
import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.live.DVDZBAnchorSearchRequest;
import com.pririfen.seller.adapter2.AnchorSearchAdapter2;
import com.pririfen.seller.ui.activity.BnAbovePageActivity;
import com.pririfen.seller.video.model.bean.VLiveSearch;
import com.pririfen.seller.video.model.bean.VLiveSearchData;
import com.pririfen.seller.video.model.bean.VLiveSearchInfo;

import java.util.List;

/**
 * 搜索主播结果界面
 */
public class DVDZBAnchorSearchResultActivity extends BnAbovePageActivity implements View.OnClickListener {

    private FamiliarRecyclerView resultList;
    private AnchorSearchAdapter2 adapter;
    private Intent intent;
    /**
     * Search text; while it is null or empty, no request is sent.
     */
    private String keyword;
    private RelativeLayout emptyLayout;
    /**
     * Footer holding the loading-more row and the end-of-list row, attached below the results.
     */
    private View footerView;
    private RelativeLayout loadingMoreView;
    private RelativeLayout listEndView;

    @Override
    public View createAboveView() {
        return null;
    }

    @Override
    public View createSuccessView() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dvdzb_video_live_anchor_result, null);
        // The keyword is read here because loadNextPage sends nothing until it is set.
        intent = getIntent();
        keyword = intent.getStringExtra("KeyWord");
        initViews(inflate);
        // Must run after initViews, since it adds the footer to resultList, which initViews
        // assigns.
        initFooter();
        return inflate;
    }

    private void initFooter() {
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_fans_footer, null);
        loadingMoreView = footerView.findViewById(R.id.rl_fans_loading_more);
        loadingMoreView.setVisibility(View.GONE);
        listEndView = footerView.findViewById(R.id.rl_fans_list_end);
        resultList.addFooterView(footerView);
    }

    private void initViews(View view) {
        ImageView back = view.findViewById(R.id.video_search_result_return);
        back.setOnClickListener(this);

        resultList = view.findViewById(R.id.id_video_anchor);
        emptyLayout = view.findViewById(R.id.id_anchor_search_rly);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        adapter = new AnchorSearchAdapter2(this);
        resultList.setAdapter(adapter);
        // Each time the endless listener asks for more, another page is requested; the
        // scrolled-to-top callback does nothing here.
        resultList.addOnScrollListener(new EndlessScrollListener(resultList.getLayoutManager()){

            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public void onScrolledToTop() {

            }
        });
    }

    /**
     * Switches between the list and the empty layout by the adapter's item count, so zero results
     * leave only the empty layout visible.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            resultList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            resultList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void searchAnchors(int offset, String q, String type) {
        // Asks for up to 20 results starting at the given offset; limit and offset are sent as
        // strings.
        DVDZBAnchorSearchRequest request = new DVDZBAnchorSearchRequest("/vLive/searchV2");
        request.setLimit("20");
        request.setOffset(String.valueOf(offset));
        request.setQ(q);
        request.setType(type);
        ApiHttpManager.sendAsync(request, VLiveSearch.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                VLiveSearch vLiveSearch = (VLiveSearch) response;
                // A reply code other than 0 adds nothing but still refreshes the empty state
                // below.
                if (vLiveSearch.getCode() == 0) {
                    VLiveSearchData results = (VLiveSearchData) vLiveSearch.getData();
                    // Null data skips both the append and the footer update.
                    if (results != null) {
                        List<VLiveSearchInfo> anchorsResult = results.getList();
                        adapter.appendAnchors(anchorsResult);
                        updateFooter(anchorsResult);
                    }
                }
                updateEmptyState();
            }

            @Override
            public void onFailure(ApiResponse response) {
                // On failure a long toast appears only when the response carries data; the list,
                // footer and empty layout stay as they were.
                if(response.getData() != null){
                    String errorMessage = ApiErrorHelper.getErrorMessage(response);
                    ToastUtils.showLong(errorMessage);
                }
            }
        });
    }

    private void updateFooter(List<VLiveSearchInfo> anchorsResult) {
        // A full page of 20 means more may follow, so the loading row shows; otherwise the end row
        // shows only once adapter.getItemCount() reaches 9.
        if (anchorsResult != null && anchorsResult.size() >= 20) {
            loadingMoreView.setVisibility(View.VISIBLE);
            listEndView.setVisibility(View.GONE);
        } else if (adapter.getItemCount() < 9) {
            loadingMoreView.setVisibility(View.GONE);
            listEndView.setVisibility(View.GONE);
        } else {
            loadingMoreView.setVisibility(View.GONE);
            listEndView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        loadNextPage();
    }

    private void loadNextPage() {
        // Offset is 0 while adapter is still null, before initViews has run.
        if(!TextUtils.isEmpty(keyword)){
            // The value of adapter.getItemCount() is sent as the offset for the next request.
            int count = adapter == null ? 0 : adapter.getItemCount();
            searchAnchors(count,keyword,"1");
        }
    }

    @Override
    public void onBackPressed() {
        // Back press finishes with result code 101, whereas the return icon in onClick finishes
        // without setting a result.
        setResult(101);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_search_result_return:
                finish();
                break;
            default:
        }
    }
}
