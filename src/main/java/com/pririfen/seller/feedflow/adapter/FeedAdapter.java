/*
 * Shows the shared FeedItemContent list in a RecyclerView, with an optional header at position 0
 * and an optional footer at the last position. getItemViewType returns -3 for the header, -2 for
 * the footer and -1 for an item without a known template. Otherwise it returns FeedItemHelper's
 * number for the body or title template id. onCreateViewHolder turns that number back into a
 * BaseFeedItem, and onBindViewHolder binds the content and top margin. All item views share one
 * command handler, whose commands are logged.
 */
package com.pririfen.seller.feedflow.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.feed.command.FeedCommandHandler;
import com.pririfen.seller.feed.command.FeedItemHelper;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.view.sticky.StaLayout;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.callback.FeedItemCommandListener;
import com.pririfen.service.dvdfeedlist.callback.FeedItemDispatcher;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> implements StaLayout.StickyCallback {
    private final FeedItemDispatcher feedExecutor;
    private List<FeedItemContent> items;

    private Context context;
    private View footerView;
    private View headerView;


    public FeedAdapter(@NonNull List<FeedItemContent> list, @NonNull Context context) {
        this.items = list;
        this.context = context;
        // One handler for the whole adapter; onCreateViewHolder gives it to each feed item view.
        feedExecutor = new FeedCommandHandler();
        feedExecutor.setCommandListener(new FeedItemCommandListener() {
            @Override
            public void onCommand(@NonNull FeedItemCommand command) {
                LogUtil.logCollegeFeedClick(command);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The type recorded at creation picks the branch; header, footer and placeholder holders
        // need no binding.
        switch (holder.getViewType()) {
            case -3:

                break;
            case -2:

                break;
            case -1:

                break;
            default://普通view,初始化,并设置数据
                // Adapter positions count the header, so with a header position 3 reads items[2].
                int realPosition = headerView != null ? position - 1 : position;
                FeedItemContent content = items.get(realPosition);
                BaseFeedItem view = (BaseFeedItem) holder.getView();
                view.bindContent(content);
                RecyclerView.LayoutParams originLayoutParams;
                // An existing RecyclerView.LayoutParams is edited in place; other params are
                // copied into a new one so the margin field exists.
                if (holder.view.getLayoutParams() == null) {
                    originLayoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                } else {
                    if (holder.view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                        originLayoutParams = (RecyclerView.LayoutParams) holder.view.getLayoutParams();
                    } else {
                        originLayoutParams = new RecyclerView.LayoutParams(holder.view.getLayoutParams());
                    }
                }
                // The margin is a dp string: "12" gives 12dp converted to pixels, while null
                // content or an unparsable value gives 0. It is set on every bind, so a recycled
                // holder does not keep the previous item's margin.
                String top = content == null ? "" : content.getMarginTop();
                int topSize = StringUtilsKt.parseIntOrDefault(top, 0);
                originLayoutParams.topMargin = ScreenUtils.dpToPx(topSize);
                holder.view.setLayoutParams(originLayoutParams);

                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case -3://headerView

                return new ViewHolder(headerView, viewType);
            case -2://footerView

                return new ViewHolder(footerView, viewType);
            case -1:

                break;
            default:
                // The view type is the helper's number for a template, so it is mapped back to the
                // name to build the view.
                String type = FeedItemHelper.getNameByValue(viewType);
                BaseFeedItem feedItem = FeedItemHelper.createFeedItem(context, type);
                if (feedItem != null) {
                    feedItem.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    feedItem.setFeedExecutor(feedExecutor);
                }
                v = feedItem;
                break;
        }
        // Type -1, and templates the helper cannot build, get an empty placeholder because a
        // holder needs a non-null view.
        if (v == null) v = new View(parent.getContext());
        return new ViewHolder(v, viewType);
    }


    public void setFooterView(View footerView) {
        View oldFooterView = this.footerView;
        this.footerView = footerView;
        // getItemCount already counts the new footer, so its last index is the footer: 5 items and
        // no header give a count of 6 and an insertion at 5. Replacing an existing footer sends no
        // notification.
        if (oldFooterView == null && getItemCount() > 0) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Notifies an insertion at 0 on every call with a positive count, including when a header
        // is replaced.
        if (getItemCount() > 0) {
            notifyItemInserted(0);
        }
    }

    @Override
    public boolean isStickyViewChanged(View v, int x, int y) {
        // Only selectable feed item views count; headers, footers and placeholders never do.
        return (v instanceof BaseFeedItem) && ((BaseFeedItem) v).isSelectable();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so they shift when rows are inserted above.
        return position;
    }

    @Override
    public int getItemCount() {
        if (footerView == null && headerView == null) {
            return items.size();
        } else if (footerView != null && headerView != null) {
            return items.size() + 2;
        } else {
            return footerView != null ? items.size() + 1 : items.size() + 1;
        }
    }

    @Override
    public boolean isStickyItem(int i) {
        // Positions past the last data index are never sticky. Otherwise an item is sticky when
        // the template id of items[i] equals the sign-title id.
        if (i > items.size() - 1) {
            return false;
        }
        int realPosition = toDataIndex(i);
        if (realPosition >= this.getItemCount()) {
            return false;
        }
        return TextUtils.equals(items.get(i).getTplId(), "tt_book_store_sign_title");
    }

    private int toDataIndex(int position) {
        return position == 0 ? 0 : position - 1;
    }

    /**
     * 根据模板ID映射view类型,未知模板返回-1
     */
    @Override
    public int getItemViewType(int position) {
        // The footer is checked first, so with only a footer and an empty list, position 0 is the
        // footer.
        if (footerView != null) {
            if (position == getItemCount() - 1) {
                return -2;
            }
        }
        if (headerView != null) {
            if (position == 0) {
                return -3;
            }
        }
        FeedItemContent content = items.get(headerView != null ? position - 1 : position);
        String tplId;
        // The body's template id wins; the title's id is used only when there is no body.
        if (content.getBody() != null) {
            tplId = content.getBody().getTplId();
        } else if (content.getTitle() != null) {
            tplId = content.getTitle().getTplId();
        } else {
            return -1;
        }
        Integer value = FeedItemHelper.getValueByName(tplId);
        if (value == null) return -1;
        return value;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private int viewType;

        ViewHolder(View view, int type) {
            super(view);
            this.view = view;
            viewType = type;
        }

        public View getView() {
            return view;
        }

        public int getViewType() {
            return viewType;
        }
    }


}
