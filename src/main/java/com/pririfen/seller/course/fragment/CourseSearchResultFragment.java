/*
 * Shows one type of course search result as a paged list. searchType, read from the fragment
 * arguments, picks the adapter mode, the request's search type and how each response is turned
 * into list items. search, and the first load in onCreateView, reset paging and call loadData;
 * scrolling near the end of the list calls loadData again for the next page. canLoad keeps one
 * request in flight, hasMore stops paging after an empty later page, and responses for a keyword
 * other than the current one are ignored. A failure or a lost network shows an error layout whose
 * reload button repeats the search.
 */
package com.pririfen.seller.course.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.CourseSearchMultiAdapter;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.course.AudioSearchBean;
import com.pririfen.seller.httpV3.model.course.AudioSearchData;
import com.pririfen.seller.httpV3.model.course.CollectionSearchBean;
import com.pririfen.seller.httpV3.model.course.CollectionSearchData;
import com.pririfen.seller.httpV3.model.course.CourseResultBean;
import com.pririfen.seller.httpV3.model.course.CourseSearchRequest;
import com.pririfen.seller.httpV3.model.course.CourseSearchResultData;
import com.pririfen.seller.httpV3.model.course.CourseSearchTotalBean;
import com.pririfen.seller.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchResultFragment extends Fragment {
    private RecyclerView recyclerView;
    private ILImageView goTopView;
    /**
     * The next page to request; after each non-empty result it is set to the server's current page
     * and then advanced by one, and search resets it to 1.
     */
    private int page = 1;
    /**
     * Holds 1, 2 or 3 from the fragment_type argument; the same value selects the adapter mode
     * (-1, -2 or -3), the request's searchType and the converter used in appendData.
     */
    private int searchType = 1;
    private CourseSearchMultiAdapter adapter;
    private View footerView;
    /**
     * Shared with the adapter, so it is filled in place and never replaced.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * False while a request is in flight, so scroll events during loading do not start duplicate
     * requests.
     */
    private boolean canLoad = true;
    /**
     * Cleared only when a page after the first comes back empty; search sets it again.
     */
    private boolean hasMore = true;
    private LoadingDialog loadingDialog;
    private LinearLayout errorLayout;
    private TextView errorTitle;
    /**
     * The current keyword; callbacks compare the keyword they were sent with against it to drop
     * stale results.
     */
    private String keyword;
    private LinearLayout noResultLayout;
    //记录滑动的起点
    private int scrollAnchorPosition = -1;


    private void scrollToTop(){
        recyclerView.scrollToPosition(0);
    }
    @SuppressLint("InflateParams")
    private void initView(View rootView) {
        loadingDialog = new LoadingDialog(getActivity());
        goTopView = rootView.findViewById(R.id.iv_go_top);
        goTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        errorTitle = rootView.findViewById(R.id.tv_material_status_error_title);
        errorLayout = rootView.findViewById(R.id.ll_material_status_error);
        View reloadView = errorLayout.findViewById(R.id.tv_material_status_error_reload);
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keyword);
            }
        });
        noResultLayout = rootView.findViewById(R.id.ll_no_result);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_course_search_result_v2);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Inflated without a parent and given to the adapter as its footer; loadData hides it
        // during each request.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_perusal_detail_list, null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastVisibleItem = 0;
                int totalItemCount = layoutManager.getItemCount();
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    if(lastVisibleItem == RecyclerView.NO_POSITION) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    // The anchor is taken from the first scroll event and never reset; go-top
                    // shows while the value from findFirstCompletelyVisibleItemPosition() is past it.
                    if (scrollAnchorPosition == -1) {
                        scrollAnchorPosition = lastVisibleItem;
                    }
                    if(((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() > scrollAnchorPosition){

                        goTopView.setVisibility(View.VISIBLE);
                    } else {
                        goTopView.setVisibility(View.GONE);
                    }
                }
                // Prefetches once the last visible item passes two thirds of the list: with 30
                // items, loading starts beyond position 20. Each scroll event past that point
                // calls loadData again, and canLoad and hasMore drop the extra calls.
                if (lastVisibleItem > (totalItemCount - totalItemCount / 3)) {
                    loadData(keyword);
                }
            }
        });
        adapter = new CourseSearchMultiAdapter(dataList, getActivity());
        // Only types 1 to 3 set a mode; any other value keeps the adapter's default.
        switch (searchType) {
            case 1:
                adapter.setMode(-1);
                break;
            case 2:
                adapter.setMode(-2);
                break;
            case 3:
                adapter.setMode(-3);
                break;

        }
        adapter.setFooter(footerView);
        recyclerView.setAdapter(adapter);
    }


    private void loadData( final String keyWord) {
        // Without a network the error layout is shown and no request is sent; canLoad stays true
        // so a later scroll or the reload button can try again.
        if (!NetworkUtils.isActiveNetworkAvailable(getActivity())) {
            if(errorLayout!=null){
                errorLayout.setVisibility(View.VISIBLE);
                errorTitle.setText("无法连接网络啦");
            }
        } else {
            if (canLoad && hasMore) {
                // The blocking dialog appears only for the first page; later pages load with the
                // footer hidden.
                if (page == 1)
                    loadingDialog.show();
                canLoad = false;
                footerView.setVisibility(View.GONE);
                CourseSearchRequest request = new CourseSearchRequest("/mg/content/course/search");
                request.setPage(String.valueOf(page));
                request.setPageSize("10");
                request.setKeywords(keyWord);
                request.setSearchType(String.valueOf(searchType));
                ApiHttpManager.sendAsync(request, CourseSearchTotalBean.class, new ApiHttpManager.ApiCallback<CourseSearchTotalBean>() {
                    @Override
                    public void onFailure(ApiResponse response) {
                        // keyWord is the keyword this request was sent with; if search has since
                        // switched keyword, the result is discarded, and the search for the new
                        // keyword has already set canLoad again.
                        if (!TextUtils.equals(keyWord, keyword)) {
                            return;
                        }
                        loadingDialog.dismiss();
                        canLoad = true;
                        if(errorLayout!=null){
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                        errorTitle.setText(response.getData() != null ? ApiErrorHelper.getErrorMessage(response) : "请求失败，请重试");
                        ToastUtils.showShort(response.getData() != null ? ApiErrorHelper.getErrorMessage(response) : "请求失败，请重试");
                    }

                    @Override
                    public void onSuccess(CourseSearchTotalBean bean) {
                        if (!TextUtils.equals(keyWord, keyword)) {
                            return;
                        }
                        loadingDialog.dismiss();
                        canLoad = true;
                        if(errorLayout!=null){
                            errorLayout.setVisibility(View.GONE);
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        // A non-zero code counts as failure and goes through onFailure, which
                        // repeats the keyword check and shows the server message.
                        if(bean.getCode()!=0){
                            onFailure(bean);
                            return;
                        }
                        if(bean.getData()!=null && !CollectionUtils.isEmpty(bean.getData().getDataList())) {
                            noResultLayout.setVisibility(View.GONE);
                            //更新当前页码
                            page = StringUtilsKt.parseIntOrDefault(bean.getData().getNowPage(), 1);
                            //拼接返回的列表数据
                            if (page == 1) {
                                // Page 1 replaces the list; runLayoutAnimation notifies the
                                // adapter, so this branch needs no notify of its own.
                                dataList.clear();
                                appendData(bean);
                                recyclerView.scrollToPosition(0);
                                runLayoutAnimation(recyclerView);
                            } else {
                                appendData(bean);
                                adapter.notifyDataSetChanged();
                            }
                            // The footer shows only once more than four items are listed.
                            if (dataList.size() <= 4) {
                                footerView.setVisibility(View.GONE);
                            } else {
                                footerView.setVisibility(View.VISIBLE);
                            }
                            page += 1;
                        } else {
                            // A missing or empty list means the results have run out: on page 1
                            // the no-result view appears, and on a later page paging stops.
                            showNoResult();
                        }
                    }
                });
            }
        }
    }

    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_anim_book_store_index);
        recyclerView.setLayoutAnimation(controller);
        if(recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        recyclerView.scheduleLayoutAnimation();
    }

    private void appendData(CourseSearchTotalBean data){
        // Items are appended without clearing, since the caller clears for page 1; a null
        // converted response adds nothing.
        ApiResponse<CourseSearchResultData> resultBean;
        ApiResponse<AudioSearchData> audioSearchDataApiResponse;
        ApiResponse<CollectionSearchData>  collectionSearchDataApiResponse;
        switch (searchType){
            case 1:
                resultBean = CourseResultBean.convertFrom(data);
                if(resultBean!=null) {
                    dataList.addAll(resultBean.getData().getDataList());
                }
                break;
            case 2:
                collectionSearchDataApiResponse = CollectionSearchBean.convertFrom(data);
                if(collectionSearchDataApiResponse!=null && collectionSearchDataApiResponse.getData()!=null)
                    dataList.addAll(collectionSearchDataApiResponse.getData().getDataList());
                break;
            case 3:
                audioSearchDataApiResponse = AudioSearchBean.convertFrom(data);
                if(audioSearchDataApiResponse!=null)
                    dataList.addAll(audioSearchDataApiResponse.getData().getDataList());
                break;
        }
    }

    private void showNoResult() {
        if(noResultLayout==null){
            return;
        }
        // page still holds the requested page here because it is advanced only after non-empty
        // data, so page 1 means the search found nothing.
        if (page == 1) {
            recyclerView.setVisibility(View.GONE);
            if(noResultLayout.getVisibility()!=View.VISIBLE){
                noResultLayout.setVisibility(View.VISIBLE);
                // Fades in over 300 ms only when the view was not already showing, so repeated
                // empty results do not replay the fade.
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(noResultLayout, "alpha", 0.0f, 1.0f).setDuration(300)
                );
                set.start();
            }
        } else {
            hasMore = false;
            footerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }
    }

    public void search(String key) {
        // Does nothing before onCreateView has run, since errorLayout is assigned in initView.
        if(errorLayout == null){
            return;
        }
        // Requests again only for a new keyword, or for the same keyword while the error layout
        // shows, which is how the reload button retries; the list itself is cleared only when the
        // first page of results arrives.
        if(!TextUtils.equals(keyword, key) || errorLayout.getVisibility() == View.VISIBLE){
            page = 1;
            hasMore = true;
            canLoad = true;
            keyword = key;
            loadData(key);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_course_search_result_v2, container, false);
        // The arguments must carry fragment_type; type 1 also reads key_word and loads at once,
        // while other types wait for search.
        searchType = getArguments().getInt("fragment_type");
        initView(mainView);
        if (searchType == 1) {
            keyword = getArguments().getString("key_word");
            loadData(keyword);
        }
        return mainView;
    }
}
