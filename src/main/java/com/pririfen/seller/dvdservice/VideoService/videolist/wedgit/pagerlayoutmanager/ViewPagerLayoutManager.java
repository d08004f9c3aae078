package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.pagerlayoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.j0;
import android.view.View;

/**
 * Page-style list layout that reports page events to a PageChangeListener and can block scrolling
 * through setScrollEnabled.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private RecyclerView recyclerView;
    private PageChangeListener pageListener;
    private j0 snapHelper;
    /**
     * Only the sign of this value is read, and zero counts as forward.
     */
    private int lastScrollDelta;
    private boolean scrollEnabled=true;

    private RecyclerView.p attachListener=new RecyclerView.p() {
        @Override
        public void b(View view) {
            // onInitComplete fires only while U() returns exactly 1.
            if(pageListener!=null&&U()==1){
                pageListener.onInitComplete();
            }
        }

        @Override
        public void a(View view) {
            // isNext is true when the last delta was zero or positive, and false only when it was
            // negative.
            if(lastScrollDelta>=0){
                if(pageListener!=null){
                    pageListener.onPageRelease(true,o0(view));
                }
            }else {
                if(pageListener!=null){
                    pageListener.onPageRelease(false,o0(view));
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
        snapHelper = new j0();
    }

    @Override
    public int F1(int dx, RecyclerView.u recycler, RecyclerView.y state) {
        // The delta is stored before delegating so attachListener sees the direction of the latest
        // scroll.
        lastScrollDelta=dx;
        return super.F1(dx, recycler, state);
    }

    @Override
    public int H1(int dy, RecyclerView.u recycler, RecyclerView.y state) {
        lastScrollDelta=dy;
        return super.H1(dy, recycler, state);
    }

    @Override
    public void O0(RecyclerView view) {
        super.O0(view);
        snapHelper.b(view);
        recyclerView = view;
        view.l(attachListener);
    }

    /**
     * Returns -1 when snapHelper.h(this) gives null.
     */
    public int getCurrentPosition(){
        View view = snapHelper.h(this);
        int position=-1;
        if(view!=null){
            position= o0(view);
        }
        return position;
    }

    public void setPageListener(PageChangeListener listener){
        pageListener=listener;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void m1(int state) {
        // 0: scroll state idle
        if(state==0){
            View view = snapHelper.h(this);
            if(view!=null){
                int currentPosition = o0(view);
                int selectPosition=currentPosition;
                if(U()>2){
                    selectPosition=-1;
                }
                // The listener is called only when U() is 2 or less; isBottom is true when the
                // position equals j0() minus one.
                if(pageListener!=null&&U()<=2){
                    pageListener.onPageSelected(selectPosition,currentPosition==j0()-1);
                }
            }

        }
    }

    @Override
    public boolean w() {
        // Returns false whenever scrollEnabled is false, whatever super.w() says.
        return scrollEnabled&&super.w();
    }
}
