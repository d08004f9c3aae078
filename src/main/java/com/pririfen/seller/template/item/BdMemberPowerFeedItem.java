/*
 * Shows a row of member-power entries, each with an icon and a title, picked by the bound item
 * count. Four or fewer go into a fixed LinearLayout where every entry gets an equal share of the
 * width. More than four go into a horizontal RecyclerView. The inflated row views are cached in
 * itemViews and rebound on later binds. Clicks in either mode pass the entry's command to the feed
 * listener.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.ArrayList;
import java.util.List;

public class BdMemberPowerFeedItem extends BaseFeedItem<FeedItemBodyData> {

    private LinearLayout tabLayout;
    private RecyclerView tabRecycler;
    private MemberPowerAdapter tabAdapter;
    private Context context;
    /**
     * The adapter holds this same list, so showRecyclerTabs refills it in place instead of
     * replacing it.
     */
    private List<FeedItemBodyChildData> powerItems = new ArrayList<>();
    /**
     * Holds the row views built for the fixed layout; they are kept across binds so fillTabs can
     * reuse them in the order they were added.
     */
    private List<View> itemViews = new ArrayList<>();

    public BdMemberPowerFeedItem(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.bd_member_power);
        tabLayout = findViewById(R.id.ll_tab);
        tabRecycler = findViewById(R.id.rv_tab);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecycler.setLayoutManager(manager);
        // The adapter gets the click listener once, here, at construction.
        tabAdapter = new MemberPowerAdapter(context, powerItems, feedExecutor);
        tabRecycler.setAdapter(tabAdapter);
    }

    /**
     * Called again for a reused view, which replaces its click listener so a click fires the
     * command of the entry bound last.
     */
    private void bindItem(View view, final FeedItemBodyChildData data) {
        ILImageView icon = view.findViewById(R.id.iv_icon);
        TextView text = view.findViewById(R.id.tv_text);
        icon.loadUrl(data.getImageUrl());
        text.setText(data.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedExecutor.onCommand(data.getCommand());
            }
        });
    }

    private void addItemView(final FeedItemBodyChildData data) {
        // With no parent at inflate time, addView below gives the view LinearLayout.LayoutParams,
        // so the cast on the next lines holds.
        View view = LayoutInflater.from(context).inflate(R.layout.bd_member_power_item, null);
        tabLayout.addView(view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Zero width with weight 1 splits the row equally, for example four entries at a quarter
        // width each.
        layoutParams.width = 0;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
        itemViews.add(view);
        bindItem(view, data);
    }

    /**
     * Clears the layout first and reuses cached views. With 2 cached views and 4 entries, diff is
     * 2: two new views are made and itemViews grows to 4. Then all four are re-added in order and
     * bound to entries 0 to 3.
     */
    private void fillTabs(List<FeedItemBodyChildData> data) {
        tabRecycler.setVisibility(GONE);
        tabLayout.setVisibility(VISIBLE);
        tabLayout.removeAllViews();
        if (itemViews.size() > 0) {
            int diff = data.size() - itemViews.size();
            if (diff > 0) {
                for (int i = 0; i < diff; i++) {
                    addItemView(data.get(i));
                }
                // addItemView attached the new views; detach them so all views are re-added in order below
                tabLayout.removeAllViews();
            } else if (diff < 0) {
                // With 3 cached views and 1 entry, diff is -2, so the last two views are dropped
                // from the cache and only the first is re-added.
                diff = -diff;
                for (int i = 0; i < diff; i++) {
                    itemViews.remove(itemViews.size() - 1);
                }
            }
            for (int i = 0; i < data.size(); i++) {
               tabLayout.addView(itemViews.get(i));
               bindItem(itemViews.get(i), data.get(i));
            }
        } else {
            // First bind: no cache yet, so one view is inflated, added and bound per entry.
            for (int i = 0; i < data.size(); i++) {
                addItemView(data.get(i));
            }
        }
    }

    private void showRecyclerTabs(List<FeedItemBodyChildData> data) {
        tabRecycler.setVisibility(VISIBLE);
        tabLayout.setVisibility(GONE);
        powerItems.clear();
        powerItems.addAll(data);
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean acceptContent(FeedItemContent feedItemContent, FeedItemBodyData feedItemBodyData) {
        // Rejects a null body or an empty or null list, so a bound item has at least one entry.
        return feedItemBodyData != null && !CollectionUtils.isEmpty(feedItemBodyData.getDataList());
    }

    @Override
    protected void onContentBound(FeedItemContent itemContent, FeedItemBodyData itemBody) {
        super.onContentBound(itemContent, itemBody);
        setContentBackgroundColor(itemBody.getBgColor());
        List<FeedItemBodyChildData> data = itemBody.getDataList();
        // The threshold between the two modes is four: a list of 5 switches to the scrolling
        // RecyclerView.
        if (data.size() <= 4) {
            fillTabs(data);
        } else {
            showRecyclerTabs(data);
        }
    }

    static class MemberPowerAdapter extends RecyclerView.Adapter<MemberPowerAdapter.ItemHolder> {

        private Context context;
        private List<FeedItemBodyChildData> items;
        private FeedItemListener clickListener;

        public MemberPowerAdapter(Context context, List<FeedItemBodyChildData> list, FeedItemListener listener) {
            this.context = context;
            this.items = list;
            this.clickListener = listener;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // Set on every bind, since a recycled holder may come back with any layout params.
            layoutParams.leftMargin = ScreenUtils.dpToPx(20.0F);
            layoutParams.rightMargin = ScreenUtils.dpToPx(20.0F);
            holder.itemView.setLayoutParams(layoutParams);
            holder.icon.loadUrl(items.get(position).getImageUrl());
            holder.title.setText(items.get(position).getTitle());
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.bd_member_power_item, parent, false);
            final ItemHolder holder = new ItemHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An adapter position of -1 means the holder is not bound to a position at the
                    // moment, for example during a data change, so the click is ignored.
                    if (holder.getAdapterPosition() == -1) {
                        return;
                    }
                    clickListener.onCommand(items.get(holder.getAdapterPosition()).getCommand());
                }
            });
            return holder;
        }

        @Override
        public int getItemCount() {
            // Treats a null or empty list as zero rows.
            return CollectionUtils.isEmpty(items) ? 0 : items.size();
        }

        static class ItemHolder extends RecyclerView.ViewHolder {

            private ILImageView icon;
            private TextView title;

            public ItemHolder(View view) {
                super(view);
                icon = (ILImageView) view.findViewById(R.id.iv_icon);
                title = view.findViewById(R.id.tv_text);
            }
        }
    }
}
