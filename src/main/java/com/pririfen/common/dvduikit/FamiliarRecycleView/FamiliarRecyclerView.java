/*
 * Shows a user's adapter between lists of header and footer views by giving RecyclerView a
 * WrapperAdapter that shifts every inner position by the header count and gives headers and
 * footers their own view types. The wrapper forwards the inner adapter's change events, shifted
 * the same way, only while it observes. The view turns observing on and off as it attaches to and
 * detaches from the window, and when the adapter is replaced. DividerDecoration reserves and
 * paints a gap after each inner item except the last, in the direction the layout runs.
 */
package com.pririfen.common.dvduikit.FamiliarRecycleView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvduikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with list-like header and footer views and a divider between items
 * (frv_divider, frv_dividerHeight).
 */
public class FamiliarRecyclerView extends RecyclerView {
    /**
     * Headers get view type MIN_VALUE plus their index, and footers get MIN_VALUE/2 plus theirs.
     * With three headers the header types run from MIN_VALUE to MIN_VALUE+2, so inner adapters
     * must keep their own view types out of these ranges.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private WrapperAdapter wrapperAdapter;
    private Drawable divider;
    private int dividerHeight;

    public FamiliarRecyclerView(Context context) {
        this(context, null);
    }

    public FamiliarRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamiliarRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FamiliarRecyclerView);
            divider = a.getDrawable(R.styleable.FamiliarRecyclerView_frv_divider);
            dividerHeight = a.getDimensionPixelSize(R.styleable.FamiliarRecyclerView_frv_dividerHeight, 0);
            a.recycle();
        }
        // Added once for the view's lifetime; it reads divider and dividerHeight on every pass, so
        // the setters below only need to invalidate.
        addItemDecoration(new DividerDecoration());
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapperAdapter != null) {
            // The new header goes after earlier headers and before the items, so the second header
            // lands at position 1. Without an adapter the view is only stored, and the wrapper
            // reads the lists live once an adapter is set.
            wrapperAdapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (wrapperAdapter != null) {
            // getItemCount already counts the new footer, so count minus one is its position at
            // the very end.
            wrapperAdapter.notifyItemInserted(wrapperAdapter.getItemCount() - 1);
        }
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
        invalidateItemDecorations();
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        invalidateItemDecorations();
    }

    /**
     * Position in the list, headers included; -1 with no linear or staggered layout manager.
     */
    public int getFirstVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            return positions.length > 0 ? positions[0] : -1;
        }
        return -1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (wrapperAdapter != null) {
            // Re-registers with the inner adapter and refreshes everything, because changes made
            // while detached were not forwarded.
            wrapperAdapter.setObserving(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (wrapperAdapter != null) {
            // Unregistering while detached keeps the inner adapter from holding the wrapper and,
            // through it, this view.
            wrapperAdapter.setObserving(false);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old inner adapter must stop reporting to a wrapper that is about to be dropped.
        if (wrapperAdapter != null) {
            wrapperAdapter.setObserving(false);
        }
        wrapperAdapter = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    private boolean isHeaderOrFooter(int position) {
        // Example: 2 headers, 5 items and 1 footer give 8 positions; 0 and 1 are headers and 7 is
        // the footer. The result is always false when there is no adapter.
        return wrapperAdapter != null && (position < headerViews.size()
                || position >= wrapperAdapter.getItemCount() - footerViews.size());
    }

    private class DividerDecoration extends ItemDecoration {
        private boolean vertical(RecyclerView parent) {
            LayoutManager manager = parent.getLayoutManager();
            // Any manager that is not linear, staggered grids included, is treated as vertical.
            return !(manager instanceof LinearLayoutManager)
                    || ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
        }

        private boolean hasDivider(View child, RecyclerView parent) {
            int position = parent.getChildAdapterPosition(child);
            // The last inner item gets no divider: in the example above, positions 2 to 5 get one
            // and 6 does not. The NO_POSITION check covers children that are being removed.
            return dividerHeight > 0 && position != NO_POSITION && !isHeaderOrFooter(position)
                    && wrapperAdapter != null && position < wrapperAdapter.getItemCount() - footerViews.size() - 1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (hasDivider(view, parent)) {
                if (vertical(parent)) {
                    // Space is reserved below or to the right even when no divider drawable is
                    // set; in that case onDraw leaves the gap empty.
                    outRect.set(0, 0, 0, dividerHeight);
                } else {
                    outRect.set(0, 0, dividerHeight, 0);
                }
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            if (divider == null) {
                return;
            }
            boolean vertical = vertical(parent);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (!hasDivider(child, parent)) {
                    continue;
                }
                if (vertical) {
                    divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerHeight);
                } else {
                    divider.setBounds(child.getRight(), child.getTop(), child.getRight() + dividerHeight, child.getBottom());
                }
                divider.draw(c);
            }
        }
    }

    /**
     * Puts the header and footer views around the items of the user's adapter.
     */
    private class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private final AdapterDataObserver observer;
        private boolean observing;

        WrapperAdapter(Adapter inner) {
            this.inner = inner;
            // Inner positions move by the header count: with 3 headers, an insert of 2 items at
            // inner position 0 is reported at position 3.
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is passed on as a full refresh rather than mapped item by item.
                    notifyDataSetChanged();
                }
            };
            // Starts observing at once; the view turns it off and on again as it leaves and
            // rejoins the window.
            setObserving(true);
        }

        @SuppressWarnings("unchecked")
        void setObserving(boolean observing) {
            // Android's observable throws when an observer is registered twice or unregistered
            // when absent, so a repeated call with the same value does nothing.
            if (observing == this.observing) {
                return;
            }
            this.observing = observing;
            if (observing) {
                inner.registerAdapterDataObserver(observer);
                notifyDataSetChanged();
            } else {
                inner.unregisterAdapterDataObserver(observer);
            }
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            if (position < headers) {
                return TYPE_HEADER + position;
            }
            int items = inner.getItemCount();
            if (position >= headers + items) {
                // Footer indexes count from the end of the items: with 2 headers and 5 items,
                // position 7 gets TYPE_FOOTER + 0.
                return TYPE_FOOTER + position - headers - items;
            }
            return inner.getItemViewType(position - headers);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type gives back the index into the header list; ViewHolder is abstract,
            // hence the empty anonymous subclass.
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                return new ViewHolder(headerViews.get(viewType - TYPE_HEADER)) {
                };
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
                return new ViewHolder(footerViews.get(viewType - TYPE_FOOTER)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer views come ready-made, so only inner items are bound, each at its
            // unshifted position.
            if (!isHeaderOrFooter(position)) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                // The lookup is wrapped only if a grid manager is already set when the adapter
                // attaches. The old lookup still sizes inner items at their inner positions.
                final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Headers and footers take the full span count, one row each.
                        return isHeaderOrFooter(position) ? grid.getSpanCount()
                                : lookup.getSpanSize(position - headerViews.size());
                    }
                });
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Staggered grids need the same treatment, so each header or footer holder is flagged
            // full-span as it is attached.
            if (params instanceof StaggeredGridLayoutManager.LayoutParams && isHeaderOrFooter(holder.getLayoutPosition())) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }
}
