package com.pririfen.seller.view.sticky;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Overlay that pins a copy of a list's sticky item (the adapter says which, through
 * {@link StickyCallback}) at {@link #getOffset()} pixels below the top of the bound RecyclerView,
 * once the item itself has scrolled up to that line. The next sticky item pushes the copy up as
 * it arrives. Touches outside the copy pass to the views below.
 */
public class StaLayout extends FrameLayout {

    public interface StickyCallback {
        /** Whether the item at this adapter position sticks. */
        boolean isStickyItem(int position);

        /** Whether the pinned copy no longer shows what the item shows, and must be bound again. */
        boolean isStickyViewChanged(View stickyView, int itemViewType, int position);
    }

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.ViewHolder stickyHolder;
    private int stickyPosition = RecyclerView.NO_POSITION;
    private int offset;
    private final int[] location = new int[2];

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateSticky(true);
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            updateSticky(false);
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            stickyPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (stickyPosition >= positionStart && stickyPosition < positionStart + itemCount) {
                stickyPosition = RecyclerView.NO_POSITION;
            }
        }
    };

    public StaLayout(Context context) {
        super(context);
    }

    public StaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindRecyclerView(RecyclerView view) {
        if (view == recyclerView) {
            return;
        }
        unbindRecyclerView();
        recyclerView = view;
        view.addOnScrollListener(scrollListener);
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        updateSticky(false);
    }

    public void unbindRecyclerView() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            recyclerView = null;
        }
        setAdapter(null);
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
        updateSticky(false);
    }

    /** Adapter position of the pinned item, or -1 when none is pinned. */
    public int getStaIndex() {
        return stickyHolder != null && stickyHolder.itemView.getVisibility() == VISIBLE ? stickyPosition : RecyclerView.NO_POSITION;
    }

    /** Whether the bound list is scrolled to its start (true with no list). */
    public boolean isAtTop() {
        return recyclerView == null || !recyclerView.canScrollVertically(-1);
    }

    private void setAdapter(RecyclerView.Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        removeAllViews();
        stickyHolder = null;
        stickyPosition = RecyclerView.NO_POSITION;
    }

    @SuppressWarnings("unchecked")
    /**
     * Called on scroll and after each layout; the copy is asked whether it changed only on scroll,
     * as binding it again lays it out again.
     */
    private void updateSticky(boolean scrolled) {
        RecyclerView list = recyclerView;
        if (list == null) {
            return;
        }
        if (list.getAdapter() != adapter) {
            setAdapter(list.getAdapter());
        }
        if (!(adapter instanceof StickyCallback) || list.getChildCount() == 0) {
            hideSticky();
            return;
        }
        StickyCallback callback = (StickyCallback) adapter;
        // the item lying across the sticky line, then the nearest sticky item at or above it
        int linePosition = RecyclerView.NO_POSITION;
        View lineChild = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.getBottom() > offset) {
                lineChild = child;
                linePosition = list.getChildAdapterPosition(child);
                break;
            }
        }
        int position = linePosition;
        if (position != RecyclerView.NO_POSITION && lineChild.getTop() > offset) {
            position--;
        }
        while (position >= 0 && !callback.isStickyItem(position)) {
            position--;
        }
        if (position < 0 || position >= adapter.getItemCount()) {
            hideSticky();
            return;
        }
        int viewType = adapter.getItemViewType(position);
        if (stickyHolder == null || stickyHolder.getItemViewType() != viewType) {
            removeAllViews();
            stickyHolder = adapter.createViewHolder(list, viewType);
            ViewGroup.LayoutParams lp = stickyHolder.itemView.getLayoutParams();
            addView(stickyHolder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            stickyPosition = RecyclerView.NO_POSITION;
        }
        if (position != stickyPosition || scrolled && callback.isStickyViewChanged(stickyHolder.itemView, viewType, position)) {
            stickyPosition = position;
            adapter.bindViewHolder(stickyHolder, position);
        }
        // the next sticky item on screen pushes the copy up
        int height = stickyHolder.itemView.getHeight();
        int push = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int childPosition = list.getChildAdapterPosition(child);
            if (childPosition > position && child.getTop() > offset && callback.isStickyItem(childPosition)) {
                push = Math.min(0, child.getTop() - offset - height);
                break;
            }
        }
        list.getLocationInWindow(location);
        int listTop = location[1];
        getLocationInWindow(location);
        stickyHolder.itemView.setTranslationY(listTop - location[1] + offset + push);
        stickyHolder.itemView.setVisibility(VISIBLE);
    }

    private void hideSticky() {
        if (stickyHolder != null) {
            stickyHolder.itemView.setVisibility(INVISIBLE);
        }
    }
}
