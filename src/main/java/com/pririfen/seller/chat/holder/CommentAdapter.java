/*
 * Lists comments in a RecyclerView, taking the avatar URL, name, time and content for each item
 * from a CommentFormatter. All rows share one view type set through setViewType. Type 1 shows the
 * rollback view and other types hide it. A tap on the rollback view hands that row's item to the
 * registered CommentClickListener. Callers edit the list from getItems and then notify the
 * adapter.
 */
package com.pririfen.seller.chat.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter<T> extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    private List<T> items = new ArrayList<>();
    private CommentFormatter<T> formatter;
    private CommentClickListener<T> listener;
    /**
     * getItemViewType returns this for every position, so a change applies to rows as they are
     * created or rebound.
     */
    protected int viewType;

    public CommentAdapter(CommentFormatter<T> formatter) {
        this.formatter = formatter;
    }

    /**
     * This returns the live backing list, so callers add or remove items here and then call a
     * notify method themselves.
     */
    public List<T> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        T model = items.get(position);
        holder.avatar.loadCircleUrl(formatter.getHeaderUrl(model));
        // The name is URL-decoded before masking, so the masking step sees plain characters rather
        // than percent escapes.
        holder.nameView.setText(StringUtilsKt.maskPhoneNumber(Uri.decode(formatter.getName(model))));
        holder.timeView.setText(formatter.getTime(model));
        holder.contentView.setText(formatter.getContent(model));
        holder.rollbackView.setVisibility(holder.getItemViewType() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommentHolder holder = new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_group_chat_comment_item, null));
        // One listener is set per holder at creation. It reads the position at click time, so it
        // stays correct after the holder is rebound to another item.
        holder.rollbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // getAdapterPosition returns -1 while the row is being removed or laid out again,
                // and the list may have shrunk, so both bounds are checked before the lookup.
                // Without a listener the tap is ignored.
                if (CommentAdapter.this.listener != null && position >= 0 && position < items.size()) {
                    listener.onCommentClick(items.get(position));
                }
            }
        });
        return holder;
    }

    public void setListener(CommentClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the item whose rollback view was tapped.
     */
    public interface CommentClickListener<T> {
        void onCommentClick(T model);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        private ILImageView avatar;
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;
        private View rollbackView;

        public CommentHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.ilv_group_chat_comment_header);
            nameView = itemView.findViewById(R.id.tv_group_chat_comment_name);
            timeView = itemView.findViewById(R.id.tv_group_chat_comment_time);
            contentView = itemView.findViewById(R.id.tv_group_chat_comment_content);
            rollbackView = itemView.findViewById(R.id.tv_group_chat_comment_rollback);
        }
    }
}
