/*
 * Feeds a RecyclerView with template-driven items. Each FeedItemContentPOJO's template id is
 * mapped to a view type, and that type later chooses which BaseFeedItem renderer FeedFactory
 * builds and binds. An optional footer counts as one extra last row while mFooterView is non-null,
 * so getItemCount, getItemViewType and onCreateViewHolder all key on that field. Every renderer
 * shares one FeedCommandExecutor, whose touch callback only logs the command.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.template.FeedCommandExecutor;
import com.pririfen.seller.template.FeedFactory;
import com.pririfen.seller.template.item.BaseFeedItem;
import com.pririfen.seller.template.model.FeedItemCommandDataPOJO;
import com.pririfen.seller.template.model.FeedItemContentPOJO;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;

import java.util.List;

public class DVDSearchFeedAdapter extends RecyclerView.Adapter<DVDSearchFeedAdapter.DVDCourseHomeViewHolder> {
    /**
     * Fallback type for an item with no body or title, or whose template id has no mapped view
     * type; such rows get a blank view that is never bound.
     */
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_FOOTER = -2;
    public View mFooterView;
    private Context context;
    private final FeedCommandExecutor mCommandExecutor;
    private List<FeedItemContentPOJO> feedItemContentList;

    /**
     * Static, so it holds no reference to the adapter; each command the shared executor reports as
     * touched is only logged.
     */
    private static class OnCommandTouchedListener implements FeedCommandExecutor.OnCommandTouchedListener {
        @Override
        public void onCommandTouched(FeedItemCommandDataPOJO commandDataPOJO) {
            LogUtil.logCollegeFeedItemClick(commandDataPOJO);
        }
    }

    public DVDSearchFeedAdapter(List<FeedItemContentPOJO> feedItemContentList, Context context) {
        this.feedItemContentList = feedItemContentList;
        this.context = context;
        // One executor is built per adapter and handed to each renderer created in
        // onCreateViewHolder.
        mCommandExecutor = new FeedCommandExecutor(context);
        mCommandExecutor.setTouchedListener(new OnCommandTouchedListener());

    }

    @Override
    public int getItemViewType(int position) {
        int ret = TYPE_EMPTY;
        // The footer is reported only for the last position while it exists; e.g. with 5 data
        // items and a footer, position 5 is TYPE_FOOTER and positions 0 to 4 come from the list.
        if (mFooterView != null && position == getItemCount() - 1) {
            ret = TYPE_FOOTER;
        } else {
            FeedItemContentPOJO pojo = feedItemContentList.get(position);
            String tplId = null;
            // The body's template id takes priority over the title's.
            if (pojo.getBody() != null) {
                tplId = pojo.getBody().getTplId();
            } else if (pojo.getTitle() != null) {
                tplId = pojo.getTitle().getTplId();
            } else {
                return ret;
            }
            // A template id missing from the mapping leaves ret at TYPE_EMPTY.
            Integer viewType = FeedFactory.TEMPLATE_2_VIEW_TYPE.get(tplId);
            if (viewType != null) {
                ret = viewType;
            }

        }
        return ret;
    }

    public void setFooterView() {
        // The layout is inflated on each call but kept only when no footer is set yet, so repeated
        // calls leave the first footer in place.
        View footer = View.inflate(context, R.layout.dvd_footer_layout, null);
        if (mFooterView == null) {
            mFooterView = footer;
            TextView tv_nomore = (TextView) footer.findViewById(R.id.tv_nomore);
            LinearLayout.LayoutParams paramsFoot = (LinearLayout.LayoutParams) tv_nomore.getLayoutParams();
            paramsFoot.width = DimensUtils.getScreenWidthPixels();
            // Height is in raw pixels, while the width follows the screen width.
            paramsFoot.height = 100;
            tv_nomore.setLayoutParams(paramsFoot);
            if (getItemCount() > 0) {
                // mFooterView is already set here, so getItemCount includes the footer and
                // getItemCount() - 1 equals the data count, which is the footer's index.
                notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    /**
     * This clears the reference and reports the footer's former position as removed. From then on
     * getItemCount no longer counts the footer.
     */
    public void removeFooterView() {
        if (mFooterView == null) {
            return;
        }
        mFooterView = null;
        notifyItemRemoved(getItemCount());
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when rows shift.
        return position;
    }

    @Override
    public DVDCourseHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseFeedItem render;
        DVDCourseHomeViewHolder holder;
        // While a footer is set, the footer type reuses that single view instance rather than
        // creating a new one.
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            holder = new DVDCourseHomeViewHolder(mFooterView, viewType);
            return holder;

        }
        switch (viewType) {
            case TYPE_EMPTY:
                holder = new DVDCourseHomeViewHolder(new View(parent.getContext()), viewType);
                break;
            // Reached when the footer type is requested after mFooterView was cleared; a
            // zero-height view is used so the row takes no space.
            case TYPE_FOOTER:
                View footerView = new View(parent.getContext());
                RecyclerView.LayoutParams footerParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensUtils.dp2px(0));
                footerView.setLayoutParams(footerParams);
                holder = new DVDCourseHomeViewHolder(footerView, viewType);

                break;
            default:
                // The view type is mapped back to its template id to pick the renderer, and the
                // holder keeps the view type so onBindViewHolder knows which case to take.
                render = FeedFactory.createBodyItem(context, FeedFactory.getTplId(viewType));
                if (render != null) {
                    render.setFeedCommandExecutor(mCommandExecutor);
                }
                holder = new DVDCourseHomeViewHolder(render, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(DVDCourseHomeViewHolder holder, int position) {
        // Dispatches on the type stored at creation rather than on getItemViewType, so placeholder
        // and footer rows are never bound to data.
        switch (holder.getViewType()) {
            case TYPE_EMPTY:
            case TYPE_FOOTER:
                break;
            default:

                FeedItemContentPOJO pojo = feedItemContentList.get(position);
                if (pojo != null) {
                    ((BaseFeedItem) holder.getItemView()).bindData(pojo);
                    ((BaseFeedItem) holder.getItemView()).setMarginTop(pojo.getMarginTop());
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mFooterView == null ? getDataCount() : getDataCount() + 1;
    }

    class DVDCourseHomeViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private int mViewType = -1;

        DVDCourseHomeViewHolder(View itemView, int mViewType) {
            super(itemView);
            this.itemView = itemView;
            this.mViewType = mViewType;
            if (itemView == mFooterView) {
                //this is footer view,do nothing
            } else {
                //this is type item
            }
        }

        public View getItemView() {
            return itemView;
        }

        public int getViewType() {
            return mViewType;
        }
    }

    private int getDataCount() {
        return feedItemContentList.size();
    }
}
