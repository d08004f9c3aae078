/*
 * Renders a flat list of group headers and child tags in a grid, where each header fills a whole
 * row and each child takes one cell. Layout resource ids serve as the view types, so
 * onCreateViewHolder inflates the view type directly and the holder looks up only that layout's
 * views. The adapter never rebuilds its list itself. A header arrow tap flips the group's expanded
 * flag and passes it to the expand listener, which is expected to refill the shared items list and
 * notify the adapter. The items list and group map come from the caller and are read live on each
 * bind.
 */
package com.pririfen.seller.util.t;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.FilterChild;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    private final FilterEventListener listener;
    private final GroupExpandListener expandListener;
    private final Context context;
    /**
     * Held by reference, so getItemCount and each bind see whatever the owner last put into it;
     * changes need a notify call on this adapter to show up.
     */
    private ArrayList<Object> items;
    private LinkedHashMap<FilterGroup, ArrayList<FilterChild>> groupChildren = new LinkedHashMap<>();

    public FilterAdapter(Context context, ArrayList<Object> items, final GridLayoutManager layoutManager, FilterEventListener listener, GroupExpandListener expandListener, LinkedHashMap<FilterGroup, ArrayList<FilterChild>> groupChildren) {
        this.context = context;
        this.listener = listener;
        this.expandListener = expandListener;
        this.items = items;
        this.groupChildren = groupChildren;

        // With a grid of, say, 3 columns, a header returns a span of 3 and so starts its own row,
        // while each child returns 1, so children wrap three to a row under it.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return isGroupHeader(i) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    /**
     * Position must be in range of items; any entry that is not a FilterGroup is treated as a
     * child and cast to FilterChild when bound.
     */
    private boolean isGroupHeader(int position) {
        return items.get(position) instanceof FilterGroup;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        // holder.viewType is the layout id picked by getItemViewType, so the switch runs on the
        // same value the holder was built with.
        switch (holder.viewType) {
            case R.layout.item_sliding_title_view:
                final FilterGroup group = (FilterGroup) items.get(position);
                holder.titleText.setText(group.getTitle());
                holder.titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onTitleClick(group);
                    }
                });
                //设置右箭头显示与隐藏
                if (!CollectionUtils.isEmpty(groupChildren.get(group)) && groupChildren.get(group).size() <= 6)
                    holder.arrowIcon.setVisibility(View.GONE);
                else holder.arrowIcon.setVisibility(View.VISIBLE);
                //设置点击时箭头的图标
                holder.arrowIcon.setBackgroundResource(group.expanded ? R.drawable.icon_up_gray_triangle : R.drawable.icon_down_gray_triangle);
                // The arrow line above hides the arrow only when the group's children list is
                // non-empty with six entries or fewer, matching the controller's cut-off at six.
                // Otherwise the arrow stays visible. The icon reflects group.expanded only as of
                // this bind.
                holder.arrowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is flipped here and handed to the listener. The new arrow icon
                        // appears only after the listener rebuilds and the adapter rebinds this
                        // header.
                        if (group.expanded) {
                            group.expanded = false;
                            expandListener.onExpandChanged(group, group.expanded);
                        } else {
                            group.expanded = true;
                            expandListener.onExpandChanged(group, group.expanded);
                        }
                    }
                });
                break;
            case R.layout.item_sliding_chlid_view:
                // The cast is sound because getItemViewType gave this position the child layout
                // only when the entry was not a FilterGroup.
                final FilterChild child = (FilterChild) items.get(position);
                holder.childText.setText(child.getName());

                // Both branches set the background, text colour and check icon, because a recycled
                // holder may still show the other state.
                if (child.isSelect()) {
                    //选中时的显示状态
                    holder.childText.setBackgroundResource(R.drawable.corner_pink_ffe7ee);
                    holder.childText.setTextColor(0xFFFF4A7D);
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    //未选中时的显示状态
                    holder.checkIcon.setVisibility(View.GONE);
                    holder.childText.setTextColor(0xFF333333);
                    holder.childText.setBackgroundResource(R.drawable.corner_gray_bgf1f1);
                }
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the position captured at bind time, which is the index in the
                        // flattened items list and not the child's index within its group.
                        listener.onChildClick(child, position);
                    }
                });
                break;
        }
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new FilterViewHolder(LayoutInflater.from(context).inflate(viewType, group, false), viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id lets onCreateViewHolder and the holder use the view type as both
        // a type tag and the layout to inflate.
        return isGroupHeader(position) ? R.layout.item_sliding_title_view : R.layout.item_sliding_chlid_view;
    }

    /**
     * Only the fields for its own view type are filled; the other type's fields stay null and are
     * never touched in onBindViewHolder.
     */
    protected static class FilterViewHolder extends RecyclerView.ViewHolder {

        int viewType;
        View rootView;
        TextView titleText;
        ImageView arrowIcon;
        FrameLayout arrowLayout;
        TextView childText;
        ImageView checkIcon;


        public FilterViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.rootView = itemView;
            // Any view type other than the child layout is treated as a header.
            if (viewType == R.layout.item_sliding_chlid_view) {
                childText = itemView.findViewById(R.id.tv_content);
                checkIcon = itemView.findViewById(R.id.iv_select);
            } else {
                titleText = itemView.findViewById(R.id.tv_title);
                arrowIcon = itemView.findViewById(R.id.iv_arrow);
                arrowLayout = itemView.findViewById(R.id.fl_arrow);
            }
        }
    }
}
