/*
 * Shows a paged list of the users followed by the user whose id is in the fragment arguments,
 * using the same layout, footer and paging rules as the fans list but a different endpoint and
 * adapter. The first page is loaded from onCreateView and again through reload. Later pages are
 * fetched by loadMore, and only while the last response came back full. requestFollows sends each
 * request, and its callback updates the rows, loadedCount, the footer and the empty view.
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
import com.pririfen.seller.adapter2.UserListAdapter;
import com.pririfen.seller.video.model.bean.FansData;
import com.pririfen.seller.video.model.bean.FansList;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;

import java.util.List;

public class DVDZBFollowFragment extends Fragment {
    private View emptyView;
    private FamiliarRecyclerView recyclerView;
    private View footerView;
    private RelativeLayout loadMoreView;
    private RelativeLayout listEndView;
    private UserListAdapter adapter;
    /**
     * Set from the arguments before each request; it defaults to 0 when no "userID" was stored.
     */
    private int userId ;
    /**
     * Acts as the paging flag: 20 after a full page and 0 after a short one. It starts at 0, so
     * loadMore requests nothing until a full page has arrived.
     */
    private int loadedCount = 0;

    @Override
    public View onCreateView(LayoutInflater from, ViewGroup parent, Bundle savedInstanceState) {

        // Uses the activity's inflater with a null parent instead of the inflater and container
        // passed to this method.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dvdzb_layout_follow, null);
        this.recyclerView = contentView.findViewById(R.id.id_fans_list);
        this.adapter = new UserListAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new EndlessScrollListener(this.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onScrolledToTop() {
            }
        });
        // The footer and empty view must exist before refresh, because the response callback
        // changes their visibility.
        initFooter();
        initEmptyView(contentView);
        refresh();
        return contentView;
    }

    /**
     * 刷新页面
     */

    private void refresh() {
        // Each refresh restarts from offset 0 and replaces the adapter rows.
        userId = getArguments().getInt("userID", 0);
        requestFollows(0, String.valueOf(userId), false);
    }

    private void initEmptyView(View parent) {
        emptyView = parent.findViewById(R.id.lnl_layout_no_fans_new);
        TextView emptyText = parent.findViewById(R.id.id_tips_one_new);
        ImageView iv = parent.findViewById(R.id.iv_fans_tip_img);
        // The empty view is shared with the fans layout, so the image and text are set here to fit
        // the follow list.
        iv.setImageResource(R.drawable.tips_img_no_follow);
        emptyText.setText("超级高冷，没有关注任何人哦");
    }

    private void initFooter() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fans_footer, null);
        loadMoreView = footerView.findViewById(R.id.rl_fans_loading_more);
        loadMoreView.setVisibility(View.GONE);
        listEndView = footerView.findViewById(R.id.rl_fans_list_end);
        recyclerView.addFooterView(footerView);
    }

    private void loadMore() {
        // No further page is requested after a short page. The footer then shows the end marker if
        // at least 9 items are present, and neither part below that.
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
        // The next offset equals the number of items the adapter already holds: with 40 items
        // loaded, the request starts at 40.
        requestFollows(adapter.getItemCount(), String.valueOf(userId), true);
    }


    /**
     * Puts the id under "userID", the argument key read by refresh and loadMore.
     */
    public static DVDZBFollowFragment newInstance(int userID) {
        Bundle bundle = new Bundle();
        bundle.putInt("userID", userID);
        DVDZBFollowFragment fragment = new DVDZBFollowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Public way to reload the list from the first page.
     */
    public void reload() {
        refresh();
    }

    /**
     * Shows the list when the adapter has items and the "not following anyone" view when it is
     * empty. It runs after any successful response, whatever its code.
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

    private void requestFollows(int offset, String userId, final boolean isLoadMore) {
        // Requests up to 20 followed users from the given offset, using the same request type as
        // the fans list with a different path.
        DVDZBMyFansRequest apiRequest = new DVDZBMyFansRequest("/vLive/myFollowUserList");
        apiRequest.setLimit("20");
        apiRequest.setOffset(String.valueOf(offset));
        apiRequest.setUserId(userId);
        ApiHttpManager.sendAsync(apiRequest, FansList.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                FansList fansList = (FansList) apiResponse;
                // Rows and loadedCount change only for code 0 with non-null data; other codes skip
                // straight to the empty-state update.
                if (fansList.getCode() == 0) {
                    FansData fansData = (FansData) fansList.getData();
                    if (fansData != null) {
                        List<VLiveUserInfo> list = fansData.getList();
                        // A full page of 20 sets loadedCount to 20 so scrolling may fetch again;
                        // 12 users set it to 0 and paging stops.
                        if (list != null && list.size() >= 20) {
                            loadedCount = 20;
                        } else {
                            loadedCount = 0;
                        }

                        // Appends for load-more requests and replaces for refreshes.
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
                // A failure is shown as a toast only when the response has data; the list and
                // footer are left unchanged.
                if (apiResponse.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(apiResponse));
                }
            }
        });
    }

    /**
     * With 20 or more users in the page, the loading indicator shows. With fewer or a null list,
     * the end marker shows only if the adapter now holds 9 or more items.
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
}
