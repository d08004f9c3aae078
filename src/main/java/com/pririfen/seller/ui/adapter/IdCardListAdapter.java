/*
 * Lists ID card records in a RecyclerView, showing each card's name, number and two images. It
 * reports row taps and delete taps with the row's position and the record's id. The adapter works
 * on the caller's list directly: remove deletes from that list and notifies the removal, and
 * clicks read the record at the holder's current position.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.idcard.IdCardDataList;
import com.pririfen.seller.template.item.BaseFeedItem;

import java.util.List;

public class IdCardListAdapter extends RecyclerView.Adapter<IdCardListAdapter.CustomViewHolder> {

    private Context context;
    private List<IdCardDataList> list;
    /**
     * Both setters write this one field, so whichever was called last receives both onDelete and
     * onClick.
     */
    private onMyClickListener clickListener;

    public IdCardListAdapter(Context context, List<IdCardDataList> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnDleteClickListener(onMyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemClickListener(onMyClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Mutates the shared list, and later rows shift up by one along with their holders' adapter
     * positions; e.g. removing row 1 of 4 makes the old row 2 report position 1.
     */
    public void remove(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row gets layout params from parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_idcard_list, parent, false);
        final CustomViewHolder holder = new CustomViewHolder(view);
        // Listeners are created once per holder. They read the holder's current adapter position,
        // so rows below a removal report their row; a click with no current position is ignored.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                if (clickListener != null && p != RecyclerView.NO_POSITION) {
                    // The id is read from the list at click time, so it matches the record now at
                    // that position.
                    clickListener.onDelete(p, list.get(p).getId());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                if (clickListener != null && p != RecyclerView.NO_POSITION) {
                    clickListener.onClick(p, list.get(p).getId());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // Records the bound position; the click listeners read the current adapter position.
        holder.setPosition(position);

        IdCardDataList idCardDataList = list.get(position);
        // Each field is set or cleared on every bind, so a recycled row never shows the previous
        // record's text or images.
        if (!TextUtils.isEmpty(idCardDataList.getCardName())) {
            holder.name.setText(idCardDataList.getCardName());
        } else {
            holder.name.setText(null);
        }
        if (!TextUtils.isEmpty(idCardDataList.getCardHead())) {
            BaseFeedItem.loadImageData(idCardDataList.getCardHead(), holder.iv1);
        } else {
            // A missing image is replaced with the white color resource.
            holder.iv1.setImageResource(R.color.white);
        }
        if (!TextUtils.isEmpty(idCardDataList.getCardTail())) {
            BaseFeedItem.loadImageData(idCardDataList.getCardTail(), holder.iv2);
        } else {
            holder.iv2.setImageResource(R.color.white);
        }
        if (!TextUtils.isEmpty(idCardDataList.getCardId())) {
            holder.num.setText(idCardDataList.getCardId());
        } else {
            holder.num.setText(null);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    static class CustomViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout delete;
        private ImageView iv1;
        private ImageView iv2;
        private TextView name;
        private TextView num;
        /**
         * Set in onBindViewHolder; the click listeners do not read it.
         */
        private int position;

        public CustomViewHolder(View view) {
            super(view);
            delete = view.findViewById(R.id.rl_id_card_delete);
            iv1 = view.findViewById(R.id.iv_id_card_1);
            iv2 = view.findViewById(R.id.iv_id_card_2);
            name = view.findViewById(R.id.tv_id_card_name);
            num = view.findViewById(R.id.tv_id_card_num);
        }

        private void setPosition(int position) {
            this.position = position;
        }

        private int getMyPosition() {
            return position;
        }

    }

    /**
     * Both callbacks receive the current adapter position and the record's id.
     */
    public interface onMyClickListener {
        void onDelete(int position, String id);

        void onClick(int position, String id);
    }
}
