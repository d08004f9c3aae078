/*
 * Base for pull-to-refresh screens that show entries in a two-column grid with endless scrolling.
 * createSuccessView builds the recycler view and adapter, attaches a listener created in onAttach,
 * and then lets the subclass finish setup through setupRecyclerView. Reaching the end of the list
 * calls the subclass's onLoadMore. A scroll listener keeps atTop current, and checkCanDoRefresh
 * uses it so a pull starts a refresh only when the grid is at its top.
 */
package com.pririfen.seller.video.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.pririfen.common.dvduikit.FamiliarRecycleView.EndlessScrollListener;
import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;
import com.pririfen.seller.adapter2.VLiveEntryNavigator;
import com.pririfen.seller.adapter2.VLiveIndexAdapter;
import com.pririfen.seller.ui.fragment.PtrCubeFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class PtrRecycleViewCubeFragment extends PtrCubeFragment {

    protected VLiveIndexAdapter adapter;
    protected GridLayoutManager layoutManager;
    protected FamiliarRecyclerView recyclerView;
    /**
     * Created in onAttach only if not yet set, given to the adapter as its listener, and dismissed
     * on pause.
     */
    private VLiveEntryNavigator imageLoader;
    /**
     * Starts true so a pull can refresh before any scroll has happened.
     */
    private boolean atTop = true;
    @Override
    public View createSuccessView() {
        recyclerView = new FamiliarRecyclerView(getActivity());
        recyclerView.setMotionEventSplittingEnabled(false);
        adapter = new VLiveIndexAdapter(getActivity());
        // The adapter gets whatever imageLoader holds at this moment, so it is non-null only if
        // onAttach has already run.
        adapter.setListener(imageLoader);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Rows are separated by a solid colour drawn 10 units high.
        recyclerView.setDivider(new ColorDrawable(0xfff1f1f1));
        recyclerView.setDividerHeight(10);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);

        // setOnScrollListener keeps a single listener apart from those added through
        // addOnScrollListener, so both this one and the endless listener below receive scroll
        // events.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is false only when nothing lies above the visible
                // content, meaning the grid is at its top.
                if (!recyclerView.canScrollVertically(-1)) {//不能再向上滚动
                    //列表已经滚动到顶部了哦~
                    atTop = true;
                }else {
                    atTop = false;
                }
            }
        });
        recyclerView.addOnScrollListener(new EndlessScrollListener(recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                PtrRecycleViewCubeFragment.this.onLoadMore();
            }

            @Override
            public void onScrolledToTop() {

            }
        });
        // Subclasses configure the view here, after the layout manager, adapter and listeners are
        // in place.
        setupRecyclerView(recyclerView);
        return recyclerView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The null check keeps the existing navigator when the fragment is attached again.
        if (imageLoader == null) {
            imageLoader = new VLiveEntryNavigator(activity);
        }
    }

    protected abstract void setupRecyclerView(FamiliarRecyclerView recyclerView);

    protected abstract void onLoadMore();

    @Override
    public void onPause() {
        super.onPause();
        if (imageLoader != null) {
            imageLoader.dismiss();
        }
    }

    @Override
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

        // Adds the top check to the parent's rule, so a pull made while the grid is scrolled down
        // does not start a refresh.
        return super.checkCanDoRefresh(frame, content, header) && atTop;
    }
}
