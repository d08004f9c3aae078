/*
 * Fills a list of goods cells, each showing an image, a title, an optional promotion label and one
 * of three price rows chosen by which prices are present. getItemViewType sorts positions into
 * first, middle, last and a trailing "more" cell. onCreateViewHolder turns that type into a fixed
 * width and margins, and onBindViewHolder fills content for every type except the "more" cell.
 * Data arrives through setItems. Each cell's click passes the command stored on its holder to the
 * feed item's executor.
 */
package com.pririfen.seller.template.item;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

class BodyChildAdapter extends RecyclerView.Adapter<BodyChildAdapter.GoodsViewHolder> {
    private List<FeedItemBodyChildData> items;
    private FeedItemListener commandListener;
    /**
     * Width in pixels shared by every cell. It is fixed once at construction from the screen width
     * at that moment.
     */
    private final int itemWidth;

    BodyChildAdapter(BaseFeedItem item) {
        commandListener = item.feedExecutor;
        // Screen width minus 40dp, divided by 2.775, then rounded by adding 0.5 before truncation.
        // For example, 1080px wide with dpToPx(40) = 120 gives 960 / 2.775 = 345.9, then 346.4
        // after adding 0.5, so 346px.
        itemWidth = (int) ((ScreenUtils.getWidthPixels() - ScreenUtils.dpToPx(40)) / 2.775f + 0.5f);
    }

    private boolean hasPrice(String price) {
        // A price counts as present unless it is null, empty or exactly the string "0". A value
        // such as "0.00" still counts.
        return !TextUtils.isEmpty(price) && !TextUtils.equals(price, "0");
    }

