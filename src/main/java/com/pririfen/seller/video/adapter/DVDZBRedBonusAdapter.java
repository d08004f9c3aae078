/*
 * Binds a list of bonus goods to rows that show each item's shop price and, for selected items, a
 * round border. The adapter keeps the caller's list by reference and flips the check flags on its
 * elements in place. A tap toggles the tapped item, clears every item with another goods id,
 * redraws all rows and hands the tapped item to the ICommonView callback.
 */
package com.pririfen.seller.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.video.component.ICommonView;
import com.pririfen.seller.video.model.bean.VLiveBonusGoodsInfo;
import com.pririfen.seller.view.BnRoundLayout;

import java.util.List;

public class DVDZBRedBonusAdapter extends RecyclerView.Adapter<DVDZBRedBonusAdapter.CustomViewHolder> {
    ICommonView<VLiveBonusGoodsInfo> iCommonView;
    Context mContext;
    List<VLiveBonusGoodsInfo> list;

    public DVDZBRedBonusAdapter(Context context, ICommonView<VLiveBonusGoodsInfo> iCommonView) {
        this.mContext = context;
        this.iCommonView = iCommonView;
    }

    public void setData(List<VLiveBonusGoodsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView mTextView;
        private BnRoundLayout mBnRoundLayout;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);

            this.itemView = itemView;
            mTextView = itemView.findViewById(R.id.dvdzd_bonus_money_textView);
            mBnRoundLayout = itemView.findViewById(R.id.id_bonus_stoke_bnl);
        }
    }

    @NonNull
    @Override
    public DVDZBRedBonusAdapter.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dvdzb_bonus_list_item, viewGroup, false);
        return new DVDZBRedBonusAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        // Before setData the list is null, so rows are inflated but left unbound; getItemCount
        // reports six in that case, giving six blank placeholder rows.
        if (list != null) {
            final VLiveBonusGoodsInfo goodsInfo = list.get(position);
            if (goodsInfo != null) {
                // Appending an empty string turns the price into a String, so the CharSequence
                // overload of setText is used.
                holder.mTextView.setText(goodsInfo.getShopPrice()+"");
                if(goodsInfo.isCheck()){
                    holder.mBnRoundLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.mBnRoundLayout.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(goodsInfo.isCheck()){
                            goodsInfo.setIsCheck(false);
                        }else{
                            goodsInfo.setIsCheck(true);
                        }
                        // Items sharing the tapped goods id keep their flag, so selection is
                        // exclusive per goods id rather than per row.
                        for (VLiveBonusGoodsInfo item : list) {
                            if (item.getGoodsId()!=goodsInfo.getGoodsId()){
                                item.setIsCheck(false);
                            }
                        }
                        // A full refresh is needed because the tap may change the border of any
                        // row, not only the tapped one.
                        notifyDataSetChanged();
                        if (iCommonView != null) {
                            iCommonView.onCommonCallBack(goodsInfo);
                        }
                    }
                });
            }
        }

    }


    @Override
    public int getItemCount() {
        int count = 6;
        if (null != list) {
            count = list.size();
        }
        return count;
    }
}
