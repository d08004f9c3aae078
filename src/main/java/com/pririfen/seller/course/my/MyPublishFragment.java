/*
 * Shows a paged list of courses fetched from "/mg/content/course/userCreateList", with a footer
 * that shows either a loading animation or a list-end marker. createContentView builds the list
 * and sends the first request; reaching the end of the list, or tapping reload on the error
 * layout, requests nextPageIndex. requestCourses and its callback share the loading flag, hasMore
 * and nextPageIndex: loading blocks overlapping requests, hasMore "0" stops further ones, and each
 * non-empty page sets nextPageIndex from the reply. courseList holds the loaded rows and decides
 * the empty tip and the footer state.
 */
package com.pririfen.seller.course.my;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.FamiliarRecycleView.EndlessScrollListener;
import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.CourseListAdapter;
import com.pririfen.seller.course.bean.MyCourseSend;
import com.pririfen.seller.course.bean.list.CourseBean;
import com.pririfen.seller.course.bean.list.CourseDataCourse;
import com.pririfen.seller.course.bean.list.CourseListData;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.ui.view.LoadingDialogWrapper;

import java.util.ArrayList;
import java.util.List;

public class MyPublishFragment extends MyCourseAbsFragment {
    private FrameLayout listEndLayout;
    private RelativeLayout loadMoreLayout;

    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private LinearLayout errorLayout;

    private CourseListAdapter adapter;
    /**
     * Page index sent with the next request; it starts at 0 and is replaced from each non-empty
     * reply.
     */
    private int nextPageIndex = 0;
    /**
     * 1 while a request is in flight; requestCourses returns early while it is set, and every
     * finishing path puts it back to 0.
     */
    private int loading = 0;

    /**
     * Any value other than "0" lets requests go on; once it is "0", requestCourses returns before
     * sending.
     */
    private String hasMore = "1";

    /**
     * Rows loaded so far; its size gates paging and the footer, and if it is empty after a
     * successful reply the no-course tip is shown.
     */
    private List<CourseListData> courseList = new ArrayList<>();
    private LoadingDialogWrapper loadingView;
    private AnimationDrawable loadAnimation;

    /**
     * With more than four rows, "0" shows the list-end marker and any other value shows the
     * loading footer. With four or fewer rows, "0" only hides the loading footer: 3 rows and "0"
     * show neither footer.
     */
    private void updateHasMore(String hasMore) {
        this.hasMore = hasMore;
        // "0" means the server has no further pages
        if ("0".equals(hasMore)) {
            loadMoreLayout.setVisibility(View.INVISIBLE);
            if (courseList.size() > 4) {
                listEndLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (courseList.size() > 4) {
                loadMoreLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the empty layout's text and image, then shows it.
     */
    private void showNoCourseTip() {
        emptyText.setText(ResourceUtils.getString(R.string.course_have_no_launch));
        emptyImage.setImageResource(R.drawable.img_tip_no_set);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Paging starts only once more than four rows are loaded, so scrolling a short first page
     * never sends a second request.
     */
    private void loadMore() {
        if (courseList.size() > 4) {
            requestCourses("/mg/content/course/userCreateList", nextPageIndex);
        }
    }


    /**
     * Builds the list, its footer and the empty and error layouts, then sends the first request;
     * loading is reset to 0 first so that request is not blocked.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_mycourse, container, false);
        loadingView = new LoadingDialogWrapper(getActivity());
        FamiliarRecyclerView listView = mRootView.findViewById(R.id.rv_course_mycourse_fragment);

        // Row add and remove animations each run for one second.
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(1000L);
        animator.setRemoveDuration(1000L);
        listView.setItemAnimator(animator);

        // *****list footer start*******//
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_course_index_footer, null);

        loadMoreLayout = view.findViewById(R.id.fl_course_index_loading_more);
        listEndLayout = view.findViewById(R.id.fl_course_index_list_end);
        ImageView loadMoreImage = loadMoreLayout.findViewById(R.id.iv_course_index_load_more);

        // The footer image's drawable must be an AnimationDrawable; requestCourses starts it and
        // each finishing path stops it.
        loadAnimation = (AnimationDrawable) loadMoreImage.getDrawable();

        listView.addFooterView(view);

        // Both footer states start hidden; updateHasMore and onSuccess reveal one of them.
        loadMoreLayout.setVisibility(View.INVISIBLE);
        listEndLayout.setVisibility(View.INVISIBLE);

        // add footer end

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setDividerHeight(ScreenUtils.dpToPx(26.0F));
        adapter = new CourseListAdapter(getActivity());
        // The adapter is seeded with whatever courseList holds at this point.
        adapter.appendData(courseList);
        listView.setAdapter(adapter);

        // Reaching the end of the list calls loadMore; scrolling to the top does nothing.
        listView.addOnScrollListener(new EndlessScrollListener(listView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onScrolledToTop() {
            }
        });

        emptyLayout = mRootView.findViewById(R.id.lnl_layout_no_fans_new);
        emptyText = emptyLayout.findViewById(R.id.id_tips_one_new);
        emptyImage = emptyLayout.findViewById(R.id.iv_fans_tip_img);

        errorLayout = mRootView.findViewById(R.id.ll_material_status_error);
        TextView errorText = errorLayout.findViewById(R.id.tv_material_status_error_reload);
        // Reload retries the same next page rather than starting over from page 0.
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCourses("/mg/content/course/userCreateList", nextPageIndex);
            }
        });
        loading = 0;
        requestCourses("/mg/content/course/userCreateList", nextPageIndex);
        return mRootView;
    }

