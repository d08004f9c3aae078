/*
 * Binds a horizontal row of flash-sale goods cards, each sized to a fixed share of the screen
 * width, from the FeedItemBodyChildData list passed to setItems. getItemViewType classes each
 * position as first, middle, last or a trailing "view more" cell. onCreateViewHolder applies the
 * width and per-type margins, and gives the "view more" cell a static image. onBindViewHolder
 * fills the title, image, limit tag and one of three price panels. Each bind stores the item's
 * command in the holder, and the click listener made once per holder sends that stored command to
 * the feed item's feedExecutor.
 */
package com.pririfen.seller.template.item;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

/**
 * 限时抢购专用适配器
 */

class GoodsLimitAdapter extends RecyclerView.Adapter<GoodsLimitAdapter.GoodsLimitViewHolder> {
    private List<FeedItemBodyChildData> items;

    private FeedItemListener listener;

    private final int itemWidth;

    GoodsLimitAdapter(BaseFeedItem baseFeedItem) {
        this.listener = baseFeedItem.feedExecutor;
        // Screen width minus 40dp of side padding, divided by 2.775 and rounded to the nearest
        // pixel. Example: a 1080 px width where 40dp is 120 px gives 960 / 2.775 ≈ 345.9, and
        // adding 0.5 before the cast yields 346 px.
        itemWidth = (int) ((ScreenUtils.getWidthPixels() - ScreenUtils.dpToPx(40f)) / 2.775f + 0.5f);
    }

    @Override
    public void onBindViewHolder(GoodsLimitViewHolder holder, int position) {
        // Type 102 is not matched by the switch: its content is set up once in onCreateViewHolder,
        // and only its command is stored below.
        switch (getItemViewType(position)) {
            case 100:
            case 101:
            case 103:
                holder.image.loadUrl(items.get(position).getImageUrl());
                holder.title.setText(items.get(position).getTitle());

                String vipPrice = items.get(position).getVipPrice();
                String limitPrice = items.get(position).getTimeshopVipPrice();
                String oldPrice = items.get(position).getTimeshopIncome();

                // The three panels are mutually exclusive. The old panel shows only when neither
                // the vip nor the limit price is valid but the timeshop income is. The admin panel
                // shows when either the vip or the limit price is valid. Otherwise the guest panel
                // shows. Example: vip "0", limit "" and income "12" select the old panel.
                boolean showOld = !isValidPrice(vipPrice)
                        && !isValidPrice(limitPrice)
                        && isValidPrice(oldPrice);

                boolean showAdmin = isValidPrice(vipPrice) || isValidPrice(limitPrice);

                if (showOld) {
                    ViewUtilsKt.show(holder.oldPriceLayout);
                    ViewUtilsKt.hide(holder.guestPriceLayout);
                    ViewUtilsKt.hide(holder.adminPriceLayout);

                    // The old panel pairs the current price with the timeshop income value.
                    holder.oldPrice.setText(items.get(position).getNowPrice());
                    holder.oldBackPrice.setText(oldPrice);
                } else if (showAdmin) {
                    ViewUtilsKt.hide(holder.oldPriceLayout);
                    ViewUtilsKt.hide(holder.guestPriceLayout);
                    ViewUtilsKt.show(holder.adminPriceLayout);
                    // Inside the admin panel each sub-row appears only for its own valid price, so
                    // one or both can show.
                    ViewUtilsKt.setVisible(holder.adminLimitLayout, isValidPrice(limitPrice));
                    ViewUtilsKt.setVisible(holder.adminNormalLayout, isValidPrice(vipPrice));

                    holder.adminLimitPrice.setText(limitPrice);
                    holder.adminNormalPrice.setText(vipPrice);
                } else {
                    ViewUtilsKt.hide(holder.oldPriceLayout);
                    ViewUtilsKt.show(holder.guestPriceLayout);
                    ViewUtilsKt.hide(holder.adminPriceLayout);

                    holder.guestPrice.setText(items.get(position).getNowPrice());
                }
                // Both the visibility and the text are reset on each bind, so a recycled card
                // never keeps another item's tag.
                ViewUtilsKt.setVisible(holder.limitTag, !TextUtils.isEmpty(items.get(position).getLimitTag()));
                holder.limitTag.setText(items.get(position).getLimitTag());
                break;
        }
        // Set for every view type, including 102, because the click handler reads the command from
        // the holder rather than from items.
        holder.command = items.get(position).getCommand();
    }

