/*
 * Lists collected live entries in a two-column grid, fetched in pages of 20 from
 * "/live/collectList". onCreateView builds the list, empty view, footer and header, shows the
 * loading dialog and requests offset 0 with isNext false, which replaces the adapter contents.
 * Scrolling near the end requests the next page with the current item count as offset and isNext
 * true, which appends. After each response the footer texts and the switch between list and empty
 * view are recomputed.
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
import android.widget.TextView;

import com.pririfen.common.dvduikit.FamiliarRecycleView.EndlessScrollListener;
import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.collect.CollectLiveBean;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.goodsV1.GoodsCollectRequest;
import com.pririfen.seller.support.adapter.LiveListAdapter;
import com.pririfen.seller.ui.view.LoadingDialog;

import java.util.List;

/**
 * 收藏中的直播页面
 */
public class LiveFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private View rootView;
    private FamiliarRecyclerView recyclerView;
    private View emptyView;
    private LoadingDialog loadingDialog;
    private View footerView;
    private View footerEndView;
    private View footerLoadMoreView;
    private View headerEmptyView;
    private LiveListAdapter adapter;


    private void initEmptyView(){
        emptyView = rootView.findViewById(R.id.rly_common_empty_content);
        TextView emptyTextView = (TextView) rootView.findViewById(R.id.tv_common_empty_tip);
    }

    /**
     * 加载更多
     */
    private void initFooterView() {
        footerView = View.inflate(context, R.layout.collect_foot_view, null);
        footerEndView = footerView.findViewById(R.id.id_collect_footer_end_text);
        footerLoadMoreView = footerView.findViewById(R.id.id_collect_footer_load_more_text);
        recyclerView.addFooterView(footerView);
    }

    /**
     * 头布局
     */
    private void initHeaderView() {
        headerEmptyView = View.inflate(context, R.layout.head_empty_view, null);
        recyclerView.addHeaderView(headerEmptyView);
    }


    private void initRecyclerView() {
        // Created here because onCreateView shows this dialog right after setup.
        loadingDialog = new LoadingDialog(context);
        adapter = new LiveListAdapter(getActivity());
        recyclerView = (FamiliarRecyclerView) rootView.findViewById(R.id.id_collect_live_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        recyclerView.setDividerHeight(20);
        recyclerView.setAdapter(adapter);
        recyclerView.n(new EndlessScrollListener(recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                // The offset is the number of items already held, such as 20 after one full page;
                // it falls back to 0 when the adapter is null.
                int offset = adapter == null ? 0 : adapter.getItemCount();
                loadPage(offset,true);
            }

            @Override
            public void onScrolledToTop() {

            }
        });
    }

    /**
     * isNext chooses appending for later pages and replacing the list for the first.
     */
    private void loadPage(int offset,boolean isNext){
        GoodsCollectRequest request =new GoodsCollectRequest("/live/collectList");
        request.setLimit("20");
        request.setOffset(String.valueOf(offset));

        // The callback is untyped, so onSuccess receives an ApiResponse and casts it to
        // CollectLiveBean.
        ApiHttpManager.sendAsync(request, CollectLiveBean.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onFailure(ApiResponse response) {
                // The error text is shown only when the failure carries data; the footer is reset
                // with null, so the end text appears only with 4 or more items.
                if (response.getData() != null){
                    String msg = ApiErrorHelper.getErrorMessage(response);
                    ToastUtils.showLong(msg);
                }
                updateEmptyState();
                updateFooterState(null);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                loadingDialog.dismiss();
                CollectLiveBean result = (CollectLiveBean) response;
                List<LiveEntity> list = null;
                // A non-zero code or null data leaves the adapter unchanged and list null, so the
                // footer falls back to the item-count rule.
                if (result.getCode() == 0){
                    CollectLiveBean.CollectLiveBeanData data = (CollectLiveBean.CollectLiveBeanData) result.getData();
                    if (data != null){
                        list = data.getList();
                        data.syncDatetime();
                        if (isNext){
                            adapter.addItems(list);
                        }else {
                            adapter.setItems(list);
                            recyclerView.k1(0);
                        }
                    }
                }
                updateFooterState(list);
                updateEmptyState();
            }
        });
    }

    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void updateFooterState(List<LiveEntity> data) {
        // Exactly 20 items, the limit sent, shows the load-more text; fewer shows the end text
        // only once the adapter holds 4 or more items, and otherwise neither text.
        if (data != null && data.size() >= 20) {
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
        // Inflated with the context stored in onAttach and no parent view.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_collect_live,null);
        // initRecyclerView must run first: the later helpers add to recyclerView, and the dialog
        // shown next is created there.
        initRecyclerView();
        initEmptyView();
        initFooterView();
        initHeaderView();
        // The dialog is shown only for this first request; loadPage dismisses it on either reply.
        loadingDialog.show();
        loadPage(0,false);
        return rootView;
    }

    @Override
    public void onClick(View view) {

    }
}
