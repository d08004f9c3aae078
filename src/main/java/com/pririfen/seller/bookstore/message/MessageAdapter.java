/*
 * Binds MessageBean items to row views and turns a row tap into the item's FeedItemCommand, which
 * a FeedCommandHandler dispatches. The list reference comes from the presenter, which changes it
 * and calls notifyDataSetChanged, so rows always reflect that shared list.
 */
package com.pririfen.seller.bookstore.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.bean.MessageBean;
import com.pririfen.seller.feed.command.FeedCommandHandler;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder>{

    /**
     * A single handler, created with the adapter, serves every row tap.
     */
    private FeedCommandHandler commandDispatcher;
    /**
     * The same list object the presenter fills and clears; this class only reads it.
     */
    private List<MessageBean> messages;
    private Context context;

    MessageAdapter(List<MessageBean> messages, Context context) {
        this.messages = messages;
        this.context = context;
        commandDispatcher = new FeedCommandHandler();
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // Text fields and both images are set on every bind, so a recycled holder never keeps an
        // earlier item's content.
        MessageBean message = messages.get(position);
        holder.nickNameView.setText(message.getNickname());
        holder.contentView.setText(message.getContent());
        holder.sendTimeView.setText(message.getTime());
        holder.avatarView.loadUrl(message.getAvatar());
        holder.coverView.loadUrl(message.getImageUrl());
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_book_store_message, parent, false);
        MessageViewHolder holder = new MessageViewHolder(view);
        // The listener is attached once per holder and reads the adapter position only at click
        // time, so a recycled holder dispatches the command of the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer bound to an item, for example after
                // the data was cleared, so the tap is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                FeedItemCommand feedItemCommand = messages.get(position).getCommand();
                commandDispatcher.onCommand(feedItemCommand);
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return messages == null ? 0 : messages.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ILImageView avatarView;
        TextView nickNameView;
        TextView contentView;
        TextView sendTimeView;
        ILImageView coverView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_message_item);
            coverView = itemView.findViewById(R.id.iv_message_cover);
            nickNameView = itemView.findViewById(R.id.tv_nick_name);
            contentView = itemView.findViewById(R.id.tv_content);
            sendTimeView = itemView.findViewById(R.id.tv_send_time);
        }
    }
}