    @Override
    public GoodsLimitViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bd_goods_limit, parent, false);
        final GoodsLimitViewHolder holder = new GoodsLimitViewHolder(v);
        // With attachToRoot false, the inflated view's params come from the parent. After this
        // branch lp is always a RecyclerView.LayoutParams, which keeps the casts below valid.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof RecyclerView.LayoutParams) {
            lp.width = itemWidth;
        } else {
            lp = new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Margins depend only on the view type, and holders are reused only within the same type,
        // so setting them once at creation stays right after recycling. Middle items get 10dp on
        // the left and the first item 20dp; the last item and the "view more" cell get 10dp on
        // both sides.
        switch (viewType) {
            case 100:
                ((RecyclerView.LayoutParams) lp).leftMargin = ScreenUtils.dpToPx(10f);
                break;
            case 101:
                ((RecyclerView.LayoutParams) lp).leftMargin = ScreenUtils.dpToPx(20f);
                break;
            case 102:
                RecyclerView.LayoutParams moreParams = (RecyclerView.LayoutParams) lp;
                moreParams.leftMargin = ScreenUtils.dpToPx(10f);
                moreParams.rightMargin = ScreenUtils.dpToPx(10f);
                // The "view more" cell hides every price panel and shows a fixed image here,
                // because binding sets nothing but the command for this type.
                holder.guestPriceLayout.setVisibility(View.GONE);
                holder.adminPriceLayout.setVisibility(View.GONE);
                holder.oldPriceLayout.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.view_more);
                break;
            case 103:
                RecyclerView.LayoutParams rightParams = (RecyclerView.LayoutParams) lp;
                rightParams.leftMargin = ScreenUtils.dpToPx(10f);
                rightParams.rightMargin = ScreenUtils.dpToPx(10f);
                break;
            default:
                break;
        }
        holder.itemView.setLayoutParams(lp);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the command stored by the most recent bind of this holder.
                listener.onCommand(holder.command);
            }
        });
        return holder;
    }

    private boolean isValidPrice(String price) {
        // Null, empty and exactly "0" are invalid; other strings, such as "0.00", count as valid
        // prices.
        return !TextUtils.isEmpty(price) && !TextUtils.equals(price, "0");
    }

    public void setItems(List<FeedItemBodyChildData> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // 100: 中间项, 101: 第一项, 102: 查看更多, 103: 最后一项
    @Override
    public int getItemViewType(int position) {
        // Position 0 is always type 101, even in a one-item list whose only entry is a "more"
        // item. The last position is 102 only when its data type is TYPE_MORE, and 103 otherwise.
        if (position == 0) {
            return 101;
        }
        if (position == getItemCount() - 1) {
            if (items.get(position).getDataType() == FeedItemBodyChildData.Companion.getTYPE_MORE()) {
                return 102;
            }
            return 103;
        }
        return 100;
    }

    static class GoodsLimitViewHolder extends RecyclerView.ViewHolder {
        private ILImageView image;
        private TextView limitTag;
        private TextView title;

        private LinearLayout guestPriceLayout;
        private TextView guestPrice;

        private RelativeLayout adminPriceLayout;
        private LinearLayout adminLimitLayout;
        private LinearLayout adminNormalLayout;
        private TextView adminLimitPrice;
        private TextView adminNormalPrice;

        private LinearLayout oldPriceLayout;
        private TextView oldPrice;
        private TextView oldBackPrice;

        private FeedItemCommand command;

        GoodsLimitViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_bd_goods_limit);
            limitTag = itemView.findViewById(R.id.tv_bd_goods_limit_sell_act);
            title = itemView.findViewById(R.id.tv_bd_goods_limit_title);

            guestPriceLayout = itemView.findViewById(R.id.ll_bd_goods_limit_price_guest);
            guestPrice = itemView.findViewById(R.id.tv_bd_goods_limit_price_guest);

            adminPriceLayout = itemView.findViewById(R.id.rl_bd_goods_limit_price_admin);
            adminLimitLayout = itemView.findViewById(R.id.ll_bd_goods_limit_price_admin_limit);
            adminNormalLayout = itemView.findViewById(R.id.ll_bd_goods_limit_price_admin_normal);
            adminLimitPrice = itemView.findViewById(R.id.tv_bd_goods_limit_price_admin_limit);
            adminNormalPrice = itemView.findViewById(R.id.tv_bd_goods_limit_price_admin_normal);

            oldPriceLayout = itemView.findViewById(R.id.ll_bd_goods_limit_old);
            oldPrice = itemView.findViewById(R.id.tv_bd_goods_limit_old_price);
            oldBackPrice = itemView.findViewById(R.id.tv_bd_goods_limit_old_back_price);
        }
    }
}
