/*
 * Lists the user's courses page by page in a recycler view. The type argument "join" selects the
 * joined-courses endpoint, and any other value selects the created-courses one. onCreateView reads
 * the type, builds the views and requests page 0. Scrolling to the end and the reload button
 * request the page held in pageIndex. Each successful response replaces or extends courseList,
 * moves pageIndex to the server's next index and records the more flag. The more flag controls the
 * footer and stops further requests once it is "0", while loadingState keeps requests from
 * overlapping.
 */
package com.pririfen.seller.course.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.pririfen.common.dvdutils.ToastUtils;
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

public class DVDMyCourseFragment extends Fragment {
    private TextView tipText;
    private ImageView tipImage;
    private LinearLayout errorLayout;
    /**
     * Next page to request; it starts at 0 and is replaced by the server's nextPageIndex after
     * each non-empty successful page.
     */
    private int pageIndex = 0;
    /**
     * Set to 1 while a request is in flight and to 0 otherwise; requestCourses returns early on 1,
     * so repeated scroll events send only one request.
     */
    private int loadingState = 0;
    private RelativeLayout loadMoreLayout;
    private FrameLayout noMoreLayout;
    private CourseListAdapter adapter;
    //type 区分我参加的课程(join)和我发起的课程
    private String type = "";
    private AnimationDrawable loadMoreAnimation;
    private View noFansLayout;
    //加载list数据
    private List<CourseListData> courseList = new ArrayList<>();
    //是否接着加载
    private String more = "1";

    private LoadingDialogWrapper loadingDialog;

    public DVDMyCourseFragment() {
    }

