/*
 * Adapts a feed to a RecyclerView as an optional 40dp blank header, one row per FeedItemContent,
 * and a load-more footer. The hasHeader and feedState flags are shared by getItemCount,
 * getItemViewType and dataPosition to map adapter positions to list indices. View type -1001 is
 * the header, -1002 the footer, -1000 an unknown template, and any other value is the number
 * FeedItemHelper maps from the item's template id. For template types, onCreateViewHolder builds a
 * BaseFeedItem wired to the shared FeedItemListener, and onBindViewHolder fills it and applies its
 * top margin. The adapter also answers StaLayout's sticky callback.
 */
package com.pririfen.seller.home;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.ptr.PtrDefaultFooter;
import com.pririfen.seller.module.feed.command.FeedHolders;
import com.pririfen.seller.feed.command.FeedItemHelper;
import com.pririfen.seller.view.sticky.StaLayout;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.ArrayList;

/**
 * Feed流Adapter
 */

public class FeedAdapter extends RecyclerView.Adapter<FeedHolders.EmptyViewHolder> implements StaLayout.StickyCallback {

    // Feed流加载状态：0 不显示底部，1 加载中，2 其他底部状态
    private int feedState = 0;

    /**
     * When true, adapter position 0 is the header and data rows start at position 1.
     */
    private boolean hasHeader = false;
    /**
     * getItems returns this same list, so changes made through it are what the adapter reads on
     * the next count or bind.
     */
    private ArrayList<FeedItemContent> items = new ArrayList<>();

    // Feed流点击事件响应者
    private FeedItemListener executor;

    public FeedAdapter(FeedItemListener executor) {
        this.executor = executor;
    }

    /**
     * 获取数据集合对应位置
     */
    private int dataPosition(int position) {
        // With a header, position 3 maps to items index 2. Position 0 maps to 0 but is the header,
        // so callers must not read items for it. The footer position maps to getDataSize(), one
        // past the end.
        if (hasHeader) {
            if (position == 0) {
                return 0;
            } else {
                position--;
            }
        }
        return position;
    }

    public int getDataSize() {
        return !CollectionUtils.isEmpty(items) ? items.size() : 0;
    }

    public ArrayList<FeedItemContent> getItems() {
        return items;
    }

    public boolean isLoading() {
        return feedState == 1;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public void onBindViewHolder(FeedHolders.EmptyViewHolder rvHolder, int position) {
        switch (rvHolder.getItemViewType()) {
            // The header and the -1000 placeholder are plain Views with nothing to bind.
            case -1001:
                break;
            case -1002:
                View view = rvHolder.itemView;
                PtrDefaultFooter simpleFooter = (PtrDefaultFooter) view;
                // feedState 1 shows footer status 2 and feedState 2 shows status 3. Any other
                // value hides the footer, although getItemCount still reserves its slot for every
                // non-zero state.
                switch (feedState) {
                    case 1:
                        simpleFooter.setVisibility(View.VISIBLE);
                        simpleFooter.setStatus((byte) 2);
                        break;
                    case 2:
                        simpleFooter.setVisibility(View.VISIBLE);
                        simpleFooter.setStatus((byte) 3);
                        break;
                    default:
                        simpleFooter.setVisibility(View.GONE);
                }
                break;
            case -1000:
                break;
            default:
                // The cast holds because onCreateViewHolder creates a BaseFeedItem for every view
                // type except the three special ones.
                BaseFeedItem child = (BaseFeedItem) rvHolder.itemView;
                FeedItemContent item = items.get(dataPosition(position));
                child.bindContent(item);

                // Reuses margin params when present (the list's, or the sticky copy's frame params)
                // and converts any other kind, so topMargin can be set.
                ViewGroup.MarginLayoutParams lp = null;
                if (child.getLayoutParams() == null) {
                    lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    } else {
                        lp = new RecyclerView.LayoutParams(child.getLayoutParams());
                    }
                }
                // A marginTop of "12" becomes dpToPx(12). A null item is parsed from an empty
                // string with default 0, which gives no margin.
                lp.topMargin = ScreenUtils.dpToPx(StringUtilsKt.parseIntOrDefault(item==null?"":item.getMarginTop(), 0));
                // The parameters are set back so the new margin, or newly created parameters, take
                // effect on the next layout.
                child.setLayoutParams(lp);
                break;
        }
    }

