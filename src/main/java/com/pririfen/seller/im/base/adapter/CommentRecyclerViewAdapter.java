/*
 * RecyclerView adapter for chat comments of any bean type T. It draws each row's avatar, name,
 * time and text through a CommentDataAdapter. One viewType, set by setViewType, applies to every
 * row and decides whether the rollback control shows. A click on that control passes the row's
 * bean to the registered ViewDataRollbackListener. The caller edits the list from
 * getCommentBeanList and notifies the adapter.
 */
package com.pririfen.seller.im.base.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.view.ILImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommentRecyclerViewAdapter
        .ViewHolder> {
    /**
     * Only TYPE_USE_ROLL_BACK shows the rollback control. Any other value hides it, including the
     * default 0 before setViewType is called.
     */
    public static final int TYPE_USE_ROLL_BACK = 1;
    public static final int TYPE_NOT_USE_ROLL_BACK = 2;
    private CommentDataAdapter<T> mCommentDataAdapter;
    private List<T> mCommentBeanList = new ArrayList<>();
    protected int viewType;
    private ViewDataRollbackListener<T> mRollbackListener;
    public CommentRecyclerViewAdapter(CommentDataAdapter<T> adapter) {
        this.mCommentDataAdapter = adapter;
    }

    /**
     * Rows already on screen keep their old rollback visibility until the adapter is notified and
     * rebinds them.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setRollbackListener(ViewDataRollbackListener<T> listener) {
        this.mRollbackListener = listener;
    }

    public List<T> getCommentBeanList() {
        return mCommentBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item layout's own params are dropped and the layout manager's
        // defaults apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .layout_group_chat_comment_item, null);
        final ViewHolder viewHolder = new ViewHolder(v);
        viewHolder.mTvRollback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured here, because one holder
                // is rebound to many rows. The range check ignores clicks while the row is being
                // removed, when the position is -1, and positions past the list end.
                int position = viewHolder.getAdapterPosition();
                if (mRollbackListener != null && position >= 0 && position < mCommentBeanList.size()) {
                    mRollbackListener.onRollback(mCommentBeanList.get(position));
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T commentBean = mCommentBeanList.get(position);
        holder.ilvHeader.loadCircleImageUrl(mCommentDataAdapter.getHeaderImageUrl(commentBean));
        // The name is URL-decoded first, then passed through DVDTextUtils.secretive before
        // display.
        holder.mTvName.setText(DVDTextUtils.secretive(Uri.decode(mCommentDataAdapter.getUserName
                (commentBean))));
        holder.mTvTime.setText(mCommentDataAdapter.getTimeStr(commentBean));
        holder.mTvContent.setText(mCommentDataAdapter.getContent(commentBean));
        holder.mTvRollback.setVisibility(
                holder.getItemViewType() == TYPE_USE_ROLL_BACK ? View
                .VISIBLE : View.GONE);

    }

    @Override
    public int getItemCount() {
        return mCommentBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public interface ViewDataRollbackListener<T> {
        void onRollback(T commentBean);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ILImageView ilvHeader;
        private TextView mTvName;
        private TextView mTvTime;
        private TextView mTvContent;
        private View mTvRollback;

        public ViewHolder(View itemView) {
            super(itemView);
            ilvHeader = itemView.findViewById(R.id.ilv_group_chat_comment_header);
            mTvName = itemView.findViewById(R.id.tv_group_chat_comment_name);
            mTvTime = itemView.findViewById(R.id.tv_group_chat_comment_time);
            mTvContent = itemView.findViewById(R.id.tv_group_chat_comment_content);
            mTvRollback = itemView.findViewById(R.id.tv_group_chat_comment_rollback);

        }
    }
}