    private void initView(View view) {
        loadingDialog = new LoadingDialogWrapper(getActivity());
        FamiliarRecyclerView recyclerView = view.findViewById(R.id.rv_course_mycourse_fragment);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_course_index_footer, null);
        loadMoreLayout = footerView.findViewById(R.id.fl_course_index_loading_more);
        noMoreLayout = footerView.findViewById(R.id.fl_course_index_list_end);
        ImageView img = loadMoreLayout.findViewById(R.id.iv_course_index_load_more);
        loadMoreAnimation = (AnimationDrawable) img.getDrawable();
        // The footer holds the loading-more spinner and the end-of-list marker, and both stay
        // hidden until setMore decides otherwise.
        recyclerView.addFooterView(footerView);
        loadMoreLayout.setVisibility(View.INVISIBLE);
        noMoreLayout.setVisibility(View.INVISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setDividerHeight(ScreenUtils.dpToPx(26));
        adapter = new CourseListAdapter(getActivity());
        // The adapter starts with whatever courseList already holds, which is empty on first
        // creation.
        adapter.appendData(courseList);
        recyclerView.setAdapter(adapter);
        // Reaching the end of the list triggers loadMore; scrolling back to the top does nothing.
        recyclerView.addOnScrollListener(new EndlessScrollListener(recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onScrolledToTop() {

            }
        });
        noFansLayout = view.findViewById(R.id.lnl_layout_no_fans_new);
        tipText = noFansLayout.findViewById(R.id.id_tips_one_new);
        tipImage = noFansLayout.findViewById(R.id.iv_fans_tip_img);
        errorLayout = view.findViewById(R.id.ll_material_status_error);
        TextView reloadTxt = errorLayout.findViewById(R.id.tv_material_status_error_reload);
        // Retries with the current pageIndex, so after a failed first load it asks for page 0
        // again.
        reloadTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("join".equals(type)) {
                    requestCourses("/mg/content/course/userJoinList", pageIndex);
                } else {
                    requestCourses("/mg/content/course/userCreateList", pageIndex);
                }
            }
        });
    }

    /**
     * "0" means the server has no more pages: the spinner is hidden and the end marker appears.
     * Any other value shows the spinner. Either indicator appears only when more than 4 courses
     * are loaded; for example, 3 courses with more "1" leave both hidden.
     */
    private void setMore(String more) {
        this.more = more;
        if ("0".equals(this.more)) {
            loadMoreLayout.setVisibility(View.INVISIBLE);
            if (courseList.size() > 4) {
                noMoreLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (courseList.size() > 4) {
                loadMoreLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses the empty-state text and image by type: joined courses get the "no registered" tip,
     * all others the "no set" tip.
     */
    private void showEmptyTip() {
        if ("join".equals(type)) {
            tipText.setText(ResourceUtils.getString(R.string.course_have_no_join));
            tipImage.setImageResource(R.drawable.img_tip_no_registered);
            noFansLayout.setVisibility(View.VISIBLE);
        } else {
            tipText.setText(ResourceUtils.getString(R.string.course_have_no_launch));
            tipImage.setImageResource(R.drawable.img_tip_no_set);
            noFansLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The toast only warns; the request is still attempted offline and ends in onFailure. Paging
     * happens only after more than 4 courses have loaded, so a shorter first page never requests
     * page 2.
     */
    private void loadMore() {
        boolean isNetworkAvailable = NetworkUtils.isActiveNetworkAvailable(getActivity());
        if (!isNetworkAvailable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.course_load_more_no_net));
        }
        if ("join".equals(type)) {
            if (courseList.size() > 4) {
                requestCourses("/mg/content/course/userJoinList", pageIndex);
            }
        } else {
            if (courseList.size() > 4) {
                requestCourses("/mg/content/course/userCreateList", pageIndex);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mycourse, container, false);

        // Arguments must be set or this line throws NullPointerException; a missing type selects
        // the created-courses endpoint.
        this.type = getArguments().getString("type");
        initView(view);
        // The in-flight flag is cleared so this first request is not blocked.
        if ("join".equals(type)) {
            loadingState = 0;
            requestCourses("/mg/content/course/userJoinList", pageIndex);
        } else {
            loadingState = 0;
            requestCourses("/mg/content/course/userCreateList", pageIndex);
        }
        return view;
    }


    /**
     * The full-screen error appears only for a first-page request made while offline; any other
     * call hides it. The spinner animation starts even when the call is blocked below, and the
     * pending request's callback stops it.
     */
    public void requestCourses(String url, int pageIndex) {
        if (!NetworkUtils.isActiveNetworkAvailable(getActivity()) && pageIndex == 0) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
        loadMoreAnimation.start();
        if (loadingState == 1) {
            return;
        }
        loadingState = 1;
        loadingDialog.show();
        // Once the server has reported no more pages, no request is sent, and the flag, dialog and
        // animation are reset straight away.
        if ("0".equals(this.more)) {
            loadingState = 0;
            loadingDialog.dismiss();
            loadMoreAnimation.stop();
            return;
        }
        final MyCourseSend send = new MyCourseSend(url);
        send.setPageIndex(pageIndex + "");
        send.setData_version("0");
        // The callback reads the pageIndex parameter, not the field, to choose between replacing
        // and appending, which is why the field is updated through DVDMyCourseFragment.this.
        ApiHttpManager.sendAsync(send, CourseBean.class, new ApiHttpManager.ApiCallback<CourseBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                Log.i("DVDMyCourseFragment", "failed: " + ApiErrorHelper.getErrorMessage(response) + " " + response.getJson());
                loadingState = 0;
                loadingDialog.dismiss();
                loadMoreAnimation.stop();
            }

            @Override
            public void onSuccess(CourseBean data) {
                if (data.getCode() == 0) {
                    if (data.getData() != null && data.getData().getCourse() != null) {
                        CourseDataCourse course = data.getData().getCourse();
                        if (course.getDataList() != null && course.getDataList().size() != 0) {
                            // Page 0 replaces both courseList and the adapter's data, so a reload
                            // does not duplicate rows. Later pages append to courseList and rely
                            // on notifyDataSetChanged.
                            if (pageIndex == 0) {
                                courseList.clear();
                                courseList.addAll(course.getDataList());
                                adapter.replaceData(course.getDataList());
                                // parseInt throws NumberFormatException if nextPageIndex is null
                                // or not numeric. Example: requesting page 0 and receiving
                                // nextPageIndex "1" with more "1" sets the field to 1, and the
                                // spinner shows if more than 4 courses are loaded.
                                DVDMyCourseFragment.this.pageIndex = Integer.parseInt(course.getNextPageIndex());
                                setMore(course.getMore());
                            } else {
                                courseList.addAll(course.getDataList());
                                adapter.notifyDataSetChanged();
                                DVDMyCourseFragment.this.pageIndex = Integer.parseInt(course.getNextPageIndex());
                                setMore(course.getMore());
                            }
                        }
                    } else {
                        // When the response has no data or no course section, the list is treated
                        // as finished. A present but empty data list leaves the footer as it was.
                        loadMoreLayout.setVisibility(View.INVISIBLE);
                        noMoreLayout.setVisibility(View.VISIBLE);
                    }
                    // The empty tip appears only when nothing has loaded at all, for example when
                    // the first page returns no courses.
                    if (courseList.size() == 0) {
                        showEmptyTip();
                    }
                } else {
                    // A non-zero code goes to onFailure, which resets the state; the lines below
                    // then repeat that reset.
                    onFailure(data);
                }
                // Reset on every success path so that the next scroll or reload can send a new
                // request.
                loadingState = 0;
                loadingDialog.dismiss();
                loadMoreAnimation.stop();
            }
        });
    }

}