    @Override
    public FeedHolders.EmptyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        FeedHolders.EmptyViewHolder holder;
        switch (viewType) {
            case -1000:
                holder = new FeedHolders.EmptyViewHolder(new View(viewGroup.getContext()));
                break;
            case -1001:
                // The header is a blank, full-width view with a fixed height of 40dp.
                View header = new View(viewGroup.getContext().getApplicationContext());
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(40f));
                header.setLayoutParams(layoutParams);
                holder = new FeedHolders.EmptyViewHolder(header);
                break;
            case -1002:
                View footer = new PtrDefaultFooter(viewGroup.getContext());
                RecyclerView.LayoutParams lp1 = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                footer.setLayoutParams(lp1);
                holder = new FeedHolders.EmptyViewHolder(footer);
                break;
            default:
                // The view type number is turned back into a template name. When no view is
                // created for that name, a plain BaseFeedItem is used instead.
                BaseFeedItem child = FeedItemHelper.createFeedItem(viewGroup.getContext(), FeedItemHelper.getNameByValue(viewType));
                if (child == null) {
                    child = new BaseFeedItem(viewGroup.getContext());
                }
                child.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Every feed row gets the same listener, passed in through the constructor.
                child.setFeedExecutor(executor);
                holder = new FeedHolders.EmptyViewHolder(child);
                break;
        }
        return holder;
    }

    /**
     * 设置Feed流底部加载状态显示
     */
    public void setFeedState(int feedState) {
        // This only stores the value. Neither the item count nor the footer changes on screen
        // until the adapter is notified.
        this.feedState = feedState;
    }

    @Override
    public boolean isStickyViewChanged(View itemView, int whichArea, int viewType) {
        if (itemView instanceof BaseFeedItem) {
            // Selectable rows report their sticky view as changed; any other view never does.
            return ((BaseFeedItem) itemView).isSelectable();
        }
        return false;
    }

    @Override
    public boolean isStickyItem(int position) {
        // Position 0 is sticky exactly when it is the header.
        if (position == 0) {
            if (hasHeader) {
                return true;
            } else {
                return false;
            }
        }

        int dataPosition = dataPosition(position);
        // This rejects the footer position, which maps to an index equal to the data size.
        if (dataPosition >= getDataSize()) {
            return false;
        }

        FeedItemContent item = items.get(dataPosition);
        if (item == null) {
            return false;
        }

        // Only rows with these two template ids stick.
        if (TextUtils.equals(item.getTplId(), "bd_ts_0")) {
            return true;
        }
        if (TextUtils.equals(item.getTplId(), "tt_com_1")) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // With 5 items, a header and feedState 1, the count is 7: the header, 5 rows and the
        // footer. With feedState 0 and no header, the count is 5.
        if (feedState == 0) {
            if (hasHeader) {
                return getDataSize() + 1;
            } else {
                return getDataSize();
            }
        } else {
            if (hasHeader) {
                return getDataSize() + 2;
            } else {
                return getDataSize() + 1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeader) {
            return -1001;
        }
        // The footer sits at dataSize+1 with a header and at dataSize without one. When feedState
        // is 0 that position lies beyond the count, so it is never asked for.
        if (hasHeader) {
            if (position == (getDataSize() + 1)) {
                return -1002;
            }
        } else {
            if (position == getDataSize()) {
                return -1002;
            }
        }

        int dataPosition = dataPosition(position);
        FeedItemContent feedContent = items.get(dataPosition);
        Integer value = FeedItemHelper.getValueByName(feedContent.getTplId());
        // A template id unknown to FeedItemHelper gives -1000, which renders as an empty View.
        if (value == null) {
            return -1000;
        } else {
            return value;
        }
    }
}
