/*
 * Shows bonus goods with at most one goods id checked at a time. Tapping a row toggles its check,
 * unchecks every item with another goods id, redraws all rows and passes the tapped item to the
 * select listener. The check state lives on the item objects in the caller's list, which
 * setGoodsList stores without copying.
 */
package com.pririfen.seller.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.video.component.ValueCallback2;
import com.pririfen.seller.video.model.bean.VLiveBonusGoodsInfo;

import java.util.List;

public class BonusGoodsAdapter extends RecyclerView.Adapter<BonusGoodsAdapter.BonusGoodsViewHolder> {
    Context context;
    List<VLiveBonusGoodsInfo> goodsList;
    ValueCallback2<VLiveBonusGoodsInfo> selectListener;

    public BonusGoodsAdapter(Context context, ValueCallback2<VLiveBonusGoodsInfo> selectListener) {
        this.context = context;
        this.selectListener = selectListener;
    }

    @Override
    public void onBindViewHolder(BonusGoodsViewHolder holder, int position) {
        // With no list set, getItemCount reports six rows and they are left as inflated.
        if (goodsList == null) {
            return;
        }
        // Null entries show a blank row with no click action.
        final VLiveBonusGoodsInfo item = goodsList.get(position);
        if (item == null) {
            holder.priceView.setText("");
            holder.strokeLayout.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }

        holder.priceView.setText("" + item.getShopPrice());

        if (item.isCheck()) {
            holder.strokeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.strokeLayout.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isCheck()) {
                    item.setIsCheck(false);
                } else {
                    item.setIsCheck(true);
                }

                // Items compare by goods id, so entries that share the tapped item's id keep their
                // own state. Null entries are skipped.
                for (VLiveBonusGoodsInfo info : goodsList) {
                    if (info != null && info.getGoodsId() != item.getGoodsId()) {
                        info.setIsCheck(false);
                    }
                }
                notifyDataSetChanged();

                // The listener gets the item whether it was just checked or unchecked; read
                // isCheck to tell which.
                if (selectListener != null) {
                    selectListener.onValue(item);
                }
            }
        });
    }

    @Override
    public BonusGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item layout's own layout
        // parameters apply.
        View itemView = LayoutInflater.from(context).inflate(R.layout.dvdzb_bonus_list_item, parent, false);
        return new BonusGoodsViewHolder(itemView);
    }

    /**
     * Stores the list by reference, so later changes to the caller's list show after the next
     * refresh.
     */
    public void setGoodsList(List<VLiveBonusGoodsInfo> list) {
        this.goodsList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 6 : goodsList.size();
    }

    public class BonusGoodsViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView priceView;
        private BnRoundLayout strokeLayout;

        public BonusGoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            priceView = itemView.findViewById(R.id.dvdzd_bonus_money_textView);
            strokeLayout = itemView.findViewById(R.id.id_bonus_stoke_bnl);
        }
    }
}
