/*
 * Lists collected goods in a two-column grid, fetched in pages of 10 from "/goods/collectList".
 * onAttach stores the context that initRecyclerView uses for the loading dialog and footer,
 * onCreateView builds the list, and onViewCreated shows the dialog and requests offset 0. Each
 * response updates hasMore, the footer texts and the switch between list and empty view. The
 * loading flag stops a second request from starting while one is pending, and scrolling near the
 * end requests the next page only while hasMore is true.
 */
package com.pririfen.seller.ui.fragment.collect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvduikit.FamiliarRecycleView.EndlessScrollListener;
import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsBean;
import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsDataListBean;
import com.pririfen.seller.httpV3.model.goodsV1.GoodsCollectRequest;
import com.pririfen.seller.support.adapter.CollectListAdapter;
import com.pririfen.seller.collect.callback.CollectGoodsCallback;
import com.pririfen.seller.ui.view.LoadingDialog;

import java.util.List;

/**
 * 收藏中的商品页面
 */
public class GoodsFragment extends Fragment implements CollectGoodsCallback, View.OnClickListener {

    private Context context;
    private CollectListAdapter adapter;
    private View footerEndView;
    private View rootView;
    private View footerLoadMoreView;
    private FamiliarRecyclerView recyclerView;
    private View emptyView;
    private LoadingDialog loadingDialog;
    /**
     * Set by loadPage and cleared in both callbacks; while true, loadNextPage and loadPage return
     * without sending a request.
     */
    private boolean loading = false;

    private void initEmptyView() {
        emptyView = rootView.findViewById(R.id.rly_common_empty_content);
    }

    private void initFooterView() {
        // Needs the context from onAttach, and recyclerView must already be assigned because the
        // footer is added to it.
        View footerView = View.inflate(context, R.layout.collect_foot_view, null);
        footerEndView = footerView.findViewById(R.id.id_collect_footer_end_text);
        footerLoadMoreView = footerView.findViewById(R.id.id_collect_footer_load_more_text);
        recyclerView.addFooterView(footerView);
    }

    private void initHeaderView() {
        View headerView = new View(getActivity());
        // A blank 10dp view gives top spacing above the grid.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(10.0F)));
        recyclerView.addHeaderView(headerView);
    }

    /**
     * Set from whether the last successful response carried a full page (the limit of 10 sent).
     */
    private boolean hasMore;

    private void initRecyclerView() {
        loadingDialog = new LoadingDialog(context);
        recyclerView = (FamiliarRecyclerView) rootView.findViewById(R.id.id_collect_mommodity_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setDividerHeight(20);
        recyclerView.n(new EndlessScrollListener(recyclerView.getLayoutManager()) {

            @Override
            public void onLoadMore() {
                // False until a full page has arrived, so a first page with fewer than 10 items
                // never triggers another request.
                if (hasMore) {
                    loadNextPage();
                }
            }

            @Override
            public void onScrolledToTop() {

            }
        });

        // These run after recyclerView is assigned, since the footer and header are added to it.
        initFooterView();
        initEmptyView();
        initHeaderView();
        adapter = new CollectListAdapter(getActivity());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Offset of the last next-page request; it grows by 10 per page, so the requests after the
     * first ask for 10, 20 and so on.
     */
    int offset = 0;

    private void loadNextPage() {
        if (loading) return;
        // The offset grows before the request, and only if no request is pending.
        offset += 10;
        loadPage(offset);
    }

    /**
     * pageNumber is sent as the item offset, not as a page index; limit and offset are sent as
     * strings.
     */
    private void loadPage(int pageNumber) {
        if (loading) return;

        loading = true;
        GoodsCollectRequest request = new GoodsCollectRequest("/goods/collectList");
        request.setLimit("10");
        request.setOffset(String.valueOf(pageNumber));

        ApiHttpManager.sendAsync(request, CollectGoodsBean.class, new ApiHttpManager.ApiCallback<CollectGoodsBean>() {

            @Override
            public void onFailure(ApiResponse response) {
                // Dismissed on every reply, whether or not it was shown for this request.
                loadingDialog.dismiss();
                // A server message is shown only when the failure data is an ApiResponseMsgData;
                // the list is kept as it is.
                if (response.getData() != null && response.getData() instanceof ApiResponseMsgData) {
                    ToastUtils.showLong(((ApiResponseMsgData) response.getData()).getMsg());
                }
                updateEmptyState();
                loading = false;
            }

            @Override
            public void onSuccess(CollectGoodsBean response) {
                loadingDialog.dismiss();
                List<CollectGoodsDataListBean> data = null;
                // A non-zero code or missing data leaves the list, hasMore and footer unchanged,
                // but the empty view is still recomputed.
                if (response.getCode() == 0 && response.getData() != null) {
                    data = response.getData().getList();
                    // Exactly 10 items sets hasMore; 9 items, none or a null list clears it.
                    if (data == null || data.size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    adapter.addItems(data);
                    updateFooterState(data);
                }
                updateEmptyState();
                loading = false;
            }
        });
    }

    private void updateEmptyState() {
        // Switches between the grid and the empty view by adapter item count; with zero items the
        // grid is hidden.
        if (adapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void updateFooterState(List<CollectGoodsDataListBean> data) {
        // A full page of 10 (the limit sent) shows the load-more text. Otherwise the end text
        // appears only once e() reaches 4, so short lists show no footer text.
        if (data != null && data.size() >= 10) {
            footerLoadMoreView.setVisibility(View.VISIBLE);
            footerEndView.setVisibility(View.GONE);
        } else {
            if (adapter.getItemCount() < 4) {
                footerLoadMoreView.setVisibility(View.GONE);
                footerEndView.setVisibility(View.GONE);
            } else {
                footerLoadMoreView.setVisibility(View.GONE);
                footerEndView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Activity context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_commodity, null);
        initRecyclerView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first request shows the dialog; later pages load without it.
        loadingDialog.show();
        loadPage(0);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Passes null, so the footer shows the end text only with 4 or more items, and then rechecks
     * the empty view.
     */
    @Override
    public void onGoodsCollected(List<CollectGoodsDataListBean> data) {
        updateFooterState(null);
        updateEmptyState();
    }
}
