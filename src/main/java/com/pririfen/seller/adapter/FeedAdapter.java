/*
 * Lays out a feed in a RecyclerView: an optional correction header at row 0, one row per
 * FeedItemContent, and an optional footer as the last row. getItemViewType maps each item's
 * template id to a view type through FeedItemHelper. It uses -4 for the header, -2 for the footer
 * and -1 for items with no known template. onCreateViewHolder builds the matching BaseFeedItem and
 * onBindViewHolder hands it the content. The header and footer methods also post the matching
 * insert or remove notifications.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.feed.command.FeedCommandHandler;
import com.pririfen.seller.feed.command.FeedItemHelper;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.callback.FeedItemCommandListener;
import com.pririfen.service.dvdfeedlist.callback.FeedItemDispatcher;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {
    View correctionView;
    public View headerView;
    public View footerView;
    private List<FeedItemContent> items;
    private Context context;
    /**
     * One dispatcher is created per adapter and given to every feed item view the adapter creates;
     * each command it receives is logged.
     */
    private final FeedItemListener feedExecutor;

    public FeedAdapter(List<FeedItemContent> itemsList, Context context) {
        this.items = itemsList;
        this.context = context;
        FeedItemDispatcher handler = new FeedCommandHandler();
        handler.setCommandListener(new FeedItemCommandListener() {
            @Override
            public void onCommand(FeedItemCommand command) {
                LogUtil.logCollegeFeedClick(command);
            }
        });
        feedExecutor = handler;
    }

    private int getDataCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        // Uses the type recorded when the holder was created. Header, footer and placeholder rows
        // have nothing to bind.
        int viewType = holder.getViewType();
        if (viewType == -4 || viewType == -2 || viewType == -1) {
            return;
        }
        if (headerView != null) {
            // Data rows sit one lower when a header exists, so with a header, row 3 binds
            // items[2].
            position = position - 1;
        }
        FeedItemContent feedItemContent = items.get(position);
        if (feedItemContent != null) {
            ((BaseFeedItem) holder.getView()).bindContent(feedItemContent);
            ((BaseFeedItem) holder.getView()).setMarginTop(feedItemContent.getMarginTop());
        }
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Reuses the single footer view, and the header check below likewise returns the one
        // header view.
        if (footerView != null && viewType == -2) {
            return new FeedViewHolder(footerView, -2);
        }
        if (viewType == -4) {
            return new FeedViewHolder(headerView, -4);
        }
        switch (viewType) {
            case -2:
                itemView = new View(parent.getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(0.0F)));
                return new FeedViewHolder(itemView, viewType);
            case -1:
                // Items without a known template get an empty View, so they take up a row but show
                // nothing.
                itemView = new View(parent.getContext());
                return new FeedViewHolder(itemView, viewType);
        }
        // The view type is turned back into its template name to build the matching feed item.
        BaseFeedItem feedItem = FeedItemHelper.createFeedItem(context, FeedItemHelper.getNameByValue(viewType));
        if (feedItem != null) {
            feedItem.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            feedItem.setFeedExecutor(feedExecutor);
        }
        return new FeedViewHolder(feedItem, viewType);
    }

    public void removeFooter() {
        if (footerView == null) {
            return;
        }
        // The field is cleared before notifying, so getItemCount already excludes the footer and
        // that count equals the old footer index. Five items plus a footer count six, with the
        // footer at 5; after clearing, the count is 5.
        footerView = null;
        notifyItemRemoved(getItemCount());
    }

    public void addFooter() {
        // A view is inflated on every call but kept only when no footer is set. Its text row is
        // sized to the screen width and 100 pixels high.
        View inflate = View.inflate(context, R.layout.dvd_footer_layout, null);
        if (footerView == null) {
            footerView = inflate;
            TextView cornerView = inflate.findViewById(R.id.tv_nomore);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cornerView.getLayoutParams();
            layoutParams.width = ScreenUtils.getWidthPixels();
            layoutParams.height = 100;
            cornerView.setLayoutParams(layoutParams);
            // The footer is the last row, at getItemCount() - 1. Only a new footer is inserted.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void showCorrection(String oriKey, String newKey, final CorrectionListener listener) {
        // Reuses the header once it is inflated. Both branches rebind the words and the listener,
        // and the header is always row 0; only a newly inflated header is a new row.
        if (headerView == null) {
            headerView = View.inflate(context, R.layout.search_correction_works_head, null);
            bindCorrectionHeader(oriKey, newKey, listener);
            notifyItemInserted(0);
        } else {
            bindCorrectionHeader(oriKey, newKey, listener);
        }
    }

    @Override
    public int getItemCount() {
        // For example, three items count 3, or 4 with either a header or a footer, or 5 with both.
        if (footerView == null && headerView == null) {
            return getDataCount();
        } else if (footerView == null || headerView == null) {
            return getDataCount() + 1;
        } else {
            return getDataCount() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked before the header. With three items and both set, row 4 is -2, row
        // 0 is -4 and row 2 maps to items[1].
        if (footerView != null && position == getItemCount() - 1) {
            return -2;
        } else if (headerView != null && position == 0) {
            return -4;
        } else {
            if (headerView != null) {
                position = position - 1;
            }
        }
        FeedItemContent itemContent = items.get(position);
        String tplId;
        // The body's template id takes precedence over the title's. With neither, or with a name
        // FeedItemHelper does not know, the row is -1.
        if (itemContent.getBody() != null) {
            tplId = itemContent.getBody().getTplId();
        } else if (itemContent.getTitle() != null) {
            tplId = itemContent.getTitle().getTplId();
        } else {
            return -1;
        }
        Integer value = FeedItemHelper.getValueByName(tplId);
        if (value == null) {
            return -1;
        } else {
            return value;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface CorrectionListener {
        void onCorrectionClick(String word, boolean isOri);
    }

    class FeedViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private int viewType;

        /**
         * Keeps the view type given at creation, which onBindViewHolder uses in place of
         * RecyclerView's own type lookup.
         */
        FeedViewHolder(View itemView, int viewType) {
            super(itemView);
            view = itemView;
            this.viewType = viewType;
            if (itemView == footerView) {

            } else if (itemView == headerView) {

            } else {

            }
        }

        public View getView() {
            return view;
        }

        public int getViewType() {
            return viewType;
        }
    }

    /**
     * Resizes the words area to the screen width and 100 pixels high, and makes it visible again
     * after hideCorrection. It then sets text formatted from the correction_works string with both
     * keys.
     */
    private void bindCorrectionHeader(String oriKey, String newKey, final CorrectionListener listener) {
        RelativeLayout correctionWord = headerView.findViewById(R.id.rl_correction_words);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) correctionWord.getLayoutParams();
        lp.width = ScreenUtils.getWidthPixels();
        lp.height = 100;
        correctionWord.setLayoutParams(lp);
        TextView correctionWorks = headerView.findViewById(R.id.tv_correction_words);
        correctionView = headerView.findViewById(R.id.rl_correction_words);
        correctionView.setVisibility(View.VISIBLE);
        String keyword = ResourceUtils.getFormattedString(R.string.correction_works, oriKey, newKey);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(keyword);
        ClickableSpan oriKeyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The original word keeps the theme colour without an underline and does nothing
                // when tapped.
                ds.setColor(ResourceUtils.getColor(R.color.theme_text_color));
                ds.setUnderlineText(false);
            }
        };
        final String newword = newKey;
        ClickableSpan newKeyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    // Tapping the suggested word reports it with isOri set to false.
                    listener.onCorrectionClick(newword, false);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtils.getColor(R.color.theme_text_color));
            }
        };
        // Each span is placed at the first occurrence of its word in the formatted text.
        int oriStart = keyword.indexOf(oriKey);
        int newStart = keyword.indexOf(newKey);
        spannableString.setSpan(oriKeyClick, oriStart, oriStart + oriKey.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(newKeyClick, newStart, newStart + newKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the TextView pass taps on to the ClickableSpans.
        correctionWorks.setMovementMethod(LinkMovementMethod.getInstance());
        correctionWorks.setText(spannableString);
    }

    public void hideCorrection() {
        if (correctionView != null) {
            // Only the words area is hidden. The header row stays, so the item count and row
            // positions do not change.
            correctionView.setVisibility(View.GONE);
        }
    }
}
