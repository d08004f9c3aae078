/*
 * Shows course items in a two-column grid, asks the host activity for more data whenever a scroll
 * leaves the list unable to move further down, and sends item clicks either to a web detail screen
 * or to a command. The host activity adds pages through notifyDataChange, which appends to the
 * same list the adapter was built on, so the adapter sees the new items without being rebuilt.
 * onCreateView must run before notifyDataChange or remove, because the adapter they use is created
 * there.
 */
package com.pririfen.seller.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.course.adapter.CourseRecyclerAdapter;
import com.pririfen.seller.course.bean.list.CourseListData;
import com.pririfen.seller.video.activity.DVDCourseUserIndexActivity;
import com.pririfen.seller.web.IndexDetailActivity;
import com.pririfen.seller.web.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class DVDCourseLiveFragment extends Fragment {
    /**
     * The adapter is built on this list object, so items appended here reach the adapter directly.
     */
    private List<CourseListData> totalList = new ArrayList<>();
    private RecyclerView recyclerView;
    private CourseRecyclerAdapter recyclerViewAdapter;
    private DVDCourseUserIndexActivity activity;

    public DVDCourseLiveFragment() {
    }

    /**
     * Gives the fragment its host up front; with the no-argument constructor the host is looked up
     * in onCreateView instead.
     */
    public DVDCourseLiveFragment(DVDCourseUserIndexActivity activity) {
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast assumes the fragment is attached to a DVDCourseUserIndexActivity.
        if (activity == null) {
            activity = (DVDCourseUserIndexActivity) getActivity();
        }
        View root = inflater.inflate(R.layout.fragment_user_index_course, container, false);
        initView(root);
        return root;
    }

    /**
     * Adds to the items already shown rather than replacing them, so each call appends one more
     * page.
     */
    public void notifyDataChange(List<CourseListData> articles) {
        totalList.addAll(articles);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Delegates to the adapter, which is null until onCreateView has run.
     */
    public void remove(int position) {
        recyclerViewAdapter.remove(position);
    }

    private void initView(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_user_index_course);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // A span count of 2 places two items on each row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerViewAdapter = new CourseRecyclerAdapter(getActivity(), totalList);
        recyclerView.setAdapter(recyclerViewAdapter);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Add and remove animations each last 1000 ms.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down, so any
                // scroll callback that ends at the bottom asks the host activity to load more.
                if (!recyclerView.canScrollVertically(1)) {
                    //加载更多
                    activity.toLoadMoreData();
                }
            }
        });

        //设置Item的监听器
        recyclerViewAdapter.setOnItemClickListener(new CourseRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, CourseListData data, String click_url) {
                // A link opens IndexDetailActivity with the generated URL under the "cururl"
                // extra, and any other string is run as a command.
                if (UrlUtil.isLink(click_url)){
                    String generatedUrl = UrlUtil.generateUrl(click_url);
                    Intent intent = new Intent(getActivity(), IndexDetailActivity.class);
                    intent.putExtra("cururl", generatedUrl);
                    startActivity(intent);
                }else {
                    executeCommand(click_url);
                }
            }
        });
    }


    private void executeCommand(String url) {
        DVDCommand commandInfo = DVDCommandFactory.createCommand(getActivity(), url);
        // The command runs only when the factory returned one and checkAppUpdate(true) returns
        // true; a null command does nothing.
        if (commandInfo != null && commandInfo.checkAppUpdate(true)) {
            commandInfo.executeCommand();
        }
    }

}
