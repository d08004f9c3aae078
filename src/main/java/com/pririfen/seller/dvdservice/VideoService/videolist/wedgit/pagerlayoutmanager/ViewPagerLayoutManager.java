/*
 * A linear layout manager that turns a RecyclerView into a one-page-at-a-time pager by attaching a
 * PagerSnapHelper, and reports page events to an optional PageChangeListener. The scroll overrides
 * store the last requested delta, and the child-detach callback reads its sign to tell whether a
 * released page left forward or backward. onAttachedToWindow wires up both the snap helper and the
 * child listener. When scrolling goes idle, the snapped view's adapter position is reported as
 * selected. setScrollEnabled gates vertical scrolling only.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.pagerlayoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    private RecyclerView recyclerView;
    private PageChangeListener pageListener;
    private PagerSnapHelper snapHelper;
    /**
     * The last dx or dy passed to a scroll method. Zero or positive means forward, negative means
     * backward.
     */
    private int lastScrollDelta;
    private boolean scrollEnabled=true;

    private RecyclerView.OnChildAttachStateChangeListener attachListener=new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // onInitComplete fires only while getChildCount() returns exactly 1.
            if(pageListener!=null&&getChildCount()==1){
                pageListener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // A delta of 0, as before any scroll, also counts as forward. For example, dy of -40
            // makes a detach report onPageRelease(false, position).
            if(lastScrollDelta>=0){
                if(pageListener!=null){
                    pageListener.onPageRelease(true,getPosition(view));
                }
            }else {
                if(pageListener!=null){
                    pageListener.onPageRelease(false,getPosition(view));
                }
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before delegating, so it holds the requested delta rather than the amount
        // actually consumed.
        lastScrollDelta=dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Same as the horizontal case; only one delta is kept, whatever the orientation.
        lastScrollDelta=dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        // Removing first keeps a single registration if the manager is attached to a window again.
        view.removeOnChildAttachStateChangeListener(attachListener);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * Returns -1 when snapHelper.findSnapView(this) gives null.
     */
    public int getCurrentPosition(){
        View view = snapHelper.findSnapView(this);
        int position=-1;
        if(view!=null){
            position= getPosition(view);
        }
        return position;
    }

    /**
     * Read on every attach, detach and idle event; a null listener silences all callbacks.
     */
    public void setPageListener(PageChangeListener listener){
        pageListener=listener;
    }

    /**
     * Checked by canScrollVertically each time a vertical scroll is tested; horizontal scrolling
     * ignores it.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // 0: scroll state idle
        if(state==0){
            View view = snapHelper.findSnapView(this);
            if(view!=null){
                // Adapter position of the view the snap helper would align, which is the page the
                // user settled on.
                int currentPosition = getPosition(view);
                int selectPosition=currentPosition;
                if(getChildCount()>2){
                    selectPosition=-1;
                }
                // The listener is called only when getChildCount() is 2 or less; isBottom is true when the
                // position equals getItemCount() minus one.
                if(pageListener!=null&&getChildCount()<=2){
                    pageListener.onPageSelected(selectPosition,currentPosition==getItemCount()-1);
                }
            }

        }
    }

    @Override
    public boolean canScrollVertically() {
        // Returns false whenever scrollEnabled is false, whatever super.canScrollVertically() says.
        return scrollEnabled&&super.canScrollVertically();
    }
}
