/*
 * Renders a feed of template-driven items in a RecyclerView, followed by one fixed spacer row at
 * the end. getItemViewType reads each item's template id, from its body or otherwise its title,
 * and maps it through FeedFactory to a view type. onCreateViewHolder turns that view type back
 * into a template id to build the matching BaseFeedItem, and onBindViewHolder binds the item data
 * into it. All built items share one FeedCommandExecutor, whose touch listener logs each click.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.template.FeedCommandExecutor;
import com.pririfen.seller.template.FeedFactory;
import com.pririfen.seller.template.item.BaseFeedItem;
import com.pririfen.seller.template.model.FeedItemCommandDataPOJO;
import com.pririfen.seller.template.model.FeedItemContentPOJO;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;

import java.util.List;

public class DVDCourseHomeAdapter extends RecyclerView.Adapter<DVDCourseHomeAdapter.DVDCourseHomeViewHolder> {

    private Context context;
    /**
     * Held by reference from the constructor, so its size is read afresh on each count; changes
     * the caller makes appear after a notify call.
     */
    private List<FeedItemContentPOJO> feedItemContentList;
    /**
     * Negative values mark rows with no usable template and the trailing spacer.
     */
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_FOOTER = -2;
    private final FeedCommandExecutor mCommandExecutor;

    public DVDCourseHomeAdapter(List<FeedItemContentPOJO> feedItemContentList, Context context) {
        this.feedItemContentList = feedItemContentList;
        this.context = context;
        mCommandExecutor = new FeedCommandExecutor(context);
        mCommandExecutor.setTouchedListener(new OnCommandTouchedListener());
    }

    @Override
    public int getItemViewType(int position) {
        // With three items the valid positions are 0 to 3, and position 3, equal to getDataCount,
        // is the footer. It is checked before get so the lookup stays in range.
        if (position == getDataCount()) {
            return TYPE_FOOTER;
        }
        FeedItemContentPOJO item = feedItemContentList.get(position);
        // 1：获取template_id
        String templateID = null;
        if (item.getBody() != null)
            templateID = item.getBody().getTplId();
        else if (item.getTitle() != null) {
            templateID = item.getTitle().getTplId();
        } else {
            return TYPE_EMPTY;
        }

        // A template id missing from the map falls back to TYPE_EMPTY, which renders as a blank
        // view.
        Integer value = FeedFactory.TEMPLATE_2_VIEW_TYPE.get(templateID);
        return value == null ? TYPE_EMPTY : value;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public DVDCourseHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DVDCourseHomeViewHolder holder = null;
        switch (viewType) {
            case TYPE_EMPTY: {
                // A bare View with no layout params set here gets RecyclerView's defaults, so the
                // row adds no visible content.
                holder = new DVDCourseHomeViewHolder(new View(parent.getContext()), viewType);
                break;
            }
            case TYPE_FOOTER: {
                View v = new View(parent.getContext());
                // The footer is a full-width spacer 10dp tall.
                v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimensUtils.dp2px(10)));
                holder = new DVDCourseHomeViewHolder(v, viewType);
                break;
            }
            default: {
                // The view type is mapped back to a template id, the inverse of the lookup in
                // getItemViewType.
                String tplId = FeedFactory.getTplId(viewType);
                BaseFeedItem feedItem = FeedFactory.createBodyItem(context, tplId);
                if (feedItem != null) {
                    feedItem.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

                    feedItem.setFeedCommandExecutor(mCommandExecutor);
                }
                holder = new DVDCourseHomeViewHolder(feedItem, viewType);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(DVDCourseHomeViewHolder holder, int position) {

        // The branch follows the view type stored in the holder at creation, so footer and empty
        // rows are never given data.
        switch (holder.getViewType()) {
            case TYPE_FOOTER:
                break;
            case TYPE_EMPTY:
                break;
            default: {
                FeedItemContentPOJO item = feedItemContentList.get(position);
                ((BaseFeedItem) holder.getItemView()).bindData(item);
                ((BaseFeedItem) holder.getItemView()).setMarginTop(item.getMarginTop());
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still yields a count of one.
        return getDataCount() + 1;
    }

    private int getDataCount() {
        return feedItemContentList.size();
    }

    private static class OnCommandTouchedListener implements FeedCommandExecutor.OnCommandTouchedListener {
        @Override
        public void onCommandTouched(FeedItemCommandDataPOJO pojo) {
            // 日志
            LogUtil.logCollegeFeedItemClick(pojo);
        }
    }

    class DVDCourseHomeViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private int mViewType;

        DVDCourseHomeViewHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;
            mViewType = viewType;
        }

        public View getItemView() {
            return itemView;
        }

        public int getViewType() {
            return mViewType;
        }

    }
}
