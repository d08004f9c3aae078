/*
 * Shows a paged list of the fans of the user whose id is stored in the fragment arguments.
 * onCreateView builds the list, footer and empty view, then refresh loads the first page.
 * Scrolling near the end calls loadMore, which asks for another page only when the previous
 * response was full. Both paths end in requestFans, whose async callback replaces or appends
 * adapter rows, sets loadedCount and updates the footer and empty view. initFooter and
 * initEmptyView run before refresh because that callback uses the views they look up.
 */
package com.pririfen.seller.video.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pririfen.seller.httpV3.model.live.DVDZBMyFansRequest;
import com.pririfen.seller.adapter2.AnchorSearchAdapter;
import com.pririfen.seller.ui.fragment.search.SearchFlags;
import com.pririfen.seller.video.model.bean.FansData;
import com.pririfen.seller.video.model.bean.FansList;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;

import java.util.List;

public class DVDZBFansFragment extends Fragment {
    private View emptyView;
    private FamiliarRecyclerView recyclerView;
    private View footerView;
    private RelativeLayout loadMoreView;
    private RelativeLayout listEndView;
    private AnchorSearchAdapter adapter;
    /**
     * Read again from the arguments before each request; it is 0 when "userID" was never stored.
     */
    private int userId;
    /**
     * 20 after a response with a full page of 20 users and 0 otherwise, including before any
     * response, so loadMore treats it as the "more pages may exist" flag.
     */
    private int loadedCount = 0;

    @Override
    public View onCreateView(LayoutInflater from, ViewGroup parent, Bundle savedInstanceState) {

        // Inflates with the activity's inflater and no parent, so the inflater and container
        // passed in are not used.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dvdzb_layout_follow, null);
        this.recyclerView = contentView.findViewById(R.id.id_fans_list);

        this.adapter = new AnchorSearchAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // The endless listener calls onLoadMore as the user nears the end of the list; loadMore
        // decides whether a request is actually sent.
        this.recyclerView.addOnScrollListener(new EndlessScrollListener(this.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onScrolledToTop() {
            }
        });
        initFooter();
        initEmptyView(contentView);
        refresh();
        return contentView;
    }

    @Override
    public void onResume() {
        // SearchFlags.enabled is a static flag shared with other classes; resetting it here means
        // one raised flag causes exactly one refresh on the next resume.
        if (SearchFlags.enabled) {
            SearchFlags.enabled = false;
            refresh();
        }
        super.onResume();
    }

    /**
     * 刷新页面
     */

    private void refresh() {
        // A refresh always starts at offset 0 and replaces the adapter contents, since isLoadMore
        // is false.
        userId = getArguments().getInt("userID", 0);
        requestFans(0, String.valueOf(userId), false);
    }

    private void initEmptyView(View parent) {
        emptyView = parent.findViewById(R.id.lnl_layout_no_fans_new);
        TextView emptyText = parent.findViewById(R.id.id_tips_one_new);
        ImageView iv = parent.findViewById(R.id.iv_fans_tip_img);
        iv.setImageResource(R.drawable.tips_img_no_fans);
        emptyText.setText("太低调了，还没有粉丝呢");
    }

    private void initFooter() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fans_footer, null);
        loadMoreView = footerView.findViewById(R.id.rl_fans_loading_more);
        loadMoreView.setVisibility(View.GONE);
        listEndView = footerView.findViewById(R.id.rl_fans_list_end);
        recyclerView.addFooterView(footerView);
    }

    private void loadMore() {
        // A short last page, or no response yet, means no request is made and only the footer
        // changes. The end marker shows only from 9 items up: 27 items show it, 5 items hide both
        // footer parts.
        if (loadedCount < 20) {
            if (adapter.getItemCount() < 9) {
                loadMoreView.setVisibility(View.GONE);
                listEndView.setVisibility(View.GONE);
            } else {
                loadMoreView.setVisibility(View.GONE);
                listEndView.setVisibility(View.VISIBLE);
            }
            return;

        }
        userId = getArguments().getInt("userID", 0);
        // The offset is the adapter's current item count, so after one full page of 20 the next
        // request asks from offset 20.
        requestFans(adapter.getItemCount(), String.valueOf(userId), true);
    }

    /**
     * Stores the user id under "userID", the key that refresh and loadMore read back.
     */
    public static DVDZBFansFragment newInstance(int userID) {
        Bundle bundle = new Bundle();
        bundle.putInt("userID", userID);
        DVDZBFansFragment fragment = new DVDZBFansFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Lets callers reload the list from the first page.
     */
    public void reload() {
        refresh();
    }

    /**
     * Swaps the list for the "no fans" view when the adapter is empty. It runs after every
     * successful response, even one with a non-zero code.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A page of 20 or more shows the loading indicator because another page may follow. A short or
     * null page shows the end marker only when the adapter holds 9 or more items, and otherwise
     * shows neither part.
     */
    private void updateFooterVisibility(List<VLiveUserInfo> list) {
        if (list != null && list.size() >= 20) {
            loadMoreView.setVisibility(View.VISIBLE);
            listEndView.setVisibility(View.GONE);
        } else {
            if (adapter.getItemCount() < 9) {
                loadMoreView.setVisibility(View.GONE);
                listEndView.setVisibility(View.GONE);
            } else {
                loadMoreView.setVisibility(View.GONE);
                listEndView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void requestFans(int offset, String userId, final boolean isLoadMore) {
        // Asks the fans endpoint for up to 20 users from the given offset; limit and offset are
        // sent as strings.
        DVDZBMyFansRequest apiRequest = new DVDZBMyFansRequest("/vLive/myFansList");
        apiRequest.setLimit("20");
        apiRequest.setOffset(String.valueOf(offset));
        apiRequest.setUserId(userId);
        ApiHttpManager.sendAsync(apiRequest, FansList.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // The cast relies on FansList.class being the response type passed to sendAsync.
                FansList fansList = (FansList) apiResponse;
                // Only code 0 with non-null data changes the rows or loadedCount. Any other code
                // leaves the list as it was, but the empty state below is still updated.
                if (fansList.getCode() == 0) {
                    FansData fansData = (FansData) fansList.getData();
                    if (fansData != null) {
                        List<VLiveUserInfo> list = fansData.getList();
                        // For example, 20 users set loadedCount to 20 and scrolling can fetch
                        // more; 7 users set it to 0 and loadMore stops requesting.
                        if (list != null && list.size() >= 20) {
                            loadedCount = 20;
                        } else {
                            loadedCount = 0;
                        }
                        // A load-more page is appended after the existing rows, while a refresh
                        // replaces them.
                        if (isLoadMore) {
                            adapter.appendUsers(list);
                        } else {
                            adapter.setUsers(list);
                        }
                        updateFooterVisibility(list);
                    }
                }
                updateEmptyState();
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                // The error toast appears only when the failed response carries data; otherwise
                // the failure shows nothing and the views stay unchanged.
                if (apiResponse.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(apiResponse));
                }
            }
        });
    }
}
