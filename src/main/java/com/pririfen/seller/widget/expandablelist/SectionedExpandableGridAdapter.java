/*
 * Renders one flat list that mixes Section headers and FilterChild items as a grid. The class of
 * each position decides its view type, and that type is the layout resource itself, so
 * onCreateViewHolder inflates it directly. Headers span the whole row, while items take one cell
 * each. Taps on items and on header titles go to ItemClickListener, and taps on the header arrow
 * flip Section.isExpanded and report it to SectionStateChangeListener. The list and section map
 * are held by reference, so their owner can rebuild them in place and then notify the adapter.
 */
package com.pririfen.seller.widget.expandablelist;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.FilterChild;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SectionedExpandableGridAdapter extends RecyclerView.Adapter<SectionedExpandableGridAdapter.ViewHolder> {

    /**
     * Layout IDs serve as view-type values, so the result of getItemViewType can be passed
     * straight to inflate.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.item_sliding_title_view;
    private static final int VIEW_TYPE_ITEM = R.layout.item_sliding_chlid_view;

    private final ItemClickListener mItemClickListener;
    private final SectionStateChangeListener mSectionStateChangeListener;
    private final Context mContext;
    private ArrayList<Object> mDataArrayList;
    private LinkedHashMap<Section, ArrayList<FilterChild>> mSectionDataMap = new LinkedHashMap<>();

    public SectionedExpandableGridAdapter(Context context, ArrayList<Object> dataArrayList,
                                          final GridLayoutManager layoutManager,
                                          ItemClickListener listener,
                                          SectionStateChangeListener sectionStateChangeListener, LinkedHashMap<Section, ArrayList<FilterChild>> sectionMap) {
        mContext = context;
        mItemClickListener = listener;
        mSectionStateChangeListener = sectionStateChangeListener;
        mDataArrayList = dataArrayList;
        mSectionDataMap = sectionMap;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 3, a header fills its own row and the items below it flow
                // three per row.
                return isSection(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    private boolean isSection(int position) {
        return (mDataArrayList.get(position) instanceof Section);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        switch (holder.viewType) {
            case VIEW_TYPE_ITEM: {
                // position is captured at bind time and reported to the listener together with the
                // item.
                final FilterChild item = (FilterChild) mDataArrayList.get(position);
                holder.itemTextView.setText(item.getName());
                // Selected items get a pink background, pink text and a visible check mark; others
                // get gray styling with the mark hidden. Both branches set every attribute because
                // holders are reused.
                if (item.isSelect()){
                    holder.itemTextView.setBackgroundResource(R.drawable.corner_pink_ffe7ee);
                    holder.itemTextView.setTextColor(0xffff4a7d);
                    holder.iv_select.setVisibility(View.VISIBLE);
                }else {
                    holder.iv_select.setVisibility(View.GONE);
                    holder.itemTextView.setTextColor(0xff333333);
                    holder.itemTextView.setBackgroundResource(R.drawable.corner_gray_bgf1f1);
                }
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.itemClicked(item,position);
                    }
                });
                break;
            }
            case VIEW_TYPE_SECTION:
                final Section section = (Section) mDataArrayList.get(position);
                holder.sectionTextView.setText(section.getName());
                holder.sectionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.itemClicked(section);
                    }
                });
                // The arrow shows when a section has more than six children, the same limit
                // SectionedExpandableLayoutHelper uses when collapsing, or when
                // DVDCollections.isEmpty is true for its list.
                if (DVDCollections.isEmpty(mSectionDataMap.get(section)) || mSectionDataMap.get(section).size() > 6) {
                    holder.sectionToggleButton.setVisibility(View.VISIBLE);
                } else {
                    holder.sectionToggleButton.setVisibility(View.GONE);
                }
                // Up arrow while expanded, down while collapsed.
                holder.sectionToggleButton.setBackgroundResource(section.isExpanded?R.drawable.icon_up_gray_triangle:R.drawable.icon_down_gray_triangle);
                // The toggle listener sits on the frame around the arrow and is set even when the
                // arrow image is hidden. It flips isExpanded and passes the new value on; in
                // SectionedExpandableLayoutHelper that listener rebuilds the list and refreshes
                // the grid.
                holder.fl_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (section.isExpanded) {
                            section.isExpanded = false;
                            mSectionStateChangeListener.onSectionStateChanged(section, section.isExpanded);
                        } else {
                            section.isExpanded = true;
                            mSectionStateChangeListener.onSectionStateChanged(section, section.isExpanded);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }

    /**
     * Holds only the views of its own type, and the fields of the other type stay null, so binding
     * must switch on viewType.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        int viewType;
        View view;
        TextView sectionTextView;
        ImageView sectionToggleButton;
        TextView itemTextView;

        FrameLayout fl_arrow;
        ImageView iv_select;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            this.viewType = viewType;
            this.view = itemView;
            // Any type other than VIEW_TYPE_ITEM is set up as a header.
            if (viewType == VIEW_TYPE_ITEM) {
                this.itemTextView = itemView.findViewById(R.id.tv_content);
                this.iv_select = itemView.findViewById(R.id.iv_select);
            } else {
                this.sectionTextView = itemView.findViewById(R.id.tv_title);
                this.sectionToggleButton = itemView.findViewById(R.id.iv_arrow);
                this.fl_arrow = itemView.findViewById(R.id.fl_arrow);
            }
        }
    }
}
