/*
 * Fills a horizontal RecyclerView with product cards built from a list of body child entries. Each
 * card shows a title, a current price, a struck-through original price and an image, and a tap is
 * passed to the parent feed item's command executor. The owning item creates the adapter with its
 * BaseFeedItem and a flag, then calls setList; getItemCount treats a null list as empty. When the
 * flag is set, the last position gets the "more" view type. That card is set up once in
 * onCreateViewHolder and skips field binding, but it still takes its tap command from the list
 * entry at that position.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.template.FeedCommandExecutor;
import com.pririfen.seller.template.model.FeedItemBodyChildDataPOJO;
import com.pririfen.seller.template.model.FeedItemCommandDataPOJO;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.view.ILImageView;

import java.util.List;

class TemplateTeamBuyAdapter extends RecyclerView.Adapter<TemplateTeamBuyAdapter.MyViewHolder> {
    private List<FeedItemBodyChildDataPOJO> list;
    private FeedCommandExecutor mCommandExecutor;
    private Context context;
    /**
     * When true, the last list entry is shown as the "more" card instead of a product; only the
     * constructor sets it.
     */
    private boolean ifHaveBanner = false;

    /**
     * RecyclerView pools holders by view type, so a holder set up as "more" in onCreateViewHolder
     * is only reused for the "more" position and never needs to be reset to a product card.
     */
    private static final int TYPE_DEFAULT = 100;
    private static final int TYPE_MORE = 101;

    /**
     * The executor and context are read once from the parent, so the parent must already hold both
     * when the adapter is built.
     */
    TemplateTeamBuyAdapter(BaseFeedItem parent, boolean ifHaveBanner) {
        mCommandExecutor = parent.getFeedCommandExecutor();
        context = parent.getContext();
        this.ifHaveBanner = ifHaveBanner;
    }

    /**
     * Only the reference is stored and no notify method is called, so a caller replacing the list
     * has to trigger the refresh itself.
     */
    public void setList(List<FeedItemBodyChildDataPOJO> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_home_whole_horirecycle, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        // Only the "more" type changes the inflated card here; default cards are filled later in
        // onBindViewHolder.
        switch (viewType) {
            case TYPE_MORE:
                holder.rmb.setVisibility(View.GONE);
                holder.imageView.setImageResource(R.drawable.view_more);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with the flag set and 4 entries, position 3 is TYPE_MORE and positions 0 to 2
        // are TYPE_DEFAULT; with the flag cleared, every position is TYPE_DEFAULT.
        if (ifHaveBanner && (position == getItemCount() - 1)) {
            return TYPE_MORE;
        } else {
            return TYPE_DEFAULT;
        }
    }

    /**
     * 1、position 标签表示这是第几个模型，
     * 2、之后再拿到列表数据
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // 默认样式
        if (getItemViewType(position) == TYPE_DEFAULT) {
            // 拿到当前位置的数据
            FeedItemBodyChildDataPOJO pojo = list.get(position);
            // 强制要求 获得itemView的Margin参数
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // Both branches write the margin because holders are recycled: a card first bound at
            // position 0 would otherwise keep its 10dp left margin when reused further along the
            // row.
            if (position == 0) {
                // 如果这个是最左边 距离左面是一个默认的数值间距
                params.leftMargin = DimensUtils.dp2px(10.0F);
                holder.itemView.setLayoutParams(params);
            } else {
                // 其余的item左面没有margin
                params.leftMargin = 0;
                holder.itemView.setLayoutParams(params);
            }
            // 设置商品的名字
            if (!DVDTextUtils.isEmptyOrNullString(pojo.getTitle())) {
                holder.name.setText(pojo.getTitle());
            } else {
                // 如果里面是空的，直接清空文字
                holder.name.setText((String) null);
            }
            // 设置价格
            if (!DVDTextUtils.isEmptyOrNullString(pojo.getNowPrice())) {
                holder.newPrice.setText(pojo.getNowPrice());
                // The currency view is made visible again because a recycled holder may have had
                // it hidden by an entry without a current price.
                holder.rmb.setVisibility(View.VISIBLE);
            } else {
                holder.newPrice.setText((String) null);
                holder.rmb.setVisibility(View.GONE);
            }
            // 原价的中划线
            if (!DVDTextUtils.isEmptyOrNullString(pojo.getPrePrice())) {
                // The original price is prefixed with the U+00A5 currency sign, and the
                // strike-through flag is ORed into the existing paint flags so that the other
                // flags are kept.
                holder.oldPrice.setText("\u00A5" + pojo.getPrePrice());
                holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // 没有原价则清空
                holder.oldPrice.setText((String) null);
            }
            // 设置商品的图片
            holder.imageView.loadImageUrl(pojo.getImageUrl());
        }

        //点击
        final FeedItemCommandDataPOJO mCommandDataPogo = list.get(position).getCommand();

        // A new listener is set on every bind and replaces the one from the holder's previous
        // position, so a tap always carries this position's command.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommandExecutor.onCommandTouched(mCommandDataPogo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the card's views once per inflation; rmb is the currency view that is shown or
     * hidden together with the current price.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ILImageView imageView;
        TextView name;
        TextView newPrice;
        TextView oldPrice;
        TextView rmb;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_home_whole_horirecycle);
            name = itemView.findViewById(R.id.tv_home_whole_horirecycle);
            newPrice = itemView.findViewById(R.id.price_now_home_whole_horirecycle);
            oldPrice = itemView.findViewById(R.id.price_old_home_whole_horirecycle);
            rmb = itemView.findViewById(R.id.rmb);
        }
    }
}