    /**
     * Re-binds, through notifyItemChanged, every row whose ID equals courseId, without moving the
     * list; a null courseId matches nothing.
     */
    public void scrollToCourse(String courseId) {
        for (int i=0;i<courseList.size();i++) {
            if (courseList.get(i).getId().equals(courseId)) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Sends one page request and folds the reply into courseList and the adapter.
     */
    public void requestCourses(String apiName, final int pageIndex) {
        // The error layout appears only when there is no active network and page 0 is asked for;
        // every other call hides it.
        if (!NetworkUtils.isActiveNetworkAvailable(getActivity()) && pageIndex == 0) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }

        loadAnimation.start();
        // A call made while a request is running stops here, so at most one request is in flight.
        if (loading == 1) return;
        loading = 1;

        loadingView.show();

        // After the server has reported "0" nothing more is sent; the flag, dialog and animation
        // are reset so later calls end here the same way.
        if ("0".equals(hasMore)) {
            loading = 0;
            loadingView.dismiss();
            loadAnimation.stop();
            return;
        }

        MyCourseSend send = new MyCourseSend(apiName);
        // The page index goes out as a string, e.g. 2 becomes "2"; the data version is always "0".
        send.setPageIndex(pageIndex + "");
        send.setData_version("0");

        ApiHttpManager.sendAsync(send, CourseBean.class, new ApiHttpManager.ApiCallback<CourseBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                Log.i("MyPublishFragment", "failed: " + ApiErrorHelper.getErrorMessage(response) + " " + response.getJson());
                loading = 0;
                loadingView.dismiss();
                loadAnimation.stop();
            }

            @Override
            public void onSuccess(CourseBean response) {
                // A reply code other than 0 is handled through onFailure.
                if (response.getCode() == 0) {
                    // A reply with no course data at all is shown as the end of the list.
                    if (response.getData() == null || response.getData().getCourse() == null) {
                        loadMoreLayout.setVisibility(View.INVISIBLE);
                        listEndLayout.setVisibility(View.VISIBLE);
                    } else {
                        CourseDataCourse courseDataCourse = response.getData().getCourse();
                        // An empty page changes nothing: rows, nextPageIndex and hasMore stay as
                        // they were, so the next load asks for the same page again.
                        if (courseDataCourse.getDataList() == null || courseDataCourse.getDataList().size() == 0) {
                            ;
                        } else {
                            // Page 0 replaces every row, for example after a reload; later pages
                            // are appended.
                            if (pageIndex == 0) {
                                courseList.clear();
                                courseList.addAll(courseDataCourse.getDataList());
                                adapter.replaceData(courseDataCourse.getDataList());
                                // Integer.parseInt throws NumberFormatException if the next page
                                // index in the reply is not a plain integer.
                                nextPageIndex = Integer.parseInt(courseDataCourse.getNextPageIndex());
                                updateHasMore(courseDataCourse.getMore());
                            } else {
                                courseList.addAll(courseDataCourse.getDataList());
                                adapter.notifyDataSetChanged();
                                nextPageIndex = Integer.parseInt(courseDataCourse.getNextPageIndex());
                                updateHasMore(courseDataCourse.getMore());
                            }
                        }

                    }

                    // Checked after every code-0 reply, so an empty first page or a reply with no
                    // data shows the tip.
                    if (courseList.size() == 0) showNoCourseTip();
                } else onFailure(response);
                // Runs on every code-0 path and after onFailure, clearing the in-flight flag so
                // the next scroll can request again.
                loading = 0;
                loadingView.dismiss();
                loadAnimation.stop();
            }
        });
    }
}
