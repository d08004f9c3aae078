/*
 * Shows identity-card rows in a RecyclerView and passes taps on a row, or on its delete area, to
 * an ItemActionListener with the row's index and the card's id. Rows are bound from cardList,
 * which is the caller's own list and not a copy. removeItem drops a row from that list and
 * animates the removal, and 400 ms later the Handler triggers a full refresh so the remaining rows
 * are rebound at their new positions.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.idcard.IdCardDataList;

import java.util.List;

public class IdCardListAdapter extends RecyclerView.Adapter<IdCardListAdapter.IdCardViewHolder> {

    private Context context;

    private List<IdCardDataList> cardList;

    private ItemActionListener listener;

    /**
     * Created with the looper of the thread that constructs the adapter; message 1 is the delayed
     * full refresh sent by removeItem.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                notifyDataSetChanged();
            }
        }
    };

    public interface ItemActionListener {
        void onCardSelected(int index, String id);

        void onCardDelete(int index, String id);
    }

    public IdCardListAdapter(Context context, List<IdCardDataList> cardList) {
        this.context = context;
        this.cardList = cardList;
    }

    @Override
    public IdCardListAdapter.IdCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_idcard_list, parent, false);
        final IdCardViewHolder holder = new IdCardViewHolder(view);
        // Listeners are set once per holder and read the holder's current adapter position, so a
        // recycled holder reports the row it now shows, also before the delayed full refresh
        // after a removal. With no listener set, or no current position, the click is ignored.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if(listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onCardDelete(position, cardList.get(position).getId());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onCardSelected(position, cardList.get(position).getId());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(IdCardViewHolder holder, int position) {
        // The stored position is kept on the holder, but the click listeners read
        // getAdapterPosition instead.
        holder.setBoundPosition(position);
        IdCardDataList cardData = cardList.get(position);

        // Every field is set in both branches because a recycled holder still shows the previous
        // card's text and images; empty values clear the text or fill the image with white.
        if (!TextUtils.isEmpty(cardData.getCardName())) {
            holder.nameView.setText(cardData.getCardName());
        } else {
            holder.nameView.setText(null);
        }

        if (!TextUtils.isEmpty(cardData.getCardHead())) {
            holder.headImage.loadUrl(cardData.getCardHead());
        } else {
            holder.headImage.setImageResource(R.color.white);
        }

        if (!TextUtils.isEmpty(cardData.getCardTail())) {
            holder.tailImage.loadUrl(cardData.getCardTail());
        } else {
            holder.tailImage.setImageResource(R.color.white);
        }

        if (!TextUtils.isEmpty(cardData.getCardId())) {
            holder.numberView.setText(cardData.getCardId());
        } else {
            holder.numberView.setText(null);
        }

    }

    /**
     * The list must contain position or remove throws. notifyItemRemoved only animates that one
     * row, so rows after it keep their old bound position until the refresh 400 ms later; for
     * example, removing index 1 of 4 leaves the former index-3 row holding bound position 3 until
     * then.
     */
    public void removeItem(int position) {
        cardList.remove(position);
        notifyItemRemoved(position);
        handler.sendEmptyMessageDelayed(1, 400);
    }


    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // There is no null check, so cardList must be non-null from construction on.
        return cardList.size();
    }

    /**
     * Caches the row's views once per inflation; the bound position is rewritten on each bind.
     */
    static class IdCardViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout deleteView;
        private ILImageView headImage;
        private ILImageView tailImage;
        private TextView nameView;
        private TextView numberView;

        private int position;

        private int getBoundPosition() {
            return this.position;
        }

        private void setBoundPosition(int position) {
            this.position = position;
        }

        public IdCardViewHolder(View itemView) {
            super(itemView);
            deleteView = itemView.findViewById(R.id.rl_id_card_delete);
            headImage = itemView.findViewById(R.id.iv_id_card_1);
            tailImage = itemView.findViewById(R.id.iv_id_card_2);
            nameView = itemView.findViewById(R.id.tv_id_card_name);
            numberView = itemView.findViewById(R.id.tv_id_card_num);
        }
    }
}
