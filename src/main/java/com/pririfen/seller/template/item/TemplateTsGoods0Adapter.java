/*
 * Fills a horizontal RecyclerView with goods cards built from a list of body child entries. Each
 * card shows a title, a current price split into integer and decimal parts, an image, an optional
 * limit tag and an income text, and a tap is passed to the parent feed item's command executor.
 * The owning item creates the adapter with its BaseFeedItem and a flag, then calls setList; a null
 * list counts as empty. When the flag is set, the last position becomes a "more" card that is
 * configured once at creation and skips field binding. That card still takes its command from the
 * list entry at that position.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class TemplateTsGoods0Adapter extends RecyclerView.Adapter<TemplateTsGoods0Adapter.MyViewHolder> {
    private List<FeedItemBodyChildDataPOJO> list;
    private FeedCommandExecutor mCommandExecutor;
    private Context context;

    /**
     * When true, the last list entry is rendered as the "more" card; only the constructor sets it.
     */
    private boolean ifHaveBanner = false;

    private static final int TYPE_DEFAULT = 100;
    private static final int TYPE_MORE = 101;

    /**
     * The executor and context are read once from the parent and are later used for inflation and
     * taps.
     */
    TemplateTsGoods0Adapter(BaseFeedItem parent, boolean ifHaveBanner) {
        mCommandExecutor = parent.getFeedCommandExecutor();
        context = parent.getContext();
        this.ifHaveBanner = ifHaveBanner;
    }

    public void setList(List<FeedItemBodyChildDataPOJO> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The "more" card hides the currency view, both member views and the limit tag once, at
        // creation. Binding never touches the two member views, so default cards keep them as the
        // layout inflates them.
        View v = LayoutInflater.from(context).inflate(R.layout.item_ts_goods0_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        switch (viewType) {
            case TYPE_MORE:
                holder.rmb.setVisibility(View.GONE);
                holder.tv_member_back.setVisibility(View.GONE);
                holder.tv_member_rmb.setVisibility(View.GONE);
                holder.tv_time_limit.setVisibility(View.GONE);
                holder.imageView.setImageResource(R.drawable.view_more);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with the flag set and 3 entries, position 2 is TYPE_MORE; with the flag
        // cleared, every position is TYPE_DEFAULT.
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
            // The margin is written in both branches because a recycled card that was first bound
            // at position 0 would otherwise keep its 10dp left margin.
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
                try {
                    holder.rmb.setVisibility(View.VISIBLE);
                    // split takes a regular expression, so the dot is escaped. "12.50" shows "12"
                    // and ".50", and "12" shows whole with the decimal view cleared. split drops
                    // trailing empty strings, so "12." yields one part and shows "12." whole,
                    // while "1.2.3" shows only "1" and ".2".
                    String[] strings = pojo.getNowPrice().split("\\.");
                    if (strings.length > 1) {
                        //  有小数点并且小数点后有其它值 拆分显示 整数和小数 且拼接小数点
                        holder.newPrice.setText(strings[0]);
                        holder.newPrice_dot.setText("." + strings[1]);
                    } else {
                        //  无小数点 整数显示 小数点和后面的清空
                        holder.newPrice.setText(pojo.getNowPrice());
                        holder.newPrice_dot.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // All three price views are cleared or hidden so that a recycled card shows no
                // leftover price.
                holder.rmb.setVisibility(View.GONE);
                holder.newPrice.setText("");
                holder.newPrice_dot.setText("");
            }
            // 设置商品的图片
            holder.imageView.setImageURI(pojo.getImageUrl() == null ? null : Uri.parse(pojo.getImageUrl()));

            //时间限制信息处理
            if (TextUtils.isEmpty(pojo.getLimitTag())) {
                holder.tv_time_limit.setVisibility(View.GONE);
            } else {
                holder.tv_time_limit.setVisibility(View.VISIBLE);
                holder.tv_time_limit.setText(pojo.getLimitTag());
            }

            // 设置会员收益
            holder.tv_tsgood0_member.setText(TextUtils.isEmpty(pojo.getTimeshopIncome()) ? "" : pojo.getTimeshopIncome());
        }

        //点击
        final FeedItemCommandDataPOJO mCommandDataPogo = list.get(position).getCommand();

        // A fresh listener replaces the previous one on each bind, so a tap always carries this
        // position's command.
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
     * Caches the card's views once per inflation; rmb is the currency view that is toggled with
     * the current price.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        TextView tv_time_limit;
        TextView name;
        TextView newPrice;
        TextView newPrice_dot;
        TextView rmb;
        TextView tv_member_back;
        TextView tv_member_rmb;
        TextView tv_tsgood0_member;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sdv_ts_goods_horirecycle);
            tv_time_limit = itemView.findViewById(R.id.tv_time_limit);
            name = itemView.findViewById(R.id.tv_ts_goods0_horirecycle);
            newPrice = itemView.findViewById(R.id.tv_price_ts_goods0);
            newPrice_dot = itemView.findViewById(R.id.tv_price_ts_goods0_dot);
            rmb = itemView.findViewById(R.id.rmb);
            tv_member_back = itemView.findViewById(R.id.tv_member_back);
            tv_member_rmb = itemView.findViewById(R.id.tv_member_rmb);
            tv_tsgood0_member = itemView.findViewById(R.id.tv_tsgood0_member);
        }
    }
}
