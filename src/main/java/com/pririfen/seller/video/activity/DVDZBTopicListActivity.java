/*
 * Lists all topics in a three-column grid, loading them from /vLive/topicList in pages of 20 and
 * using the adapter's item count as the next offset. Each response, success or failure, ends in
 * updateEmptyState, which shows either the grid or the empty view depending on whether the adapter
 * holds anything. showTopics appends a page and sets the footer: a full page shows the
 * loading-more row, a short page ends the list. onCreate builds the views and requests offset 0,
 * and scrolling toward the end requests the next page.
 */
package com.pririfen.seller.video.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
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
import com.pririfen.seller.httpV3.model.live.DVDZBTopicListRequest;
import com.pririfen.seller.adapter2.TopicListAdapter;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.video.model.bean.DVDZBTopicListBean;
import com.pririfen.seller.video.model.bean.TopicListData;

public class DVDZBTopicListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private FamiliarRecyclerView recyclerView;
    private TopicListAdapter adapter;
    private View footerView;
    private RelativeLayout loadingMoreLayout;
    private RelativeLayout listEndLayout;
    private View emptyView;

    private void loadTopics(int offset) {
        DVDZBTopicListRequest request = new DVDZBTopicListRequest("/vLive/topicList");
        request.setLimit(20);
        request.setOffset(offset);
        // The live count flag is sent as the string 1, next to a page size of 20 that showTopics
        // also uses to detect the last page.
        request.setGetLiveCount("1");
        ApiHttpManager.sendAsync(request, DVDZBTopicListBean.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                DVDZBTopicListBean topicListBean = (DVDZBTopicListBean) response;
                // A non-zero code or missing data adds nothing but still falls through to
                // updateEmptyState.
                if (topicListBean.getCode() == 0) {
                    if (topicListBean.getData() != null) {
                        TopicListData topicListData = (TopicListData) topicListBean.getData();
                        if (topicListData != null) {
                            showTopics(topicListData);
                        }
                    }
                }
                updateEmptyState();
            }

            @Override
            public void onFailure(ApiResponse response) {
                if (response.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
                updateEmptyState();
            }
        });
    }

    /**
     * Both views are hidden first so exactly one of them ends up visible; an adapter still empty
     * after the first reply shows the empty view.
     */
    private void updateEmptyState() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        if (adapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        this.recyclerView = this.findViewById(R.id.v7_topic_list_frcv);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        this.recyclerView.setLayoutManager(mLayoutManager);
        adapter = new TopicListAdapter(this);

        this.backButton = this.findViewById(R.id.v7_topic_list_iv_back);
        backButton.setOnClickListener(this);
        TextView titleTextView = this.findViewById(R.id.v7_topic_list_tv_title);

        this.recyclerView.addOnScrollListener(new EndlessScrollListener(this.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public void onScrolledToTop() {

            }
        });

        // addFooterRecycleView
        View footer = LayoutInflater.from(this).inflate(R.layout.topic_list_layout_footer, null);
        this.footerView = footer;
        this.loadingMoreLayout = footer.findViewById(R.id.rl_list_loading_more);
        this.loadingMoreLayout.setVisibility(View.GONE);
        this.listEndLayout = footer.findViewById(R.id.rl_topic_list_end);
        this.recyclerView.addFooterView(footer);
        // The footer is added before the adapter is attached, the same order
        // DVDZBTopicBaseActivity uses.
        this.recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.rly_empty_topic_list);
    }

    private void loadNextPage() {
        // The offset is the number of topics already shown, so with 20 loaded the next request
        // asks for offset 20.
        int currentItemCount = this.adapter.getItemCount();
        loadTopics(currentItemCount);
    }

    private void showTopics(TopicListData topicListData) {
        this.adapter.appendTopics(topicListData.getTopicList());
        // A null or short page means the server has no more; pages of 20 then 7 give 27 items and
        // show the end row, while a single page of 8 stays under 12 and hides both footer rows.
        if (topicListData.getTopicList() == null || topicListData.getTopicList().size() < 20) {
            if (this.adapter.getItemCount() < 12) {
                this.loadingMoreLayout.setVisibility(View.GONE);
                this.listEndLayout.setVisibility(View.GONE);
            } else {
                this.loadingMoreLayout.setVisibility(View.GONE);
                this.listEndLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A full page of 20 means more may follow, so the loading-more row stays visible until
            // a short page arrives.
            this.loadingMoreLayout.setVisibility(View.VISIBLE);
            this.listEndLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v7_topic_list_iv_back:
                DVDZBTopicListActivity.this.finish();
                break;
            default:

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_v7_topic_list);
        initView();
        // The first page always starts at offset 0.
        loadTopics(0);
    }

}