    @Override
    public void onBindViewHolder(final GoodsViewHolder holder, int position) {
        // The "more" cell has no goods content. Its image and hidden price rows are set once, when
        // the holder is created.
        if (getItemViewType(position) != 102) {
            FeedItemBodyChildData data = items.get(position);

            holder.imageView.loadUrl(data.getImageUrl());
            holder.titleView.setText(data.getTitle());
            String vipPrice = data.getVipPrice();
            String nowPrice = data.getNowPrice();
            String prePrice = data.getPrePrice();
            boolean hasVip = hasPrice(vipPrice);
            boolean hasNow = hasPrice(nowPrice);
            boolean hasPre = hasPrice(prePrice);

            // With no VIP price but a previous price, the old-price row with the struck-through
            // previous price is used. The current price shows only if present.
            if (!hasVip && hasPre) {
                ViewUtilsKt.show(holder.oldPriceLayout);
                ViewUtilsKt.hide(holder.guestPriceLayout);
                ViewUtilsKt.hide(holder.adminPriceLayout);
                ViewUtilsKt.setVisible(holder.oldNowLayout, hasNow);
                ViewUtilsKt.setVisible(holder.oldPreLayout, hasPre);
                holder.oldNowView.setText(nowPrice);
                // Only the previous price gets the currency symbol in front. The current price is
                // shown as given.
                String oldPrice = ResourceUtils.getString(R.string.symbol_rmb) + prePrice;
                holder.oldPreView.setText(oldPrice);
            } else if (hasVip) {
                ViewUtilsKt.hide(holder.oldPriceLayout);
                ViewUtilsKt.hide(holder.guestPriceLayout);
                ViewUtilsKt.show(holder.adminPriceLayout);
                // hasVip is always true in this branch, so the limit row always shows. The normal
                // row depends on the current price.
                ViewUtilsKt.setVisible(holder.adminLimitLayout, hasVip);
                ViewUtilsKt.setVisible(holder.adminNormalLayout, hasNow);
                holder.adminLimitPriceView.setText(vipPrice);
                holder.adminNormalPriceView.setText(nowPrice);
            } else {
                ViewUtilsKt.hide(holder.oldPriceLayout);
                ViewUtilsKt.show(holder.guestPriceLayout);
                ViewUtilsKt.hide(holder.adminPriceLayout);
                holder.guestPriceView.setText(data.getNowPrice());
            }
            // 营销活动
            ViewUtilsKt.setVisible(holder.sellActView, !TextUtils.isEmpty(data.getPromotionLabel()));
            holder.sellActView.setText(data.getPromotionLabel());
        }
        // This is set outside the type check so the "more" cell also carries a command. The click
        // listener reads this field at click time, so a recycled holder fires the command of its
        // latest position.
        holder.command = items.get(position).getCommand();
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bd_goods_5, parent, false);
        final GoodsViewHolder holder = new GoodsViewHolder(view);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Both branches leave a RecyclerView.LayoutParams, which the margin casts below rely on.
        if (layoutParams == null || !(layoutParams instanceof RecyclerView.LayoutParams)) {
            layoutParams = new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = itemWidth;
        }
        // Margins by type: the first cell gets 20dp on the left, middle cells 10dp on the left,
        // and last and "more" cells 10dp on both sides.
        switch (viewType) {
            case 100:
                ((RecyclerView.LayoutParams) layoutParams).leftMargin = ScreenUtils.dpToPx(10);
                break;
            case 101:
                ((RecyclerView.LayoutParams) layoutParams).leftMargin = ScreenUtils.dpToPx(20);
                break;
            case 102:
                ((RecyclerView.LayoutParams) layoutParams).leftMargin = ScreenUtils.dpToPx(10);
                ((RecyclerView.LayoutParams) layoutParams).rightMargin = ScreenUtils.dpToPx(10);
                // RecyclerView reuses a holder only for the same view type, so hiding the price
                // rows and setting the placeholder image once here is enough for the "more" cell.
                holder.guestPriceLayout.setVisibility(View.GONE);
                holder.adminPriceLayout.setVisibility(View.GONE);
                holder.oldPriceLayout.setVisibility(View.GONE);
                holder.imageView.setImageResource(R.drawable.view_more);
                break;
            case 103:
                ((RecyclerView.LayoutParams) layoutParams).leftMargin = ScreenUtils.dpToPx(10);
                ((RecyclerView.LayoutParams) layoutParams).rightMargin = ScreenUtils.dpToPx(10);
                break;
            default:
                break;
        }
        holder.itemView.setLayoutParams(layoutParams);
        // The listener is registered once per holder. It uses holder.command, not a position
        // captured now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commandListener.onCommand(holder.command);
            }
        });
        return holder;
    }

    public void setItems(List<FeedItemBodyChildData> items) {
        // The list reference itself is stored. Count and types are read from it on each call.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a one-item list is always type 101, even when that item
        // is a "more" entry.
        if (position == 0) {
            return 101;
        } else if (position == getItemCount() - 1) {
            // Only the last position can become the "more" cell, and only when its data type
            // equals TYPE_MORE.
            if (items.get(position).getDataType() == FeedItemBodyChildData.Companion.getTYPE_MORE()) {
                return 102;
            } else {
                return 103;
            }
        } else {
            return 100;
        }
    }


    /**
     * Holds one cell's views and the command last bound to it.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        private ILImageView imageView;
        private TextView titleView;
        private TextView sellActView;
        private LinearLayout guestPriceLayout;
        private TextView guestPriceView;
        private RelativeLayout adminPriceLayout;
        private LinearLayout adminLimitLayout;
        private TextView adminLimitPriceView;
        private LinearLayout adminNormalLayout;
        private TextView adminNormalPriceView;
        private RelativeLayout oldPriceLayout;
        private LinearLayout oldNowLayout;
        private TextView oldNowView;
        private LinearLayout oldPreLayout;
        private TextView oldPreView;
        private FeedItemCommand command;

        GoodsViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_bd_goods_5);
            sellActView = itemView.findViewById(R.id.tv_bd_goods_5_sell_act);
            titleView = itemView.findViewById(R.id.tv_bd_goods_5_title);
            guestPriceLayout = itemView.findViewById(R.id.ll_bd_goods_5_price_guest);
            guestPriceView = itemView.findViewById(R.id.tv_bd_goods_5_price_guest);
            adminPriceLayout = itemView.findViewById(R.id.rl_bd_goods_5_price_admin);
            adminLimitLayout = itemView.findViewById(R.id.ll_bd_goods_5_price_admin_limit);
            adminNormalLayout = itemView.findViewById(R.id.ll_bd_goods_5_price_admin_normal);
            adminLimitPriceView = itemView.findViewById(R.id.tv_bd_goods_5_price_admin_limit);
            adminNormalPriceView = itemView.findViewById(R.id.tv_bd_goods_5_price_admin_normal);
            oldPriceLayout = itemView.findViewById(R.id.rl_bd_goods_5_price_old);
            oldNowLayout = itemView.findViewById(R.id.ll_bd_goods_5_price_old_now);
            oldPreLayout = itemView.findViewById(R.id.ll_bd_goods_5_price_old_pre);
            oldNowView = itemView.findViewById(R.id.tv_bd_goods_5_price_old_now);
            oldPreView = itemView.findViewById(R.id.tv_bd_goods_5_price_old_pre);
            // 设置中划线
            oldPreView.getPaint().setFlags(oldPreView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
